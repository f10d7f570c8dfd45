/*
 * Sends a variable name and a double as an NsMsg2_SD protobuf payload behind a little-endian
 * header, and reads a reply whose body is an NsMsg1_Int. getHeader builds the outgoing frame, and
 * getMessage decodes the integer from a received buffer.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

public class NSMsg2StringDouble extends MessageHeader{

	private final String className = "NSMsg2StringDouble";
	private double value;
	private String varName;
	
	public NSMsg2StringDouble(int opcode, String varName, double value) {
		this.opcode = opcode;
		this.varName = varName;
		this.value = value;
	}


	@Override
	public ByteBuffer getHeader() {
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getHeader", "", "" ,"method called");
		}
		// create protobuf message and provide header size
		byte[] response = createMessage();
		// headerDataSize excludes the leading length int itself, hence the extra 4 bytes. The six
		// ints below take 24 bytes, so the buffer only fits if MSG_BODY_START_INDEX is at least
		// 20. A null from createMessage makes response.length throw.
		int headerDataSize = MSG_BODY_START_INDEX + response.length;
		ByteBuffer bb = ByteBuffer.allocate(4+headerDataSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		bb.putInt(headerDataSize);
		bb.putInt(this.opcode);
		// The four reserved header ints are always sent as zero here.
		bb.putInt(0);
		bb.putInt(0);
		bb.putInt(0);
		bb.putInt(0);
		bb.put(response);
		// rewind puts the position back to 0. Because the buffer was sized exactly, the whole
		// frame is readable by the caller.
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
			NsNvmMsgDef.NsMsg2_SD msg = NsNvmMsgDef.NsMsg2_SD.newBuilder().setField1(this.varName).setField2(this.value).build();
			msg.writeTo(baos);
		}catch(IOException ioe){
			if(NSApi.javaNvmDebugLevel > 0){
				Log.stackTraceLog(className, "createMessage", "", "" ,"InputOutputException", ioe);
			}
			return null;
		}
		return baos.toByteArray();
	}

	
	/**
	 * messageSize is the offset where the body ends, measured from the buffer start. The body is
	 * decoded as NsMsg1_Int, and -1 is returned on an IOException, which cannot be told apart from
	 * a real field value of -1.
	 */
	public int getMessage(ByteBuffer buf, int messageSize){
		if(NSApi.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getMessage", "", "" ,"method called");
		}
		try {
			if(NSApi.javaNvmDebugLevel > 0){
				Log.debugLog(className, "getMessage", "", "" ," message Size: "+messageSize);
			}
			// A messageSize below MSG_BODY_START_INDEX throws NegativeArraySizeException, which is
			// not caught.
			byte bb[] = new byte[messageSize-MSG_BODY_START_INDEX];
			buf.position(MSG_BODY_START_INDEX);
			buf.get(bb);
			// clear resets position and limit so the caller can reuse the buffer; the bytes stay.
			buf.clear();
			NsNvmMsgDef.NsMsg1_Int toRet = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(bb));
			return toRet.getField1();
		} catch (IOException e) {
			Log.stackTraceLog(className,"getMessage","","","InputOutputException - ", e);
		}
		return -1;

	}

}
