/*
 * Stand-in for the IBM MQ JMS class com.ibm.msg.client.jms.JmsFactoryFactory: gives connection
 * factories that hand on to a JMS broker (ActiveMQ) in place of a queue manager.
 */
package com.ibm.msg.client.jms;

import javax.jms.JMSException;

public class JmsFactoryFactory {
  public static JmsFactoryFactory getInstance(String provider) throws JMSException {
    return new JmsFactoryFactory();
  }

  public JmsConnectionFactory createConnectionFactory() throws JMSException {
    return new JmsConnectionFactory();
  }
}
