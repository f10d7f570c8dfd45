package example;

import zalvaRo.NSApi;
import zalvaRo.NsFlow;

/** Example script: one transaction around one page, a saved string read back, and a think time. */
public class ExampleFlow implements NsFlow {
  public int execute(NSApi nsApi) throws Exception {
    nsApi.ns_start_transaction("Home");
    nsApi.ns_web_url(1);
    nsApi.ns_save_string("user", "alice");
    System.out.println("script: user = " + nsApi.ns_eval_string("{user}"));
    nsApi.ns_page_think_time(0.1);
    nsApi.ns_end_transaction("Home", 0);
    return 0;
  }
}
