package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.NvmStandIn;

/** The program's start, run against the stand-in engine over a real socket. */
class NJVMTest {

  /** Runs the program with one user thread against the stand-in and returns what it received. */
  static List<String> run(String scriptClass, int sessions) throws Exception {
    return run(scriptClass, sessions, null);
  }

  static List<String> run(String scriptClass, int sessions, String queriesFile) throws Exception {
    try (NvmStandIn nvm = new NvmStandIn(0, scriptClass, sessions, queriesFile)) {
      assertTimeoutPreemptively(Duration.ofSeconds(60),
          () -> NJVM.run(new String[] {"127.0.0.1", "" + nvm.getPort(), "0", "1", "1", "1", "0", "1"}));
      return new ArrayList<>(nvm.lines);
    }
  }

  @Test
  void exampleScriptRunsTwoSessions() throws Exception {
    List<String> session = List.of("2000 {}", "1005 {1=Home}", "1003 {1=1}", "1015 {1=user, 2=alice}",
        "1014 {1={user}}", "1004 {1=0.1}", "1006 {1=Home}", "1016 {1=1, 2=session done}", "1099 {}");
    List<String> expected = new ArrayList<>(List.of("1001 bind", "1000 start user 1 session 1 example.ExampleFlow"));
    expected.addAll(session);
    expected.add("1000 start user 1 session 2 example.ExampleFlow");
    expected.addAll(session);
    expected.add("1098 exit test");
    assertEquals(expected, run("example.ExampleFlow", 2));
  }

  @Test
  void failingScriptStillEndsTheSessionWithItsError() throws Exception {
    List<String> lines = run("scripts.FailingFlow", 2);
    assertEquals(2, lines.stream().filter(l -> l.equals("1099 {1=-1}")).count(), lines.toString());
    assertEquals("1098 exit test", lines.get(lines.size() - 1));
  }

  @Test
  void missingScriptClassEndsTheSession() throws Exception {
    List<String> lines = run("scripts.NoSuchFlow", 1);
    assertEquals(List.of("1001 bind", "1000 start user 1 session 1 scripts.NoSuchFlow", "2000 {}", "1099 {1=-1}",
        "1098 exit test"), lines);
  }

  @Test
  void engineClosingMidSessionEndsTheThread() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread engine = new Thread(() -> {
        try (Socket s = server.accept()) {
          DataInputStream in = new DataInputStream(s.getInputStream());
          NvmStandIn.readFrame(in);
          NvmStandIn.writeFrame(s.getOutputStream(), 2001, new int[4], 0);
          NvmStandIn.writeFrame(s.getOutputStream(), 1000, new int[4], 1, 1, 1, 0, "example", 0, 0, 0, "",
              "example.ExampleFlow");
          assertEquals(2000, NvmStandIn.readFrame(in).opcode);
          assertEquals(1005, NvmStandIn.readFrame(in).opcode);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      engine.start();
      assertTimeoutPreemptively(Duration.ofSeconds(30),
          () -> NJVM.run(new String[] {"127.0.0.1", "" + server.getLocalPort(), "0", "1", "1", "1", "0", "1"}));
      engine.join();
    }
  }
}
