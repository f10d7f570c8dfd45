/*
 * Stand-in for the IBM MQ JMS class com.ibm.msg.client.jms.JmsConnectionFactory. It reads the
 * XMSC_* properties the code sets (host, port, user, password) and connects to a JMS broker
 * (ActiveMQ) at that host and port in place of the queue manager.
 */
package com.ibm.msg.client.jms;

import java.util.HashMap;
import java.util.Map;
import javax.jms.JMSContext;
import org.apache.activemq.ActiveMQConnectionFactory;

public class JmsConnectionFactory extends ActiveMQConnectionFactory {
  private final Map<String, Object> properties = new HashMap<>();

  public void setStringProperty(String name, String value) {
    properties.put(name, value);
  }

  public void setIntProperty(String name, int value) {
    properties.put(name, value);
  }

  public void setBooleanProperty(String name, boolean value) {
    properties.put(name, value);
  }

  @Override
  public JMSContext createContext() {
    setBrokerURL("tcp://" + properties.get("XMSC_WMQ_HOST_NAME") + ":" + properties.get("XMSC_WMQ_PORT"));
    return createContext((String) properties.get("XMSC_USERID"), (String) properties.get("XMSC_PASSWORD"));
  }
}
