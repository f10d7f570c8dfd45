package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Map;
import javax.jms.JMSContext;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import scripts.Results;
import standin.JmsBroker;
import zalvaRo.IBMMQ.IBMMqApiLegacy;
import zalvaRo.IBMMQ.IBMMqPutGet;

/** IBM MQ jobs through the client stand-in and an embedded broker. */
class IbmMqTest {
  static BrokerService broker;
  static int port;

  @BeforeAll
  static void startBroker() throws Exception {
    broker = JmsBroker.start(0, 0, null, null, null);
    port = JmsBroker.port(broker, 0);
  }

  @AfterAll
  static void stopBroker() throws Exception {
    broker.stop();
  }

  @Test
  void legacyAndPooledPutAndGetInOrder() throws Exception {
    int badPort;
    try (ServerSocket s = new ServerSocket(0)) {
      badPort = s.getLocalPort();
    }
    Results.values.clear();
    Results.settings.put("port", "" + port);
    Results.settings.put("badPort", "" + badPort);
    NJVMTest.run("scripts.IbmMqFlow", 1);
    Map<String, Object> r = Results.values;
    assertEquals(true, r.get("configure"));
    assertEquals(true, r.get("legacyPut"));
    assertEquals("one,two", r.get("legacyGet"));
    assertEquals("No Message available in the Queue - LEGACY.Q", r.get("legacyEmpty"));
    assertEquals(true, r.get("legacyClose"));
    assertEquals(true, r.get("connect"));
    assertEquals(true, r.get("put"));
    assertEquals("first,second", r.get("get"));
    assertEquals("null", r.get("empty"));
    assertEquals(true, r.get("release"));
    assertEquals(true, r.get("close"));
    assertEquals(true, r.get("shutdown"));
    assertEquals(false, r.get("afterShutdown"));
    assertEquals(false, r.get("badConnect"));
    assertEquals(2538, r.get("badCode"));
  }

  @Test
  void jms2ClientPutsAndConsumes() {
    IBMMqPutGet client = new IBMMqPutGet(0);
    JMSContext context = client.configureIbmMq("127.0.0.1", port, "user", "pw", "DEV.APP.SVRCONN", "QM1", "DEV.QUEUE.3");
    assertNotNull(context);
    assertEquals(0, client.putStrMsg("hello"));
    assertEquals(0, client.putStrMsg(context, "DEV.QUEUE.2", "other queue"));
    assertEquals("other queue", client.consumeStringMsg());
    assertEquals(0, client.putStrMsg("next"));
    assertEquals("next", client.consumeStringMsg(), "no consumer left open by the first get takes it");
    client.closeConnection();
  }

  @Test
  void closingOneLegacyInstanceLeavesTheOtherConnected() {
    IBMMqApiLegacy first = new IBMMqApiLegacy(0), second = new IBMMqApiLegacy(0);
    assertTrue(first.configureIbmMq("127.0.0.1", port, "user", "pw", "DEV.APP.SVRCONN", "QM1", "FIRST.Q"));
    assertTrue(second.configureIbmMq("127.0.0.1", port, "user", "pw", "DEV.APP.SVRCONN", "QM1", "SECOND.Q"));
    assertTrue(first.closeConnection());
    assertTrue(second.putMsg("still connected"));
    assertEquals("still connected", second.getMessage());
    assertTrue(second.closeConnection());
  }

  @Test
  void mainRunsAgainstTheHostAndPortGivenAndEnds() throws Exception {
    java.io.File out = java.io.File.createTempFile("putget", ".out");
    Process main = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
        "zalvaRo.IBMMQ.IBMMqPutGet", "127.0.0.1", "" + port).redirectErrorStream(true).redirectOutput(out).start();
    boolean ended = main.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
    main.destroyForcibly().waitFor();
    String printed = java.nio.file.Files.readString(out.toPath());
    assertTrue(ended, "main did not end by itself");
    assertEquals(0, main.exitValue());
    assertTrue(printed.contains("Hello Jordan"), printed);
  }
}
