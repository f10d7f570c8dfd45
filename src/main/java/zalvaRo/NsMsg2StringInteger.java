/*
 * Sends a string and an int, txName and status, as an NsMsg2_SI protobuf body after a
 * little-endian header of size, opcode and four zero ints. A reply comes back through
 * updateHeader, which records the opcode and four header ints in inherited fields and then decodes
 * the body as a single int via parseMessage. getMessageString decodes the same body as a single
 * string instead. Both decoders copy the body from MSG_BODY_START_INDEX, clear the buffer and
 * parse the copy, returning -1 or null on a protobuf error.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;
import zalvaRo.NsNvmMsgDef.NsMsg1_Int;
import zalvaRo.NsNvmMsgDef.NsMsg1_Str;
import zalvaRo.NsNvmMsgDef.NsMsg2_SI;

public class NsMsg2StringInteger extends MessageHeader implements NsOpcode {

	final private String className= "NsMsg2StringInteger";
	String txName;
	int status;

	public NsMsg2StringInteger(int opcode, String txName, int status){
		super();
		this.opcode=opcode;
		this.txName=txName;
		this.status=status;
	}

	public ByteBuffer getHeader() {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		
		// The body bytes' length sets the buffer capacity and the size field.
		byte[] message=createMessage();
		//Create a buffer and put the header and message into it
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// This order applies to all six header ints; the size field holds body length plus
		// MSG_BODY_START_INDEX.
		buff.order(ByteOrder.LITTLE_ENDIAN);
			
		//packet size in bytes
		buff.putInt(message.length+MSG_BODY_START_INDEX);
		
		//header
		buff.putInt(opcode);
		buff.putInt(0);//future const
		buff.putInt(0);//future
		buff.putInt(0);//future
		buff.putInt(0);
		buff.put(message);
		//rewind the buffer before sending
		buff.rewind();
		return buff;
	}

	/**
	 * txName becomes field1 and status field2. A null txName throws NullPointerException from the
	 * setter, which the catch does not handle.
	 */
	private byte[] createMessage() {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");
		
		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg2_SI msgSI = NsNvmMsgDef.NsMsg2_SI
					.newBuilder()
					.setField1(txName)
					.setField2(status)
					.build();
			msgSI.writeTo(MessageOBS);
		} catch(IOException ie) {
			Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();
	}
	
	/**
	 * Header ints are read with absolute getInt, leaving the position for parseMessage to set;
	 * opcode and future[] are overwritten with the reply's values.
	 */
	@Override
	public int updateHeader(ByteBuffer buff, int messageSize) {
	
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "updateHeader", "", "", "method called");

		opcode=buff.getInt(MSG_OPCODE_INDEX);
		future[0]=buff.getInt(MSG_HDR_FUTURE1_INDEX);
		future[1]=buff.getInt(MSG_HDR_FUTURE2_INDEX);
		future[2]=buff.getInt(MSG_HDR_FUTURE3_INDEX);
		future[3]=buff.getInt(MSG_HDR_FUTURE4_INDEX);
		
		return parseMessage(buff,messageSize);
		
	}

	private int parseMessage(ByteBuffer buff,int messageSize) {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "parseMessage", "", "" ,"method called");
		
		try {
			if(NSApi.javaNvmDebugLevel>0) 
				Log.debugLog(className, "parseMessage", "", "" ," message Size: " + messageSize);

			// messageSize counts header plus body, so messageSize = MSG_BODY_START_INDEX + 4 gives
			// a 4-byte array. Below the offset the array size is negative and
			// NegativeArraySizeException escapes.
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();

			// Parses the copy made before clear; an empty body yields 0, and a malformed one
			// reaches the catch and returns -1.
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}
	
	/**
	 * Copies the body the same way as parseMessage but parses it as a string. Returns an empty
	 * string for an empty body and null on a parse error.
	 */
	public String getMessageString(ByteBuffer buff,int messageSize) {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageString", "", "" ,"method called");
		
		try {
			if(NSApi.javaNvmDebugLevel>0) 
				Log.debugLog(className, "getMessageString", "", "" ," message Size: " + messageSize);

			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();

			NsMsg1_Str msg=NsMsg1_Str.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "getMessageString", "", "", "InputOutputException - ", ie);
			return null;
		}
	}
	

}
