/*
 * Sends two strings, txName and paramName, as an NsMsg2_SS protobuf body behind a little-endian
 * header of size, opcode and four zero ints built by getHeader. A reply is decoded through
 * updateHeader, which copies the opcode and four header ints from fixed indices into inherited
 * fields. It then hands off to parseMessage, which reads the body as a single int. The buffer is
 * cleared after the body is copied so it can be reused.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;
import zalvaRo.NsNvmMsgDef.NsMsg1_Int;
import zalvaRo.NsNvmMsgDef.NsMsg2_SS;

public class NsMsg2String extends MessageHeader implements NsOpcode {

	final private String className= "NsMsg2String";
	String txName;
	String paramName;

	public NsMsg2String(int opcode, String txName, String paramName){
		super();
		this.opcode=opcode;
		this.txName=txName;
		this.paramName=paramName;
	}

	public ByteBuffer getHeader() {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		
		byte[] message=createMessage();
		//Create a buffer and put the header and message into it
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// All six header ints use this order. The size field written next is 4 less than the
		// capacity allocated above.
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
	 * If either string is null, its protobuf setter throws NullPointerException, which the
	 * IOException catch does not handle.
	 */
	private byte[] createMessage() {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");
		
		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg2_SS msgSS = NsNvmMsgDef.NsMsg2_SS
					.newBuilder()
					.setField1(txName)
					.setField2(paramName)
					.build();
			msgSS.writeTo(MessageOBS);
		} catch(IOException ie) {
			Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();
	}
	
	/**
	 * Header reads use absolute indices, so buff's position is untouched until parseMessage moves
	 * it. They use buff's byte order, which must be little-endian to match getHeader's framing.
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
			Log.debugLog(className, "parseMessage", "", "" ,"method called and message size:" + messageSize);
		try {
			// The body length is messageSize minus MSG_BODY_START_INDEX; for example,
			// MSG_BODY_START_INDEX + 2 yields a 2-byte body. If fewer bytes remain in buff,
			// BufferUnderflowException is thrown and not caught.
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();

			// Parses the copied bytes after clear; an empty body yields 0, and a malformed one
			// reaches the catch and returns -1.
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}

}
