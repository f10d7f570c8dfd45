/*
 * Starts an embedded ActiveMQ Classic broker (a served package) on 127.0.0.1: the server that the
 * Tibco EMS and IBM MQ client stand-ins hand messages on to. A tcp:// connector, and with a key
 * store and a trust store (PKCS12, one password) an ssl:// connector that asks for a client
 * certificate.
 *
 * Usage: JmsBroker tcpPort [sslPort keyStore trustStore password]   (port 0 takes a free port)
 */
package standin;

import java.io.FileInputStream;
import java.net.URI;
import java.security.KeyStore;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.SslContext;
import org.apache.activemq.broker.TransportConnector;

public class JmsBroker {
  public static BrokerService start(int tcpPort, int sslPort, String keyStore, String trustStore, String password)
      throws Exception {
    BrokerService broker = new BrokerService();
    broker.setBrokerName("standin-" + tcpPort + "-" + System.nanoTime());
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector("tcp://127.0.0.1:" + tcpPort);
    if (keyStore != null) {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(load(trustStore, password));
      broker.setSslContext(new SslContext(keyManagers(keyStore, password), tmf.getTrustManagers(), null));
      broker.addConnector("ssl://127.0.0.1:" + sslPort + "?transport.needClientAuth=true");
    }
    broker.start();
    broker.waitUntilStarted();
    return broker;
  }

  /** The port a connector of the broker listens on: 0 for tcp, 1 for ssl. */
  public static int port(BrokerService broker, int connector) throws Exception {
    TransportConnector c = broker.getTransportConnectors().get(connector);
    return new URI(c.getPublishableConnectString()).getPort();
  }

  /** The key managers of a PKCS12 key store, for the stand-in servers' TLS. */
  static KeyManager[] keyManagers(String keyStore, String password) throws Exception {
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(load(keyStore, password), password.toCharArray());
    return kmf.getKeyManagers();
  }

  private static KeyStore load(String file, String password) throws Exception {
    try (FileInputStream in = new FileInputStream(file)) {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, password.toCharArray());
      return ks;
    }
  }

  public static void main(String[] args) throws Exception {
    BrokerService broker = args.length > 4
        ? start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3], args[4])
        : start(Integer.parseInt(args[0]), 0, null, null, null);
    System.out.println("broker: tcp://127.0.0.1:" + port(broker, 0)
        + (args.length > 4 ? " ssl://127.0.0.1:" + port(broker, 1) : ""));
    broker.waitUntilStopped();
  }
}
