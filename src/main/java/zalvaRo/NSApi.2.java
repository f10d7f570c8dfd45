package zalvaRo;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import pac1.Bean.Log;

/**
 * Script-facing API. Each call either reads values cached from the start-user message or makes one
 * request/reply exchange: build a frame, write it, read the reply, check its header, then process
 * it.
 */
public class NSApi implements NsOpcode {

    public ByteBuffer msgBuffer ;
    public MessageFactory messageFactory = null;
    int readMsgStatus;
    int msgBufferSize;
	public static int javaNvmDebugLevel = 0;
	private int threadId ;
	private int nvmId;
	private int testIdx;
    private int numNvm;
    private int processId;
    private static int count = 1;
    private static int guidIdx = 0;
	NsApiUtils nsApiUtils=null;
    private int lastSessionError = 0;

public String get_rbu_settings(int key) {
    String data;

    try{
	    if(javaNvmDebugLevel > 0){Log.debugLog("NSApi", "get_rbu_settings", "", "", "method Called for threadId: " + threadId); }
        // The key travels as the single int payload.
        ByteBuffer req = createNsIntMsg(1087, key);    
	    writeNVMmsg(req);
	    msgBufferSize = readNvmMessage() ;
        checkHeaderMsg(msgBufferSize);
	    // Replies use the request opcode plus 1000 (1087 gets 2087). Any other reply code, or a
	    // failed parse, yields an empty string here rather than null.
	    if (processNVMMsg(msgBufferSize) == 2087) {
            try{
                // msgBuffer and msgBufferSize are instance fields that the next exchange
                // overwrites, so the payload must be read before any other request on this
                // instance.
                data = messageFactory.nsMsg1Integer.getMessageString(msgBuffer, msgBufferSize);
            } catch (Exception e) {
                Log.stackTraceLog("NSApi", "get_rbu_settings", "", "", "Exception - ", e);
                data = "";
            }  	
        } else 
            data = "";
    } catch (Exception e) {
        Log.stackTraceLog("NSApi", "get_rbu_settings", "", "", "Exception - ", e);
        data = "";
    }
    return data;
}

 public String ns_get_cookie_val_ex(String name, String domain, String path) {
	    String cookieVal = null;

		if (javaNvmDebugLevel > 0) {	Log.debugLog("NSApi", "ns_get_cookie_val_ex", "", "", "method Called for threadId: " + threadId);	}
		ByteBuffer buffer = createNsStrStrStrMsg(1033, name, domain, path);

		writeNVMmsg(buffer);
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int readMsgRc = processNVMMsg(msgBufferSize);
		// Only reply 2033 carries a value. Any other reply, or a parse failure, returns null.
		if (readMsgRc == 2033) {
			try {
				cookieVal = messageFactory.nsMsg3String.getMessageString(msgBuffer, msgBufferSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_get_cookie_val_ex", "", "", "Exception - ", e);
			}
		}
		return cookieVal;

	}

	private ByteBuffer createNsStrStrStrMsg(int opCode, String packetString1,String packetString2,String packetString3){
		
		if(javaNvmDebugLevel > 0){ Log.debugLog("NSApi", "createNsStrStrStrMsg", "", "", "method Called for threadId: " + threadId);}
		return messageFactory.nsStrStrStrReq(opCode, packetString1, packetString2, packetString3); 		
	}

	public int ns_set_cookie_val(int size, String buff)
	{
		if (javaNvmDebugLevel > 0) {Log.debugLog("NSApi", "ns_set_cookie_val", "", "", "method Called for threadId: " + threadId);}
		ByteBuffer buffer = createNsIntStrMsg(1034,size, buff);
		writeNVMmsg(buffer);
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		// The status from processNVMMsg is both kept in readMsgStatus and returned.
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}
	
	/**
     * Method:- ns_print_console 
     * @param msg : Any String that need to printed on console
     * 
     */	
	public void ns_print_console(String msg) {
		try {
			Calendar g = Calendar.getInstance();
			String dtime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(g.getTime());
			// Output appears only above debug level 1. The timestamp is still formatted at lower
			// levels.
			if (javaNvmDebugLevel > 1) System.out.println(dtime + "|" + msg);
		} catch (Exception e) {
			Log.stackTraceLog("NSApi", "ns_print_console", "", "", "Exception - ", e);
		}
	}
	
public int ns_set_cookie_val_ex(String name, String data, String domain, String path) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_set_cookie_val_ex", "", "", "method Called for threadId: " + threadId);
    }
    // The four strings go in this order: name, value, domain, path.
    ByteBuffer req = createStrStrStrStrMsg(1035, name, data, domain, path);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize)); 
}

