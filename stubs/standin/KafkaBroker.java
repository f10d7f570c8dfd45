/*
 * Starts a real one-node Kafka broker (org.apache.kafka:kafka_2.13, a served package) in KRaft
 * mode on 127.0.0.1, for the Kafka jobs: a PLAINTEXT listener; when a user and password are
 * given, a SASL_PLAINTEXT listener that takes that user with the PLAIN mechanism; when a key store
 * and a trust store (PKCS12, one password) are given, an SSL listener that asks for a client
 * certificate. Ports are free ones picked at start; the log directory is a new temporary one.
 *
 * Usage: KafkaBroker [saslUser saslPassword [keyStore trustStore password]]
 */
package standin;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;

public class KafkaBroker implements AutoCloseable {
  public final int port;
  public final int saslPort;
  public final int sslPort;
  private final KafkaRaftServer server;

  public KafkaBroker(String saslUser, String saslPassword, String keyStore, String trustStore, String storePassword)
      throws Exception {
    port = freePort();
    saslPort = saslUser == null ? -1 : freePort();
    sslPort = keyStore == null ? -1 : freePort();
    int controllerPort = freePort();
    Path dir = Files.createTempDirectory("kafka-broker");
    Properties p = new Properties();
    p.put("process.roles", "broker,controller");
    p.put("node.id", "1");
    p.put("controller.quorum.voters", "1@127.0.0.1:" + controllerPort);
    p.put("controller.listener.names", "CONTROLLER");
    p.put("inter.broker.listener.name", "PLAINTEXT");
    String listeners = "PLAINTEXT://127.0.0.1:" + port;
    if (saslUser != null) {
      listeners += ",SASL_PLAINTEXT://127.0.0.1:" + saslPort;
      p.put("sasl.enabled.mechanisms", "PLAIN");
      p.put("listener.name.sasl_plaintext.plain.sasl.jaas.config",
          "org.apache.kafka.common.security.plain.PlainLoginModule required user_" + saslUser + "=\"" + saslPassword + "\";");
    }
    if (keyStore != null) {
      listeners += ",SSL://127.0.0.1:" + sslPort;
      p.put("ssl.keystore.location", keyStore);
      p.put("ssl.keystore.password", storePassword);
      p.put("ssl.key.password", storePassword);
      p.put("ssl.truststore.location", trustStore);
      p.put("ssl.truststore.password", storePassword);
      p.put("ssl.client.auth", "required");
    }
    p.put("advertised.listeners", listeners);
    p.put("listeners", listeners + ",CONTROLLER://127.0.0.1:" + controllerPort);
    p.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT,SASL_PLAINTEXT:SASL_PLAINTEXT,SSL:SSL");
    p.put("log.dirs", dir.resolve("logs").toString());
    p.put("num.partitions", "1");
    p.put("offsets.topic.replication.factor", "1");
    p.put("transaction.state.log.replication.factor", "1");
    p.put("transaction.state.log.min.isr", "1");
    p.put("group.initial.rebalance.delay.ms", "0");
    Path config = dir.resolve("server.properties");
    try (OutputStream out = new FileOutputStream(config.toFile())) {
      p.store(out, "one-node broker");
    }
    if (StorageTool.execute(new String[] {"format", "-t", Uuid.randomUuid().toString(), "-c", config.toString()},
        System.out) != 0)
      throw new IllegalStateException("cannot format " + dir);
    server = new KafkaRaftServer(KafkaConfig.fromProps(p, false), Time.SYSTEM);
    server.startup();
  }

  private static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @Override
  public void close() {
    server.shutdown();
    server.awaitShutdown();
  }

  public static void main(String[] args) throws Exception {
    KafkaBroker broker = new KafkaBroker(args.length > 1 ? args[0] : null, args.length > 1 ? args[1] : null,
        args.length > 4 ? args[2] : null, args.length > 4 ? args[3] : null, args.length > 4 ? args[4] : null);
    System.out.println("kafka: 127.0.0.1:" + broker.port + (broker.saslPort > 0 ? " sasl 127.0.0.1:" + broker.saslPort : "")
        + (broker.sslPort > 0 ? " ssl 127.0.0.1:" + broker.sslPort : ""));
    Thread.currentThread().join();
  }
}
