package zalvaRo;

import com.amazon.sqs.javamessaging.SQSConnection;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.cloud.pubsub.v1.stub.SubscriberStub;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.common.header.Headers;

import pac1.Bean.Log;

import zalvaRo.AmazonSQS.AmazonSQSApi;
import zalvaRo.IBMMQ.IBMMqApi;
import zalvaRo.Kafka.KafkaApi;
import zalvaRo.PubSub.PubSubApi;
import zalvaRo.Tibco.TibcoApi;

/**
 * The pool state that callers share is static: the key map and the five broker Api objects serve
 * every instance. The debug level, the Tibco key file path and the header log buffer belong to one
 * instance, so calls that depend on them must go through the same object.
 */
public class JMSConnectionPool {
	
	/* Class members */
	int javaNvmDebugLevel;
	/**
	 * Each broker Api object starts null and is created under the class monitor the first time
	 * getConnection needs it, or for Kafka and Tibco a config call does. putMsg, getMsg,
	 * setMsgHeader and the close paths call these objects without a null check. They therefore
	 * depend on getConnection having run for that broker type earlier in the process. The debug
	 * level of whichever instance creates an object first is the one that object keeps.
	 */
	static IBMMqApi ibmMqApi = null;
	static KafkaApi kafkaApi = null;
	static TibcoApi tibcoApi = null;
	static AmazonSQSApi amazonSQSApi = null;
	static PubSubApi pubSubApi = null;
	private final String className = "JMSConnectionPool";
	/**
	 * Holds the private key file path that setConfTibco stores for "ns_tibco_set_ssl_pvtKeyFile",
	 * until a later "ns_tibco_set_ssl_identity" call passes it to sslParamsTibcoIdentity. It lives
	 * on the instance rather than on a pool, so both calls must be made on the same object and in
	 * that order. Before that it passes the empty string.
	 */
	String keyFile = "";
	/**
	 * Gathers one "name: value" line for each setMsgHeader call on this instance, added before any
	 * check. putMsg writes the gathered lines at the head of a saved Kafka or Tibco put response
	 * and then empties the buffer. That only happens when response saving is enabled.
	 */
	StringBuffer StoreMessageHeader = new StringBuffer("");
	
	
	/* Error codes & Error Messages */
	public static interface ErrorCode {
		final int NS_JMS_ERROR_WRONG_USER_CONFIG				= -1;
		final int NS_JMS_ERROR_INVALID_MAIN_KEY 				= -2;
		final int NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING 	= -3;
		final int NS_JMS_ERROR_ADD_ENTRY_HASH_MAP 				= -4;
		final int NS_JMS_ERROR_CONN_POOL_FINISHED				= -5;
		final int NS_JMS_ERROR_LIB_ERROR_CONN_FAIL				= -7;
		final int NS_JMS_ERROR_LIB_ERR_OPEN_QUEUE_FAIL			= -8;
		final int NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL				= -9;
		final int NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL				= -10;
		final int NS_JMS_ERROR_INVALID_POOL_ID					= -11;
		final int NS_JMS_ERROR_ADVANCE_CONFIG_RESET_EXISTING_POOL = -12;
		final int NS_JMS_ERROR_RELEASE_CLOSED_CONNECTION 			= -13;
		final int NS_JMS_ERROR_RELEASE_ALREADY_RELEASED_CONNECTION 	= -14;
		final int NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID      	= -15;
		final int NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL    		= -16;
		final int NS_JMS_ERROR_CONNECTION_INACTIVE					= -17;
		final int NS_JMS_ERROR_CONNECTION_CLOSED					= -18;
		final int NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL			= -19;
		final int NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED              = -20;
	}

	/**
	 * Texts appended to the key's error buffer, often followed by a newline and the exception
	 * text. Several begin and end with a space. getConnection builds a transaction name suffix
	 * from the pool-exhausted text by deleting every space in it.
	 */
	public static interface ErrorMsg {
		final String NS_JMS_ERROR_WRONG_USER_CONFIG_MSG					= " User Configuration is not Proper. ";
		final String NS_JMS_ERROR_INVALID_MAIN_KEY_MSG					= " Look Up Table Key is Invalid / Null. Please check ";
		final String NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG		= " Config Setting is Invalid. Pls verify ";
		final String NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG				= " Error while Initialising Look Up Table / HashMap and inserting Key into it ";
		final String NS_JMS_ERROR_CONN_POOL_FINISHED_MSG				= " Connection pool exhausted ";
		final String NS_JMS_ERROR_LIB_ERROR_CONN_FAIL_MSG				= " JMS library error: Get Connection failed ";
		final String NS_JMS_ERROR_LIB_ERR_OPEN_QUEUE_FAIL_MSG			= " Unable to open queue for output ";
		final String NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL_MSG				= " Unable to put message ";
		final String NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL_MSG				= " Unable to get message ";
		final String NS_JMS_ERROR_INVALID_POOL_ID_MSG					= " Pool ID is invalid. Pls verify ";
		final String NS_JMS_ERROR_ADVANCE_CONFIG_RESET_EXISTING_POOL_MSG = " Once Pool is made for a particular user with defined Settings, you can not update or modify Advance Config Settings for that User ";
		final String NS_JMS_ERROR_RELEASE_CLOSED_CONNECTION_MSG 		= " Connection is Already in Closed State. Release not possible ";
		final String NS_JMS_ERROR_RELEASE_ALREADY_RELEASED_CONNECTION_MSG 	= " Connection has already been released. If you want you can close this Connection ";
		final String NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID_MSG     = "Message Header Type seems Invalid. It should be from any of the Primitive Data Type only";
		final String NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL_MSG     	= "Failed to Set Message Header. JMS Library Error";
		final String NS_JMS_ERROR_CONNECTION_INACTIVE_MSG				= "Connection Already is Inactive. Not in use";
		final String NS_JMS_ERROR_CONNECTION_CLOSED_MSG					= "Connection is Already in Closed State.";
		final String NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG			= "JMS Lib Error CloseConnection fail";
		final String NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG			= "Pool Id is Ok but Owner is Unauthorized. This id belongs to different Owner (Thread / User)";
	}
	
	/**
	 * Stored as jmsType on each pool. It decides which static Api object serves the pool and which
	 * UserConfig and ConnectionConfig subclass every cast in this class expects. A pool's type and
	 * its config objects must therefore be set together, as the initPool methods do.
	 */
	interface JMSType {
		final int IBMMQ = 0;
		final int KAFKA = 1;
		final int TIBCO = 2;
		final int AMAZONSQS = 3;
		final int PUBSUB = 4;
	}
	
	/**
	 * The debug level gates output. Above 0 it writes Log.debugLog lines, above 1 it also prints
	 * transaction and timing lines to the console, and above 2 it adds one more console line in
	 * getMsg. The level is also handed to a broker Api object when this instance happens to create
	 * it.
	 */
	public JMSConnectionPool(int javaNvmDebugLevel) {
		this.javaNvmDebugLevel = javaNvmDebugLevel;
	}
	
	/**
	 * Leaves the debug level at 0, which turns off every debug line and console print in this
	 * class that is gated on it.
	 */
	public JMSConnectionPool () {
		
	}
	
	/**
	 * Per-pool settings shared by all connections of one key. getConnection reads host, port,
	 * user, password, SSL, connTimeOut and connMode only when it opens a new connection, so
	 * changes to them reach later connections only. putMsgMode, putMsgTimeOut and getMsgTimeOut
	 * are read on every putMsg or getMsg and take effect at once.
	 */
	class UserConfig {
		
		private String hostname;
		private int    port;
		private String topicOrQueueName;
		private String userId;
		private String pwd;
		/**
		 * The timeouts default to 5 in the constructor and are passed to the broker Api calls as
		 * they are. The exception is Pub/Sub: getConnection casts connTimeOut to int there, so 5.9
		 * becomes 5.
		 */
		private double connTimeOut;
		private double getMsgTimeOut;
		private double putMsgTimeOut;
		/**
		 * The mode number is passed to the broker Api unchanged. The initPool methods give
		 * producers 0 for IBM MQ and Kafka and 22 for Tibco and Amazon SQS; consumers keep the
		 * default 0.
		 */
		private int    putMsgMode;
		/**
		 * For Kafka producers, getConnection turns this into an ack string: 2 becomes "all" and
		 * any other value its decimal text. For Pub/Sub producers, 1 selects the batching
		 * producer. Tibco and Amazon SQS producers receive the number as it is.
		 */
		private int    connMode;
		/**
		 * Starts false. Every successful Kafka setting and every successful Tibco SSL setting sets
		 * it to true, and initPoolAmazonSQS sets it at creation. Only the Tibco configure calls in
		 * getConnection receive it.
		 */
		private boolean SSL;
		
		int getConnMode() {
			return connMode;
		}

		void setConnMode(int connMode) {
			this.connMode = connMode;
		}

		int getPutMsgMode() {
			return putMsgMode;
		}

		void setPutMsgMode(int putMsgMode) {
			this.putMsgMode = putMsgMode;
		}

		
		double getPutMsgTimeOut() {
			return putMsgTimeOut;
		}

		void setPutMsgTimeOut(double putMsgTimeOut) {
			this.putMsgTimeOut = putMsgTimeOut;
		}

		double getConnTimeOut() {
			return connTimeOut;
		}

		void setConnTimeOut(double connTimeOut) {
			this.connTimeOut = connTimeOut;
		}

		double getGetMsgTimeOut() {
			return getMsgTimeOut;
		}

		void setGetMsgTimeOut(double getMsgTimeOut) {
			this.getMsgTimeOut = getMsgTimeOut;
		}

		/**
		 * Fields not set here keep Java defaults. port, putMsgMode and connMode start at 0 and the
		 * strings at null, until initPoolUtil or a setter fills them.
		 */
		UserConfig() {
			this.SSL = false;
			this.connTimeOut = 5;
			this.getMsgTimeOut = 5;
			this.putMsgTimeOut = 5;
		}

		public String getHostname() {
			return hostname;
		}

		public void setHostname(String hostname) {
			this.hostname = hostname;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public String getTopicOrQueueName() {
			return topicOrQueueName;
		}

		public void setTopicOrQueueName(String topicOrQueueName) {
			this.topicOrQueueName = topicOrQueueName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public boolean isSSL() {
			return SSL;
		}

		public void setSSL(boolean sSL) {
			this.SSL = sSL;
		}
	}
	
	/**
	 * Adds the IBM MQ queue manager and channel. initPoolIBMMQ stores both, both are part of the
	 * pool key, and getConnection passes them to configureIbmMq.
	 */
	public class UserConfigIBMMQ extends UserConfig {
		
		private String qmngr;
		private String channel;

		public UserConfigIBMMQ() {
			super();
		}

		public String getQmngr() {
			return qmngr;
		}

		public void setQmngr(String qmngr) {
			this.qmngr = qmngr;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}
	}
	
	/**
	 * Kafka settings. props is the Properties object that every Kafka setting call for this pool
	 * writes into. getConnection passes that same object to configureKafkaConsumer or
	 * configureKafkaProducer, so settings accumulate per pool and reach only connections opened
	 * afterwards.
	 */
	public class UserConfigKafka extends UserConfig {
		
		private String confName;
		private String confValue;
		/**
		 * Set only when initPoolKafka gets exactly the role "Consumer". A non-empty value makes
		 * getConnection open a consumer instead of a producer.
		 */
		private String consumerGrp;
		private Properties props;
		/**
		 * Stored for both roles and passed to both configure calls in getConnection.
		 */
		private String schemaRegistryUrl;

		public UserConfigKafka() {
			super();
			
			// The field has no initialiser, so props is null at this point and the test always
			// creates a fresh Properties object.
			if(props == null)
				props = new Properties();
		}

		public String getConfName() {
			return confName;
		}

		void setConfName(String confName) {
			this.confName = confName;
		}

		public String getConfValue() {
			return confValue;
		}

		void setConfValue(String confValue) {
			this.confValue = confValue;
		}

		public String getConsumerGrp() {
			return consumerGrp;
		}

		void setConsumerGrp(String consumerGrp) {
			this.consumerGrp = consumerGrp;
		}

		public Properties getProps() {
			return props;
		}

		void setProps(Properties props) {
			this.props = props;
		}

		public String getSchemaRegistryUrl() {
			return schemaRegistryUrl;
		}

		public void setSchemaRegistryUrl(String schemaRegistryUrl) {
			this.schemaRegistryUrl = schemaRegistryUrl;
		}
	}
	
	/**
	 * Tibco settings. ttl and useTopicQueue go to the configure calls in getConnection, and putMsg
	 * reads msgId and timeStamp on every send. The SSL fields keep this pool's copy of what was
	 * also handed to the shared tibcoApi.
	 */
	public class UserConfigTibco extends UserConfig {
		
		/**
		 * Stays 0 unless setTtl is called. Only configureTibcoProducer receives it.
		 */
		private long ttl = 0;
		/**
		 * Part of the pool key. When true, the debug and response text names the destination
		 * "Topic", otherwise "Queue".
		 */
		private boolean useTopicQueue;
		private String ciphers;
		private String pvtKeyFile;
		private String trustedCA;
		private boolean verifyHostName;
		private String issuer;
		private String identity;
		private String sslPwd;
		private String msgId;
		private boolean timeStamp = false;
		
		public UserConfigTibco() {
			super();
		}
		
		public boolean isTimeStamp() {
			return timeStamp;
		}

		public void setTimeStamp(boolean timeStamp) {
			this.timeStamp = timeStamp;
		}
		
		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}
		
		public long getTtl() {
			return ttl;
		}

		public void setTtl(long ttl) {
			this.ttl = ttl;
		}
		
		public boolean isUseTopicQueue() {
			return useTopicQueue;
		}

		public void setUseTopicQueue(boolean useTopicQueue) {
			this.useTopicQueue = useTopicQueue;
		}

		public String getCiphers() {
			return ciphers;
		}

		public void setCiphers(String ciphers) {
			this.ciphers = ciphers;
		}

		public String getPvtKeyFile() {
			return pvtKeyFile;
		}

		public void setPvtKeyFile(String pvtKeyFile) {
			this.pvtKeyFile = pvtKeyFile;
		}

		public String getTrustedCA() {
			return trustedCA;
		}

		public void setTrustedCA(String trustedCA) {
			this.trustedCA = trustedCA;
		}

		public boolean isVerifyHostName() {
			return verifyHostName;
		}

		public void setVerifyHostName(boolean verifyHostName) {
			this.verifyHostName = verifyHostName;
		}

		public String getIssuer() {
			return issuer;
		}

		public void setIssuer(String issuer) {
			this.issuer = issuer;
		}

		public String getIdentity() {
			return identity;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		public String getSslPwd() {
			return sslPwd;
		} 

		public void setSslPwd(String sslPwd) {
			this.sslPwd = sslPwd;
		} 
	}
	
	/**
	 * Amazon SQS settings. The inherited fields carry other meanings here, as getConnection reads
	 * them: hostname holds the credentials file path, userId the access key and pwd the secret
	 * key, and credProf names the profile in that file. The private setters are still reachable
	 * from the enclosing class. That is how initPoolAmazonSQS, setJmsTimeStamp and setMsgId call
	 * them.
	 */
	public class UserConfigAmazonSQS extends UserConfig {
		
		private NSApi.AmazonSQSQueueType queueType;
		/**
		 * May be null. It is part of the pool key, and putMsg passes it with every send.
		 */
		private String groupId;
		private String msgId;
		private boolean timeStamp;
		private String credProf;
		private String region;

		public UserConfigAmazonSQS() {
			super();
			
			this.groupId = null;
			this.timeStamp = false;
		}
		
		String getCredProf() {
			return credProf;
		}

		void setCredProf(String credProf) {
			this.credProf = credProf;
		}

		String getRegion() {
			return region;
		}

		void setRegion(String region) {
			this.region = region;
		}

		public NSApi.AmazonSQSQueueType getQueueType() {
			return queueType;
		}

		public void setQueueType(NSApi.AmazonSQSQueueType queueType) {
			this.queueType = queueType;
		}

		public String getGroupId() {
			return groupId;
		}

		private void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getMsgId() {
			return msgId;
		}

		private void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public boolean isTimeStamp() {
			return timeStamp;
		}

		private void setTimeStamp(boolean timeStamp) {
			this.timeStamp = timeStamp;
		}
	}
	
	/**
	 * Pub/Sub settings. The batch values are used only when a producer's connMode is 1, and getMsg
	 * reads noOfMsgs on every call. Host, port, user and password stay null or 0, because
	 * initPoolPubSub passes none of them.
	 */
	public class UserConfigPubSub extends UserConfig {
		private String project_id;
		private String key_path;
		private String endpoint;
		/**
		 * Defaults are 100 messages, 5000 bytes, a delay of 100 and one message per read.
		 * setBatchSetting and setNumOfMsgs replace a value only when the new one is positive.
		 */
		private long   messageCountBatchSize;
		private long   requestBytesThreshold;
		private int    publishDelayThreshold;
		private int    noOfMsgs;


		public UserConfigPubSub() {
			super();
			this.project_id = null;
			this.key_path = null;
			this.endpoint = null;
			this.messageCountBatchSize = 100;
			this.requestBytesThreshold = 5000L;
			this.publishDelayThreshold = 100;
			this.noOfMsgs = 1;
		}


		public int getNoOfMsgs() {
			return noOfMsgs;
		}
		
		public void setNoOfMsgs(int noOfMsgs) {
			this.noOfMsgs = noOfMsgs;
		}
		
		public long getMessageCountBatchSize() {
			return messageCountBatchSize;
		}
		
		public void setMessageCountBatchSize(long messageCountBatchSize) {
			this.messageCountBatchSize = messageCountBatchSize;
		}
		
		public long getRequestBytesThreshold() {
			return requestBytesThreshold;
		}
		
		public void setRequestBytesThreshold(long requestBytesThreshold) {
			this.requestBytesThreshold = requestBytesThreshold;
		}
		
		public int getPublishDelayThreshold() {
			return publishDelayThreshold;
		}
		
		public void setPublishDelayThreshold(int publishDelayThreshold) {
			this.publishDelayThreshold = publishDelayThreshold;
		}
		
		public String getEndpoint() {
			return endpoint;
		}

		public void setEndpoint(String endpoint) {
			this.endpoint = endpoint;
		}
		
		public String getProject_id() {
			return project_id;
		}

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}

		public String getKey_path() {
			return key_path;
		}

		public void setKey_path(String key_path) {
			this.key_path = key_path;
		}
	}
	
