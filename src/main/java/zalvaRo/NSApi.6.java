package zalvaRo;

import java.util.HashMap;
import pac1.Bean.Log;

/**
 * A thin entry point per protocol (IBM MQ, Kafka, Tibco). Each call forwards to one
 * JMSConnectionPool, logs the outcome to the trace, and reports failure as false or null.
 */
public class NSApi implements NsOpcode
{
	/**
	 * The pool copies this level through its constructor when jmsPool is first created. The level
	 * also gates the Log.debugLog calls whenever it is above 0.
	 */
	public static int javaNvmDebugLevel = 0;  //Variable to decide the javanvm debug level
	/**
	 * This is created lazily by whichever method runs first, and then shared by every later call
	 * on this instance.
	 */
	private JMSConnectionPool jmsPool =null;
	
	//Debug trace for jms
	public static JMSDebugTrace jmsDebugTrace;	
	
	/**
	 * The setters log through jmsDebugTrace without initialising it, so they rely on an earlier
	 * init_* call having set it up.
	 */
	public boolean ns_ibmmq_set_connection_mode(JMSKey pooldKey, int connMode)
	{
		boolean retVal = false;
		
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);
		
		// There is no try block and no null check on the key, so an exception from the pool or a
		// null key propagates to the caller.
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Setting Connection mode: "+connMode);
		retVal = jmsPool.SetConnMode(pooldKey,connMode);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Connection mode set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting Connection mode. Error="+pooldKey.getErrMsg());
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_put_msg_mode(JMSKey pooldKey, int putMsgMode)
	{
		boolean retVal = false;
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Setting put message mode: "+putMsgMode);
		retVal = jmsPool.setPutMsgMode(pooldKey,putMsgMode);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Message mode set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting put message mode. Error="+pooldKey.getErrMsg());
		
		return retVal;
	}
	

	public boolean ns_ibmmq_set_connection_timeout(JMSKey poolKey, double conn_timeout)
	{	
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting Connection timeout: "+conn_timeout);
		retVal = jmsPool.setConnectionTimeOut(poolKey, conn_timeout);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Connection timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting Connection timeout. Error=Invalid pool id passed");
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_getMsg_timeout(JMSKey poolKey, double recv_timeout)
	{
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting GetMessage timeout: "+recv_timeout);
		retVal = jmsPool.setGetMsgTimeOut(poolKey, recv_timeout);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", GetMessage timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting GetMessage timeout. Error=Invalid pool id passed");
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_putMsg_timeout(JMSKey poolKey, double put_timeout)
	{
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting PutMessage timeout: "+put_timeout);
		retVal = jmsPool.setPutMsgTimeOut(poolKey, put_timeout);	
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", PutMessage timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting PutMessage timeout. Error="+poolKey.getErrMsg());
		
		return retVal;
	}
	
	public JMSKey ns_kafka_init_producer(String hostName, int port, String putQueueName, int max_pool_size, String additionalConfig) {
		JMSKey retKey = null;

		try{
			// The trace is set up before first use, so the log below and the one in the catch
			// block can write through it.
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "KAFKA-Initializing producer connection pool. "+ "Server ip/port: "+hostName+":"+port+", Kafka topic: "+putQueueName+ ", " +
					"Connection pool size: "+max_pool_size + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi", "ns_kafka_init_producer", "","", "method called. hostname - " + hostName + ", port - " + port + ", putQueueName - " + putQueueName + "Max pool Size : " + max_pool_size);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			// Producers have no consumer group, so empty strings fill those positions. A null key
			// means the pool rejected the configuration.
			retKey = jmsPool.initPoolKafka("Producer", hostName, port, putQueueName, "", "", "", max_pool_size, additionalConfig);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "KAFKA producer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in producer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			// A thrown exception and a null key from the pool both reach the caller as null, so
			// only the logs tell them apart.
			jmsDebugTrace.debugLog(this, "KAFKA-Error in producer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "", "","Exception in init Pool Kafka Producer", e);
		}
		return retKey;
	}//end of kafka init producer method


	public JMSKey ns_kafka_init_consumer(String hostName, int port, String getQueueName, String consumer_group, int max_pool_size, String additionalConfig) {
		JMSKey retKey = null;

		try{
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "KAFKA-Initializing consumer connection pool. "+ "Server ip/port: "+hostName+":"+port+", Kafka topic: "+getQueueName+ ", Consumer_group: "+ consumer_group
											+ ", Connection pool size: "+max_pool_size + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_kafka_init_consumer", "","", "method called. hostname - " + hostName + ", port - "+ port + ", channel - " + ", consumer group : " + consumer_group + ", putQueueName - " + getQueueName +"Max pool Size : " + max_pool_size);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			// The consumer group goes in the slot the producer leaves empty.
			retKey = jmsPool.initPoolKafka("Consumer", hostName, port, getQueueName, consumer_group, "", "", max_pool_size, additionalConfig);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "KAFKA consumer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in consumer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "KAFKA-Error in Consumer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "","", "Exception in init Pool Kafka Consumer", e);
		}
		return retKey;
	}

