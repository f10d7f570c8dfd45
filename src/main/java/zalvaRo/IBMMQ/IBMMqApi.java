/*
 * Wraps the IBM MQ base classes so a caller can open a queue on a queue manager, put and get text
 * messages on it, and close it. The connection lives in a JMSConnectionPool.ConnectionConfigIBMMQ
 * holder, which the caller gets from configureIbmMq and passes back into each later method.
 * configureIbmMq sets the process-wide MQEnvironment connection values, connects, opens the queue
 * and returns the holder, or null on failure. putMsg and getMsg both work on the holder's put
 * queue, and closeConnection releases the queue and then its manager. Each method catches its own
 * failure and records the exception's short class name, message text and any quoted numeric code
 * on the caller's JMSKey instead of throwing.
 */
package zalvaRo.IBMMQ;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueueManager;

import pac1.Bean.Log;

import zalvaRo.JMSConnectionPool;
import zalvaRo.NSApi;

public class IBMMqApi 
{
  /**
   * Levels above 0 write Log debug lines, and levels above 1 also print to standard out.
   */
  int javaNvmDebugLevel;
  private final String className = "IBMMqApi";
  /**
   * One object shared by every instance and every putMsg call in the process, built by
   * putMsgObjUtil; volatile so other threads see the assigned reference in the null check.
   */
  private static volatile MQPutMessageOptions msgOptions = null;
  
  public IBMMqApi(int javaNvmDebugLevel)
  {
    this.javaNvmDebugLevel = javaNvmDebugLevel;
  }

