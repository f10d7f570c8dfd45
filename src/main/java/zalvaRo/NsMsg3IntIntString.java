/*
 * Sends two ints and a string (type, depth, var) as an NsMsg3_IIS protobuf body behind a
 * little-endian header of size, opcode and four zero ints. getHeader serializes the fields through
 * createMessage and returns the frame with its position at 0. getMessage decodes a reply body,
 * starting at MSG_BODY_START_INDEX, as a single int and leaves the buffer cleared.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;
import zalvaRo.NsNvmMsgDef.NsMsg1_Int;
import zalvaRo.NsNvmMsgDef.NsMsg3_IIS;

public class NsMsg3IntIntString extends MessageHeader implements NsOpcode {

	final private String className= "NsMsg3IntIntString";
	int type;
	int depth;
	String var;
	public NsMsg3IntIntString(int opcode,int type, int depth, String var){
		super();
		this.opcode=opcode;
		this.type=type;
		this.depth=depth;
		this.var=var;
	}

	public ByteBuffer getHeader() {
		
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "getHeader", "", "", "method called");
		byte[] message=createMessage();
		//Create a buffer and put the header and message into it
		ByteBuffer buff=ByteBuffer.allocate(MSG_BODY_START_INDEX+message.length+4);
		// Six header ints come before the body; the size field is body length plus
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
	 * type and depth become field1 and field2, and var becomes field3. A null var makes the setter
	 * throw NullPointerException, which is not caught.
	 */
	private byte[] createMessage() {

		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "createMessage", "", "", "method called");
		ByteArrayOutputStream MessageOBS=null;
		try {
			MessageOBS = new ByteArrayOutputStream();
			NsMsg3_IIS msg1_IIS = NsNvmMsgDef.NsMsg3_IIS
					.newBuilder()
					.setField1(type)
					.setField2(depth)
					.setField3(var)
					.build();
			msg1_IIS.writeTo(MessageOBS);
		} catch(IOException ie) {
			Log.stackTraceLog(className, "createMessage", "", "", "InputOutputException", ie);
			return null;
		}
		return MessageOBS.toByteArray();

	}

	/**
	 * Copies messageSize minus MSG_BODY_START_INDEX bytes from that offset, clears the buffer, and
	 * parses the copy as one int. Returns -1 on a protobuf error, though -1 is also a value field1
	 * can carry. A messageSize below the offset throws NegativeArraySizeException.
	 */
	public int getMessage(ByteBuffer buff,int messageSize) {
		if(NSApi.javaNvmDebugLevel>0) 
			Log.debugLog(className, "parseMessage", "", "" ,"method called and message size: " + messageSize);	
		try {
			int msgSize=messageSize-MSG_BODY_START_INDEX;
			byte messageBuffer[]=new byte[msgSize];
			buff.position(MSG_BODY_START_INDEX);
			buff.get(messageBuffer);

			//rewind the buffer before returning
			buff.clear();
			NsMsg1_Int msg=NsMsg1_Int.parseFrom(CodedInputStream.newInstance(messageBuffer));
			return msg.getField1();
		} catch (IOException ie) {
			Log.stackTraceLog(className, "parseMessage", "", "", "InputOutputException - ", ie);
			return -1;
		}
	}

}
