package scripts;

import zalvaRo.NSApi;
import zalvaRo.NsFlow;

/** A script that fails after its first engine call. */
public class FailingFlow implements NsFlow {
  public int execute(NSApi nsApi) throws Exception {
    nsApi.ns_start_transaction("Fails");
    throw new IllegalStateException("script failed on purpose");
  }
}
