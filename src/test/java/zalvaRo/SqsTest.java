/*
 * Runs scripts.SqsFlow once per test against an SqsServer reached over TLS, with extra settings
 * passed as name, value pairs, and checks the values the script stored in Results.values.
 * startServer must run first. It makes the certificates, makes the JVM trust the server, points
 * the SDK's region data at the server's regions file and writes a credentials file with a "tester"
 * profile. The server and the credentials file are static and shared by all tests, and the server
 * is closed after the last one.
 */
package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import scripts.Results;
import standin.SqsServer;

/** Amazon SQS jobs through the program and the real SDK, against ElasticMQ behind a TLS front. */
class SqsTest {
  static SqsServer sqs;
  static Path credentials;

  @BeforeAll
  static void startServer() throws Exception {
    Certificates.make();
    Certificates.trustServer();
    sqs = new SqsServer(Certificates.file("server.p12"), Certificates.PASSWORD);
    // This property is read by the AWS SDK's RegionUtils, so the region data come from the
    // server's own regions file.
    System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", sqs.regionsFile.toString());
    credentials = Files.createTempFile("aws", ".credentials");
    Files.writeString(credentials, "[tester]\naws_access_key_id = AKIDTEST\naws_secret_access_key = secret\n");
  }

  @AfterAll
  static void stopServer() throws Exception {
    sqs.close();
  }

  static Map<String, Object> run(String queue, String... settings) throws Exception {
    Results.values.clear();
    // Removing these keys first stops a profile, file or key pair from an earlier test from
    // reaching a run that does not pass them. Any other settings stay.
    Results.settings.keySet().removeIf(k -> k.matches("queue|fifo|file|profile|accessKey|secret"));
    Results.settings.put("queue", queue);
    // Settings go in as name, value pairs, e.g. "accessKey", "AKIDTEST" sets accessKey. An odd
    // count throws ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < settings.length; i += 2)
      Results.settings.put(settings[i], settings[i + 1]);
    NJVMTest.run("scripts.SqsFlow", 1);
    return Results.values;
  }

  @Test
  void standardQueueWithStaticKeys() throws Exception {
    Map<String, Object> r = run("orders", "accessKey", "AKIDTEST", "secret", "c2VjcmV0");
    assertEquals(true, r.get("producer"));
    assertEquals(true, r.get("consumer"));
    assertEquals(true, r.get("put"));
    assertEquals(true, r.get("putBytes"));
    assertEquals(false, r.get("putBadType"));
    assertFalse(((String) r.get("key")).contains("secret"), "the secret key stays out of the logged pool key");
    String got = r.get("get") + "|" + r.get("get2") + "|" + r.get("getBytes") + "|" + r.get("getObject") + "|"
        + r.get("getNote");
    assertTrue(got.contains("region:eu\nfirst"), got);
    assertTrue(got.contains("second"), got);
    assertTrue(got.contains("AQID"), "bytes come back Base64: " + got);
    assertEquals("null", r.get("empty"));
    assertTrue((Long) r.get("emptyMillis") < 6000);
    assertEquals(true, r.get("release"));
    assertEquals(true, r.get("close"));
    assertEquals(true, r.get("shutdown"));
  }

  @Test
  void fifoQueueKeepsTheGroupOrderWithAProfile() throws Exception {
    Map<String, Object> r = run("payments", "fifo", "1", "file", credentials.toString(), "profile", "tester");
    assertEquals(true, r.get("producer"));
    assertEquals("JMSXGroupID:group-1\nregion:eu\nfirst", r.get("get"));
    assertEquals("JMSXGroupID:group-1\nsecond", r.get("get2"));
    assertEquals(true, r.get("putNote"));
    assertTrue(((String) r.get("getObject")).endsWith("[a, b]"), "" + r.get("getObject"));
    assertEquals("null", r.get("getNote"), "an object of a type outside the JDK is not read back");
  }

  @Test
  void defaultChainAndMissingProfileFile() throws Exception {
    // The "defaults" run passes no key settings, so its credentials must come from elsewhere, such
    // as these properties. They are never cleared and stay set for the rest of the JVM.
    System.setProperty("aws.accessKeyId", "AKIDTEST");
    System.setProperty("aws.secretKey", "secret");
    assertEquals(true, run("defaults").get("put"));
    // A profile file that does not exist makes the producer fail, and the script then stores a
    // non-zero errCode.
    Map<String, Object> r = run("nowhere", "file", "/nonexistent/credentials", "profile", "tester");
    assertEquals(false, r.get("producer"));
    assertNotEquals(0, r.get("errCode"));
  }
}
