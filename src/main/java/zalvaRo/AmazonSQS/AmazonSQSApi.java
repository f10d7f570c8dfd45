/*
 * Sends and receives messages on an Amazon SQS queue through the SQS Java Messaging (JMS) library,
 * reporting failures to the caller instead of throwing. configureAmazonSQSProducer and
 * configureAmazonSQSConsumer both call a private helper that builds an SQS client from one of
 * three credential sources, opens a connection, may create the queue, and opens a session and
 * queue; each then adds a producer or a started consumer. The returned ConnectionConfigAmazonSQS
 * is the state shared by later calls: setMsgHeader passes headers through it, putMsg applies any
 * headers held on it to the next message and clears them, getMsg reads through its consumer, and
 * closeConnection closes its connection. Errors become a false or null return, with the
 * exception's simple class name and message recorded on the JMSKey.
 */
package zalvaRo.AmazonSQS;

import com.amazon.sqs.javamessaging.AmazonSQSMessagingClientWrapper;
import com.amazon.sqs.javamessaging.ProviderConfiguration;
import com.amazon.sqs.javamessaging.SQSConnectionFactory;
import com.amazon.sqs.javamessaging.message.SQSObjectMessage;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.DefaultAWSCredentialsProviderChain;
import com.amazonaws.auth.profile.ProfileCredentialsProvider;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClientBuilder;
import com.amazonaws.services.sqs.model.CreateQueueRequest;
import com.amazonaws.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import pac1.Bean.Log;

import zalvaRo.JMSCommonUtils;
import zalvaRo.JMSConnectionPool;
import zalvaRo.NSApi;

/**
 * Holds no connection state of its own; every connection lives in the ConnectionConfigAmazonSQS
 * objects that callers pass back in.
 */
public class AmazonSQSApi {
    /**
     * Above 0 turns on the debug log lines in getMsg and closeConnection; above 1 also prints to
     * standard output in setMsgHeader and putMsg.
     */
    int javaNvmDebugLevel;

    /**
     * Tag passed as the first argument to every Log call in this class.
     */
    private static final String className = "AmazonSQSApi";

    public AmazonSQSApi(int debugLevel){
        this.javaNvmDebugLevel = debugLevel;
    }

