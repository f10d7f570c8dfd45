/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQQueueManager. The queue manager's work is
 * handed on to a JMS broker (ActiveMQ) at MQEnvironment.hostname:port; a host where nothing
 * listens fails with reason 2538 (host not available), as the client does.
 */
package com.ibm.mq;

import javax.jms.Connection;
import javax.jms.Session;
import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueManager {
  final String name;
  final Connection connection;
  final Session session;

  public MQQueueManager(String name) throws MQException {
    this.name = name;
    try {
      ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://" + MQEnvironment.hostname + ":" + MQEnvironment.port);
      factory.getPrefetchPolicy().setQueuePrefetch(0);
      factory.setAlwaysSyncSend(true);
      connection = factory.createConnection(MQEnvironment.userID, MQEnvironment.password);
      connection.start();
      session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    } catch (Exception e) {
      throw new MQException(2, 2538, e);
    }
  }

  public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
    try {
      return new MQQueue(this, session.createQueue(queueName));
    } catch (Exception e) {
      throw new MQException(2, 2085, e);
    }
  }

  public void disconnect() throws MQException {
    try {
      connection.stop();
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
  }

  public void close() throws MQException {
    try {
      connection.close();
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
  }
}