	/**
	 * Base record for one open connection. threadId names the thread that last received the id
	 * from getConnection. putMsg, getMsg, releaseConnection and closeConnection compare it with
	 * the calling thread and refuse any other thread.
	 */
	class ConnectionConfig {
		
		/**
		 * Holds a failure name left by the broker Api calls. putMsg and getMsg compare it with
		 * "MQException", "TimeoutException", "ExecutionException" and "IllegalStateException" to
		 * decide whether to close the connection after a failed send or read.
		 */
		private String err = null;
		/**
		 * Stays 0 until getConnection sets it. It is overwritten with the new owner whenever a
		 * released connection is reused.
		 */
		private long threadId = 0;
		private java.util.Queue<JMSCommonUtils.Headers> msgHeaders = null;
		
		public java.util.Queue<JMSCommonUtils.Headers> getHeaders() {
			return msgHeaders;
		}

		public void setHeaders(java.util.Queue<JMSCommonUtils.Headers> headers) {
			this.msgHeaders = headers;
		}
		
		public String getErr() {
			return err;
		}

		public void setErr(String err) {
			this.err = err;
		}

		long getThreadId() {
			return threadId;
		}

		void setThreadId(long threadId) {
			this.threadId = threadId;
		}
	}
	
	/**
	 * Pub/Sub connection. Its msgHeaders field is a separate map with its own accessors and hides
	 * the base class field of the same name, which stays reachable only through getHeaders and
	 * setHeaders.
	 */
	public class ConnectionConfigPubSub extends ConnectionConfig {
		
		private Publisher publisher;
		private LinkedHashMap<String, String> msgHeaders;
		private SubscriberStub subscriber;
		private String subscriptionName;

		public ConnectionConfigPubSub() {
			super();
			this.publisher = null;
			this.msgHeaders = null;
			this.subscriber = null;
			this.subscriptionName = null;
		}
		
		public String getSubscriptionName() {
		return subscriptionName;
		}
		
		public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
		}
		
		public SubscriberStub getSubscriber() {
		return subscriber;
		}
		
		public void setSubscriber(SubscriberStub subscriber) {
		this.subscriber = subscriber;
		}	
		
		public LinkedHashMap<String, String> getMsgHeaders() {
			return msgHeaders;
		}
		
		public void setMsgHeaders(LinkedHashMap<String, String> msgHeaders) {
			this.msgHeaders = msgHeaders;
		}
		
		public Publisher getPublisher() {
			return publisher;
		}
		
		public void setPublisher(Publisher publisher) {
			this.publisher = publisher;
		}
	}
	
	/**
	 * IBM MQ connection: the queue manager handle plus the queue objects opened on it.
	 * configureIbmMq fills it, and ibmMqApi's putMsg, getMsg and closeConnection use it.
	 */
	public class ConnectionConfigIBMMQ extends ConnectionConfig {
		
		private String queName;
		private MQQueue putQueue;
		private MQQueue Queue;
		private MQMessage requestMsg;
		private MQQueueManager qMgr;

		public ConnectionConfigIBMMQ() {
			super();
		}
		
		public String getQueName() {
			return queName;
		}

		public void setQueName(String queName) {
			this.queName = queName;
		}

		public MQQueue getPutQueue() {
			return putQueue;
		}

		public void setPutQueue(MQQueue putQueue) {
			this.putQueue = putQueue;
		}
		
		public MQQueue getQueue() {
			return Queue;
		}

		public void setQueue(MQQueue queue) {
			Queue = queue;
		}

		public MQMessage getRequestMsg() {
			return requestMsg;
		}

		public void setRequestMsg(MQMessage requestMsg) {
			this.requestMsg = requestMsg;
		}

		public MQQueueManager getqMgr() {
			return qMgr;
		}

		public void setqMgr(MQQueueManager qMgr) {
			this.qMgr = qMgr;
		}
	}
	
	/**
	 * Kafka connection holding either a producer or a consumer, depending on which configure call
	 * built it. isAsync starts true and msgHeaders null.
	 */
	public class ConnectionConfigKafka extends ConnectionConfig {
		
		private KafkaProducer producer;
		private KafkaConsumer consumer;
		private ConsumerRecords<Integer, String> records;
		private String topic;
		private boolean isAsync;
		private Headers msgHeaders;
		// a consumer given a schema registry URL answers its gets as {headers, record}
		private boolean isTypeAvro;
		
		public ConnectionConfigKafka() {
			super();
			this.isAsync = true;
			this.msgHeaders = null;
		}
		
		public Headers getMsgHeaders() {
			return msgHeaders;
		}

		public void setMsgHeaders(Headers msgHeaders) {
			this.msgHeaders = msgHeaders;
		}

		public KafkaProducer getProducer() {
			return producer;
		}

		public void setProducer(KafkaProducer producer) {
			this.producer = producer;
		}

		public KafkaConsumer getConsumer() {
			return consumer;
		}

		public void setConsumer(KafkaConsumer consumer) {
			this.consumer = consumer;
		}

		public ConsumerRecords<Integer, String> getRecords() {
			return records;
		}

		public void setRecords(ConsumerRecords<Integer, String> records) {
			this.records = records;
		}

		public String getTopic() {
			return topic;
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}

		public boolean isAsync() {
			return isAsync;
		}

		public void setAsync(boolean isAsync) {
			this.isAsync = isAsync;
		}

		public boolean isTypeAvro() {
			return isTypeAvro;
		}

		public void setTypeAvro(boolean isTypeAvro) {
			this.isTypeAvro = isTypeAvro;
		}
	}
	
	/**
	 * Tibco connection. It has slots for both the generic JMS objects and their topic- and
	 * queue-specific variants, so one class serves producers and consumers on topics and queues
	 * alike.
	 */
	public class ConnectionConfigTibco extends ConnectionConfig {
		
		private Connection connection;
		private Session session;
		private Destination destination;
		private MessageProducer msgProducer;
		private TopicPublisher publisher;
		private QueueSender sender;
		private MessageConsumer msgConsumer;
		private TopicSubscriber subscriber;
		private QueueReceiver receiver;
		private TopicSession sessionTopic;
		private QueueSession sessionQueue;
		private TopicConnection connectionTopic;
		private QueueConnection connectionQueue;

		public ConnectionConfigTibco() {
			super();
		}
		
		public Connection getConnection() {
			return connection;
		}
		
		public void setConnection(Connection connection) {
			this.connection = connection;
		}
		
		public Session getSession() {
			return session;
		}
		
		public void setSession(Session session) {
			this.session = session;
		}
		
		public Destination getDestination() {
			return destination;
		}
		
		public void setDestination(Destination destination) {
			this.destination = destination;
		}
		
		public MessageProducer getMsgProducer() {
			return msgProducer;
		}
		
		public void setMsgProducer(MessageProducer msgProducer) {
			this.msgProducer = msgProducer;
		}
		
		public TopicPublisher getPublisher() {
			return publisher;
		}
		
		public void setPublisher(TopicPublisher publisher) {
			this.publisher = publisher;
		}
		
		public QueueSender getSender() {
			return sender;
		}
		
		public void setSender(QueueSender sender) {
			this.sender = sender;
		}

		public MessageConsumer getMsgConsumer() {
			return msgConsumer;
		}

		public void setMsgConsumer(MessageConsumer msgConsumer) {
			this.msgConsumer = msgConsumer;
		}

		public TopicSubscriber getSubscriber() {
			return subscriber;
		}

		public void setSubscriber(TopicSubscriber subscriber) {
			this.subscriber = subscriber;
		}

		public QueueReceiver getReceiver() {
			return receiver;
		}

		public void setReceiver(QueueReceiver receiver) {
			this.receiver = receiver;
		}

		public TopicSession getSessionTopic() {
			return sessionTopic;
		}

		public void setSessionTopic(TopicSession sessionTopic) {
			this.sessionTopic = sessionTopic;
		}

		public QueueSession getSessionQueue() {
			return sessionQueue;
		}

		public void setSessionQueue(QueueSession sessionQueue) {
			this.sessionQueue = sessionQueue;
		}

		public TopicConnection getConnectionTopic() {
			return connectionTopic;
		}

		public void setConnectionTopic(TopicConnection connectionTopic) {
			this.connectionTopic = connectionTopic;
		}

		public QueueConnection getConnectionQueue() {
			return connectionQueue;
		}

		public void setConnectionQueue(QueueConnection connectionQueue) {
			this.connectionQueue = connectionQueue;
		}
	}
	
	/**
	 * Amazon SQS connection: the SQS JMS connection, its session and queue, and a producer or a
	 * consumer.
	 */
	public class ConnectionConfigAmazonSQS extends ConnectionConfig {
		
		private Session session;
		private Queue queue;
		private SQSConnection connection;
		private MessageProducer producer;
		private MessageConsumer consumer;
		
		
		public ConnectionConfigAmazonSQS() {
			super();
		}
		
		public SQSConnection getConnection() {
			return connection;
		}

		public void setConnection(SQSConnection connection) {
			this.connection = connection;
		}

		public Session getSession() {
			return session;
		}
		
		public void setSession(Session session) {
			this.session = session;
		}
		
		public Queue getQueue() {
			return queue;
		}
		
		public void setQueue(Queue queue) {
			this.queue = queue;
		}

		public MessageProducer getProducer() {
			return producer;
		}

		public void setProducer(MessageProducer producer) {
			this.producer = producer;
		}

		public MessageConsumer getConsumer() {
			return consumer;
		}

		public void setConsumer(MessageConsumer consumer) {
			this.consumer = consumer;
		}
	}
	
	/**
	 * Per-key pool state. Each id from 1 to poolSize sits in one of three places: notConnected (no
	 * connection open), freeConnected (open and released) or busyConnected (open and held by a
	 * thread). poolSize equal to notConnected.size() therefore means nothing is open. That test is
	 * used before reconfiguring SSL and for the quick path in shutDownConnections. freeConnected
	 * starts empty; busyConnected stays null until getConnection first needs it.
	 */
	class ConfigConnectionPool {
		
		/**
		 * Set once by initPoolUtil and not changed anywhere else in this class. Comparing it with
		 * the stack size is how the class tells whether any connection is open.
		 */
		private int poolSize;
		private int jmsType;
		/**
		 * Filled from poolSize down to 1, so the first pop yields id 1. getConnection checks and
		 * pops under the stack's own monitor, while the close paths push under the class monitor.
		 */
		private Stack<Integer> notConnected;
		private ConcurrentHashMap<Integer, ConnectionConfig> freeConnected = new ConcurrentHashMap<Integer, ConnectionConfig>();
		private ConcurrentHashMap<Integer, ConnectionConfig> busyConnected;
		private UserConfig userConfig;


		public int getPoolSize() {
			return poolSize;
		}

		public void setPoolSize(int poolSize) {
			this.poolSize = poolSize;
		}

		public int getJmsType() {
			return jmsType;
		}

		public void setJmsType(int jmsType) {
			this.jmsType = jmsType;
		}

		public Stack<Integer> getNotConnected() {
			return notConnected;
		}

		public void setNotConnected(Stack<Integer> notConnected) {
			this.notConnected = notConnected;
		}

		public ConcurrentHashMap<Integer, ConnectionConfig> getFreeConnected() {
			return freeConnected;
		}

		public void setFreeConnected(
				ConcurrentHashMap<Integer, ConnectionConfig> freeConnected) {
			this.freeConnected = freeConnected;
		}

		public ConcurrentHashMap<Integer, ConnectionConfig> getBusyConnected() {
			return busyConnected;
		}
	
		public void setBusyConnected(
				ConcurrentHashMap<Integer, ConnectionConfig> busyConnected) {
			this.busyConnected = busyConnected;
		}

		public UserConfig getUserConfig() {
			return userConfig;
		}

		public void setUserConfig(UserConfig userConfig) {
			this.userConfig = userConfig;
		}
	}
	
	/**
	 * Static map from key string to pool, shared by all instances and null until the first
	 * initPool call. A lookup made before then throws. getRecordMainMap turns that into an
	 * invalid-key error and shutDownConnections into a close failure.
	 */
	static ConcurrentMap<String, ConfigConnectionPool> mainMap = null;
	/**
	 * Synchronized on the instance only. When reached through the initPool methods, the class
	 * monitor is already held, and that monitor is what keeps the check-and-create to one map
	 * across instances.
	 */
	private synchronized void initMainMap() {
		
		try {
			/* Static Variable Initialisation/Initialization */
			if(mainMap == null) {
				mainMap = new ConcurrentHashMap<String, ConfigConnectionPool>();
			}
	
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initMainMap", e);
		}
	}
	
