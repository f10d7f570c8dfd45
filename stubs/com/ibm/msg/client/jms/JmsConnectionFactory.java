/*
 * Stand-in for the IBM MQ JMS class com.ibm.msg.client.jms.JmsConnectionFactory. It reads the
 * XMSC_* properties the code sets (host, port, user, password) and connects to a JMS broker
 * (ActiveMQ) at that host and port in place of the queue manager. Its consumers receive a body
 * with receiveBody, which that broker's client leaves out.
 */
package com.ibm.msg.client.jms;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.jms.JMSConsumer;
import javax.jms.JMSContext;
import javax.jms.Message;
import javax.jms.TextMessage;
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
    JMSContext context = createContext((String) properties.get("XMSC_USERID"), (String) properties.get("XMSC_PASSWORD"));
    return (JMSContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {JMSContext.class},
        (proxy, method, args) -> {
          Object result = invoke(context, method, args);
          return result instanceof JMSConsumer ? withReceiveBody((JMSConsumer) result) : result;
        });
  }

  private static JMSConsumer withReceiveBody(JMSConsumer consumer) {
    return (JMSConsumer) Proxy.newProxyInstance(JmsConnectionFactory.class.getClassLoader(),
        new Class<?>[] {JMSConsumer.class}, (proxy, method, args) -> {
          if (!method.getName().equals("receiveBody") || args.length != 2)
            return invoke(consumer, method, args);
          Message m = consumer.receive((Long) args[1]);
          if (m instanceof TextMessage)
            return ((TextMessage) m).getText();
          return m == null ? null : m.getBody((Class<?>) args[0]);
        });
  }

  private static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
