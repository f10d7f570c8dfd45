package example;

import zalvaRo.NSApi;

/** Runs at the end of each session of the scripts in this package. */
public class exit_script {
  public static int execute(NSApi nsApi) {
    return nsApi.ns_log_string(1, "session done");
  }
}
