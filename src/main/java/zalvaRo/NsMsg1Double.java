/*
 * Sends one double as an NsMsg1_Double payload behind a little-endian header whose four reserved
 * ints come from future. updateHeader copies the opcode and reserved ints from a received buffer
 * and decodes its body as NsMsg1_Int. A later getHeader therefore echoes the received opcode and
 * reserved values.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

// One message API with a double as input param.
public class NsMsg1Double extends MessageHeader {
	
	/**
	 * Sent as the only field of the protobuf payload.
	 */
	private double pageThinkTime;
	private final String className = "NsMsg1Double";
	
	public NsMsg1Double(int opcode,double pageThinkTime) {
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "NsPageThinkTimeReq", "", "" ,"constructor called");
		}
		this.opcode = opcode;
		this.pageThinkTime = pageThinkTime;
	}
	
	@Override
	public ByteBuffer getHeader() {
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getHeader", "", "" ,"method called");
		}
		// create protobuf message and provide header size
				byte[] response = createMessage();
				int headerDataSize = MSG_BODY_START_INDEX + response.length;
				ByteBuffer bb = ByteBuffer.allocate(4+headerDataSize);
				bb.order(ByteOrder.LITTLE_ENDIAN);

				bb.putInt(headerDataSize);
				bb.putInt(this.opcode);
				// Whatever future holds is sent: the values from the last updateHeader call, or
				// the initial ones if it was never called.
				bb.putInt(this.future[0]);
				bb.putInt(this.future[1]);
				bb.putInt(this.future[2]);
				bb.putInt(this.future[3]);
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
			NsNvmMsgDef.NsMsg1_Double msg = NsNvmMsgDef.NsMsg1_Double.newBuilder().setField1(this.pageThinkTime).build();
			msg.writeTo(baos);
		}catch(IOException ioe){
			if(NSApi.javaNvmDebugLevel > 0){
				Log.stackTraceLog(className, "createMessage", "", "" ,"InputOutputException", ioe);
			}
			return null;
		}
		return baos.toByteArray();
	}

	
	public int updateHeader(ByteBuffer buf, int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "updateHeader", "", "" ,"method called");
		}
		// update header for the request
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Absolute getInt reads do not move the position. This overwrites the opcode given to the
		// constructor.
		this.opcode = buf.getInt(MSG_OPCODE_INDEX);
		this.future[0] = buf.getInt(MSG_HDR_FUTURE1_INDEX);
		this.future[1] = buf.getInt(MSG_HDR_FUTURE2_INDEX);
		this.future[2] = buf.getInt(MSG_HDR_FUTURE3_INDEX);
		this.future[3] = buf.getInt(MSG_HDR_FUTURE4_INDEX);
		return parseMessage(buf, messageSize);
	}
	
	
	
	private int parseMessage(ByteBuffer buf,int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "parseMessage", "", "" ,"method called");
		}
		try {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.debugLog(className, "parseMessage", "", "" ,"size for page think time api : "+messageSize);
			}
			// A messageSize below MSG_BODY_START_INDEX, or fewer bytes remaining than the body
			// length, throws an uncaught runtime exception. Only an IOException maps to -1.
			byte bb[] = new byte[messageSize-MSG_BODY_START_INDEX];
			buf.position(MSG_BODY_START_INDEX);
			buf.get(bb);
			// clear resets position and limit so the caller can reuse the buffer; the bytes stay.
			buf.clear();
			NsNvmMsgDef.NsMsg1_Int toRet = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(bb));
			return toRet.getField1();
		} catch (IOException e) {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.stackTraceLog(className,"parseMessage","","","InputOutputException - ", e);
			}
		}
		return -1;
	}
	
}
