/*
 * Stand-in for the RDT module's test configuration, the class NSApi.ns_init_rdt loads by name. The
 * RDT module drives a browser or a device and is not rebuilt; see RDTMain.
 */
package com.cavisson.rdt.conf;

public class RDTTestConfig {
  /** Pages are detected by the module; a failed page then does not end the session. */
  public boolean autoPageDetection = true;
  /** A failed assertion ends the session. */
  public boolean stopOnFailAssertion = false;
}
