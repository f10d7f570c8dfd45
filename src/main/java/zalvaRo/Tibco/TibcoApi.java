package zalvaRo.Tibco;

import com.tibco.tibjms.TibjmsConnectionFactory;
import com.tibco.tibjms.TibjmsQueueConnectionFactory;
import com.tibco.tibjms.TibjmsSSL;
import com.tibco.tibjms.TibjmsTopicConnectionFactory;

import java.io.Serializable;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import pac1.Bean.Log;

import zalvaRo.JMSCommonUtils;
import zalvaRo.JMSConnectionPool;
import zalvaRo.NSApi;

public class TibcoApi
{

	/**
	 * Debug level: above 0, details go to Log.debugLog; above 1, extra markers are also printed to
	 * System.out.
	 */
	int javaNvmDebugLevel;
	private static final String className = "TibcoApi";

	public TibcoApi(int javaNvmDebugLevel)
	{
		this.javaNvmDebugLevel = javaNvmDebugLevel;
	}

//	SSL METHODS STARTS
	public void sslParamsTibcoCiphers(final String ciphers)
	{
		final String methodName = "sslParamsTibcoCiphers";
		if ( javaNvmDebugLevel > 0 )
			Log.debugLog(className, methodName, "", "", "ciphers = " + ciphers);
		try
		{
			// An empty string means "not configured" and leaves the TIBCO default. A null string
			// throws NullPointerException, which is not caught here because only JMSException is
			// handled.
			if ( !(ciphers.equals("")) )
				TibjmsSSL.setCipherSuites(ciphers);
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in SSL Params Tibco Ciphers is = ", e);
		}
	}

	public void sslParamsTibcoIssuer(final String issuer)
	{
		final String methodName = "sslParamsTibcoIssuer";
		if ( javaNvmDebugLevel > 0 )
			Log.debugLog(className, methodName, "", "", "issuer = " + issuer);
		try
		{
			// The issuer certificate is added to TibjmsSSL's static settings, so it is shared by
			// every SSL connection the process opens afterwards.
			if ( !(issuer.equals("")) )
				TibjmsSSL.addIssuerCerts(issuer);
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in SSL Params Tibco Issuer is = ", e);
		}
	}

	public void sslParamsTibcoTrustedCA(final String trustedCA)
	{
		final String methodName = "sslParamsTibcoTrustedCA";
		if ( javaNvmDebugLevel > 0 )
			Log.debugLog(className, methodName, "", "", "trustedCA = " + trustedCA);
		try
		{
			// An empty trustedCA skips the call, so the trust settings already held in TibjmsSSL
			// stay as they are.
			if ( !(trustedCA.equals("")) ) // Present
			{
				TibjmsSSL.addTrustedCerts(trustedCA);
			}
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in SSL Params Tibco Trusted CA is = ", e);
		}
	}

	public void sslParamsTibcoIdentity(String identity, String pvtKeyFile, String sslPwd)
	{
		final String methodName = "sslParamsTibcoIdentity";
		if ( javaNvmDebugLevel > 0 )
			Log.debugLog(className, methodName, "", "", "pvtKeyFile = " + pvtKeyFile + ", identity = " + identity
					+ ", sslPwd =****");
		try
		{
			// An empty identity skips all identity setup. sslPwd must be non-null whenever
			// identity is set, because toCharArray is called on it.
			if ( !(identity.equals("")) )
			{
				// A null or empty pvtKeyFile selects the two-argument setIdentity, which takes the
				// identity and password only. Otherwise the private key file is passed separately.
				if ( pvtKeyFile == null || pvtKeyFile.equals("") )
					TibjmsSSL.setIdentity(identity, sslPwd.toCharArray());
				else
					TibjmsSSL.setIdentity(identity, pvtKeyFile, sslPwd.toCharArray());

				if ( javaNvmDebugLevel > 1 )
					System.out.println("id + key + password set");
			}
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in SSL Params Tibco Identity, Pvt Key File, sslPwd is = ", e);
		}
	}

	// The SSL flows connect to an ssl:// URL, whatever scheme the host was given with
	private static String sslUrl(String hostName, int port)
	{
		return "ssl://" + hostName.replaceFirst("^[A-Za-z]+://", "") + ":" + port;
	}

//	SSL METHODS ENDS

