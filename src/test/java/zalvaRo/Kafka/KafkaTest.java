package zalvaRo.Kafka;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import scripts.Results;
import zalvaRo.NSApi;
import standin.KafkaBroker;
import standin.SchemaRegistry;

/** Kafka jobs through the program against a real one-node broker. */
class KafkaTest {
  static KafkaBroker broker;

  @BeforeAll
  static void startBroker() throws Exception {
    Method make = Class.forName("zalvaRo.Certificates").getDeclaredMethod("make");
    make.setAccessible(true);
    make.invoke(null);
    broker = new KafkaBroker("alice", "alice-secret", cert("server.p12"), cert("trust.p12"), "changeit");
  }

  @AfterAll
  static void stopBroker() {
    broker.close();
  }

  static String cert(String name) {
    return Paths.get("target/certs", name).toAbsolutePath().toString();
  }

  @SuppressWarnings("unchecked")
  static List<String> run(String script) throws Exception {
    Method run = Class.forName("zalvaRo.NJVMTest").getDeclaredMethod("run", String.class, int.class);
    run.setAccessible(true);
    return (List<String>) run.invoke(null, script, 1);
  }

  @Test
  void producesAndConsumesWithKeyAndHeaderInEveryPutMode() throws Exception {
    Results.values.clear();
    Results.settings.put("port", "" + broker.port);
    Results.settings.put("topic", "orders");
    run("scripts.KafkaFlow");
    Map<String, Object> r = Results.values;
    assertEquals(true, r.get("connect"));
    assertEquals(true, r.get("native"));
    assertEquals(true, r.get("header"));
    assertEquals(true, r.get("put"));
    assertEquals("Key :key-1\ntrace:abc\n\nget Msg:hello", r.get("get"));
    assertEquals("true \nget Msg:m0 true \nget Msg:m1 true \nget Msg:m2 true \nget Msg:m3", r.get("modes"),
        "each mode puts, and a get with a 0.5 s timeout receives it");
    assertEquals("null", r.get("empty"));
    assertTrue((Long) r.get("emptyMillis") < 3000, "an empty get waits about its timeout");
    assertEquals(true, r.get("release"));
    assertEquals(true, r.get("close"));
    assertEquals(true, r.get("shutdown"));
    assertEquals(false, r.get("afterShutdown"));
    String trace = Files.readString(Paths.get(System.getenv("NS_WDIR"), "logs/TR1/debug_trace.log"));
    assertTrue(trace.contains("KAFKA-Pool id: 1, Message was put successfully"), trace);
  }

  @Test
  void putAndGetOnAClosedConnectionAnswerConnectionClosed() throws Exception {
    Results.values.clear();
    Results.settings.put("port", "" + broker.port);
    Results.settings.put("topic", "closed");
    run("scripts.KafkaClosedFlow");
    Map<String, Object> r = Results.values;
    assertEquals(true, r.get("close"));
    assertEquals(false, r.get("put"));
    assertEquals(-18, r.get("putCode"));
    assertEquals("null", r.get("get"));
    assertEquals(-18, r.get("getCode"));
  }

  @Test
  void avroRecordsWithHeadersThroughTheSchemaRegistryBesideAPlainPair() throws Exception {
    try (SchemaRegistry registry = new SchemaRegistry(0)) {
      Results.values.clear();
      Results.settings.put("port", "" + broker.port);
      Results.settings.put("topic", "avro");
      Results.settings.put("registry", registry.url());
      run("scripts.KafkaAvroFlow");
    }
    Map<String, Object> r = Results.values;
    assertEquals(true, r.get("connect"));
    assertEquals("true true", r.get("put"));
    assertEquals("trace:t1\nbook-1 1;trace:t2\nbook-2 2;", r.get("get"));
    assertEquals(true, r.get("plainPut"));
    assertEquals("\nget Msg:plain", r.get("plainGet"), "a plain consumer answers a String after an Avro one");
  }

  @Test
  void aProducerThatCannotReachTheBrokerIsClosed() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    NSApi.JMSKey key = new NSApi.JMSKey();
    assertNull(new KafkaApi(0).configureKafkaProducer(key, new Properties(), "127.0.0.1", port, null, null, "lost", 77,
        "1", 1, null));
    assertTrue(key.getErrMsg().length() > 0);
    assertTrue(Thread.getAllStackTraces().keySet().stream()
        .noneMatch(t -> t.getName().endsWith("| Producer 77") && t.isAlive()), "the producer's network thread ended");
  }

  @Test
  void aRegistryWhereNothingListensFailsThePut() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      Results.settings.put("registry", "http://127.0.0.1:" + s.getLocalPort());
    }
    Results.values.clear();
    Results.settings.put("port", "" + broker.port);
    Results.settings.put("topic", "avro-lost");
    Results.settings.put("stop", "1");
    try {
      run("scripts.KafkaAvroFlow");
    } finally {
      Results.settings.remove("stop");
    }
    assertEquals(true, Results.values.get("connect"));
    assertEquals("false false", Results.values.get("put"));
  }

  @Test
  void saslPlainAuthenticates() throws Exception {
    Results.values.clear();
    Results.settings.put("saslPort", "" + broker.saslPort);
    Results.settings.put("password", "alice-secret");
    Results.settings.put("topic", "secured");
    run("scripts.KafkaSaslFlow");
    assertEquals(true, Results.values.get("connect"));
    assertEquals(true, Results.values.get("put"));
    Results.settings.put("password", "wrong");
    Results.settings.put("topic", "secured-2");
    run("scripts.KafkaSaslFlow");
    assertEquals(false, Results.values.get("connect"));
  }

  @Test
  void sslWithAClientCertificate() throws Exception {
    Results.values.clear();
    Results.settings.put("sslPort", "" + broker.sslPort);
    Results.settings.put("topic", "ssl-topic");
    Results.settings.put("trustStore", cert("trust.p12"));
    Results.settings.put("keyStore", cert("client.p12"));
    try {
      run("scripts.KafkaSaslFlow");
    } finally {
      Results.settings.remove("keyStore");
    }
    assertEquals(true, Results.values.get("connect"));
    assertEquals(true, Results.values.get("put"));
  }
}