  /**
   * Returns a new holder with its queue name set and, on success, its queue manager and opened put
   * queue. On any Throwable it closes a manager it had connected and returns null.
   */
  public JMSConnectionPool.ConnectionConfigIBMMQ configureIbmMq (NSApi.JMSKey jms, String hostname, int port, String userID, String password, 
                                                            String channelName, String queueManagerName, String putQueueName, 
                                                            double defaultTimeOutForSync) {

    JMSConnectionPool ibmMqApi = new JMSConnectionPool();
    // ConnectionConfigIBMMQ is an inner class, so it has to be created through a JMSConnectionPool
    // instance.
    JMSConnectionPool.ConnectionConfigIBMMQ conConfIbmMq = ibmMqApi.new ConnectionConfigIBMMQ();

    try 
    {
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "configureIbmMq", "", "", "method Called for configureIbmMq: hostname = " + hostname +
                     " , port = " + port + ", userId = " + userID + ", password = ****, channel = " + channelName
                     +", queueMgrName = " + queueManagerName + ", putQueueName = " + putQueueName);

      // MQEnvironment fields are static and process-wide, so these values apply to every later
      // connection; a null argument keeps the earlier value, but the port is always overwritten.
      // They must be set before the MQQueueManager is built below, under the lock that keeps
      // another caller's settings out until then.
      synchronized (MQEnvironment.class) {
        if (userID != null)
          MQEnvironment.userID = userID;

        if (password != null)
          MQEnvironment.password = password;

        if (hostname != null)
          MQEnvironment.hostname = hostname;

        MQEnvironment.port = port;

        if (channelName != null)
          MQEnvironment.channel = channelName;
      
      
        conConfIbmMq.setQueName(putQueueName);
        // queue open options
        int openOptions = 262201;

        if (conConfIbmMq.getPutQueue() == null)
        {
          // The MQQueueManager constructor connects using the MQEnvironment values set just above,
          // which is why they are assigned first.
          conConfIbmMq.setqMgr(new MQQueueManager(queueManagerName));
          conConfIbmMq.setPutQueue(conConfIbmMq.getqMgr().accessQueue(putQueueName, openOptions));
          
          if (javaNvmDebugLevel > 0)
            Log.debugLog(className, "configureMq", "", "", "Connection to Queue manager " + queueManagerName + " passed");
        }
      }

      return conConfIbmMq;
    } 
    catch (Throwable e) 
    {
      // Because Throwable is caught, errors as well as exceptions end here and produce a null
      // result instead of reaching the caller.
      Log.stackTraceLog(className, "configureMq", "", "", "Exception in configuring MQ is = ", e);
      if(javaNvmDebugLevel > 1) System.out.println("Exception in get Connection");
      // a queue manager connected before the failure is not handed out
      if (conConfIbmMq.getqMgr() != null)
        closeConnection(jms, conConfIbmMq);
      String err = e.getClass().toString();
      // toString gives text such as "class com.ibm.mq.MQException", and keeping what follows the
      // last dot gives "MQException".
      jms.setErrtxName(err.substring(err.lastIndexOf(".") + 1, err.length()));
      String msg = e.getMessage();
      // The message is appended, so text left on the same JMSKey by earlier failures stays in
      // front of it.
      jms.getErrMsg().append(msg);
      // Takes the second-to-last quote-separated piece as the code when it is a number, e.g.
      // "code '2035' x" splits to ["code ", "2035", " x"] and gives 2035.
      String temp[] = msg == null ? new String[0] : msg.split("'");

      // Fewer than two pieces means the message has no quote, and the error code is then left as
      // it was.
      if(temp.length >= 2 && temp[temp.length -2].matches("-?\\d+"))
        jms.setErrCode(Integer.parseInt(temp[temp.length -2]));

      return null;
    }
  }

  /**
   * Creates the shared put options on the first call only. The flag of that first call decides
   * whether option value 65536 is set, and flags passed on later calls have no effect.
   */
  static void putMsgObjUtil(String msgBody, int flag)
    throws Exception
  {
    // Double-checked: the outer test skips the lock once the options exist, and the inner test
    // keeps two threads that both saw null from each building one.
    if (msgOptions == null)
      synchronized (IBMMqApi.class) {
        if (msgOptions == null) {
          msgOptions = new MQPutMessageOptions();
          if (flag == 0)
          {
            msgOptions.options = 65536;
          }
        }
      }
  }

   /**
    * Writes msgBody as a non-persistent string message to the holder's put queue with the shared
    * options. Returns true on success, or false after recording the error on jms and in the
    * holder's err field, parsed the same way as in configureIbmMq.
    */
   public boolean putMsg(NSApi.JMSKey jms, JMSConnectionPool.ConnectionConfigIBMMQ conConfIbmMq, String msgBody, int flag)
   {
     if (javaNvmDebugLevel > 0)
       Log.debugLog(className, "putMsg", "", "", "Method called.");

     try
     {
       MQMessage sendMsg;

       // Must run before the put below, because msgOptions stays null until the first call creates
       // it.
       putMsgObjUtil(msgBody, flag);

       sendMsg = new MQMessage();
       sendMsg.format = "MQSTR   ";
       sendMsg.persistence = 0; // not persistent
       sendMsg.clearMessage();
       sendMsg.writeString(msgBody);
       if (javaNvmDebugLevel > 0)
         Log.debugLog(className, "putMsg", "", "", "msgBody is = " + msgBody);

       conConfIbmMq.getPutQueue().put(sendMsg, msgOptions);
       if(javaNvmDebugLevel > 1) System.out.println("After push msg Queue depth - " + conConfIbmMq.getPutQueue().getCurrentDepth());

       if (javaNvmDebugLevel > 0)
         Log.debugLog(className, "putMsg", "", "", "Success sending message.");

       return true;
     }
     catch(Exception e)
     {
       Log.stackTraceLog(className, "putMsg", "", "", "Error in sending message for IBM MQ is = ", e);
       String err = e.getClass().toString();
       conConfIbmMq.setErr(err.substring(err.lastIndexOf(".") + 1, err.length()));
       jms.setErrtxName(err.substring(err.lastIndexOf(".") + 1, err.length()));
       if (javaNvmDebugLevel > 1) System.out.println("Exception in put message");
       String msg = e.getMessage();
       jms.getErrMsg().append(msg);
       String temp[] = msg == null ? new String[0] : msg.split("'");
       if (temp.length >= 2 && temp[(temp.length - 2)].matches("-?\\d+")) {
         jms.setErrCode(Integer.parseInt(temp[(temp.length - 2)]));
       }
       return false;
     }
   }

  /**
   * Removes one message from the holder's put queue and returns its text. Returns null when the
   * queue reports a depth of zero or less, without calling get, or when any step throws. The get
   * options are left at their defaults.
   */
  public String getMsg(NSApi.JMSKey jms, JMSConnectionPool.ConnectionConfigIBMMQ conConfIbmMq, double defaultIbmMqTimeOut) 
  {
    if (javaNvmDebugLevel > 0)     
      Log.debugLog(className, "getMessage", "", "", "getMessage method called");

    String msgText = null;
    try
    {
      MQMessage recvMsg = new MQMessage();
      MQGetMessageOptions gmo = new MQGetMessageOptions();
      int depth = conConfIbmMq.getPutQueue().getCurrentDepth();

      if(depth <= 0) 
      {
        if (javaNvmDebugLevel > 0)
          Log.debugLog(className, "getMessage", "", "", "No Message available in the Queue - " + conConfIbmMq.getQueName());

        return null;
      }

      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "getMessage", "", "", "Queue Depth - " + depth);

      if(javaNvmDebugLevel > 1) System.out.println("Queue Depth - " + depth);

      conConfIbmMq.getPutQueue().get(recvMsg, gmo);
      // The length given to readString is taken from the received message, so the whole body is
      // read as one string.
      msgText = recvMsg.readString(recvMsg.getMessageLength());
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "getMessage", "", "", "msgText - " + msgText);

      return msgText;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getMessage", "", "", "Error in getting message for IBM MQ is = ", e);
      String err = e.getClass().toString();
      conConfIbmMq.setErr(err.substring(err.lastIndexOf(".") + 1, err.length()));
      jms.setErrtxName(err.substring(err.lastIndexOf(".") + 1, err.length()));
      if (javaNvmDebugLevel > 1) System.out.println("Exception in get message");
      String msg = e.getMessage();
      jms.getErrMsg().append(msg);
      // Uses the same quoted-code parsing as configureIbmMq: only a numeric second-to-last piece
      // sets the error code.
      String temp[] = msg == null ? new String[0] : msg.split("'");

      if(temp.length >= 2 && temp[temp.length -2].matches("-?\\d+")) 
        jms.setErrCode(Integer.parseInt(temp[temp.length -2]));

      return null;
    }
  }

  /**
   * Closes the holder's queue and then its queue manager and returns true. On failure it appends
   * the message and sets the code and short class name on jms, then returns false; unlike putMsg
   * and getMsg, it does not set the holder's err field.
   */
  public boolean closeConnection(NSApi.JMSKey jms, JMSConnectionPool.ConnectionConfigIBMMQ conConfIbmMq) 
  {
    if (javaNvmDebugLevel > 0)
      Log.debugLog(className, "closeConnection", "", "", "Method called for closeConnection!");

    try 
    {
      if(javaNvmDebugLevel > 1) System.out.println("coming in close connection - " + conConfIbmMq.getPutQueue() + ",   - " + conConfIbmMq.getqMgr());

      // The queue is closed before its queue manager is disconnected, which happens even when the
      // queue's close fails. References are kept, so the log lines below still show the closed
      // objects.
      try {
        if (conConfIbmMq.getPutQueue() != null) 
          conConfIbmMq.getPutQueue().close();
      } finally {
        // If the queue's close threw, the manager is still disconnected here. The queue's
        // exception then continues to the catch below, so the method returns false.
        if (conConfIbmMq.getqMgr() != null)
        {
          conConfIbmMq.getqMgr().disconnect();
          conConfIbmMq.getqMgr().close();
        }
      }

      if(javaNvmDebugLevel > 1) System.out.println("After close connection - " + conConfIbmMq.getPutQueue() + ",   - " + conConfIbmMq.getqMgr());
      Log.debugLog(className, "closeConnection", "", "", "Close IBM MQ Connection successfully, putQueue = " + conConfIbmMq.getPutQueue());

      return true;
    } 
    catch (Exception e) 
    {
      Log.stackTraceLog(className, "closeConnection", "", "", "Exception in closing connection for IBM MQ is = ", e);
      String msg = e.getMessage();
      if(javaNvmDebugLevel > 1) System.out.println("Exception in close connection");
      jms.getErrMsg().append(msg);
      String temp[] = msg == null ? new String[0] : msg.split("'");

      if(temp.length >= 2 && temp[temp.length -2].matches("-?\\d+")) 
        jms.setErrCode(Integer.parseInt(temp[temp.length -2]));

      String err = e.getClass().toString();
      jms.setErrtxName(err.substring(err.lastIndexOf(".")+1, err.length()));
      return false;
    }
  }
}
