/*
 * Decodes the opcode and four future ints from a received buffer; getHeader and updateHeader here
 * only return null or 0.
 */
package zalvaRo;

import java.nio.ByteBuffer;

/**
 * 
 *	This class is used to create the object of message header
 *
 */
public class MessageHeader implements NsOpcode {
	public int opcode;
	public int [] future={0,0,0,0};

	public MessageHeader(ByteBuffer msg_header){
		// flip sets the limit to the write position, so every index read below must lie before
		// where writing stopped.
		msg_header.flip();
		this.opcode=(msg_header.getInt(MSG_OPCODE_INDEX));
		this.future[0]=(msg_header.getInt(MSG_HDR_FUTURE1_INDEX));
		this.future[1]=(msg_header.getInt(MSG_HDR_FUTURE2_INDEX));
		this.future[2]=(msg_header.getInt(MSG_HDR_FUTURE3_INDEX));
		this.future[3]=(msg_header.getInt(MSG_HDR_FUTURE4_INDEX));
		
	}
	public MessageHeader(){}

	public ByteBuffer getHeader() {
		return null;
	}

	public ByteBuffer getHeader(int op, int requestId) {
		return null;
	}

	public int updateHeader(ByteBuffer msg, int size) {
		return 0;
	}

}