	/**
	 * Key layout is role, "[", host:port, "[", then queue manager, channel and queue name joined
	 * with no separator, "[", user. A null user becomes "", while other nulls print as "null".
	 * Example: "P", "h1", 1414, "QM1", "CH1", "Q1", null gives "P[h1:1414[QM1CH1Q1[".
	 */
	String makeKeyIBMMQ (String role, String hostname, int port, String qmngr, 
			String channel, String queueName, String userId) {
		
		String key = "";
		
		try {
			/* Making Key Look Up Table / HashMap */	
			if(userId == null)
				userId = "";
			key = role +  '[' + hostname + ":" + port + '['+ 
			qmngr + channel + queueName +  '[' + userId;
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in makeKeyIBMMQ ", e);
		}
		
		return key;
	}
	
	/**
	 * The consumer group segment is added only when the group is non-empty. Example: "C", "h1",
	 * 9092, "t1", "g1", "u1" gives "C[h1:9092[t1[g1[u1". With group "" the result is
	 * "C[h1:9092[t1[u1", so a producer and a group-less consumer on one topic differ only by the
	 * role letter.
	 */
	String makeKeyKafka (String role, String hostname, int port, String topic, String consumerGrp, String userId) {
		
		String key = "";
		
		try {
			/* Making Key Look Up Table / HashMap */	
			if(userId == null)
				userId = "";
			// A null or empty group drops the group segment entirely, leaving the key one part
			// shorter.
			if(consumerGrp == null || consumerGrp.equals(""))
				key = role +  '[' + hostname + ":" + port + '['+ 
						topic +  '[' + userId;
			else
				key = role + '[' + hostname + ":" + port + '['
						+ topic  + '[' + consumerGrp + '[' + userId;
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in makeKeyKafka", e);
		}
		
		return key;
	}
	
	/**
	 * The topic-or-queue flag prints as "true" or "false", so one name used as a topic and as a
	 * queue makes two pools. Example: "P", "h1", 7222, true, "t1", null gives
	 * "P[h1:7222[true[t1[".
	 */
	String makeKeyTibco (String role, String hostname, int port, boolean UseTopicOrQueue, String topic, String userId) {
		
		String key = "";
		
		try {
			/* Making Key Look Up Table / HashMap */	
			if(userId == null)
				userId = "";
			key = role +  '[' + hostname + ":" + port + '['+ 
					UseTopicOrQueue + '[' + topic +  '[' + userId;
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in makeKeyTibco", e);
		}

		return key;
	}
	
	/**
	 * The region is followed directly, with no separator, by either the credentials path and
	 * profile or the user (access key id). The secret key stays out of the key, which is logged. A
	 * non-empty hostname (credentials path) takes precedence over userId. Null parts print as
	 * "null". Example: "P", "q1", type, null, "", null, "u1", "p1", "r1" gives "P[q1[" + type +
	 * "[null[r1u1[".
	 */
	String makeKeyAmazonSQS(String role, String queueName, NSApi.AmazonSQSQueueType type, 
			String groupId, String hostname, String credProf, String userId, String pwd,
			String region) {
		
		StringBuilder key = new StringBuilder();
		
		try {
			/* Making Key Look Up Table / HashMap */	
			key.append(role +  '[' + queueName + '[' + type + '[' + groupId +  '[' + region);
			if(hostname != null && !hostname.equals(""))
				key.append(hostname +  '[' + credProf +  '[');
			else if(userId != null && !userId.equals("")) 
				key.append(userId +  '[');
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in makeKeyAmazonSQS", e);
		}
		
		return  key.toString();
	}
	
	/**
	 * There is no host or user part, and a missing key path prints as "null". Example: "P", "p1",
	 * "t1", null gives "P[p1[t1[null".
	 */
	String makeKeyPubSub(String role, String project_id, String topicOrQueueName, 
			String key_path) {

		StringBuilder key = new StringBuilder();
		
		try {
			key.append(role +  '[' + project_id +  '[' + topicOrQueueName+  '[' + key_path);
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in makeKeyPubSub", e);
		}
		
		return  key.toString();
	}
	
	/**
	 * Registers the prepared pool unless the key already exists. If it does, the key comes back
	 * unchanged with no error and configConnectionPoolObj is dropped, so a second initPool call
	 * for the same key keeps the first call's size and settings. With poolSize 3 the stack ends up
	 * holding 3, 2, 1, with 1 on top. A poolSize of 0 or less leaves it empty, so every
	 * getConnection reports the pool exhausted. On an exception this method returns null, and the
	 * calling initPool method returns that null.
	 */
	public NSApi.JMSKey initPoolUtil(NSApi.JMSKey key, ConfigConnectionPool configConnectionPoolObj, String hostname, int port,
										String topicOrQueueName, String userId, String pwd, int poolSize) {
		
		try {

			initMainMap();
			
			if(mainMap.containsKey(key.getKeyMain())) {
				return key;
			}
			
			configConnectionPoolObj.setPoolSize(poolSize);
			configConnectionPoolObj.setNotConnected(new Stack<Integer>());
			// Pushed in descending order so that pop hands out 1, 2, 3 in turn.
			for(int i = configConnectionPoolObj.poolSize; i > 0; i--) {
				configConnectionPoolObj.getNotConnected().push(i);
			}

			// These values go into the new pool's UserConfig only. An existing pool was already
			// returned above and keeps its own settings.
			configConnectionPoolObj.getUserConfig().setHostname(hostname);
			configConnectionPoolObj.getUserConfig().setPort(port);
			configConnectionPoolObj.getUserConfig().setUserId(userId);
			configConnectionPoolObj.getUserConfig().setPwd(pwd);
			configConnectionPoolObj.getUserConfig().setTopicOrQueueName(topicOrQueueName);
			
			// The initPool methods hold the class monitor around the containsKey test and this
			// insert. So two threads initialising one key end up sharing a single pool.
			mainMap.putIfAbsent(key.getKeyMain(), configConnectionPoolObj);
		} catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolUtil", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}
		
		return key;
	}
	
