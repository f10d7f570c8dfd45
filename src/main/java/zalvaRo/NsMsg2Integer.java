/*
 * Sends two ints, pageId and clickactionId, as the fields of an NsMsg2_II protobuf body after a
 * little-endian header of size, opcode and four zero ints. Three decoders read a reply body that
 * starts at MSG_BODY_START_INDEX: getMessage reads it as one int, getMessageString as one string,
 * and getMessageObject as the full two-int message. Each copies messageSize minus the header
 * offset, clears the buffer, then parses the copy, returning -1 or null when protobuf parsing
 * fails.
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
import zalvaRo.NsNvmMsgDef.NsMsg2_II;

public class NsMsg2Integer extends MessageHeader implements NsOpcode {

	final private String className= "NsMsg2Integer";
	int pageId;
	int clickactionId;

	public NsMsg2Integer(int opcode,int pageId,int clickactionId){
		super();
		this.opcode=opcode;
		this.pageId=pageId;
		this.clickactionId=clickactionId;
	}

	public ByteBuffer getHeader() {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		byte[] message=createMessage();

		//Create a buffer and put the header and message into it
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// The byte order applies to all six header ints. The first of them, the size field, holds
		// body length plus MSG_BODY_START_INDEX.
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.putInt(message.length+MSG_BODY_START_INDEX);
		//header
		buff.putInt(opcode);
		// Reserved header ints, sent as zero.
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
	 * Builds the two-int body. Int setters take no null, so the only logged null return comes from
	 * a write IOException, and it is logged at any debug level.
	 */
	private byte[] createMessage() {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");

		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg2_II msgII = NsNvmMsgDef.NsMsg2_II
					.newBuilder()
					.setField1(pageId)
					.setField2(clickactionId)
					.build();
			msgII.writeTo(MessageOBS);
		} catch(IOException ie) {
			Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();

	}

	public int getMessage(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessage", "", "" ,"method called and message size: " + messageSize);	
		try {
			// Example: a messageSize equal to MSG_BODY_START_INDEX gives an empty array, which
			// parses to a message whose field1 is 0.
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();

			// The position was moved and then reset by clear; parsing reads the copied array, not
			// buff.
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}
	
	/**
	 * Reads the reply body as a single string, which is empty for a zero-length body, and returns
	 * null on a parse error.
	 */
	public String getMessageString(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageString", "", "", "method called");

		try {
			if(NSApi.javaNvmDebugLevel>0) 
				Log.debugLog(className, "getMessageString", "", "", " message Size: " + messageSize);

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
	
	/**
	 * Decodes the reply as the same NsMsg2_II type this class sends, so both fields are available;
	 * returns null on a parse error.
	 */
	public NsMsg2_II getMessageObject(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageObject", "", "" ,"method called with args msgSize "
					+ messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			
			return NsMsg2_II.parseFrom(CodedInputStream.newInstance(messageBuffer));
		} catch (IOException ie) {
			Log.stackTraceLog(className, "getMessageString", "", "", "InputOutputException - ", ie);
			return null;
		}
	}
}