	// Used in Configure Tibco Producer Method
	private void configureTibcoTopicProducer(final NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigTibco connectionConfig, String hostName,
			int port, String userId, String password, String putQueueName, long timeToLive, boolean ssl,
			int deliveryMode, double timeoutInSecs) throws JMSException
	{
		// The SSL topic producer runs factory, topic connection, topic session, topic, publisher,
		// and each step needs the object stored by the step before it.
		TibjmsTopicConnectionFactory tf = new TibjmsTopicConnectionFactory(sslUrl(hostName, port));
		// timeoutInSecs becomes milliseconds, truncated by the int cast: 2.5 gives 2500, and
		// 0.0004 gives 0. The attempt timeout stays fixed at 600 whatever timeoutInSecs is.
		tf.setConnAttemptDelay((int) (timeoutInSecs * 1000));
		tf.setConnAttemptTimeout(600);
		// The connection is stored in connectionConfig right away, so if a later step throws, the
		// caller's closeConnection can still reach it.
		connectionConfig.setConnectionTopic(tf.createTopicConnection(userId, password));
		connectionConfig.setSessionTopic(connectionConfig.getConnectionTopic().createTopicSession(
				false, Session.AUTO_ACKNOWLEDGE));
		connectionConfig.setDestination(connectionConfig.getSessionTopic().createTopic(
				putQueueName));
		// The publisher is bound to this topic, which is why putMsg calls publish(msg) without
		// naming a destination.
		connectionConfig.setPublisher(connectionConfig.getSessionTopic().createPublisher(
				(Topic) connectionConfig.getDestination()));
		connectionConfig.getPublisher().setDeliveryMode(deliveryMode);
		// These are only defaults. putMsg overrides the delivery mode on every send.
		connectionConfig.getPublisher().setTimeToLive(timeToLive);
	}

	// Used in Configure Tibco Producer Method
	private void configureTibcoQueueProducer(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigTibco connectionConfig, String hostName,
			int port, String userId, String password, String putQueueName, long timeToLive, boolean ssl,
			int deliveryMode, double timeoutInSecs) throws JMSException
	{

		// The queue variant of the SSL producer: sender instead of publisher, on a queue session.
		TibjmsQueueConnectionFactory f = new TibjmsQueueConnectionFactory(sslUrl(hostName, port));
		f.setConnAttemptDelay((int) (timeoutInSecs * 1000));
		f.setConnAttemptTimeout(600);
		connectionConfig.setConnectionQueue(f.createQueueConnection(userId, password));
		connectionConfig.setSessionQueue(connectionConfig.getConnectionQueue().createQueueSession(false,
				Session.AUTO_ACKNOWLEDGE));
		connectionConfig.setDestination(connectionConfig.getSessionQueue().createQueue(putQueueName));
		// The sender is bound to the queue, so putMsg's send(msg) needs no destination argument.
		connectionConfig.setSender(connectionConfig.getSessionQueue().createSender(
				(Queue) connectionConfig.getDestination()));
		connectionConfig.getSender().setDeliveryMode(deliveryMode);
		connectionConfig.getSender().setTimeToLive(timeToLive);

		if ( javaNvmDebugLevel > 1 )
		{
			System.out.println("SSL Connection Passed");
		}
	}

	// Used in Configure Tibco Consumer Method
	private void configureTibcoTopicConsumer(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigTibco connectionConfig,
			String hostName, int port, String userId, String password, String putQueueName, boolean ssl,
			double timeoutInSecs) throws JMSException
	{
		// Same construction as the SSL topic producer, but it ends with a subscriber and a started
		// connection.
		TibjmsTopicConnectionFactory tf = new TibjmsTopicConnectionFactory(sslUrl(hostName, port));
		tf.setConnAttemptDelay((int) (timeoutInSecs * 1000));
		tf.setConnAttemptTimeout(600);
		connectionConfig.setConnectionTopic(tf.createTopicConnection(userId, password));
		connectionConfig.setSessionTopic(connectionConfig.getConnectionTopic().createTopicSession(
				false, Session.AUTO_ACKNOWLEDGE));
		connectionConfig.setDestination(connectionConfig.getSessionTopic().createTopic(
				putQueueName));
		connectionConfig.setSubscriber(connectionConfig.getSessionTopic().createSubscriber(
				(Topic) connectionConfig.getDestination()));

		// A JMS connection delivers nothing to receive() until start() is called. The consumer
		// paths start it, while the producer paths have no need to.
		connectionConfig.getConnectionTopic().start();
	}

