/*
 * Sends and receives text messages on an IBM MQ queue through the JMS simplified API.
 * configureIbmMq builds a client-mode connection factory with user authentication, then creates a
 * JMSContext and a queue destination and keeps both in fields. The one-argument putStrMsg,
 * consumeStringMsg and closeConnection all use those fields, so configureIbmMq must succeed first.
 * The two-argument putStrMsg works with any given context and replaces the stored destination with
 * its queue. main runs configure, put, receive and close in that order.
 */
package zalvaRo.IBMMQ;

import com.ibm.msg.client.jms.JmsConnectionFactory;
import com.ibm.msg.client.jms.JmsFactoryFactory;

import javax.jms.Destination;
import javax.jms.JMSConsumer;
import javax.jms.JMSContext;
import javax.jms.TextMessage;

import pac1.Bean.Log;

public class IBMMqPutGet {

  private Destination destination = null;
  private JMSContext context = null;
  public int debugLevel;
  private final String className = "IBMMqPutGet";
  
  public IBMMqPutGet(int javaNvmDebugLevel) {
    this.debugLevel = javaNvmDebugLevel;
  }
  
  /**
   * Returns the context field. If a step fails before the context is assigned, the field keeps its
   * old value, which is null on a first call. If createQueue fails, the new context is still
   * returned but the destination is left unchanged.
   */
  public JMSContext configureIbmMq(String hostName, int port, String userId, String password, String channel, String queueManager, String queueName) {
    
    try {
      JmsFactoryFactory ff = JmsFactoryFactory.getInstance("com.ibm.msg.client.wmq");
      JmsConnectionFactory cf = ff.createConnectionFactory();

      // Set the properties
      cf.setStringProperty("XMSC_WMQ_HOST_NAME", hostName);
      cf.setIntProperty("XMSC_WMQ_PORT", port);
      cf.setStringProperty("XMSC_WMQ_CHANNEL", channel);
      cf.setIntProperty("XMSC_WMQ_CONNECTION_MODE", 1); // client mode
      cf.setStringProperty("XMSC_WMQ_QUEUE_MANAGER", queueManager);
      cf.setStringProperty("XMSC_WMQ_APPNAME", "JmsPutGet (JMS)");
      cf.setBooleanProperty("XMSC_USER_AUTHENTICATION_MQCSP", true);
      cf.setStringProperty("XMSC_USERID", userId);
      cf.setStringProperty("XMSC_PASSWORD", password);

      // Create JMS objects
      context = cf.createContext();

      destination = context.createQueue("queue:///" + queueName);
    }
    catch(Exception e) {
      Log.stackTraceLog(className, "configureIbmMq", "", "", "Exception - ", e);
    }
    
    return context;
  }
  
  public int putStrMsg(JMSContext context, String queueName, String strMsg) {
    
    try {
      // The destination field is replaced here, so later calls to putStrMsg(String) and
      // consumeStringMsg go to this queue.
      destination = context.createQueue("queue:///" + queueName);
      TextMessage message = context.createTextMessage(strMsg);
      context.createProducer().send(destination, message);
    }
    catch(Exception e) {
      Log.stackTraceLog(className, "putstrMsg", "", "", "Exception - ", e);
      return -1;
    }
    
    return 0;
  }
  
  /**
   * Returns 0 on success and -1 on any exception, including a null context when configureIbmMq has
   * not succeeded.
   */
  public int putStrMsg(String strMsg) {
    
    try {
      TextMessage message = context.createTextMessage(strMsg);
      context.createProducer().send(destination, message);
    }
    catch(Exception e) {
      Log.stackTraceLog(className, "putstrMsg", "", "", "Exception - ", e);
      return -1;
    }
    
    return 0;
  }
  
  public String consumeStringMsg() {
    
    String receivedMessage = null;
    
    // Try-with-resources closes the consumer after each receive, so every call opens a new one.
    // receiveBody waits up to 15000 ms (15 seconds) and gives null if no message arrives; a
    // failure also leaves the result null.
    try (JMSConsumer consumer = context.createConsumer(destination)) {
      receivedMessage = consumer.receiveBody(String.class, 15000L);
    }
    catch(Exception e) {
      Log.stackTraceLog(className, "putstrMsg", "", "", "Exception - ", e);
    }
    
    return receivedMessage;
  }
  
  /**
   * Closes the context and its connection, while the field keeps the closed context. Exceptions
   * are logged, not thrown.
   */
  public void closeConnection() {
    
    try {
      if(context != null)
        context.close();
    }
    catch(Exception e) {
      Log.stackTraceLog(className, "closeConnection", "", "", "Exception - ", e);
    }
  }
  
  /**
   * The result of each step is ignored: if configure fails, the put returns -1, and the consume
   * logs its exception and prints null.
   */
  public static void main(String args[]) {
    
    IBMMqPutGet msgPutGet = new IBMMqPutGet(1);

    // The queue manager's host and port may be given as the first two arguments.
    msgPutGet.configureIbmMq(args.length > 0 ? args[0] : "203.0.113.12", args.length > 1 ? Integer.parseInt(args[1]) : 1414, "mq_user", "<PASSWORD>", "DEV.APP.SVRCONN", "QM1", "DEV.QUEUE.1");
    msgPutGet.putStrMsg("Hello Jordan");
    
    System.out.println(msgPutGet.consumeStringMsg());
    msgPutGet.closeConnection();
  }
}
