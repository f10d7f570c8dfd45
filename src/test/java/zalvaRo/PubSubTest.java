/*
 * Runs the scripts.PubSubFlow script against a local Pub/Sub server set up with server.p12, and
 * checks the values the script stores in Results.values. Certificates are made and the server
 * trusted once, before the server starts. Each test then puts the topic, key file, endpoint and
 * flags into Results.settings, runs the flow, and reads back what that run stored.
 */
package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import scripts.Results;
import standin.PubSubServer;

/** Google Pub/Sub jobs through the program and the real client, against the stand-in server. */
class PubSubTest {
  /**
   * One server and one service-account key file serve every test; the server is closed after the
   * last one.
   */
  static PubSubServer pubsub;
  static Path keyFile;

  @BeforeAll
  static void startServer() throws Exception {
    Certificates.make();
    Certificates.trustServer();
    pubsub = new PubSubServer(Certificates.file("server.p12"), Certificates.PASSWORD);
    keyFile = Files.createTempFile("service-account", ".json");
    PubSubServer.writeServiceAccountKey(keyFile);
  }

  @AfterAll
  static void stopServer() throws Exception {
    pubsub.close();
  }

  static Map<String, Object> run(String topic, String endpoint, String... flags) throws Exception {
    Results.values.clear();
    // Flags left by an earlier test would change this run, so they go; topic, keyFile and endpoint
    // are overwritten below.
    Results.settings.keySet().removeIf(k -> k.matches("timeout|batch|async|stop"));
    Results.settings.put("topic", topic);
    Results.settings.put("keyFile", keyFile.toString());
    Results.settings.put("endpoint", endpoint);
    // Each flag is switched on by the value "1".
    for (String f : flags)
      Results.settings.put(f, "1");
    NJVMTest.run("scripts.PubSubFlow", 1);
    // The map is shared, so its values hold only until the next run clears them.
    return Results.values;
  }

  @Test
  void publishesAndPullsWithAttributes() throws Exception {
    Map<String, Object> r = run("orders", pubsub.endpoint());
    assertEquals(true, r.get("producer"));
    assertEquals(true, r.get("put"));
    assertEquals(true, r.get("consumer"));
    // The first message comes back as "env:test", a newline and its body; the second has no such
    // line.
    assertEquals(List.of("env:test\nfirst", "second"), r.get("get"));
    assertEquals(List.of(), r.get("again"), "acknowledged messages are not pulled again");
    assertEquals(true, r.get("release"));
    assertEquals(true, r.get("close"));
  }

  @Test
  void asyncConsumerReceivesThroughTheEndpointThenAPullGetsWhatFollows() throws Exception {
    Map<String, Object> r = run("events", pubsub.endpoint(), "async");
    assertEquals(true, r.get("put"));
    // the receiver runs on several threads, so the order is not kept
    assertEquals(Set.of("env:test\nfirst", "second"), Set.copyOf((List<?>) r.get("async")));
    assertEquals(true, r.get("putThird"));
    assertEquals(List.of("third"), r.get("get"), "published while the async stream was ending");
  }

  @Test
  void batchingPublisher() throws Exception {
    Map<String, Object> r = run("batched", pubsub.endpoint(), "batch");
    assertEquals(true, r.get("batch"));
    assertEquals(true, r.get("mode"));
    assertEquals(true, r.get("put"));
    assertEquals(List.of("env:test\nfirst", "second"), r.get("get"));
  }

  @Test
  void plainProducerWithAOneSecondTimeout() throws Exception {
    // the flag sets the timeout to 1 (s), on the plain (not batching) producer
    Map<String, Object> r = run("alerts", pubsub.endpoint(), "timeout", "stop");
    assertEquals(true, r.get("producer"));
    assertEquals(true, r.get("put"));
  }

  @Test
  void wrongEndpointFailsWithinTheTimeout() throws Exception {
    long start = System.nanoTime();
    Map<String, Object> r = run("lost", "127.0.0.1:9", "stop");
    assertEquals(false, r.get("put"));
    assertEquals("ExecutionException", r.get("errName"));
    assertTrue(Duration.ofNanos(System.nanoTime() - start).toSeconds() < 60);
  }
}
