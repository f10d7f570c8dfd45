package zalvaRo;
import java.util.List;
import pac1.Bean.Log;

/**
 * Entry points for the Tibco, Amazon SQS and PubSub APIs. Each call either forwards to a
 * JMSConnectionPool or goes through the shared helpers with a provider name such as "Tibco". Each
 * instance creates its own pool lazily on first use.
 */
public class NSApi implements NsOpcode
{
	/**
	 * This is static, so it is shared by every instance. Its current value is passed to the
	 * JMSConnectionPool constructor when a pool is created.
	 */
	public static int javaNvmDebugLevel = 0;
	private String rDTDeviceName = "Desktop:Chrome";
	private JMSConnectionPool jmsPool = null;
	/**
	 * This is static and shared across instances. The Tibco and PubSub methods call it without a
	 * null check, so an init method must already have run initializeJmsDebugTrace.
	 */
	public static JMSDebugTrace jmsDebugTrace = null;

	/**
	 * This is the common path for the Tibco SSL setters. optype goes to the pool unchanged, so
	 * renaming it changes what the pool receives, not just the log text. For the log, the
	 * "ns_tibco_set_" prefix is dropped and underscores become spaces, so
	 * "ns_tibco_set_ssl_ciphers" becomes "ssl ciphers". It returns false if the pool call throws.
	 */
	private boolean setConfTibco(JMSKey keyMain, String confOne, String confTwo, String optype)
	{
		//debug
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", "setConfTibco : "+optype, "", "", "Main Key : " + keyMain.keyMain + "Pool Id : " + keyMain.idPool + "Conf value : " + confOne + "Conf Value1 : " + confTwo);
		}
		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		// This stays false when an exception is caught, so any failure reports false.
		boolean status = false;
		try 
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyMain.getIdPool() + ", Setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + ": "+confOne);
			status = jmsPool.setConfTibco(keyMain, confOne, confTwo, optype);
			
