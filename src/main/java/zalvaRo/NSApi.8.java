package zalvaRo;
import java.nio.ByteBuffer;

import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;

/**
 * Java side of a request/reply channel. Every API call sends one request opcode, blocks for one
 * reply, and reads the result from the shared fields below. Because those fields are
 * unsynchronized and overwritten on each call, calls on one instance must not overlap.
 */
public class NSApi implements NsOpcode	{
	 /**
	  * Holds the last reply. The string getters decode from it right after processNVMMsg, so no
	  * other request may run between those two steps.
	  */
	 public ByteBuffer msgBuffer;

	 
	 /**
	  * Must be assigned before a string getter or ns_click_api runs. In the getters a null here
	  * throws inside the try, so they log it and return null. In ns_click_api it is outside any
	  * try, so the exception reaches the caller.
	  */
	 public MessageFactory messageFactory = null;
	 

	 /**
	  * Status of the last reply. Only methods that return its raw value pass it on as data, for
	  * example a size.
	  */
	 int readMsgStatus ;
	 int msgBufferSize ;
	 /**
	  * Static, so one setting controls debug logging for every instance. Any value above 0 turns
	  * logging on.
	  */
	 public static int javaNvmDebugLevel =0;
		
	 private int threadId;
	private EncryptDecryptText encryptDecryptPass = null;

	/**
	 * Only stored and returned here; no request in this class carries it.
	 */
	private int jsProfilingVal = 0;
		
	

	public void ns_set_js_profiling(int val) {
		this.jsProfilingVal = val;
	}





	public int ns_get_js_profiling() {
		return jsProfilingVal;
	}
	/**
	 * Bit set driven by the masks passed to the three methods below. The casts back to byte keep
	 * bit 7 usable, for example mask (byte)0x80.
	 */
	private  byte nsApiFlag = 0;
	