	// Used in Configure Tibco Consumer Method
	private void configureTibcoQueueConsumer(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigTibco connectionConfig,
			String hostName, int port, String userId, String password, String putQueueName, boolean ssl,
			double timeoutInSecs) throws JMSException
	{
		// The queue variant of the SSL consumer. getMsg finds its receiver through getReceiver().
		TibjmsQueueConnectionFactory f = new TibjmsQueueConnectionFactory(sslUrl(hostName, port));
		f.setConnAttemptDelay((int) (timeoutInSecs * 1000));
		f.setConnAttemptTimeout(600);
		connectionConfig.setConnectionQueue(f.createQueueConnection(userId, password));
		connectionConfig.setSessionQueue(connectionConfig.getConnectionQueue().createQueueSession(false,
				Session.AUTO_ACKNOWLEDGE));
		connectionConfig.setDestination(connectionConfig.getSessionQueue().createQueue(putQueueName));
		connectionConfig.setReceiver(connectionConfig.getSessionQueue().createReceiver(
				(Queue) connectionConfig.getDestination()));
		// Started for the same reason as the topic consumer, so that getMsg's receive can return
		// messages.
		connectionConfig.getConnectionQueue().start();
	}

	// Shared JNDI context for the SSL flows, created once
	static Context jndiContext = null;

	/**
	 * Runs its body only once per process: after the first success, later calls return at once,
	 * even with another host or other credentials. If the InitialContext fails, the error is
	 * logged and jndiContext stays null, so the next call tries again.
	 */
	private static void initJNDI(String hostName, int port, String principal, String credentials)
	{

		if ( jndiContext != null )
			return;
		try
		{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.tibco.tibjms.naming.TibjmsInitialContextFactory");
			env.put(Context.PROVIDER_URL, sslUrl(hostName, port));
			// A null principal or credential is simply left out of the environment rather than
			// stored as null.
			if ( principal != null )
				env.put(InitialContext.SECURITY_PRINCIPAL, principal);
			if ( credentials != null )
				env.put(InitialContext.SECURITY_CREDENTIALS, credentials);

			jndiContext = new InitialContext(env);
		}
		catch ( NamingException e )
		{
			Log.stackTraceLog(className, "configureTibco SSL", "", "", "Exception in configuring Tibco Producer SSL is = ", e);
		}
	}

