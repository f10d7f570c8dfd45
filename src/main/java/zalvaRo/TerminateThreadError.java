/*
 * An Error, so catch (Exception) skips it; logs its message when debugging.
 */
package zalvaRo;

import pac1.Bean.Log;

public class TerminateThreadError extends Error {
 
  public TerminateThreadError(String errorString) {
    super(errorString);
    if (NSApi.javaNvmDebugLevel > 0)
      Log.debugLog("EndSessionError", "constructor", "", "", "Error description - " + errorString);
  }
}