public int ns_get_page_status() {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_get_page_status", "", "", "method Called for threadId: " + threadId);
    }
    ByteBuffer req = createNsMsg(1019);    
    writeNVMmsg(req);                          
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_validate_response_checksum(String recResponse, String sHeaderKey) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_validate_response_checksum", "", "", "method Called for threadId: " + threadId);
    }
    ByteBuffer req = createNsStrStrMsg(1043, recResponse, sHeaderKey);
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_add_cookie_val_ex(String name, String data, String domain, String path) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_add_cookie_val_ex", "", "", "method Called for threadId: " + threadId);
    }
    ByteBuffer req = createStrStrStrStrMsg(1047, name, data, domain, path);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize)); 
}

public int ns_add_cookies(String buff) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_get_tx_status", "", "", "method Called for threadId: " + threadId);
    }
    ByteBuffer req = createNsStringMsg(1048, buff);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_advance_param(String paramname) {
	
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_advance_param", "", "", "method Called for nvmId: " + nvmId + ", threadId: " + threadId + ", processId: " + processId + ", session id: " + messageFactory.nsMsgStartUser.sessionId);
    }
    ByteBuffer req = createNsStringMsg(1049, paramname);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_paramarr_len(String paramname) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_paramarr_len", "", "", "method Called for threadId: " + threadId);
    }
    ByteBuffer req = createNsStringMsg(1052, paramname);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}  

public int ns_check_reply_size(int size, int min, int max) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_paramarr_len", "", "", "method Called for threadId: " + threadId);
    }
    // The ints go in this order: size, min, max.
    ByteBuffer req = createNsIntIntIntMsg(1054, size, min, max);
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

/**
     * Set cookies disallowed
     * @param DisAllowed cookies flag 
     */
    public void ns_set_cookies_disallowed(int DisAllowed) {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_set_cookies_disallowed", "", "", "method Called for threadId: " + threadId);
        }
            ByteBuffer req = createNsIntMsg(1059, DisAllowed);    
            writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          // The reply status is kept in readMsgStatus only. This method gives the caller nothing
          // back.
          readMsgStatus = processNVMMsg(msgBufferSize);
    }

    public String ns_get_user_ip() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_user_ip", "", "", "method Called for threadId: " + threadId);
         }
         String data;        
         ByteBuffer req = createNsMsg(1060); 
          writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          // A reply other than 2060, or a parse failure, returns null.
          if (processNVMMsg(msgBufferSize) == 2060) {
            try{
                data =  messageFactory.nsMsg1Integer.getMessageString(msgBuffer, msgBufferSize);
            } catch (Exception e) {Log.stackTraceLog("NSApi", "ns_get_user_ip", "", "", "Exception - ", e); data = null;}
         } else 
            data = null;
   	     return data;
    }

 public void ns_set_ka_time(int kaTime) {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_set_ka_time", "", "", "method Called for threadId: " + threadId);
         }
        ByteBuffer req = createNsIntMsg(1066, kaTime);
        writeNVMmsg(req);                          
        msgBufferSize = readNvmMessage() ;
        checkHeaderMsg(msgBufferSize);
        readMsgStatus = processNVMMsg(msgBufferSize);
 }      


 public int ns_get_ka_time() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_ka_time", "", "", "method Called for threadId: " + threadId);
         }
         ByteBuffer req = createNsMsg(1067); 
          writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          return (readMsgStatus = processNVMMsg(msgBufferSize));
 }  

 public void ns_set_ua_string(String data) {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_set_ua_string", "", "", "method Called for threadId: " + threadId);
         }
            ByteBuffer req = createNsStringMsg(1057, data);    
            writeNVMmsg(req);                          
            msgBufferSize = readNvmMessage() ;
            checkHeaderMsg(msgBufferSize);
            readMsgStatus = processNVMMsg(msgBufferSize);
 }

