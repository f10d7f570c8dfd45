/*
 * Frames one string as an outgoing request and decodes replies. getHeader calls createMessage to
 * serialize txName as an NsMsg1_Str protobuf body. It then puts a little-endian header of total
 * size, opcode and four zero ints in front of that body. A reply goes through updateHeader, which
 * copies the opcode and four header ints into inherited fields and passes the body to
 * parseMessage, which reads it as an NsMsg1_Int. The getMessage methods read the same body as a
 * string, double or long instead, and every decoder clears the buffer once the body is copied.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;
import zalvaRo.NsNvmMsgDef.NsMsg1_Double;
import zalvaRo.NsNvmMsgDef.NsMsg1_Int;
import zalvaRo.NsNvmMsgDef.NsMsg1_Long;
import zalvaRo.NsNvmMsgDef.NsMsg1_Str;

public class NsMsg1String extends MessageHeader implements NsOpcode {

	private final String className="NsMsg1String";
	/**
	 * Sole payload, sent as field1 of the string message.
	 */
	String txName;

	public NsMsg1String(int opcode,String txName) {
		super();
		this.opcode=opcode;
		this.txName=txName;
	}

	public ByteBuffer getHeader() 
	{
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		
		// The serialized body's length sets both the buffer capacity and the size field written
		// below.
		byte[] message=createMessage();

		//create a buffer which will contain the header + message
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// Little-endian applies to every putInt that follows, so the receiver must read these ints
		// in the same order. Six ints (24 bytes) come before the body, and the size field holds
		// body length plus MSG_BODY_START_INDEX.
		buff.order(ByteOrder.LITTLE_ENDIAN);
			
		//packet size in bytes
		buff.putInt(message.length+MSG_BODY_START_INDEX);
		//header
		buff.putInt(opcode);
		// Four reserved ints, always zero on send; updateHeader reads a reply's ints at
		// MSG_HDR_FUTURE1..4_INDEX into future[0..3].
		buff.putInt(0);//future const
		buff.putInt(0);//future
		buff.putInt(0);//future
		buff.putInt(0);//future

		buff.put(message);
		//rewind before returning
		buff.rewind();
		// rewind has set the position to 0 and left the limit at capacity, so the caller reads
		// from the size field onward.
		return buff;
	}

	/**
	 * Serializes txName with protobuf into a byte array and returns null if the write fails,
	 * logging only when the debug level is above 0. A null txName makes the generated setter throw
	 * NullPointerException, which the IOException catch does not handle.
	 */
	private byte[] createMessage()
	{

		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");
		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg1_Str msgStr = NsNvmMsgDef.NsMsg1_Str
					.newBuilder()
					.setField1(txName)
					.build();
			msgStr.writeTo(MessageOBS);
		} catch(IOException ie) {
			if(NSApi.javaNvmDebugLevel>0)
				Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();

	}

	/**
	 * Absolute getInt calls read the opcode and four header ints at fixed indices without moving
	 * the position, using buff's own byte order; parseMessage then decodes the body as an int.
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
			Log.debugLog(className, "parseMessage", "", "" ,"method called and message size: " + messageSize);	
		try {
			// messageSize counts header plus body, matching the size field getHeader writes; for
			// example, messageSize = MSG_BODY_START_INDEX + 6 gives a 6-byte body. A smaller
			// messageSize gives a negative length and NegativeArraySizeException, and too few
			// remaining bytes throw BufferUnderflowException; neither is caught.
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			// By this point clear has reset position to 0 and limit to capacity without erasing
			// data, and parsing works on the copied array. Protobuf parse errors are IOExceptions
			// and end in the catch.
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			// -1 marks a parse failure, but it is also a value field1 can hold.
			return -1;
		}
	}

	/**
	 * Copies the body the same way as parseMessage but reads it as an NsMsg1_Str, so an empty body
	 * yields an empty string; returns null on a parse error.
	 */
	public String getMessageString(ByteBuffer buff, int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageString", "", "" ,"method called and message size: " + messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			NsMsg1_Str msg=NsMsg1_Str.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return null;
		}

	}

	/**
	 * Reads the body as an NsMsg1_Double, returning -1 on a parse error.
	 */
	public double getMessageDouble(ByteBuffer buff, int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageString", "", "" ,"method called and message size: " + messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			NsMsg1_Double msg=NsMsg1_Double.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}


	}
	/**
	 * Reads the body as an NsMsg1_Long, returning -1 on a parse error.
	 */
	public long getMessageLong(ByteBuffer buff, int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageLong", "", "" ,"method called and message size: " + messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			NsMsg1_Long msg=NsMsg1_Long.parseFrom(CodedInputStream.newInstance(messageBuffer));

			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "getMessageLong", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}

}
