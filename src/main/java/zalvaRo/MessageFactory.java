package zalvaRo;

import java.nio.ByteBuffer;

import pac1.Bean.Log;

/**
 * Each method builds a message object, stores it in the matching public field and returns its
 * header buffer. The fields hold only the most recently built message, so one instance shared
 * across threads would mix results. Every field but nsMsgStartUser starts with an empty message, so a reply can be
 * decoded whatever request came before it.
 */
public class MessageFactory implements NsOpcode {

	private final String className="MessageFactory";
	protected ByteBuffer header;
	
	public NsMsg1Integer nsMsg1Integer = new NsMsg1Integer(0, 0);
	public NsMsgStartUser nsMsgStartUser = null;
	public NsMsg1Double nsMsg1Double = new NsMsg1Double(0, 0);
	public NsMsg1String nsMsg1String = new NsMsg1String(0, "");
	public NsMsg2StringInteger nsMsg2StringInteger = new NsMsg2StringInteger(0, "", 0);
	public NsMsg3StringIntString nsMsg3StringIntString = new NsMsg3StringIntString(0, "", 0, "");
	public NsMsg2String nsMsg2String = new NsMsg2String(0, "", "");
	public NsMsg3StringIntInteger nsMsg3StringIntInteger = new NsMsg3StringIntInteger(0, "", 0, 0);
	public NsMsg2IntString nsMsg2IntString = new NsMsg2IntString(0, 0, "");
	public NsMsg3String nsMsg3String = new NsMsg3String(0, "", "", "");
	public NsMsg4String nsMsg4String = new NsMsg4String(0, "", "", "", "");
	public NsMsg3StringStringInt nsMsg3StringStringInt = new NsMsg3StringStringInt(0, "", "", 0);
	public NsMsg3Integer nsMsg3Integer = new NsMsg3Integer(0, 0, 0, 0);
	public NsMsg3IntIntString nsMsg3IntIntString = new NsMsg3IntIntString(0, 0, 0, "");
	public NsMsg2Integer nsMsg2Integer = new NsMsg2Integer(0, 0, 0);
	public NSMsg2StringDouble nSMsg2StringDouble = new NSMsg2StringDouble(0, "", 0);
	public NsMsg5Int4String nsMsg5Int4String = new NsMsg5Int4String(0, 0, "", 0, "", "", "", 0, 0, 0);
	
	public ByteBuffer nsIntMsgReq(int msg1, int msg2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntMsgReq", "", "","method Called" );
		 
		nsMsg1Integer = new NsMsg1Integer(msg1, msg2);
		header = this.nsMsg1Integer.getHeader();
         
		  return header;
		}	
	
	
	/**
	 * Unlike the other methods, this one reuses nsMsgStartUser instead of creating it. The field
	 * starts null, so it must be assigned before this is called.
	 */
	public ByteBuffer startUserResp(int msg1, int msg2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "startUserResp", "", "","method Called" );
		
       
		header = this.nsMsgStartUser.getHeader(msg1, msg2);
         
