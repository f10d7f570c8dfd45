/*
 * Runs one of three RDT scenarios picked by the case setting and records call results. In shop, a
 * default config drives page, element and mobile calls and then exits. In failing,
 * autoPageDetection is turned off and a malformed URL is opened. In pages, pages are started and
 * ended directly. As in the other scripts, a missing case makes the String switch throw
 * NullPointerException.
 */
package scripts;

import static scripts.Results.put;

import com.cavisson.rdt.conf.RDTTestConfig;
import zalvaRo.NSApi;
import zalvaRo.NsFlow;

/** Drives the RDT module, or reports pages itself (settings: case = shop, failing or pages). */
public class RdtFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    switch (Results.settings.get("case")) {
      case "shop":
        api.ns_init_rdt(new RDTTestConfig());
        put("open", api.ns_open_url(1, "http://127.0.0.1/shop"));
        put("keys", api.ns_send_keys(2, "//input[@id='q']", "shoes"));
        put("click", api.ns_click(3, "//button[@id='go']"));
        put("wait", api.ns_wait_for_element("//input[@id='q']"));
        // Waiting for and asserting on an element with an id not used elsewhere sits next to the
        // known q input, so the test can compare both outcomes.
        put("waitUnknown", api.ns_wait_for_element("//div[@id='none']"));
        put("find", api.ns_find_element("//input[@id='q']"));
        put("assert", api.ns_assert("typed", "//input[@id='q']"));
        put("assertFails", api.ns_assert("missing", "//div[@id='none']"));
        put("driver", api.ns_get_driver());
        // The seven mobile call results are concatenated into one string, in call order, and
        // recorded as moves.
        put("moves", "" + api.ns_launch_app(3, "app") + api.ns_swipe(3, "list", "0", "100") + api.ns_scroll(3, "90", "50")
            + api.ns_switch_to_portrait(3, "portrait") + api.ns_switch_to_landscape(3, "landscape")
            + api.ns_hide_keyboard(3, "tap") + api.ns_navigate_back(3, "back"));
        put("browser", api.ns_get_browser_driver());
        put("exit", api.ns_exit_rdt());
        break;
      case "failing":
        RDTTestConfig config = new RDTTestConfig();
        config.autoPageDetection = false;
        api.ns_init_rdt(config);
        api.ns_open_url(1, "not-a-url");
        // reached is recorded before and after the click, so the test can tell whether the script
        // got past the click after the malformed URL was opened.
        put("reached", "click");
        api.ns_click(2, "//button[@id='go']");
        put("reached", "after click");
        break;
      case "pages":
        put("start", api.ns_start_page(4));
        api.ns_end_page(0);
        api.ns_start_page(5);
        // The second page is ended with an extra string argument, unlike the first.
        api.ns_end_page(0, "1.5|0|-");
        put("assert_status", api.ns_set_assert_status("title", 0));
        put("capture", api.ns_capture(0));
        put("debug_address", api.ns_rbu_get_remote_debug_address());
        break;
    }
    return 0;
  }
}