	/**
	 * Returns a fresh config holding an open producer, or null after recording the failure on key.
	 * Each call builds a new JMSConnectionPool, so no connection is reused here.
	 */
	public JMSConnectionPool.ConnectionConfigTibco configureTibcoProducer(final NSApi.JMSKey key, String hostName, int port, String userID,
			String password, boolean isTopic, String putQueueName, long timeToLive, boolean ssl, int deliveryMode,
			double timeoutInSecs)
	{

		final String methodName = "configureTibco Producer";
		long startTime = System.currentTimeMillis();
		JMSConnectionPool connPool = new JMSConnectionPool();
		JMSConnectionPool.ConnectionConfigTibco connectionConfig = connPool.new ConnectionConfigTibco();
		try
		{
			if ( javaNvmDebugLevel > 0 )
			{
				Log.debugLog(className, methodName, "", "", "hostname = " + hostName + ", port = " + port
						+ ", userId = " + userID + ", password = ****" + ", useTopicQueue = " + isTopic
						+ ", putQueueName" + putQueueName + ", timeToLive = " + timeToLive
						+ ", ssl = " + ssl);
			}

//			IF SSL IS SET TO FALSE
			if ( !ssl )
			{
				// The non-SSL URL is host:port exactly as given, with no scheme added or removed.
				TibjmsConnectionFactory factory = new TibjmsConnectionFactory(hostName + ":" + port);
				factory.setConnAttemptDelay((int) (timeoutInSecs * 1000));
				factory.setConnAttemptTimeout(600);
				connectionConfig.setConnection(factory.createConnection(userID, password));
				connectionConfig.setSession(connectionConfig.getConnection().createSession(false,
						Session.AUTO_ACKNOWLEDGE));
				if ( isTopic )
				{
					connectionConfig.setDestination(connectionConfig.getSession().createTopic(putQueueName));
				}
				else
				{
					connectionConfig.setDestination(connectionConfig.getSession().createQueue(putQueueName));
				}
				// The producer is created with no destination. putMsg therefore passes
				// connectionConfig's destination on every send.
				connectionConfig.setMsgProducer(connectionConfig.getSession().createProducer(null));
				connectionConfig.getMsgProducer().setDeliveryMode(deliveryMode);
				connectionConfig.getMsgProducer().setTimeToLive(timeToLive);

				if ( javaNvmDebugLevel > 0 )
				{
					Log.debugLog(className, methodName, "", "", "Configuration Done !! Connection Started");
				}
			}

// SSL FLOW STARTS
			else
			{ // SSL IS SET TO TRUE
				// The JNDI context is prepared before the SSL topic or queue producer is built.
				// Its own failures are logged inside initJNDI and do not stop this path.
				initJNDI(hostName, port, userID, password);
				if ( javaNvmDebugLevel > 1 )
				{
					System.out.println("SSL Connection");
				}
				if ( isTopic )
				{
					configureTibcoTopicProducer(key, connectionConfig, hostName, port, userID, password,
							putQueueName, timeToLive, ssl, deliveryMode, timeoutInSecs);
				}
				else
				{
					configureTibcoQueueProducer(key, connectionConfig, hostName, port, userID, password,
							putQueueName, timeToLive, ssl, deliveryMode, timeoutInSecs);
				}
			}
// SSL FLOW ENDS

			return connectionConfig;
		}
		catch ( Throwable e )
		{
			Log.stackTraceLog(className, "configureTibco", "", "", "Exception in configuring Tibco Producer is = ", e);
			// Closes whatever connection was opened before the failure. If close fails too, its
			// message is also appended to key's error text.
			closeConnection(key, connectionConfig); // a connection opened before the failure is not handed out
			// getMessage() can be null, and StringBuilder.append then adds the text "null".
			String errMsg = e.getMessage();
			key.getErrMsg().append(errMsg);
			final String className = e.getClass().toString();
			// Keeps only the simple class name. For example, "class
			// javax.jms.JMSSecurityException" becomes "JMSSecurityException", and a nested class
			// "class a.B$C" becomes "B$C".
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			key.setErrtxName(errorTxName);
			return null;
		}
	}

	/**
	 * Works like configureTibcoProducer but builds a consumer and starts the connection. On
	 * failure, the error is recorded on key and null is returned.
	 */
	public JMSConnectionPool.ConnectionConfigTibco configureTibcoConsumer(final NSApi.JMSKey key, String hostName, int port, String userID,
			String password, boolean isTopic, String putQueueName, boolean ssl, double timeoutInSecs)
	{

		JMSConnectionPool connPool = new JMSConnectionPool();
		JMSConnectionPool.ConnectionConfigTibco connectionConfig = connPool.new ConnectionConfigTibco();
		try
		{
			if ( javaNvmDebugLevel > 0 )
			{
				Log.debugLog(className, "configureTibco Consumer", "", "", "hostname = " + hostName + ", port = " + port
						+ ", userId = " + userID + ", password = ****" + ", useTopicQueue = " + isTopic
						+ ", putQueueName" + putQueueName + ", ssl = " + ssl);
			}

//			IF SSL IS SET TO FALSE
			if ( !ssl )
			{
				TibjmsConnectionFactory factory = new TibjmsConnectionFactory(hostName + ":" + port);
				factory.setConnAttemptDelay((int) (timeoutInSecs * 1000));
				factory.setConnAttemptTimeout(600);
				connectionConfig.setConnection(factory.createConnection(userID, password));
				connectionConfig.setSession(connectionConfig.getConnection().createSession(false,
						Session.AUTO_ACKNOWLEDGE));
				if ( isTopic )
				{
					connectionConfig.setDestination(connectionConfig.getSession().createTopic(putQueueName));
				}
				else
				{
					connectionConfig.setDestination(connectionConfig.getSession().createQueue(putQueueName));
				}
				// The consumer is bound to the single destination, and getMsg reaches it through
				// getMsgConsumer().
				connectionConfig.setMsgConsumer(connectionConfig.getSession().createConsumer(
						connectionConfig.getDestination()));
				connectionConfig.getConnection().start();
				if ( javaNvmDebugLevel > 0 )
				{
					Log.debugLog(className, "configureTibco Consumer", "", "", "Configuration Done !! Connection Started");
				}
			}
			else
			{ // SSL IS SET TO TRUE
				initJNDI(hostName, port, userID, password);
				if ( isTopic )
				{
					configureTibcoTopicConsumer(key, connectionConfig, hostName, port, userID, password,
							putQueueName, ssl, timeoutInSecs);
				}
				else
				{
					configureTibcoQueueConsumer(key, connectionConfig, hostName, port, userID, password,
							putQueueName, ssl, timeoutInSecs);
				}
			}
			return connectionConfig;
		}
		catch ( Throwable e )
		{
			// Unlike the producer path, nothing is logged here: the error goes only to key,
			// through its error text and simple class name.
			closeConnection(key, connectionConfig); // a connection opened before the failure is not handed out
			String errMsg = e.getMessage();
			key.getErrMsg().append(errMsg);
			final String className = e.getClass().toString();
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			key.setErrtxName(errorTxName);
			return null;
		}
	}

