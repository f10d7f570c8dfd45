/*
 * Starts one embedded JmsBroker before all tests and stops it after them. Each test runs
 * scripts.TibcoFlow once, with host, port and destination type in Results.settings, then checks
 * the values the script stored in Results.values. The port comes from JmsBroker.port for the
 * chosen connector: 0 for the plain tests and 1 for the SSL test. The broker is static, so every
 * test shares its queues and topics.
 */
package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import scripts.Results;
import standin.JmsBroker;

/** Tibco EMS jobs through the program, the client stand-in and an embedded broker. */
class TibcoTest {
  static BrokerService broker;

  @BeforeAll
  static void startBroker() throws Exception {
    Certificates.make();
    // Certificates.make must come first, because the broker reads its server key store and trust
    // store from those files.
    broker = JmsBroker.start(0, 0, Certificates.file("server.p12"), Certificates.file("trust.p12"), Certificates.PASSWORD);
  }

  @AfterAll
  static void stopBroker() throws Exception {
    broker.stop();
  }

  static Map<String, Object> run(String host, int connector, String type) throws Exception {
    // Only values are cleared. Host, port and type are overwritten on every run, and the ssl.*
    // keys are removed by the SSL test itself.
    Results.values.clear();
    Results.settings.put("host", host);
    Results.settings.put("port", "" + JmsBroker.port(broker, connector));
    Results.settings.put("type", type);
    NJVMTest.run("scripts.TibcoFlow", 1);
    return Results.values;
  }

  @Test
  void queuePutAndGetWithHeaders() throws Exception {
    Map<String, Object> r = run("tcp://127.0.0.1", 0, "NS_TIBCO_USE_QUEUE");
    assertEquals(true, r.get("consumer"));
    assertEquals(true, r.get("put"));
    assertTrue(((String) r.get("get")).endsWith("hello"), "" + r.get("get"));
    assertTrue(((String) r.get("get")).contains("region:eu\n"), "" + r.get("get"));
    assertTrue(((String) r.get("get")).contains("count:3\n"), "" + r.get("get"));
    assertEquals(true, r.get("putTibcoString"));
    assertEquals("second", r.get("get2"));
    assertEquals(true, r.get("putBytes"));
    assertEquals(false, r.get("putBadType"));
    assertEquals("AQI=", r.get("getBytes"), "a bytes message comes back Base64");
    assertEquals(true, r.get("putObject"));
    assertEquals("[a, b]", r.get("getObject"), "an object message comes back as its text");
    assertEquals("null", r.get("empty"));
    assertTrue((Long) r.get("emptyMillis") < 3000, "empty get waits for its timeout only");
    assertEquals(true, r.get("release"));
    assertEquals(true, r.get("close"));
    assertEquals(true, r.get("shutdown"));
  }

  @Test
  void topicSubscriberReceivesWhatIsPublished() throws Exception {
    Map<String, Object> r = run("tcp://127.0.0.1", 0, "NS_TIBCO_USE_TOPIC");
    assertEquals(true, r.get("put"));
    assertTrue(((String) r.get("get")).endsWith("hello"), "" + r.get("get"));
    assertEquals("second", r.get("get2"));
  }

  @Test
  void queueOverSsl() throws Exception {
    // These file paths are set before run, so the script can read them from Results.settings when
    // it connects.
    Results.settings.put("ssl.ca", Certificates.file("server.pem"));
    Results.settings.put("ssl.identity", Certificates.file("client.pem"));
    Results.settings.put("ssl.key", Certificates.file("client.key"));
    try {
      // the host as for a plain connection: the SSL settings make it an ssl:// one
      Map<String, Object> r = run("tcp://127.0.0.1", 1, "NS_TIBCO_USE_QUEUE");
      assertEquals(true, r.get("ssl"));
      assertEquals(true, r.get("producer"));
      assertTrue(((String) r.get("get")).endsWith("hello"), "" + r.get("get"));
      assertEquals(true, r.get("putInteger"), "a text type other than string on the SSL session");
      assertTrue(((String) r.get("getInteger")).endsWith("7"), "" + r.get("getInteger"));
    } finally {
      // This runs even when an assertion fails, so the ssl.* settings never reach a later test
      // that expects a plain connection on connector 0.
      Results.settings.keySet().removeIf(k -> k.startsWith("ssl."));
    }
  }
}
