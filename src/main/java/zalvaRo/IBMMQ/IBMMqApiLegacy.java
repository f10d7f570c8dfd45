/*
 * Keeps one IBM MQ queue manager connection and one opened queue per instance. configureIbmMq sets
 * them up, closeConnection releases them, and putMsg and getMessage work on that queue in between.
 * Calls must come in that order: putMsg and getMessage use the queue field directly, and
 * configureIbmMq will not open a second queue until closeConnection has cleared the first.
 * Failures are logged and turned into false or a placeholder text rather than thrown.
 */
package zalvaRo.IBMMQ;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import pac1.Bean.Log;

public class IBMMqApiLegacy 
{
  int javaNvmDebugLevel;
  private final String className = "IBMMqApiLegacy";

  /**
   * A non-null value means the instance is configured. closeConnection sets it back to null so
   * configureIbmMq can run again.
   */
  private MQQueue putQueue = null;
  /**
   * Read only to name the queue in getMessage's empty-queue text.
   */
  private String queName = "";
  private static MQMessage requestMsg;
  /**
   * Per instance, like putQueue: closing one instance leaves the others' managers connected.
   */
  private MQQueueManager qMgr = null;
  
  public IBMMqApiLegacy(int javaNvmDebugLevel)
  {
    this.javaNvmDebugLevel = javaNvmDebugLevel;
  }

  /**
   * Returns true after connecting and opening the queue. Returns false when a queue is already
   * open, or on any exception, in which case closeConnection drops whatever had been opened.
   */
  public boolean configureIbmMq (String hostname, int port, String userID, String password, String channelName, 
                                  String queueManagerName, String putQueueName) {
    try 
    {
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "configureIbmMq", "", "", "method Called for configureIbmMq: hostname = " + hostname +
                     " , port = " + port + ", userId = " + userID + ", password = ****, channel = " + channelName
                     +", queueMgrName = " + queueManagerName + ", putQueueName = " + putQueueName);

      // These static settings are applied before the already-open check below, so they change even
      // when this call returns false. The lock keeps another caller's settings out until the
      // queue manager is built.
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

        queName = putQueueName;
        // input as queue default, browse, output and inquire
        int openOptions = 57;

        if (putQueue != null)
          return false;

        // If accessQueue below fails, qMgr is already set, which is how the catch's
        // closeConnection finds the manager and disconnects it.
        qMgr = new MQQueueManager(queueManagerName);
          
        putQueue = qMgr.accessQueue(putQueueName, openOptions);
      }
          
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "configureMq", "", "", "Connection to Queue manager " + queueManagerName + " passed");

      return true;
    } 
    catch (Exception e) 
    {
      Log.stackTraceLog(className, "configureMq", "", "", "Exception in configuring MQ is = ", e);
      // a queue manager connected before the failure is not kept
      closeConnection();
      return false;
    }
  }

   /**
    * Puts msgBody as a string-format message with default put options. Returns false on any
    * exception, including when no queue has been opened and putQueue is null.
    */
   public boolean putMsg(String msgBody)
   {
     if (javaNvmDebugLevel > 0)
       Log.debugLog(className, "putMsg", "", "", "Method called.");
     try 
     {
       MQMessage sendMsg = new MQMessage();
       // This debug line is written at every debug level.
       Log.debugLog(className, "putMsg", "", "", "msgBody is = " + msgBody);
       sendMsg.clearMessage();
       sendMsg.format = "MQSTR   "; 
       sendMsg.writeString(msgBody);
       putQueue.put(sendMsg, new MQPutMessageOptions());

       if (javaNvmDebugLevel > 0)
         Log.debugLog(className, "putMsg", "", "", "Success sending message.");
 
       return true;
     }
     catch(Exception e)
     {
       Log.stackTraceLog(className, "putMsg", "", "", "Error in sending message for IBM MQ is = ", e);
       return false;
     }
   }

  /**
   * Returns the text of one message taken from the queue. The no-message text is returned both
   * when the depth is zero or less and when any step throws.
   */
  public String getMessage() 
  {
    if (javaNvmDebugLevel > 0)
    Log.debugLog(className, "getMessage", "", "", "getMessage method called");   
    String gotMsg = "No Message available in the Queue - " + queName;
    try {
      MQMessage recvMsg = new MQMessage();
      MQGetMessageOptions gmo = new MQGetMessageOptions();
      int depth = putQueue.getCurrentDepth();
      if(depth <= 0) {
        if (javaNvmDebugLevel > 0)
          Log.debugLog(className, "getMessage", "", "", "No Message available in the Queue - " + queName);
      } else {
        if (javaNvmDebugLevel > 0)
          Log.debugLog(className, "getMessage", "", "", "Queue Depth - " + depth);

        putQueue.get(recvMsg, gmo);
        String msgText = recvMsg.readString(recvMsg.getMessageLength());
        if (javaNvmDebugLevel > 0)
          Log.debugLog(className, "getMessage", "", "", "msgText - " + msgText);

        gotMsg = msgText;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getMessage", "", "", "Error in getting message for IBM MQ is = ", e);
    }
    return gotMsg;
  }

  /**
   * Closes the queue before disconnecting the manager, and clears each field only after its own
   * close succeeds. If a close throws, that field stays set and false is returned.
   */
  public boolean closeConnection() 
  {
    if (javaNvmDebugLevel > 0)
      Log.debugLog(className, "closeConnection", "", "", "Method called for closeConnection!");

    try 
    {
      if(putQueue != null) {
        putQueue.close();
        putQueue = null;
      }
      if(qMgr != null) {
        qMgr.disconnect();
        qMgr.close();
        qMgr = null;
      }

      // putQueue is always null at this point, so the log shows null.
      Log.debugLog(className, "closeConnection", "", "", "Close IBM MQ Connection successfully, putQueue = " + putQueue);
      return true;
    } 
    catch (Exception e) 
    {
      Log.stackTraceLog(className, "closeConnection", "", "", "Exception in closing connection for IBM MQ is = ", e);
      return false;
    }
  }
}