			if(status)
			{
				jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyMain.getIdPool() + ", " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + " set successfully.");
			}
			else
			{
				jmsDebugTrace.debugLog(this, "TIBCO-Error in setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + ".");
			}
		}
		catch (Exception ex) 
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + " Error : " + ex.getMessage());
			Log.stackTraceLog("NSApi", optype, "", "", "Exception while setting configuration", ex);
		}
		
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", optype, "", "", "return status : " + status);
		}

		return status;
	}
	
	public boolean ns_tibco_set_ssl_ciphers(JMSKey keyMain, String ciphers)
	{
		return setConfTibco(keyMain, ciphers, "", "ns_tibco_set_ssl_ciphers");
	}

	public boolean ns_tibco_set_ssl_pvt_key_file(JMSKey keyMain, String privateKeyFilePath)
	{
		return setConfTibco(keyMain, privateKeyFilePath, "", "ns_tibco_set_ssl_pvtKeyFile");
	}

	public boolean ns_tibco_set_ssl_trusted_ca(JMSKey keyMain, String trustedCertificatesPath)
	{
		return setConfTibco(keyMain, trustedCertificatesPath, "", "ns_tibco_set_ssl_trustedCA");
	}

	public boolean ns_tibco_set_ssl_issuer(JMSKey keyMain, String verifyHostName)
	{
		return setConfTibco(keyMain, verifyHostName, "", "ns_tibco_set_ssl_issuer");
	}

	/**
	 * The certificate password is decrypted before the pool sees it and goes in as the second
	 * configuration value. If decryption fails, this returns false and the pool is never called.
	 */
	public boolean ns_tibco_set_ssl_identity(JMSKey keyMain, String certificateFilePath, String certificatePassword)
	{
		try
		{
			String pass = decryptPassword(certificatePassword);
			return setConfTibco(keyMain, certificateFilePath, pass, "ns_tibco_set_ssl_identity");
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in decryption", e);
		}

		return false;

	}

	public boolean ns_tibco_get_connection(JMSKey keyIn, String txName)
	{
		// The first character of the key string selects the mode. A null or empty keyMain throws
		// here, before getConnection runs.
		char mode = keyIn.keyMain.charAt(0); 
		return getConnection(keyIn, txName, "Tibco", mode);
	}
	
	public boolean ns_tibco_set_message_header(JMSKey keyIn, String txName, String strStatus, Object obj)
	{
		return setMsgHeader(keyIn, txName, obj, strStatus, "Tibco");
	}
	
	public boolean ns_tibco_put_msg(JMSKey keyIn, String text, String txName) 
	{
		return putMsg(keyIn, text, "STRING", null, txName, "Tibco");
	}
	
	public boolean ns_tibco_put_msg(JMSKey keyIn, Object object, String opCode, String txName) 
	{
		return putMsg(keyIn, object, opCode, null, txName, "Tibco");
	}
	
	/**
	 * Any result that is not a String, including null, comes back as null. A caller cannot tell a
	 * failed read from a non-text message.
	 */
	public String ns_tibco_get_msg(JMSKey keyIn, String txName) 
	{
		Object msg = getMsg(keyIn, txName, "Tibco");
		if(msg instanceof String)
			return (String)msg;
		else
			return null;
	}

	public boolean ns_tibco_release_connection(JMSKey keyIn) 
	{
		return releaseConnection(keyIn, "Tibco");
	}
	
	/***********Close 1 Connection**************/
	public boolean ns_tibco_close_connection(JMSKey keyMain, String txName) 
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "Tibco", mode);
	}

	/************ Shutdown/Stop Pool *****************/
	public boolean ns_tibco_shutdown(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0); 
		return shutDownConnections(keyMain, txName, "Tibco", mode);
	}
	
	public boolean ns_tibco_set_connection_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Connection mode: "+mode);
		boolean status = jmsPool.SetConnMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Connection mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Connection mode. Error="+keyIn.getErrMsg());
		}
		
		
		return status;
	}
	
	public boolean ns_tibco_set_put_msg_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting put message mode: "+mode);
		boolean status = jmsPool.setPutMsgMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting put message mode. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}

	public boolean ns_tibco_set_connection_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Connection timeout: "+timeout);
		boolean status = jmsPool.setConnectionTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Connection timeout set successfully");
		}
		else
		{
			// This failure text is fixed and does not read keyIn.getErrMsg(), unlike the mode and
			// message setters.
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Connection timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}
	
	
	public boolean ns_tibco_set_getMsg_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting GetMessage timeout: "+timeout);
		boolean status = jmsPool.setGetMsgTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", GetMessage timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting GetMessage timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}
	
	
	public boolean ns_tibco_set_putMsg_timeout(JMSKey keyIn, double timeout)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting PutMessage timeout: "+timeout);
		boolean status = jmsPool.setPutMsgTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", PutMessage timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting PutMessage timeout. Error=Invalid pool id passed");
		}
		
		return status;

	}
	
	public boolean ns_tibco_set_msg_timestamp(JMSKey keyIn, boolean timestampEnable)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Message timestamp : "+timestampEnable);
		boolean status = jmsPool.setJmsTimeStamp(keyIn, timestampEnable);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message timestamp set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Message timestamp. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}
	
	public boolean ns_tibco_set_msg_id(JMSKey keyIn, String id)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Message ID : "+id);
		boolean status = jmsPool.setMsgId(keyIn, id);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message ID set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Message ID. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}

	// Amazon SQS
	public enum AmazonSQSQueueType
	{ STANDARD, FIFO }

	/**
	 * This returns null if debug setup, decryption or pool creation throws. Callers must check for
	 * null before passing the key on, because the other methods dereference keyMain.
	 */
	public JMSKey ns_amazonsqs_init_producer(String queueName, AmazonSQSQueueType stdOrFifo, String clientId,
			String clientAccessKey, String clientSecretKey, String region, String encryptedPassword,
			String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		String password;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_amazonsqs_init_producer", "", "", "method called. queue / Topic Name - " + queueName + ", Standard Queue(true) or FIFO Queue(false) " + stdOrFifo + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			password = decryptPassword(encryptedPassword);
			key = jmsPool.initPoolAmazonSQS("Producer", queueName, stdOrFifo, clientId, clientAccessKey, clientSecretKey, region, password, debugPolicyLevel,
					maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool AmazonSQS Producer", e);
		}

		return key;
	}

	public JMSKey ns_amazonsqs_init_consumer(String queueName, AmazonSQSQueueType stdOrFifo, String clientAccessKey,
			String clientSecretKey, String region, String encryptedPassword, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		String password;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_tibco_init_producer", "", "", "method called. queue / Topic Name - " + queueName + ", Standard Queue(true) or FIFO Queue(false) " + stdOrFifo + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			password = decryptPassword(encryptedPassword);
			// Consumers pass null for clientId. Only the producer supplies one.
			key = jmsPool.initPoolAmazonSQS("Consumer", queueName, stdOrFifo, null, clientAccessKey, clientSecretKey, region, password, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool Tibco Consumer", e);
		}
		return key;
	}

	public boolean ns_amazonsqs_get_connection(JMSKey keyIn, String txName)
	{
		char mode = keyIn.keyMain.charAt(0);
		return getConnection(keyIn, txName, "AmazonSQS", mode);
	}

	public boolean ns_amazonsqs_set_message_header(JMSKey keyIn, String txName, String strStatus, Object obj)
	{
		return setMsgHeader(keyIn, txName, obj, strStatus, "AmazonSQS");
	}

	public boolean ns_amazonsqs_put_msg(JMSKey keyIn, String text, String txName)
	{
		return putMsg(keyIn, text, "STRING", null, txName, "AmazonSQS");
	}

	public boolean ns_amazonsqs_put_msg(JMSKey keyIn, Object object, String opCode, String txName)
	{
		return putMsg(keyIn, object, opCode, null, txName, "AmazonSQS");
	}

	public String ns_amazonsqs_get_msg(JMSKey keyIn, String txName)
	{
		Object msg = getMsg(keyIn, txName, "AmazonSQS");
		if (msg instanceof String)
			return (String) msg;
		else
			return null;
	}

	public boolean ns_amazonsqs_release_connection(JMSKey keyIn)
	{
		return releaseConnection(keyIn, "AmazonSQS");
	}

	/*********** Close Connection **************/
	public boolean ns_amazonsqs_close_connection(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "AmazonSQS", mode);
	}

	/************ Shutdown/Stop Pool *****************/
	public boolean ns_amazonsqs_shutdown(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0);
		return shutDownConnections(keyMain, txName, "Tibco", mode);
	}

	/**
	 * Unlike the Tibco and PubSub setters, the Amazon SQS setters return the pool result directly
	 * and write nothing to jmsDebugTrace.
	 */
	public boolean ns_amazonsqs_set_connection_mode(JMSKey keyIn, int mode)
	{

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.SetConnMode(keyIn, mode);
	}
	
	public boolean ns_amazonsqs_set_put_msg_mode(JMSKey keyIn, int mode)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setPutMsgMode(keyIn, mode);

	}

	public boolean ns_amazonsqs_set_connection_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setConnectionTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_getMsg_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setGetMsgTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_putMsg_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setPutMsgTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_msg_timestamp(JMSKey keyIn, boolean timestampEnable)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setJmsTimeStamp(keyIn, timestampEnable);
	}

	public boolean ns_amazonsqs_set_msg_id(JMSKey keyIn, String id)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setMsgId(keyIn, id);
	}


	
	//PubSub Part
	
	public JMSKey ns_pubsub_init_producer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_pubsub_init_producer", "", "", "method called. queue Name - " + topicOrSubscriptionId + " project_id" + projectId + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			key = jmsPool.initPoolPubSub("Producer", projectId, topicOrSubscriptionId, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool PubSub Producer", e);
		}

		return key;
	}
	
	/**
	 * This is the same as ns_pubsub_init_consumer with maxPoolSize set to 0.
	 */
	public JMSKey ns_pubsub_init_async_consumer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel )
	{	
		return ns_pubsub_init_consumer( projectId, topicOrSubscriptionId, debugPolicyLevel, 0);
	}
	
	public JMSKey ns_pubsub_init_consumer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_pubsub_init_producer", "", "", "method called. queue Name - " + topicOrSubscriptionId + " project_id" + projectId + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			key = jmsPool.initPoolPubSub("Consumer", projectId, topicOrSubscriptionId, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool PubSub Producer", e);
		}

		return key;
		
	}

	public boolean ns_pubsub_get_connection(JMSKey keyIn, String txName)
	{
		char mode = keyIn.keyMain.charAt(0);
		return getConnection(keyIn, txName, "pubsub", mode);
	}

	/**
	 * This maps onto setMsgHeader's parameters: the header key goes where a transaction name would
	 * go, the value is the object, and "String" is the status argument.
	 */
	public boolean ns_pubsub_set_message_header(JMSKey keyIn, String key, String value)
	{
		return setMsgHeader(keyIn, key, value, "String", "Pubsub");
	}

	public boolean ns_pubsub_set_endpoint(JMSKey keyIn, String endpointUrl)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		return jmsPool.setendpoint(keyIn, endpointUrl);
	}

	public boolean ns_pubsub_set_batch_setting(JMSKey keyIn, long elementCountThreshold,
			long requestByteThreshold, int delayThreshold)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		return jmsPool.setBatchSetting(keyIn, elementCountThreshold, requestByteThreshold, delayThreshold);
	}
	
	public boolean ns_pubsub_set_connection_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Setting Connection mode: "+mode);
		boolean status = jmsPool.SetConnMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Connection mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Error in setting Connection mode. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}
	
	public boolean ns_pubsub_put_msg(JMSKey keyIn, String text, String txName)
	{
		return putMsg(keyIn, text, "String", null, txName, "pubsub");
	}
	
	/**
	 * This gives null unless the pool returns a List. The cast is unchecked, so the element types
	 * are not verified here.
	 */
	public List<String> ns_pubsub_get_msg(JMSKey keyIn, String txName)
	{
		Object msg = getMsg(keyIn, txName, "pubsub");
		if (msg instanceof List)
			return (List<String>) msg;
		else
			return null;
		
	}

	/**
	 * The transaction starts before the pool call, and both outcomes below end it. A null result
	 * ends it with status 1 and a name built from txName, "Error" and the key's error name. For
	 * example, "T1" with an error name of "Timeout" becomes "T1ErrorTimeout".
	 */
	public List<String> ns_pubsub_get_async_msg(JMSKey keyMain, String txName, int timeout)
	{	
		// This starts before the debug log and pool creation, so those steps are included in the
		// transaction.
		ns_start_transaction(txName);
		
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", "ns_pubsub_get_async_msg : PubSub", "", "", "Main Key : " + keyMain.keyMain + "txName : " + txName);
		}
		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		List<String> msg = jmsPool.getAsyncPubSubMsg(keyMain, timeout);
		
		if(msg == null)
			ns_end_transaction_as(txName, 1, txName+"Error"+keyMain.getErrtxName());
		else
			ns_end_transaction(txName, 0);
		
		return msg;
	}
	
	//pubSub
	public boolean ns_pubsub_set_number_of_msgs(JMSKey keyIn, int NumberOfMessages)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		return jmsPool.setNumOfMsgs(keyIn, NumberOfMessages);
	}
	
	
	public boolean ns_pubsub_release_connection(JMSKey keyIn)
	{
		return releaseConnection(keyIn, "pubsub");
	}
	
	/***********Close 1 Connection**************/
	public boolean ns_pubsub_close_connection(JMSKey keyMain, String txName) 
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "pubsub", mode);
	}
	
	public boolean ns_pubsub_set_connection_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Setting Connection timeout: "+timeout);
		boolean status = jmsPool.setConnectionTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Connection timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Error in setting Connection timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}

	//Setter Getter methods of UserObject
	public void setUserObject(Object obj)
	{
		this.object = obj;
	}

		public Object getUserObject()
		{
			  return object;
		}
	
	/**
	 * The default value is "Desktop:Chrome" until this setter is called.
	 */
	public void setRDTDeviceName(String devName) 
	{
		this.rDTDeviceName = devName;
	}

	public String getRDTDeviceName() 
	{
		return this.rDTDeviceName;
	}
	
	//PageName
			private String pageName;
			/**
			 * This is null until ns_set_pageName is called.
			 */
			public  String ns_get_pageName() 
			{
				return pageName;
			}
			
			public void ns_set_pageName(String pageName) 
			{
				this.pageName = pageName;
			}
			
			//PageLoadTime
			private double pageLoadTime;
			public void ns_set_page_loadTime(double pageLoadTime)
			{
				this.pageLoadTime=pageLoadTime;
			}
			/**
			 * This is 0.0 until ns_set_page_loadTime is called.
			 */
			public double ns_get_page_loadTime()
			{
				return pageLoadTime;
			}
			
			
			private Object object;
}