    /* This function is used to configure the Amazon SQS Connection based on the configuration provided */
    private JMSConnectionPool.ConnectionConfigAmazonSQS configureAmazonSQSUtil(NSApi.JMSKey jmsKey,
                                                                               String queueName,
                                                                               NSApi.AmazonSQSQueueType queueType,
                                                                               double reconnectTimeout,
                                                                               String profileLocation, String profileName,
                                                                               String accessKeyId, String secretKey, String region) throws Throwable{

        // The pool is needed here only as the enclosing instance that pool.new requires to build
        // the inner ConnectionConfigAmazonSQS.
        JMSConnectionPool pool = new JMSConnectionPool();   //  ConnectionPool Class Object
        JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS = pool.new ConnectionConfigAmazonSQS(); //  Connection config to be returned

        SQSConnectionFactory connectionFactory = null;
        ClientConfiguration clientConfig = new ClientConfiguration();
        // The timeout is given in seconds and truncated to whole milliseconds, so 1.2345 becomes
        // 1234.
        clientConfig.setConnectionTimeout((int)(reconnectTimeout*1000));  //  Setting Reconnection Timeout

        //  Credentials from a profileLocation provided by User
        if(profileLocation != null && !profileLocation.equals("") && profileName != null && !profileName.equals("")){
            // Credentials are picked in a fixed order: the profile file when both location and
            // name are non-empty, else static keys when both key strings are non-empty, else the
            // default provider chain. For example, a profile location with an empty profile name
            // falls through to the keys.
            connectionFactory = new SQSConnectionFactory(new ProviderConfiguration(),
                    AmazonSQSClientBuilder.standard()
                            .withRegion(region).withCredentials(new ProfileCredentialsProvider(profileLocation,profileName))
                            .withClientConfiguration(clientConfig).build());
        }
        //  Credentials AccessKeyID and SecretKey provided by User
        else if(accessKeyId != null && !accessKeyId.equals("") && secretKey != null && !secretKey.equals("")){
            connectionFactory = new SQSConnectionFactory(new ProviderConfiguration(),
                    AmazonSQSClientBuilder.standard()
                            .withRegion(region).withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(accessKeyId, secretKey)))
                            .withClientConfiguration(clientConfig).build());
        }
        //  No Credentials Happens to be provided by the user in this case
        else  connectionFactory = new SQSConnectionFactory(new ProviderConfiguration(),
                    AmazonSQSClientBuilder.standard()
                            .withRegion(region).withCredentials(new DefaultAWSCredentialsProviderChain())
                            .withClientConfiguration(clientConfig)
                            .build());

        // The connection is stored before the try so that any failure in the queue or session
        // setup below can close it.
        if(connectionFactory != null){
            connectionConfigAmazonSQS.setConnection(connectionFactory.createConnection());
        }
        else  return  null;

        try {
            /* Creating an SQS Queue with type based on what the user Provided */
            AmazonSQSMessagingClientWrapper client = connectionConfigAmazonSQS.getConnection().getWrappedAmazonSQSClient();
            // SQS requires FIFO queue names to end in ".fifo", so "orders" becomes "orders.fifo"
            // while "orders.fifo" is left as it is by the empty statement on the match.
            if(queueType == NSApi.AmazonSQSQueueType.FIFO) {
                if (queueName.endsWith(".fifo")) ;
                else queueName += ".fifo";
            }
            //  Checking whether the Queue is new(PUT configuration) or exists(GET configuration)
            if(jmsKey.getKeyMain().charAt(0) == 'P') {
                if (queueType == NSApi.AmazonSQSQueueType.STANDARD) { //  (i) STANDARD QUEUE
                    // Checking existence first means configuring the same queue again does not
                    // issue a second create call.
                    if (!client.queueExists(queueName)) {
                        client.createQueue(queueName);
                    }
                } else { // (ii) FIFO Queue Type
                    if (!client.queueExists(queueName)) {
                        // ContentBasedDeduplication makes SQS derive the deduplication ID from the
                        // message body, so identical bodies sent close together are treated as one
                        // message.
                        Map attributes = new HashMap();
                        attributes.put("FifoQueue", "true");
                        attributes.put("ContentBasedDeduplication", "true");
                        client.createQueue(new CreateQueueRequest().withQueueName(queueName).withAttributes(attributes));
                    }
                }
            }

            // A non-transacted AUTO_ACKNOWLEDGE session acknowledges each message as it is
            // received, so getMsg needs no explicit acknowledgement step.
            connectionConfigAmazonSQS.setSession(connectionConfigAmazonSQS.getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE));
            connectionConfigAmazonSQS.setQueue(connectionConfigAmazonSQS.getSession().createQueue(queueName));   //  SQS Queue
        } catch (Throwable e) {
            closeConnection(jmsKey, connectionConfigAmazonSQS);  //  the opened connection is not handed out
            // The original exception is rethrown so the public configure methods can record its
            // class name and message on the JMSKey.
            throw e;
        }

        return connectionConfigAmazonSQS;
    }

    /* This is to configure the Producer Connection */
    public JMSConnectionPool.ConnectionConfigAmazonSQS configureAmazonSQSProducer(NSApi.JMSKey jmsKey,
                                                                                  String queueName,
                                                                                  NSApi.AmazonSQSQueueType queueType,
                                                                                  int deliveryMode,
                                                                                  double reconnectTimeout,
                                                                                  String profileLocation, String profileName,
                                                                                  String accessKeyId, String secretKey,
                                                                                  String region) {

        // Stays null when the helper throws; the helper has already closed its own connection in
        // that case, so the catch below only closes when the failure came later.
        JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS = null;
        try{
            connectionConfigAmazonSQS = configureAmazonSQSUtil(jmsKey, queueName, queueType,
                    reconnectTimeout, profileLocation, profileName,
                    accessKeyId, secretKey, region);    //  Configuring the Connection using Util
            connectionConfigAmazonSQS.setProducer(connectionConfigAmazonSQS.getSession().createProducer(connectionConfigAmazonSQS.getQueue()));
            // The same delivery mode is applied again per message in putMsg, so this value only
            // matters until the first send.
            connectionConfigAmazonSQS.getProducer().setDeliveryMode(deliveryMode);  //  Setting Delivery Details based on the user input
            return connectionConfigAmazonSQS;
        }
        catch (Throwable e) {
            Log.stackTraceLog(className, "configureAmazonSQSProducer", "", "", "Exception in configuring AmazonSQS Producer is = ", e);
            e.printStackTrace();
            if (connectionConfigAmazonSQS != null)
                closeConnection(jmsKey, connectionConfigAmazonSQS);    //  the opened connection is not handed out
            // A null exception message is appended as the text "null".
            jmsKey.getErrMsg().append(e.getMessage());
            String exceptionName = e.getClass().toString();
            // The class string looks like "class java.lang.IllegalStateException"; keeping only
            // the text after the last dot records "IllegalStateException", and a nested class
            // keeps its "$" part, such as "Outer$Inner".
            jmsKey.setErrtxName(exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length()));

            return null;

        }
    }

    /* This is to configure the Consumer Connection */
    public JMSConnectionPool.ConnectionConfigAmazonSQS configureAmazonSQSConsumer(NSApi.JMSKey jmsKey,
                                                                                  String queueName,
                                                                                  NSApi.AmazonSQSQueueType queueType,
                                                                                  double reconnectTimeout,
                                                                                  String profileLocation, String profileName,
                                                                                  String accessKeyId, String secretKey,
                                                                                  String region) {
        JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS = null;
        try{
            connectionConfigAmazonSQS = configureAmazonSQSUtil(jmsKey, queueName, queueType,
                    reconnectTimeout, profileLocation, profileName,
                    accessKeyId, secretKey, region);    //  Configuring the Connection using Util
            connectionConfigAmazonSQS.setConsumer(connectionConfigAmazonSQS.getSession().createConsumer(connectionConfigAmazonSQS.getQueue()));
            // The connection must be started before the consumer can receive; the producer path
            // does not start it because sending works on a stopped connection.
            connectionConfigAmazonSQS.getConnection().start();
            return  connectionConfigAmazonSQS;
        }
        catch (Throwable e) {
            Log.stackTraceLog(className, "configureAmazonSQSConsumer", "", "", "Exception in configuring AmazonSQS Consumer is = ", e);
            // As in the producer path, a null value here means the helper failed and already
            // closed what it opened.
            if (connectionConfigAmazonSQS != null)
                closeConnection(jmsKey, connectionConfigAmazonSQS);    //  the opened connection is not handed out
            jmsKey.getErrMsg().append(e.getMessage());
            String exceptionName = e.getClass().toString();
            jmsKey.setErrtxName(exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length()));
        }
        // Reached only after the catch, so a null return always comes with an error recorded on
        // the JMSKey.
        return null;
    }
    /* This is to set the header for a Message to be sent */
    public boolean setMsgHeader(NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfig, String hdrName,
                                Object hdrValue, int hdrValueType){
        try{
            // The header name, value and value-type code are handed to JMSCommonUtils together
            // with the connection config; putMsg later applies whatever headers that config holds.
            JMSCommonUtils.setMsgHeader(jmsKey, connectionConfig, hdrName, hdrValue, hdrValueType);
            return true;

        }
        catch (Exception e) {
            Log.stackTraceLog(className, "setMsgHeader", "", "", "Exception in Tibco Set Message Header is = ", e);
            String exceptionName = e.getClass().toString();
            String expName = exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length());
            // The simple exception name is stored on both the config and the key so either can be
            // inspected after a false return.
            connectionConfig.setErr(expName);
            jmsKey.setErrtxName(expName);
            if(javaNvmDebugLevel > 1) System.out.println("SetMessageHeaderException");
            jmsKey.getErrMsg().append(e.getMessage());

            return false;
        }
    }

    /* This is to put Message on the Consumer Queue - based on the Message Body Type(MBT) */
    public boolean putMsg(NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS, Object msg,
                          NSApi.AmazonSQSQueueType queueType,
                          String groupId, int msgType,
                          boolean isTimestampSet,
                          String messageId,
                          int deliveryMode){
        Message tMsg = null;
        try{
            if(connectionConfigAmazonSQS.getSession() != null){
                // Every type code from NS_BOOLEAN through NS_STRING is sent as a text message, so
                // msg must already be a String for all of them, including booleans and numbers.
                if(msgType >= NSApi.Macro.NS_BOOLEAN && msgType <= NSApi.Macro.NS_STRING){
                    tMsg = connectionConfigAmazonSQS.getSession().createTextMessage((String)msg);
                }
                else if(msgType == NSApi.Macro.NS_BYTE){
                    BytesMessage bytesMessage = connectionConfigAmazonSQS.getSession().createBytesMessage();
                    // For NS_BYTE, msg must be a byte array; getMsg returns such a body Base64
                    // encoded.
                    bytesMessage.writeBytes((byte[])msg);
                    tMsg = bytesMessage;
                }
                else if(msgType == NSApi.Macro.NS_OBJECT){
                    ObjectMessage objectMessage = connectionConfigAmazonSQS.getSession().createObjectMessage((Serializable) msg);
                    tMsg = objectMessage;
                }
                else{
                    // Any other type code ends in the JMSException catch below, giving a false
                    // return with the error recorded.
                    throw new JMSException("Value/Message Type is not Correct");
                }
            }

            /* SetMessageProperty using JMSCommonUtils */
            if(connectionConfigAmazonSQS.getHeaders() != null){
                JMSCommonUtils.setMessagePropertyUtil(tMsg, connectionConfigAmazonSQS);
                // Clearing the headers makes them apply to this one message only; a later putMsg
                // without a new setMsgHeader sends no custom properties.
                connectionConfigAmazonSQS.setHeaders(null);
            }

            if(javaNvmDebugLevel > 1) System.out.println("Message : " + tMsg);     //  Printing Message, after setting property

            /* Setting Group ID for FIFO */
            if(groupId != null && !groupId.equals("")){
                // The library maps the JMSXGroupID property to the SQS message group ID, which
                // FIFO queues use to order messages within a group.
                tMsg.setStringProperty("JMSXGroupID",groupId);    //  Setting Group ID
            }

            if (messageId != null && !messageId.equals(""))
                tMsg.setJMSMessageID(messageId);

            if(isTimestampSet)
                tMsg.setJMSTimestamp(new Date().getTime());

            //  If Producer is NULL, then return FALSE - Not Successful
            if (connectionConfigAmazonSQS.getProducer() == null) {
                // This false return records no error text on the key or the config, unlike the
                // exception path.
                return false;
            } else {
                tMsg.setJMSDeliveryMode(deliveryMode);    //  Setting Delivery Mode for Message
                // Under JMS, send uses the producer's delivery mode, so setting it on the producer
                // is what takes effect; setting it on the message keeps the two values the same.
                connectionConfigAmazonSQS.getProducer().setDeliveryMode(deliveryMode);  //  Setting Delivery Mode for Producer
                connectionConfigAmazonSQS.getProducer().send(tMsg);   //  Sending Message
            }

        }catch(JMSException e){
            Log.stackTraceLog(className, "putMsg", "", "", "Exception in AmazonSQS Put Msg is = ", e);
            String exceptionName = e.getClass().toString();
            String expName = exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length());
            connectionConfigAmazonSQS.setErr(expName);
            jmsKey.setErrtxName(expName);
            if(javaNvmDebugLevel > 1) System.out.println("Put Message Exception");
            jmsKey.getErrMsg().append(e.getMessage());
            return false;
        }
        return true;
    }

    /* This is the Utility method for the Get Message - returns the PROPERTY of the GOT Message */
    private void getMsgUtil(Message msg, StringBuilder messageBuff, NSApi.AmazonSQSQueueType queueType, JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS) throws JMSException {
        // Writes each message property as one "name:value" line, ahead of the body that getMsg
        // appends, in the order the message lists its property names.
        Enumeration msgHdrIter = msg.getPropertyNames();
        String msgHdrName = null;
        Object msgHdrValue = null;
        while (msgHdrIter.hasMoreElements()) {
            msgHdrName = (String) msgHdrIter.nextElement();
            /* Append properties, skipping SQS internal ones */
            if ((connectionConfigAmazonSQS.getHeaders() == null) && (queueType == NSApi.AmazonSQSQueueType.FIFO) && (msgHdrName.equalsIgnoreCase("JMSXGroupID"))) {
                msgHdrValue = msg.getObjectProperty(msgHdrName);
                messageBuff.append(msgHdrName + ":" + msgHdrValue + "\n");
            } else if ((!msgHdrName.equalsIgnoreCase("JMSXDeliveryCount")) &&
                    (!msgHdrName.equalsIgnoreCase("JMS_SQSMessageType"))
                    && (queueType != NSApi.AmazonSQSQueueType.FIFO || (!msgHdrName.equalsIgnoreCase("JMS_SQS_SequenceNumber") && !msgHdrName.equalsIgnoreCase("JMS_SQS_DeduplicationId")))) {
                msgHdrValue = msg.getObjectProperty(msgHdrName);
                messageBuff.append(msgHdrName + ":" + msgHdrValue + "\n");
            }
        }
    }

    /* This is to get the Message from the Producer Queue */
    public String getMsg(NSApi.JMSKey jmsKey,JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS, double queueTimeout,
                         NSApi.AmazonSQSQueueType queueType){
        Message tMsg = null;
        try{
            // With no consumer, tMsg stays null and the method returns null with no error
            // recorded, the same result as a timeout.
            if(connectionConfigAmazonSQS.getConsumer() != null){
                // The seconds timeout is truncated to milliseconds, so 2.5 waits 2500 ms; a value
                // under 0.001 becomes 0, which in JMS makes receive wait without limit.
                tMsg = connectionConfigAmazonSQS.getConsumer().receive((long)(queueTimeout*1000));    //  Receive Message Function with time in millisecond
            }

            if(javaNvmDebugLevel > 0) Log.debugLog(className, "putMsg", "", "", "msg = " + tMsg + ", tMsg = " + tMsg);

            // Null here means nothing arrived in time; callers can tell this apart from a failure
            // only by whether an error was recorded on the JMSKey.
            if (tMsg == null)    //  If Message is empty
            {
                return null;
            }

            /* Build The Message */
            StringBuilder messageBuff = new StringBuilder();

            //  MBT is text
            if (tMsg instanceof TextMessage) {  // Text

                TextMessage textMessage = (TextMessage) tMsg;

                /* Set Message Properties */
                getMsgUtil(textMessage, messageBuff, queueType, connectionConfigAmazonSQS);

                messageBuff.append(textMessage.getText());      // Get Message Text
                return messageBuff.toString();
            }
            //  MBT is Bytes Type
            if (tMsg instanceof BytesMessage) {    //  MBT - Byte

                //  Body bytes are returned Base64 encoded
                BytesMessage bytesMessage = (BytesMessage) tMsg;

                /* Set Message Properties */
                getMsgUtil(bytesMessage, messageBuff, queueType, connectionConfigAmazonSQS);

                // The body length is cast to int to size the buffer, and the bytes are returned as
                // a Base64 string after the property lines.
                byte[] barray = new byte[(int) bytesMessage.getBodyLength()];
                bytesMessage.readBytes(barray);
                messageBuff.append(Base64.encodeAsString(barray));
                return messageBuff.toString();

            }
            //  MBT is Java Object
            if (tMsg instanceof ObjectMessage){   //  MBT - Java Object
                ObjectMessage objectMessage = (ObjectMessage) tMsg;

                /* Set Message Properties */
                getMsgUtil(objectMessage, messageBuff, queueType, connectionConfigAmazonSQS);

                //  The body (Base64 of the serialized object) is read back taking only the JDK's own types
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(((SQSObjectMessage) objectMessage).getMessageBody())))) {
                    // The filter accepts only classes from the java.base module and rejects all
                    // others, so an object of an application class fails with an IOException and
                    // ends as a recorded JMSException.
                    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*"));
                    messageBuff.append(in.readObject());  //  Returns java object
                } catch (IOException | ClassNotFoundException e) {
                    // Stream and class-loading errors are wrapped as JMSException so the outer
                    // catch records them like any other receive error.
                    throw new JMSException(e.toString());
                }
                return messageBuff.toString();
            }

        }catch (JMSException e){
            Log.stackTraceLog(className, "getMessage", "", "", "Exception in AmazonSQS Get Message is = ", e);
            String exceptionName = e.getClass().toString();
            String expName = exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length());
            connectionConfigAmazonSQS.setErr(expName);
            jmsKey.setErrtxName(expName);
            jmsKey.getErrMsg().append(e.getMessage());
            return null;
        }
        // Reached for a received message that is neither text, bytes nor object, which returns
        // null with no error recorded.
        return null;
    }

    /* This is to close the AmazonSQS Connection */
    public boolean closeConnection(NSApi.JMSKey jmsKey,JMSConnectionPool.ConnectionConfigAmazonSQS connectionConfigAmazonSQS){
        try{
            if(connectionConfigAmazonSQS.getConnection() != null){
                // Closing the JMS connection also closes the sessions, producers and consumers
                // created from it, so no separate cleanup of those is done here.
                connectionConfigAmazonSQS.getConnection().close();
            }
            if(javaNvmDebugLevel > 0) Log.debugLog(className, "closeConnection", "", "", "AmazonSQS Connection Closed.");
        }catch (JMSException e){
            Log.stackTraceLog(className, "closeConnection", "", "", "Exception in AmazonSQS closeConnection is = ", e);
            jmsKey.getErrMsg().append(e.getMessage());
            String exceptionName = e.getClass().toString();
            jmsKey.setErrtxName(exceptionName.substring(exceptionName.lastIndexOf(".") + 1, exceptionName.length()));
            // A failed close returns false with the error on the key; callers in the configure
            // paths ignore this result and report their own error instead.
            return false;
        }
        return true;
    }
}
