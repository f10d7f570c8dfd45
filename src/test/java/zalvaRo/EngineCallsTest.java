package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import scripts.Results;

/** Every engine call of NSApi, by area, from a script run by the program against the stand-in engine. */
class EngineCallsTest {

  static List<String> lines;

  static Map<String, Object> run(String area) throws Exception {
    Results.values.clear();
    Results.settings.put("area", area);
    lines = NJVMTest.run("scripts.ApiFlow", 1);
    return Results.values;
  }

  static void expect(Map<String, Object> r, Object... pairs) {
    for (int i = 0; i < pairs.length; i += 2)
      assertEquals(pairs[i + 1], r.get(pairs[i]), (String) pairs[i]);
  }

  @Test
  void pages() throws Exception {
    Map<String, Object> r = run("pages");
    expect(r, "web_url", 5, "think", 0, "page_status", 0, "jrmi_page", 0, "jrmi_start", 7, "jrmi_end", 0, "click", 2069,
        "tab", 0, "body", "<html>page 5</html>", "body_size", 19, "hdr_size", 15, "resp_size", 34, "http_status", 200,
        "redirect", "", "link_hdr", "", "set_referer", 0, "referer", "http://127.0.0.1/home");
  }

  @Test
  void transactions() throws Exception {
    Map<String, Object> r = run("transactions");
    expect(r, "start", 0, "end", 0, "set_status", 0, "status", 3, "end_as", 0, "status_as", 2, "start_ex", 0,
        "end_ex", 0, "end_as_ex", 0, "status_as_ex", 1);
    assertTrue((Integer) r.get("time") >= 20, "transaction time " + r.get("time"));
  }

  @Test
  void parametersAndValues() throws Exception {
    Map<String, Object> r = run("values");
    expect(r, "save", 0, "eval", "alice", "searched_tail", "lice", "set_int", 0, "get_int", 42, "set_double", 0, "get_double", 2.5,
        "advance", 0, "arr_len", 0, "arr_idx", "cities", "arr_random", "cities", "param_val", "sheet", "from_file", 0,
        "data_var", 0, "data_eval", 0, "data_ex", 0, "binary", 2102, "compress", 0, "decompress", 0, "searched", 0,
        "replace", 0, "xml_replace", 0);
  }

  @Test
  void cookiesAndHeaders() throws Exception {
    Map<String, Object> r = run("cookies");
    expect(r, "set_ex", 0, "get_ex", "s1", "add_ex", 0, "all", "lang=en; sid=s1", "set_val", 0, "add_cookies", 0,
        "remove", 0, "after_remove", "", "cleanup", 0, "after_cleanup", "", "disallowed", 1, "auto_mode", 0,
        "add_header", 0, "add_auto", 0, "remove_auto", 0, "cleanup_auto", 0, "form_body", 2070);
    assertTrue(lines.contains("1070 {1=a=1&b=2, 2=&}"), "the separator is sent: " + lines);
  }

  @Test
  void sessionAndUser() throws Exception {
    Map<String, Object> r = run("session");
    expect(r, "ip", "127.0.0.1", "ka", 30, "ua", 0, "rampdown", 0, "phase_name", "", "phase_type", 0, "machine", "",
        "host_name", 0, "host_id", 0, "replay_page", 0, "flow_count", 0, "rbu_settings", "1");
  }

  @Test
  void timersDataAndLogs() throws Exception {
    Map<String, Object> r = run("timers");
    expect(r, "soap_on", 0, "soap_off", 0, "partition", 0L, "data_point", 0, "log_string", 0, "log_event", 0,
        "sync", 0, "save_url", 0, "server_mapping", 0, "ssl", 0, "unset_ssl", 0, "checksum", 0, "reply_size", 0);
    assertTrue((Long) r.get("timer_start") > 0);
    assertTrue((Long) r.get("timer_end") >= 0, "elapsed " + r.get("timer_end"));
  }

  @Test
  void websockets() throws Exception {
    Map<String, Object> r = run("websockets");
    expect(r, "send", 0, "check", 0, "search", "a", "read", "100", "close", 0, "sockjs", 0);
  }
}