		  return header;
		}	
	
	
	public ByteBuffer nsDoubleMsgReq(int msg1, double msg2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsDoubleMsgReq", "", "","method Called" );
		 
		nsMsg1Double = new NsMsg1Double(msg1, msg2);
		header = this.nsMsg1Double.getHeader();
         
		  return header;
		}	
	
	
	
	public ByteBuffer nsStringMsgReq(int msg1, String msg2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStringMsgReq", "", "","method called" );
		 
		nsMsg1String = new NsMsg1String(msg1, msg2);
		header = this.nsMsg1String.getHeader();
         
		  return header;
		}
	
	public ByteBuffer nsStrIntMsgReq(int msg1, String msg2, int msg3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntMsgReq", "", "","method called" );
		 
		nsMsg2StringInteger = new NsMsg2StringInteger(msg1, msg2, msg3);
		header = this.nsMsg2StringInteger.getHeader();
         
		  return header;
		}
	
	public ByteBuffer nsStrIntStrMsgReq(int msg1, String msg2, int msg3, String mesg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3StringIntString = new NsMsg3StringIntString(msg1, msg2, msg3, mesg4);
		header = this.nsMsg3StringIntString.getHeader();
         
		  return header;
		}
	
	public ByteBuffer nsStrStrMsgReq(int msg1, String msg2, String msg3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg2String = new NsMsg2String(msg1, msg2, msg3);
		header = this.nsMsg2String.getHeader();
         
		  return header;
		}
	
	/**
	 * From here on the header buffer is returned directly, and the header field is not updated.
	 */
	public ByteBuffer nsStrIntIntReq(int msg1, String msg2, int msg3, int msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3StringIntInteger = new NsMsg3StringIntInteger(msg1, msg2, msg3, msg4);
         
		  return this.nsMsg3StringIntInteger.getHeader();
		}
	
	public ByteBuffer nsIntStrReq(int msg1, int msg2, String msg3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg2IntString = new NsMsg2IntString(msg1, msg2, msg3);
         
		  return this.nsMsg2IntString.getHeader();
		}
	
	
	public ByteBuffer nsStrStrStrReq(int msg1, String msg2,String msg3, String msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3String = new NsMsg3String(msg1, msg2 , msg3, msg4);
         
		  return this.nsMsg3String.getHeader();
		}
	
	public ByteBuffer nsStrStrStrStrReq(int msg1, String msg2,String msg3, String msg4, String msg5){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg4String = new NsMsg4String(msg1, msg2 , msg3, msg4, msg5);
         
		  return this.nsMsg4String.getHeader();
		}
	
	
	public ByteBuffer nsStrStrIntReq(int msg1, String msg2,String msg3, int msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrStrIntReq", "", "","method called" );
		 
		nsMsg3StringStringInt = new NsMsg3StringStringInt(msg1, msg2 , msg3, msg4);
         
		  return this.nsMsg3StringStringInt.getHeader();
		}
	
	public ByteBuffer nsIntIntIntReq(int msg1, int msg2,int msg3, int msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg3Integer = new NsMsg3Integer(msg1, msg2 , msg3, msg4);
         
		  return this.nsMsg3Integer.getHeader();
		}
	/**
	 * msg2 is not used. Only msg1, msg3 and msg4 go into the message. Both nsIntIntReq overloads
	 * overwrite the same nsMsg2Integer field.
	 */
	public ByteBuffer nsIntIntReq(int msg1, int msg2,int msg3, int msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntReq", "", "","method called" );
		 
		nsMsg2Integer = new NsMsg2Integer(msg1,msg3, msg4);
         
		  return this.nsMsg2Integer.getHeader();
		}
	
	public ByteBuffer nsIntIntStrReq(int msg1, int msg2,int msg3, String msg4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg3IntIntString = new NsMsg3IntIntString(msg1, msg2 , msg3, msg4);
         
		  return this.nsMsg3IntIntString.getHeader();
		}
	
	public ByteBuffer nsIntIntReq(int msg1, int msg2,int msg3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg2Integer = new NsMsg2Integer(msg1, msg2 , msg3);
         
		  return this.nsMsg2Integer.getHeader();
		}
	
	
	public ByteBuffer nsStrDoubleReq(int msg1, String msg2, double msg3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrDoubleReq", "", "","method called" );
		 
		nSMsg2StringDouble = new NSMsg2StringDouble(msg1, msg2, msg3);
         
		  return this.nSMsg2StringDouble.getHeader();
		}
	
	/**
	 * The ten arguments are forwarded to NsMsg5Int4String in the same order.
	 */
	public ByteBuffer nsIntStrIntStrStrStrIntIntIntReq(int msg1, int msg2,
													   String msg3, int msg4,
													   String msg5, String msg6, String msg7,
													   int msg8, int msg9, int msg10){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntStrIntStrStrStrIntIntIntReq", "", "","method called" );
		 
		nsMsg5Int4String = new NsMsg5Int4String(msg1,msg2,msg3,msg4,msg5,msg6,msg7,msg8,msg9,msg10);
         
		  return this.nsMsg5Int4String.getHeader();
		}
	
}