public int ns_get_cookies_disallowed() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_cookies_disallowed", "", "", "method Called for threadId: " + threadId);
         }
            ByteBuffer req = createNsMsg(1058);    
            writeNVMmsg(req);                          
            msgBufferSize = readNvmMessage() ;
            checkHeaderMsg(msgBufferSize);
            return (readMsgStatus = processNVMMsg(msgBufferSize));
 }

	private  ByteBuffer createNsMsg(int msgCode) {
		
		if (javaNvmDebugLevel > 0) {Log.debugLog("NSApi", "createNsMsg", "", "", "method Called for threadId: " + threadId);}
		// The frame is five header ints plus one payload int, 24 bytes in all. The first int
		// carries 20, the length after the length field itself. For opcode 1019 the ints are 20,
		// 1019, 0, 0, 0, 0.
		int size = 4 * 5 + 4 * 1;
		ByteBuffer ipacketBuf = ByteBuffer.allocate(size);
		// Frames are little endian, and every putInt below depends on this order.
		ipacketBuf.order(ByteOrder.LITTLE_ENDIAN);
		ipacketBuf.putInt(4 * 4 + 4 * 1);
		ipacketBuf.putInt(msgCode);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		// Rewind so the writer starts at byte 0. The six puts leave the position at the end of the
		// buffer.
		ipacketBuf.rewind();

		return ipacketBuf;
	}

	private ByteBuffer createStrStrStrStrMsg(int msgCode,String name, String val, String cookiedom,String path) {
        if(javaNvmDebugLevel > 0 ) { Log.debugLog("NSApi","createStrStrStrStrMsg", "", "","method Called for threadId: " + threadId);}
        return messageFactory.nsStrStrStrStrReq(msgCode, name, val, cookiedom, path);
    }

    public int ns_get_auto_cookie_mode(){
	        if(javaNvmDebugLevel >0){Log.debugLog("NSApi","ns_get_auto_cookie_mode", "", "","method Called for threadId: " + threadId);}
	        ByteBuffer req = createNsMsg(1036);
	        writeNVMmsg(req);
	        msgBufferSize = readNvmMessage();
	    	checkHeaderMsg(msgBufferSize);
	        readMsgStatus = processNVMMsg(msgBufferSize);
	        return readMsgStatus;
    }

    public int ns_is_rampdown_user(){
        if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_is_rampdown_user", "", "", "method Called for threadId: "+threadId);}
        ByteBuffer req=createNsMsg(1062);
        writeNVMmsg(req);
        msgBufferSize=readNvmMessage();
        checkHeaderMsg(msgBufferSize);
        return (readMsgStatus=processNVMMsg(msgBufferSize));
    }

    /**
	 *  Get the number of Load Generator (NVM) processes in the test  
	 */
	public int ns_get_num_nvm(){
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_num_nvm", "", "", "method Called for threadId: "+threadId);}
		// Returns the cached value without contacting the NVM.
		return numNvm;
	}
	
	public int ns_get_num_ka_pct() {
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_num_ka_pct", "", "", "method Called for threadId: "+threadId);}
		// Keep-alive settings come from the start-user message and need no exchange.
		return messageFactory.nsMsgStartUser.numKaPct;
	}
	
	public int ns_get_min_ka() {
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_min_ka", "", "", "method Called for threadId: "+threadId);}
		return messageFactory.nsMsgStartUser.numKaMin;
	}

	public int ns_get_max_ka() {
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_max_ka", "", "", "method Called for threadId: "+threadId);}
		return messageFactory.nsMsgStartUser.maxKa;
	}
	
	/** Get the id of key word debugging NVM  */
	public int ns_get_nvmid(){
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_nvmid", "", "", "method Called for threadId: "+threadId);}
		return nvmId;
	}
	
	/**Get the thread id of key word debugging NVM */
    public int ns_get_threadId(){
    	if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_threadId", "", "", "method Called for threadId: "+threadId);}
    	return threadId;
    }
    
    /**Get the test index to which the debugging user belongs */
    public int ns_get_testid(){
    	if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_testid", "", "", "method Called for threadId: "+threadId);}
    	return testIdx;
    }
    
    /**
     * get script name
     */
    public String getScriptName() {
    	String name = "";
        try {
            name = messageFactory.nsMsgStartUser.getScriptName();
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Get script package name. Ex. com.example if script name is com.example.Basic
     */
    public String getScriptPackageName() {
        String name = "";
        String pkgName = "";
        try {
            pkgName = messageFactory.nsMsgStartUser.getPackageName();
            // The name is cut at its last dot, so "com.example.Basic" gives "com.example". A name
            // with no dot is returned whole.
            int index = pkgName .lastIndexOf('.');
            if (index != -1)
            	name = pkgName.substring(0, index);
            else 
            	name = pkgName;
        } catch (Exception e) {
        }
        return name;
    }
    
    /**
     * Get project name
     */
    public String getProjectName() {
        String name = "";
        try {
            name = messageFactory.nsMsgStartUser.getProjectName();
        } catch (Exception e) {
        }
        return name;
    }
    
    /**
     * Get sub project name
     */
    public String getSubProjectName() {
        String name = "";
        try {
            name = messageFactory.nsMsgStartUser.getSubProjectName();
        } catch (Exception e) {
        }
        return name;
    }
    
    /**
     *  URL Encode a string.
     *  @param str The string to URL encode
     */
    public String ns_encode_url(String str, int flags) {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_encode_url", "", "", "method Called for threadId: " + threadId);
        }
        // A negative value is logged and clamped to 0.
        if (flags < 0) {
           Log.errorLog("NSApi", "ns_encode_url", "", "", "Length should be zero or any number that is greater then zero. Given length is" + flags + ",making length to zero.");
        	flags= 0;
        }
        String result = null;
            try {
                // URLEncoder uses form encoding, so a space becomes '+'. null comes back only if
                // UTF-8 is reported as unsupported.
                result = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            	Log.stackTraceLog("NSApi", "ns_encode_url", "", "", "Exception - ", e);
            }
        return result;
    }

	public int ns_get_userid() {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog("NSApi", "ns_get_user_id", "", "", "method Called for threadId: " + threadId);
		}
		// Session identity fields come from the start-user message. They throw if messageFactory
		// or that message is not yet set.
		return messageFactory.nsMsgStartUser.userId;
	}

	public int ns_get_sessid() {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog("NSApi", "ns_get_session_id", "", "", "method Called for threadId: " + threadId);
		}
		return messageFactory.nsMsgStartUser.sessionId;
	}

    public int ns_get_sessinst() {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_sessinst", "", "", "method Called for threadId: " + threadId);
        }	
        return messageFactory.nsMsgStartUser.sessionInst;
    }

	public int ns_get_groupid() {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog("NSApi", "ns_get_groupId", "", "", "method Called for threadId: " + threadId + ", Group Id = " + messageFactory.nsMsgStartUser.groupId);
		}
		return messageFactory.nsMsgStartUser.groupId;
	}    
 
    /**
     * This function is used to decode a URL encoded string.
     */
    public String ns_decode_url(String str, int flags) {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_decode_url", "", "", "method Called for threadId: " + threadId);
        }
        if (flags < 0) {
        	Log.errorLog("NSApi", "ns_decode_url", "", "", "Length should be zero or any number that is greater then zero. Given length is" + flags + ", making length to zero.");
        	flags= 0;
        }
        String result = null;
            try {
                // Form decoding turns '+' back into a space. null comes back only if UTF-8 is
                // reported as unsupported.
                result = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            	Log.stackTraceLog("NSApi", "ns_decode_url", "", "", "Exception- ", e);
            }
        return result;
    }


    public String ns_get_random_str(int min, int max, String str)
    {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_random_str", "", "", "method Called for threadId: " + threadId);
        }
    	// Reversed bounds return null instead of throwing.
    	if(max<min)
    	{
            if (javaNvmDebugLevel > 0) {
                Log.debugLog("NSApi", "ns_get_random_str", "", "", "returns null as max < min in the parameter for threadId: " + threadId);
            }
    		return null;
    	}
    	int len;
    	// Equal bounds give a fixed length without a random draw.
    	if(min==max)
    		len=min;
    	else
    		len=nsApiUtils.getRandomNumber(min, max);
    	if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_random_str", "", "", "length of the string generated: " + len +" and threadId: " + threadId);
        }
    	StringBuffer sb = new StringBuffer();
    	// str must not be null. Every output character is picked at random from the expanded form
    	// of str, not from str itself.
    	String expandedStr=nsApiUtils.generateExpandedString(str.toCharArray());
    	for(int i=0;i<len;i++)
    	{
    		int randArrayEleIndex=nsApiUtils.getRandomNumber(0, expandedStr.length());
    		sb.append(expandedStr.charAt(randArrayEleIndex));
    	}
       return sb.toString();
    }
    /**
     * Get the unique number.
     * please use this as debug number, not any key logic.
     *
     */
    public long ns_get_unique_number() {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_unique_number", "", "", "method Called for threadId: " + threadId); 
        }
        // The id packs three fields: milliseconds since a fixed offset in the upper 32 bits, nvmId
        // shifted into bits 24 to 31, and the low 24 bits of count. For example, 5 ms elapsed,
        // nvmId 2 and count 7 give (5<<32) + (2<<24) + 7 = 21508390919.
        long uniqueNumber = ((((new Date().getTime()) - 1325356200000L) << 32) + ((nvmId) << 24) + (count & 0xFFFFFF));
        count++;
        // count is static, so every instance in the JVM draws from one sequence. It wraps to 0
        // after 16777215 so it never spills out of its 24 bits.
        if (count >= (1 << 24)) {
            count = 0;
        }
        return uniqueNumber;
    }

    public void reset_before_new_session() {
            // Clears the error carried over from the previous session, so it must run before each
            // new session starts.
            lastSessionError = 0;
    }

    public String ns_get_guid() {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_guid", "", "", "method Called for threadId: " + threadId);
        }
	Date date = new Date();
	Object o=null;
        StringBuffer sb = new StringBuffer();
		// The guid is upper-case hex of the current milliseconds, the process id and a counter,
		// joined by '-'. For example, 255 ms, process 10 and counter 0 give "FF-A-0".
		sb.append(Long.toHexString(date.getTime()).toUpperCase());
		sb.append("-");
		sb.append(Integer.toHexString(processId).toUpperCase());
		sb.append("-");
		// guidIdx is static, so ids from all instances in the JVM share one counter, which goes up
		// by one on every call.
		sb.append(Integer.toHexString(guidIdx++).toUpperCase());
		String str;
		// Results are capped at 32 characters. The NUL inserted at index 32 falls outside the
		// substring that is kept.
		if (sb.length() >= 32) {
			sb.insert(32, '\0');
			str = sb.substring(0, 32);
		} else {
		str = sb.toString();
		}

		return str;
    }

    /**
     *
     * @param str
     * @return html encoded string
     */
	public String ns_encode_html(String str, int len) {
	    if (javaNvmDebugLevel > 0) {
	      Log.debugLog("NSApi", "ns_encode_html", "", "", "method Called for threadId: " + threadId);
	    }
	    StringBuffer retStr = new StringBuffer();
	    // The entity table is rebuilt on every call. Characters with no entry are copied
	    // unchanged.
	    HashMap<String,String> htmlEntity = new HashMap<String,String>();
	    htmlEntity.put("<", "&lt;");
	    htmlEntity.put(">", "&gt;");
	    htmlEntity.put("&", "&amp;");
	    htmlEntity.put("\"", "&quot;");
	    htmlEntity.put("^", "&circ;");
	    htmlEntity.put("~", "&tilde;");
	    htmlEntity.put("\'", "&lsquo;");
	    htmlEntity.put("\'", "&rsquo;");
	    htmlEntity.put(",", "&sbquo;");
	    char[] htmlString = str.toCharArray();
	    for (int i=0;i < htmlString.length;i++)
	    {
	    	Boolean entityFound = false;
	    	if (htmlEntity.containsKey(Character.toString(htmlString[i])))
	    	{
	    		retStr.append(htmlEntity.get(Character.toString(htmlString[i])));
	    		entityFound = true;
	    	}
	    	if (!entityFound) 
	    		retStr.append(htmlString[i]);
	    }

	    return retStr.toString();
	  }

	  /**
	   *
	   * @param str
	   * @return decoded Html string
	   */
	  public String ns_decode_html(String str, int len) {
	    if (javaNvmDebugLevel > 0) {
	      Log.debugLog("NSApi", "ns_decode_html", "", "", "method Called for threadId: " + threadId);
	    }

		String retStr  = nsApiUtils.decodedHtmlString(str.toCharArray());

	    return retStr;
	  }

}
