/*
 * Turns an opcode and typed field values into an encoded message buffer. Each builder method
 * constructs the NsMsg* class for its argument types, passing the arguments in the same order, and
 * returns that object's getHeader result. startUserResp is the exception: it builds nothing and
 * calls getHeader(opcode, requestId) on nsMsgStartUser, which must be assigned first. Debug
 * logging in every method is driven by NSApi.javaNvmDebugLevel.
 */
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
	/**
	 * Set only by nsIntMsgReq, startUserResp, nsDoubleMsgReq, nsStringMsgReq, nsStrIntMsgReq,
	 * nsStrIntStrMsgReq and nsStrStrMsgReq. The other builders return their buffer without storing
	 * it here, so this field may hold an older message's buffer.
	 */
	protected ByteBuffer header;
	
	public NsMsg1Integer nsMsg1Integer = new NsMsg1Integer(0, 0);
	/**
	 * startUserResp throws NullPointerException until some code assigns this field.
	 */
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
	
	/**
	 * The debug level is read on each call, so changing NSApi.javaNvmDebugLevel takes effect on
	 * the next build.
	 */
	public ByteBuffer nsIntMsgReq(int opcode, int field1){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntMsgReq", "", "","method Called" );
		 
		// A new object replaces the stored one on each call, so a caller still holding the
		// previous message object keeps its old values.
		nsMsg1Integer = new NsMsg1Integer(opcode, field1);
		header = this.nsMsg1Integer.getHeader();
         
		  return header;
		}	
	
	
	public ByteBuffer startUserResp(int opcode, int requestId){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "startUserResp", "", "","method Called" );
		
       
		// No new object is built: the opcode and requestId go straight to the existing start-user
		// message, and its buffer then replaces header.
		header = this.nsMsgStartUser.getHeader(opcode, requestId);
         
		  return header;
		}	
	
	
	public ByteBuffer nsDoubleMsgReq(int opcode, double field1){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsDoubleMsgReq", "", "","method Called" );
		 
		// Same pattern as nsIntMsgReq: replace the field, then cache and return its buffer.
		nsMsg1Double = new NsMsg1Double(opcode, field1);
		header = this.nsMsg1Double.getHeader();
         
		  return header;
		}	
	
	
	
	public ByteBuffer nsStringMsgReq(int opcode, String field1){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStringMsgReq", "", "","method called" );
		 
		nsMsg1String = new NsMsg1String(opcode, field1);
		header = this.nsMsg1String.getHeader();
         
		  return header;
		}
	
	public ByteBuffer nsStrIntMsgReq(int opcode, String field1, int field2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntMsgReq", "", "","method called" );
		 
		nsMsg2StringInteger = new NsMsg2StringInteger(opcode, field1, field2);
		header = this.nsMsg2StringInteger.getHeader();
         
		  return header;
		}
	
	/**
	 * Mixed String and int fields go to NsMsg3StringIntString in argument order, and the result is
	 * cached in header like the single-field builders.
	 */
	public ByteBuffer nsStrIntStrMsgReq(int opcode, String field1, int field2, String field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3StringIntString = new NsMsg3StringIntString(opcode, field1, field2, field3);
		header = this.nsMsg3StringIntString.getHeader();
         
		  return header;
		}
	
	public ByteBuffer nsStrStrMsgReq(int opcode, String field1, String field2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg2String = new NsMsg2String(opcode, field1, field2);
		header = this.nsMsg2String.getHeader();
         
		  return header;
		}
	
	/**
	 * From here on, the builders return getHeader directly and leave header untouched.
	 */
	public ByteBuffer nsStrIntIntReq(int opcode, String field1, int field2, int field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3StringIntInteger = new NsMsg3StringIntInteger(opcode, field1, field2, field3);
         
		  return this.nsMsg3StringIntInteger.getHeader();
		}
	
	public ByteBuffer nsIntStrReq(int opcode, int field1, String field2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg2IntString = new NsMsg2IntString(opcode, field1, field2);
         
		  return this.nsMsg2IntString.getHeader();
		}
	
	
	/**
	 * nsStrStrStrReq and nsStrStrStrStrReq differ only in how many strings they take, and each
	 * keeps its own field, so building one doesn't disturb the other's last message.
	 */
	public ByteBuffer nsStrStrStrReq(int opcode, String field1,String field2, String field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg3String = new NsMsg3String(opcode, field1 , field2, field3);
         
		  return this.nsMsg3String.getHeader();
		}
	
	public ByteBuffer nsStrStrStrStrReq(int opcode, String field1,String field2, String field3, String field4){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrIntStrMsgReq", "", "","method called" );
		 
		nsMsg4String = new NsMsg4String(opcode, field1 , field2, field3, field4);
         
		  return this.nsMsg4String.getHeader();
		}
	
	
	public ByteBuffer nsStrStrIntReq(int opcode, String field1,String field2, int field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrStrIntReq", "", "","method called" );
		 
		nsMsg3StringStringInt = new NsMsg3StringStringInt(opcode, field1 , field2, field3);
         
		  return this.nsMsg3StringStringInt.getHeader();
		}
	
	public ByteBuffer nsIntIntIntReq(int opcode, int field1,int field2, int field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg3Integer = new NsMsg3Integer(opcode, field1 , field2, field3);
         
		  return this.nsMsg3Integer.getHeader();
		}
	/**
	 * field1 is not used. Only opcode, field2 and field3 go into the message. Both nsIntIntReq overloads
	 * overwrite the same nsMsg2Integer field.
	 */
	public ByteBuffer nsIntIntReq(int opcode, int field1,int field2, int field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntReq", "", "","method called" );
		 
		nsMsg2Integer = new NsMsg2Integer(opcode,field2, field3);
         
		  return this.nsMsg2Integer.getHeader();
		}
	
	public ByteBuffer nsIntIntStrReq(int opcode, int field1,int field2, String field3){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg3IntIntString = new NsMsg3IntIntString(opcode, field1 , field2, field3);
         
		  return this.nsMsg3IntIntString.getHeader();
		}
	
	/**
	 * Unlike the four-argument overload, both field1 and field2 reach the message here.
	 */
	public ByteBuffer nsIntIntReq(int opcode, int field1,int field2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntIntIntReq", "", "","method called" );
		 
		nsMsg2Integer = new NsMsg2Integer(opcode, field1 , field2);
         
		  return this.nsMsg2Integer.getHeader();
		}
	
	
	public ByteBuffer nsStrDoubleReq(int opcode, String field1, double field2){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsStrDoubleReq", "", "","method called" );
		 
		nSMsg2StringDouble = new NSMsg2StringDouble(opcode, field1, field2);
         
		  return this.nSMsg2StringDouble.getHeader();
		}
	
	/**
	 * The arguments follow the order in the method name (int, string, int, three strings, three
	 * ints) and are passed in that order to NsMsg5Int4String.
	 */
	public ByteBuffer nsIntStrIntStrStrStrIntIntIntReq(int opcode, int field1,
													   String field2, int field3,
													   String field4, String field5, String field6,
													   int field7, int field8, int field9){
		
		if(NSApi.javaNvmDebugLevel>0)
			  Log.debugLog(className, "nsIntStrIntStrStrStrIntIntIntReq", "", "","method called" );
		 
		nsMsg5Int4String = new NsMsg5Int4String(opcode,field1,field2,field3,field4,field5,field6,field7,field8,field9);
         
		  return this.nsMsg5Int4String.getHeader();
		}
	
}
