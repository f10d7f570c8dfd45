/* Stand-in for the Tibco EMS client class com.tibco.tibjms.TibjmsTopicConnectionFactory: see TibjmsConnectionFactory. */
package com.tibco.tibjms;

public class TibjmsTopicConnectionFactory extends TibjmsConnectionFactory {
  public TibjmsTopicConnectionFactory(String url) {
    super(url);
  }
}
