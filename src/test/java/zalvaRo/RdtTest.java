package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import com.cavisson.rdt.RDTMain;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import scripts.Results;

/** RDT calls and page calls, from scripts run by the program against the stand-in engine and module. */
class RdtTest {

  static List<String> run(String scriptCase) throws Exception {
    // Results.values is shared between runs, so clearing it stops a value from an earlier case
    // from passing a later assertion.
    Results.values.clear();
    Results.settings.put("case", scriptCase);
    return NJVMTest.run("scripts.RdtFlow", 1).stream().filter(l -> l.matches("113[1-5] .*|1099 .*"))
        .collect(Collectors.toList());
  }

  /** The load time the module measured, which varies, written as T. */
  static List<String> withoutLoadTime(List<String> lines) {
    // Example: "1132 {1=1, 3=0.012|0|-}" becomes "1132 {1=1, 3=T|0|-}". The pattern needs the
    // trailing "|", so only the first field after 3= is replaced.
    return lines.stream().map(l -> l.replaceAll("3=[0-9.E-]+\\|", "3=T|")).collect(Collectors.toList());
  }

  @Test
  void rdtScriptPagesAreStartedAndEnded() throws Exception {
    List<String> lines = run("shop");
    Map<String, Object> r = Results.values;
    assertEquals(0, r.get("open"));
    assertEquals(0, r.get("keys"));
    assertEquals(0, r.get("click"));
    assertEquals(true, r.get("wait"));
    assertEquals(false, r.get("waitUnknown"));
    assertEquals("shoes", r.get("find"));
    assertEquals(0, r.get("assert"));
    assertEquals(1, r.get("assertFails"));
    assertEquals("stand-in driver", r.get("driver"));
    assertEquals("0000000", r.get("moves"));
    assertEquals("remote driver at 127.0.0.1:9222", r.get("browser"));
    assertEquals(0, r.get("exit"));
    // Page 3 has two 1131 lines, one for each action the script takes on it, but only one 1132
    // line.
    assertEquals(List.of("1131 {1=1}", "1132 {1=1, 3=T|0|-}", "1131 {1=2}", "1132 {1=2, 3=T|0|-}", "1131 {1=3}",
        "1131 {1=3}", "1134 {}", "1132 {1=3, 3=T|0|-}", "1099 {}"), withoutLoadTime(lines));
    assertTrue(RDTMain.quitDrivers.contains("remote driver at 127.0.0.1:9222"), "ns_end_session quits the driver");
  }

  @Test
  void failedPageWithoutAutoDetectionEndsTheSession() throws Exception {
    List<String> lines = run("failing");
    assertEquals("click", Results.values.get("reached"));
    assertEquals(List.of("1131 {1=1}", "1132 {1=1, 2=1, 3=T|0|-}", "1099 {}"), withoutLoadTime(lines));
  }

  @Test
  void scriptReportsItsOwnPages() throws Exception {
    List<String> lines = run("pages");
    Map<String, Object> r = Results.values;
    assertEquals(0, r.get("start"));
    assertEquals(0, r.get("assert_status"));
    assertEquals(0, r.get("capture"));
    assertEquals("127.0.0.1:9222", r.get("debug_address"));
    // These lines are compared as they are, without withoutLoadTime, because the load time here
    // (1.5) is given by the script rather than measured by the module.
    assertEquals(List.of("1131 {1=4}", "1132 {1=-1}", "1131 {1=5}", "1132 {1=-1, 3=1.5|0|-}", "1133 {1=title}",
        "1135 {}", "1134 {}", "1099 {}"), lines);
  }
}
