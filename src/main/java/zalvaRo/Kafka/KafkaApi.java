/*
 * Wraps the Kafka client for callers that track each operation through an NSApi.JMSKey.
 * configureKafkaProducer or configureKafkaConsumer fills a Properties object with defaults, builds
 * the client, probes the broker by listing topics and returns a
 * JMSConnectionPool.ConnectionConfigKafka holding the client and its topic. That holder is then
 * passed to setMsgHeader and putMsg on the producer side, or to getMsg on the consumer side, and
 * finally to closeConnection. Headers from setMsgHeader wait on the holder until the next putMsg
 * takes them, so they must be set before the put they belong to. Failures are logged and recorded
 * on the key, and the method returns false or null instead of throwing.
 */
package zalvaRo.Kafka;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeader;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

import pac1.Bean.Log;

import zalvaRo.JMSConnectionPool;
import zalvaRo.NSApi;
import zalvaRo.NSConstants;

/**
 * Implementing NSConstants lets putMsg name its mode constants without qualification.
 */
public class KafkaApi implements NSConstants {

	/**
	 * Above 0 turns on Log.debugLog tracing; above 1 also prints header bytes and error names to
	 * standard output.
	 */
	int javaNvmDebugLevel;
	private final String className = "KafkaApi";
	public KafkaApi(int debugLevel) {
		this.javaNvmDebugLevel = debugLevel;
	}

