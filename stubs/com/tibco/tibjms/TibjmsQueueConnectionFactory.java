/* Stand-in for the Tibco EMS client class com.tibco.tibjms.TibjmsQueueConnectionFactory: see TibjmsConnectionFactory. */
package com.tibco.tibjms;

public class TibjmsQueueConnectionFactory extends TibjmsConnectionFactory {
  public TibjmsQueueConnectionFactory(String url) {
    super(url);
  }
}