	/**
	 * confName does two jobs: it is forwarded unchanged to jmsPool.setConfKafka as the setting's
	 * key, and it is turned into a readable label for the trace. So
	 * "ns_kafka_set_security_protocol" logs as "security protocol", while "ns_set_kafka_config"
	 * lacks the prefix and logs as "ns set kafka config". The key strings are what the pool
	 * receives, so keep them exactly as given even where they differ from the method names.
	 */
	private boolean setConfKafka(JMSKey keyValue, String confValue, String confValue1,String confName){

		// keyValue is dereferenced outside the try block, so a null key throws to the caller
		// instead of returning false.
		if(javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "setConfKafka : "+confName, "","","Main Key : "+ keyValue.keyMain+ "Pool Id : "+ keyValue.idPool + "Conf value : " + confValue+ "Conf Value1 : " + confValue1);

		if(jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean retVal = false;

		try
		{
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+": "+confValue); 

			retVal = jmsPool.setConfKafka(keyValue,confValue,confValue1,confName);

			if(retVal)
				jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+" set successfully."); 
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+"."); 
		}
		catch(Exception e){
			// Exceptions from the pool are caught here, so retVal stays false.
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+" Error : "+e.getMessage());
			Log.stackTraceLog("NSApi", confName,"","", "Exception while setting configuration",e); 
		}

		if(javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", confName,"","", "return status : " + retVal);  
		return retVal;
	}

	public boolean ns_kafka_set_security_protocol(JMSKey keyValue, String protocol)
	{
		return setConfKafka(keyValue,protocol,"","ns_kafka_set_security_protocol");
	}

	public boolean ns_kafka_set_ssl_ciphers(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_ciphers");
	}	

	public boolean ns_kafka_set_ssl_key_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_keyFile");
	}

	public boolean ns_kafka_set_ssl_key_file(JMSKey keyValue, String confvalue, String confvalue1)
	{
		boolean retValue = false;
		try{
			// Decryption runs first. If it throws, setConfKafka is never called and false is
			// returned.
			retValue = setConfKafka(keyValue, confvalue,decryptPassword(confvalue1), "ns_kafka_set_ssl_keyFile");
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "","","", "Exception in decryption",e); 			
		}

		return retValue;
	}

	public boolean ns_kafka_set_ssl_cert_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_certFile");
	}

	public boolean ns_kafka_set_ssl_ca_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_caFile");
	}

	public boolean ns_kafka_set_ssl_ca_file(JMSKey keyValue, String confvalue, String confvalue1)
	{
		boolean retValue = false;
		try{
			// Decryption runs first. If it throws, nothing is set and false is returned.
			retValue = setConfKafka(keyValue, confvalue,decryptPassword(confvalue1), "ns_kafka_set_ssl_caFile");
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "","","", "Exception in decryption",e); 			
		}

		return retValue;
	}

	public boolean ns_kafka_set_ssl_crl_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_crlFile");
	}	

	/**
	 * confvalue is the Kafka property name and confvalue1 its value, as the sasl setter below uses
	 * it.
	 */
	public boolean ns_kafka_set_config(JMSKey keyValue, String confvalue, String confvalue1)
	{
		return setConfKafka(keyValue, confvalue,confvalue1,"ns_set_kafka_config");
	}

	public boolean ns_kafka_set_sasl_properties(JMSKey keyValue, String saslMech, String userName, String password)
	{
		// The three settings are separate statements, so all are attempted even if an earlier one
		// fails. True is returned only if all three succeed, and a partial failure leaves the
		// earlier ones applied.
		boolean retValue1 = ns_kafka_set_config(keyValue, "sasl.mechanisms", saslMech);
		boolean retValue2 = ns_kafka_set_config(keyValue, "sasl.username", userName);
		boolean retValue3 = ns_kafka_set_config(keyValue, "sasl.password", password);

		return (retValue1 && retValue2 && retValue3);		
	}
	
	public boolean ns_kafka_get_connection(JMSKey keyValue, String msgId)
	{
		// The first character of keyMain is passed through. An empty keyMain throws
		// StringIndexOutOfBoundsException, and a null key throws NullPointerException.
		return getConnection(keyValue, msgId, "Kafka", keyValue.keyMain.charAt(0)); 
	}
	
	public boolean ns_kafka_set_message_header(JMSKey keyValue, String headnNme, Object headerValue)
	{	
		return setMsgHeader(keyValue, headnNme, headerValue, "-1", "Kafka");	
	}

	public boolean ns_kafka_put_msg(JMSKey keyValue, Object message, String keyOrAdditionalConfigs)
	{
		// A null message type is passed on to the v2 call.
		return ns_kafka_put_msg_v2(keyValue, message, null, keyOrAdditionalConfigs);
	}
	
	public boolean ns_kafka_put_msg_v2(JMSKey poolKey, Object message, String messageType, String keyOrAdditionalConfigs)
	{
		return putMsg(poolKey, message, "OBJECT", messageType, keyOrAdditionalConfigs, "Kafka");
	} 

	// This method used for get the message and not return the header
	public String ns_kafka_get_msg(JMSKey keyValue, String additionalConfigs)
	{
		// getMsg decides the runtime type of its result, and the boolean of the overload below is
		// not passed on. If getMsg returns something other than a String here, the cast throws
		// ClassCastException.
		return (String) getMsg(keyValue, additionalConfigs, "Kafka");
	}
	
	// This method used for get the message and return the header as a hashmap
	public HashMap ns_kafka_get_msg(JMSKey keyValue, String additionalConfigs, boolean isGettingHeader)
	{
		// Same call as the String overload; the cast throws if getMsg did not return a HashMap.
		return (HashMap) getMsg(keyValue, additionalConfigs, "Kafka");		
	}
	
	public boolean ns_kafka_release_connection(JMSKey keyValue)
	{
		return releaseConnection(keyValue, "Kafka");
	}
	
	public boolean ns_kafka_close_connection(JMSKey keyValue, String msgId)
	{
		// The key must be non-null with a non-empty keyMain, because its first character is read.
		return closeConnection(keyValue, msgId, "Kafka", keyValue.keyMain.charAt(0));
	}
	
	public boolean ns_kafka_shutdown(JMSKey keyValue, String msgId)
	{

		// The key must be non-null with a non-empty keyMain, because its first character is read.
		return	shutDownConnections(keyValue, msgId, "Kafka", keyValue.keyMain.charAt(0));
	}

	public boolean ns_kafka_set_connection_mode(JMSKey keyValue, int confValue)
	{
		boolean retVal = false;

		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting Connection mode: "+confValue); 
		retVal = jmsPool.SetConnMode(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Connection mode set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting Connection mode. Error="+keyValue.getErrMsg()); 

		return retVal; 
	}

	public boolean ns_kafka_set_put_msg_mode(JMSKey keyValue, int confValue)
	{
		boolean retVal = false;
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting put message mode: "+confValue); 
		retVal = jmsPool.setPutMsgMode(keyValue, confValue);	

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Message mode set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting put message mode. Error="+keyValue.getErrMsg()); 

		return retVal;
	}

	public boolean ns_kafka_set_connection_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting Connection timeout: "+confValue); 
		retVal = jmsPool.setConnectionTimeOut(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Connection timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting Connection timeout. Error=Invalid pool id passed"); 

		return retVal;
	}

	public boolean ns_kafka_set_getMsg_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting GetMessage timeout: "+confValue); 
		retVal = jmsPool.setGetMsgTimeOut(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", GetMessage timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting GetMessage timeout. Error=Invalid pool id passed"); 

		return retVal;
	}

	public boolean ns_kafka_set_putMsg_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting PutMessage timeout: "+confValue); 
		retVal = jmsPool.setPutMsgTimeOut(keyValue, confValue);	

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", PutMessage timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting PutMessage timeout. Error=Invalid pool id passed"); 

		return retVal;
	}
	
	/*
	 * This method will return the native Producer object of the Kafka.
	 * This will get null in case of invalid poolkey 
	 */
	public Object ns_kafka_get_native_producer(JMSKey poolsKey) {

		try
		{
			// The connection is looked up by pool id in the busy map only, so a producer is
			// returned only while a connection for this key is checked out. If there is no busy
			// entry, or no pool at all, the call on null throws and is caught, so the result is
			// null.
			JMSConnectionPool.ConfigConnectionPool configConnectionPool = jmsPool.getRecordMainMap(poolsKey, "putMsg");

			if(configConnectionPool == null)
				return null;

			// The busy map is keyed by the pool id of the caller's key.
			JMSConnectionPool.ConnectionConfigKafka connectionConfigKafka = (JMSConnectionPool.ConnectionConfigKafka)configConnectionPool.getBusyConnected().get(poolsKey.getIdPool());

			return connectionConfigKafka.getProducer(); 
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "ns_kafka_get_native_producer","","", "Exception in get native producer",e); 
			return null;
		}
	}

	public Object ns_kafka_get_native_consumer(JMSKey poolsKey) {

		try
		{
			// This uses the same "putMsg" record lookup and busy-map rule as the producer variant,
			// and likewise returns null when no busy connection exists.
			JMSConnectionPool.ConfigConnectionPool configConnectionPool = jmsPool.getRecordMainMap(poolsKey, "putMsg");

			if(configConnectionPool == null)
				return null;

			JMSConnectionPool.ConnectionConfigKafka connectionConfigKafka = (JMSConnectionPool.ConnectionConfigKafka)configConnectionPool.getBusyConnected().get(poolsKey.getIdPool());

			return connectionConfigKafka.getConsumer(); 
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "ns_kafka_get_native_producer","","", "Exception in get native producer",e); 
			return null;
		}	
	}

	public JMSKey ns_tibco_init_producer(String ipAddress, int port, String destinationType, String destinationName, String userID, String encryptedPassword, int maxPoolSize){
		JMSKey retKey = null;

		try
		{

			// The password is decrypted before anything else. A failure here skips pool creation,
			// and null is returned.
			String password = decryptPassword(encryptedPassword);

			initializeJmsDebugTrace();
			// The password is masked in the trace; only the user id is written.
			jmsDebugTrace.debugLog(this, "TIBCO-Initializing producer connection pool. "+ "Server ip/port: "+ipAddress+":"+port+", Tibco "+(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE")? "queue": "topic")+": "+destinationName+", Username: "+userID+
								", Password: ****, Connection pool size: "+maxPoolSize + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_tibco_init_producer", "","", "method called. hostname - " + ipAddress + ", port - " + port + ", use Topic or Queue (true Means Topic, false means Queue) - " + destinationType +", queue / Topic Name - " + destinationName + ", userId - " + userID  + ", password - ****" + ", Max pool Size : " + maxPoolSize);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			boolean fGetTopicSelected = false;

			// The match ignores case, and any value other than NS_TIBCO_USE_QUEUE, including a
			// misspelling, selects a topic.
			if(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE"))
			{
				fGetTopicSelected = false;
			}
			else
			{
				fGetTopicSelected = true;
			}

			retKey = jmsPool.initPoolTibco("Producer", ipAddress, port, fGetTopicSelected, destinationName, userID, password, maxPoolSize);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "TIBCO producer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "TIBCO-Error in producer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in producer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "","","", "Exception in init Pool Tibco Producer",e); 
		}

		return retKey;
	}

	public JMSKey ns_tibco_init_consumer(String ipAddress, int port, String destinationType, String destinationName, String userID, String encryptedPassword, int maxPoolSize){
		JMSKey retKey = null;

		try
		{

			String password = decryptPassword(encryptedPassword);

			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "TIBCO-Initializing consumer connection pool. "+ "Server ip/port: "+ipAddress+":"+port+", Tibco "+(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE")? "queue": "topic")+": "+destinationName+", Username: "+userID+
								", Password: ****, Connection pool size: "+maxPoolSize + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_tibco_init_producer", "","", "method called. hostname - " + ipAddress + ", port - " + port + ", use Topic or Queue (true Means Topic, false means Queue) - " + destinationType +", queue / Topic Name - " + destinationName + ", userId - " + userID  + ", password - ****" + ", Max pool Size : " + maxPoolSize);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			boolean fGetTopicSelected = false;

			// Same rule as the producer: anything but NS_TIBCO_USE_QUEUE means topic.
			if(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE"))
			{
				fGetTopicSelected = false;
			}
			else
			{
				fGetTopicSelected = true;
			}

			retKey = jmsPool.initPoolTibco("Consumer", ipAddress, port, fGetTopicSelected, destinationName, userID, password, maxPoolSize);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "TIBCO consumer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "TIBCO-Error in consumer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in consumer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "","", "Exception in init Pool Tibco Consumer",e); 
		}

		return retKey;
	}

}