	/**
	 * Delegates to JMSCommonUtils. Any Exception is caught, and its simple class name is stored on
	 * both the config and the key before false is returned.
	 */
	public boolean setMsgHeader(final NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigTibco connectionConfig,
			String name, Object headerValue, int dataType)
	{
		final String methodName = "setMsgHeader";
		try
		{
			JMSCommonUtils.setMsgHeader(jmsKey, connectionConfig, name, headerValue, dataType);
			return true;
		}
		catch ( Exception e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in Tibco Set Message Header is = ", e);
			final String className = e.getClass().toString();
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			connectionConfig.setErr(errorTxName);
			jmsKey.setErrtxName(errorTxName);
			if ( javaNvmDebugLevel > 1 )
				System.out.println("SetMessageHeaderException");
			final String errorMessage = e.getMessage();
			jmsKey.getErrMsg().append(errorMessage);
			return false;
		}
	}

	/**
	 * Builds one message from buffer, applies the pending headers, delivery mode, optional ID and
	 * timestamp, then sends it. It returns true, or false after recording a JMSException.
	 */
	public boolean putMsg(final NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigTibco connectionConfig, Object buffer, int msgType,
			int delMode, boolean setTimeStamp, String msgId)
	{
		final String methodName = "putMsg";
		try
		{
			TextMessage tMsg = null;
			BytesMessage bMsg = null;
			ObjectMessage oMsg = null;
			Message msg = null;

			// The session decides which message kinds are allowed. The generic session (non-SSL)
			// supports text, bytes and object, but the SSL queue and topic sessions support only
			// text and bytes.
			if ( connectionConfig.getSession() != null )
			{
				// msgType in the NS_BOOLEAN..NS_STRING range produces a TextMessage, so buffer
				// must then be a String. NS_BYTE needs a byte[] and NS_OBJECT a Serializable; a
				// mismatch throws ClassCastException, which the JMSException handler does not
				// catch.
				if ( NSApi.Macro.NS_BOOLEAN <= msgType && msgType <= NSApi.Macro.NS_STRING )
				{
					tMsg = connectionConfig.getSession().createTextMessage((String) buffer);
					msg = tMsg;
				}
				else
				{
					if ( msgType == NSApi.Macro.NS_BYTE )
					{
						bMsg = connectionConfig.getSession().createBytesMessage();
						bMsg.writeBytes((byte[]) buffer);
						msg = bMsg;

					}
					else if ( msgType == NSApi.Macro.NS_OBJECT )
					{
						oMsg = connectionConfig.getSession().createObjectMessage((Serializable) buffer);
						msg = oMsg;
					}
					else
					{
						// Thrown here so that an unknown type takes the same error-recording path
						// as a JMS failure.
						throw new JMSException("Value/Message Type is not Correct");

					}
				}
			}
			else if ( connectionConfig.getSessionQueue() != null )
			{
				// For the SSL sessions, only the upper bound is checked, so any msgType up to
				// NS_STRING, including values below NS_BOOLEAN, is sent as text.
				if ( msgType <= NSApi.Macro.NS_STRING )
				{
					tMsg = connectionConfig.getSessionQueue().createTextMessage((String) buffer);
					msg = tMsg;
				}
				else
				{
					if ( msgType == NSApi.Macro.NS_BYTE )
					{
						bMsg = connectionConfig.getSessionQueue().createBytesMessage();
						bMsg.writeBytes((byte[]) buffer);
						msg = bMsg;
					}
					else
					{
						throw new JMSException("Value/Message Type is not Correct");
					}
				}
			}
			else if ( connectionConfig.getSessionTopic() != null )
			{
				if ( msgType <= NSApi.Macro.NS_STRING )
				{
					tMsg = connectionConfig.getSessionTopic().createTextMessage((String) buffer);
					msg = tMsg;
				}
				else
				{
					if ( msgType == NSApi.Macro.NS_BYTE )
					{
						bMsg = connectionConfig.getSessionTopic().createBytesMessage();
						bMsg.writeBytes((byte[]) buffer);
						msg = bMsg;
					}
					else
					{
						throw new JMSException("Value/Message Type is not Correct");
					}
				}
			}

			// Headers gathered on connectionConfig are copied onto this message as properties,
			// then cleared. They apply to exactly one send, and the next put carries none unless
			// setMsgHeader is called again.
			if ( connectionConfig.getHeaders() != null )
			{
				JMSCommonUtils.setMessagePropertyUtil(msg, connectionConfig);
				connectionConfig.setHeaders(null); // Clear headers once applied
			}
			if ( javaNvmDebugLevel > 1 )
			{
				System.out.println("Message : " + msg);
			}
			// The delivery mode passed on each call replaces the one set at configure time. The
			// producer is picked in the same order as the send below: generic producer, then
			// publisher, then sender.
			if ( connectionConfig.getMsgProducer() != null )
				connectionConfig.getMsgProducer().setDeliveryMode(delMode);
			else if ( connectionConfig.getPublisher() != null )
				connectionConfig.getPublisher().setDeliveryMode(delMode);
			else if ( connectionConfig.getSender() != null )
				connectionConfig.getSender().setDeliveryMode(delMode);

			// Both a null and an empty msgId leave the message ID unset.
			if ( msgId != null && !msgId.equals("") )
				msg.setJMSMessageID(msgId);

			if ( setTimeStamp )
				msg.setJMSTimestamp((new Date()).getTime());

			msg.setJMSDestination(connectionConfig.getDestination());

			// Only the generic producer needs the destination argument, because it was created
			// with a null destination. The publisher and sender are already bound to theirs.
			if ( connectionConfig.getMsgProducer() != null )
				connectionConfig.getMsgProducer().send(connectionConfig.getDestination(), msg);
			else if ( connectionConfig.getPublisher() != null )
				connectionConfig.getPublisher().publish(msg);
			else if ( connectionConfig.getSender() != null )
				connectionConfig.getSender().send(msg);

			if ( javaNvmDebugLevel > 0 )
			{
				Log.debugLog(className, methodName, "", "", "msgText = " + msg);
			}
			return true;
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception in Tibco Put Msg is = ", e);
			final String className = e.getClass().toString();
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			connectionConfig.setErr(errorTxName);
			jmsKey.setErrtxName(errorTxName);
			if ( javaNvmDebugLevel > 1 )
				System.out.println("Put Message Exception");

			final String errorMessage = e.getMessage();
			jmsKey.getErrMsg().append(errorMessage);
			return false;
		}
	}