	/**
	 * Any role other than "Producer" gives a "C" key. A null role throws inside the try, and the
	 * method then returns null. Producers are given putMsgMode 0.
	 */
	public NSApi.JMSKey initPoolIBMMQ(String role, String hostname, int port, String qmngr,
			String channel, String queueName, String userId, String pwd, int poolSize) {
		
		NSApi.JMSKey key = new NSApi.JMSKey();
		
		try {
			
			/* Making Key Look Up Table / HashMap */
			if(role.equals("Producer")) 
				key.setKeyMain(makeKeyIBMMQ("P", hostname, port, qmngr, channel, queueName, userId));
			else 
				key.setKeyMain(makeKeyIBMMQ("C", hostname, port, qmngr, channel, queueName, userId));
			
			ConfigConnectionPool configConnectionPoolObj = new ConfigConnectionPool();
			configConnectionPoolObj.setJmsType(JMSType.IBMMQ);
			configConnectionPoolObj.setUserConfig(new UserConfigIBMMQ());
			((UserConfigIBMMQ) configConnectionPoolObj.getUserConfig()).setQmngr(qmngr);
			((UserConfigIBMMQ) configConnectionPoolObj.getUserConfig()).setChannel(channel);
			if(role.equals("Producer")) 
				configConnectionPoolObj.getUserConfig().setPutMsgMode(0);
			
			// For an instance of this class, this.getClass() is the same monitor as
			// JMSConnectionPool.class, the lock that most of the other pool updates use.
			synchronized (this.getClass()) {
				key = initPoolUtil(key, configConnectionPoolObj, hostname, port, queueName, userId, pwd, poolSize);
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolIBMMQ", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}

		return key;
	}
	
	/**
	 * Producers get putMsgMode 0 and connMode 0; getConnection turns that connMode into the ack
	 * string "0". Only the exact role "Consumer" stores the group. Any other role except
	 * "Producer" gets a "C" key but no stored group, and getConnection picks consumer or producer
	 * from the stored group alone.
	 */
	public NSApi.JMSKey initPoolKafka(String role, String hostname, int port, String topic, 
			String consumerGrp, String userId, String pwd, int poolSize, String schemaRegistryUrl) {
		
		NSApi.JMSKey key = new NSApi.JMSKey();
		
		try {

			/* Making Key Look Up Table / HashMap */
			if(role.equals("Producer")) 
				key.setKeyMain(makeKeyKafka("P", hostname, port, topic, consumerGrp, userId));
			else 
				key.setKeyMain(makeKeyKafka("C", hostname, port, topic, consumerGrp, userId));
			
			ConfigConnectionPool configConnectionPoolObj = new ConfigConnectionPool();
			configConnectionPoolObj.setJmsType(JMSType.KAFKA);
			configConnectionPoolObj.setUserConfig(new UserConfigKafka());
			if(role.equals("Producer")) {
				configConnectionPoolObj.getUserConfig().setPutMsgMode(0);
				configConnectionPoolObj.getUserConfig().setConnMode(0);
			}
			((UserConfigKafka) configConnectionPoolObj.getUserConfig()).setSchemaRegistryUrl(schemaRegistryUrl);
			if(role.equals("Consumer"))
				((UserConfigKafka) configConnectionPoolObj.getUserConfig()).setConsumerGrp(consumerGrp);
			
			synchronized (this.getClass()) {
				key = initPoolUtil(key, configConnectionPoolObj, hostname, port, topic, userId, pwd, poolSize);
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolKafka", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}

		return key;
	}
	
	/**
	 * Producers start with connMode and putMsgMode 22, both passed unchanged to the Tibco Api;
	 * consumers keep 0.
	 */
	public NSApi.JMSKey initPoolTibco(String role, String hostname, int port, boolean useTopicQueue,
			String topic, String userId, String pwd, int poolSize) {
		
		NSApi.JMSKey key = new NSApi.JMSKey();
		
		try {			
			if(role.equals("Producer")) 
				key.setKeyMain(makeKeyTibco("P", hostname, port, useTopicQueue, topic, userId));
			else 
				key.setKeyMain(makeKeyTibco("C", hostname, port, useTopicQueue, topic, userId));
			
			ConfigConnectionPool configConnectionPoolObj = new ConfigConnectionPool();
			configConnectionPoolObj.setJmsType(JMSType.TIBCO);
			configConnectionPoolObj.setUserConfig(new UserConfigTibco());
			
			if(role.equals("Producer")) {
				configConnectionPoolObj.getUserConfig().setConnMode(22);
				configConnectionPoolObj.getUserConfig().setPutMsgMode(22);
			}
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setUseTopicQueue(useTopicQueue);
			
			synchronized (this.getClass()) {
				key = initPoolUtil(key, configConnectionPoolObj, hostname, port, topic, userId, pwd, poolSize);
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolTibco", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}

		return key;
	}
	
	/**
	 * The credentials file path travels in the hostname argument and becomes the pool's hostname.
	 * SSL is set true for every Amazon SQS pool, and groupId, which may be null, is stored for
	 * putMsg.
	 */
	public NSApi.JMSKey initPoolAmazonSQS(String role, String queueName, NSApi.AmazonSQSQueueType type, String groupId,
			String hostname, String credProf, String userId, String pwd, String region, int poolSize) {
		
		NSApi.JMSKey key = new NSApi.JMSKey();
		
		try {
			if(role.equals("Producer")) 
				key.setKeyMain(makeKeyAmazonSQS("P", queueName, type, groupId, hostname, credProf, 
						userId, pwd, region));
			else 
				key.setKeyMain(makeKeyAmazonSQS("C", queueName, type, groupId, hostname, credProf, 
						userId, pwd, region));
			
			ConfigConnectionPool configConnectionPoolObj = new ConfigConnectionPool();
			configConnectionPoolObj.setJmsType(JMSType.AMAZONSQS);
			configConnectionPoolObj.setUserConfig(new UserConfigAmazonSQS());
			
			if(role.equals("Producer")) {
				configConnectionPoolObj.getUserConfig().setConnMode(22);
				configConnectionPoolObj.getUserConfig().setPutMsgMode(22);
			}
			((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setQueueType(type);
			((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setGroupId(groupId);
			((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setSSL(true);
			((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setCredProf(credProf);
			((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setRegion(region);

			synchronized (this.getClass()) {
				// Amazon SQS pools store port 0. Neither their key nor their getConnection branch
				// uses a port.
				key = initPoolUtil(key, configConnectionPoolObj, hostname, 0, queueName, userId, pwd, poolSize);
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolAmazonSQS", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}

		return key;
	}
	
	/**
	 * Only the project, the topic or subscription, and the key path identify the pool. Producers
	 * get connMode 0, which selects the non-batching producer, and a connection timeout of 10 in
	 * place of the default 5.
	 */
	public NSApi.JMSKey initPoolPubSub(String role, String project_id, String topicOrQueueName, 
			String key_path, int poolSize) {
		
		NSApi.JMSKey key = new NSApi.JMSKey();
		
		try {
			
			/* Making Key Look Up Table / HashMap */
			if(role.equals("Producer")) {
				key.setKeyMain(makeKeyPubSub("P", project_id, topicOrQueueName, key_path));
			} else {
				key.setKeyMain(makeKeyPubSub("C", project_id, topicOrQueueName, key_path));
			}
			
			ConfigConnectionPool configConnectionPoolObj = new ConfigConnectionPool();
			configConnectionPoolObj.setJmsType(JMSType.PUBSUB);
			configConnectionPoolObj.setUserConfig(new UserConfigPubSub());
			((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setProject_id(project_id);
			((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setKey_path(key_path);
			if(role.equals("Producer")) {
				configConnectionPoolObj.getUserConfig().setConnMode(0);
				configConnectionPoolObj.getUserConfig().setConnTimeOut(10);
			}

			synchronized (this.getClass()) {
				// The identity lives in the UserConfigPubSub fields set above. The generic host,
				// port, user and password are stored as null and 0.
				key = initPoolUtil(key, configConnectionPoolObj, null, 0, topicOrQueueName, null, null, poolSize);
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in initPoolAmazonSQS", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADD_ENTRY_HASH_MAP_MSG + '\n' + e.toString());
			return null;
		}

		return key;
	}
	
	/**
	 * Returns the pool for key.getKeyMain(), or null. A null key returns null without any error
	 * mark, since there is nothing to write to. An unknown key gets code -2 and its key text
	 * appended to the message. functionName only labels the debug lines.
	 */
	ConfigConnectionPool getRecordMainMap(NSApi.JMSKey key, String functionName) {
		
		try {
			if (key == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, functionName, "", "", "Key is Null. Please send a valid key");
				
				return null;
			} else {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, functionName, "", "", "method called. Main key - " + key.getKeyMain() + 
							", pool id - " + key.getIdPool());
			}
			
			// The key string must match exactly, role letter and separators included, as built by
			// that broker's makeKey method.
			if(!mainMap.containsKey(key.getKeyMain())) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, functionName, "", "", "Key does not exists in Main Lookup HashMap Table");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG + " : " + key.getKeyMain());
				return null;
			}
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in getRecordMainMap", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG + " : " + key.getKeyMain() + " : " + e.toString());
			return null;
		}
		
		return mainMap.get(key.getKeyMain());
	}
	
	/**
	 * Dispatches on confName, matched exactly and case-sensitively. For the key file and CA file
	 * names, an empty jksPassword selects the variant without passwords; a null one throws and is
	 * reported as an invalid setting (-3). Any other confName is taken as a free-form Kafka
	 * property: confValue carries the property name and jksPassword its value.
	 */
	public boolean setConfKafka(NSApi.JMSKey key, String confValue, String jksPassword, String confName) {
		
		boolean retValue = false;
		
		try {
			if(confName.equals("ns_kafka_set_security_protocol")) {
				retValue = sslParamsKafkaSecurityProtocol(key, confValue);
			} else if(confName.equals("ns_kafka_set_ssl_ciphers")) {
				retValue = sslParamsKafkaCiphers(key, confValue);
			} else if(confName.equals("ns_kafka_set_ssl_keyFile")) {
				if(jksPassword.equals("")) {
					retValue = sslParamsKafkaKeyFile(key, confValue);
				} else {
					retValue = sslParamsKafkaKeyFile(key, confValue, jksPassword);
				}
			} else if(confName.equals("ns_kafka_set_ssl_certFile")) {
				retValue = sslParamsKafkaCertFile(key, confValue);
			} else if(confName.equals("ns_kafka_set_ssl_caFile")) {
				if(jksPassword.equals("")) {
					retValue = sslParamsKafkaCaFile(key, confValue);
				}else {
					retValue = sslParamsKafkaCaFile(key, confValue, jksPassword);
				}
			} else if(confName.equals("ns_kafka_set_ssl_crlFile")) {
				retValue = sslParamsKafkaCrlFile(key, confValue);
			} else {
				retValue = sslParamsKafkaNameValueConf(key, confValue, jksPassword);
			}	
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in setConfKafka", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
		}
		
		return retValue;
	}
	
	/**
	 * Allows changes only while every id is in the not-connected stack. With poolSize 3 and one
	 * connection open the stack holds 2, so this returns false and the old settings stay. Once
	 * every connection is closed again, changes are allowed. It also creates the shared kafkaApi
	 * that setKafkaConfUtil calls next.
	 */
	private boolean kafkaCheckReconfig(ConfigConnectionPool configConnectionPoolObj, String functionName) {
		
		try {
			// poolSize minus the stack size is the number of ids currently open, whether busy or
			// free.
			if(configConnectionPoolObj.poolSize != configConnectionPoolObj.getNotConnected().size()) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "kafkaCheckReconfig", "",  "", "Already Configuration Set for this Connection Pool. "
							+ "Kafka Config not set for this. Using old config only");
				
				return false;
			} else {
				
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "kafkaCheckReconfig", "", "", "No Connection active for this Connection Pool. "
						+ "Will try to set Configuration Now : " + functionName);

				synchronized(JMSConnectionPool.class) {
					if(kafkaApi == null)  {
						kafkaApi = new KafkaApi(javaNvmDebugLevel);
					}
				}
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in kafkaCheckReconfig", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Writes one property into the pool's Properties through kafkaApi and marks the pool SSL,
	 * whatever the property is. When the pool already has open connections it returns false
	 * without setting an error code, so callers see only the false result.
	 */
	private boolean setKafkaConfUtil(NSApi.JMSKey key, String confName, String confValue, String functionName) {
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setKafkaConfUtil : " + functionName);
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "setKafkaConfUtil : " + functionName, "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG + " : " + key.getKeyMain());
				return false;
			}
			
			if(kafkaCheckReconfig(configConnectionPoolObj, "setKafkaConfUtil : " + functionName) == false)
				    return false;
				

			// This Properties object is the one getConnection later hands to
			// configureKafkaConsumer or configureKafkaProducer.
			kafkaApi.setKafkaConf(((UserConfigKafka) configConnectionPoolObj.getUserConfig()).getProps(),  confName, confValue);
			configConnectionPoolObj.getUserConfig().setSSL(true);
			if(javaNvmDebugLevel > 0)
				Log.debugLog(className, "setKafkaConfUtil : " + functionName, "", "", "Kafka Config Set for this Pair - " + confName + 
						" : " + confValue);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in setKafkaConfUtil", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	private boolean sslParamsKafkaSecurityProtocol(NSApi.JMSKey key, String securityProtocol) {
		
		return setKafkaConfUtil(key, "security.protocol", securityProtocol,
				"sslParamsKafkaSecurityProtocol");
	}
	
	private boolean sslParamsKafkaCiphers(NSApi.JMSKey key, String ciphersSuites) {
		
		return setKafkaConfUtil(key, "ssl.cipher.suites", ciphersSuites,
				"sslParamsKafkaCiphers");
	}
	
	private boolean sslParamsKafkaKeyFile(NSApi.JMSKey key, String keystoreFile) {
		
		return setKafkaConfUtil(key, "ssl.keystore.location", keystoreFile,
				"sslParamsKafkaKeyFile");
	}
	
	/**
	 * One password is used for both the private key and the keystore. The keystore password is
	 * requested only when both earlier settings succeeded, because && stops at the first false.
	 */
	private boolean sslParamsKafkaKeyFile(NSApi.JMSKey key, String keystoreFile, String password) {
		
		/* Key password and keystore location are both always set */
		boolean keyPasswordSet = setKafkaConfUtil(key, "ssl.key.password", password,
				"sslParamsKafkaKeyFile");
		boolean keystoreLocationSet = setKafkaConfUtil(key, "ssl.keystore.location", keystoreFile,
				"sslParamsKafkaKeyFile");
		return keyPasswordSet && keystoreLocationSet && setKafkaConfUtil(key, "ssl.keystore.password", password,
				"sslParamsKafkaKeyFile");
	}
	
	private boolean sslParamsKafkaCertFile(NSApi.JMSKey key, String certFilePath) {
		
		return setKafkaConfUtil(key, "ssl.certificate.location", certFilePath,
				"sslParamsKafkaCertFile");
	}
	
	private boolean sslParamsKafkaCaFile(NSApi.JMSKey key, String trustStoreFile) {
		
		return setKafkaConfUtil(key, "ssl.truststore.location", trustStoreFile, "sslParamsKafkaCaFile");
	}
	
	/**
	 * The truststore password is set only when the location was set first, since && skips it after
	 * a false.
	 */
	private boolean sslParamsKafkaCaFile(NSApi.JMSKey key, String trustStoreFile, String password) {
		
		return setKafkaConfUtil(key, "ssl.truststore.location", trustStoreFile,
				"sslParamsKafkaCaFile") && setKafkaConfUtil(key, "ssl.truststore.password", password,
				"sslParamsKafkaCaFile");
	}
	
	private boolean sslParamsKafkaCrlFile(NSApi.JMSKey key, String trustStoreCrlFile) {
		
		return setKafkaConfUtil(key, "ssl.crl.location", trustStoreCrlFile,
				"sslParamsKafkaCrlFile");
	}
	
	private boolean sslParamsKafkaNameValueConf(NSApi.JMSKey key, String confName, String confValue) {
		
		return setKafkaConfUtil(key, confName, confValue,
				"sslParamsKafkaNameValueConf");
	}
	
	/**
	 * Dispatches on confName. The private key file name is only stored in keyFile and returns true
	 * without consulting the pool; the identity call later passes it along with keyFilePwd. An
	 * unknown confName returns false without an error code.
	 */
	public boolean setConfTibco(NSApi.JMSKey key, String confValue, String keyFilePwd, String confName) {
		
		boolean retValue = false;
		
		try {
			if(confName.equals("ns_tibco_set_ssl_ciphers")) {
				retValue = sslParamsTibcoCiphers(key, confValue);
			} else if(confName.equals("ns_tibco_set_ssl_pvtKeyFile")) {
				// The stored path has an effect only when a later identity call is made on this
				// same instance.
				keyFile = confValue;
				retValue = true;
			} else if(confName.equals("ns_tibco_set_ssl_trustedCA")) {
				retValue = sslParamsTibcoTrustedCA(key, confValue);
			} else if(confName.equals("ns_tibco_set_ssl_issuer")) {
				retValue = sslParamsTibcoIssuer(key, confValue);
			} else if(confName.equals("ns_tibco_set_ssl_identity")) {
				retValue = sslParamsTibcoIdentity(key, confValue, keyFile, keyFilePwd);
			}	
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in setConfTibco", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
		}
		
		return retValue;
	}
	
	/**
	 * Same rule as kafkaCheckReconfig: changes are refused once any id has left the not-connected
	 * stack. It also creates the shared tibcoApi. That one object receives the settings of every
	 * Tibco pool, while each pool keeps its own copy in UserConfigTibco.
	 */
	private boolean tibcoCheckReconfig(ConfigConnectionPool configConnectionPoolObj, String functionName) {
		
		try {
			if(configConnectionPoolObj.poolSize != configConnectionPoolObj.getNotConnected().size()) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "tibcoCheckReconfig", "",  "", "SSL Config not set for this. "
							+ "Using old config only");
				
				return false;
			} else {
				
				synchronized(JMSConnectionPool.class) {
					if(tibcoApi == null)  {
						tibcoApi = new TibcoApi(javaNvmDebugLevel);
					}
				}
				
			}
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in tibcoCheckReconfig", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * The shared tibcoApi is given the ciphers before the pool records them. If that call throws,
	 * the pool keeps its old value and SSL flag. On an exception this method sets code -12, where
	 * the other Tibco setters set -3.
	 */
	private boolean sslParamsTibcoCiphers(NSApi.JMSKey key, String ciphers) {
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "sslParamsTibcoCiphers");
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "sslParamsTibcoCiphers", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return false;
			}
			
			// A refusal returns false with no error code and leaves the shared tibcoApi untouched.
			if(tibcoCheckReconfig(configConnectionPoolObj, "sslParamsTibcoCiphers") == false)
				    return false;
				
			tibcoApi.sslParamsTibcoCiphers(ciphers);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setCiphers(ciphers);
			configConnectionPoolObj.getUserConfig().setSSL(true);
			
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in sslParamsTibcoCiphers", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_ADVANCE_CONFIG_RESET_EXISTING_POOL);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_ADVANCE_CONFIG_RESET_EXISTING_POOL_MSG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Like the cipher setter, it records the issuer on the pool and marks SSL only after the
	 * shared tibcoApi has accepted the value.
	 */
	private boolean sslParamsTibcoIssuer(NSApi.JMSKey key, String issuer) {
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "sslParamsTibcoIssuer");
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "sslParamsTibcoIssuer", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return false;
			}
			
			if(tibcoCheckReconfig(configConnectionPoolObj, "sslParamsTibcoIssuer") == false)
				    return false;
				
			tibcoApi.sslParamsTibcoIssuer(issuer);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setIssuer(issuer);
			configConnectionPoolObj.getUserConfig().setSSL(true);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in sslParamsTibcoIssuer", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same pattern for the trusted CA: the shared tibcoApi first, then the pool's copy and its SSL
	 * flag.
	 */
	private boolean sslParamsTibcoTrustedCA(NSApi.JMSKey key, String trustedCA) {
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "sslParamsTibcoTrustedCA");
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "sslParamsTibcoTrustedCA", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return false;
			}
			
			if(tibcoCheckReconfig(configConnectionPoolObj, "sslParamsTibcoTrustedCA") == false)
				    return false;
				
			tibcoApi.sslParamsTibcoTrustedCA(trustedCA);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setTrustedCA(trustedCA);
			configConnectionPoolObj.getUserConfig().setSSL(true);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in sslParamsTibcoTrustedCA", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Receives the private key file and its password from setConfTibco. Without an earlier
	 * "ns_tibco_set_ssl_pvtKeyFile" call on this instance, the file is the empty string. All three
	 * values are stored on the pool only after tibcoApi accepts them.
	 */
	private boolean sslParamsTibcoIdentity(NSApi.JMSKey key, String identity, String pvtKeyFile, String sslPwd) {
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "sslParamsTibcoIdentity");
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "sslParamsTibcoIdentity", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return false;
			}
			
			if(tibcoCheckReconfig(configConnectionPoolObj, "sslParamsTibcoIdentity") == false)
				    return false;
				
			tibcoApi.sslParamsTibcoIdentity(identity, pvtKeyFile, sslPwd);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setIdentity(identity);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setPvtKeyFile(pvtKeyFile);
			((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setSslPwd(sslPwd);
			configConnectionPoolObj.getUserConfig().setSSL(true);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in sslParamsTibcoIdentity", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_ADVANCE_CONFIG_SETTING);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_ADVANCE_SETTING_CONFIG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Applies only to producer keys, those starting with "P". For a consumer key it changes
	 * nothing but still returns true. putMsg reads the mode on every send, so connections already
	 * open are affected too.
	 */
	public boolean setPutMsgMode(NSApi.JMSKey key, int putMsgMode) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setPutMsgMode");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			// charAt(0) is the role letter that every makeKey method puts first.
			if((key.getKeyMain().charAt(0) == 'P') && (configConnectionPoolObj.getUserConfig() != null))
				configConnectionPoolObj.getUserConfig().setPutMsgMode(putMsgMode);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set PutMsgMode", e);
			return false;
		}
		
		return true;
	}

	/**
	 * Applies to both roles. getConnection reads the timeout only when opening a connection, so
	 * open connections keep theirs; for Pub/Sub it is cast to int at that point.
	 */
	public boolean setConnectionTimeOut(NSApi.JMSKey key, double connTimeOut) {	
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setConnectionTimeOut");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.getUserConfig() != null)
				configConnectionPoolObj.getUserConfig().setConnTimeOut(connTimeOut);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set connection timeout", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Applies only to consumer keys, those starting with "C". A producer key is left unchanged and
	 * true is still returned. getMsg reads the value on every call.
	 */
	public boolean setGetMsgTimeOut(NSApi.JMSKey key, double getMsgTimeOut) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setGetMessageTimeOut");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if((key.getKeyMain().charAt(0) == 'C') && (configConnectionPoolObj.getUserConfig() != null))
				configConnectionPoolObj.getUserConfig().setGetMsgTimeOut(getMsgTimeOut);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set timeout for getmessage", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Applies only to producer keys, and only the Kafka branch of putMsg reads it, on every send.
	 * A consumer key is left unchanged and true is returned.
	 */
	public boolean setPutMsgTimeOut(NSApi.JMSKey key, double putMsgTimeOut) {	
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setPutMsgTimeOut");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if((key.getKeyMain().charAt(0) == 'P') && (configConnectionPoolObj.getUserConfig() != null))
				configConnectionPoolObj.getUserConfig().setPutMsgTimeOut(putMsgTimeOut);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set timeout for putmessage", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Stored for either role and read by getConnection for new connections only. Kafka producers
	 * map it to an ack string, Pub/Sub producers batch when it is 1, and Tibco and Amazon SQS
	 * producers receive it as it is.
	 */
	public boolean SetConnMode(NSApi.JMSKey key, int connMode) {	
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "SetConnMode");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.getUserConfig() != null)
				configConnectionPoolObj.getUserConfig().setConnMode(connMode);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set connection mode", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the same key with idPool set to an id the caller now holds, or to -1 with an error
	 * code and message. A released connection is reused when there is one. Otherwise an id is
	 * popped and a new connection is opened through the broker Api, timed as transactionName when
	 * nsApiObj has a message factory. Either way the connection is stored in busyConnected with
	 * the caller's thread id, which every later call on that id checks.
	 */
	public NSApi.JMSKey getConnection(NSApi nsApiObj, NSApi.JMSKey key, String scriptDir, 
			String transactionName, char isJmsConnRelease) {	
		
		// Used only for the Tibco connect-time console line printed at debug level above 1.
		long startTime = System.currentTimeMillis();
		
		try {
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "getConnection");
			
			// An idPool of -1 marks the key as holding no id, and preConditionsCheckUtil rejects
			// it in later calls.
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "getConnection", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setIdPool(-1);
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return key;
			}
			
			// Fast path: reuse an open, released connection. No transaction is started or ended
			// here, so only newly opened connections are timed. When another thread took the last
			// released one first, a new connection is opened below.
			boolean reused = false;
			// busyConnected stays null until the first connection is opened, and nothing can be
			// released before that, so the reuse path is skipped while it is null.
			if(configConnectionPoolObj.getFreeConnected() != null && configConnectionPoolObj.getBusyConnected() != null 
					&& configConnectionPoolObj.getFreeConnected().size() > 0) {
				// The move from free to busy runs under the same monitor as releaseConnection's
				// move from busy to free. That way two threads cannot take the same released id.
				synchronized (this.getClass()) {
					Set<Integer> setOfKeysFree;
					setOfKeysFree = configConnectionPoolObj.getFreeConnected().keySet();
					// Takes whichever id the map's iterator yields first, not necessarily the
					// lowest one.
					for (int id : setOfKeysFree) {
						/* Found the Id */
						key.setIdPool(id);
						ConnectionConfig connectionConfig = configConnectionPoolObj.getFreeConnected().get(id);
						// Ownership passes to the caller, even though another thread held the
						// connection before it was released.
						connectionConfig.setThreadId(Thread.currentThread().getId());
						configConnectionPoolObj.getBusyConnected().putIfAbsent(id, connectionConfig);
						
						/* Remove from Free Connected Pool */
						configConnectionPoolObj.getFreeConnected().remove(id);
						reused = true;
						break;
					}
				}
			}
			if(!reused) {
				// Without a message factory no transaction is recorded; only a console line
				// appears, at debug level above 1.
				if(nsApiObj.messageFactory != null) {
					nsApiObj.ns_start_transaction(transactionName);
				} else {
					if(javaNvmDebugLevel > 1)
						System.out.println("Start Transaction : " + transactionName);
				}
					
				// The exhausted check and the pop are made under the stack's own monitor, so no
				// other thread takes the last id between them.
				int poolId = 0;
				synchronized (configConnectionPoolObj.getNotConnected()) {
					// An empty stack means all poolSize ids are open. With poolSize 2 and both
					// connections busy, a third call stops here with idPool -1 and code -5.
					if(configConnectionPoolObj.getNotConnected().size() <= 0) {
						if(javaNvmDebugLevel > 0)
							Log.debugLog(className, "getConnection", "", "",
								"User Given Max Pool Size Reached. Not able to give More Connections");
						key.setIdPool(-1);
						key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_POOL_FINISHED);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_POOL_FINISHED_MSG);
						// Example: the exhausted text becomes "Connectionpoolexhausted", so
						// transaction "T1" ends with status 1 under the name
						// "T1ErrorConnectionpoolexhausted".
						key.setErrtxName(ErrorMsg.NS_JMS_ERROR_CONN_POOL_FINISHED_MSG.replaceAll(" ", ""));
						if(nsApiObj.messageFactory != null) {
							if((configConnectionPoolObj.jmsType == JMSType.IBMMQ) && (key.getErrCode() > 0))  {
								nsApiObj.ns_end_transaction_as(transactionName, 1, transactionName + "Error" + key.getErrtxName() + key.getErrCode());
							} else {
								nsApiObj.ns_end_transaction_as(transactionName, 1, transactionName + "Error" + key.getErrtxName());
							}
						} else {
							if(javaNvmDebugLevel > 1)
							System.out.println("End Transaction Error : " + transactionName + "Error");
						}
						return key;
					}
					// Popped in the same block as the size check, so the stack cannot be empty
					// here.
					poolId = configConnectionPoolObj.getNotConnected().pop();
					key.setIdPool(poolId);
				}
				
				// Created lazily under the class monitor so that two first callers share one map.
				synchronized (JMSConnectionPool.class) {
					if(configConnectionPoolObj.getBusyConnected() == null)
						configConnectionPoolObj.setBusyConnected(new ConcurrentHashMap<Integer, ConnectionConfig>());
				}
				
				// Read now, so settings changed after this point affect only later connections.
				String hostname = configConnectionPoolObj.getUserConfig().getHostname();
				int port = configConnectionPoolObj.getUserConfig().getPort();
				String userId = configConnectionPoolObj.getUserConfig().getUserId();
				String pwd = configConnectionPoolObj.getUserConfig().getPwd();
				String topicOrQueueName = configConnectionPoolObj.getUserConfig().getTopicOrQueueName();
				boolean SSL = configConnectionPoolObj.getUserConfig().isSSL();
				double connTimeOut = configConnectionPoolObj.getUserConfig().getConnTimeOut();
				
				if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) { 
					synchronized (JMSConnectionPool.class) {
						if(ibmMqApi == null) {
							ibmMqApi = new IBMMqApi(javaNvmDebugLevel);
						}
					}
					String channel = ((UserConfigIBMMQ) configConnectionPoolObj.getUserConfig()).getChannel();
					String qmngr = ((UserConfigIBMMQ) configConnectionPoolObj.getUserConfig()).getQmngr();
					ConnectionConfigIBMMQ connectionConfigObjIBMMQ = ibmMqApi.configureIbmMq(key, hostname, port, userId, pwd, 
										channel , qmngr, topicOrQueueName, connTimeOut);
					// A null result from configureIbmMq is treated as a failed connect. The id
					// goes back on the stack and idPool is set to -1 before the throw. The catch
					// below then ends the transaction as an error without pushing the id a second
					// time. The Kafka, Tibco, Amazon SQS and Pub/Sub branches follow the same
					// steps.
					if(connectionConfigObjIBMMQ == null) {
						synchronized (this.getClass()) {
							configConnectionPoolObj.getNotConnected().push(poolId);
							key.setIdPool(-1);
							throw new Exception();
						}
					}
					// The owner is recorded before the connection appears in busyConnected, so no
					// caller can find it there with the default owner 0.
					connectionConfigObjIBMMQ.setThreadId(Thread.currentThread().getId());
					configConnectionPoolObj.getBusyConnected().putIfAbsent(poolId, (ConnectionConfig) connectionConfigObjIBMMQ);
				} else if (configConnectionPoolObj.jmsType == JMSType.KAFKA) {
					synchronized (JMSConnectionPool.class) {
						if(kafkaApi == null) {
							kafkaApi = new KafkaApi(javaNvmDebugLevel);
						}
					}
					String consumerGrp = ((UserConfigKafka) configConnectionPoolObj.getUserConfig()).getConsumerGrp();
					Properties props = ((UserConfigKafka) configConnectionPoolObj.getUserConfig()).getProps();
					String schemaRegistryUrl = ((UserConfigKafka) configConnectionPoolObj.getUserConfig()).getSchemaRegistryUrl();
					ConnectionConfigKafka connectionConfigObjKafka = null;
					// The stored consumer group alone picks the role: a non-empty group opens a
					// consumer, anything else a producer, whatever the key's role letter.
					if(consumerGrp != null && !consumerGrp.equals("")) {
						connectionConfigObjKafka = kafkaApi.configureKafkaConsumer(key, props, hostname, port, userId, pwd, 
								consumerGrp, topicOrQueueName, key.getIdPool(), connTimeOut, schemaRegistryUrl);
					} else {
						int connMode = configConnectionPoolObj.getUserConfig().getConnMode();
						String ack = "";
						// connMode 2 becomes "all", and any other value becomes its decimal text.
						// Producers start at 0 and get "0" unless SetConnMode changed it.
						if(connMode == 2)
							ack = "all";
						else
							ack = String.valueOf(connMode);
						connectionConfigObjKafka = kafkaApi.configureKafkaProducer(key, props, hostname, port, userId, pwd, 
								topicOrQueueName, key.getIdPool(), ack, connTimeOut, schemaRegistryUrl);
					}
					if(connectionConfigObjKafka == null) {
						synchronized (this.getClass()) {
							configConnectionPoolObj.getNotConnected().push(poolId);
							key.setIdPool(-1);
							throw new Exception();
						}
					}
					connectionConfigObjKafka.setThreadId(Thread.currentThread().getId());
					configConnectionPoolObj.getBusyConnected().putIfAbsent(poolId,  connectionConfigObjKafka);
				} else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) {
					synchronized (JMSConnectionPool.class) {
						if(tibcoApi == null) {
							tibcoApi = new TibcoApi(javaNvmDebugLevel);
						}
					}
					boolean useTopicQueue = ((UserConfigTibco) configConnectionPoolObj.getUserConfig()).isUseTopicQueue();
					long ttl = ((UserConfigTibco) configConnectionPoolObj.getUserConfig()).getTtl();					
					ConnectionConfigTibco connectionConfigObjTibco = null;
					// The key's role letter chooses producer or consumer. Only producers receive
					// connMode and ttl.
					if(key.getKeyMain().charAt(0) == 'P') {
						int connMode = configConnectionPoolObj.getUserConfig().getConnMode();
		
						connectionConfigObjTibco =  tibcoApi.configureTibcoProducer(key, hostname, port, userId, pwd, 
								useTopicQueue, topicOrQueueName, ttl, SSL, connMode, connTimeOut);
					} else {
						connectionConfigObjTibco =  tibcoApi.configureTibcoConsumer(key, hostname, port, userId, pwd, 
								useTopicQueue, topicOrQueueName, SSL, connTimeOut);
					}
					// Measured from method entry, so the time includes the key lookup and the id
					// pop as well as the connect.
					if(javaNvmDebugLevel > 1)
						System.out.println("JMS Pool Conn Time : " + (System.currentTimeMillis() - startTime));
					if(connectionConfigObjTibco == null) {
						synchronized (this.getClass()) {
							configConnectionPoolObj.getNotConnected().push(poolId);
							key.setIdPool(-1);
							throw new Exception();
						}
					}
					connectionConfigObjTibco.setThreadId(Thread.currentThread().getId());
					configConnectionPoolObj.getBusyConnected().putIfAbsent(poolId, connectionConfigObjTibco);
				} else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
					synchronized (JMSConnectionPool.class) {
						if(amazonSQSApi == null) {
							amazonSQSApi = new AmazonSQSApi(javaNvmDebugLevel);
						}
					}
					NSApi.AmazonSQSQueueType queueType = ((UserConfigAmazonSQS) 
							configConnectionPoolObj.getUserConfig()).getQueueType();
					String region = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).
							getRegion();
					String credFilePath = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).
							getHostname();
					String profileName = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).
							getCredProf();
					String accessKey = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).
							getUserId();
					String secretKey = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).
							getPwd();
					ConnectionConfigAmazonSQS connectionConfigObjAmazonSQS = null;
					// Amazon SQS also chooses by role letter; only the producer call receives
					// connMode.
					if(key.getKeyMain().charAt(0) == 'P') {
						int connMode = configConnectionPoolObj.getUserConfig().getConnMode(); 
						connectionConfigObjAmazonSQS = 
								amazonSQSApi.configureAmazonSQSProducer(key, topicOrQueueName, queueType, connMode,
										connTimeOut, credFilePath, profileName, accessKey, secretKey, region);
					} else {
						connectionConfigObjAmazonSQS = amazonSQSApi.configureAmazonSQSConsumer(key, topicOrQueueName, 
								queueType, connTimeOut, credFilePath, profileName, accessKey, secretKey, region);
					}

					if(connectionConfigObjAmazonSQS == null) {
						synchronized (this.getClass()) {
							configConnectionPoolObj.getNotConnected().push(poolId);
							key.setIdPool(-1);
							throw new Exception();
						}
					}
					connectionConfigObjAmazonSQS.setThreadId(Thread.currentThread().getId());
					configConnectionPoolObj.getBusyConnected().putIfAbsent(poolId, connectionConfigObjAmazonSQS);
				} else if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
					// Unlike the other branches, Pub/Sub keeps the class monitor through the whole
					// configure call. Pub/Sub connections are therefore opened one at a time
					// across all pools and instances, and the give-back below re-enters the same
					// monitor.
					synchronized (JMSConnectionPool.class) {
						if(pubSubApi == null) {
							pubSubApi = new PubSubApi(javaNvmDebugLevel);
						}
						
						String project_id = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getProject_id();
						String topicOrQueueName1 = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getTopicOrQueueName();
						String key_path = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getKey_path();
						// The key's role letter decides between producer and consumer.
						char keyType = key.getKeyMain().charAt(0);
						String endpoint = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getEndpoint();
						ConnectionConfigPubSub connectionConfigObjPubSub = null;
						if(keyType == 'P') {
							int connMode = configConnectionPoolObj.getUserConfig().getConnMode();
							// connMode 1 builds a batching producer from the pool's delay,
							// message-count and byte thresholds; any other value builds the plain
							// producer. connTimeOut is cast to int, so 2.5 becomes 2.
							if(connMode == 1) {
								int publishDelayThreshold = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig())
										.getPublishDelayThreshold();
								long messageCountBatchSize = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig())
										.getMessageCountBatchSize();
								long requestBytesThreshold = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig())
										.getRequestBytesThreshold();
								connectionConfigObjPubSub = pubSubApi.configurePubSubProducer(key, 
										project_id, topicOrQueueName1, key_path, connMode, (int) connTimeOut, endpoint, 
										publishDelayThreshold,
										messageCountBatchSize, requestBytesThreshold);
							} else {
								// The plain producer receives only the timeout and endpoint
								// besides the project, topic and key path.
								connectionConfigObjPubSub = pubSubApi.configurePubSubProducer(key, 
										project_id, topicOrQueueName1, key_path, (int) connTimeOut, endpoint);
							}
						} else {
							// The consumer call gets no timeout. getMsg passes getMsgTimeOut and
							// noOfMsgs on each read.
							connectionConfigObjPubSub = pubSubApi.configurePubSubConsumer(key, project_id, topicOrQueueName1, key_path, endpoint);
						}

						if(connectionConfigObjPubSub == null) {
							synchronized (this.getClass()) {
								configConnectionPoolObj.getNotConnected().push(poolId);
								key.setIdPool(-1);
								throw new Exception();
							}
						}
						connectionConfigObjPubSub.setThreadId(Thread.currentThread().getId());
						configConnectionPoolObj.getBusyConnected().putIfAbsent(poolId, connectionConfigObjPubSub);
					}
				}
				
				// Status 0 records a successful connect. Reused connections never reach this
				// point.
				if(nsApiObj.messageFactory != null) {
					nsApiObj.ns_end_transaction(transactionName, 0);
				} else {
					if(javaNvmDebugLevel > 1)
						System.out.println("End Transaction : " + transactionName);
				}				
			}
			
