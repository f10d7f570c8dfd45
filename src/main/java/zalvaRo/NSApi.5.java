package zalvaRo;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import pac1.Bean.Log;

import zalvaRo.IBMMQ.IBMMqApiLegacy;

public class NSApi implements NsOpcode {
	public SocketChannel socketChannel = null;

	
	public static int javaNvmDebugLevel = 0;
	
	private int threadId;
	
	// jms
	private JMSConnectionPool jmsPool = null;

	/**
	 * IBMMQ Api Class Legacy Object Private variable to hold the legacy IBM MQ
	 * Api class Object
	 */
	private IBMMqApiLegacy ibmMqApiLegacy = null;

	private void checkHeaderMsg(int msgBufferStatus) {

		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "checkHeaderMsg", "", "",
					"checkHeaderMsg method called with msgBufferStatus = "
							+ msgBufferStatus);

		}

		// -1 ends the thread, -2 ends the session
		if (msgBufferStatus == -1) {
			throw new TerminateThreadError("Error in reading message from NVM");
		} else if (msgBufferStatus == -2) {
			throw new EndSessionError(
					"readNVMMessage called when Session is not running");
		}
	}

	private void close() {
		try {

			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "close", "", "",
						"method called for threadId: " + threadId);

			}
			// An IOException here is logged and swallowed, so the caller is never told that
			// closing failed.
			socketChannel.close();
		} catch (IOException ioe) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "close", "", "",
					"Exception in inputoutput", ioe);
		}
	}

	public boolean ns_ibm_mq_configure(String hostname, int port,
			String userId, String channel, String queueManager,
			String putQueueName) {
		// This overload passes a null password.
		return ns_ibm_mq_configure(hostname, port, userId, null, channel,
				queueManager, putQueueName);
	}

	public boolean ns_ibm_mq_configure(String hostname, int port,
			String userId, String password, String channel,
			String queueManager, String putQueueName) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_configure", "",
					"", "method called. hostname - " + hostname + ", port - "
							+ port + ", userId - " + userId + ", password - "
							+ "****" + ", channel - " + channel + ", "
							+ queueManager + ", putQueueName - " + putQueueName);

		}
		boolean status = false;
		// The legacy object is created once and then reused by later configure calls, until
		// ns_ibm_mq_closeConnection clears it.
		if (ibmMqApiLegacy == null) {
			ibmMqApiLegacy = new IBMMqApiLegacy(javaNvmDebugLevel);
		}
		status = ibmMqApiLegacy.configureIbmMq(hostname, port, userId,
				password, channel, queueManager, putQueueName);
		return status;
	}

	public boolean ns_ibm_mq_putmsg(String message) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg", "",
					"", "method called.");
		}
		boolean putStatus = false;

		// Without a prior configure, no put is attempted and false is returned.
		if (ibmMqApiLegacy != null) {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg",
						"", "", "Going to put message - " + message);

			}
			putStatus = ibmMqApiLegacy.putMsg(message);
		} else {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg",
						"", "", "Error in making connection to IBM MQ!");
			}

		}
		return putStatus;
	}

	public String ns_ibm_mq_get_msg() {
		// "" is returned when nothing is configured or when the read throws.
		String message = "";
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_get_msg", "",
					"", "method called.");
		}
		try {
			if (ibmMqApiLegacy != null) {

				if (javaNvmDebugLevel > 0) {
					Log.debugLog(NSApi.class.getSimpleName(),
							"ns_ibm_mq_get_msg", "", "", "Going to get message - "
									+ message);

				}
				message = ibmMqApiLegacy.getMessage();
			} else {
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(NSApi.class.getSimpleName(),
							"ns_ibm_mq_get_msg", "", "", "Error in making connection to IB Q!");
				}
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "ns_ibm_mq_get_msg",
					"", "", "Exception in IBMQgetmsg", e);
		}
		return message;
	}

	public boolean ns_ibm_mq_closeConnection() {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"ns_ibm_mq_closeConnection", "", "", "method called.");

		}
		boolean closeConnectionStatus = false;

		if (ibmMqApiLegacy != null) {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibm_mq_closeConnection", "", "",
						"Closing connection.");

			}
			closeConnectionStatus = ibmMqApiLegacy.closeConnection();
			// The object is cleared whatever the close result, so the next configure builds a new
			// one.
			ibmMqApiLegacy = null;
		} else {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibm_mq_closeConnection", "", "",
						"Error in making connection to IBM MQ!");

			}
		}
		return closeConnectionStatus;
	}

	/**
	 * This is the handle that callers pass back to every JMS method. Only package code can set
	 * keyMain and idPool. The error fields are filled in so that failed transactions can be named.
	 */
	public static class JMSKey {// main key for jms

		private String keyMain;
		/**
		 * -1 marks a key that has no pooled connection yet.
		 */
		private Integer idPool = new Integer(-1);// pool identifier
		private int errCode = 0;
		private StringBuilder errMsg = new StringBuilder();

		public String getErrtxName() {
			return errtxName;
		}

		public void setErrtxName(String errtxName) {
			this.errtxName = errtxName;
		}

		/**
		 * This is appended to failed transaction names, so the empty default leaves them as txName
		 * + "Error".
		 */
		private String errtxName = "";

		public String getKeyMain() {
			return keyMain;
		}

		void setKeyMain(String keyMain) {
			this.keyMain = keyMain;
		}

		public Integer getIdPool() {
			return idPool;
		}

		public boolean getTimeout() {
			return timeout;
		}

		public void setTimeout(boolean timeout) {
			this.timeout = timeout;
		}

		private boolean timeout = false;

		void setIdPool(Integer idPool) {
			this.idPool = idPool;
		}

		public int getErrCode() {
			return errCode;
		}

		public void setErrCode(int errCode) {
			this.errCode = errCode;
		}

		/**
		 * The same builder is returned, so appends through it change this key's message.
		 */
		public StringBuilder getErrMsg() {
			return errMsg;
		}

		public void setErrMsg(StringBuilder errMsg) {
			this.errMsg = errMsg;
		}

	}

	/**
	 * The pool is created lazily, here and in every JMS method, so any of them can be the first
	 * call.
	 */
	private boolean getConnection(JMSKey key, String txName, String provider,
			char kind) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		try {
			jmsDebugTrace.debugLog(this, provider
					+ ", Creating connection with server.");
			// Reassigning key here does not change the caller's reference. The caller sees only
			// the returned boolean and any changes the pool makes to the object it passed in. If
			// the pool call throws, key stays the object that was passed in.
			key = jmsPool.getConnection(this, key, provider, txName, kind);
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "getConnection",
					"", "", "Exception while doing getConnection", e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "",
					"Return Main Key : " + key.keyMain + "Return Pool Id : "
							+ key.idPool + "txName : " + txName);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "", "key object is  - "
							+ key);
		}
		// Pool ids start at -1 in JMSKey, so only a positive id assigned by the pool counts as a
		// live connection. Zero and negative ids are reported as failure.
		if (key != null && key.getIdPool().intValue() > 0) {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection successfully created.");
			return true;
		} else {
			String errorMessage = (key == null) ? "" : key.getErrMsg()
					.toString();
			jmsDebugTrace.debugLog(this, provider
					+ ", Error in getting connection. Error=" + errorMessage);
			return false;
		}

	}

	private boolean setMsgHeader(JMSKey key, String headerName,
			Object headerValue, String valueType, String provider) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "setMsgHeader : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ ", Header Name : " + headerName
							+ ", Header Value : " + headerValue
							+ ", value type : " + valueType);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean success = false;
		try {
			jmsDebugTrace
					.debugLog(this, provider + "-Pool id: " + key.getIdPool()
							+ ", Setting message header. header name/value: "
							+ headerName + ":" + headerValue);
			success = jmsPool.setMsgHeader(key, headerName, headerValue,
					valueType);
			if (success) {
				jmsDebugTrace.debugLog(this, provider + "-Pool id: "
						+ key.getIdPool() + ", Message header set successfully.");
			} else {
				jmsDebugTrace.debugLog(this, provider + "-Pool id: "
						+ key.getIdPool() + ", Error in setting header.");
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(),
					"setMsgHeader : " + provider, "", "",
					"Exception while doing setMsgHeader", e);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error :" + e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "setMsgHeader : "
					+ provider, "", "", "Return Status : " + success);
		}
		return success;
	}

	private boolean putMsg(JMSKey key, Object message, String messageType,
			String destination, String txName,
			String provider) {
		// The transaction is started before any work. Every path below ends it exactly once:
		// status 0 under txName on success, or status 1 under a derived error name on failure.
		ns_start_transaction(txName);

		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "putMsg : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "Message : " + message + "txName : " + txName);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean success = false;
		try {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Putting message.");

			// Only the string types are rewritten. This also turns the message into a String
			// before it reaches the pool.
			if (messageType.equalsIgnoreCase("NS_TIBCO_STRING")
					|| messageType.equalsIgnoreCase("STRING")) {
				// Turn literal "\n" sequences into real newlines so the
				// message body can span several lines
				message = message.toString().replace("\\n", "\n");
			}

			// Level 2 or higher also prints the message to standard output.
			if (javaNvmDebugLevel > 1) {
				System.out.println("Message Line : " + message);
			}

			success = jmsPool
					.putMsg(this, key, message, messageType, destination);
			if (javaNvmDebugLevel > 1) {
				System.out.println("status = " + success);
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "putMsg", "",
					"", "Exception while Producing / Put Message", e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "putMsg : "
					+ provider, "", "", "return status : " + success);
		}

		// Failure names are built from the key's error fields. For example, txName "Put" with
		// errtxName "Auth" and errCode 5 gives "PutErrorAuth5" when jmsType is 0. It gives
		// "PutTimeoutError" when jmsType is 1 and the timeout flag is set. Otherwise it gives
		// "PutErrorAuth".
		if (!success) {
			JMSConnectionPool.ConfigConnectionPool recordMainMap = jmsPool
					.getRecordMainMap(key, "putMsg");
			// When the pool has no record for this key, the plain txName + "Error" name is used
			// and the key's error fields are ignored.
			if (recordMainMap == null) {
				ns_end_transaction_as(txName,
						1, txName + "Error");
				return success;
			}
			if (recordMainMap.getJmsType() == 0
					&& key.getErrCode() > 0)

				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName() + key.getErrCode());
			else {
				if (recordMainMap.getJmsType() == 1
						&& key.getTimeout())
					ns_end_transaction_as(txName,
							1, txName
									+ "TimeoutError");
				else
					ns_end_transaction_as(txName,
							1, txName + "Error"
									+ key.getErrtxName());
			}
			if (javaNvmDebugLevel > 1) {
				System.out.println("txName Error = " + txName);
			}
		} else {
			ns_end_transaction(txName, 0);
			if (javaNvmDebugLevel > 1) {
				System.out.println("txName Pass = " + txName);
			}
		}
		return success;
	}

	private Object getMsg(JMSKey key, String txName, String provider) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "getMsg : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		// The initial "" means an exception from the pool is treated the same as an empty read
		// below.
		Object msg = "";
		try {
			msg = jmsPool.getMsg(this, key);
			if (javaNvmDebugLevel > 1) {
				System.out.println("msg - " + msg);
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "getMsg", "",
					"", "Exception while Consuming / Receiving Message", e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "getMsg : "
					+ provider, "", "", "Get Message : " + msg);
		}

		// A null or empty result counts as no message. With errCode 0 the transaction ends as
		// txName + "NoMessageFound" rather than as an error.
		if (msg != null && !msg.equals(""))

			ns_end_transaction(txName, 0);
		else {
			JMSConnectionPool.ConfigConnectionPool recordMainMap = jmsPool
					.getRecordMainMap(key, "getMsg");
			if (key.getErrCode() == 0)
				ns_end_transaction_as(txName,
						1, txName
								+ "NoMessageFound");
			else if (recordMainMap.getJmsType() == 0
					&& key.getErrCode() > 0)

				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName() + key.getErrCode());
			else
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
		}
		return msg;
	}

	/**
	 * Unlike the put, get and close paths, releasing does not start or end a transaction.
	 */
	private boolean releaseConnection(JMSKey key, String provider) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"releaseConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Releasing connection.");

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean releaseConnection = jmsPool.releaseConnection(key);
		if (releaseConnection) {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection released successfully.");
		} else {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in releasing connection.");
		}

		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"releaseConnection : " + provider, "", "", "return status : "
							+ releaseConnection);
		}
		return releaseConnection;
	}

	private boolean closeConnection(JMSKey key, String txName,
			String provider, char kind) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"closeConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Closing connection.");

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean closeConnection = jmsPool.closeConnection(key);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"closeConnection : " + provider, "", "", "return status : "
							+ closeConnection);
		}

		// The failure name is txName + "Error" + errtxName for every kind, so the 'P' test does
		// not change the outcome.
		if (!closeConnection) {
			if (kind == 'P') {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			} else {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			}
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in Closing connection. "
					+ "Error=" + provider + " Close Fail");

		} else {
			ns_end_transaction(txName, 0);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection closed successfully.");

		}
		return closeConnection;
	}

	/**
	 * This follows the same transaction pattern as closeConnection: txName is started here and
	 * ended by status.
	 */
	private boolean shutDownConnections(JMSKey key, String txName,
			String provider, char kind) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"shutDownConnections : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Shutting down connection");

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean shutDownConnections = jmsPool.shutDownConnections(key);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"shutDownConnections : " + provider, "", "",
					"return status : " + shutDownConnections);
		}
		// The failure name is txName + "Error" + errtxName whatever the kind.
		if (!shutDownConnections) {
			if (kind == 'P') {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			} else {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			}
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in shutting down connection.");

		} else {
			ns_end_transaction(txName, 0);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection shutdown successfully");
		}
		return shutDownConnections;
	}

	// jms
	public static JMSDebugTrace jmsDebugTrace;

	public JMSKey ns_ibmmq_init_producer(String host, int ip, String qmName,
			String channel, String queue, String user, String encPass,
			int maxPool) {
		// A null return means pool setup failed or threw. Decryption is inside the try, so its
		// failures end up here too.
		JMSKey key = null;
		try {
			// tracing
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "IBMMQ-Initializing producer connection pool. Server ip/port: "
					+ host
					+ ":"
					+ ip
					+ ", Queue manager: "
					+ qmName
					+ ", Channel: "
					+ channel
					+ ", Queue: "
					+ queue
					+ ", Username: "
					+ user
					+ ", Password: ****, Connection pool size: "
					+ maxPool + "");

			// decrypt password
			String pass = decryptPassword(encPass);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibmmq_init_producer", "", "",
						"method called. hostname - " + host + ", port - " + ip
								+ ", userId - " + user + ", password - " + "****"
								+ ", channel - " + channel + ", " + qmName
								+ ", putQueueName - " + queue
								+ "Max pool Size : " + maxPool);

			}

			if (jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			key = jmsPool.initPoolIBMMQ("Producer", host, ip, qmName, channel,
					queue, user, pass, maxPool);
			if (key != null) {
				jmsDebugTrace
						.debugLog(this,
								"IBMMQ , Producer connection pool successfully initialized.");
			} else {
				jmsDebugTrace
						.debugLog(
								this,
								"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			}

		} catch (Exception re) {
			jmsDebugTrace
					.debugLog(this,
							"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			Log.stackTraceLog(NSApi.class.getSimpleName(), "", "", "",
					"Exception in init Pool IBMMQ Producer", re);

		}
		return key;
	}

	public JMSKey ns_ibmmq_init_consumer(String host, int ip, String qmName,
			String channel, String queue, String user, String encPass,
			int maxPool) {
		JMSKey key = null;
		// Tracing and the first log run outside the try, so only decryption and pool setup are
		// caught.
		initializeJmsDebugTrace();

		jmsDebugTrace.debugLog(this, "IBMMQ-Initializing consumer connection pool. Server ip/port: "
				+ host
				+ ":"
				+ ip
				+ ", Queue manager: "
				+ qmName
				+ ", Channel: "
				+ channel
				+ ", Queue: "
				+ queue
				+ ", Username: "
				+ user
				+ ", Password: ****, Connection pool size: " + maxPool + "");

		// decrypt password
		try {
			String pass = decryptPassword(encPass);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibmmq_init_consumer", "", "",
						"method called. hostname - " + host + ", port - " + ip
								+ ", userId - " + user + ", password - " + "****"
								+ ", channel - " + channel + ", " + qmName
								+ ", putQueueName - " + queue
								+ "Max pool Size : " + maxPool);

			}

			if (jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			key = jmsPool.initPoolIBMMQ("Consumer", host, ip, qmName, channel,
					queue, user, pass, maxPool);
			if (key != null) {
				jmsDebugTrace
						.debugLog(this,
								"IBMMQ , Consumer connection pool successfully initialized.");
			} else {
				jmsDebugTrace
						.debugLog(
								this,
								"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			}

		} catch (Exception re) {

			jmsDebugTrace
					.debugLog(this,
							"IBMMQ-Error in consumer connection initialization, Error=Wrong user config");
			Log.stackTraceLog(NSApi.class.getSimpleName(), "", "", "",
					"Exception in init Pool IBMMQ Consumer", re);
		}
		return key;
	}

	/**
	 * The connection kind is the first character of keyMain, so key must come from an init call
	 * and keyMain must be non-empty.
	 */
	public boolean ns_ibmmq_get_connection(JMSKey key, String txName) {
		return getConnection(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}

	/**
	 * 
	 * @param key
	 *            -> pass JMSKey
	 * @param message
	 *            -> message to put in Queue Manager
	 * @param txName
	 *            -> name of transaction
	 * @return boolean - true if message put succesfully , false otherwise
	 */
	public boolean ns_ibmmq_put_msg(JMSKey key, String message, String txName) {
		// Using the "STRING" type means literal "\n" sequences in message become newlines. No
		// destination is passed.
		return putMsg(key, message, "STRING",  null, txName,
				"IBMMQ");
	}

	/**
	 * A payload that is not a String gives null. An empty read gives "".
	 */
	public String ns_ibmmq_get_msg(JMSKey key, String txName) {
		Object msg = getMsg(key, txName, "IBMMQ");
		if (msg instanceof String)
			return (String) msg;
		else
			return null;
	}

	public boolean ns_ibmmq_release_connection(JMSKey key) {
		return releaseConnection(key, "IBMMQ");
	}

	public boolean ns_ibmmq_close_connection(JMSKey key, String txName) {
		return closeConnection(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}
	
	public boolean ns_ibmmq_shutdown(JMSKey key, String txName) {
		return shutDownConnections(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}
}