	/**
	 * Waits up to timeoutInSecs for one message and renders it as a String by message type. It
	 * returns null on timeout, on a JMS error, or for a type not handled below.
	 */
	public String getMsg(final NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigTibco connectionConfig, final double timeoutInSecs)
	{
		Message msg = null;

		try
		{
			// Seconds become milliseconds by a truncating cast: 1.5 gives 1500. A timeout under
			// 0.001 gives 0, and under JMS, receive(0) blocks until a message arrives.
			if ( connectionConfig.getSubscriber() != null )
				msg = connectionConfig.getSubscriber().receive((long) (timeoutInSecs * 1000));
			else if ( connectionConfig.getReceiver() != null )
				msg = connectionConfig.getReceiver().receive((long) (timeoutInSecs * 1000));
			else if ( connectionConfig.getMsgConsumer() != null )
				msg = connectionConfig.getMsgConsumer().receive((long) (timeoutInSecs * 1000));

			if ( javaNvmDebugLevel > 0 )
				Log.debugLog(className, "putMsg", "", "", "msg = " + msg + ", tMsg = " + msg);

			// A null msg here means the timeout expired without a message, or that no consumer of
			// any kind was set on the config.
			if ( msg == null )
				return null;

			if ( msg instanceof TextMessage )
			{
				TextMessage textMessage = (TextMessage) msg;
				Enumeration enuProps = textMessage.getPropertyNames();

				Object propName = null;
				String key = null;
				int sizePN = 0;

				StringBuilder str = new StringBuilder();

				if ( str == null )
					return (null);

				// Each property except JMSXDeliveryCount is written as "name:value" on its own
				// line, followed by the body. For example, property orderId=42 with body "hello"
				// gives "orderId:42\nhello".
				for ( sizePN = 0; enuProps.hasMoreElements(); )
				{
					propName = enuProps.nextElement();
					// The cast assumes JMS property names are Strings, as the JMS API defines
					// them.
					if ( ((String) propName).equalsIgnoreCase("JMSXDeliveryCount") )
					{
						continue;
					}

					Object propValue = null;
					propValue = textMessage.getObjectProperty((String) propName);
					str.append(propName + ":" + propValue + "\n");
					sizePN++;
				}
				str.append(textMessage.getText());
				return str.toString();
			}
			else if ( msg instanceof MapMessage )
			{
				MapMessage mapMessage = (MapMessage) msg;
				Enumeration enuProps = mapMessage.getMapNames();
				String key = null;
				String value = null;
				StringBuilder entries = new StringBuilder();
				while ( enuProps.hasMoreElements() )
				{
					key = (String) enuProps.nextElement();
					value = mapMessage.getString(key);
					// Entries are joined by newlines with no trailing newline, values are read
					// through getString, and their order follows the enumeration. For example, a→1
					// and b→2 gives "a:1\nb:2".
					entries.append(entries.length() > 0 ? "\n" : "").append(key + ":" + value);
				}
				// For an empty map, entries is empty and key and value were never assigned, so the
				// result is the text "null:null".
				return entries.length() > 0 ? entries.toString() : key + ":" + value;
			}
			else if ( msg instanceof BytesMessage )
			{
				// The body bytes, Base64 encoded
				BytesMessage bytesMessage = (BytesMessage) msg;
				// The whole body is read in one call into an array sized from getBodyLength.
				// Base64 then turns every 3 bytes into 4 characters, so a 3-byte body gives a
				// 4-character string.
				byte[] body = new byte[(int) bytesMessage.getBodyLength()];
				bytesMessage.readBytes(body);
				return Base64.getEncoder().encodeToString(body);
			}
			else if ( msg instanceof ObjectMessage )
			{
				// String.valueOf renders a null payload as the text "null" rather than returning
				// null.
				return String.valueOf(((ObjectMessage) msg).getObject());
			}
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, "getMessage", "", "", "Exception in Tibco Get Message is = ", e);
			final String className = e.getClass().toString();
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			connectionConfig.setErr(errorTxName);
			jmsKey.setErrtxName(errorTxName);
			final String errorMessage = e.getMessage();
			jmsKey.getErrMsg().append(errorMessage);
			return null;
		}

