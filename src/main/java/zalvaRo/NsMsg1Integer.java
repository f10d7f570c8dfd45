/*
 * Sends one int as an NsMsg1_Int payload behind a little-endian header with zeroed reserved ints.
 * For replies it offers three decoders of the body between MSG_BODY_START_INDEX and messageSize.
 * updateHeader returns the int field and also stores the opcode and reserved ints.
 * getMessageString reads the body as NsMsg1_Str. getMessageInteger returns the parsed NsMsg1_Int
 * itself.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

public class NsMsg1Integer extends MessageHeader implements NsOpcode {

	private final String className = "NsMsg1Integer";
	private int field;
	
	
	public NsMsg1Integer(int opcode, int field) {
		this.opcode = opcode;
		this.field = field;
	}


	@Override
	public ByteBuffer getHeader() {
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getHeader", "", "" ,"method called");
		}
		// create protobuf message and provide header size
		byte[] response = createMessage();
		// This sizes the frame as in the other message types. The 24 bytes of header ints require
		// MSG_BODY_START_INDEX to be at least 20, and a null payload makes response.length throw.
		int headerDataSize = MSG_BODY_START_INDEX + response.length;
		ByteBuffer bb = ByteBuffer.allocate(4+headerDataSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		bb.putInt(headerDataSize);
		bb.putInt(this.opcode);
		// The reserved ints are sent as zero even after updateHeader has stored received values in
		// future.
		bb.putInt(0);
		bb.putInt(0);
		bb.putInt(0);
		bb.putInt(0);
		bb.put(response);
		bb.rewind();
		return bb;		
	}


	private byte[] createMessage() {
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "createMessage", "", "" ,"method called");
		}
		ByteArrayOutputStream baos = null;
		try{
			baos = new ByteArrayOutputStream();
			NsNvmMsgDef.NsMsg1_Int msg = NsNvmMsgDef.NsMsg1_Int.newBuilder().setField1(this.field).build();
			msg.writeTo(baos);
		}catch(IOException ioe){
			// This logs at every debug level. The null it returns makes getHeader fail at
			// response.length.
			Log.stackTraceLog(className, "createMessage", "", "" ,"InputOutputException", ioe);
			return null;
		}
		return baos.toByteArray();
	}
	
	
	/**
	 * No byte order is set here, so reads use the buffer's current order. On a new ByteBuffer that
	 * is big-endian, where a little-endian 1 reads as 16777216.
	 */
	public int updateHeader(ByteBuffer buf, int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"method called");
		}
		// update header for the request
		this.opcode = buf.getInt(MSG_OPCODE_INDEX);
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"op: "+this.opcode);
		}
		this.future[0] = buf.getInt(MSG_HDR_FUTURE1_INDEX);
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"f1: "+this.future[0]);
		}
		this.future[1] = buf.getInt(MSG_HDR_FUTURE2_INDEX);
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"f2: "+this.future[1]);
		}
		this.future[2] = buf.getInt(MSG_HDR_FUTURE3_INDEX);
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"f3: "+this.future[2]);
		}
		this.future[3] = buf.getInt(MSG_HDR_FUTURE4_INDEX);
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"f4: "+this.future[3]);
		}
		return parseMessage(buf, messageSize);
	}
	
	
	/**
	 * -1 is returned only on an IOException and cannot be told apart from a real field value of
	 * -1. A messageSize below MSG_BODY_START_INDEX throws instead.
	 */
	private int parseMessage(ByteBuffer buf,int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "parseMessage", "", "" ,"method called");
		}
		try {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.debugLog(className, "parseMessage", "", "" ,"message Size: "+messageSize);
			}
			byte bb[] = new byte[messageSize-MSG_BODY_START_INDEX];
			buf.position(MSG_BODY_START_INDEX);
			buf.get(bb);
			buf.clear();
			NsNvmMsgDef.NsMsg1_Int toRet = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(bb));
			return toRet.getField1();
		} catch (IOException e) {
			Log.stackTraceLog(className,"parseMessage","","","InputOutputException - ", e);
		}
		return -1;
	}
	
	// Parses the payload as a String type message
	public String getMessageString(ByteBuffer buf, int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getMessageString", "", "" ,"method called");
		}
		try {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.debugLog(className, "getMessageString", "", "" ,"message Size: "+messageSize);
			}
			// The body is extracted the same way as in parseMessage. null is returned on an
			// IOException, so callers must check for it.
			byte bb[] = new byte[messageSize-MSG_BODY_START_INDEX];
			buf.position(MSG_BODY_START_INDEX);
			buf.get(bb);
			buf.clear();
			NsNvmMsgDef.NsMsg1_Str toRet = NsNvmMsgDef.NsMsg1_Str.parseFrom(CodedInputStream.newInstance(bb));
			return toRet.getField1();
		} catch (IOException e) {
			Log.stackTraceLog(className,"getMessageString","","","InputOutputException - ", e);
		}
		return null;
	}
	
	
	// Parses the payload as an Integer type message
	public NsNvmMsgDef.NsMsg1_Int getMessageInteger(ByteBuffer buf, int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getMessageInteger", "", "" ,"method called");
		}
		try {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.debugLog(className, "getMessageInteger", "", "" ,"message Size: "+messageSize);
			}
			// Returning the whole message, rather than its field, lets the caller read every
			// field. null marks a parse failure.
			byte bb[] = new byte[messageSize-MSG_BODY_START_INDEX];
			buf.position(MSG_BODY_START_INDEX);
			buf.get(bb);
			buf.clear();
			return NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(bb));
		} catch (IOException e) {
			Log.stackTraceLog(className,"getMessageInteger","","","InputOutputException - ", e);
		}
		return null;
	}


}
