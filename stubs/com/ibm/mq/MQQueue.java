/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQQueue: put, get and depth of one queue, handed
 * on to the JMS broker of its MQQueueManager. A get on an empty queue fails with reason 2033.
 */
package com.ibm.mq;

import java.util.Collections;
import javax.jms.DeliveryMode;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.TextMessage;

public class MQQueue {
  private final MQQueueManager qMgr;
  private final Queue queue;
  private MessageProducer producer;
  private MessageConsumer consumer;

  MQQueue(MQQueueManager qMgr, Queue queue) {
    this.qMgr = qMgr;
    this.queue = queue;
  }

  public synchronized void put(MQMessage msg, MQPutMessageOptions options) throws MQException {
    try {
      if (producer == null)
        producer = qMgr.session.createProducer(queue);
      TextMessage m = qMgr.session.createTextMessage(msg.body.toString());
      m.setStringProperty("MQFormat", msg.format);
      producer.send(m, msg.persistence == 1 ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT, 4, 0);
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
  }

  public synchronized void get(MQMessage msg, MQGetMessageOptions options) throws MQException {
    TextMessage m;
    try {
      if (consumer == null)
        consumer = qMgr.session.createConsumer(queue);
      // The options are ignored, and the get always waits up to waitInterval (at least 1 ms). The
      // IBM MQ client waits only when the options include MQGMO_WAIT, and otherwise fails with
      // reason 2033 at once.
      m = (TextMessage) consumer.receive(Math.max(1, options.waitInterval));
      if (m != null) {
        msg.clearMessage();
        msg.writeString(m.getText());
        msg.format = m.getStringProperty("MQFormat");
      }
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
    if (m == null)
      throw new MQException(2, 2033, null);
  }

  public int getCurrentDepth() throws MQException {
    try {
      return Collections.list(qMgr.session.createBrowser(queue).getEnumeration()).size();
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
  }

  public synchronized void close() throws MQException {
    try {
      if (producer != null)
        producer.close();
      if (consumer != null)
        consumer.close();
    } catch (Exception e) {
      throw new MQException(2, 2009, e);
    }
  }
}