	/**
	 * ORs in every bit of mask. Setting a bit that is already set leaves the flag unchanged.
	 */
	public void setNsApiFlag(byte mask)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","setNsApiFlag", "", "", "before setBit  value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag) +", mask :"+Integer.toBinaryString(mask));
		}
		nsApiFlag = (byte) (nsApiFlag | mask);
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","setNsApiFlag", "", "", "After setBit value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag));
		}
	}
	
	/**
	 * Clears every bit of mask. For example flag 0b0111 with mask 0b0101 gives 0b0010.
	 */
	public void unSetNsApiFlag(byte mask)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","unSetNsApiFlag", "", "", "before unSetBit  value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag)+", mask :"+Integer.toBinaryString(mask));
		}
		nsApiFlag = (byte) (nsApiFlag & (~mask));
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","unSetNsApiFlag", "", "", "After unSetBit value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag));
		}
	}
	
	/**
	 * True if any bit of mask is set, not only when all of them are. For example flag 0b0100 with
	 * mask 0b0110 gives true. A mask of 0 always gives false.
	 */
	public boolean checkNsApiFlagBit(byte mask)
	{
		byte tempNsFlag;
		boolean status = false;
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","checkNsApiFlagBit", "", "", "value of nsApiFlag is :"+nsApiFlag+", mask :"+mask);
		}
		tempNsFlag = (byte) (nsApiFlag & mask);
		if (tempNsFlag != 0) {
	         status = true;
	     } 
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","checkNsApiFlagBit", "", "", "status of nsApiFlag bit with Mask "+Integer.toBinaryString(mask)+" is :"+Integer.toBinaryString(tempNsFlag)+", status: "+status);
		}

	     return status;
	}
	
	
	/**
	 * Creates the decrypter lazily on first use. A null or empty input returns "" without touching
	 * the decrypter.
	 */
	private String decryptPassword(String password)
	{
		if(encryptDecryptPass == null)
			encryptDecryptPass = new EncryptDecryptText();
		if(password == null || password.equals(""))
		{
			return "";
		}
		else
		{			  
			return encryptDecryptPass.decryptText(password);
		}
	}

	
	 public int ns_log_string(int log_level,String log)
	 {
		 if(javaNvmDebugLevel >0)
		 {
				Log.debugLog("NSApi","ns_log_string", "", "", "method Called for threadId: "+threadId);
		 }
			ByteBuffer msg=createNsIntStrMsg(1016,log_level,log);
			System.out.println("in code log   = "+log);
			writeNVMmsg(msg);
			msgBufferSize=readNvmMessage();
			checkHeaderMsg(msgBufferSize);
			readMsgStatus=processNVMMsg(msgBufferSize);
			if(readMsgStatus==0)
				return 0;
			else
				return -1;
	 
	 }
	
	
	/**
	 * Returns the reply status unchanged, not collapsed to 0/-1.
	 */
	public int ns_sync_point(String tag)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_sync_point", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg = createNsStringMsg(1011,tag);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	/**
	 * Argument order is the wire order of the four strings. A status of 0 maps to 0 and anything
	 * else to -1.
	 */
	public int ns_remove_cookie(String name,String domain,String path,String url)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_remove_cookie", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createStrStrStrStrMsg(1037, name, domain, path, url);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public int ns_cleanup_cookies()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_cleanup_cookies", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1020);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public String ns_get_all_cookies(String sep,int url)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_get_all_cookies", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsStrIntMsg(1068,sep,url);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		// Reply opcodes here are the request opcode plus 1000: 1068 gives 2068. Any other status,
		// or a decode failure, yields null, so null does not tell the two apart.
		if(status==2068)
		{
			try {
				// The reply is read from msgBuffer up to msgBufferSize, both filled by
				// readNvmMessage above.
				return messageFactory.nsMsg2StringInteger.getMessageString(msgBuffer,msgBufferSize);
			} catch (Exception e)
			{
				Log.stackTraceLog("NSApi","ns_get_all_cookies", "", "", "Exception - ", e);
			}
		}
		else
			return null;
		return null;
		
		
		
	}	
	
	public int ns_web_add_header(String name,String value,int force)
	{

		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_add_header", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createStrStrIntMsg(1088,name,value,force);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;		
	}	
	
	public int ns_web_add_auto_header(String name,String value,int force)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_add_auto_header", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createStrStrIntMsg(1089,name,value,force);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;		
	}
	
	public int ns_web_remove_auto_header(String name,int force)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_remove_auto_header", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsStrIntMsg(1090,name,force);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;		
	}
		
	
	public int ns_web_cleanup_auto_headers()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_cleanup_auto_headers", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1091);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return 0;
	}	
	
	/**
	 * The raw status is the result, so the value is returned unchanged.
	 */
	public int ns_url_get_hdr_size()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_url_get_hdr_size", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1041);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}	
	
	public int ns_setup_save_url(int save_url,int save_hdrs,String save_rx_body_limit)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_setup_save_url", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntIntStrMsg(1064,save_url,save_hdrs,save_rx_body_limit);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}	
	
	public int ns_get_host_name()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_get_host_name", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1083);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}	
	
	public int ns_force_server_mapping(String mapping,String interfaceName)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_force_server_mapping", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsStrStrMsg(1065,mapping,interfaceName);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	public int ns_web_websocket_send(int connection)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_websocket_send", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntMsg(1094,connection);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public int ns_web_websocket_close(int idx)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_websocket_close", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntMsg(1095,idx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public int ns_web_websocket_check(String check_all_tx, String check_any_tx, int timeout)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","ns_web_websocket_check", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createStrStrIntMsg(1045,check_all_tx,check_any_tx,timeout);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public int ns_sockjs_close(int idx)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","ns_sockjs_close", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntMsg(1100,idx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	/**
	 * Returns the raw status. 2069 (request 1069 plus 1000) means the reply carries two ints.
	 */
	public int ns_click_api(int index,int timeout)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_click_api", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntIntMsg(1069,index,timeout);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==2069)
		{
			// Decoded without a try, so a decode failure propagates to the caller.
			NsNvmMsgDef.NsMsg2_II messageObject = messageFactory.nsMsg2Integer.getMessageObject(msgBuffer, msgBufferSize);
			int pageStatus = messageObject.getField1();
			int pageFailStatus = messageObject.getField2();
			// A second field of -1 ends the session before returning. The caller still receives
			// 2069, not an error code.
			if(pageFailStatus == -1){
				if(javaNvmDebugLevel >0)
				{
				Log.debugLog("NSApi","ns_click_api", "", "", "Abort Session called with page status as Fail . Hence ending the current session. Message : pageFailStatus = "+ pageFailStatus + "page status = " + pageStatus);
				}
				ns_end_session();
						

			}
		}
		return readMsgStatus;
	}
	
	public int ns_set_form_body_ex(String formBody,String sep)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","ns_set_form_body_ex", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsStringMsg(1070,formBody);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	/**
	 * The message carries count before param, which differs from the parameter order here.
	 */
	public int ns_save_binary_val(String str,String param,int count)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_save_binary_val", "", "", "method Called for threadId: "+threadId);
		}
		// Order on the wire: str, count, param. Reordering these changes what the receiver reads.
		ByteBuffer msg=createNsStrIntStrMsg(1102,str,count,param);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	public String ns_paramarr_random(String str)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_paramarr_random", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsStringMsg(1053,str);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status = processNVMMsg(msgBufferSize);
		// Request 1053 expects reply 2053. Any other status returns null.
		if(status==2053)
		{
			try {
				return messageFactory.nsMsg1String.getMessageString(msgBuffer,msgBufferSize);
			} catch (Exception e)
			{
				Log.stackTraceLog("NSApi","ns_paramarr_random", "", "", "Exception - ", e);
			}
		}	
		else
			return null;
		return null;
	}
	
	public String ns_get_machine_type()
	{
		
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_get_machine_type", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1093);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		if(status==2093)
		{
			try {
				return messageFactory.nsMsg1String.getMessageString(msgBuffer,msgBufferSize);
			} catch (Exception e)
			{
				Log.stackTraceLog("NSApi","ns_get_machine_type", "", "", "Exception - ", e);
			}
		}	
		else
			return null;
		return null;
		
	}
	
	public String ns_web_websocket_search(String check_all_tx, String data, String check_any_tx)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_websocket_search", "", "", "method Called for threadId: "+threadId);
		}
		
		ByteBuffer msg=createNsStrStrStrMsg(1096,check_all_tx, data, check_any_tx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		// Request 1096 expects reply 2096. Its payload is decoded with the three-string reader.
		if(status==2096)
		{
			try {
				return messageFactory.nsMsg3String.getMessageString(msgBuffer,msgBufferSize);
			} catch (Exception e)
			{
				Log.stackTraceLog("NSApi","ns_web_websocket_search", "", "", "Exception - ", e);
			}
		}	
		else
			return null;
		return null;
		
	}
	
	
	public String ns_web_websocket_read(int rx_limit,int timeout, int mode)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_websocket_read", "", "", "method Called for threadId: "+threadId);
		}		
		ByteBuffer msg=createNsIntIntIntMsg(1072,rx_limit,timeout, mode);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		// Request 1072 expects reply 2072. The payload is read with the three-int decoder.
		if(status==2072)
		{
			try {
				return messageFactory.nsMsg3Integer.getMessageString(msgBuffer,msgBufferSize);
			} catch (Exception e)
			{
				Log.stackTraceLog("NSApi","ns_web_websocket_read", "", "", "Exception - ", e);
			}
		}	
		else
			return null;
		return null;	
	}
	
	public int ns_url_get_body_size()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_url_get_body_size", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1042);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	public int ns_url_get_resp_size()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_url_get_resp_size", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1104);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	public int ns_enable_soap_ws_security()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_enable_soap_ws_security", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1046);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}
	
	public int ns_disable_soap_ws_security()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_disable_soap_ws_security", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(1026);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}


	public String ns_get_referer() {
		 if(javaNvmDebugLevel > 0)
		 {
			 Log.debugLog("NSApi", "ns_get_referer", "", "", "method Called for threadId: " + threadId);
		 }
		 ByteBuffer msg = createNsMsg(1110);		
		   writeNVMmsg(msg);
		   msgBufferSize = readNvmMessage();
		   checkHeaderMsg(msgBufferSize);
			int status=processNVMMsg(msgBufferSize);
			// Request 1110 expects reply 2110. Any other status or a decode exception yields null.
			if(status==2110)
			{
				try {
					return messageFactory.nsMsg1String.getMessageString(msgBuffer,msgBufferSize);
				} catch (Exception e)
				{
					Log.stackTraceLog("NSApi","ns_get_referer", "", "", "Exception - ", e);
				}
			}	
			else
				return null;
			return null;
	 }
	 
	 public int ns_set_referer(String name)
     {
		 if(javaNvmDebugLevel >0)
			{
				Log.debugLog("NSApi","ns_set_referer", "", "", "method Called for threadId: "+threadId);
			}
			ByteBuffer msg=createNsStringMsg(1111,name);
			writeNVMmsg(msg);
			msgBufferSize=readNvmMessage();
			checkHeaderMsg(msgBufferSize);
			readMsgStatus=processNVMMsg(msgBufferSize);
			if(readMsgStatus==0)
				return 0;
			else
				return -1;
   }


	public String ns_get_schedule_phase_name() {
		 if(javaNvmDebugLevel > 0)
		 {
			 Log.debugLog("NSApi", "ns_get_schedule_phase_name", "", "", "method Called for threadId: " + threadId);
		 }
		 ByteBuffer msg = createNsMsg(1108);		
		   writeNVMmsg(msg);
		   msgBufferSize = readNvmMessage();
		   checkHeaderMsg(msgBufferSize);
			int status=processNVMMsg(msgBufferSize);
			// Request 1108 expects reply 2108, carrying one string.
			if(status==2108)
			{
				try {
					return messageFactory.nsMsg1String.getMessageString(msgBuffer,msgBufferSize);
				} catch (Exception e)
				{
					Log.stackTraceLog("NSApi","ns_get_schedule_phase_name", "", "", "Exception - ", e);
				}
			}	
			else
				return null;
			return null;
	 }


	/**
	 * The phase type arrives as the reply status itself and is returned unchanged.
	 */
	public int ns_get_schedule_phase_type() {
		 if(javaNvmDebugLevel > 0)
		 {
			 Log.debugLog("NSApi", "ns_get_schedule_phase_type", "", "", "method Called for threadId: " + threadId);
		 }
		 ByteBuffer msg = createNsMsg(1109);		
	     writeNVMmsg(msg);
	     msgBufferSize = readNvmMessage();
	     checkHeaderMsg(msgBufferSize);
	     readMsgStatus = processNVMMsg(msgBufferSize);
	     return readMsgStatus;
	}

}