			// These debug lines carry the tag "getConnection Kafka" for every broker type.
			if(javaNvmDebugLevel > 0) {
				if(configConnectionPoolObj.getFreeConnected() != null)
					Log.debugLog(className, "getConnection Kafka", "",  "", "Free Pool Size : " + 
							configConnectionPoolObj.getFreeConnected().size());
				if(configConnectionPoolObj.getBusyConnected() != null)
					Log.debugLog(className, "getConnection Kafka", "",  "", "Busy Pool Size : " + 
							configConnectionPoolObj.getBusyConnected().size());
			}
			
		}catch(Throwable t) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in getConnection", t);
			// Looked up again because the pool variable from the try block is out of scope here.
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "getConnection");
			
			/* An id of -1 was already given back to the pool before the exception was thrown */
			if(key.getIdPool() != null && key.getIdPool() >= 0) {
				synchronized (this.getClass()) {
					configConnectionPoolObj.getNotConnected().push(key.getIdPool());
					key.setIdPool(-1);
				}
			}
			
			// A code left by the broker Api is kept; otherwise the code becomes -7.
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_FAIL);
			
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_FAIL_MSG + '\n' + t.toString());
			
			if(nsApiObj.messageFactory != null) {
				// Naming on failure: IBM MQ with a positive broker code appends errtxName and that
				// code. Kafka with the key's timeout flag set ends as transactionName +
				// "TimeoutError". Every other case appends errtxName to transactionName + "Error".
				if((configConnectionPoolObj.jmsType == JMSType.IBMMQ) && (key.getErrCode() > 0)) 
					nsApiObj.ns_end_transaction_as(transactionName, 1, transactionName + "Error" + key.getErrtxName() + key.getErrCode());
				else if((configConnectionPoolObj.jmsType == JMSType.KAFKA) && (key.getTimeout()) )
					nsApiObj.ns_end_transaction_as(transactionName, 1, transactionName + "TimeoutError");
				else 
					nsApiObj.ns_end_transaction_as(transactionName, 1, transactionName + "Error" + key.getErrtxName());
			} else {
				if(javaNvmDebugLevel > 1)
					System.out.println("End Transaction Error : " + transactionName + "Error");
			}
		}
		
		return key;
	}
	
	/**
	 * Rejects a negative id before looking up the key. Every caller then overwrites the code it
	 * sets with -11, so an unknown key is also reported as -11, while the message buffer keeps
	 * both texts.
	 */
	private ConfigConnectionPool preConditionsCheckUtil(NSApi.JMSKey key, String functionName) {
		
		if(key.getIdPool() < 0) {
			if(javaNvmDebugLevel > 0)
				Log.debugLog(className, functionName, "", "", "Pool id is less than 0 which is invalid. There might be some corruption");
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
			return null;
		}
		
		/* Get the record from main HashMap Table */
		ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, functionName);
		
		/* If record does not exist */
		if(configConnectionPoolObj == null) {
			if(javaNvmDebugLevel > 0)
				Log.debugLog(className, functionName, "", "", "record does not exist for this key in Main Lookup Table / HashMap");
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
			return null;
		}
		
		return configConnectionPoolObj;
	}
	
	/**
	 * Matches case-insensitively, with or without the "NS_" prefix, and "NS_TIBCO_STRING" also
	 * maps to the string type. Example: "integer" and "NS_Integer" both give NS_INTEGER. An
	 * unknown name gives -1, and a null one throws.
	 */
	private int msgTypeUtil(String type) {
		if(type.equalsIgnoreCase("NS_BOOLEAN") || type.equalsIgnoreCase("BOOLEAN"))
			return NSApi.Macro.NS_BOOLEAN;
		else if(type.equalsIgnoreCase("NS_DOUBLE") || type.equalsIgnoreCase("DOUBLE"))
			return NSApi.Macro.NS_DOUBLE;
		else if(type.equalsIgnoreCase("NS_FLOAT") || type.equalsIgnoreCase("FLOAT"))
			return NSApi.Macro.NS_FLOAT;
		else if(type.equalsIgnoreCase("NS_INTEGER") || type.equalsIgnoreCase("INTEGER"))
			return NSApi.Macro.NS_INTEGER;
		else if(type.equalsIgnoreCase("NS_LONG") || type.equalsIgnoreCase("LONG"))
			return NSApi.Macro.NS_LONG;
		else if(type.equalsIgnoreCase("NS_SHORT") || type.equalsIgnoreCase("SHORT"))
			return NSApi.Macro.NS_SHORT;
		else if(type.equalsIgnoreCase("NS_STRING") || type.equalsIgnoreCase("STRING") || type.equalsIgnoreCase("NS_TIBCO_STRING"))
			return NSApi.Macro.NS_STRING;
		else if(type.equalsIgnoreCase("NS_BYTE") || type.equalsIgnoreCase("BYTE"))
			return NSApi.Macro.NS_BYTE;
		else if(type.equalsIgnoreCase("NS_OBJECT") || type.equalsIgnoreCase("OBJECT"))
			return NSApi.Macro.NS_OBJECT;
			
		return -1;
	}
	
	/**
	 * Sets one header on a busy connection. Kafka takes the value as it is. Tibco and Amazon SQS
	 * first need a type name that msgTypeUtil recognises. Pub/Sub casts the value to String, so a
	 * non-String value throws and is reported as -16. An id found only in the free map gives -14,
	 * and one in neither map gives -13.
	 */
	public boolean setMsgHeader(NSApi.JMSKey key, String msgHdrName, Object msgHdrValue, String type) {	
		
		ConnectionConfig connectionConfigObj;
		boolean retStatus = false;
		try {
			// Appended before any check, so the header appears in the next saved Kafka or Tibco
			// put response even if this call fails.
			StoreMessageHeader.append(msgHdrName+": "+msgHdrValue+"\n");
			ConfigConnectionPool configConnectionPoolObj = preConditionsCheckUtil(key, "setMsgHeader");
			
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			// Only the busy map counts for setting a header. The free map is consulted just to
			// choose the error.
			connectionConfigObj = configConnectionPoolObj.getBusyConnected().get(key.getIdPool());
			
			if(connectionConfigObj == null) {
				
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "setMsgHeader", "", "", "Pool Id is not active. Unable to Set Message Header");
				
				connectionConfigObj = configConnectionPoolObj.getFreeConnected().get(key.getIdPool());
				
				if(connectionConfigObj == null) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "setMsgHeader", "", "", "Pool Id is not even in free Pool. " + 
								"Pls check may be connection is closed");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_RELEASE_CLOSED_CONNECTION);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_RELEASE_CLOSED_CONNECTION_MSG);
					return false;
				} else {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "setMsgHeader", "", "", "Pool Id is in free Pool. " + 
								"Pls check may be connection got released");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_RELEASE_ALREADY_RELEASED_CONNECTION);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_RELEASE_ALREADY_RELEASED_CONNECTION_MSG);
					return false;
				}	
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.KAFKA) {
				
				// Kafka receives the raw value with no type check.
				retStatus = kafkaApi.setMsgHeader(key, (ConnectionConfigKafka) connectionConfigObj, 
						msgHdrName, msgHdrValue);
				
			} else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) {
				
				// An unrecognised type name stops the call with -15 before the Tibco Api is
				// reached.
				int value_type = msgTypeUtil(type);
				
				if(value_type < 0) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "setMsgHeader", "", "", "Value Type is improper. Pls check & correct. It should be like : NS_BOOLEAN, NS_INTEGER, "
								+ "NS_STRING, etc ..");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID_MSG);
					return false;
				}
				
				retStatus = tibcoApi.setMsgHeader(key, (ConnectionConfigTibco) connectionConfigObj, 
						msgHdrName, msgHdrValue, value_type);
				
			} else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
				
				int value_type = msgTypeUtil(type);
				
				if(value_type < 0) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "setMsgHeader", "", "", "Value Type is improper. Pls check & correct. It should be like : NS_BOOLEAN, NS_INTEGER, "
								+ "NS_STRING, etc ..");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_MSG_HEADER_VALUE_TYPE_INVALID_MSG);
					return false;
				}
				
				retStatus = amazonSQSApi.setMsgHeader(key, (ConnectionConfigAmazonSQS) connectionConfigObj, 
						msgHdrName, msgHdrValue, value_type);
				
			} else if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
				
				retStatus = pubSubApi.setMsgHeader(key, (ConnectionConfigPubSub) connectionConfigObj, 
						msgHdrName, (String) msgHdrValue);
				
			}
			
			// A code left by the broker Api is kept; otherwise the code becomes -16.
			if(retStatus == false) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "setMsgHeader", "", "", "Failed to set Message Header. Pls check connection config or Queue / Topic Configuration");
				
				if(key.getErrCode() == 0)
					key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL_MSG);
				return false;
			}
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in setMsgHeader", e);
			
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL);
			
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_SET_MSG_HEADER_FAIL_MSG + "\n" + e.toString());
			return false;
		}	
		
		return true;
	}
	
	/**
	 * Stored for Tibco and Amazon SQS pools only; other types return true with nothing changed.
	 * putMsg reads it on every send, so it applies to open connections at once.
	 */
	public boolean setJmsTimeStamp(NSApi.JMSKey key, boolean timeStamp) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setJmsTimeStamp");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.TIBCO)
				((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setTimeStamp(timeStamp);
			else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS)
				((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setTimeStamp(timeStamp);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set JmsTimeStamp for putmessage", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same rule as setJmsTimeStamp: Tibco and Amazon SQS only, and putMsg reads it on each send.
	 */
	public boolean setMsgId(NSApi.JMSKey key, String msgId) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setMsgId");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.TIBCO)
				((UserConfigTibco) configConnectionPoolObj.getUserConfig()).setMsgId(msgId);
			else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS)
				((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).setMsgId(msgId);
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set MessageId for putmessage", e);
			return false;
		}
		
		return true;
	}

	/**
	 * Pub/Sub only; other types return false. getConnection reads the endpoint when it opens a
	 * connection, and getAsyncPubSubMsg reads it on every call.
	 */
	public boolean setendpoint(NSApi.JMSKey key, String endpoint) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setMsgId");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.PUBSUB)
				((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setEndpoint(endpoint);
			else
				return false;
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set MessageId for putmessage", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Pub/Sub only, and each value replaces the stored one only when it is positive. Example: (0,
	 * 10000, 50) keeps the batch size at 100 and sets 10000 bytes and a delay of 50. They are read
	 * only when a producer with connMode 1 is opened, so open connections keep the old values.
	 */
	public boolean setBatchSetting(NSApi.JMSKey key, long messageCountBatchSize, long requestBytesThreshold, 
			int publishDelayThreshold) {

		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setBatchSetting");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
				if(publishDelayThreshold > 0)
					((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setPublishDelayThreshold(publishDelayThreshold);
				if(messageCountBatchSize > 0)
					((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setMessageCountBatchSize(messageCountBatchSize);
				if(requestBytesThreshold > 0)
					((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setRequestBytesThreshold(requestBytesThreshold);
			}
			else
				return false;
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set batchsettings for PubSub", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the received messages, or null for an unknown key, a pool of another broker type or
	 * an exception.
	 */
	public List<String> getAsyncPubSubMsg(NSApi.JMSKey key, int noOfMsgs) {

		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "getAsyncPubSubMsg");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return null;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
				String project_id = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getProject_id();
				String topicOrQueueName = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getTopicOrQueueName();
				String key_path = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getKey_path();
				// A new PubSubApi is created for each call rather than using the shared one. No
				// pool id or connection is needed; only the pool's project, topic, key path and
				// endpoint are used.
				String endpoint = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getEndpoint();
				return new PubSubApi(javaNvmDebugLevel).getAsyncMsg(key, project_id, topicOrQueueName, key_path, noOfMsgs, endpoint);
			}
			else
				return null;
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "getAsyncPubSubMsg", "", "", "unable to get Async msgs for PubSub", e);
			return null;
		}
	}

	/**
	 * Pub/Sub only. A non-positive count is ignored, but true is still returned. getMsg reads the
	 * count on every call.
	 */
	public boolean setNumOfMsgs(NSApi.JMSKey key, int noOfMsgs) {
		
		try {
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "setNumOfMsgs");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}
			
			if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
				if(noOfMsgs > 0)
					((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).setNoOfMsgs(noOfMsgs);
			}
			else
				return false;
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "", "", "", "unable to set number of msgs for PubSub", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Sends without a record key; only the Kafka path uses keyMsg.
	 */
	public boolean putMsg(NSApi nsApiObj, NSApi.JMSKey key, Object msg, String msgOrFile) {
		
		return putMsg(nsApiObj, key, msg, msgOrFile, null);
	}
	
	/**
	 * Sends one message through the id held in key. The id must be busy and owned by the calling
	 * thread. After a failed send, some failure kinds close the connection, and false is returned
	 * with a code and message on the key. With response saving on, IBM MQ, Kafka and Tibco
	 * successes are written out with destination, host and message.
	 */
	public boolean putMsg(NSApi objNsApi, NSApi.JMSKey key, Object msg, String msgOrFile, String keyMsg) {
		
		boolean retStatus = false;
		String prodConsoleLog = "";
		String configType = "";
		try {
			ConfigConnectionPool configConnectionPoolObj = preConditionsCheckUtil(key, "putMsg");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				NSApi.jmsDebugTrace.debugLog(objNsApi, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error=" + 
						ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			}

			// Label used in trace lines and passed to saveResponse as the broker type.
			if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) 
				configType = "IBMMQ";
			else if(configConnectionPoolObj.jmsType == JMSType.KAFKA) 
				configType = "KAFKA";
			else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) 
				configType = "TIBCO";
			else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) 
				configType = "AMAZONSQS";
			else if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) 
				configType = "PUBSUB";

			ConnectionConfig connectionConfigObj = configConnectionPoolObj.getBusyConnected().get(key.getIdPool());
			
			if(connectionConfigObj == null) {		
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "putMsg", "", "", "Pool Id is not active. Unable to Put message");
					
				// Tells a released id (-17, still open in the free map) apart from one that is not
				// open at all (-18).
				if(configConnectionPoolObj.getFreeConnected().get(key.getIdPool()) == null) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "putMsg", "", "", "Pool Id is not even in free Pool. Pls check may be connection is closed");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					NSApi.jmsDebugTrace.debugLog(objNsApi, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
							ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return false;
				} else {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "putMsg", "", "", "Pool Id is in free Pool. Pls check may be connection got released");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_INACTIVE);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_INACTIVE_MSG);
					NSApi.jmsDebugTrace.debugLog(objNsApi, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
							ErrorMsg.NS_JMS_ERROR_CONNECTION_INACTIVE_MSG);
					return false;
				}	
			}
			
			// Only the thread recorded by getConnection may use the id. Another thread holding the
			// same key gets -20.
			if(connectionConfigObj.getThreadId() != Thread.currentThread().getId()) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
				NSApi.jmsDebugTrace.debugLog(objNsApi, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
						ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
				return false;
			}
			
			// Read on each send, so setPutMsgMode affects connections already open.
			int putMsgMode = configConnectionPoolObj.getUserConfig().getPutMsgMode();
			
			if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
				NSApi.jmsDebugTrace.debugLog(objNsApi, "IBMMQ-" + "Pool id: " + key.getIdPool() + ", Putting message to queue: " + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				// The IBM MQ path casts the message to String. Any other type throws and ends as a
				// put failure (-9).
				retStatus = ibmMqApi.putMsg(key, (ConnectionConfigIBMMQ) connectionConfigObj, (String) msg, putMsgMode);
				if(retStatus == true) {
					if(NSApi.jmsDebugTrace.isResRepEnable) {
						prodConsoleLog = "Queue :" + configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
								configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() + "\n" +
								"put Msg: " + msg + "\n\n";
						// true marks the saved text as a put response.
						String pathAndFileName = NSApi.jmsDebugTrace.saveResponse(objNsApi, prodConsoleLog, configType, true);
						NSApi.jmsDebugTrace.debugLog(objNsApi, "IBMMQ-" + "Pool id: " + key.getIdPool() + ", Put message is in '" + pathAndFileName + "'");
					}
					NSApi.jmsDebugTrace.debugLog(objNsApi, "IBMMQ-" + "Pool id: " + key.getIdPool() + ", Message was put successfully");
				}
			} else if(configConnectionPoolObj.jmsType == JMSType.KAFKA) {
				double putMsgTimeOut = configConnectionPoolObj.getUserConfig().getPutMsgTimeOut();
				NSApi.jmsDebugTrace.debugLog(objNsApi, "KAFKA-" + "Pool id: " + key.getIdPool() + ", Putting message to topic: " + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				// Only Kafka gets a send timeout and the optional record key.
				retStatus = kafkaApi.putMsg(key, (ConnectionConfigKafka) connectionConfigObj, keyMsg, msg, putMsgMode, putMsgTimeOut);
				if(retStatus == true) {
					if(NSApi.jmsDebugTrace.isResRepEnable) {
						// The header lines gathered by setMsgHeader are written first, then the
						// buffer is cleared.
						prodConsoleLog = (keyMsg != null ? "Key :" + keyMsg + "\n" : "") + 
										StoreMessageHeader.toString() + "Topic :" + 
										configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
										configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() 
										+ "\n" + "put Msg: " + msg + "\n\n";
						StoreMessageHeader.setLength(0);
						String pathAndFileName = NSApi.jmsDebugTrace.saveResponse(objNsApi, prodConsoleLog, configType, true);
						NSApi.jmsDebugTrace.debugLog(objNsApi, "KAFKA-" + "Pool id: " + key.getIdPool() + ", Put message is in '" + pathAndFileName + "'");
					}
					NSApi.jmsDebugTrace.debugLog(objNsApi, "KAFKA-" + "Pool id: " + key.getIdPool() + ", Message was put successfully");
				}
			} else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) {
				NSApi.jmsDebugTrace.debugLog(objNsApi, "TIBCO-" + "Pool id: " + key.getIdPool() + ", Putting message to " + (((UserConfigTibco) 
						configConnectionPoolObj.getUserConfig()).isUseTopicQueue() ? "Topic" : "Queue") + ":" + configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				// The value type name comes from msgOrFile. Unlike in setMsgHeader, an unknown
				// name is passed on as -1 rather than rejected here.
				int value_type = msgTypeUtil(msgOrFile);
				String msgId = ((UserConfigTibco) configConnectionPoolObj.getUserConfig()).getMsgId();
				boolean timeStamp = ((UserConfigTibco) configConnectionPoolObj.getUserConfig()).isTimeStamp();
				retStatus = tibcoApi.putMsg(key, (ConnectionConfigTibco) connectionConfigObj, msg, value_type, 
						putMsgMode, timeStamp, msgId);
				if(retStatus == true) {
					if(NSApi.jmsDebugTrace.isResRepEnable) {
						prodConsoleLog = StoreMessageHeader.toString() + (((UserConfigTibco) 
								configConnectionPoolObj.getUserConfig()).isUseTopicQueue() ? "Topic" : "Queue") + ":" + 
								configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
								configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() 
								+ "\n" + "put Msg: " + msg + "\n\n";
						StoreMessageHeader.setLength(0);
						String pathAndFileName = NSApi.jmsDebugTrace.saveResponse(objNsApi, prodConsoleLog, configType, true);
						NSApi.jmsDebugTrace.debugLog(objNsApi, "TIBCO-" + "Pool id: " + key.getIdPool() + ", Put message is in '" + pathAndFileName + "'");
					}
					NSApi.jmsDebugTrace.debugLog(objNsApi, "TIBCO-" + "Pool id: " + key.getIdPool() + ", Message was put successfully");
				}
			} else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
				
				NSApi.jmsDebugTrace.debugLog(objNsApi, configType + "-" + "Pool id: " + key.getIdPool() + ", Putting message to queue:" + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				int value_type = msgTypeUtil(msgOrFile);
				NSApi.AmazonSQSQueueType queueType = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).getQueueType();
				String groupId = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).getGroupId();
				String msgId = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).getMsgId();
				boolean timeStamp = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).isTimeStamp();
				
				// Queue type, group id, message id and timestamp flag go with every send.
				retStatus = amazonSQSApi.putMsg(key, (ConnectionConfigAmazonSQS) connectionConfigObj, msg, queueType, groupId, value_type, timeStamp, msgId, putMsgMode);
				if(retStatus == true) {
					NSApi.jmsDebugTrace.debugLog(objNsApi, "AMAZONSQS-" + "Pool id: " + key.getIdPool() + ", Message was put successfully");
				}
			} else if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
					
				NSApi.jmsDebugTrace.debugLog(objNsApi, configType + "-" + "Pool id: " + key.getIdPool() + ", Putting message to queue:" + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());

				// Pub/Sub receives neither the put mode nor a timeout here.
				retStatus = pubSubApi.putMsg(key, (ConnectionConfigPubSub) connectionConfigObj, msg);
					
				if(retStatus == true) {
					NSApi.jmsDebugTrace.debugLog(objNsApi, "PUBSUB-" + "Pool id: " + key.getIdPool() + ", Message was put successfully");
				}
			}
			
			if(retStatus == false) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "putMsg", "", "", "Failed to produce Message. Pls check connection config or Queue Configuration");
				
				// Decides whether the connection is kept after a failed send. "MQException" closes
				// it unless the key's code is 2053. Timeout, execution and illegal-state failures
				// close it, as does an error buffer whose whole text is "Connection has been
				// terminated by the server". closeConnection puts the id back on the stack, so the
				// caller's id no longer names an open connection.
				if (connectionConfigObj.getErr() != null) {
					if((connectionConfigObj.getErr().equals("MQException")) && (key.getErrCode() != 2053))
						closeConnection(key);
					else if(connectionConfigObj.getErr().equals("TimeoutException") 
							||  connectionConfigObj.getErr().equals("ExecutionException"))
						closeConnection(key);
					else if(connectionConfigObj.getErr().equals("IllegalStateException"))
						closeConnection(key);
					else if(key.getErrMsg().toString().equals("Connection has been terminated by the server"))
						closeConnection(key);
				}
				// A code from the broker Api or from closeConnection is kept; otherwise the code
				// becomes -9.
				if(key.getErrCode() == 0)
					key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL_MSG);
				NSApi.jmsDebugTrace.debugLog(objNsApi, configType + "-" + "Error in putting message, Pool id: " + key.getIdPool() + 
									" . Error=" + ErrorMsg.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL_MSG);
				return false;
			}
		} catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in putMsg Producer", e);
			
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL);
			
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL_MSG + '\n' + e.toString());
			NSApi.jmsDebugTrace.debugLog(objNsApi, configType + "-" + "Error in putting message, Pool id: " + key.getIdPool() + 
							" . Error=" + ErrorMsg.NS_JMS_ERROR_LIB_ERR_PUT_MSG_FAIL_MSG);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reads through the id held in key and returns the result, or null. The busy, free and owner
	 * checks are the same as in putMsg. A failed read can close the connection under the same
	 * rules, except that the IBM MQ code that keeps it open is 2033.
	 */
	public Object getMsg(NSApi nsApiObj, NSApi.JMSKey key) {

		Object msg = null;
		String prodConsoleLog = null;
		String configType = "";
		try {
			ConfigConnectionPool configConnectionPoolObj = preConditionsCheckUtil(key, "getMsg");
			if(configConnectionPoolObj == null) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				if(javaNvmDebugLevel > 2)
					System.out.println("value seems Null : " + configConnectionPoolObj);
				NSApi.jmsDebugTrace.debugLog(nsApiObj, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return null;
			}

			if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) 
				configType = "IBMMQ";
			else if(configConnectionPoolObj.jmsType == JMSType.KAFKA) 
				configType = "KAFKA";
			else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) 
				configType = "TIBCO";
			else if(configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) 
				configType = "AMAZONSQS";
			else if(configConnectionPoolObj.jmsType == JMSType.PUBSUB) 
				configType = "PUBSUB";

			// Only a busy id can read; the free map is looked at just to choose the error.
			ConnectionConfig connectionConfigObj = configConnectionPoolObj.getBusyConnected().get(key.getIdPool());
			
			if(connectionConfigObj == null) {		
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "getMsg", "", "", "Pool Id is not active. Unable to Put message");
				if(configConnectionPoolObj.getFreeConnected() == null) {
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					NSApi.jmsDebugTrace.debugLog(nsApiObj, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " 
																					+ ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return null;
				}
				
				if(configConnectionPoolObj.getFreeConnected().get(key.getIdPool()) == null) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "getMsg", "", "", "Pool Id is not even in free Pool. Pls check may be connection is closed");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					NSApi.jmsDebugTrace.debugLog(nsApiObj, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
							ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return null;
				} else {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "getMsg", "", "", "Pool Id is in free Pool. Pls check may be connection got released");
					
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_INACTIVE);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_INACTIVE_MSG);
					
					NSApi.jmsDebugTrace.debugLog(nsApiObj, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
							ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return null;
				}	
			}
			
			if(connectionConfigObj.getThreadId() != Thread.currentThread().getId()) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
				NSApi.jmsDebugTrace.debugLog(nsApiObj, "CONN POOL-" + "Error in connection pool, Pool id:" + key.getIdPool() + ". Error : " + 
						ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
				return null;
			}
			
			// Read per call, so setGetMsgTimeOut affects open connections.
			double getMsgTimeOut = configConnectionPoolObj.getUserConfig().getGetMsgTimeOut();
			
			if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
				NSApi.jmsDebugTrace.debugLog(nsApiObj, "IBMMQ-" + "Pool id: " + key.getIdPool() + ", Getting message to queue: " + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				msg = ibmMqApi.getMsg(key, (ConnectionConfigIBMMQ) connectionConfigObj, getMsgTimeOut);
			} else if(configConnectionPoolObj.jmsType == JMSType.KAFKA) {
				NSApi.jmsDebugTrace.debugLog(nsApiObj, "KAFKA-" + "Pool id: " + key.getIdPool() + ", Getting message to queue to topic: " + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				msg = kafkaApi.getMsg(key, (ConnectionConfigKafka) connectionConfigObj, getMsgTimeOut);
			} else if(configConnectionPoolObj.jmsType == JMSType.TIBCO) {
				NSApi.jmsDebugTrace.debugLog(nsApiObj, "TIBCO-" + "Pool id: " + key.getIdPool() + ", Getting message to " + (((UserConfigTibco) 
						configConnectionPoolObj.getUserConfig()).isUseTopicQueue() ? "Topic" : "Queue") + ":" + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				msg = tibcoApi.getMsg(key, (ConnectionConfigTibco) connectionConfigObj, getMsgTimeOut);
			} else if (configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
				NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Pool id: " + key.getIdPool() + ", Getting message to queue:" + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				
				NSApi.AmazonSQSQueueType queueType = ((UserConfigAmazonSQS) configConnectionPoolObj.getUserConfig()).getQueueType();
				
				msg = amazonSQSApi.getMsg(key, (ConnectionConfigAmazonSQS) connectionConfigObj, getMsgTimeOut, queueType);
			} else if (configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
				NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Pool id: " + key.getIdPool() + ", Getting message to queue:" + 
						configConnectionPoolObj.getUserConfig().getTopicOrQueueName());
				
				// The number of messages requested per read comes from setNumOfMsgs and defaults
				// to 1.
				int noOfMsgs = ((UserConfigPubSub) configConnectionPoolObj.getUserConfig()).getNoOfMsgs();
				
				msg = pubSubApi.getMsg(key, (ConnectionConfigPubSub) connectionConfigObj, getMsgTimeOut, noOfMsgs);
			}
			
			// An empty string counts as no message, just like null.
			if( msg == null || msg.equals("") ) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "getMsg", "", "", "Failed to Get Message. Pls check connection config or Queue / Topic Configuration");
				 
				if (connectionConfigObj.getErr() != null) {
					// Same close rules as putMsg, with 2033 as the IBM MQ code that keeps the
					// connection open.
					if((connectionConfigObj.getErr().equals("MQException")) && (key.getErrCode() != 2033)) 
						closeConnection(key);
					else if(connectionConfigObj.getErr().equals("TimeoutException") 
							||  connectionConfigObj.getErr().equals("ExecutionException"))
						closeConnection(key);
					else if(connectionConfigObj.getErr().equals("IllegalStateException"))
						closeConnection(key);
					else if(key.getErrMsg().toString().equals("Connection has been terminated by the server"))
						closeConnection(key);
				}
				
				// With no error text, the read returned nothing but did not fail. null is returned
				// with the code left as it was, so a caller can tell an empty read from a failure
				// by the empty buffer.
				if(key.getErrMsg().length() <= 0) {
					NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Error in Getting message, Pool id: " + key.getIdPool() + 
											" . Error=" + "Message is NULL");
					return null;
				}
				// Otherwise a broker code is kept, or -10 is set.
				if(key.getErrCode() == 0)
					key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL);
				
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL_MSG);
				if(javaNvmDebugLevel > 1)
					System.out.println("msg : " + msg);

				NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Error in Getting message, Pool id: " + key.getIdPool() + 
						" . Error=" + ErrorMsg.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL_MSG);
				return null;
			}
			// The Kafka response omits the "get Msg: " label, and Tibco names the destination
			// Topic or Queue. Every other type uses "Queue :".
			if(NSApi.jmsDebugTrace.isResRepEnable) {
				prodConsoleLog = "";
				if(configType.equals("TIBCO")) {
					prodConsoleLog = (((UserConfigTibco) configConnectionPoolObj.getUserConfig()).isUseTopicQueue() ? "Topic" : "Queue") +
							":" + configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
							configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() 
							+ "\n" + "get Msg: " + msg + "\n\n";
				} else if(configType.equals("KAFKA")) {
					prodConsoleLog = "Topic :" + configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
							configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() 
							+ "\n" + msg + "\n\n";
				} else {
					prodConsoleLog = "Queue :" + configConnectionPoolObj.getUserConfig().getTopicOrQueueName() + "\nHostName=" + 
							configConnectionPoolObj.getUserConfig().getHostname() + ":" + configConnectionPoolObj.getUserConfig().getPort() + "\n" +
							"get Msg: " + msg + "\n\n";
				}
				// false marks the saved text as a get response.
				String pathAndFileName = NSApi.jmsDebugTrace.saveResponse(nsApiObj, prodConsoleLog, configType, false);
				NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Pool id: " + key.getIdPool() + ", Get message is in '" + pathAndFileName + "'");
			}

			NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Pool id: " + key.getIdPool() + ", Message was get successfully");
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in getMsg Consumer", e);
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL_MSG + '\n' + e.toString());
			if(javaNvmDebugLevel > 1)
				System.out.println("Exception : " + e.toString());

			NSApi.jmsDebugTrace.debugLog(nsApiObj, configType + "-" + "Error in Getting message, Pool id: " + key.getIdPool() + 
					" . Error=" + ErrorMsg.NS_JMS_ERROR_LIB_ERR_GET_MSG_FAIL_MSG);
			return null;
		}
		
		return msg;
	}
	
	/**
	 * Moves a busy id owned by the calling thread into the free map, leaving the connection open
	 * for getConnection to reuse. An id already in the free map gives -17, one in neither map -18,
	 * and one owned by another thread -20. A null busy map means nothing was ever opened; it
	 * returns false without a code.
	 */
	public boolean releaseConnection(NSApi.JMSKey key) {	
		
		ConfigConnectionPool configConnectionPoolObj = preConditionsCheckUtil(key, "releaseConnection");
		if(configConnectionPoolObj == null) {
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
			return false;
		}
		
		try {
			if(configConnectionPoolObj.getBusyConnected() == null)
				return false;
			
			if(!configConnectionPoolObj.getBusyConnected().containsKey(key.getIdPool())) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "releaseConnection", "", "", "Busy Pool Id does not exist. How can we release it");
				
				if(configConnectionPoolObj.getFreeConnected() == null)
					return false;
				
				if(!configConnectionPoolObj.getFreeConnected().containsKey(key.getIdPool())) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "releaseConnection", "", "", "Free Pool Id does not exist. There it some problem with pool id or connection state");
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return false;
				}
				
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "releaseConnection", "", "", "Pool Id exists in Free Pool. It means its already been released."
							+ "Pls check flow");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_INACTIVE);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_INACTIVE_MSG);
				return false;
			}
			
			// Only the thread that got the id from getConnection may release it.
			if(configConnectionPoolObj.getBusyConnected().get(key.getIdPool()).getThreadId() != Thread.currentThread().getId()) {
				key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
				return false;
			}
			
			synchronized (this.getClass()) {
				if(configConnectionPoolObj.getFreeConnected() == null)
					configConnectionPoolObj.setFreeConnected(new ConcurrentHashMap<Integer, ConnectionConfig>());
			}
			
			// The add and the remove share one block under the monitor that getConnection's reuse
			// step also holds. So the reuse step never sees the id in both maps or in neither.
			synchronized (this.getClass()) {
				/* Add to Main Config Record Free Pool */
				configConnectionPoolObj.getFreeConnected().putIfAbsent(key.getIdPool(), 
									configConnectionPoolObj.getBusyConnected().get(key.getIdPool()));
				/* Remove from Busy Pool */
				configConnectionPoolObj.getBusyConnected().remove(key.getIdPool());
			}
			
			if(javaNvmDebugLevel > 0) {
				if(configConnectionPoolObj.getFreeConnected() != null)
					Log.debugLog(className, "releaseConnection Kafka", "",  "", "Free Pool Size : " + 
							configConnectionPoolObj.getFreeConnected().size());
				if(configConnectionPoolObj.getBusyConnected() != null)
					Log.debugLog(className, "releaseConnection Kafka", "",  "", "Busy Pool Size : " + 
						configConnectionPoolObj.getBusyConnected().size());
			}
			
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in releaseConnection", e);
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Closes the connection behind the id, from either map, and returns the id to the
	 * not-connected stack. The calling thread must be the recorded owner, even for a released
	 * connection, where that is the thread that last held it. An id in neither map gives -18, and
	 * one in both gives -11.
	 */
	public boolean closeConnection(NSApi.JMSKey key) {
		
		ConnectionConfig connectionConfigObj;
		
		ConfigConnectionPool configConnectionPoolObj = preConditionsCheckUtil(key, "closeConnection");
		if(configConnectionPoolObj == null) {
			key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
			return false;
		}
		
		try {
			boolean isFreeContain = false, isBusyContain = false;
			
			if(configConnectionPoolObj.getFreeConnected() != null)
				isFreeContain = configConnectionPoolObj.getFreeConnected().containsKey(key.getIdPool());
			if(configConnectionPoolObj.getBusyConnected() != null)
				isBusyContain = configConnectionPoolObj.getBusyConnected().containsKey(key.getIdPool());
			
			if( isFreeContain == false && isBusyContain == false  ) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "closeConnection", "", "", 
							"Pool Id neither exists in Free nor in Busy. How can we close it");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
				return false;
			} else if(isFreeContain == true && isBusyContain == true) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "closeConnection", "", "", 
							"Pool Id exists in Both Free & Busy pool. Some Logical problem. Need to check");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_POOL_ID);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_POOL_ID_MSG);
				return false;
			} else if(isFreeContain == false) {
				if(isBusyContain == true) {
					connectionConfigObj = configConnectionPoolObj.getBusyConnected().get(key.getIdPool());
					// ConcurrentHashMap holds no null values, so null here means the entry was
					// removed between the containsKey check and this get. The id is still pushed
					// and removed so that the stack keeps a full count.
					if(connectionConfigObj == null) {
						if(javaNvmDebugLevel > 0)
							Log.debugLog(className, "closeConnection", "", "", 
									"Pool Id is not active. Already a closed connection. Pls check server settings");
						synchronized (JMSConnectionPool.class) {
							configConnectionPoolObj.getNotConnected().push(key.getIdPool());
							configConnectionPoolObj.getBusyConnected().remove(key.getIdPool());
						}
						key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
						return false;
					}
					
					if(connectionConfigObj.getThreadId() != Thread.currentThread().getId()) {
						key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
						return false;
					}
					
					boolean retStatus = false;
					
					// The pool's type selects the broker Api. Each close uses the static object
					// created when the connection was opened.
					if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
						retStatus = ibmMqApi.closeConnection(key, (ConnectionConfigIBMMQ) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.KAFKA) {
						retStatus = kafkaApi.closeConnection(key, (ConnectionConfigKafka) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.TIBCO) {
						retStatus = tibcoApi.closeConnection(key,  (ConnectionConfigTibco) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
						retStatus = amazonSQSApi.closeConnection(key,  (ConnectionConfigAmazonSQS) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
						retStatus = pubSubApi.closeConnection(key,  (ConnectionConfigPubSub) connectionConfigObj);
					}
					
					// For a busy connection, the id is returned whether or not the close
					// succeeded, so a failed close still frees the slot.
					synchronized (JMSConnectionPool.class) {
						configConnectionPoolObj.getNotConnected().push(key.getIdPool());
						configConnectionPoolObj.getBusyConnected().remove(key.getIdPool());
					}
					
					if(retStatus == false) {
						if(javaNvmDebugLevel > 0) 
							Log.debugLog(className, "closeConnection", "", "", "Got some problem while closing the connection. Pls check server"
									+ " or connection settings");
						
						if(key.getErrCode() == 0)
							key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG);
						return false;
					}
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "closeConnection", "", "", "Connection closed properly");
				}
			} else {				
				connectionConfigObj = configConnectionPoolObj.getFreeConnected().get(key.getIdPool());
				if(connectionConfigObj == null) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "closeConnection", "", "", 
								"Pool Id is not active. Already a closed connection. Pls check server settings");
					synchronized (JMSConnectionPool.class) {
						configConnectionPoolObj.getNotConnected().push(key.getIdPool());
						configConnectionPoolObj.getFreeConnected().remove(key.getIdPool());
					}
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONNECTION_CLOSED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONNECTION_CLOSED_MSG);
					return false;
				}
				
				// A released connection keeps the thread id of its last holder, so only that
				// thread may close it.
				if(connectionConfigObj.getThreadId() != Thread.currentThread().getId()) {
					key.setErrCode(ErrorCode.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_CONN_OWNER_UNAUTHORIZED_MSG);
					return false;
				}
				
				boolean retStatus = false;

				if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
					retStatus = ibmMqApi.closeConnection(key, (ConnectionConfigIBMMQ) connectionConfigObj);
				} else if (configConnectionPoolObj.jmsType == JMSType.KAFKA) {
					retStatus = kafkaApi.closeConnection(key, (ConnectionConfigKafka) connectionConfigObj);
				} else if (configConnectionPoolObj.jmsType == JMSType.TIBCO) {
					retStatus = tibcoApi.closeConnection(key,  (ConnectionConfigTibco) connectionConfigObj);
				} else if (configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
					retStatus = amazonSQSApi.closeConnection(key, (ConnectionConfigAmazonSQS) connectionConfigObj);
				} else if (configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
					retStatus = pubSubApi.closeConnection(key, (ConnectionConfigPubSub) connectionConfigObj);
				}
				
				if(retStatus == false) {
					
					if(javaNvmDebugLevel > 0) 
						Log.debugLog(className, "closeConnection", "", "", "Got some problem while closing the connection. Pls check server"
								+ " or connection settings");
					
					if(key.getErrCode() == 0)
						key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
					key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG);
					return false;
				}

				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "closeConnection", "", "", "Connection closed properly");
				// Reached only after a successful close. A failed close above leaves the id in the
				// free map, still counted as open.
				synchronized (JMSConnectionPool.class) {
					configConnectionPoolObj.getNotConnected().push(key.getIdPool());
					configConnectionPoolObj.getFreeConnected().remove(key.getIdPool());
				}
			}
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in closeConnection", e);
			
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG + '\n' + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Closes every open connection of the key, free ones first and then busy ones whatever thread
	 * owns them, and removes the pool from the map. A key that is already missing returns true,
	 * since another caller may have shut it down. Any close failure returns false at once and
	 * leaves the entry in the map with the ids not yet closed, so a later call can retry.
	 */
	public boolean shutDownConnections(NSApi.JMSKey key) {
		
		try {
			// While mainMap is still null this throws, and the catch reports a close failure.
			if(!mainMap.containsKey(key.getKeyMain())) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "shutDownConnections", "", "", "Key does not exists in Main Lookup HashMap Table."
							+ " May be some other user has called shutdown already for this Key (Entry)");
				if(javaNvmDebugLevel > 1)
					System.out.println("Key does not exist in Main LookUp Table - May be Some other user has called shutdown already for this Key (Entry)");
				return true;
			}
			
			ConfigConnectionPool configConnectionPoolObj = getRecordMainMap(key, "shutDownConnection");
			
			if(configConnectionPoolObj == null) {
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className, "shutDownConnection", "", "", "record does not exist for this key in Main Lookup Table / HashMap");
				key.setErrCode(ErrorCode.NS_JMS_ERROR_INVALID_MAIN_KEY);
				key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_INVALID_MAIN_KEY_MSG);
				return false;
			}
			
			synchronized(JMSConnectionPool.class) {
				// Quick path: nothing is open, so the entry is dropped without any broker call.
				if(configConnectionPoolObj.poolSize == configConnectionPoolObj.getNotConnected().size()) {
					
					/* No Connection active */
					/* Remove the entry completely from main lookup table */
					configConnectionPoolObj.getNotConnected().clear();
					mainMap.remove(key.getKeyMain());
					
					if(javaNvmDebugLevel > 0)
						Log.debugLog(className, "shutDownConnection", "", "", "Connection pool for this particular entry removed from Main HashMap");
						
					return true;
				}
			}
			

			// Sizes taken once here decide which of the two loops below run.
			int freeSize = 0, busySize = 0;
			if(configConnectionPoolObj.getFreeConnected() != null) 
				freeSize = configConnectionPoolObj.getFreeConnected().size();
					
			if(configConnectionPoolObj.getBusyConnected() != null) 
				busySize = configConnectionPoolObj.getBusyConnected().size();
			
			// Connections are closed one at a time, in the order the key set yields them.
			if(freeSize > 0) {
				/* Sequential Approach */
				Set<Integer> setOfKeys;
				setOfKeys = configConnectionPoolObj.getFreeConnected().keySet();
				boolean retStatus = false;
				// Removing entries while iterating the key set is allowed for ConcurrentHashMap.
				// Its iterators are weakly consistent and never throw
				// ConcurrentModificationException.
				for (int i: setOfKeys) {
					ConnectionConfig connectionConfigObj = configConnectionPoolObj.getFreeConnected().get(i);
					if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
						retStatus = ibmMqApi.closeConnection(key,  (ConnectionConfigIBMMQ) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.KAFKA) {
						retStatus = kafkaApi.closeConnection(key,  (ConnectionConfigKafka) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.TIBCO) {
						retStatus = tibcoApi.closeConnection(key,  (ConnectionConfigTibco) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
						retStatus = amazonSQSApi.closeConnection(key, (ConnectionConfigAmazonSQS) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
						retStatus = pubSubApi.closeConnection(key, (ConnectionConfigPubSub) connectionConfigObj);
					}
					
					// Ids closed before the failure are already back on the stack; the failing one
					// and the rest stay in the free map.
					if(retStatus == false) {
						
						if(javaNvmDebugLevel > 0) 
							Log.debugLog(className, "shutDownConnection while closing Connection in Loop", "", "", "i = " + i + 
									"Got some problem while closing the connection. Pls check server"
											+ " or connection settings");
						
						if(key.getErrCode() == 0)
							key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG);
						return false;
					}
					// Each id goes back on the stack as soon as its own connection is closed.
					synchronized (JMSConnectionPool.class) {
						/* add id to not connected stack */
						configConnectionPoolObj.getNotConnected().push(i);
						/* Clearing from Free connected Pool */
						configConnectionPoolObj.getFreeConnected().remove(i);
					}
				}
				
				if(javaNvmDebugLevel > 0)  {
					if(configConnectionPoolObj.getNotConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Not Connected Size : " + 
								configConnectionPoolObj.getNotConnected().size());
					if(configConnectionPoolObj.getFreeConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Free Pool Size : " + 
								configConnectionPoolObj.getFreeConnected().size());
					if(configConnectionPoolObj.getBusyConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Busy Pool Size :" + 
								configConnectionPoolObj.getBusyConnected().size());
				}
			}

			if(busySize > 0) {
				Set<Integer> setOfKeys;
				setOfKeys = configConnectionPoolObj.getBusyConnected().keySet();
				boolean retStatus = false;
				for (int i: setOfKeys) {
					// There is no owner check here, so connections held by other threads are
					// closed too. Once the shutdown completes, those threads' later calls fail
					// with the invalid-key error because the key has left the map.
					ConnectionConfig connectionConfigObj = configConnectionPoolObj.getBusyConnected().get(i);
					if(configConnectionPoolObj.jmsType == JMSType.IBMMQ) {
						retStatus = ibmMqApi.closeConnection(key,  (ConnectionConfigIBMMQ) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.KAFKA) {
						retStatus = kafkaApi.closeConnection(key,  (ConnectionConfigKafka) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.TIBCO) {
						retStatus = tibcoApi.closeConnection(key,  (ConnectionConfigTibco) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.AMAZONSQS) {
						retStatus = amazonSQSApi.closeConnection(key, (ConnectionConfigAmazonSQS) connectionConfigObj);
					} else if (configConnectionPoolObj.jmsType == JMSType.PUBSUB) {
						retStatus = pubSubApi.closeConnection(key, (ConnectionConfigPubSub) connectionConfigObj);
					}
					
					if(retStatus == false) {
						
						if(javaNvmDebugLevel > 0) 
							Log.debugLog(className, "shutDownConnection while closing in loop", "", "", "i = " + i + 
									"Got some problem while closing the connection. Pls check server"
											+ " or connection settings");
						
						if(key.getErrCode() == 0)
							key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
						key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG);
						return false;
					}
					
					// As in the free loop, each id returns to the stack right after its close
					// succeeds.
					synchronized (JMSConnectionPool.class) {
						configConnectionPoolObj.getNotConnected().push(i);
						configConnectionPoolObj.getBusyConnected().remove(i);
					}
				}
				
				if(javaNvmDebugLevel > 0)  {
					if(configConnectionPoolObj.getNotConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Not Connected Size : " + 
								configConnectionPoolObj.getNotConnected().size());
					if(configConnectionPoolObj.getFreeConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Free Pool Size : " + 
								configConnectionPoolObj.getFreeConnected().size());
					if(configConnectionPoolObj.getBusyConnected() != null)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Busy Pool Size :" + 
								configConnectionPoolObj.getBusyConnected().size());
				}
			}

			synchronized(JMSConnectionPool.class) {
				// A mismatch is only logged; the stack is cleared and the entry removed
				// regardless.
				if(configConnectionPoolObj.poolSize != configConnectionPoolObj.getNotConnected().size()) {
					if(javaNvmDebugLevel > 0)
						Log.debugLog("JMSConnectionPool", "shutDownConnection", "",  "", "Even after moving all Ids from Busy & Free Pool, Not Connected"
							+ " Stack size is not equal to User given Pool Size. Seems their is some problem");
				}
				if(configConnectionPoolObj.getNotConnected() != null)
					configConnectionPoolObj.getNotConnected().clear();
				// After removal, calls with this key take the invalid-key path, and a new initPool
				// call for the same key builds a fresh pool.
				mainMap.remove(key.getKeyMain());
			}
		}catch(Exception e) {
			
			Log.stackTraceLog(className, "", "", "", "Exception in shutDownConnections ", e);
			
			if(key.getErrCode() == 0)
				key.setErrCode(ErrorCode.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL);
			key.getErrMsg().append(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG + '\n' + e.toString());
			key.setErrtxName(ErrorMsg.NS_JMS_ERROR_LIB_ERROR_CONN_CLOSE_FAIL_MSG.replaceAll(" ", ""));
			return false;
		}
		
		return true;
	}
}