	/**
	 * Settings stored here before a configure call are kept, because the configure methods only
	 * fill keys that are still missing. The exceptions are bootstrap.servers, group.id and
	 * schema.registry.url, which they always overwrite. Properties is a Hashtable, so a null key
	 * or value throws inside put and this returns false.
	 */
	public boolean setKafkaConf(Properties prop, String key, String value) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(className, "setKafkaConf", "", "", "Name : " + key + ", Value : " + value);
		}
		try {
			prop.put(key, value);
		} catch (Exception e) {
			Log.stackTraceLog(className, "setKafkaConf", "", "", "Exception while doing setKafkaConf", e);
			return false;
		}
		return true;
	}

	/**
	 * Returns a holder with a live producer and its topic, or null after recording the error on
	 * key. receiveTime is in seconds and bounds both the producer's blocking and the broker probe.
	 */
	public JMSConnectionPool.ConnectionConfigKafka configureKafkaProducer(NSApi.JMSKey key, Properties prop,
			String serverUrl, int port, String user, String password, String queueName, int threadNumber,
			String ackMode, double receiveTime, String schemaRegistryURL) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(className, "configureKafka Producer", "", "",
					"method Called for configureKafka: hostname = " + serverUrl + " , port = " + port + ", userId = "
							+ user + ", password = ****" + ", putQueueName = " + queueName);
		}
		JMSConnectionPool pool = new JMSConnectionPool(javaNvmDebugLevel);
		JMSConnectionPool.ConnectionConfigKafka connection = pool.new ConnectionConfigKafka();
		AdminClient client = null;
		try {
			// Always overwritten, so host "broker1" and port 9092 become "broker1:9092".
			prop.put("bootstrap.servers", serverUrl + ":" + port);
			if (prop.get("key.serializer") == null) {
				prop.put("key.serializer", StringSerializer.class.getName());
			}
			if (prop.get("value.serializer") == null) {
				// A schema registry URL switches the default value serializer from plain strings
				// to Avro.
				prop.put("value.serializer",
						schemaRegistryURL == null ? StringSerializer.class.getName()
								: "io.confluent.kafka.serializers.KafkaAvroSerializer");
			}
			if (prop.get("acks") == null) {
				prop.put("acks", ackMode);
			}
			if (prop.get("retries") == null) {
				// With zero retries a failed send is not resent by the client, so the failure
				// reaches putMsg's callback or future.
				prop.put("retries", 0);
			}
			// receiveTime is in seconds, so 2.5 becomes 2500 ms; the cast drops fractions of a
			// millisecond.
			if (prop.get("max.block.ms") == null) {
				// Upper bound in ms for how long send() and metadata requests may block
				prop.put("max.block.ms", (long) (receiveTime * 1000));
			}
			if (prop.get("ssl.endpoint.identification.algorithm") == null) {
				// The value "https" makes SSL connections verify the broker's host name.
				prop.put("ssl.endpoint.identification.algorithm", "https");
			}
			if (schemaRegistryURL != null)
				prop.put("schema.registry.url", schemaRegistryURL);
			
			// start producer process
			synchronized (KafkaApi.class) {
				// The lock on KafkaApi.class covers every instance and thread, so defaulting
				// client.id and constructing the producer happen one at a time. A threadNumber of
				// 3 yields client.id "Producer 3".
				if (prop.get("client.id") == null) {
					prop.put("client.id", "Producer "+ Integer.toString(threadNumber));
				}
				KafkaProducer producer = new KafkaProducer(prop);
				connection.setProducer(producer);
			}
			
			// Listing the topics checks that the broker is reachable
			client = AdminClient.create(prop); 

			// listTopics(...).listings().get() blocks until the broker answers or the timeout
			// expires. A failure throws into the catch below, so an unreachable broker makes this
			// method return null rather than a holder.
			int time = (int) (receiveTime * 1000);
			if (client != null) {
				client.listTopics(new ListTopicsOptions().timeoutMs(time)).listings().get();
			}
			// The topic is recorded only after the probe succeeds.
			connection.setTopic(queueName);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(className, "configureKafka Producer", "", "", "Producer Started : topic = "
						+ connection.getTopic() + " , producer = " + connection.getProducer());
			}
		} catch (Throwable e) {
			Log.stackTraceLog(className, "configureKafka Producer", "", "",
					"Exception while doing configureKafka Producer", e);
			// A message containing "Failed to construct kafka" marks the key as timed out; any
			// other failure only records its text and type.
			String errorMessage = e.getMessage();
			key.getErrMsg().append(errorMessage);
			if (errorMessage != null && errorMessage.contains("Failed to construct kafka")) {
				key.setTimeout(true);
			}
			String errStr = e.getClass().toString(); 
			// The simple class name is taken from Class.toString(): "class
			// org.apache.kafka.common.errors.TimeoutException" becomes "TimeoutException".
			String error = errStr.substring(errStr.lastIndexOf(".") + 1, errStr.length()); 
			key.setErrtxName(error); 
			if (client != null) {
				client.close();
				client = null;
			}
			// the producer made before the failure is not handed out: its network thread stops
			if (connection.getProducer() != null)
				connection.getProducer().close(Duration.ZERO);
			return null;
		}
		// The admin client exists only for the probe and is closed on success as well; only the
		// producer stays in the holder.
		if (client != null) {
			client.close();
			client = null;
		}
		return connection;
	}

	/**
	 * Same flow as the producer: fill defaults, build the consumer under the class lock, probe the
	 * broker, then subscribe to getQueueName. consumerGrp always replaces any group.id already
	 * set.
	 */
	public JMSConnectionPool.ConnectionConfigKafka configureKafkaConsumer(NSApi.JMSKey key, Properties prop,
			String serverUrl, int port, String user, String password, String consumerGrp, String getQueueName,
			int threadNumber, double receiveTime, String schemaRegistryURL) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(className, "configureKafka Consumer", "", "",
					"method Called for configureKafka: hostname = " + serverUrl + " , port = " + port + ", userId = "
							+ user + ", password = ****" + ", ConsumerGroup = " + consumerGrp
							+ ", putQueueName = " + getQueueName);
		}
		JMSConnectionPool pool = new JMSConnectionPool();
		JMSConnectionPool.ConnectionConfigKafka connection = pool.new ConnectionConfigKafka();
		AdminClient client = null;
		try {
			prop.put("bootstrap.servers", serverUrl + ":" + port);
			prop.put("group.id", consumerGrp);
			// The defaults auto-commit offsets every 1000 ms and time the session out after 30000
			// ms.
			if (prop.get("enable.auto.commit") == null) {
				prop.put("enable.auto.commit", "true");
			}
			if (prop.get("auto.commit.interval.ms") == null) {
				prop.put("auto.commit.interval.ms", "1000");
			}
			if (prop.get("session.timeout.ms") == null) {
				prop.put("session.timeout.ms", "30000");
			}
			if (prop.get("key.deserializer") == null) {
				prop.put("key.deserializer", StringDeserializer.class.getName());
			}
			if (prop.get("value.deserializer") == null) {
				prop.put("value.deserializer",
						schemaRegistryURL == null ? StringDeserializer.class.getName()
								: "io.confluent.kafka.serializers.KafkaAvroDeserializer");
			}
			if (prop.get("max.poll.records") == null) {
				// A limit of one record per poll means getMsg normally sees a single record per
				// call.
				prop.put("max.poll.records", 1);
			}
			if (schemaRegistryURL != null) {
				// The Avro flag makes getMsg return a map instead of a string.
				connection.setTypeAvro(true);
				prop.put("schema.registry.url", schemaRegistryURL);
			}
			if (prop.get("ssl.endpoint.identification.algorithm") == null) {
				prop.put("ssl.endpoint.identification.algorithm", "https");
			}
			
			// start consumer process
			synchronized (KafkaApi.class) {
				if (prop.get("client.id") == null) {
					prop.put("client.id", "Consumer "+ Integer.toString(threadNumber));
				}
				KafkaConsumer consumer = new KafkaConsumer<String, String>(prop);
				connection.setConsumer(consumer);
			}
			int time = (int) (receiveTime * 1000);
			// Listing the topics checks that the broker is reachable
			client = AdminClient.create(prop);
			// Unlike the producer path, the admin client is used without a null check. Any
			// exception from create or from the probe lands in the catch and yields null.
			client.listTopics(new ListTopicsOptions().timeoutMs(time)).listings().get();
			connection.setTopic(getQueueName);
			@SuppressWarnings("unchecked")
			KafkaConsumer<String, String> consumer = connection.getConsumer();
			// subscribe only registers the topic; partitions are assigned during later poll calls
			// in getMsg.
			consumer.subscribe(Collections.singletonList(connection.getTopic()));
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(className, "configureKafka Consumer", "", "", "Consumer Subscribed : topic = "
						+ connection.getTopic() + " , consumer = " + connection.getConsumer());
			}
		} catch (Throwable e) {
			Log.stackTraceLog(className, "closeConnection Producer", "", "",
					"Exception while doing closeConnection", e);
			String errorMessage = e.getMessage();
			key.getErrMsg().append(errorMessage);
			String errStr = e.getClass().toString(); 
			String error = errStr.substring(errStr.lastIndexOf(".") + 1, errStr.length()); 
			key.setErrtxName(error);
			if (client != null) {
				client.close();
				client = null;
			}
			// the consumer made before the failure is not handed out
			if (connection.getConsumer() != null)
				connection.getConsumer().close(Duration.ZERO);
			return null;
		}
		if (client != null) {
			client.close();
			client = null;
		}
		return connection;
	}

	/**
	 * Logs the partition, offset and elapsed time of a completed send, or the exception when
	 * metadata is null. Being a non-static inner class, it reads the enclosing instance's debug
	 * level.
	 */
	@Deprecated
	private class DemoCallBack implements Callback {

		private final long startTime;
		private final int key;
		private final String message;

		public DemoCallBack(long startTime, int key, String message) {
			this.startTime = startTime;
			this.key = key;
			this.message = message;
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(className, "DemoCallBack Constructor", "", "",
						"startTime = " + startTime + ", key = " + key + ", message = " + message);
			}
		}

		public void onCompletion(RecordMetadata metadata, Exception exception) {
			// The elapsed time is measured from the caller's startTime; a startTime 40 ms before
			// completion logs "in 40 ms".
			long elapsedTime = System.currentTimeMillis() - startTime;
			if (metadata != null) {
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(className, "DemoCallBack onCompletion", "", "",
							"message(" + key + ", " + message + ") sent to partition(" + metadata.partition()
									+ "), " + "offset(" + metadata.offset() + ") in " + elapsedTime + " ms");
				}
			} else {
				Log.stackTraceLog(className, "onCompletion", "", "", "Exception in onCompletion is = ", exception);
			}
		}
	}

	// Keeps the error of its own send, for the put that made it
	private static class SendCallback implements Callback {
		/**
		 * Written by the producer's I/O thread and read by the thread in putMsg, hence volatile;
		 * the empty string means no error has been seen.
		 */
		volatile String err = "";

		@Override
		public void onCompletion(RecordMetadata recordMetadata, Exception e) {
			// Only the simple class name of the failure is kept, which putMsg copies onto the
			// holder.
			if (e != null) {
				String errorMessage = e.getClass().toString();
				err = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length());
				Log.stackTraceLog("KafkaApi", "SendCallback", "", "", "Exception - ", e);
			} else {
				String msgLog = String.format("sent message to topic:%s partition:%s  offset:%s", recordMetadata.topic(),
						recordMetadata.partition(), recordMetadata.offset());
			}
		}
	}

	//Convert Object to Byte Array
	static byte[] toByteArray(Object obj) throws IOException {
		// Uses Java serialization, so obj must be Serializable; otherwise writeObject throws and
		// setMsgHeader's catch records the error. Closing the object stream first also flushes it
		// into the byte stream.
		byte[] bytes = null;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.flush();
			bytes = bos.toByteArray();
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
		return bytes;
	}
	
	// Adds a header to the next message sent with putMsg
	public boolean setMsgHeader(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigKafka connection,
			String msgheaderName, Object headerValue){
		try {
			// Headers are created lazily and accumulate across calls until putMsg takes them. add
			// does not replace, so the same name set twice gives two headers.
			if(connection.getMsgHeaders() == null)
				connection.setMsgHeaders(new RecordHeaders());
			RecordHeader msgHeader;
			byte[] headerValueBytes;
			// Strings use the platform default charset. Numbers and chars are fixed-width
			// big-endian through ByteBuffer, and any other object is Java-serialized. For example,
			// Integer 1 becomes 0 0 0 1 and Short 1 becomes 0 1.
			if (headerValue instanceof String) {
				headerValueBytes = headerValue.toString().getBytes();
			} else if (headerValue instanceof byte[]) {
				headerValueBytes = (byte[])headerValue;
			} else if (headerValue instanceof Integer) {
				headerValueBytes = ByteBuffer.allocate(4).putInt((int)headerValue).array();
			} else if (headerValue instanceof Float) {
				// Floats are stored as raw IEEE bits: 1.0f is 0x3F800000, which the debug dump
				// prints as signed bytes "63 -128 0 0".
				int floatBits = Float.floatToRawIntBits((float)headerValue);
				headerValueBytes = ByteBuffer.allocate(4).putInt(floatBits).array();
			} else if (headerValue instanceof Double) {
				long doubleBits= Double.doubleToRawLongBits((double)headerValue);
				headerValueBytes = ByteBuffer.allocate(8).putLong(doubleBits).array();
			} else if (headerValue instanceof Long) {
				headerValueBytes = ByteBuffer.allocate(8).putLong((long)headerValue).array();
			} else if (headerValue instanceof Short) {
				headerValueBytes = ByteBuffer.allocate(2).putShort((short)headerValue).array();
			} else if(headerValue instanceof Character) {
				headerValueBytes = ByteBuffer.allocate(2).putChar((char)headerValue).array();  	
			} else {
				headerValueBytes = toByteArray(headerValue);
			}
			msgHeader = new RecordHeader(msgheaderName, headerValueBytes);
			connection.getMsgHeaders().add(msgHeader);
			if (javaNvmDebugLevel > 1) {
				StringBuffer sb = new StringBuffer();
				for ( byte b : headerValueBytes) {
					sb.append(b + " ");
				}
				System.out.println("header data in byte[] Header ="+ msgheaderName+":" + sb.toString());
			}
		    System.out.println("Header ="+ msgheaderName+":" + headerValue);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(className, "setMsgHeader", "", "", "msgHeader = " + msgHeader);
			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "setMsgHeader", "", "", "Exception in Tibco Set Message Header is = ", e);
			// Errors are recorded on both the holder and the key, and the false return tells the
			// caller the header was not added.
			String errorMessage = e.getClass().toString();
			String errStr = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length()); 
			connection.setErr(errStr); 
			key.setErrtxName(errStr); 
			if (javaNvmDebugLevel > 1) {
				System.out.println("SetMessageHeaderException");
			}
			String excpetionMessage = e.getMessage(); 
			key.getErrMsg().append(excpetionMessage);
			return false;
		}
		return true;
	}

	// mode: 0 = fire and forget, 1 = async with callback, 2 = async with callback and timed wait, other = sync
	public boolean putMsg(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigKafka connection, String msgKey,
			Object msg, int mode, double timeOut) {

		// A fresh callback per call keeps each send's error separate from other puts on the same
		// holder.
		SendCallback callback = new SendCallback();
		try{
			ProducerRecord rec = null;
			// With pending headers the partition is passed as null, so the producer's partitioner
			// still chooses it. Clearing the headers means the next put without setMsgHeader sends
			// none.
			if (connection.getMsgHeaders() != null) {
				rec = new ProducerRecord(connection.getTopic(), (Integer)null, msgKey, msg, connection.getMsgHeaders());
				connection.setMsgHeaders(null);
			} else {
				if ( msgKey != null)
					rec = new ProducerRecord(connection.getTopic(), msgKey, msg);
				else  
					rec = new ProducerRecord(connection.getTopic(), msg);
			}
			// Both callback modes deliver the outcome to the callback. Mode 2 also waits on the
			// future: a timeOut of 1.5 waits up to 1500 ms, and expiry throws into the catch.
			if (mode == NS_KAFKA_ASYNC_WITH_CALLBACK || mode == NS_KAFKA_ASYNC_WITH_CALLBACK_AND_TIMEOUT) {
				Future<RecordMetadata> future = connection.getProducer().send(rec, callback);
				if (mode == NS_KAFKA_ASYNC_WITH_CALLBACK_AND_TIMEOUT) {
					future.get(((long)(timeOut*1000)), TimeUnit.MILLISECONDS);
				}
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(className, "putMsg", "", "",
							"Sent message: (" + 1 + ", " + msg + ")");
				}
			} else if (mode == NS_KAFKA_FIRE_AND_FORGET) {
				// Without a callback or a wait, only failures thrown by send itself are reported
				// here.
				connection.getProducer().send(rec);
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(className, "putMsg", "", "", 
							"Sent message: (" + 1 + ", " + msg + ")");
				}
			} else {
				// Other modes block until the broker acknowledges; a broker-side failure arrives
				// as an exception from get().
				connection.getProducer().send(rec).get();
			}
		} catch (Exception e){
			Log.stackTraceLog(className, "putMsg Kafka", "", "", "Exception in putMsg Kafka = ", e);
			String errorMessage = e.getClass().toString(); 
			String errStr = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length()); 
			connection.setErr(errStr); 
			key.setErrtxName(errStr); 
			String errMsg=e.getMessage();
			key.getErrMsg().append(errMsg);
			// Matching on the message text also catches a timeout wrapped inside another exception
			// whose message names the cause.
			if (errMsg != null && errMsg.contains("TimeoutException")) {
				key.setTimeout(true);
			}
			if (javaNvmDebugLevel > 1) {
				System.out.println("sync msg err = " + errorMessage);
			}
			return false;
		}
		// An error recorded by the callback turns an otherwise successful call into false and is
		// copied onto the holder.
		if (callback.err.length() > 0) {
			connection.setErr(callback.err);
			if (javaNvmDebugLevel > 1) {
				System.out.println("err msg = " + callback.err);
			}
			return  false;
		}
		return  true;	
	}

	/**
	 * Returns a String, a Map for Avro, or null when nothing arrived within receiveTime seconds or
	 * an error occurred. The error case is told apart only through key and the holder.
	 */
	public Object getMsg(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigKafka connection, double receiveTime) {
		try {
			// The loop body runs once, since loop goes from 1 to 0. On an empty poll, continue
			// ends the loop and the method returns null.
			for(int loop = 1; loop >= 1; loop--) {
				KafkaConsumer consumer = connection.getConsumer();
				consumer.listTopics();
				// poll blocks up to receiveTime seconds; 0.25 waits at most 250 ms.
				ConsumerRecords<?, ?> records = consumer.poll(Duration.ofMillis((long)(receiveTime * 1000)));	
				boolean isTypeAvro = connection.isTypeAvro();
				if(records.isEmpty())
					continue;
				int i = 1;
				// Only the last record of the batch is returned; earlier ones just advance i. With
				// 3 records, records 1 and 2 increment i and record 3 returns. With
				// max.poll.records at 1 this is the only record.
				for (ConsumerRecord<?, ?> record : records) {
					if (javaNvmDebugLevel > 0) {
						Log.debugLog(className, "getMessage", "", "",
								"consumed record / message = " + record.value());
					}
					Headers headers = record.headers();
					Map<String,Object> resultmap = new HashMap<>();
					// For a string topic, key "k1", header h with bytes of "x" and value "hi"
					// produce "Key :k1\nh:x\n\nget Msg:hi".
					StringBuffer value = new StringBuffer();
					if(record.key() != null) {
						value.append("Key :"+ record.key()+"\n");
					}
					for (Header header : headers) {
						RecordHeader recHeader = (RecordHeader)header;
						if ( recHeader != null) {
							String headerKey = header.key();
							byte[] headerValue = recHeader.value();
							// setMsgHeader writes a String header as its bytes
							String headerValueStr = new String(headerValue);
							value.append(headerKey +":"+ headerValueStr+"\n");
						}
					}
					// Avro values are returned untouched under "record", with the header text
					// under "headers".
					if(isTypeAvro && i == records.count()) {
						resultmap.put("headers", value.toString());
						resultmap.put("record", record.value());
						return resultmap;
					} else {
						if (i == records.count()) {
							if(isTypeAvro) {
								resultmap.put("headers", value.toString());
								resultmap.put("record", record.value());
								return resultmap;
							} else {
								return value.append("\nget Msg:"+record.value()).toString();
							}
						} else {
							i++;
						}
					}
				}
			}
		} catch (Exception e) {
			// The error is recorded on both the holder and the key before falling through to the
			// null return.
			Log.stackTraceLog(className, "getMsg Consumer", "", "", "Exception while doing getMsg", e);
			String errorMessage = e.getClass().toString();
			String err = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length());
			connection.setErr(err); 
			key.setErrtxName(err); 
			String errMsg = e.getMessage();
			key.getErrMsg().append(errMsg);
		}
		return null;
	}

	/**
	 * A holder with a producer is treated as a producer even if it also has a consumer. flush
	 * waits for buffered sends before close, which is then given 10 ms. Returns false when the
	 * holder has neither client.
	 */
	public boolean closeConnection(NSApi.JMSKey key, JMSConnectionPool.ConnectionConfigKafka connection) {
		if (connection.getProducer() != null) {
			try {
				connection.getProducer().flush();
				connection.getProducer().close(Duration.ofMillis(10));
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(className, "closeConnection", "", "", "Producer Closed, producer = " + connection.getProducer());
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "closeConnection Producer", "", "",
						"Exception while doing closeConnection", e);
				String errMsg = e.getMessage(); 
				key.getErrMsg().append(errMsg);
				String errorMessage = e.getClass().toString(); 
				String errStr = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length()); 
				key.setErrtxName(errStr); 
				return false;
			}
			return true;
		} else if (connection.getConsumer() != null) {
			try {
				KafkaConsumer consumer = connection.getConsumer();
				// Unsubscribe from all topics currently subscribed to
				consumer.unsubscribe();	
				consumer.close(Duration.ofMillis(10));
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(className, "closeConnection Consumer", "", "", "Consumer Closed, consumer = " + connection.getConsumer());
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "closeConnection Consumer", "", "",
						"Exception while doing closeConnection", e);
				String errMsg = e.getMessage(); 
				key.getErrMsg().append(errMsg);
				String errorMessage = e.getClass().toString(); 
				String errStr = errorMessage.substring(errorMessage.lastIndexOf(".")+1, errorMessage.length()); 
				key.setErrtxName(errStr); 
				return false;
			}
			return true;
		}
		return false;
	}
}