		return null;
	}

	/**
	 * Closes each non-null connection in turn: generic, then topic, then queue. Closing a JMS
	 * connection also closes its sessions, producers and consumers. If one close throws, the ones
	 * after it are skipped and the error is recorded on jmsKey.
	 */
	public boolean closeConnection(final NSApi.JMSKey jmsKey, JMSConnectionPool.ConnectionConfigTibco connectionConfig)
	{
		try
		{
			// Connection Can be of 3 Types, Declared from ConnectionConfig Tibco
			if ( connectionConfig.getConnection() != null )
				connectionConfig.getConnection().close();
			if ( connectionConfig.getConnectionTopic() != null )
				connectionConfig.getConnectionTopic().close();
			if ( connectionConfig.getConnectionQueue() != null )
				connectionConfig.getConnectionQueue().close();

			if ( javaNvmDebugLevel > 0 )
			{
				Log.debugLog(className, "closeConnection", "", "", "Tibco Connection Closed.");
			}
			return true;
		}
		catch ( JMSException e )
		{
			Log.stackTraceLog(className, "closeConnection", "", "", "Exception in Tibco closeConnection is = ", e);
			final String errorMessage = e.getMessage();
			jmsKey.getErrMsg().append(errorMessage);
			final String className = e.getClass().toString();
			final String errorTxName = className.substring(className.lastIndexOf(".") + 1, className.length());
			jmsKey.setErrtxName(errorTxName);
			return false;
		}
	}
}
