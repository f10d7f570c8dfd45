package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;

import javax.xml.bind.DatatypeConverter;
import pac1.Bean.Log;

public class NSApi implements NsOpcode {

	public static JDBCPoolManager jdbcpoolmanager = null;

	public SocketChannel socketChannel = null;
	private ByteBuffer msgSizeBuffer;
	public ByteBuffer msgBuffer;
	public MessageFactory messageFactory = null;

	int readMsgStatus;
	int msgBufferSize;

	public static int javaNvmDebugLevel = 0;

	private int threadId;
	private int nvmId;

	public String ns_encode_base64(String inputStr, int Length) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_encode_base64", "", "", "method Called for threadId: " + threadId);
		return DatatypeConverter.printBase64Binary(inputStr.getBytes());
	}

	public String ns_decode_base64(String inputStr, int length) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_decode_base64", "", "", "method Called for threadId: " + threadId);
		byte[] decodedBytes = DatatypeConverter.parseBase64Binary(inputStr);
		String decodedStr = new String(decodedBytes);
		return decodedStr;
	}

	public int ns_save_data_var(String vector, int line, String data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_save_data_var", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStrIntStrMsg(1127, vector, line, data));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public int ns_save_data_eval(String vector, int line, String expression) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_save_data_eval", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStrIntStrMsg(1126, vector, line, expression));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public double ns_get_double_val(String varName) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_double_val", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(1074, varName));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (readMsgStatus == 2074) {
			return messageFactory.nsMsg1String.getMessageDouble(msgBuffer, msgBufferSize);
		} else {
			return -1.0;
		}
	}

	public int ns_set_double_val(String varName, double data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_set_double_val", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStrDoubleMsg(1075, varName, data));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public int ns_user_data_point(String varName, double val) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_user_data_point", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStrDoubleMsg(1061, varName, val));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public long ns_start_timer(String name) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_start_timer", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(1079, name));
		int messageSize = readNvmMessage();
		checkHeaderMsg(messageSize);
		readMsgStatus = processNVMMsg(messageSize);
		if (readMsgStatus == 2079) {
			try {
				return messageFactory.nsMsg1String.getMessageLong(msgBuffer, messageSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_start_timer", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public long ns_end_timer(String name) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_end_timer", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(1080, name));
		int messageSize = readNvmMessage();
		checkHeaderMsg(messageSize);
		readMsgStatus = processNVMMsg(messageSize);
		if (readMsgStatus == 2080) {
			try {
				return messageFactory.nsMsg1String.getMessageLong(msgBuffer, messageSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_stop_timer", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public long ns_get_current_partition() {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_current_partition", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsMsg(1082));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (readMsgStatus == 2082) {
			try {
				long val = messageFactory.nsMsg1String.getMessageLong(msgBuffer, msgBufferSize);
				if (javaNvmDebugLevel > 0)
					Log.debugLog("NSApi", "ns_get_current_partition", "", "", "The value to be return - " + val);
				return val;
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_get_current_partition", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public Object[] ns_db_replay_query() {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsMsg(1084));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query", "", "", "The value to be returned - " + readMsgStatus);
		Object[] result = new Object[3];
		if (readMsgStatus == 2084) {
			try {
				result = getMessageForns_db_replayquery(msgBuffer, msgBufferSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_db_replay_query", "", "", "Exception - ", e);
			}
		}
		return result;
	}

	public int ns_db_replay_query_end(int queryIndx, int val1, String errMsg) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query_end", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsIntIntStrMsg(1085, queryIndx, val1, errMsg));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query_end", "", "", "The value to be returned - " + readMsgStatus);
		return readMsgStatus;

	}

	private Object[] getMessageForns_db_replayquery(ByteBuffer msgBuffer, int stringSize) {
		Object[] result = new Object[3];
		try {
			// skip the 20-byte message header
			byte[] byteArray = new byte[stringSize - 20];
			msgBuffer.position(20);
			msgBuffer.get(byteArray);
			msgBuffer.clear();

			NsNvmMsgDef.NsMsg3_IIS nsMsg3_IISReq = NsNvmMsgDef.NsMsg3_IIS
					.parseFrom(CodedInputStream.newInstance(byteArray));
			int queryIndex = nsMsg3_IISReq.getField1();
			result[0] = queryIndex;
			nsMsg3_IISReq.getField2();
			String query = nsMsg3_IISReq.getField3();
			String[] params = query.split("\n");
			ReplayDBQueryDTO replayDBQueryDTO = jdbcpoolmanager.replayDBQueryDTOList.get(queryIndex);
			JDBCPool jdbcPool = (JDBCPool) jdbcpoolmanager.getMap().get(replayDBQueryDTO.getPoolName());
			if (jdbcPool == null) {
				Log.errorLog("NSApi", "getMessageForns_db_replayquery ", "", "",
						"pool name not found for " + replayDBQueryDTO.getPoolName() + " hence returning........");
				result[1] = 1;
				result[2] = "pool name not found for " + replayDBQueryDTO.getPoolName();

			} else {
				if (javaNvmDebugLevel > 0)
					Log.debugLog("NSApi", "getMessageForns_db_replayquery ", "", "",
							" connection pool got sucessfully for poolname - " + replayDBQueryDTO.getPoolName()
									+ "for query - " + replayDBQueryDTO.getQuery());
				Object[] resultobj = jdbcPool.ExecuteQuery(replayDBQueryDTO, params, this);
				result[1] = resultobj[0];
				result[2] = resultobj[1];
			}

		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "getMessageForns_db_replayquery", "", "", "InputOutputException - ", e);
		}
		return result;

	}

	public int ns_get_host_id() {

		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_host_id", "", "", "method Called for threadId: " + threadId);
		return ns_get_host_name();
	}

	private ByteBuffer createNsStrDoubleMsg(int type, String str, double val) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrDoubleMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrDoubleReq(type, str, val);
	}

	private int saveDataFile(String fileName, int mod, String data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "saveDataFile", "", "", "method Called for threadId: " + threadId);

		try {
			BufferedWriter output = null;
			if (mod == 0)
				output = new BufferedWriter(new FileWriter(fileName));
			else
				output = new BufferedWriter(new FileWriter(fileName, true));
			output.write(ns_eval_string(data));
			output.close();
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "ns_save_data_eval", "", "", "Exception - ", e);
			return -1;
		}

		return 0;
	}

	private ByteBuffer createNsIntIntIntMsg(int type, int val1, int val2, int val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsIntIntIntReq(type, val1, val2, val3);
	}

	private ByteBuffer createNsIntIntMsg(int type, int val1, int val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsIntIntReq(type, val1, val2);
	}

	private ByteBuffer createNsIntIntStrMsg(int type, int val1, int val2, String val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsIntIntStrReq(type, val1, val2, val3);
	}

	private ByteBuffer createNsIntStrMsg(int type, int val1, String val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsIntStrReq(type, val1, val2);
	}

	private ByteBuffer createNsStrStrMsg(int type, String val1, String val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrStrMsgReq(type, val1, val2);
	}

	private ByteBuffer createNsStrIntStrMsg(int type, String val1, int val2, String val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrIntStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrIntStrMsgReq(type, val1, val2, val3);
	}

	public int readNvmMessage() {
		boolean isSessionRunning = checkNsApiFlagBit((byte) 1);
		if (javaNvmDebugLevel > 2)
			Log.debugLog("NSApi", "readNvmMessage", "", "",
					"method Called for threadId: " + threadId + ", NS_API_FLAG_SESSION_RUNNING status bit "
							+ isSessionRunning);

		if (!isSessionRunning) {
			Log.errorLog("NSApi", "readNvmMessage", "", "",
					"Read message from NVM method called and session is not running. threadId: " + threadId
							+ " So call ignored");
			return -2;
		}

		try {

			int totalLength = -1;
			int readLenth = 0;

			msgSizeBuffer.rewind();
			readLenth = socketChannel.read(msgSizeBuffer);
			if (javaNvmDebugLevel > 2)
				Log.debugLog("NSApi", "readNvmMessage", "", "", "readLenth from server for size : " + readLenth);
			if (readLenth == 4) {

				msgSizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
				int msgSize = msgSizeBuffer.getInt(0);
				if (javaNvmDebugLevel > 2)
					Log.debugLog("NSApi", "readNvmMessage", "", "", "size of message: " + msgSize);
				if (msgSize < 0) {
					Log.errorLog("NSApi", "readNvmMessage", "", "",
							"Invalid size of the message in JNVM " + nvmId + ". size = " + msgSize);
					return -1;
				}
				msgBuffer.clear();
				if (msgSize > msgBuffer.capacity()) {
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "", "Increasing size of byte buffer as message size "
								+ msgSize + " is more than buffer size " + msgBuffer.capacity());
					msgBuffer = ByteBuffer.allocate(msgSize);
				}
				msgBuffer.limit(msgSize);
				if (javaNvmDebugLevel > 2)
					Log.debugLog("NSApi", "readNvmMessage", "", "",
							"byte remaining  of message: " + msgBuffer.remaining() + "and Size:" + msgSize);

				totalLength = 0;
				do {
					if (msgSize == totalLength) {
						return msgSize;
					}
					totalLength += (readLenth = socketChannel.read(msgBuffer));
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "",
								"byte remaining  of message: " + msgBuffer.remaining() + "and readlegth " + readLenth);
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "", "totalLength : " + totalLength);

				} while (readLenth > 0);

				if (javaNvmDebugLevel > 2) {
					Log.errorLog("NSApi", "readNvmMessage", "", "",
							"Error in reading size of the message in JNVM " + nvmId + ". readLength = " + readLenth
									+ ", size = " + msgSize);
				}
				return msgSize;
			} else {
				Log.errorLog("NSApi", "readNvmMessage", "", "",
						"Error in reading size of the message in JNVM " + nvmId + ". readLength = " + readLenth);
				totalLength = -1;
			}
			return totalLength;
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "readNvmMessage", "", "", "Exception in inputoutput in JNVM " + nvmId + " :- ",
					e);
		}
		return -1;
	}

	public void writeNVMmsg(ByteBuffer msgBuffer) {
		boolean isSessionRunning = checkNsApiFlagBit((byte) 1);
		if (javaNvmDebugLevel > 2)
			Log.debugLog("NSApi", "writeNVMmsg", "", "", "method Called for threadId: " + threadId
					+ " NS_API_FLAG_SESSION_RUNNING status bit " + isSessionRunning);

		if (!isSessionRunning) {
			if (javaNvmDebugLevel > 2)
				Log.debugLog("NSApi", "writeNVMmsg", "", "", "Write message to NVM called when session is not running threadId: "
						+ threadId + " So call ignored");
			return;
		}

		try {
			int msgSize;

			msgSize = msgBuffer.getInt(0) + 4;
			msgBuffer.limit(msgSize); // 4-byte length prefix + body
			msgSize = msgBuffer.remaining();

			int bytesWritten = socketChannel.write(msgBuffer);
			msgBuffer.clear();
			if (javaNvmDebugLevel > 0)
				Log.debugLog("NSApi", "writeNVMmsg", "", "", "lenth og message written: " + bytesWritten);
			if (bytesWritten != msgSize) {
				Log.errorLog("NSApi", "writeNVMmsg", "", "", "Error in writing message data for threadId: " + threadId);
			}
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "writeNVMmsg", "", "", "Exception in inputoutput", e);
		}
	}

	public ByteBuffer createBindRequestMsg(int type) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createBindRequestMsg", "", "", "method called for threadId: " + threadId);
		return createNsIntMsg(type, 0);
	}

	public ByteBuffer createNsIntMsg(int type, int val1) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntMsg", "", "", "method called for opcode:" + type + "and threadId: " + threadId);
		return messageFactory.nsIntMsgReq(type, val1);
	}

	public ByteBuffer createStartRespMsg(int type, int val1) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createStartRespMsg", "", "", "method called for opcode:" + type + "and threadId: " + threadId);
		return messageFactory.startUserResp(type, val1);
	}

}
