/*
 * Decodes an incoming start-user frame and builds a reply frame. updateHeader reads the opcode and
 * four future ints from a little-endian header, then parseMessage copies the body after
 * MSG_BODY_START_INDEX, parses it as NsMsg_StartUser and fills the public fields, and
 * getProjectSubProject splits a slash-separated script name. getHeader goes the other way: it
 * wraps the request id in an NsMsg1_Int body behind a header that writes out the future values, so
 * on one instance it echoes those read by an earlier updateHeader. Failures are only logged, and
 * only when the debug level is above zero.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

public class NsMsgStartUser extends MessageHeader {
final private String className = "NsMsgStartUser";
	
	/**
	 * Filled by parseMessage from the protobuf body; sessionId comes from the sess-idx field.
	 */
	public int sessionId;
	public int userId;
	public int sessionInst;
	public int groupId;
	/**
	 * Only set when the received script name contains a slash, so these stay null or keep the
	 * previous message's values otherwise.
	 */
	public String projectName;
	public String subProjName;
	public String scriptName;
	public int numKaPct;
	public int numKaMin;
	public int maxKa;
	public String uaString;
	public String runlogicName;
	public String packageName;
	
	public String getRunlogicName() {
		return runlogicName;
	}

	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public ByteBuffer getHeader(int op, int requestId) {
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "getHeader", "", "", "method called");
		} 	
		
		int f0 = requestId;

		byte [] msgBody = createMessage(f0);
		
		// 20-byte header, followed by the body and 4 extra bytes
		ByteBuffer header = ByteBuffer.allocate(MSG_BODY_START_INDEX + msgBody.length
				+ 4 );
		header.order(ByteOrder.LITTLE_ENDIAN);
		// The length counts the header and body but not the 4 trailing bytes, e.g. a 2-byte body
		// with the 20-byte header gives 22 in a 26-byte buffer, whose last 4 bytes stay zero.
		header.putInt(MSG_BODY_START_INDEX + msgBody.length);
		header.putInt(op);
		header.putInt(future[0]); 
		header.putInt(future[1]);
		header.putInt(future[2]); 
		header.putInt(future[3]);
		header.put(msgBody);
		// Rewinding lets the caller read from index 0; the limit stays at capacity, so the
		// trailing zero bytes are included.
		header.rewind();

		return header;

	}

	//create NsMsg1_Int with intvalue and return the stream as byte[]
	private  byte[] createMessage(int intValue) {
		 
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "createMessage", "", "", "method called");
		} 	
		
		// If writeTo throws an IOException, buffer stays null and null is returned.
		byte[] buffer = null;
		ByteArrayOutputStream out;
		try {
			out = new ByteArrayOutputStream();
			NsNvmMsgDef.NsMsg1_Int.newBuilder()
					.setField1(intValue)
					.build()
					.writeTo(out);
			buffer = out.toByteArray();
		} catch (IOException e) {
			if(NSApi.javaNvmDebugLevel > 0) { 
				Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", e);
			}
		}

		return buffer;
	}
	
	/**
	 * After path splitting this is only the last segment of a received name such as "p/s/name".
	 */
	public String getScriptName() {
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "getScriptName", "", "", "method called");
		} 
		
		return scriptName;
	}
	
	public String getProjectName() {
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "getProjectName", "", "", "method called");
		} 
		
		return projectName;
	}

	public String getSubProjectName() {		
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "getSubProjectName", "", "", "method called");
		} 
		
		return subProjName;
	}

	/**
	 * Reads use absolute indexes, so the buffer position does not matter; msgBodyLength is used by
	 * parseMessage as the size of the whole frame, header included. The result is always 0.
	 */
	public int updateHeader(ByteBuffer header, int msgBodyLength) {
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "method called");
		} 
		
		// Must come before the reads; ByteBuffer defaults to big-endian.
		header.order(ByteOrder.LITTLE_ENDIAN);
		this.opcode = header.getInt(MSG_OPCODE_INDEX);
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "op: " + this.opcode);
		} 
		future[0] = header.getInt(MSG_HDR_FUTURE1_INDEX);
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "f0: " + future[0]);
		} 
		future[1] = header.getInt(MSG_HDR_FUTURE2_INDEX);
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "f1: " + future[1]);
		} 
		future[2] = header.getInt(MSG_HDR_FUTURE3_INDEX);
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "f2: " + future[2]);
		} 
		future[3] = header.getInt(MSG_HDR_FUTURE4_INDEX);
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "updateHeader", "", "", "f3: " + future[3]);
		}
		
		parseMessage(header, msgBodyLength);

		return 0;
	}

	private void parseMessage(ByteBuffer buffer, int remSize) {
		
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "parseMessage", "", "", "method called");
		} 
		
		try {
			if(NSApi.javaNvmDebugLevel > 0) { 
				Log.debugLog(className, "parseMessage", "", "", "message size for start user: " + remSize);
			} 
			
			// body starts after the 20-byte header
			byte[] array = new byte[remSize - MSG_BODY_START_INDEX];
			
			buffer.position(MSG_BODY_START_INDEX);
			buffer.get(array);
			// clear resets position and limit for reuse; the bytes themselves are not erased.
			buffer.clear();
			
			// A malformed body throws InvalidProtocolBufferException, an IOException, before any
			// field is assigned, so all fields keep their previous values.
			NsNvmMsgDef.NsMsg_StartUser startUser = NsNvmMsgDef.
					NsMsg_StartUser.parseFrom(CodedInputStream
							.newInstance(array));
			
			this.userId = startUser.getUserId();
			this.sessionId = startUser.getSessIdx();
			this.sessionInst = startUser.getSessInst();
			this.groupId = startUser.getGroupId();
			this.scriptName = startUser.getScriptName();
			this.numKaPct = startUser.getNumKaPct();
			this.numKaMin = startUser.getNumKaMin();
			this.maxKa = startUser.getMaxKa();
			this.uaString = startUser.getUaString();
			this.packageName = startUser.getPackageName();
			this.runlogicName = startUser.getRunlogicName();
			
			
			// Must follow the scriptName assignment, since it may replace scriptName with its last
			// path segment.
			getProjectSubProject(this.scriptName);
			
			if(NSApi.javaNvmDebugLevel > 0) { 
				Log.debugLog(className, "parseMessage", "", "", "The data available - userId - " + this.userId
						+ ", sessionId - " + this.sessionId
						+ ", scriptName - " + this.scriptName);
			} 
			
		} catch (IOException e) {
			
			if(NSApi.javaNvmDebugLevel > 0) { 
				Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException ", e);
			}
		}
	}

	/**
	 * "proj/sub/run" gives projectName "proj", subProjName "sub", scriptName "run"; extra segments
	 * are ignored. "a/b" sets the first two, then the missing third index throws and is logged,
	 * leaving scriptName as "a/b".
	 */
	private void getProjectSubProject(String scriptName2) {
		if(NSApi.javaNvmDebugLevel > 0) { 
			Log.debugLog(className, "getProjectSubProject ", "", "", 
					"method called. ScriptName - " + this.scriptName);
		} 
		
		try {
			
			if(scriptName2.contains("/")) {
				if(NSApi.javaNvmDebugLevel > 0) { 
					Log.debugLog(className, "getProjectSubProject ", "", "", "Contains /");
				} 
				
				String[] temp = scriptName2.split("/");
				this.projectName = temp[0];
				this.subProjName = temp[1];
				this.scriptName = temp[2];
				
				if(NSApi.javaNvmDebugLevel > 0) { 
					Log.debugLog(className, "getProjectSubProject ", "", "", "projectName - " + this.projectName
							+ ", subProjName - " + this.subProjName
							+ ", " + this.scriptName);
				}
			}
		} catch(Exception e) {
			if(NSApi.javaNvmDebugLevel > 0) { 
				Log.stackTraceLog(className, "getProjectSubProject ", "", "", 
						"Exception Occurs while Getting project subproject. ", e);
			}
		}
	}
}
