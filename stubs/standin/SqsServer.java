/*
 * A local Amazon SQS server for the Amazon SQS jobs: ElasticMQ (a served package) on 127.0.0.1,
 * behind a small TLS front on another port (the SDK talks HTTPS), with the queue URLs it hands out
 * pointing at that front. It writes the AWS SDK v1 region-endpoint override file that points the
 * SDK's SQS endpoint for every listed region at the front; the SDK reads it through the system
 * property com.amazonaws.regions.RegionUtils.fileOverride, and trusts the front's certificate
 * through javax.net.ssl.trustStore.
 *
 * Usage: SqsServer keyStore password   (a PKCS12 key store holding the front's key and certificate)
 */
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.net.ssl.SSLContext;
import org.elasticmq.NodeAddress;
import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;

public class SqsServer implements AutoCloseable {
  static final String[] REGIONS = {"us-east-1", "us-west-2", "eu-west-1"};
  public final int port;
  public final Path regionsFile;
  private final SQSRestServer server;
  private final ServerSocket front;

  public SqsServer(String keyStore, String password) throws Exception {
    int backend;
    try (ServerSocket s = new ServerSocket(0)) {
      backend = s.getLocalPort();
    }
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(JmsBroker.keyManagers(keyStore, password), null, null);
    front = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
    port = front.getLocalPort();
    server = SQSRestServerBuilder.withInterface("127.0.0.1").withPort(backend)
        .withServerAddress(new NodeAddress("https", "127.0.0.1", port, "")).start();
    server.waitUntilStarted();
    Thread t = new Thread(() -> accept(backend), "sqs-tls-front");
    t.setDaemon(true);
    t.start();

    StringBuilder xml = new StringBuilder("<XmlRegionMetadata>\n  <Regions>\n");
    for (String region : REGIONS)
      xml.append("    <Region>\n      <Name>").append(region).append("</Name>\n      <Endpoint>\n")
          .append("        <ServiceName>sqs</ServiceName>\n        <Http>false</Http>\n        <Https>true</Https>\n")
          .append("        <Hostname>127.0.0.1:").append(port).append("</Hostname>\n      </Endpoint>\n    </Region>\n");
    regionsFile = Files.createTempFile("sqs-regions", ".xml");
    Files.writeString(regionsFile, xml.append("  </Regions>\n</XmlRegionMetadata>\n"));
  }

  /** Each TLS connection is relayed to ElasticMQ both ways. */
  private void accept(int backend) {
    while (!front.isClosed()) {
      try {
        Socket client = front.accept();
        Socket server = new Socket(InetAddress.getLoopbackAddress(), backend);
        relay(client.getInputStream(), server.getOutputStream(), server);
        relay(server.getInputStream(), client.getOutputStream(), client);
      } catch (Exception e) {
        // a failed handshake or a closed front ends that connection only
      }
    }
  }

  private static void relay(InputStream in, OutputStream out, Socket closeAfter) {
    Thread t = new Thread(() -> {
      try (closeAfter) {
        in.transferTo(out);
      } catch (Exception e) {
        // the other side closed
      }
    }, "sqs-relay");
    t.setDaemon(true);
    t.start();
  }

  @Override
  public void close() throws Exception {
    front.close();
    server.stopAndWait();
  }

  public static void main(String[] args) throws Exception {
    SqsServer sqs = new SqsServer(args[0], args[1]);
    System.out.println("sqs: https://127.0.0.1:" + sqs.port + "; run the program with -Dcom.amazonaws.regions.RegionUtils.fileOverride="
        + sqs.regionsFile + " and a trust store holding this key store's certificate");
    Thread.currentThread().join();
  }
}
