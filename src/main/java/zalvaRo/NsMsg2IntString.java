/*
 * Sends an int and a string, level and buffer, as one NsMsg2_IS protobuf body behind a 24-byte
 * little-endian header of size, opcode and four zero ints. A reply is decoded either as a single
 * int through getMessage or as a full NsMsg2_IS through getMessageObject. Both copy the body from
 * MSG_BODY_START_INDEX, clear the buffer, then parse the copy, returning -1 or null when parsing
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
import zalvaRo.NsNvmMsgDef.NsMsg2_IS;

public class NsMsg2IntString extends MessageHeader implements NsOpcode {

	final private String className= "NsMsg2IntString";
	int level;
	String buffer;

	public NsMsg2IntString(int opcode,int level,String buffer){
		super();
		this.opcode=opcode;
		this.level=level;
		this.buffer=buffer;
	}

	public ByteBuffer getHeader() {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		byte[] message=createMessage();
		//Create a buffer and put the header and message into it
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// Byte order must be set before the first putInt; the size field counts body length plus
		// MSG_BODY_START_INDEX.
		buff.order(ByteOrder.LITTLE_ENDIAN);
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
	 * level goes to field1 and buffer to field2. A null buffer makes the protobuf setter throw
	 * NullPointerException, which is not caught.
	 */
	private byte[] createMessage() {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");

		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg2_IS msgIS = NsNvmMsgDef.NsMsg2_IS
					.newBuilder()
					.setField1(level)
					.setField2(buffer)
					.build();
			msgIS.writeTo(MessageOBS);
		} catch(IOException ie) {
			if(NSApi.javaNvmDebugLevel>0)
				Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();

	}
	
	public int getMessage(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessage", "", "" ,"method called and message size: " + messageSize);	
		try {
			// The body length is messageSize minus the header offset. A messageSize below
			// MSG_BODY_START_INDEX throws NegativeArraySizeException, which is not caught.
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			// clear has already reset position and limit so the buffer can be reused. The copied
			// bytes are parsed as a single-int reply, giving -1 on failure.
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "getMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}
		
	/**
	 * Returns the whole parsed message so both fields can be read, or null on a parse error.
	 */
	public NsMsg2_IS getMessageObject(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getMessageObject", "", "" ,"method called and message size: " + messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();			
			return NsMsg2_IS.parseFrom(CodedInputStream.newInstance(messageBuffer));
		} catch (IOException ie) {
			Log.stackTraceLog(className, "getMessage", "", "", "InputOutputException - ", ie);
			return null;
		}
	}

}
