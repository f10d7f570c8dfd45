package zalvaRo;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;

import zalvaRo.IBMMQ.IBMMqApiLegacy;
import com.google.protobuf.CodedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import javax.xml.bind.DatatypeConverter;

public class NSApi implements NsOpcode {

	  /**
	   * Instance of the RDT main class, made by reflection in ns_init_rdt, ns_end_session or
	   * ns_get_browser_driver. Every reflective RDT call is invoked on it, so one of those methods
	   * has to run before the gesture, element or assertion helpers can work.
	   */
	  Object rdtMainInstance = null;
	  /**
	   * Shared by every instance and read by getMessageForns_db_replayquery to map a query index
	   * to its DTO and connection pool. Nothing in this class assigns it, so it has to be set
	   * before ns_db_replay_query is called.
	   */
	  public static JDBCPoolManager jdbcpoolmanager = null;
	  private final String className = "NSApi";
	  /**
	   * Connection to the NVM. Requests and replies alternate on it strictly: each request written
	   * is followed by one read of its reply before the next request goes out.
	   */
	  public SocketChannel socketChannel = null;
	  /**
	   * Holds the four-byte little-endian length prefix of each reply. readNvmMessage rewinds it
	   * before every read so the prefix always lands at index 0.
	   */
	  private ByteBuffer msgSizeBuffer;
	  /**
	   * Holds the body of the most recent reply. readNvmMessage replaces it with a larger buffer
	   * when a reply exceeds its capacity, so a reference kept across calls can point at an old
	   * buffer.
	   */
	  public ByteBuffer msgBuffer;
	  /**
	   * Builds the request buffers and holds the reply parsers, such as nsMsg1Integer and
	   * nsMsg1String, that processNVMMsg and the getters use. Its nsMsgStartUser is replaced on
	   * each start-user message, and every session getter reads that object.
	   */
	  public MessageFactory messageFactory = null;
	  /**
	   * Last value returned by processNVMMsg. Many API methods store into it and return it, and
	   * some debug lines log it even after a call that kept its result in a local.
	   */
	  int readMsgStatus;
	  /**
	   * Byte count of the last reply as returned by readNvmMessage. The parsers receive it so that
	   * they read only that many bytes of msgBuffer.
	   */
	  int msgBufferSize;
	  /**
	   * Static, so the level passed to the most recently built instance applies to all of them.
	   * Above 0 it enables debug logs, above 1 console prints, and above 2 the per-read socket
	   * traces.
	   */
	  public static int javaNvmDebugLevel = 0;
	  private int threadId;
	  private int nvmId ;
	  private int testIdx;
	  private int numNvm;
	  private int processId;
	  /**
	   * Counter for the low 24 bits of ns_get_unique_number. It is shared by every instance,
	   * updated under the NSApi class lock, and wraps to 0 when it reaches 1 << 24.
	   */
	  static private int count = 1;
	  /**
	   * Sequence number that ns_get_guid appends in hex. It is shared by every instance and
	   * incremented under the NSApi class lock, so two calls never read the same value.
	   */
	  private static int guidIdx = 0;
	  private Object object;
	  private Object webDriver;
	  /**
	   * Read and written only through setRDTDeviceName and getRDTDeviceName; no other code in this
	   * class uses it.
	   */
	  private String rDTDeviceName = "Desktop:Chrome";
	  private String pageName;
	  private double pageLoadTime;
	  private int pageId;
	  private int pageInstance;
	  private int pageStatus;
	  /**
	   * True once rdtEndPageAction has ended the current RDT page. ns_click and ns_send_keys set
	   * it back to false. The think-time, start-transaction and end-session paths end the page
	   * only while it is false.
	   */
	  private boolean rdtEndPageFlag = false;
	  
	  NsApiUtils nsApiUtils = null;
	  /**
	   * Made on first use by any queue method. One pool object then holds every producer and
	   * consumer key that this instance has set up, across all providers.
	   */
	  private JMSConnectionPool jmsPool = null;
	  /**
	   * Set by ns_ibm_mq_configure and cleared by ns_ibm_mq_closeConnection. While it is null, the
	   * put method returns false and the get method returns an empty string.
	   */
	  private IBMMqApiLegacy ibmMqApiLegacy = null;
	  /**
	   * Made on the first decryptPassword call and reused by every later call.
	   */
	  private EncryptDecryptText encryptDecryptPass = null;
	  private int jsProfilingVal = 0;
	  /**
	   * Sent as the int value of the exit-session request. reset_before_new_session puts it back
	   * to 0, and setLastSessionError overrides it.
	   */
	  private int lastSessionError = 0;
	  /**
	   * Static trace shared by all instances and created only by initializeJmsDebugTrace, which
	   * the init methods call. The connection, put and setting methods write to it directly, so an
	   * init call has to come first.
	   */
	  public static JMSDebugTrace jmsDebugTrace;
	  /**
	   * Instance lock taken only while initializeJmsDebugTrace creates the trace.
	   */
	  ReadWriteLock lock = new ReentrantReadWriteLock();
	  /**
	   * Bit set tested with checkNsApiFlagBit. The owner has to set NS_API_FLAG_SESSION_RUNNING
	   * before any NVM exchange, because writeNVMmsg drops requests and readNvmMessage refuses to
	   * read while the bit is clear.
	   */
	  private byte nsApiFlag = 0;
	  
	  
	  /**
	   * Stores the identity of this worker and builds the buffers through init. debugLevel is
	   * written to the static level, so it also changes the logging of instances that already
	   * exist.
	   */
	  public NSApi(SocketChannel socketChannel, 
			  int nvmId, 
			  int processId, 
			  int testIdx, 
			  int numNvm, 
			  int debugLevel, 
			  int threadId)  {
		
		this.socketChannel = socketChannel;
		this.nvmId = nvmId;
		this.processId = processId;
		this.testIdx = testIdx;
		this.numNvm = numNvm;
		NSApi.javaNvmDebugLevel = debugLevel;
		this.threadId = threadId;
		init();
	}

	/**
	 * Leaves the buffers, messageFactory and nsApiUtils unset. On such an instance the NVM request
	 * methods and the nsApiUtils-based helpers cannot work; they need the full constructor.
	 */
	public NSApi() {}

	private void init() 
	{
		// init is private and runs only from the full constructor, so the buffers are built
		// exactly once per instance.
		if (javaNvmDebugLevel > 0)
			Log.debugLog(className,  "init", "", "", "method Called for threadId: " + this.threadId);
		// Four bytes are enough for the single int length prefix that starts each reply.
		msgSizeBuffer = ByteBuffer.allocate(4);
		// Starts at protoMsgBufInitialSize; readNvmMessage grows it when a reply is larger.
		msgBuffer = ByteBuffer.allocate(protoMsgBufInitialSize);
		messageFactory = new MessageFactory();
    nsApiUtils = new NsApiUtils(javaNvmDebugLevel , threadId);
	}
	
	
	 /*
  * pageid -> Group specific Page id
  */
 public int ns_web_url(int pageid) throws Exception
 {
   try
   {
     if (javaNvmDebugLevel > 0)
       Log.debugLog(className, "ns_web_url", "", "", "method Called for threadId: " + this.threadId + ", pageId: " + pageid);
     
     // The page id is recorded before the request is built, so ns_get_pageId and the RDT end-page
     // logic see this page even if the exchange below fails.
     ns_set_pageId(pageid);
     writeNVMmsg(createNsIntMsg(NS_API_WEB_URL_REQ, pageid));
     // readNvmMessage returns -1 or -2 on failure, and checkHeaderMsg turns those codes into
     // TerminateThreadError or EndSessionError before processNVMMsg reads msgBuffer.
     msgBufferSize = readNvmMessage();
     checkHeaderMsg(msgBufferSize);
     readMsgStatus = processNVMMsg(msgBufferSize);
     
	  if (javaNvmDebugLevel > 0) 
	    Log.debugLog(className,  "ns_web_url", "", "", "Response from NVM for ns_web_url = " + readMsgStatus);
   } 
   catch(Exception e)
   {
     Log.stackTraceLog(className, "", "", "", "Exception in inputoutput" , e);
     // a status left by an earlier call is not decoded as this page's reply
     readMsgStatus = -1;
   }
   
   // A 2003 reply carries three ints. Field 1 is the returned value, field 2 is the page
   // instance, and field 3 set to -1 ends the session. Any other reply returns -1.
   if(readMsgStatus == NS_API_WEB_URL_REP)
   {
     // Made on first use so that the reply can be parsed even when no three-int request was built
     // earlier in this session.
     if(messageFactory.nsMsg3Integer == null)
       messageFactory.nsMsg3Integer = new NsMsg3Integer(NS_API_WEB_URL_REP , 0 , 0 , 0);
     
     NsNvmMsgDef.NsMsg3_III nsMsg3_III = messageFactory.nsMsg3Integer.getMessageObject(msgBuffer, msgBufferSize);
     
     int instance = nsMsg3_III.getField1();
     int status = nsMsg3_III.getField2();
     
     // A negative field 2 is stored as page instance 0, so the page instance is never negative.
     if(status >= 0)
       ns_set_pageInstance(status);
     else
       ns_set_pageInstance(0);
     
     if(nsMsg3_III.getField3() == NS_NEXT_PG_STOP_SESSION)
     {
       if (javaNvmDebugLevel > 0) 
         Log.debugLog(className,  "ns_web_url", "", "", "CVFail Occurs. Hence ending the current session. readMsgStatus = " + readMsgStatus);
       
       // ns_end_session sends the exit request, and that exchange normally throws EndSessionError
       // out of this method, so the return below is reached only if the exchange returns.
       ns_end_session();
     }
     
     return instance;
   }
   else
   {
     return -1;
   }
 }
	
	  /**
	   * pageid -> Group specific Page id
	   */
	  public int ns_jrmi_page(int pageid) {
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_jrmi_page", "", "", "method Called for threadId: " + threadId);
	    
	    // Sends the page id as the int of the set-file-path request. processNVMMsg parses the
	    // NS_API_SET_FILE_PATH_REP reply with nsMsg1Integer, and that value is returned unchanged.
	    writeNVMmsg(createNsIntMsg(NS_API_SET_FILE_PATH_REQ, pageid));
	    msgBufferSize = readNvmMessage();
	    checkHeaderMsg(msgBufferSize);
	    readMsgStatus = processNVMMsg(msgBufferSize);
	    return readMsgStatus ;
  }
	   
	 /**
	  * Stores the id that rdtEndPageAction sends when it ends a page. The second debug line reads
	  * nsMsgStartUser, so at debug level above 0 a start-user message must have arrived first.
	  */
	 private void ns_set_pageId(int pageid) 
	  {
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_set_pageId", "", "", "method Called for threadId: " + threadId + " and pageid: " + pageid);
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_set_pageId", "", "", "The page instance for script -" + pageid + ", groupId - " + ns_get_groupid() + ", sess id - " + ns_get_sessid() + ", sesssinstance - " + ns_get_sessinst());
	    
	    this.pageId = pageid;
	  }
	 
	 public int ns_get_pageId() 
	  {
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_get_pageId", "", "", "method Called for threadId: " + threadId + " and pageid: " + pageId);
	    
	    return this.pageId;
	  }
	 
	 /**
	  * getPageStatus and setPageStatus form a plain accessor pair. The pageStatus locals in
	  * rdtEndPageAction and ns_click_api are separate variables and never touch this field.
	  */
	 public int getPageStatus() {
	    return pageStatus;
	  }

	  public void setPageStatus(int pageStatus) {
	    this.pageStatus = pageStatus;
	  }
	  
	  
	  
	 /**
	  * Also set by ns_web_url from reply field 2, by ns_jrmi_sub_step_start from its reply value,
	  * and by ns_start_page_internal from reply field 1.
	  */
	 public void ns_set_pageInstance(int pageInstance) 
	  {
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_set_pageInstance", "", "", "method Called for threadId: " + threadId + " and pageinstance: " + pageInstance);
	    this.pageInstance = pageInstance;
	  }
	  
	  public int ns_get_pageInstance() 
	  {
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_get_pageInstance", "", "", "method Called for threadId: " + threadId + " and pageinstance: " + pageInstance);
	    if (javaNvmDebugLevel > 0) 
	      Log.debugLog(className,  "ns_get_pageInstance", "", "", "The page instance returned - " + pageInstance + ", groupId - " + ns_get_groupid() + ", sess id - " + ns_get_sessid() + ", sesssinstance - " + ns_get_sessinst());
	    
	    return pageInstance;
	  }
	  
	 
	 public int ns_jrmi_sub_step_start(int pageid) {
		    if (javaNvmDebugLevel > 0) 
		      Log.debugLog(className,  "ns_jrmi_sub_step_start", "", "", "method Called for threadId: " + this.threadId + " and pageid: " + pageid);
		    
		    // The page id is recorded before the exchange, as in ns_web_url.
		    ns_set_pageId(pageid);
		    writeNVMmsg(createNsIntMsg(NS_API_JRMI_SET_START_REQ, pageid));
		    msgBufferSize = readNvmMessage();
		    checkHeaderMsg(msgBufferSize);
		    readMsgStatus = processNVMMsg(msgBufferSize);
		    // The reply value parsed by nsMsg1Integer is kept as the page instance, while the
		    // method returns the page id it was given rather than that value.
		    ns_set_pageInstance(readMsgStatus);
		    return pageid;
	  }
		  
		  
		  public int ns_jrmi_sub_step_end(String methodName, int status) {
		    if (javaNvmDebugLevel > 0) 
		      Log.debugLog(className,  "ns_jrmi_sub_step_end", "", "", "method Called for threadId: " + this.threadId + " arg: " + methodName + "," + status);
		    
		    // Sends the method name and status as a string and int pair. The
		    // NS_API_JRMI_SET_END_REP reply goes through nsMsg2StringInteger, and its value is
		    // returned.
		    writeNVMmsg(createNsStrIntMsg(NS_API_JRMI_SET_END_REQ, methodName, status));
		    msgBufferSize = readNvmMessage();
		    checkHeaderMsg(msgBufferSize);
		    readMsgStatus = processNVMMsg(msgBufferSize);
		    return readMsgStatus ;
		  }
		  
		  
		public int ns_page_think_time(double pagethinktime)
	  {
		  if (javaNvmDebugLevel > 0) 
			  Log.debugLog(className ,  "ns_page_think_time", "", "", "method Called for threadId: " + threadId);

    // For an RDT script the open page is ended before the think time is sent. If rdtEndPageAction
    // throws EndSessionError, no think-time request goes out.
    if (isRDTScript() && !rdtEndPageFlag)
    {
      rdtEndPageAction();
    }

	    // The think time travels as a double. processNVMMsg parses NS_API_PAGE_TT_REP with
	    // nsMsg1Double and that value is returned.
	    writeNVMmsg(createNsDoubleMsg(NS_API_PAGE_TT_REQ, pagethinktime));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	  }
		
		/**
		 * Builds a double request for any msgType, although its debug text names the think-time
		 * request.
		 */
		private ByteBuffer createNsDoubleMsg(int msgType, double pageThinkTime)
	  {
		  if (javaNvmDebugLevel > 0)
			  Log.debugLog(className ,  "createThinkTimeMsg", "", "", "method Called for NS_API_PAGE_TT_REQ for threadId: " + threadId);
		  return messageFactory.nsDoubleMsgReq(msgType, pageThinkTime);

	  }
	  
  
  /***
   * Call this function whenever the session is completed or to be ended.
   * Quits the browser driver if one is open, runs the script's exit_script when
   * NS API flag bit 1 is set, and always sends the exit session request.
   * Returns -1 if the exit script was not run.
   */
  public int ns_end_session()
  {
    int msgstatus = -1;
    
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_end_session", "", "", "method Called for threadId: " + threadId);
    // The open RDT page is ended first. If that throws EndSessionError, the driver is not quit and
    // no exit request is sent from this method.
    if(isRDTScript() && !rdtEndPageFlag)
    {
      rdtEndPageAction();
    }
    
    if(webDriver != null )
    {
      try
      {
        if(javaNvmDebugLevel > 0)Log.debugLog(className ,  "ns_end_session", "", "", "Going to quit browser driver " + threadId);
        // The driver class is loaded by name and a new instance is made to quit the driver. That
        // new instance replaces any rdtMainInstance kept from ns_init_rdt.
        Class<?> rdtMainClass = Class.forName("com.cavisson.rdt.RDTMain");
        Method rdtmethod = rdtMainClass.getMethod("ns_quit_browser_driver" , new Class[]{Object.class});
        rdtMainInstance = rdtMainClass.getDeclaredConstructor().newInstance();
        rdtmethod.invoke(rdtMainInstance, webDriver);
      }
      catch(Exception e)
      {
        Log.stackTraceLog(className, "ns_end_session", null, null, "Exception in ns_quit_browser_driver: ", e);
      }
    }
	//Exit script is run only when NS API flag bit 1 is set
    try
    {
		// With the running bit clear, the finally block still calls ns_exit_session; its write is
		// dropped and its read returns the -2 code, so checkHeaderMsg throws EndSessionError,
		// which takes the place of the return of -1.
		if(checkNsApiFlagBit(NS_API_FLAG_SESSION_RUNNING))
		{
			 // The package comes from the start-user script name. A name without a dot is used
			 // whole as the package name.
			 String packageName = getScriptPackageName();
			 if (packageName !=null && !packageName.equals(""))
    		 {
				 runExitScript(packageName,this);
    		 }
			 else
			 {
				return -1; 
			 }
		}
		else
		{
			return -1; 
		}
   }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "ns_end_session", "", "","not able to execute exit_script " + readMsgStatus, e);
    }
    finally
    {
    	// Runs on every path through the try, the early returns included, so the NVM is always
    	// sent the exit request. An exception thrown here replaces any pending return value.
    	msgstatus = ns_exit_session();
    }
    return msgstatus;
  }

    /*
    * To run exit script 
    */

    public int runExitScript(String packageName,NSApi nsapi)
    {
    	try 
    	{
    		if(javaNvmDebugLevel >0)
    			Log.debugLog(className, "runExitScript", "", "", "method called packageName = "+packageName);
    		// Loads <package>.exit_script and calls its static execute(NSApi); invoking with a
    		// null target works only for a static method. Example: package com.example loads class
    		// com.example.exit_script.
    		Class<?> exitScriptRef = Class.forName(packageName+".exit_script");
    		 Method scriptMethod = exitScriptRef.getMethod("execute", new Class[] { NSApi.class });
    		 Object scriptObject = null;
    		 // The cast unboxes an Integer. Any other return type, or a null, lands in the catch
    		 // and gives -1.
    		 int returnVal = (Integer) scriptMethod.invoke(scriptObject, nsapi);
    		 if(javaNvmDebugLevel >0)
    			 Log.debugLog(className, "runExitScript", "", "", "completed with return value: "+returnVal);
    		 return returnVal;
    	}
    	catch(Exception e)
    	{
    		Log.stackTraceLog(className, "runExitScript", "", "", "UnExpected Exception in execting exit_script" ,e);
    		return -1;
    	}
    }
  
  public int ns_exit_session()
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_exit_session", "", "", "method Called for threadId: " + threadId);
    // The request carries lastSessionError, which is 0 unless setLastSessionError changed it. The
    // NS_API_END_SESSION_REP reply never returns normally from processNVMMsg: value 0 clears the
    // running bit and throws EndSessionError, and any other value throws TerminateThreadError.
    writeNVMmsg(createNsIntMsg(NS_API_END_SESSION_REQ, lastSessionError));
    msgBufferSize = readNvmMessage();
    checkHeaderMsg(msgBufferSize);
    return readMsgStatus = processNVMMsg(msgBufferSize);
  }
  
 
  /**
   *  Start a transaction.
   * @param txName - name of the transaction to start
   * @return 0 on success, -1 otherwise
   */
  public int ns_start_transaction(String txName)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_start_transaction", "", "", "method Called for threadId: " + threadId);
	  // The RDT page is ended before the transaction starts, under the same flag check as
	  // ns_page_think_time.
	  if (isRDTScript() && !rdtEndPageFlag)
	  {
		  rdtEndPageAction();
	  }
	  writeNVMmsg(createNsStringMsg(NS_API_START_TX_REQ, txName));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  // NS_API_START_TX_REP is parsed with nsMsg1String. Only a reply value of exactly 0 counts as
	  // success, so any other value or an unexpected opcode gives -1.
	  readMsgStatus = processNVMMsg(msgBufferSize);
	  if(readMsgStatus == 0)
	  {
		  return 0;
	  } else
	  {
		  return -1;
	  }
  }
  
  /**
   * Sends a text line to the NVM. NS_API_OUTPUT_MSG_REP is parsed with nsMsg1String, and only 0
   * counts as success.
   */
  private int ns_output_msg(String msg)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_output_msg", "", "", "method Called for threadId: " + threadId);
    
    writeNVMmsg(createNsStringMsg(NS_API_OUTPUT_MSG_REQ, msg));
    msgBufferSize = readNvmMessage();
    checkHeaderMsg(msgBufferSize);
    readMsgStatus = processNVMMsg(msgBufferSize);
    if(readMsgStatus == 0)
    {
      return 0;
    } 
    else
    {
      return -1;
    }
    
  }
  
  /**
   * Every create* wrapper relies on one rule: the returned buffer must start with its body length
   * as an int, because writeNVMmsg works out the bytes to send from getInt(0).
   */
  private ByteBuffer createNsStringMsg(int msgType, String msg)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "createNsStringMsg", "", "", "method Called for threadId: " + threadId);
	  return messageFactory.nsStringMsgReq(msgType, msg);

  }
  
   /**
   * Arguments:
   * @param txname - should be same as passed in ns_start_transaction
   * @param endStatus - Status of the transaction
   * @return 0 on success, -1 otherwise
   */
  public int ns_end_transaction(String txname, int endStatus)
  {
	  if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_end_transaction", "", "", "method Called for threadId: " + threadId + ", TXName - " + txname);

	  // Ends the RDT page whenever rdtMainClass is set, without checking rdtEndPageFlag as the
	  // start-transaction and think-time paths do.
	  if(isRDTScript()) {
		  rdtEndPageAction();
	  }

	  writeNVMmsg(createNsStrIntMsg(NS_API_END_TX_REQ, txname, endStatus));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  // NS_API_END_TX_REP is parsed with nsMsg2StringInteger. A reply of 0 gives 0, and every
	  // other value gives -1.
	  readMsgStatus = processNVMMsg(msgBufferSize);

	  if(readMsgStatus == 0)
	  {
		  return 0;
	  } else
	  {
		  return -1;
	  }
  }
  
  private ByteBuffer createNsStrIntMsg(int msgtype, String txname, int endStatus)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "createNsStrIntMsg", "", "", "method Called for threadId: " + threadId);
	  return messageFactory.nsStrIntMsgReq(msgtype, txname, endStatus);

  }
  
  /*
   * Ends the transaction under the new name. Other arguments are same as ns_end_transaction.
   */
  public int ns_end_transaction_as(String txName, int endStatus, String newName)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_end_transaction_as", "", "", "method Called for threadId: " + threadId);
	  // The three values travel as string, int and string, and NS_API_END_TX_AS_REP is parsed with
	  // nsMsg3StringIntString. The queue wrappers use this call to rename failed transactions, so
	  // a transaction Put ends as PutError.
	  writeNVMmsg(createNsStrIntStrMsg(NS_API_END_TX_AS_REQ, txName, endStatus, newName));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  readMsgStatus = processNVMMsg(msgBufferSize);
	  if(readMsgStatus == 0)
	  {
		  return 0;
	  }
	  else
		  return -1;
  }

  
    /*
   * Returns a random number formatted with String.format using the given
   * format string, e.g. "00%d". On a format error the format string is returned.
   */
  public String ns_get_random_number_str(int min, int max, String fmt)
	{
    try
    {
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "ns_get_random_number_int", "", "", "method Called for threadId: " + threadId + ", args :  min = " + min + ", max = , format = "+ fmt);
      
      // max below min formats 0 instead of failing, and equal bounds skip the random draw.
      // Example: format "00%d" with min 5 and max 5 gives "005".
      if(max < min)
      {
        return String.format(fmt, 0);
      }
      else if(max == min)
      {
        return String.format(fmt, min);
      }
      else
      {
        // The draw comes from nsApiUtils, so whether max itself can be drawn depends on that
        // helper.
        int randomNum = nsApiUtils.getRandomNumber(min, max);
        return String.format(fmt, randomNum);
      }
    }
    catch(Exception e)
    {
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "ns_get_random_number_int", "", "", "execption -" + threadId + ", args :  min = " + min + ", max = , format = " + fmt +"[" + e.getMessage() + "]");    
      // An invalid format such as "%q" throws inside String.format, and the format text itself is
      // returned unchanged.
      return fmt;
    }
	}
  
  /*
   * Returns 0 when max is less than min.
   */
  public int ns_get_random_number_int(int min, int max)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_get_random_number_int", "", "", "method Called for threadId: " + threadId);
    // Equal bounds return min without a draw, and wider ranges use the same nsApiUtils helper as
    // the string version.
    if(max < min)
    {
      return 0;
    }
    else if(max == min)
    {
      return min;
    }
    else
    {
      return nsApiUtils.getRandomNumber(min, max);
    }
  }

   /*
   * Returns the time of the given transaction as reported by the NVM.
   */
  public int ns_get_transaction_time(String txName)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_get_transaction_time", "", "", "method Called for thraedId: " + threadId);
	  writeNVMmsg(createNsStringMsg(NS_API_GET_TX_TIME_REQ, txName));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  // NS_API_GET_TX_TIME_REP is parsed with nsMsg1Integer, and that int is returned as the time
	  // in whatever unit the NVM sends.
	  return readMsgStatus = processNVMMsg(msgBufferSize);
  }

  public int ns_set_tx_status(String txName, int status)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_set_tx_status", "", "", "method Called for threadId: " + threadId);
	  // Sends the name and status as a string and int. NS_API_SET_TX_STATUS_REP goes through
	  // nsMsg2StringInteger, and only 0 maps to success.
	  writeNVMmsg(createNsStrIntMsg(NS_API_SET_TX_STATUS_REQ, txName, status));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  readMsgStatus = processNVMMsg(msgBufferSize);
	  if(readMsgStatus == 0) {

		  return 0;
	  }
	  else
		  return -1;
  }

  public int ns_get_tx_status(String txName)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_get_tx_status", "", "", "method Called for threadId: " + threadId);
    // Returns the nsMsg1String reply value as it is, with no mapping to 0 or -1. An unexpected
    // reply comes back as its opcode number through the default case of processNVMMsg.
    writeNVMmsg(createNsStringMsg(NS_API_GET_TX_STATUS_REQ, txName));
    msgBufferSize = readNvmMessage();
    checkHeaderMsg(msgBufferSize);
    return readMsgStatus = processNVMMsg(msgBufferSize);
  }

  public int ns_save_string(String key, String value)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_save_string", "", "", "method Called for threadId: " + threadId);
    // Key and value travel as two strings. NS_API_SAVE_STRING_REP is parsed with nsMsg2String, and
    // only 0 counts as success.
    writeNVMmsg(createNsStrStrMsg(NS_API_SAVE_STRING_REQ, key, value));
    msgBufferSize = readNvmMessage();
    checkHeaderMsg(msgBufferSize);
    readMsgStatus = processNVMMsg(msgBufferSize);
    if(readMsgStatus == 0) 
    {
      return 0;
    }
    else
    {
      return -1;
    }
  }
 
	public String ns_eval_string(String txName)
			{
				if(javaNvmDebugLevel > 0)
					Log.debugLog(className ,  "ns_eval_string", "", "", "method Called for nvmId: " + nvmId + ", threadId: " + threadId + ", processId: " + processId + " session id: " + messageFactory.nsMsgStartUser.sessionId +
							", txName = " + txName);
				writeNVMmsg(createNsStringMsg(NS_API_EVAL_STRING_REQ, txName));
				// A local size is used here, so msgBufferSize keeps the size of the previous
				// reply.
				int msgbuffersize = readNvmMessage();
				checkHeaderMsg(msgbuffersize);
				readMsgStatus = processNVMMsg(msgbuffersize);

				if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_eval_string", "", "", "readMsgStatus = "+ readMsgStatus);
				// processNVMMsg returns the opcode for this reply, so the string body is decoded
				// here with nsMsg1String.
				if(readMsgStatus == NS_API_EVAL_STRING_REP)
				{
					try {
						String returnStr = messageFactory.nsMsg1String.getMessageString(msgBuffer, msgbuffersize);
						if(javaNvmDebugLevel > 0)  Log.debugLog(className ,  "ns_eval_string", "", "", "method Called for nvmId: " + nvmId + ", threadId: " + threadId + ", processId: " + processId + " session id: " + messageFactory.nsMsgStartUser.sessionId +
								", PARAM = " +  txName + ", Value = " + returnStr);
						return returnStr;
					} catch (Exception e) {
						Log.stackTraceLog(className ,  "ns_eval_string", "", "", "Exception - " , e);
					}
				}
				// Failures come back as text starting with "SysErr:" rather than as null, so a
				// caller that needs to detect failure has to test for that prefix.
				return "SysErr: returnMsgStatus from processNVMMessage is " + readMsgStatus;
			}	
				
	
	/*
	   * Sends the given RBU stats string to the NVM.
	   */  
	  public void ns_send_rbu_stats(String stats)
	  {
	    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_send_rbu_stats", "", "", "method Called for threadId: " + threadId);
	    
	    // The reply opcode is only logged. The method returns nothing, so the caller cannot see
	    // whether the NVM accepted the stats.
	    writeNVMmsg(createNsStringMsg(NS_API_SEND_RBU_STATS_REQ, stats));
	    msgBufferSize = readNvmMessage();
	    checkHeaderMsg(msgBufferSize);
	    readMsgStatus = processNVMMsg(msgBufferSize);
	    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_send_rbu_stats", "", "", "The response of NS_API_SEND_RBU_STATS_REQ - " + readMsgStatus);
	  }

	  /* ns_get_int_val */
	  public int ns_get_int_val(String key)
	  {
		  if (javaNvmDebugLevel > 0)
			  Log.debugLog(className ,  "ns_get_int_val", "", "", "method Called for threadId: " + threadId);
		  // Returns the value nsMsg1String parses from NS_API_GET_INT_VAL_REP. No value is set
		  // aside to mean failure.
		  writeNVMmsg(createNsStringMsg(NS_API_GET_INT_VAL_REQ, key));
		  msgBufferSize = readNvmMessage();
		  checkHeaderMsg(msgBufferSize);
		  return readMsgStatus = processNVMMsg(msgBufferSize);
	  }

	  /* ns_set_int_val */
	  public int ns_set_int_val(String key, int value)
	  {
		  if (javaNvmDebugLevel > 0)
			  Log.debugLog(className ,  "ns_set_int_val", "", "", "method Called for threadId: " + threadId);
		  // The key and value travel as a string and int. NS_API_SET_INT_VAL_REP is parsed with
		  // nsMsg2StringInteger and returned unchanged.
		  writeNVMmsg(createNsStrIntMsg(NS_API_SET_INT_VAL_REQ, key, value));
		  msgBufferSize = readNvmMessage();
		  checkHeaderMsg(msgBufferSize);
		  return readMsgStatus = processNVMMsg(msgBufferSize);
	  }

public String get_rbu_settings(int key) {
    String data;

    try{
	    if(javaNvmDebugLevel > 0){Log.debugLog("NSApi", "get_rbu_settings", "", "", "method Called for threadId: " + threadId); }
        // The key travels as one int. processNVMMsg returns the opcode for this reply, and the
        // string body is then read with nsMsg1Integer.getMessageString.
        ByteBuffer req = createNsIntMsg(NS_API_GET_RBU_SETTINGS_MSG_REQ, key);    
	    writeNVMmsg(req);
	    msgBufferSize = readNvmMessage() ;
        checkHeaderMsg(msgBufferSize);
	    if (processNVMMsg(msgBufferSize) == NS_API_GET_RBU_SETTINGS_MSG_REP) {
            try{
                data = messageFactory.nsMsg1Integer.getMessageString(msgBuffer, msgBufferSize);
            } catch (Exception e) {
                Log.stackTraceLog("NSApi", "get_rbu_settings", "", "", "Exception - ", e);
                data = "";
            }  	
        } else 
            data = "";
    } catch (Exception e) {
        Log.stackTraceLog("NSApi", "get_rbu_settings", "", "", "Exception - ", e);
        // Every failure path caught here, like a wrong reply, returns an empty string and never
        // null.
        data = "";
    }
    return data;
}

 public String ns_get_cookie_val_ex(String name, String domain, String path) {
	    String cookieVal = null;

		if (javaNvmDebugLevel > 0) {	Log.debugLog("NSApi", "ns_get_cookie_val_ex", "", "", "method Called for threadId: " + threadId);	}
		// The three strings go in the order name, domain, path.
		ByteBuffer buffer = createNsStrStrStrMsg(NS_API_GET_COOKIE_VAL_EX_REQ, name, domain, path);

		writeNVMmsg(buffer);
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int readMsgRc = processNVMMsg(msgBufferSize);
		// The opcode comes back for this reply, so the cookie value is read with nsMsg3String. A
		// wrong reply or a parse error leaves null.
		if (readMsgRc == NS_API_GET_COOKIE_VAL_EX_REP) {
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
		// Sends the size as an int followed by the cookie text. NS_API_SET_COOKIE_VAL_REP is
		// parsed with nsMsg2IntString.getMessage, and that value is returned unchanged.
		ByteBuffer buffer = createNsIntStrMsg(NS_API_SET_COOKIE_VAL_REQ,size, buff);
		writeNVMmsg(buffer);
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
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
			// The timestamp uses the pattern MM/dd/yyyy HH:mm:ss and is built on every call, but
			// the line is printed only when the debug level is above 1.
			Calendar g = Calendar.getInstance();
			String dtime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(g.getTime());
			if (javaNvmDebugLevel > 1) System.out.println(dtime + "|" + msg);
		} catch (Exception e) {
			Log.stackTraceLog("NSApi", "ns_print_console", "", "", "Exception - ", e);
		}
	}
	
public int ns_set_cookie_val_ex(String name, String data, String domain, String path) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_set_cookie_val_ex", "", "", "method Called for threadId: " + threadId);
    }
    // Sends name, data, domain and path in that order. The reply is parsed by
    // nsMsg4String.getMessage and returned unchanged.
    ByteBuffer req = createStrStrStrStrMsg(NS_API_SET_COOKIE_VAL_EX_REQ, name, data, domain, path);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize)); 
}

public int ns_get_page_status() {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_get_page_status", "", "", "method Called for threadId: " + threadId);
    }
    // The request has no payload besides the opcode. NS_API_GET_PAGE_STATUS_REP is parsed with
    // nsMsg1Integer, and that value is returned.
    ByteBuffer req = createNsMsg(NS_API_GET_PAGE_STATUS_REQ);    
    writeNVMmsg(req);                          
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_validate_response_checksum(String recResponse, String sHeaderKey) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_validate_response_checksum", "", "", "method Called for threadId: " + threadId);
    }
    // Sends the response text and header key as two strings. nsMsg2String parses the reply, and
    // its value is returned unchanged.
    ByteBuffer req = createNsStrStrMsg(NS_API_VALIDATE_RESPONSE_CHECKSUM_REQ, recResponse, sHeaderKey);
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_add_cookie_val_ex(String name, String data, String domain, String path) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_add_cookie_val_ex", "", "", "method Called for threadId: " + threadId);
    }
    // Same message shape as ns_set_cookie_val_ex with the add opcode, and nsMsg4String parses the
    // reply.
    ByteBuffer req = createStrStrStrStrMsg(NS_API_ADD_COOKIE_VAL_EX_REQ, name, data, domain, path);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize)); 
}

public int ns_add_cookies(String buff) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_get_tx_status", "", "", "method Called for threadId: " + threadId);
    }
    // The whole cookie text goes as one string. The reply is parsed by nsMsg1String; its debug
    // line names the transaction-status method.
    ByteBuffer req = createNsStringMsg(NS_API_ADD_COOKIES_REQ, buff);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_advance_param(String paramname) {
	
    if (javaNvmDebugLevel > 0) {
        // At debug level above 0 this line reads nsMsgStartUser, so a start-user message must have
        // been processed first. The reply is parsed with nsMsg1String.
        Log.debugLog("NSApi", "ns_advance_param", "", "", "method Called for nvmId: " + nvmId + ", threadId: " + threadId + ", processId: " + processId + ", session id: " + messageFactory.nsMsgStartUser.sessionId);
    }
    ByteBuffer req = createNsStringMsg(NS_API_ADVANCE_PARAM_REQ, paramname);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}

public int ns_paramarr_len(String paramname) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_paramarr_len", "", "", "method Called for threadId: " + threadId);
    }
    // Returns the length that nsMsg1String parses from NS_API_PARAMARR_LEN_REP.
    ByteBuffer req = createNsStringMsg(NS_API_PARAMARR_LEN_REQ, paramname);    
    writeNVMmsg(req);
    msgBufferSize = readNvmMessage() ;
    checkHeaderMsg(msgBufferSize);
    return (readMsgStatus = processNVMMsg(msgBufferSize));
}  

public int ns_check_reply_size(int size, int min, int max) {
    if (javaNvmDebugLevel > 0) {
        Log.debugLog("NSApi", "ns_paramarr_len", "", "", "method Called for threadId: " + threadId);
    }
    // Sends three ints in the order size, min, max. The reply goes through
    // nsMsg3Integer.getMessage, and that value is returned.
    ByteBuffer req = createNsIntIntIntMsg(NS_API_CHECK_REPLY_SIZE_REQ, size, min, max);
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
            // processNVMMsg maps NS_API_SET_COOKIES_DISALLOWED_REP to 0 without reading the body,
            // and the status is only stored.
            ByteBuffer req = createNsIntMsg(NS_API_SET_COOKIES_DISALLOWED_REQ, DisAllowed);    
            writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          readMsgStatus = processNVMMsg(msgBufferSize);
    }

    public String ns_get_user_ip() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_user_ip", "", "", "method Called for threadId: " + threadId);
         }
         String data;        
         ByteBuffer req = createNsMsg(NS_API_GET_USER_IP_REQ); 
          writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          // The opcode comes back for this reply, and the address text is read with
          // nsMsg1Integer.getMessageString. A wrong reply or a parse error gives null.
          if (processNVMMsg(msgBufferSize) == NS_API_GET_USER_IP_REP) {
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
        // processNVMMsg maps NS_API_SET_KA_TIME_REP to 0 without reading the body, so the call
        // gives no result.
        ByteBuffer req = createNsIntMsg(NS_API_SET_KA_TIME_REQ, kaTime);
        writeNVMmsg(req);                          
        msgBufferSize = readNvmMessage() ;
        checkHeaderMsg(msgBufferSize);
        readMsgStatus = processNVMMsg(msgBufferSize);
 }      


 public int ns_get_ka_time() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_ka_time", "", "", "method Called for threadId: " + threadId);
         }
         // NS_API_GET_KA_TIME_REP is parsed with nsMsg1Integer, and that int is returned as the
         // keep-alive time.
         ByteBuffer req = createNsMsg(NS_API_GET_KA_TIME_REQ); 
          writeNVMmsg(req);                          
          msgBufferSize = readNvmMessage() ;
          checkHeaderMsg(msgBufferSize);
          return (readMsgStatus = processNVMMsg(msgBufferSize));
 }  

 public void ns_set_ua_string(String data) {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_set_ua_string", "", "", "method Called for threadId: " + threadId);
         }
            // NS_API_SET_UA_STRING_REP maps to 0 without parsing, and the status is only stored.
            ByteBuffer req = createNsStringMsg(NS_API_SET_UA_STRING_REQ, data);    
            writeNVMmsg(req);                          
            msgBufferSize = readNvmMessage() ;
            checkHeaderMsg(msgBufferSize);
            readMsgStatus = processNVMMsg(msgBufferSize);
 }

public int ns_get_cookies_disallowed() {
         if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_cookies_disallowed", "", "", "method Called for threadId: " + threadId);
         }
            // The opcode-only request gets NS_API_GET_COOKIES_DISALLOWED_REP back, parsed with
            // nsMsg1Integer.
            ByteBuffer req = createNsMsg(NS_API_GET_COOKIES_DISALLOWED_REQ);    
            writeNVMmsg(req);                          
            msgBufferSize = readNvmMessage() ;
            checkHeaderMsg(msgBufferSize);
            return (readMsgStatus = processNVMMsg(msgBufferSize));
 }

	/**
	 * Builds a fixed 24-byte little-endian request: a length int of 20, the opcode, then four zero
	 * ints. writeNVMmsg reads the 20 back with getInt(0) and adds 4, so exactly 24 bytes are sent.
	 */
	private  ByteBuffer createNsMsg(int msgCode) {
		
		if (javaNvmDebugLevel > 0) {Log.debugLog("NSApi", "createNsMsg", "", "", "method Called for threadId: " + threadId);}
		int size = 4 * 5 + 4 * 1;
		ByteBuffer ipacketBuf = ByteBuffer.allocate(size);
		ipacketBuf.order(ByteOrder.LITTLE_ENDIAN);
		ipacketBuf.putInt(4 * 4 + 4 * 1);
		ipacketBuf.putInt(msgCode);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		ipacketBuf.putInt(0);
		// rewind leaves the position at 0, so writeNVMmsg sends from the length prefix onward.
		ipacketBuf.rewind();

		return ipacketBuf;
	}

	private ByteBuffer createStrStrStrStrMsg(int msgCode,String name, String val, String cookiedom,String path) {
        if(javaNvmDebugLevel > 0 ) { Log.debugLog("NSApi","createStrStrStrStrMsg", "", "","method Called for threadId: " + threadId);}
        return messageFactory.nsStrStrStrStrReq(msgCode, name, val, cookiedom, path);
    }

    public int ns_get_auto_cookie_mode(){
	        if(javaNvmDebugLevel >0){Log.debugLog("NSApi","ns_get_auto_cookie_mode", "", "","method Called for threadId: " + threadId);}
	        // NS_API_GET_AUTO_COOKIE_MODE_REP is parsed with nsMsg1Integer, and that value is
	        // returned as the mode.
	        ByteBuffer req = createNsMsg(NS_API_GET_AUTO_COOKIE_MODE_REQ);
	        writeNVMmsg(req);
	        msgBufferSize = readNvmMessage();
	    	checkHeaderMsg(msgBufferSize);
	        readMsgStatus = processNVMMsg(msgBufferSize);
	        return readMsgStatus;
    }

    public int ns_is_rampdown_user(){
        if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_is_rampdown_user", "", "", "method Called for threadId: "+threadId);}
        // For NS_API_IS_RAMPDOWN_USER_REP, processNVMMsg creates nsMsg1Integer when it is missing
        // before parsing the reply value.
        ByteBuffer req=createNsMsg(NS_API_IS_RAMPDOWN_USER_REQ);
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
		// Answered from the value stored by the constructor, with no NVM exchange.
		return numNvm;
	}
	
	public int ns_get_num_ka_pct() {
		if(javaNvmDebugLevel>0){Log.debugLog("NSApi", "ns_get_num_ka_pct", "", "", "method Called for threadId: "+threadId);}
		// This and the two keep-alive getters below read the latest start-user message kept in
		// messageFactory, with no NVM exchange.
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
            // Any exception, such as a start-user message not yet received, is swallowed and gives
            // an empty string.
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
            // Cuts at the last dot, so "com.example.Basic" gives "com.example". A name without a
            // dot is kept whole.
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
            // Same pattern as getScriptName: an exception gives an empty string.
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
        // flags is only clamped to 0 and logged. Encoding follows form rules with UTF-8, so "a
        // b&c" becomes "a+b%26c".
        if (flags < 0) {
           Log.errorLog("NSApi", "ns_encode_url", "", "", "Length should be zero or any number that is greater then zero. Given length is" + flags + ",making length to zero.");
        	flags= 0;
        }
        String result = null;
            try {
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
		// This and the next three getters read nsMsgStartUser, so each value belongs to the most
		// recent start-user message.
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
        // flags is only clamped to 0 and logged. Example: "a+b%26c" decodes to "a b&c".
        String result = null;
            try {
                // Form decoding turns '+' back into a space. null comes back if UTF-8 is
                // reported as unsupported or a '%' is not followed by two hex digits.
                result = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            	Log.stackTraceLog("NSApi", "ns_decode_url", "", "", "Exception- ", e);
            }
        return result;
    }


    public String ns_get_random_str(int min, int max, String str)
    {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_random_str", "", "", "method Called for threadId: " + threadId);
        }
    	if(max<min)
    	{
            if (javaNvmDebugLevel > 0) {
                Log.debugLog("NSApi", "ns_get_random_str", "", "", "returns null as max < min in the parameter for threadId: " + threadId);
            }
    		// max below min returns null here, while the number helpers return 0 for the same
    		// case.
    		return null;
    	}
    	int len;
    	// Equal bounds fix the length without a draw. Otherwise the length comes from
    	// nsApiUtils.getRandomNumber.
    	if(min==max)
    		len=min;
    	else
    		len=nsApiUtils.getRandomNumber(min, max);
    	if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_random_str", "", "", "length of the string generated: " + len +" and threadId: " + threadId);
        }
    	StringBuffer sb = new StringBuffer();
    	// The character set is expanded by nsApiUtils first, and each output character is one
    	// random pick by index from the expanded text.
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
        long uniqueNumber;
        synchronized (NSApi.class) {
            // Puts milliseconds since a fixed offset in the high 32 bits, nvmId shifted left by 24
            // in the upper byte of the low half, and the counter in the low 24 bits. Example:
            // nvmId 2 and count 5 give low bits 0x02000005.
            uniqueNumber = ((((new Date().getTime()) - 1325356200000L) << 32) + ((nvmId) << 24) + (count & 0xFFFFFF));
            count++;
            // At 1 << 24, which is 16777216, the counter wraps to 0 so that it never spills into
            // the nvmId byte.
            if (count >= (1 << 24)) {
                count = 0;
            }
        }
        return uniqueNumber;
    }

    public void reset_before_new_session() {
            // Only clears the error code sent with the next exit-session request. No other session
            // state is reset here.
            lastSessionError = 0;
    }

    public String ns_get_guid() {
        if (javaNvmDebugLevel > 0) {
            Log.debugLog("NSApi", "ns_get_guid", "", "", "method Called for threadId: " + threadId);
        }
	Date date = new Date();
	Object o=null;
        StringBuffer sb = new StringBuffer();
		// Joins the time in hex, the process id in hex and the shared counter in hex with dashes.
		// Example: process id 6699 adds "1A2B".
		sb.append(Long.toHexString(date.getTime()).toUpperCase());
		sb.append("-");
		sb.append(Integer.toHexString(processId).toUpperCase());
		sb.append("-");
		synchronized (NSApi.class) {
			sb.append(Integer.toHexString(guidIdx++).toUpperCase());
		}
		String str;
		// The '\0' inserted at index 32 falls outside substring(0, 32), so the result is simply
		// the first 32 characters.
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
	    // The entity map is rebuilt on every call, and each input character is looked up on its
	    // own, so "a<b" becomes "a&lt;b".
	    StringBuffer retStr = new StringBuffer();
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

		// The decoding is done entirely by nsApiUtils on the character array.
		return nsApiUtils.decodedHtmlString(str.toCharArray());
	  }

	public String ns_encode_base64(String inputStr, int Length) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_encode_base64", "", "", "method Called for threadId: " + threadId);
		// The bytes come from the platform default charset. Example: "hi" encodes to "aGk=".
		return DatatypeConverter.printBase64Binary(inputStr.getBytes());
	}

	public String ns_decode_base64(String inputStr, int length) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_decode_base64", "", "", "method Called for threadId: " + threadId);
		byte[] decodedBytes = DatatypeConverter.parseBase64Binary(inputStr);
		// The decoded bytes become a String in the platform default charset, as in
		// ns_encode_base64.
		return new String(decodedBytes);
	}

	public int ns_save_data_var(String vector, int line, String data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_save_data_var", "", "", "method Called for threadId: " + threadId);
		// Sends vector, line and data as string, int, string. NS_API_SAVE_DATA_VAR_REP is parsed
		// with nsMsg1Integer, and that value is returned.
		writeNVMmsg(createNsStrIntStrMsg(NS_API_SAVE_DATA_VAR_REQ, vector, line, data));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public int ns_save_data_eval(String vector, int line, String expression) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_save_data_eval", "", "", "method Called for threadId: " + threadId);
		// Same shape as ns_save_data_var with an expression instead of data.
		// NS_API_SAVE_DATA_EVAL_REP is parsed with nsMsg1Integer.
		writeNVMmsg(createNsStrIntStrMsg(NS_API_SAVE_DATA_EVAL_REQ, vector, line, expression));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public double ns_get_double_val(String varName) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_double_val", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(NS_API_GET_DOUBLE_VAL_REQ, varName));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		// processNVMMsg returns the opcode for this reply, and the double is then read with
		// nsMsg1String.getMessageDouble. There is no try here, so a parse exception reaches the
		// caller.
		if (readMsgStatus == NS_API_GET_DOUBLE_VAL_REP) {
			return messageFactory.nsMsg1String.getMessageDouble(msgBuffer, msgBufferSize);
		} else {
			return -1.0;
		}
	}

	public int ns_set_double_val(String varName, double data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_set_double_val", "", "", "method Called for threadId: " + threadId);
		// NS_API_SET_DOUBLE_VAL_REP is parsed with nSMsg2StringDouble.getMessage, and that value
		// is returned.
		writeNVMmsg(createNsStrDoubleMsg(NS_API_SET_DOUBLE_VAL_REQ, varName, data));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public int ns_user_data_point(String varName, double val) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_user_data_point", "", "", "method Called for threadId: " + threadId);
		// Sends the name and value as a string and double. The reply goes through
		// nSMsg2StringDouble.getMessage.
		writeNVMmsg(createNsStrDoubleMsg(NS_API_USER_DATA_POINT_REQ, varName, val));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}

	public long ns_start_timer(String name) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_start_timer", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(NS_API_START_TIMER_REQ, name));
		// Uses a local size, as ns_eval_string does, so msgBufferSize is left untouched. A wrong
		// reply or a parse error gives -1.
		int messageSize = readNvmMessage();
		checkHeaderMsg(messageSize);
		readMsgStatus = processNVMMsg(messageSize);
		if (readMsgStatus == NS_API_START_TIMER_REP) {
			try {
				return messageFactory.nsMsg1String.getMessageLong(msgBuffer, messageSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_start_timer", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public long ns_end_timer(String name) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_end_timer", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsStringMsg(NS_API_STOP_TIMER_REQ, name));
		// Mirror of ns_start_timer with the stop opcode. The long value in the reply is returned,
		// and -1 marks failure.
		int messageSize = readNvmMessage();
		checkHeaderMsg(messageSize);
		readMsgStatus = processNVMMsg(messageSize);
		if (readMsgStatus == NS_API_STOP_TIMER_REP) {
			try {
				return messageFactory.nsMsg1String.getMessageLong(msgBuffer, messageSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_stop_timer", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public long ns_get_current_partition() {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_current_partition", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsMsg(NS_API_GET_CURRENT_PARTITION_REQ));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		// The opcode comes back for this reply, and the long partition value is read with
		// nsMsg1String.getMessageLong. -1 marks a wrong reply or a parse error.
		if (readMsgStatus == NS_API_GET_CURRENT_PARTITION_REP) {
			try {
				long val = messageFactory.nsMsg1String.getMessageLong(msgBuffer, msgBufferSize);
				if (javaNvmDebugLevel > 0)
					Log.debugLog("NSApi", "ns_get_current_partition", "", "", "The value to be return - " + val);
				return val;
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_get_current_partition", "", "", "Exception - ", e);
				return -1;
			}
		} else
			return -1;
	}

	public Object[] ns_db_replay_query() {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query", "", "", "method Called for threadId: " + threadId);
		writeNVMmsg(createNsMsg(NS_API_NS_DB_REPLAY_QUERY_REQ));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query", "", "", "The value to be returned - " + readMsgStatus);
		// Holds three nulls, which are returned as they are when the reply is wrong or parsing
		// throws.
		Object[] result = new Object[3];
		if (readMsgStatus == NS_API_NS_DB_REPLAY_QUERY_REP) {
			try {
				result = getMessageForns_db_replayquery(msgBuffer, msgBufferSize);
			} catch (Exception e) {
				Log.stackTraceLog("NSApi", "ns_db_replay_query", "", "", "Exception - ", e);
			}
		}
		return result;
	}

	public int ns_db_replay_query_end(int queryIndx, int val1, String errMsg) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query_end", "", "", "method Called for threadId: " + threadId);
		// Sends the query index, a status int and the error text. The raw processNVMMsg result is
		// returned, which for NS_API_EXECUTE_QUERY_END_REP is the opcode itself.
		writeNVMmsg(createNsIntIntStrMsg(NS_API_EXECUTE_QUERY_END_REQ, queryIndx, val1, errMsg));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_db_replay_query_end", "", "", "The value to be returned - " + readMsgStatus);
		return readMsgStatus;

	}

	private Object[] getMessageForns_db_replayquery(ByteBuffer msgBuffer, int stringSize) {
		Object[] result = new Object[3];
		try {
			// skip the 20-byte message header
			byte[] byteArray = new byte[stringSize - MSG_BODY_START_INDEX];
			// Copies the body past the header into its own array, so the protobuf parse does not
			// depend on the buffer's state.
			msgBuffer.position(MSG_BODY_START_INDEX);
			msgBuffer.get(byteArray);
			// clear resets position and limit, so the next readNvmMessage fills the buffer from
			// index 0.
			msgBuffer.clear();

			NsNvmMsgDef.NsMsg3_IIS nsMsg3_IISReq = NsNvmMsgDef.NsMsg3_IIS
					.parseFrom(CodedInputStream.newInstance(byteArray));
			int queryIndex = nsMsg3_IISReq.getField1();
			result[0] = queryIndex;
			String query = nsMsg3_IISReq.getField3();
			// Field 3 holds the bound parameters separated by newlines, so "10\nabc" gives the two
			// params "10" and "abc".
			String[] params = query.split("\n");
			// Field 1 of the reply indexes the static replayDBQueryDTOList. The DTO found there
			// names the pool used to run the query.
			ReplayDBQueryDTO replayDBQueryDTO = jdbcpoolmanager.replayDBQueryDTOList.get(queryIndex);
			JDBCPool jdbcPool = jdbcpoolmanager.getMap().get(replayDBQueryDTO.getPoolName());
			if (jdbcPool == null) {
				Log.errorLog("NSApi", "getMessageForns_db_replayquery ", "", "",
						"pool name not found for " + replayDBQueryDTO.getPoolName() + " hence returning........");
				// Status 1 with a message marks a missing pool. Otherwise slots 1 and 2 are copied
				// from the first two entries of the pool's ExecuteQuery result.
				result[1] = 1;
				result[2] = "pool name not found for " + replayDBQueryDTO.getPoolName();

			} else {
				if (javaNvmDebugLevel > 0)
					Log.debugLog("NSApi", "getMessageForns_db_replayquery ", "", "",
							" connection pool got sucessfully for poolname - " + replayDBQueryDTO.getPoolName()
									+ "for query - " + replayDBQueryDTO.getQuery());
				Object[] resultobj = jdbcPool.ExecuteQuery(replayDBQueryDTO, params, this);
				result[1] = resultobj[0];
				result[2] = resultobj[1];
			}

		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "getMessageForns_db_replayquery", "", "", "InputOutputException - ", e);
		}
		return result;

	}

	public int ns_get_host_id() {

		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "ns_get_host_id", "", "", "method Called for threadId: " + threadId);
		// Returns ns_get_host_name's result, which is 0 or -1, not a numeric host id.
		return ns_get_host_name();
	}

	private ByteBuffer createNsStrDoubleMsg(int type, String str, double val) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrDoubleMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrDoubleReq(type, str, val);
	}

	private int saveDataFile(String fileName, int mod, String data) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "saveDataFile", "", "", "method Called for threadId: " + threadId);

		try {
			BufferedWriter output = null;
			// mod 0 truncates the file and any other value appends. The evaluated data, which can
			// be a "SysErr:" text, is written without a trailing newline.
			if (mod == 0)
				output = new BufferedWriter(new FileWriter(fileName));
			else
				output = new BufferedWriter(new FileWriter(fileName, true));
			output.write(ns_eval_string(data));
			output.close();
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "ns_save_data_eval", "", "", "Exception - ", e);
			return -1;
		}

		return 0;
	}

	private ByteBuffer createNsIntIntIntMsg(int type, int val1, int val2, int val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		// Sends three ints through the factory. ns_check_reply_size and ns_web_websocket_read
		// build their requests with it.
		return messageFactory.nsIntIntIntReq(type, val1, val2, val3);
	}

	private ByteBuffer createNsIntIntMsg(int type, int val1, int val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		// Sends two ints, used by ns_click_api and ns_tab_action.
		return messageFactory.nsIntIntReq(type, val1, val2);
	}

	private ByteBuffer createNsIntIntStrMsg(int type, int val1, int val2, String val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntIntIntMsg", "", "", "method Called for threadId: " + threadId);
		// Sends int, int and string, used by the replay query end, save-url setup and the end-page
		// request.
		return messageFactory.nsIntIntStrReq(type, val1, val2, val3);
	}

	private ByteBuffer createNsIntStrMsg(int type, int val1, String val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsIntStrReq(type, val1, val2);
	}

	private ByteBuffer createNsStrStrMsg(int type, String val1, String val2) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrStrMsgReq(type, val1, val2);
	}

	private ByteBuffer createNsStrIntStrMsg(int type, String val1, int val2, String val3) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsStrIntStrMsg", "", "", "method Called for threadId: " + threadId);
		return messageFactory.nsStrIntStrMsgReq(type, val1, val2, val3);
	}

	public int readNvmMessage() {
		// The running bit is checked on every read, so a cleared bit stops all further reads at
		// once.
		boolean isSessionRunning = checkNsApiFlagBit(NS_API_FLAG_SESSION_RUNNING);
		if (javaNvmDebugLevel > 2)
			Log.debugLog("NSApi", "readNvmMessage", "", "",
					"method Called for threadId: " + threadId + ", NS_API_FLAG_SESSION_RUNNING status bit "
							+ isSessionRunning);

		// Without the running bit nothing is read and NS_END_SESSION_ERROR_CODE is returned, which
		// checkHeaderMsg turns into EndSessionError.
		if (!isSessionRunning) {
			Log.errorLog("NSApi", "readNvmMessage", "", "",
					"Read message from NVM method called and session is not running. threadId: " + threadId
							+ " So call ignored");
			return NS_END_SESSION_ERROR_CODE;
		}

		try {

			int totalLength = -1;
			int readLenth = 0;

			msgSizeBuffer.rewind();
			// A single read call has to deliver all four length bytes. A short read of one to
			// three bytes or end of stream goes to the else branch and returns -1.
			readLenth = socketChannel.read(msgSizeBuffer);
			if (javaNvmDebugLevel > 2)
				Log.debugLog("NSApi", "readNvmMessage", "", "", "readLenth from server for size : " + readLenth);
			if (readLenth == 4) {

				msgSizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
				int msgSize = msgSizeBuffer.getInt(0);
				if (javaNvmDebugLevel > 2)
					Log.debugLog("NSApi", "readNvmMessage", "", "", "size of message: " + msgSize);
				// A negative size cannot be allocated, so it ends the worker thread through
				// NS_END_WORKTHREAD_ERROR_CODE.
				if (msgSize < 0) {
					Log.errorLog("NSApi", "readNvmMessage", "", "",
							"Invalid size of the message in JNVM " + nvmId + ". size = " + msgSize);
					return NS_END_WORKTHREAD_ERROR_CODE;
				}
				// clear then limit(msgSize) make the channel read stop at exactly this reply.
				// Example: a 300-byte reply arriving while the buffer holds 256 bytes first gets a
				// new 300-byte buffer.
				msgBuffer.clear();
				if (msgSize > msgBuffer.capacity()) {
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "", "Increasing size of byte buffer as message size "
								+ msgSize + " is more than buffer size " + msgBuffer.capacity());
					msgBuffer = ByteBuffer.allocate(msgSize);
				}
				msgBuffer.limit(msgSize);
				if (javaNvmDebugLevel > 2)
					Log.debugLog("NSApi", "readNvmMessage", "", "",
							"byte remaining  of message: " + msgBuffer.remaining() + "and Size:" + msgSize);

				totalLength = 0;
				// The check at the top of the loop returns as soon as the count matches, so a
				// zero-size reply returns 0 without reading. A read that returns 0 or -1 before
				// then ends the loop.
				do {
					if (msgSize == totalLength) {
						return msgSize;
					}
					totalLength += (readLenth = socketChannel.read(msgBuffer));
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "",
								"byte remaining  of message: " + msgBuffer.remaining() + "and readlegth " + readLenth);
					if (javaNvmDebugLevel > 2)
						Log.debugLog("NSApi", "readNvmMessage", "", "", "totalLength : " + totalLength);

				} while (readLenth > 0);

				if (javaNvmDebugLevel > 2) {
					Log.errorLog("NSApi", "readNvmMessage", "", "",
							"Error in reading size of the message in JNVM " + nvmId + ". readLength = " + readLenth
									+ ", size = " + msgSize);
				}
				// the stream ended before the whole message came
				return NS_END_WORKTHREAD_ERROR_CODE;
			} else {
				Log.errorLog("NSApi", "readNvmMessage", "", "",
						"Error in reading size of the message in JNVM " + nvmId + ". readLength = " + readLenth);
				totalLength = -1;
			}
			// Reached only after a bad prefix read, returning -1, which checkHeaderMsg treats as
			// the end-thread code.
			return totalLength;
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "readNvmMessage", "", "", "Exception in inputoutput in JNVM " + nvmId + " :- ",
					e);
		}
		return NS_END_WORKTHREAD_ERROR_CODE;
	}

	public void writeNVMmsg(ByteBuffer msgBuffer) {
		// The same running bit as in readNvmMessage guards every write.
		boolean isSessionRunning = checkNsApiFlagBit(NS_API_FLAG_SESSION_RUNNING);
		if (javaNvmDebugLevel > 2)
			Log.debugLog("NSApi", "writeNVMmsg", "", "", "method Called for threadId: " + threadId
					+ " NS_API_FLAG_SESSION_RUNNING status bit " + isSessionRunning);

		// The request is dropped without an error. The caller's readNvmMessage that follows
		// reports the ended session.
		if (!isSessionRunning) {
			if (javaNvmDebugLevel > 2)
				Log.debugLog("NSApi", "writeNVMmsg", "", "", "Write message to NVM called when session is not running threadId: "
						+ threadId + " So call ignored");
			return;
		}

		try {
			int msgSize;

			// The first int of every request is its body length, read in the buffer's own byte
			// order, so a builder must write it in the order it set.
			msgSize = msgBuffer.getInt(0) + 4;
			msgBuffer.limit(msgSize); // 4-byte length prefix + body
			msgSize = msgBuffer.remaining();

			// One write call is made. A partial write is logged as an error but not retried.
			int bytesWritten = socketChannel.write(msgBuffer);
			// clear only resets position and limit. A buffer sent again is limited afresh from its
			// length field.
			msgBuffer.clear();
			if (javaNvmDebugLevel > 0)
				Log.debugLog("NSApi", "writeNVMmsg", "", "", "lenth og message written: " + bytesWritten);
			if (bytesWritten != msgSize) {
				Log.errorLog("NSApi", "writeNVMmsg", "", "", "Error in writing message data for threadId: " + threadId);
			}
		} catch (IOException e) {
			Log.stackTraceLog("NSApi", "writeNVMmsg", "", "", "Exception in inputoutput", e);
		}
	}

	public ByteBuffer createBindRequestMsg(int type) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createBindRequestMsg", "", "", "method called for threadId: " + threadId);
		// The bind request is an int message whose value is 0.
		return createNsIntMsg(type, 0);
	}

	public ByteBuffer createNsIntMsg(int type, int val1) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createNsIntMsg", "", "", "method called for opcode:" + type + "and threadId: " + threadId);
		// Used by most single-int requests, including the page, exit-session and websocket calls.
		return messageFactory.nsIntMsgReq(type, val1);
	}

	public ByteBuffer createStartRespMsg(int type, int val1) {
		if (javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "createStartRespMsg", "", "", "method called for opcode:" + type + "and threadId: " + threadId);
		// Builds the start-user reply the worker sends back, through the factory's own builder.
		return messageFactory.startUserResp(type, val1);
	}

  // Processes the reply held in msgBuffer; returns the reply value, or the opcode where the caller reads the reply itself
  public int processNVMMsg(int received) {
    int nsReplyValue = -1;
    msgBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Reads the opcode at MSG_OPCODE_INDEX in little-endian order. rewind then leaves the position
    // at 0 for the parsers.
    int opcode = msgBuffer.getInt(MSG_OPCODE_INDEX);
    msgBuffer.rewind();
    if (javaNvmDebugLevel > 0)
      Log.debugLog("NSApi", "processNVMMsg", "", "", "lopcode = " + opcode);

    // Cases either parse the body and return its value, or return the opcode so that the caller
    // decodes the body with the parser it needs. The default also returns the opcode, so a caller
    // that checks for 0 treats an unknown reply as failure.
    switch(opcode) {
      case NS_START_USER_REQ:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_START_USER_REP for threadId: " + threadId);
        // A new NsMsgStartUser replaces the old one, and every start-user getter reads from it
        // from then on.
        messageFactory.nsMsgStartUser = new NsMsgStartUser();
        nsReplyValue = messageFactory.nsMsgStartUser.updateHeader(msgBuffer, received);
        break;

      // These NVM control requests return their own opcode for the caller to act on, with no body
      // parsing here.
      case NS_NJVM_INCREASE_THREAD_POOL_REQ:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_INCREASE_THREAD_POOL_REQ for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_STOP_USER_REQ:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_STOP_USER_REQ for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_EXIT_TEST_REQ:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_EXIT_TEST_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_BIND_NVM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_BIND_NVM_REQ for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_WEB_URL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_WEB_URL_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_PAGE_TT_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PAGE_TT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Double.updateHeader(msgBuffer, received);
        break;

      case NS_API_START_TX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_START_TRANSACTION_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_END_TX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_TRANSACTION_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case NS_API_END_TX_AS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_TRANSACTION_AS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringIntString.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_TX_TIME_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_TX_TIME_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_TX_STATUS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_TX_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_SET_TX_STATUS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_TX_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      // The sync point reply carries its status.
      case NS_API_SYNC_POINT_REP:
        // Unlike most cases this one writes no debug line before parsing the reply with
        // nsMsg1Integer.
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      // These two opcodes are accepted but neither parsed nor logged, so the method returns the
      // initial -1 for them.
      case NS_API_PARAM_SPRINTF_EX_REP:
      case NS_API_SET_FORM_BODY_REP:
        break;

      case NS_API_SAVE_STRING_FLAG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SAVE_STRING_FLAG_REP for threadId: " + threadId);
        // nsMsg3StringStringInt.getMessage gives the reply value for the flagged save-string
        // reply.
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case NS_API_EVAL_STRING_FLAG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EVAL_STRING_FLAG_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_EVAL_STRING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EVAL_STRING_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_SAVE_STRING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SAVE_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case NS_API_LOG_STRING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_LOG_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case NS_API_DEFINE_SYNCPOINT_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_DEFINE_SYNCPOINT_REP for threadId: " + threadId);
        // Returns a fixed 0 without reading the body.
        nsReplyValue = 0;
        break;

      case NS_API_GET_PAGE_STATUS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_PAGE_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_CLEANUP_COOKIES_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_CLEANUP_COOKIES_REP for threadId: " + threadId);
        // If nsMsg1String is missing, a string request is built only so that the factory creates
        // the parser. The buffer it returns is discarded.
        if(messageFactory.nsMsg1String == null) messageFactory.nsStringMsgReq(NS_NJVM_API_CLEANUP_COOKIES_REP, "");
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_EVAL_COMPRESS_PARAM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_EVAL_COMPRESS_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_INT_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_INT_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_SET_INT_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_INT_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_COOKIE_VAL_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_COOKIE_VAL_EX_REP for threadId: " + threadId);
        // The cookie value is read by ns_get_cookie_val_ex, which receives this opcode.
        nsReplyValue = opcode;
        break;

      case NS_API_SET_COOKIE_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIE_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case NS_API_SET_COOKIE_VAL_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIE_VAL_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg4String.getMessage(msgBuffer, received);
        break;

      case NS_API_GET_AUTO_COOKIE_MODE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_AUTO_COOKIE_MODE_REQ for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_REMOVE_COOKIE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_REMOVE_COOKIE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_URL_GET_BODY_MSG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_MSG_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_URL_GET_HDR_MSG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_HDR_MSG_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_URL_GET_HDR_SIZE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_HDR_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_URL_GET_BODY_SIZE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_VALIDATE_RESPONSE_CHECKSUM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_VALIDATE_RESPONSE_CHECKSUM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_REDIRECT_URL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_REDIRECT_URL_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_WEB_WEBSOCKET_CHECK_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_API_WEB_WEBSOCKET_CHECK_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_ADD_COOKIE_VAL_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADD_COOKIE_VAL_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg4String.getMessage(msgBuffer, received);
        break;

      case NS_API_ADD_COOKIES_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADD_COOKIES_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_ADVANCE_PARAM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADVANCE_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_PARAMARR_IDX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_IDX_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_PARAMARR_LEN_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_LEN_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_PARAMARR_RANDOM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_RANDOM_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_CHECK_REPLY_SIZE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_CHECK_REPLY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3Integer.getMessage(msgBuffer, received);
        break;

      case NS_API_SET_UA_STRING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_UA_STRING_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case NS_API_GET_COOKIES_DISALLOWED_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_COOKIES_DISALLOWED_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_SET_COOKIES_DISALLOWED_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIES_DISALLOWED_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case NS_API_GET_USER_IP_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_USER_IP_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_USER_DATA_POINT_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_USER_DATA_POINT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nSMsg2StringDouble.getMessage(msgBuffer, received);
        break;

      case NS_API_IS_RAMPDOWN_USER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_IS_RAMPDOWN_USER_REP for threadId: " + threadId);
        // A throwaway int request makes the factory create nsMsg1Integer before it is used. The
        // built buffer is discarded.
        if(messageFactory.nsMsg1Integer == null)
        {
          createNsIntMsg(NS_API_IS_RAMPDOWN_USER_REP, -1);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_SET_EMBD_OBJECTS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_EMBD_OBJECTS_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case NS_API_SETUP_SAVE_URL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SETUP_SAVE_URL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3IntIntString.getMessage(msgBuffer, received);
        break;

      case NS_API_FORCE_SERVER_MAPPING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_FORCE_SERVER_MAPPING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case NS_API_SET_KA_TIME_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_KA_TIME_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case NS_API_GET_KA_TIME_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_KA_TIME_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_ALL_COOKIES_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_GET_ALL_COOKIES_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_SET_FORM_BODY_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_SET_FORM_BODY_EX_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_TRACE_LOG_CURRENT_SESS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_WEBSOCKET_READ_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_READ_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_GET_DOUBLE_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_SET_DOUBLE_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_DOUBLE_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nSMsg2StringDouble.getMessage(msgBuffer, received);
        break;

      case NS_API_SET_FILE_PATH_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_FILE_PATH_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_JRMI_SET_START_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_JRMI_SET_START_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_JRMI_SET_END_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_JRMI_SET_END_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case NS_API_START_TIMER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_START_TIMER_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_STOP_TIMER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_STOP_TIMER_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_SEND_RBU_STATS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SEND_RBU_STATS_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_GET_CURRENT_PARTITION_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_CURRENT_PARTITION_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_GET_HOST_ID_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_HOST_ID_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_NS_DB_REPLAY_QUERY_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_NS_DB_REPLAY_QUERY_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_EXECUTE_QUERY_END_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EXECUTE_QUERY_END_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_OUTPUT_MSG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_OUTPUT_MSG_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_API_GET_RBU_SETTINGS_MSG_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_RBU_SETTINGS_MSG_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_WEB_ADD_HEADER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_ADD_HEADER_REP for threadId: " + threadId + " messageFactory" + messageFactory + " nsMsg1Integer " + messageFactory.nsMsg1Integer + " msgBuffer " + msgBuffer + " msgSize " + received);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_ADD_AUTO_HEADER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_ADD_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called int NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_LOG_EVENT_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_LOG_EVENT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case NS_NJVM_API_GET_MACHINE_TYPE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_MACHINE_TYPE_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_WEB_WEBSOCKET_SEND_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_SEND_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_API_END_SESSION_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_SESSION_REP for threadId: " + threadId);
        // A value of 0 means the NVM ended the session. The running bit is cleared first, so later
        // writes and reads are refused, and then EndSessionError unwinds the script.
        if(messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received) == 0) {
          unSetNsApiFlag(NS_API_FLAG_SESSION_RUNNING);
          throw new EndSessionError("ns_exit_session called");
        }
        else
        {
          Log.errorLog("NSApi", "ns_exit_session", "", "", "NVM not able to perform ns_exit_session with readMsgStatus = " + readMsgStatus);
          // A nonzero value stops the worker thread rather than the session, through
          // TerminateThreadError.
          throw new TerminateThreadError("NVM not able to perform ns_exit_session");
        }

      case NS_NJVM_API_SOCKJS_CLOSE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SOCKJS_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_SAVE_VALUE_FROM_FILE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_SAVE_VALUE_FROM_FILE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_SAVE_BINARY_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_BINARY_VAL_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_URL_GET_RESP_SIZE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_URL_GET_RESP_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_GET_REPLAY_PAGE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_REPLAY_PAGE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_GET_UA_STRING_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_UA_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_GET_REFERER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_REFERER_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_SET_REFERER_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SET_REFERER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_START_TRANSACTION_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_START_TRANSACTION_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_END_TRANSACTION_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_END_TRANSACTION_AS_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_SET_SSL_SETTINGS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SET_SSL_SETTINGS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_UNSET_SSL_SETTINGS_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_UNSET_SSL_SETTINGS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case NS_GET_LINK_HDR_VALUE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_GET_LINK_HDR_VALUE_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_GET_REDIRECT_URL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_GET_REDIRECT_URL_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      case NS_GET_PARAM_VAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_GET_PARAM_VAL_REP for threadId: " + threadId);
        nsReplyValue = opcode;
        break;

      // This reply is matched by its number rather than a named constant, and it is parsed with
      // nsMsg5Int4String.
      case 2122:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_SAVE_SEARCH_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg5Int4String.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_SAVE_DATA_EX_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_DATA_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringIntString.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_NS_REPLACE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_NS_REPLACE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_NJVM_API_XML_REPLACE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_XML_REPLACE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_SAVE_DATA_EVAL_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_SAVE_DATA_VAR_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_RBU_TAB_ACTION_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_RBU_TAB_ACTION_REP for threadId: " + threadId);
        if(messageFactory.nsMsg1Integer == null)
        {
          // nsReplyValue is still -1 at this point, so the throwaway request that creates
          // nsMsg1Integer carries -1.
          createNsIntMsg(opcode, nsReplyValue);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_URL_GET_HTTP_STATUS_CODE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case NS_API_RBU_CAPTURE_REP:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_RBU_CAPTURE_REP for threadId: " + threadId);
        if(messageFactory.nsMsg1Integer == null)
        {
          createNsIntMsg(opcode, nsReplyValue);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      // Matched by its number and parsed with nsMsg1Integer, as the other int replies are.
      case 2999:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EXIT_SESSION_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      default:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "default case called for processNVMMessage " + threadId + " response opcode = " + opcode);
        nsReplyValue = opcode;
        break;
    }
    return nsReplyValue;
  }

	private void checkHeaderMsg(int msgBufferStatus) {

		// Only the two error codes are acted on. Any other size, 0 included, passes through.
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "checkHeaderMsg", "", "",
					"checkHeaderMsg method called with msgBufferStatus = "
							+ msgBufferStatus);

		}

		// -1 ends the thread, -2 ends the session
		if (msgBufferStatus == NS_END_WORKTHREAD_ERROR_CODE) {
			throw new TerminateThreadError("Error in reading message from NVM");
		} else if (msgBufferStatus == NS_END_SESSION_ERROR_CODE) {
			throw new EndSessionError(
					"readNVMMessage called when Session is not running");
		}
	}

	private void close() {
		// Closes only the channel. No flag or buffer is reset, and an IOException is logged and
		// swallowed.
		try {

			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "close", "", "",
						"method called for threadId: " + threadId);

			}
			socketChannel.close();
		} catch (IOException ioe) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "close", "", "",
					"Exception in inputoutput", ioe);
		}
	}

	public boolean ns_ibm_mq_configure(String hostname, int port,
			String userId, String channel, String queueManager,
			String putQueueName) {
		// Delegates with a null password to the full form.
		return ns_ibm_mq_configure(hostname, port, userId, null, channel,
				queueManager, putQueueName);
	}

	public boolean ns_ibm_mq_configure(String hostname, int port,
			String userId, String password, String channel,
			String queueManager, String putQueueName) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_configure", "",
					"", "method called. hostname - " + hostname + ", port - "
							+ port + ", userId - " + userId + ", password - "
							+ "****" + ", channel - " + channel + ", "
							+ queueManager + ", putQueueName - " + putQueueName);

		}
		boolean status = false;
		// The client is made once and reused, so a second configure call goes to the same client
		// object.
		if (ibmMqApiLegacy == null) {
			ibmMqApiLegacy = new IBMMqApiLegacy(javaNvmDebugLevel);
		}
		status = ibmMqApiLegacy.configureIbmMq(hostname, port, userId,
				password, channel, queueManager, putQueueName);
		return status;
	}

	public boolean ns_ibm_mq_putmsg(String message) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg", "",
					"", "method called.");
		}
		boolean putStatus = false;

		// Without an earlier configure call nothing is sent and false is returned.
		if (ibmMqApiLegacy != null) {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg",
						"", "", "Going to put message - " + message);

			}
			putStatus = ibmMqApiLegacy.putMsg(message);
		} else {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_putmsg",
						"", "", "Error in making connection to IBM MQ!");
			}

		}
		return putStatus;
	}

	public String ns_ibm_mq_get_msg() {
		String message = "";
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "ns_ibm_mq_get_msg", "",
					"", "method called.");
		}
		try {
			// Without an earlier configure call the empty string is returned, and any exception
			// from the client also leaves the empty string.
			if (ibmMqApiLegacy != null) {

				if (javaNvmDebugLevel > 0) {
					Log.debugLog(NSApi.class.getSimpleName(),
							"ns_ibm_mq_get_msg", "", "", "Going to get message - "
									+ message);

				}
				message = ibmMqApiLegacy.getMessage();
			} else {
				if (javaNvmDebugLevel > 0) {
					Log.debugLog(NSApi.class.getSimpleName(),
							"ns_ibm_mq_get_msg", "", "", "Error in making connection to IB Q!");
				}
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "ns_ibm_mq_get_msg",
					"", "", "Exception in IBMQgetmsg", e);
		}
		return message;
	}

	public boolean ns_ibm_mq_closeConnection() {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"ns_ibm_mq_closeConnection", "", "", "method called.");

		}
		boolean closeConnectionStatus = false;

		if (ibmMqApiLegacy != null) {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibm_mq_closeConnection", "", "",
						"Closing connection.");

			}
			closeConnectionStatus = ibmMqApiLegacy.closeConnection();
			// Dropping the reference makes the next ns_ibm_mq_configure build a new client.
			ibmMqApiLegacy = null;
		} else {
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibm_mq_closeConnection", "", "",
						"Error in making connection to IBM MQ!");

			}
		}
		return closeConnectionStatus;
	}

	/**
	 * Handle returned by the pool init methods and passed to every later queue call. The first
	 * character of keyMain is passed as the kind argument to getConnection, closeConnection and
	 * shutDownConnections.
	 */
	public static class JMSKey {// main key for jms

		private String keyMain;
		/**
		 * Starts at -1, and getConnection counts a connection as made only when the id is above 0.
		 */
		private Integer idPool = new Integer(-1);// pool identifier
		private int errCode = 0;
		/**
		 * Filled by the pool and copied into the trace text when a connection or setting fails.
		 */
		private StringBuilder errMsg = new StringBuilder();

		public String getErrtxName() {
			return errtxName;
		}

		public void setErrtxName(String errtxName) {
			this.errtxName = errtxName;
		}

		/**
		 * Suffix added to failed transaction names by putMsg, getMsg, closeConnection and
		 * shutDownConnections.
		 */
		private String errtxName = "";

		public String getKeyMain() {
			return keyMain;
		}

		void setKeyMain(String keyMain) {
			this.keyMain = keyMain;
		}

		public Integer getIdPool() {
			return idPool;
		}

		public boolean getTimeout() {
			return timeout;
		}

		public void setTimeout(boolean timeout) {
			this.timeout = timeout;
		}

		/**
		 * putMsg reads this to choose the TimeoutError transaction name for pools of jmsType 1.
		 */
		private boolean timeout = false;

		void setIdPool(Integer idPool) {
			this.idPool = idPool;
		}

		public int getErrCode() {
			return errCode;
		}

		public void setErrCode(int errCode) {
			this.errCode = errCode;
		}

		public StringBuilder getErrMsg() {
			return errMsg;
		}

		public void setErrMsg(StringBuilder errMsg) {
			this.errMsg = errMsg;
		}

	}

	private boolean getConnection(JMSKey key, String txName, String provider,
			char kind) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		// Every queue helper creates the pool on demand this way, so the first call of any kind
		// can create it.
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		try {
			jmsDebugTrace.debugLog(this, provider
					+ ", Creating connection with server.");
			// Reassigning key changes only the local variable. The caller keeps the object it
			// passed in.
			key = jmsPool.getConnection(this, key, provider, txName, kind);
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "getConnection",
					"", "", "Exception while doing getConnection", e);
		}
		if (javaNvmDebugLevel > 0 && key != null) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "",
					"Return Main Key : " + key.keyMain + "Return Pool Id : "
							+ key.idPool + "txName : " + txName);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"getConnection : " + provider, "", "", "key object is  - "
							+ key);
		}
		// Success needs a non-null key with a pool id above 0, so a pool id of 0 counts as
		// failure.
		if (key != null && key.getIdPool().intValue() > 0) {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection successfully created.");
			return true;
		} else {
			String errorMessage = (key == null) ? "" : key.getErrMsg()
					.toString();
			jmsDebugTrace.debugLog(this, provider
					+ ", Error in getting connection. Error=" + errorMessage);
			return false;
		}

	}

	private boolean setMsgHeader(JMSKey key, String headerName,
			Object headerValue, String valueType, String provider) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "setMsgHeader : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ ", Header Name : " + headerName
							+ ", Header Value : " + headerValue
							+ ", value type : " + valueType);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean success = false;
		try {
			jmsDebugTrace
					.debugLog(this, provider + "-Pool id: " + key.getIdPool()
							+ ", Setting message header. header name/value: "
							+ headerName + ":" + headerValue);
			// The pool applies the header, and this method adds trace lines for success and
			// failure. An exception is logged and returns false.
			success = jmsPool.setMsgHeader(key, headerName, headerValue,
					valueType);
			if (success) {
				jmsDebugTrace.debugLog(this, provider + "-Pool id: "
						+ key.getIdPool() + ", Message header set successfully.");
			} else {
				jmsDebugTrace.debugLog(this, provider + "-Pool id: "
						+ key.getIdPool() + ", Error in setting header.");
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(),
					"setMsgHeader : " + provider, "", "",
					"Exception while doing setMsgHeader", e);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error :" + e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "setMsgHeader : "
					+ provider, "", "", "Return Status : " + success);
		}
		return success;
	}

	private boolean putMsg(JMSKey key, Object message, String messageType,
			String destination, String txName,
			String provider) {
		// The transaction starts before any check, and each path below ends it once: under the
		// plain name on success, under a changed name on failure.
		ns_start_transaction(txName);

		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "putMsg : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "Message : " + message + "txName : " + txName);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean success = false;
		try {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Putting message.");

			// Only the STRING and NS_TIBCO_STRING types, compared ignoring case, get the newline
			// replacement.
			if (messageType.equalsIgnoreCase("NS_TIBCO_STRING")
					|| messageType.equalsIgnoreCase("STRING")) {
				// Turn literal "\n" sequences into real newlines so the
				// message body can span several lines
				message = message.toString().replace("\\n", "\n");
			}

			if (javaNvmDebugLevel > 1) {
				System.out.println("Message Line : " + message);
			}

			success = jmsPool
					.putMsg(this, key, message, messageType, destination);
			if (javaNvmDebugLevel > 1) {
				System.out.println("status = " + success);
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "putMsg", "",
					"", "Exception while Producing / Put Message", e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "putMsg : "
					+ provider, "", "", "return status : " + success);
		}

		if (!success) {
			JMSConnectionPool.ConfigConnectionPool recordMainMap = jmsPool
					.getRecordMainMap(key, "putMsg");
			// Without pool information the name becomes txName + "Error", so Put ends as PutError.
			if (recordMainMap == null) {
				ns_end_transaction_as(txName,
						1, txName + "Error");
				return success;
			}
			// For jmsType 0 with an error code the name also carries errtxName and the code:
			// txName "Put", errtxName "Conn" and code 7 give "PutErrorConn7".
			if (recordMainMap.getJmsType() == 0
					&& key.getErrCode() > 0)

				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName() + key.getErrCode());
			else {
				// jmsType 1 with the key's timeout flag gives "PutTimeoutError". All other
				// failures give txName + "Error" + errtxName.
				if (recordMainMap.getJmsType() == 1
						&& key.getTimeout())
					ns_end_transaction_as(txName,
							1, txName
									+ "TimeoutError");
				else
					ns_end_transaction_as(txName,
							1, txName + "Error"
									+ key.getErrtxName());
			}
			if (javaNvmDebugLevel > 1) {
				System.out.println("txName Error = " + txName);
			}
		} else {
			ns_end_transaction(txName, 0);
			if (javaNvmDebugLevel > 1) {
				System.out.println("txName Pass = " + txName);
			}
		}
		return success;
	}

	private Object getMsg(JMSKey key, String txName, String provider) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "getMsg : "
					+ provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		// Starts as an empty string, so a get that throws is treated as if no message arrived.
		Object msg = "";
		try {
			msg = jmsPool.getMsg(this, key);
			if (javaNvmDebugLevel > 1) {
				System.out.println("msg - " + msg);
			}
		} catch (Exception e) {
			Log.stackTraceLog(NSApi.class.getSimpleName(), "getMsg", "",
					"", "Exception while Consuming / Receiving Message", e);
		}
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(), "getMsg : "
					+ provider, "", "", "Get Message : " + msg);
		}

		// A null or empty-string result counts as failure. An error code of 0 names it txName +
		// "NoMessageFound", so Get ends as GetNoMessageFound.
		if (msg != null && !msg.equals(""))

			ns_end_transaction(txName, 0);
		else {
			JMSConnectionPool.ConfigConnectionPool recordMainMap = jmsPool
					.getRecordMainMap(key, "getMsg");
			// A nonzero code on a jmsType 0 pool adds errtxName and the code to the name, as in
			// putMsg.
			if (key.getErrCode() == 0)
				ns_end_transaction_as(txName,
						1, txName
								+ "NoMessageFound");
			else if (recordMainMap != null && recordMainMap.getJmsType() == 0
					&& key.getErrCode() > 0)

				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName() + key.getErrCode());
			else
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
		}
		return msg;
	}

	private boolean releaseConnection(JMSKey key, String provider) {
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"releaseConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Releasing connection.");

		// Release records no transaction, unlike close and shutdown, which both wrap their work in
		// one.
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean releaseConnection = jmsPool.releaseConnection(key);
		if (releaseConnection) {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection released successfully.");
		} else {
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in releasing connection.");
		}

		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"releaseConnection : " + provider, "", "", "return status : "
							+ releaseConnection);
		}
		return releaseConnection;
	}

	private boolean closeConnection(JMSKey key, String txName,
			String provider, char kind) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"closeConnection : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Closing connection.");

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean closeConnection = jmsPool.closeConnection(key);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"closeConnection : " + provider, "", "", "return status : "
							+ closeConnection);
		}

		if (!closeConnection) {
			// Both kinds build the same failure name, txName + "Error" + errtxName.
			if (kind == 'P') {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			} else {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			}
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in Closing connection. "
					+ "Error=" + provider + " Close Fail");

		} else {
			ns_end_transaction(txName, 0);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection closed successfully.");

		}
		return closeConnection;
	}

	private boolean shutDownConnections(JMSKey key, String txName,
			String provider, char kind) {
		ns_start_transaction(txName);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"shutDownConnections : " + provider, "", "",
					"Main Key : " + key.keyMain + "Pool Id : " + key.idPool
							+ "txName : " + txName);
		}
		jmsDebugTrace.debugLog(this, provider + "-Pool id: " + key.getIdPool()
				+ ", Shutting down connection");

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean shutDownConnections = jmsPool.shutDownConnections(key);
		if (javaNvmDebugLevel > 0) {
			Log.debugLog(NSApi.class.getSimpleName(),
					"shutDownConnections : " + provider, "", "",
					"return status : " + shutDownConnections);
		}
		if (!shutDownConnections) {
			// As in closeConnection, both kinds build the same failure name.
			if (kind == 'P') {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			} else {
				ns_end_transaction_as(txName,
						1, txName + "Error"
								+ key.getErrtxName());
			}
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Error in shutting down connection.");

		} else {
			ns_end_transaction(txName, 0);
			jmsDebugTrace.debugLog(this, provider + "-Pool id: "
					+ key.getIdPool() + ", Connection shutdown successfully");
		}
		return shutDownConnections;
	}

	public JMSKey ns_ibmmq_init_producer(String host, int ip, String qmName,
			String channel, String queue, String user, String encPass,
			int maxPool) {
		JMSKey key = null;
		try {
			// tracing
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "IBMMQ-Initializing producer connection pool. Server ip/port: "
					+ host
					+ ":"
					+ ip
					+ ", Queue manager: "
					+ qmName
					+ ", Channel: "
					+ channel
					+ ", Queue: "
					+ queue
					+ ", Username: "
					+ user
					+ ", Password: ****, Connection pool size: "
					+ maxPool + "");

			// decrypt password
			String pass = decryptPassword(encPass);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibmmq_init_producer", "", "",
						"method called. hostname - " + host + ", port - " + ip
								+ ", userId - " + user + ", password - " + "****"
								+ ", channel - " + channel + ", " + qmName
								+ ", putQueueName - " + queue
								+ "Max pool Size : " + maxPool);

			}

			if (jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			key = jmsPool.initPoolIBMMQ("Producer", host, ip, qmName, channel,
					queue, user, pass, maxPool);
			// A null key means the pool did not accept the settings, and that null is returned to
			// the script.
			if (key != null) {
				jmsDebugTrace
						.debugLog(this,
								"IBMMQ , Producer connection pool successfully initialized.");
			} else {
				jmsDebugTrace
						.debugLog(
								this,
								"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			}

		} catch (Exception re) {
			jmsDebugTrace
					.debugLog(this,
							"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			Log.stackTraceLog(NSApi.class.getSimpleName(), "", "", "",
					"Exception in init Pool IBMMQ Producer", re);

		}
		return key;
	}

	public JMSKey ns_ibmmq_init_consumer(String host, int ip, String qmName,
			String channel, String queue, String user, String encPass,
			int maxPool) {
		JMSKey key = null;
		// Here the trace setup and its first line run outside the try, so an exception from them
		// reaches the caller.
		initializeJmsDebugTrace();

		jmsDebugTrace.debugLog(this, "IBMMQ-Initializing consumer connection pool. Server ip/port: "
				+ host
				+ ":"
				+ ip
				+ ", Queue manager: "
				+ qmName
				+ ", Channel: "
				+ channel
				+ ", Queue: "
				+ queue
				+ ", Username: "
				+ user
				+ ", Password: ****, Connection pool size: " + maxPool + "");

		// decrypt password
		try {
			String pass = decryptPassword(encPass);
			if (javaNvmDebugLevel > 0) {
				Log.debugLog(NSApi.class.getSimpleName(),
						"ns_ibmmq_init_consumer", "", "",
						"method called. hostname - " + host + ", port - " + ip
								+ ", userId - " + user + ", password - " + "****"
								+ ", channel - " + channel + ", " + qmName
								+ ", putQueueName - " + queue
								+ "Max pool Size : " + maxPool);

			}

			if (jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			key = jmsPool.initPoolIBMMQ("Consumer", host, ip, qmName, channel,
					queue, user, pass, maxPool);
			if (key != null) {
				jmsDebugTrace
						.debugLog(this,
								"IBMMQ , Consumer connection pool successfully initialized.");
			} else {
				jmsDebugTrace
						.debugLog(
								this,
								"IBMMQ-Error in Producer connection initialization, Error=Wrong user config");
			}

		} catch (Exception re) {

			jmsDebugTrace
					.debugLog(this,
							"IBMMQ-Error in consumer connection initialization, Error=Wrong user config");
			Log.stackTraceLog(NSApi.class.getSimpleName(), "", "", "",
					"Exception in init Pool IBMMQ Consumer", re);
		}
		return key;
	}

	public boolean ns_ibmmq_get_connection(JMSKey key, String txName) {
		// The kind passed on is the first character of keyMain, so the key must come from an init
		// call.
		return getConnection(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}

	/**
	 * 
	 * @param key
	 *            -> pass JMSKey
	 * @param message
	 *            -> message to put in Queue Manager
	 * @param txName
	 *            -> name of transaction
	 * @return boolean - true if message put succesfully , false otherwise
	 */
	public boolean ns_ibmmq_put_msg(JMSKey key, String message, String txName) {
		// Sent as a STRING message with no destination, so literal \n sequences become real
		// newlines.
		return putMsg(key, message, "STRING",  null, txName,
				"IBMMQ");
	}

	public String ns_ibmmq_get_msg(JMSKey key, String txName) {
		Object msg = getMsg(key, txName, "IBMMQ");
		// Any result that is not a String, including null, comes back as null.
		if (msg instanceof String)
			return (String) msg;
		else
			return null;
	}

	public boolean ns_ibmmq_release_connection(JMSKey key) {
		return releaseConnection(key, "IBMMQ");
	}

	public boolean ns_ibmmq_close_connection(JMSKey key, String txName) {
		return closeConnection(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}
	
	public boolean ns_ibmmq_shutdown(JMSKey key, String txName) {
		return shutDownConnections(key, txName, "IBMMQ",
				key.keyMain.charAt(0));
	}	
	
	public boolean ns_ibmmq_set_connection_mode(JMSKey pooldKey, int connMode)
	{
		boolean retVal = false;
		
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);
		
		// Unlike the timeout setters, the failure trace here includes the key's error text.
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Setting Connection mode: "+connMode);
		retVal = jmsPool.SetConnMode(pooldKey,connMode);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Connection mode set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting Connection mode. Error="+pooldKey.getErrMsg());
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_put_msg_mode(JMSKey pooldKey, int putMsgMode)
	{
		boolean retVal = false;
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Setting put message mode: "+putMsgMode);
		retVal = jmsPool.setPutMsgMode(pooldKey,putMsgMode);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+pooldKey.getIdPool()+", Message mode set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting put message mode. Error="+pooldKey.getErrMsg());
		
		return retVal;
	}
	

	public boolean ns_ibmmq_set_connection_timeout(JMSKey poolKey, double conn_timeout)
	{	
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting Connection timeout: "+conn_timeout);
		retVal = jmsPool.setConnectionTimeOut(poolKey, conn_timeout);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Connection timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting Connection timeout. Error=Invalid pool id passed");
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_getMsg_timeout(JMSKey poolKey, double recv_timeout)
	{
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting GetMessage timeout: "+recv_timeout);
		retVal = jmsPool.setGetMsgTimeOut(poolKey, recv_timeout);
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", GetMessage timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting GetMessage timeout. Error=Invalid pool id passed");
		
		return retVal;
	}
	
	public boolean ns_ibmmq_set_putMsg_timeout(JMSKey poolKey, double put_timeout)
	{
		boolean retVal = false;
		
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", Setting PutMessage timeout: "+put_timeout);
		retVal = jmsPool.setPutMsgTimeOut(poolKey, put_timeout);	
		
		if(retVal)
			jmsDebugTrace.debugLog(this, "IBMMQ-Pool id: "+poolKey.getIdPool()+", PutMessage timeout set successfully");
		else
			jmsDebugTrace.debugLog(this, "IBMMQ-Error in setting PutMessage timeout. Error="+poolKey.getErrMsg());
		
		return retVal;
	}
	
	public JMSKey ns_kafka_init_producer(String hostName, int port, String putQueueName, int max_pool_size, String additionalConfig) {
		JMSKey retKey = null;

		try{
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "KAFKA-Initializing producer connection pool. "+ "Server ip/port: "+hostName+":"+port+", Kafka topic: "+putQueueName+ ", " +
					"Connection pool size: "+max_pool_size + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi", "ns_kafka_init_producer", "","", "method called. hostname - " + hostName + ", port - " + port + ", putQueueName - " + putQueueName + "Max pool Size : " + max_pool_size);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			// The first empty string fills the slot in which ns_kafka_init_consumer passes its
			// consumer group.
			retKey = jmsPool.initPoolKafka("Producer", hostName, port, putQueueName, "", "", "", max_pool_size, additionalConfig);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "KAFKA producer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in producer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "KAFKA-Error in producer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "", "","Exception in init Pool Kafka Producer", e);
		}
		return retKey;
	}//end of kafka init producer method


	public JMSKey ns_kafka_init_consumer(String hostName, int port, String getQueueName, String consumer_group, int max_pool_size, String additionalConfig) {
		JMSKey retKey = null;

		try{
			initializeJmsDebugTrace();
			jmsDebugTrace.debugLog(this, "KAFKA-Initializing consumer connection pool. "+ "Server ip/port: "+hostName+":"+port+", Kafka topic: "+getQueueName+ ", Consumer_group: "+ consumer_group
											+ ", Connection pool size: "+max_pool_size + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_kafka_init_consumer", "","", "method called. hostname - " + hostName + ", port - "+ port + ", channel - " + ", consumer group : " + consumer_group + ", putQueueName - " + getQueueName +"Max pool Size : " + max_pool_size);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			// Passes consumer_group in the slot that the producer leaves empty.
			retKey = jmsPool.initPoolKafka("Consumer", hostName, port, getQueueName, consumer_group, "", "", max_pool_size, additionalConfig);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "KAFKA consumer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in consumer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "KAFKA-Error in Consumer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "","", "Exception in init Pool Kafka Consumer", e);
		}
		return retKey;
	}

	private boolean setConfKafka(JMSKey keyValue, String confValue, String confValue1,String confName){

		if(javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", "setConfKafka : "+confName, "","","Main Key : "+ keyValue.keyMain+ "Pool Id : "+ keyValue.idPool + "Conf value : " + confValue+ "Conf Value1 : " + confValue1);

		if(jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		boolean retVal = false;

		try
		{
			// The trace label is built from confName: "ns_kafka_set_security_protocol" becomes
			// "security protocol", and "ns_set_kafka_config", which lacks the prefix, becomes "ns
			// set kafka config".
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+": "+confValue); 

			retVal = jmsPool.setConfKafka(keyValue,confValue,confValue1,confName);

			if(retVal)
				jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+" set successfully."); 
			else
				jmsDebugTrace.debugLog(this, "KAFKA-Error in setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+"."); 
		}
		catch(Exception e){
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting "+confName.replace("ns_kafka_set_", "").replaceAll("_", " ")+" Error : "+e.getMessage());
			Log.stackTraceLog("NSApi", confName,"","", "Exception while setting configuration",e); 
		}

		if(javaNvmDebugLevel > 0)
			Log.debugLog("NSApi", confName,"","", "return status : " + retVal);  
		return retVal;
	}

	public boolean ns_kafka_set_security_protocol(JMSKey keyValue, String protocol)
	{
		return setConfKafka(keyValue,protocol,"","ns_kafka_set_security_protocol");
	}

	public boolean ns_kafka_set_ssl_ciphers(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_ciphers");
	}	

	public boolean ns_kafka_set_ssl_key_file(JMSKey keyValue, String confvalue)
	{
		// The key-file overloads share one confName. This one sends an empty second value, and the
		// three-argument form sends the decrypted password.
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_keyFile");
	}

	public boolean ns_kafka_set_ssl_key_file(JMSKey keyValue, String confvalue, String password)
	{
		boolean retValue = false;
		try{
			// A decryption failure is logged and gives false before any setting is attempted.
			retValue = setConfKafka(keyValue, confvalue,decryptPassword(password), "ns_kafka_set_ssl_keyFile");
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "","","", "Exception in decryption",e); 			
		}

		return retValue;
	}

	public boolean ns_kafka_set_ssl_cert_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_certFile");
	}

	public boolean ns_kafka_set_ssl_ca_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_caFile");
	}

	public boolean ns_kafka_set_ssl_ca_file(JMSKey keyValue, String confvalue, String password)
	{
		boolean retValue = false;
		try{
			retValue = setConfKafka(keyValue, confvalue,decryptPassword(password), "ns_kafka_set_ssl_caFile");
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "","","", "Exception in decryption",e); 			
		}

		return retValue;
	}

	public boolean ns_kafka_set_ssl_crl_file(JMSKey keyValue, String confvalue)
	{
		return setConfKafka(keyValue, confvalue,"", "ns_kafka_set_ssl_crlFile");
	}	

	public boolean ns_kafka_set_config(JMSKey keyValue, String propertyName, String propertyValue)
	{
		// The property name goes in the value slot and the property value in the second slot,
		// under confName ns_set_kafka_config.
		return setConfKafka(keyValue, propertyName,propertyValue,"ns_set_kafka_config");
	}

	public boolean ns_kafka_set_sasl_properties(JMSKey keyValue, String saslMech, String userName, String password)
	{
		// The two settings are separate statements, so both are attempted even if the first one
		// fails. True is returned only if both succeed. kafka-clients takes the user and password
		// in one JAAS entry of the mechanism's login module.
		boolean retValue1 = ns_kafka_set_config(keyValue, "sasl.mechanism", saslMech);
		String loginModule = saslMech.startsWith("SCRAM") ? "org.apache.kafka.common.security.scram.ScramLoginModule"
				: "org.apache.kafka.common.security.plain.PlainLoginModule";
		boolean retValue2 = ns_kafka_set_config(keyValue, "sasl.jaas.config",
				loginModule + " required username=\"" + userName + "\" password=\"" + password + "\";");

		return (retValue1 && retValue2);		
	}
	
	public boolean ns_kafka_get_connection(JMSKey keyValue, String txName)
	{
		return getConnection(keyValue, txName, "Kafka", keyValue.keyMain.charAt(0)); 
	}
	
	public boolean ns_kafka_set_message_header(JMSKey keyValue, String headerName, Object headerValue)
	{	
		return setMsgHeader(keyValue, headerName, headerValue, "-1", "Kafka");	
	}

	public boolean ns_kafka_put_msg(JMSKey keyValue, Object message, String keyOrAdditionalConfigs)
	{
		// Delegates with a null messageType.
		return ns_kafka_put_msg_v2(keyValue, message, null, keyOrAdditionalConfigs);
	}
	
	public boolean ns_kafka_put_msg_v2(JMSKey poolKey, Object message, String messageType, String keyOrAdditionalConfigs)
	{
		// putMsg receives messageType as its destination and keyOrAdditionalConfigs as its
		// transaction name, with the message type fixed at OBJECT.
		return putMsg(poolKey, message, "OBJECT", messageType, keyOrAdditionalConfigs, "Kafka");
	} 

	// This method used for get the message and not return the header
	public String ns_kafka_get_msg(JMSKey keyValue, String additionalConfigs)
	{
		// additionalConfigs is passed as the transaction name. A result that is not a String makes
		// the cast throw ClassCastException.
		return (String) getMsg(keyValue, additionalConfigs, "Kafka");
	}
	
	// This method used for get the message and return the header as a hashmap
	public HashMap ns_kafka_get_msg(JMSKey keyValue, String additionalConfigs, boolean isGettingHeader)
	{
		// Same call as the two-argument form. A result that is not a HashMap makes the cast throw
		// ClassCastException.
		return (HashMap) getMsg(keyValue, additionalConfigs, "Kafka");		
	}
	
	public boolean ns_kafka_release_connection(JMSKey keyValue)
	{
		return releaseConnection(keyValue, "Kafka");
	}
	
	public boolean ns_kafka_close_connection(JMSKey keyValue, String txName)
	{
		return closeConnection(keyValue, txName, "Kafka", keyValue.keyMain.charAt(0));
	}
	
	public boolean ns_kafka_shutdown(JMSKey keyValue, String txName)
	{

		return	shutDownConnections(keyValue, txName, "Kafka", keyValue.keyMain.charAt(0));
	}

	public boolean ns_kafka_set_connection_mode(JMSKey keyValue, int confValue)
	{
		boolean retVal = false;

		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting Connection mode: "+confValue); 
		retVal = jmsPool.SetConnMode(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Connection mode set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting Connection mode. Error="+keyValue.getErrMsg()); 

		return retVal; 
	}

	public boolean ns_kafka_set_put_msg_mode(JMSKey keyValue, int confValue)
	{
		boolean retVal = false;
		if(jmsPool == null)
			jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting put message mode: "+confValue); 
		retVal = jmsPool.setPutMsgMode(keyValue, confValue);	

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Message mode set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting put message mode. Error="+keyValue.getErrMsg()); 

		return retVal;
	}

	public boolean ns_kafka_set_connection_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting Connection timeout: "+confValue); 
		retVal = jmsPool.setConnectionTimeOut(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Connection timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting Connection timeout. Error=Invalid pool id passed"); 

		return retVal;
	}

	public boolean ns_kafka_set_getMsg_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting GetMessage timeout: "+confValue); 
		retVal = jmsPool.setGetMsgTimeOut(keyValue, confValue);

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", GetMessage timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting GetMessage timeout. Error=Invalid pool id passed"); 

		return retVal;
	}

	public boolean ns_kafka_set_putMsg_timeout(JMSKey keyValue, double confValue)
	{
		boolean retVal = false;

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", Setting PutMessage timeout: "+confValue); 
		retVal = jmsPool.setPutMsgTimeOut(keyValue, confValue);	

		if(retVal)
			jmsDebugTrace.debugLog(this, "KAFKA-Pool id: "+keyValue.getIdPool()+", PutMessage timeout set successfully"); 
		else
			jmsDebugTrace.debugLog(this, "KAFKA-Error in setting PutMessage timeout. Error=Invalid pool id passed"); 

		return retVal;
	}
	
	/*
	 * This method will return the native Producer object of the Kafka.
	 * This will get null in case of invalid poolkey 
	 */
	public Object ns_kafka_get_native_producer(JMSKey poolsKey) {

		try
		{
			// jmsPool is not created here, so with no earlier init the null pool throws inside the
			// try and null comes back. Both native getters look the record up under the "putMsg"
			// label.
			JMSConnectionPool.ConfigConnectionPool configConnectionPool = jmsPool.getRecordMainMap(poolsKey, "putMsg");

			if(configConnectionPool == null)
				return null;

			// The connection is taken from the busy-connected map by the key's pool id.
			JMSConnectionPool.ConnectionConfigKafka connectionConfigKafka = (JMSConnectionPool.ConnectionConfigKafka)configConnectionPool.getBusyConnected().get(poolsKey.getIdPool());

			return connectionConfigKafka.getProducer(); 
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "ns_kafka_get_native_producer","","", "Exception in get native producer",e); 
			return null;
		}
	}

	public Object ns_kafka_get_native_consumer(JMSKey poolsKey) {

		try
		{
			JMSConnectionPool.ConfigConnectionPool configConnectionPool = jmsPool.getRecordMainMap(poolsKey, "putMsg");

			if(configConnectionPool == null)
				return null;

			JMSConnectionPool.ConnectionConfigKafka connectionConfigKafka = (JMSConnectionPool.ConnectionConfigKafka)configConnectionPool.getBusyConnected().get(poolsKey.getIdPool());

			return connectionConfigKafka.getConsumer(); 
		}
		catch(Exception e)
		{
			Log.stackTraceLog("NSApi", "ns_kafka_get_native_producer","","", "Exception in get native producer",e); 
			return null;
		}	
	}

	public JMSKey ns_tibco_init_producer(String ipAddress, int port, String destinationType, String destinationName, String userID, String encryptedPassword, int maxPoolSize){
		JMSKey retKey = null;

		try
		{

			// The trace is set up first, so a failure to decrypt the password can be written to it.
			// Such a failure skips pool creation, and null is returned.
			initializeJmsDebugTrace();
			String password = decryptPassword(encryptedPassword);

			jmsDebugTrace.debugLog(this, "TIBCO-Initializing producer connection pool. "+ "Server ip/port: "+ipAddress+":"+port+", Tibco "+(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE")? "queue": "topic")+": "+destinationName+", Username: "+userID+
								", Password: ****, Connection pool size: "+maxPoolSize + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_tibco_init_producer", "","", "method called. hostname - " + ipAddress + ", port - " + port + ", use Topic or Queue (true Means Topic, false means Queue) - " + destinationType +", queue / Topic Name - " + destinationName + ", userId - " + userID  + ", password - ****" + ", Max pool Size : " + maxPoolSize);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			boolean fGetTopicSelected = false;

			// Any destinationType other than NS_TIBCO_USE_QUEUE, compared ignoring case, selects a
			// topic.
			if(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE"))
			{
				fGetTopicSelected = false;
			}
			else
			{
				fGetTopicSelected = true;
			}

			retKey = jmsPool.initPoolTibco("Producer", ipAddress, port, fGetTopicSelected, destinationName, userID, password, maxPoolSize);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "TIBCO producer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "TIBCO-Error in producer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in producer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "","","", "Exception in init Pool Tibco Producer",e); 
		}

		return retKey;
	}

	public JMSKey ns_tibco_init_consumer(String ipAddress, int port, String destinationType, String destinationName, String userID, String encryptedPassword, int maxPoolSize){
		JMSKey retKey = null;

		try
		{

			initializeJmsDebugTrace();
			String password = decryptPassword(encryptedPassword);

			jmsDebugTrace.debugLog(this, "TIBCO-Initializing consumer connection pool. "+ "Server ip/port: "+ipAddress+":"+port+", Tibco "+(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE")? "queue": "topic")+": "+destinationName+", Username: "+userID+
								", Password: ****, Connection pool size: "+maxPoolSize + ""); 

			if(javaNvmDebugLevel > 0)
				Log.debugLog("NSApi","ns_tibco_init_producer", "","", "method called. hostname - " + ipAddress + ", port - " + port + ", use Topic or Queue (true Means Topic, false means Queue) - " + destinationType +", queue / Topic Name - " + destinationName + ", userId - " + userID  + ", password - ****" + ", Max pool Size : " + maxPoolSize);

			if(jmsPool == null)
				jmsPool =new JMSConnectionPool(javaNvmDebugLevel);

			boolean fGetTopicSelected = false;

			// Same queue or topic choice as the producer.
			if(destinationType.equalsIgnoreCase("NS_TIBCO_USE_QUEUE"))
			{
				fGetTopicSelected = false;
			}
			else
			{
				fGetTopicSelected = true;
			}

			retKey = jmsPool.initPoolTibco("Consumer", ipAddress, port, fGetTopicSelected, destinationName, userID, password, maxPoolSize);

			if(retKey != null)
				jmsDebugTrace.debugLog(this, "TIBCO consumer connection pool successfully initialized.");
			else
				jmsDebugTrace.debugLog(this, "TIBCO-Error in consumer connection intialization ,Error=Wrong user config");
		}
		catch(Exception e)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in consumer connection intialization ,Error=Wrong user config");
			Log.stackTraceLog("NSApi", "", "","", "Exception in init Pool Tibco Consumer",e); 
		}

		return retKey;
	}

	private boolean setConfTibco(JMSKey keyMain, String confOne, String confTwo, String optype)
	{
		//debug
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", "setConfTibco : "+optype, "", "", "Main Key : " + keyMain.keyMain + "Pool Id : " + keyMain.idPool + "Conf value : " + confOne + "Conf Value1 : " + confTwo);
		}
		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		boolean status = false;
		try 
		{
			// The label drops the ns_tibco_set_ prefix and turns underscores into spaces, so
			// "ns_tibco_set_ssl_pvtKeyFile" shows as "ssl pvtKeyFile".
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyMain.getIdPool() + ", Setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + ": "+confOne);
			status = jmsPool.setConfTibco(keyMain, confOne, confTwo, optype);
			
			if(status)
			{
				jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyMain.getIdPool() + ", " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + " set successfully.");
			}
			else
			{
				jmsDebugTrace.debugLog(this, "TIBCO-Error in setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + ".");
			}
		}
		catch (Exception ex) 
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting " + optype.replace("ns_tibco_set_", "").replaceAll("_", " ") + " Error : " + ex.getMessage());
			Log.stackTraceLog("NSApi", optype, "", "", "Exception while setting configuration", ex);
		}
		
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", optype, "", "", "return status : " + status);
		}

		return status;
	}
	
	public boolean ns_tibco_set_ssl_ciphers(JMSKey keyMain, String ciphers)
	{
		return setConfTibco(keyMain, ciphers, "", "ns_tibco_set_ssl_ciphers");
	}

	public boolean ns_tibco_set_ssl_pvt_key_file(JMSKey keyMain, String privateKeyFilePath)
	{
		return setConfTibco(keyMain, privateKeyFilePath, "", "ns_tibco_set_ssl_pvtKeyFile");
	}

	public boolean ns_tibco_set_ssl_trusted_ca(JMSKey keyMain, String trustedCertificatesPath)
	{
		return setConfTibco(keyMain, trustedCertificatesPath, "", "ns_tibco_set_ssl_trustedCA");
	}

	public boolean ns_tibco_set_ssl_issuer(JMSKey keyMain, String verifyHostName)
	{
		return setConfTibco(keyMain, verifyHostName, "", "ns_tibco_set_ssl_issuer");
	}

	public boolean ns_tibco_set_ssl_identity(JMSKey keyMain, String certificateFilePath, String certificatePassword)
	{
		try
		{
			// A decryption failure is logged and gives false without calling the pool.
			String pass = decryptPassword(certificatePassword);
			return setConfTibco(keyMain, certificateFilePath, pass, "ns_tibco_set_ssl_identity");
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in decryption", e);
		}

		return false;

	}

	public boolean ns_tibco_get_connection(JMSKey keyIn, String txName)
	{
		char mode = keyIn.keyMain.charAt(0); 
		return getConnection(keyIn, txName, "Tibco", mode);
	}
	
	public boolean ns_tibco_set_message_header(JMSKey keyIn, String headerName, String valueType, Object headerValue)
	{
		return setMsgHeader(keyIn, headerName, headerValue, valueType, "Tibco");
	}
	
	public boolean ns_tibco_put_msg(JMSKey keyIn, String text, String txName) 
	{
		return putMsg(keyIn, text, "STRING", null, txName, "Tibco");
	}
	
	public boolean ns_tibco_put_msg(JMSKey keyIn, Object object, String opCode, String txName) 
	{
		// opCode is the message type handed to putMsg. Only STRING or NS_TIBCO_STRING get the
		// newline replacement.
		return putMsg(keyIn, object, opCode, null, txName, "Tibco");
	}
	
	public String ns_tibco_get_msg(JMSKey keyIn, String txName) 
	{
		Object msg = getMsg(keyIn, txName, "Tibco");
		if(msg instanceof String)
			return (String)msg;
		else
			return null;
	}

	public boolean ns_tibco_release_connection(JMSKey keyIn) 
	{
		return releaseConnection(keyIn, "Tibco");
	}
	
	/***********Close 1 Connection**************/
	public boolean ns_tibco_close_connection(JMSKey keyMain, String txName) 
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "Tibco", mode);
	}

	/************ Shutdown/Stop Pool *****************/
	public boolean ns_tibco_shutdown(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0); 
		return shutDownConnections(keyMain, txName, "Tibco", mode);
	}
	
	public boolean ns_tibco_set_connection_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Connection mode: "+mode);
		boolean status = jmsPool.SetConnMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Connection mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Connection mode. Error="+keyIn.getErrMsg());
		}
		
		
		return status;
	}
	
	public boolean ns_tibco_set_put_msg_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting put message mode: "+mode);
		boolean status = jmsPool.setPutMsgMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting put message mode. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}

	public boolean ns_tibco_set_connection_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Connection timeout: "+timeout);
		boolean status = jmsPool.setConnectionTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Connection timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Connection timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}
	
	
	public boolean ns_tibco_set_getMsg_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting GetMessage timeout: "+timeout);
		boolean status = jmsPool.setGetMsgTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", GetMessage timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting GetMessage timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}
	
	
	public boolean ns_tibco_set_putMsg_timeout(JMSKey keyIn, double timeout)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting PutMessage timeout: "+timeout);
		boolean status = jmsPool.setPutMsgTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", PutMessage timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting PutMessage timeout. Error=Invalid pool id passed");
		}
		
		return status;

	}
	
	public boolean ns_tibco_set_msg_timestamp(JMSKey keyIn, boolean timestampEnable)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Message timestamp : "+timestampEnable);
		boolean status = jmsPool.setJmsTimeStamp(keyIn, timestampEnable);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message timestamp set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Message timestamp. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}
	
	public boolean ns_tibco_set_msg_id(JMSKey keyIn, String id)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Setting Message ID : "+id);
		boolean status = jmsPool.setMsgId(keyIn, id);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Pool id: " + keyIn.getIdPool() + ", Message ID set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "TIBCO-Error in setting Message ID. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}

	// Amazon SQS
	public enum AmazonSQSQueueType
	{ STANDARD, FIFO }

	public JMSKey ns_amazonsqs_init_producer(String queueName, AmazonSQSQueueType stdOrFifo, String clientId,
			String clientAccessKey, String clientSecretKey, String region, String encryptedPassword,
			String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		String password;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_amazonsqs_init_producer", "", "", "method called. queue / Topic Name - " + queueName + ", Standard Queue(true) or FIFO Queue(false) " + stdOrFifo + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			// These SQS init methods write no trace lines on success or failure, unlike the other
			// providers.
			password = decryptPassword(encryptedPassword);
			key = jmsPool.initPoolAmazonSQS("Producer", queueName, stdOrFifo, clientId, clientAccessKey, clientSecretKey, region, password, debugPolicyLevel,
					maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool AmazonSQS Producer", e);
		}

		return key;
	}

	public JMSKey ns_amazonsqs_init_consumer(String queueName, AmazonSQSQueueType stdOrFifo, String clientAccessKey,
			String clientSecretKey, String region, String encryptedPassword, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		String password;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_tibco_init_producer", "", "", "method called. queue / Topic Name - " + queueName + ", Standard Queue(true) or FIFO Queue(false) " + stdOrFifo + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			password = decryptPassword(encryptedPassword);
			// The consumer passes null in the client-id slot.
			key = jmsPool.initPoolAmazonSQS("Consumer", queueName, stdOrFifo, null, clientAccessKey, clientSecretKey, region, password, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool Tibco Consumer", e);
		}
		return key;
	}

	public boolean ns_amazonsqs_get_connection(JMSKey keyIn, String txName)
	{
		char mode = keyIn.keyMain.charAt(0);
		return getConnection(keyIn, txName, "AmazonSQS", mode);
	}

	public boolean ns_amazonsqs_set_message_header(JMSKey keyIn, String headerName, String valueType, Object headerValue)
	{
		return setMsgHeader(keyIn, headerName, headerValue, valueType, "AmazonSQS");
	}

	public boolean ns_amazonsqs_put_msg(JMSKey keyIn, String text, String txName)
	{
		return putMsg(keyIn, text, "STRING", null, txName, "AmazonSQS");
	}

	public boolean ns_amazonsqs_put_msg(JMSKey keyIn, Object object, String opCode, String txName)
	{
		return putMsg(keyIn, object, opCode, null, txName, "AmazonSQS");
	}

	public String ns_amazonsqs_get_msg(JMSKey keyIn, String txName)
	{
		Object msg = getMsg(keyIn, txName, "AmazonSQS");
		if (msg instanceof String)
			return (String) msg;
		else
			return null;
	}

	public boolean ns_amazonsqs_release_connection(JMSKey keyIn)
	{
		return releaseConnection(keyIn, "AmazonSQS");
	}

	/*********** Close Connection **************/
	public boolean ns_amazonsqs_close_connection(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "AmazonSQS", mode);
	}

	/************ Shutdown/Stop Pool *****************/
	public boolean ns_amazonsqs_shutdown(JMSKey keyMain, String txName)
	{
		char mode = keyMain.keyMain.charAt(0);
		return shutDownConnections(keyMain, txName, "AmazonSQS", mode);
	}

	public boolean ns_amazonsqs_set_connection_mode(JMSKey keyIn, int mode)
	{

		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		// The SQS setters call the pool directly and write no trace lines.
		return jmsPool.SetConnMode(keyIn, mode);
	}
	
	public boolean ns_amazonsqs_set_put_msg_mode(JMSKey keyIn, int mode)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setPutMsgMode(keyIn, mode);

	}

	public boolean ns_amazonsqs_set_connection_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setConnectionTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_getMsg_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setGetMsgTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_putMsg_timeout(JMSKey keyIn, double timeout)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setPutMsgTimeOut(keyIn, timeout);
	}

	public boolean ns_amazonsqs_set_msg_timestamp(JMSKey keyIn, boolean timestampEnable)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setJmsTimeStamp(keyIn, timestampEnable);
	}

	public boolean ns_amazonsqs_set_msg_id(JMSKey keyIn, String id)
	{
		if (jmsPool == null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);

		return jmsPool.setMsgId(keyIn, id);
	}


	
	//PubSub Part
	
	public JMSKey ns_pubsub_init_producer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_pubsub_init_producer", "", "", "method called. queue Name - " + topicOrSubscriptionId + " project_id" + projectId + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			key = jmsPool.initPoolPubSub("Producer", projectId, topicOrSubscriptionId, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool PubSub Producer", e);
		}

		return key;
	}
	
	public JMSKey ns_pubsub_init_async_consumer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel )
	{	
		// An async consumer is a consumer pool of size 0.
		return ns_pubsub_init_consumer( projectId, topicOrSubscriptionId, debugPolicyLevel, 0);
	}
	
	public JMSKey ns_pubsub_init_consumer(String projectId, String topicOrSubscriptionId, String debugPolicyLevel, int maxPoolSize)
	{
		JMSKey key = null;
		
		try
		{
			initializeJmsDebugTrace();
			
			if(javaNvmDebugLevel>0)
			{
				Log.debugLog("NSApi", "ns_pubsub_init_producer", "", "", "method called. queue Name - " + topicOrSubscriptionId + " project_id" + projectId + ", Max pool Size : " + maxPoolSize);
			}

			if(jmsPool == null)
				jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
			
			key = jmsPool.initPoolPubSub("Consumer", projectId, topicOrSubscriptionId, debugPolicyLevel, maxPoolSize);
		}
		catch (Exception e)
		{
			Log.stackTraceLog("NSApi", "", "", "", "Exception in init Pool PubSub Producer", e);
		}

		return key;
		
	}

	public boolean ns_pubsub_get_connection(JMSKey keyIn, String txName)
	{
		char mode = keyIn.keyMain.charAt(0);
		return getConnection(keyIn, txName, "pubsub", mode);
	}

	/**
	 * The header key and value go to setMsgHeader with "String" as the value type.
	 */
	public boolean ns_pubsub_set_message_header(JMSKey keyIn, String key, String value)
	{
		return setMsgHeader(keyIn, key, value, "String", "Pubsub");
	}

	public boolean ns_pubsub_set_endpoint(JMSKey keyIn, String endpointUrl)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		// Only the pool handles the endpoint; no trace line is written.
		return jmsPool.setendpoint(keyIn, endpointUrl);
	}

	public boolean ns_pubsub_set_batch_setting(JMSKey keyIn, long elementCountThreshold,
			long requestByteThreshold, int delayThreshold)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		return jmsPool.setBatchSetting(keyIn, elementCountThreshold, requestByteThreshold, delayThreshold);
	}
	
	public boolean ns_pubsub_set_connection_mode(JMSKey keyIn, int mode)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Setting Connection mode: "+mode);
		boolean status = jmsPool.SetConnMode(keyIn, mode);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Connection mode set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Error in setting Connection mode. Error="+keyIn.getErrMsg());
		}
		
		return status;
	}
	
	public boolean ns_pubsub_put_msg(JMSKey keyIn, String text, String txName)
	{
		// The message type "String" matches the STRING check in putMsg ignoring case, so literal
		// \n sequences become newlines.
		return putMsg(keyIn, text, "String", null, txName, "pubsub");
	}
	
	public List<String> ns_pubsub_get_msg(JMSKey keyIn, String txName)
	{
		Object msg = getMsg(keyIn, txName, "pubsub");
		// The pubsub get returns a list of messages. Any other result type gives null.
		if (msg instanceof List)
			return (List<String>) msg;
		else
			return null;
		
	}

	public List<String> ns_pubsub_get_async_msg(JMSKey keyMain, String txName, int timeout)
	{	
		ns_start_transaction(txName);
		
		if(javaNvmDebugLevel>0)
		{
			Log.debugLog("NSApi", "ns_pubsub_get_async_msg : PubSub", "", "", "Main Key : " + keyMain.keyMain + "txName : " + txName);
		}
		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		List<String> msg = jmsPool.getAsyncPubSubMsg(keyMain, timeout);
		
		// A null list ends the transaction as txName + "Error" + errtxName. An empty list still
		// counts as success.
		if(msg == null)
			ns_end_transaction_as(txName, 1, txName+"Error"+keyMain.getErrtxName());
		else
			ns_end_transaction(txName, 0);
		
		return msg;
	}
	
	//pubSub
	public boolean ns_pubsub_set_number_of_msgs(JMSKey keyIn, int NumberOfMessages)
	{
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		return jmsPool.setNumOfMsgs(keyIn, NumberOfMessages);
	}
	
	
	public boolean ns_pubsub_release_connection(JMSKey keyIn)
	{
		return releaseConnection(keyIn, "pubsub");
	}
	
	/***********Close 1 Connection**************/
	public boolean ns_pubsub_close_connection(JMSKey keyMain, String txName) 
	{
		char mode = keyMain.keyMain.charAt(0);
		return closeConnection(keyMain, txName, "pubsub", mode);
	}
	
	public boolean ns_pubsub_set_connection_timeout(JMSKey keyIn,double timeout)
	{		
		if(jmsPool==null)
			jmsPool = new JMSConnectionPool(javaNvmDebugLevel);
		
		jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Setting Connection timeout: "+timeout);
		boolean status = jmsPool.setConnectionTimeOut(keyIn, timeout);
		
		if(status)
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Pool id: " + keyIn.getIdPool() + ", Connection timeout set successfully");
		}
		else
		{
			jmsDebugTrace.debugLog(this, "PUBSUB-Error in setting Connection timeout. Error=Invalid pool id passed");
		}
		
		return status;
	}

	//Setter Getter methods of UserObject
	public void setUserObject(Object obj)
	{
		this.object = obj;
	}

		public Object getUserObject()
		{
			  return object;
		}
	
	public void setRDTDeviceName(String devName) 
	{
		this.rDTDeviceName = devName;
	}

	public String getRDTDeviceName() 
	{
		return this.rDTDeviceName;
	}
			public  String ns_get_pageName() 
			{
				return pageName;
			}
			
			public void ns_set_pageName(String pageName) 
			{
				this.pageName = pageName;
			}
			public void ns_set_page_loadTime(double pageLoadTime)
			{
				this.pageLoadTime=pageLoadTime;
			}
			public double ns_get_page_loadTime()
			{
				return pageLoadTime;
			}
		
	

	public void ns_set_js_profiling(int val) {
		this.jsProfilingVal = val;
	}





	public int ns_get_js_profiling() {
		return jsProfilingVal;
	}
	
	public void setNsApiFlag(byte mask)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","setNsApiFlag", "", "", "before setBit  value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag) +", mask :"+Integer.toBinaryString(mask));
		}
		// ORs the mask into the flag. Example: 0b01 with mask 0b10 gives 0b11.
		nsApiFlag = (byte) (nsApiFlag | mask);
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","setNsApiFlag", "", "", "After setBit value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag));
		}
	}
	
	public void unSetNsApiFlag(byte mask)
	{
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","unSetNsApiFlag", "", "", "before unSetBit  value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag)+", mask :"+Integer.toBinaryString(mask));
		}
		// Clears the mask bits. Example: 0b11 with mask 0b01 leaves 0b10.
		nsApiFlag = (byte) (nsApiFlag & (~mask));
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","unSetNsApiFlag", "", "", "After unSetBit value of nsApiFlag is :"+Integer.toBinaryString(nsApiFlag));
		}
	}
	
	public boolean checkNsApiFlagBit(byte mask)
	{
		byte tempNsFlag;
		boolean status = false;
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","checkNsApiFlagBit", "", "", "value of nsApiFlag is :"+nsApiFlag+", mask :"+mask);
		}
		// True if any bit of the mask is set, so a mask with several bits does not need all of
		// them.
		tempNsFlag = (byte) (nsApiFlag & mask);
		if (tempNsFlag != 0) {
	         status = true;
	     } 
		if(javaNvmDebugLevel >0) {
			Log.debugLog("NSApi","checkNsApiFlagBit", "", "", "status of nsApiFlag bit with Mask "+Integer.toBinaryString(mask)+" is :"+Integer.toBinaryString(tempNsFlag)+", status: "+status);
		}

	     return status;
	}
	
	
	private String decryptPassword(String password)
	{
		if(encryptDecryptPass == null)
			encryptDecryptPass = new EncryptDecryptText();
		// A null or empty input returns an empty string without calling the decrypter.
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
			ByteBuffer msg=createNsIntStrMsg(NS_API_LOG_STRING_REQ,log_level,log);
			// Prints the text to standard output on every call, whatever the debug level.
			System.out.println("in code log   = "+log);
			writeNVMmsg(msg);
			msgBufferSize=readNvmMessage();
			checkHeaderMsg(msgBufferSize);
			// NS_API_LOG_STRING_REP is parsed by nsMsg2IntString.getMessage, and only 0 counts as
			// success.
			readMsgStatus=processNVMMsg(msgBufferSize);
			if(readMsgStatus==0)
				return 0;
			else
				return -1;
	 
	 }
	
	
	public int ns_sync_point(String tag)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_sync_point", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg = createNsStringMsg(NS_API_SYNC_POINT_REQ,tag);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The sync point reply value from nsMsg1Integer is returned as it is.
		return readMsgStatus;
	}
	
	public int ns_remove_cookie(String name,String domain,String path,String url)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_remove_cookie", "", "", "method Called for threadId: "+threadId);
		}
		// Sent in the order name, domain, path, url. NS_NJVM_API_REMOVE_COOKIE_REP is parsed with
		// nsMsg1String.
		ByteBuffer msg=createStrStrStrStrMsg(NS_NJVM_API_REMOVE_COOKIE_REQ, name, domain, path, url);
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
		ByteBuffer msg=createNsMsg(NS_NJVM_API_CLEANUP_COOKIES_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		// The cleanup reply is parsed with nsMsg1String, creating that parser first if needed, and
		// only 0 counts as success.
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
		ByteBuffer msg=createNsStrIntMsg(NS_API_GET_ALL_COOKIES_REQ,sep,url);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		// The separator and url flag travel as a string and int. The cookie text is read with
		// nsMsg2StringInteger.getMessageString, and null marks a wrong reply or a parse error.
		if(status==NS_API_GET_ALL_COOKIES_REP)
		{
			try {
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
		// createStrStrIntMsg hands value before name to the factory. The reply goes through
		// nsMsg3StringStringInt.getMessage.
		ByteBuffer msg=createStrStrIntMsg(NS_NJVM_API_WEB_ADD_HEADER_REQ,name,value,force);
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
		ByteBuffer msg=createStrStrIntMsg(NS_NJVM_API_WEB_ADD_AUTO_HEADER_REQ,name,value,force);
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
		// The name and flag travel as a string and int. The reply goes through nsMsg1Integer.
		ByteBuffer msg=createNsStrIntMsg(NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REQ,name,force);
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
		ByteBuffer msg=createNsMsg(NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==0)
			return 0;
		else
			return -1;
	}	
	
	public int ns_url_get_hdr_size()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_url_get_hdr_size", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(NS_API_URL_GET_HDR_SIZE_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		// Returns the header size parsed by nsMsg1Integer.
		readMsgStatus=processNVMMsg(msgBufferSize);
		return readMsgStatus;
	}	
	
	public int ns_setup_save_url(int save_url,int save_hdrs,String save_rx_body_limit)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_setup_save_url", "", "", "method Called for threadId: "+threadId);
		}
		// Sends two ints and the body limit text. The reply goes through
		// nsMsg3IntIntString.getMessage.
		ByteBuffer msg=createNsIntIntStrMsg(NS_API_SETUP_SAVE_URL_REQ,save_url,save_hdrs,save_rx_body_limit);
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
		ByteBuffer msg=createNsMsg(NS_API_GET_HOST_ID_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The host id parsed from the reply is reduced to 0 for success or -1 for anything else.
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
		ByteBuffer msg=createNsStrStrMsg(NS_API_FORCE_SERVER_MAPPING_REQ,mapping,interfaceName);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The reply value from nsMsg2String is returned unchanged.
		return readMsgStatus;
	}
	
	public int ns_web_websocket_send(int connection)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_web_websocket_send", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntMsg(NS_NJVM_API_WEB_WEBSOCKET_SEND_REQ,connection);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The send reply is parsed with nsMsg1Integer, and only 0 counts as success.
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
		ByteBuffer msg=createNsIntMsg(NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REQ,idx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The close reply is parsed with nsMsg1String, and only 0 counts as success.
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
		ByteBuffer msg=createStrStrIntMsg(NS_NJVM_API_WEB_WEBSOCKET_CHECK_REQ,check_all_tx,check_any_tx,timeout);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The check reply is parsed with nsMsg3StringStringInt, and only 0 counts as success.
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
		ByteBuffer msg=createNsIntMsg(NS_NJVM_API_SOCKJS_CLOSE_REQ,idx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// The SockJS close reply value from nsMsg1Integer is returned as it is.
		return readMsgStatus;
	}
	
	public int ns_click_api(int index,int timeout)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_click_api", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsIntIntMsg(NS_API_CLICK_API_REQ,index,timeout);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		if(readMsgStatus==NS_API_CLICK_API_REP)
		{
			NsNvmMsgDef.NsMsg2_II messageObject = messageFactory.nsMsg2Integer.getMessageObject(msgBuffer, msgBufferSize);
			int pageStatus = messageObject.getField1();
			int pageFailStatus = messageObject.getField2();
			// Field 2 equal to NS_NEXT_PG_STOP_SESSION ends the session through ns_end_session,
			// which normally throws EndSessionError, so the return is reached only when it does
			// not.
			if(pageFailStatus == NS_NEXT_PG_STOP_SESSION){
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
		ByteBuffer msg=createNsStrStrMsg(NS_API_SET_FORM_BODY_EX_REQ,formBody,sep);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// Returns the raw processNVMMsg result, which for this reply is the opcode.
		return readMsgStatus;
	}
	
	public int ns_save_binary_val(String str,String param,int count)
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_save_binary_val", "", "", "method Called for threadId: "+threadId);
		}
		// count goes in the int slot between str and param, not in argument order.
		ByteBuffer msg=createNsStrIntStrMsg(NS_NJVM_API_SAVE_BINARY_VAL_REQ,str,count,param);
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
		ByteBuffer msg=createNsStringMsg(NS_API_PARAMARR_RANDOM_REQ,str);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status = processNVMMsg(msgBufferSize);
		// The value string is read with nsMsg1String. null marks a wrong reply or a parse error.
		if(status==NS_API_PARAMARR_RANDOM_REP)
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
		ByteBuffer msg=createNsMsg(NS_NJVM_API_GET_MACHINE_TYPE_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		if(status==NS_NJVM_API_GET_MACHINE_TYPE_REP)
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
		
		ByteBuffer msg=createNsStrStrStrMsg(NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REQ,check_all_tx, data, check_any_tx);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		if(status==NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REP)
		{
			try {
				// The result is read with nsMsg3String, and null marks failure.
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
		ByteBuffer msg=createNsIntIntIntMsg(NS_NJVM_API_WEB_WEBSOCKET_READ_REQ,rx_limit,timeout, mode);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		int status=processNVMMsg(msgBufferSize);
		if(status==NS_NJVM_API_WEB_WEBSOCKET_READ_REP)
		{
			try {
				// The read text is taken with nsMsg3Integer.getMessageString.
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
		ByteBuffer msg=createNsMsg(NS_API_URL_GET_BODY_SIZE_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// Returns the body size parsed by nsMsg1Integer.
		return readMsgStatus;
	}
	
	public int ns_url_get_resp_size()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_url_get_resp_size", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(NS_NJVM_API_URL_GET_RESP_SIZE_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// Returns the response size parsed by nsMsg1Integer.
		return readMsgStatus;
	}
	
	public int ns_enable_soap_ws_security()
	{
		if(javaNvmDebugLevel >0)
		{
			Log.debugLog("NSApi","ns_enable_soap_ws_security", "", "", "method Called for threadId: "+threadId);
		}
		ByteBuffer msg=createNsMsg(NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REQ);
		writeNVMmsg(msg);
		msgBufferSize=readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus=processNVMMsg(msgBufferSize);
		// Both SOAP security toggles parse their reply with nsMsg1String and give 0 or -1.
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
		ByteBuffer msg=createNsMsg(NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REQ);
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
		 ByteBuffer msg = createNsMsg(NS_NJVM_API_GET_REFERER_REQ);		
		   writeNVMmsg(msg);
		   msgBufferSize = readNvmMessage();
		   checkHeaderMsg(msgBufferSize);
			int status=processNVMMsg(msgBufferSize);
			if(status==NS_NJVM_API_GET_REFERER_REP)
			{
				try {
					// The referer text is read with nsMsg1String, and null marks failure.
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
			ByteBuffer msg=createNsStringMsg(NS_NJVM_API_SET_REFERER_REQ,name);
			writeNVMmsg(msg);
			msgBufferSize=readNvmMessage();
			checkHeaderMsg(msgBufferSize);
			readMsgStatus=processNVMMsg(msgBufferSize);
			// The set-referer reply is parsed with nsMsg1String, and only 0 counts as success.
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
		 ByteBuffer msg = createNsMsg(NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REQ);		
		   writeNVMmsg(msg);
		   msgBufferSize = readNvmMessage();
		   checkHeaderMsg(msgBufferSize);
			int status=processNVMMsg(msgBufferSize);
			if(status==NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REP)
			{
				try {
					// The phase name is read with nsMsg1String, and null marks failure.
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


	public int ns_get_schedule_phase_type() {
		 if(javaNvmDebugLevel > 0)
		 {
			 Log.debugLog("NSApi", "ns_get_schedule_phase_type", "", "", "method Called for threadId: " + threadId);
		 }
		 ByteBuffer msg = createNsMsg(NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REQ);		
	     writeNVMmsg(msg);
	     msgBufferSize = readNvmMessage();
	     checkHeaderMsg(msgBufferSize);
	     readMsgStatus = processNVMMsg(msgBufferSize);
	     // Returns the phase type value parsed by nsMsg1String.
	     return readMsgStatus;
	}

	public int update_user_flow_count(int numOfUsers)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "update_user_flow_count", "", "", "method Called for threadId: " + 	threadId);	
		
		writeNVMmsg(createNsIntMsg(NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REQ,numOfUsers));
	
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		// The flow-count reply is parsed with nsMsg1String, and only 0 counts as success.
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_get_replay_page()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_replay_page", "", "", "method Called for threadId: " + 	threadId);	
	
		writeNVMmsg(createNsMsg(NS_NJVM_API_GET_REPLAY_PAGE_REQ));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize); 
		
		// Returns the replay page value parsed by nsMsg1Integer.
		return readMsgStatus;
	}
	
	public int ns_get_ua_string(String uaid, int value)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_ua_string", "", "", "method Called for threadId: " + 	threadId + " arg: " + pageName + "," + value);	
		
		writeNVMmsg(createNsStrIntMsg(NS_NJVM_API_GET_UA_STRING_REQ,uaid,value));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// Returns the reply value parsed by nsMsg1String, not the user-agent text itself.
		readMsgStatus = processNVMMsg(msgBufferSize); 
		
		return readMsgStatus;

	}
	public int ns_start_transaction_ex(String transactionName) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_transaction_ex", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStringMsg(NS_NJVM_API_START_TRANSACTION_EX_REQ, transactionName));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// The ex transaction start is parsed with nsMsg1String, and only 0 counts as success.
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_end_transaction_ex(String transactionName,int txnStatus) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_transaction_ex", "", "", "method Called for threadId: " + 	threadId + " arg: " + pageName + "," + txnStatus);
	
		writeNVMmsg(createNsStrIntMsg(NS_NJVM_API_END_TRANSACTION_EX_REQ, transactionName, txnStatus));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// The ex transaction end is parsed with nsMsg1Integer, and only 0 counts as success.
		readMsgStatus = processNVMMsg(msgBufferSize);

		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_end_transaction_as_ex(String transactionName,int txnStatus,String checkPage)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_transaction_as_ex", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStrIntStrMsg(NS_NJVM_API_END_TRANSACTION_AS_EX_REQ, transactionName, txnStatus, checkPage));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// Also parsed with nsMsg1Integer, unlike ns_end_transaction_as, which uses
		// nsMsg3StringIntString.
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_set_ssl_settings(String keyFile,String cipherGroup)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_ssl_settings", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStrStrMsg(NS_NJVM_API_SET_SSL_SETTINGS_REQ, keyFile, cipherGroup));
			
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// The SSL settings reply goes through nsMsg2String, and only 0 counts as success.
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_unset_ssl_settings()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_unset_ssl_settings", "", "", "method Called for threadId: " + 	threadId);	
		
		writeNVMmsg(createNsMsg(NS_NJVM_API_UNSET_SSL_SETTINGS_REQ));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public void ns_save_command_output_in_param(String param,String text)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_command_output_in_param", "", "", "method Called for threadId: " + 	threadId);	

		writeNVMmsg(createNsStrStrMsg(NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REQ, param, text));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// The reply value is stored in readMsgStatus but not returned.
		readMsgStatus = processNVMMsg(msgBufferSize);
	}

	public int ns_eval_compress_param(String param,String text)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_eval_compress_param", "", "", "method Called for threadId: " + 	threadId);
		
		writeNVMmsg(createNsStrStrMsg(NS_NJVM_API_EVAL_COMPRESS_PARAM_REQ, param, text));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_eval_decompress_param(String param,String text)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_eval_decompress_param", "", "", "method Called for threadId: " + 	threadId);	
	
		writeNVMmsg(createNsStrStrMsg(NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REQ, param, text));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}
	
	private ByteBuffer createStrStrIntMsg(int command, String str1,String str2, int val)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "createStrStrIntMsg", "", "", "method Called for threadId: " + threadId);	

		// str2 is handed to the factory before str1, so the wire order is the reverse of the
		// argument order.
		return messageFactory.nsStrStrIntReq(command, str2, str1, val);
	}
	
	/*
	 * Returns the value of the parameter array argName at the given index,
	 * or null on failure.
	 */
	public String ns_paramarr_idx(String argName, int index)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_paramarr_idx", "", "", "method Called for threadId: " + threadId + ", outmsglength" + " - " + index);

		writeNVMmsg(createNsStrIntMsg(NS_API_PARAMARR_IDX_REQ, argName, index));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// The value string is read with nsMsg2StringInteger, and null marks a wrong reply or a
		// parse error.
		if (processNVMMsg(msgBufferSize) == NS_API_PARAMARR_IDX_REP)
		{
			try
			{
				return messageFactory.nsMsg2StringInteger.getMessageString(msgBuffer, msgBufferSize);
			}
			catch (Exception ex)
			{
				Log.stackTraceLog("NSApi", "ns_paramarr_idx", "", "", "Exception - " + "", ex);
			}
		}
		
		return null;	
	}
	
	public String ns_get_link_hdr_value()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_link_hdr_value", "", "","method Called for threadId: " + threadId);
	
		writeNVMmsg(createNsMsg(NS_GET_LINK_HDR_VALUE_REQ));
			
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
	
		if (processNVMMsg(msgBufferSize) == NS_GET_LINK_HDR_VALUE_REP)
		{
			try
			{
				// The link header value is read with nsMsg1String, and null marks failure.
				return messageFactory.nsMsg1String.getMessageString(msgBuffer, msgBufferSize);
			}
			catch (Exception ex)
			{
				Log.stackTraceLog("NSApi", "ns_get_link_hdr_value", "", "","Exception - " + "", ex);
			}
		}
		return null;
	}

	public String ns_get_redirect_url()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_redirect_url", "", "","method Called for threadId: " + threadId);
	
		writeNVMmsg(createNsMsg(NS_GET_REDIRECT_URL_REQ));
			
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
	
		if (processNVMMsg(msgBufferSize) == NS_GET_REDIRECT_URL_REP)
		{
			try
			{
				return messageFactory.nsMsg1String.getMessageString(msgBuffer, msgBufferSize);
			}
			catch (Exception ex)
			{
				Log.stackTraceLog("NSApi", "ns_get_redirect_url", "", "","Exception - " + "", ex);
			}
		}
		return null;
	}
	
	public int ns_save_value_from_file(String fileName , String key) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_value_from_file", "", "","method Called for threadId: " + threadId);
		
		writeNVMmsg(createNsStrStrMsg(NS_SAVE_VALUE_FROM_FILE_REQ , fileName , key));

		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);

		// The file reply goes through nsMsg2String, and only 0 counts as success.
		readMsgStatus = processNVMMsg(msgBufferSize); 

		if (readMsgStatus == 0)
			return 0;
		else
			return -1;
	}
	
	public String ns_get_param_val(String sheetName , String searchStr , int searchCol)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_param_val", "", "","method Called for threadId: " + threadId);
		
		writeNVMmsg(createStrStrIntMsg(NS_GET_PARAM_VAL_REQ , sheetName , searchStr , searchCol));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		// The string arguments reach the factory reversed, through createStrStrIntMsg. The value
		// is read with nsMsg3StringStringInt, and null marks failure.
		if (processNVMMsg(msgBufferSize) == NS_GET_PARAM_VAL_REP)
		{
			try
			{
				return messageFactory.nsMsg3StringStringInt.getMessageString(msgBuffer, msgBufferSize);
			}
			catch (Exception ex)
			{
				Log.stackTraceLog("NSApi", "ns_get_param_val", "", "","Exception - " + "", ex);
			}
		}
		return null;
	}	
	
	private void initializeJmsDebugTrace()
	{
		if(jmsDebugTrace == null)
		{
			lock.writeLock().lock();
			try 
			{
				// The trace is named from the test index, and because the field is static, the
				// first trace made serves every instance.
				jmsDebugTrace = new JMSDebugTrace(ns_get_testid() + "");	
			} 
			finally 
			{
				lock.writeLock().unlock();
			}
		}
	}
	
	private ByteBuffer createIntStrIntStrStrStrIntIntIntMsg(int command, int inputmode,String buffer, int cutmode, String leftboundary, String rightboundary, String rightboundaryoption, int occurrence, int matchfrom ,int matchlength)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "createIntStrIntStrStrStrIntIntIntMsg", "", "", "method Called for threadId: " + threadId);	

		return messageFactory.nsIntStrIntStrStrStrIntIntIntReq(command, inputmode, buffer, cutmode, leftboundary, rightboundary, rightboundaryoption, occurrence, matchfrom, matchlength);
	}
	
	/**
	 * Searches inputStr for text between the left and right boundaries.
	 *
	 * @param inputMode 1 if inputStr is a parameter that has to be evaluated first
	 * @param inputStr : buffer that need to searched.
	 * @param cutMode : 1 = NS_ARG_IS_PARAM (handled by the NVM), 0 = NS_ARG_IS_BUF (handled here)
	 * @param outputStr : Output buffer
	 * @param strBoundLeft : Left boundary
	 * @param strBoundRight : Right boundary
	 * @param ord NS_ORD_ALL(-1)/NS_ORD_ANY(-2, a random match)/occurrence 1..50
	 * @param orderStartFrom offset inside the match
	 * @param length number of characters to take, 0 for all
	 * @return number of matches, or -1 on error
	 */
	public int ns_save_searched_string
	(
		int inputMode,
		String inputStr,
		int cutMode,
		StringBuffer outputStr,
		String strBoundLeft,
		String  strBoundRight,
		int ord,
		int  orderStartFrom,
		int length
	) 
	{
		String leftBoundary = strBoundLeft;
		String rightBoundary = strBoundRight;
	
		ArrayList<String> dataToWrite = new ArrayList<String>();

		int offset = orderStartFrom;
		
		int matchCount = 0;
		
		try
		{
			// Parameter cut mode hands the whole search to the NVM, sending outputStr's current
			// text along. The reply maps to 0 or -1, so no match count comes back in this mode.
			if (cutMode == NS_ARG_IS_PARAM)
			{
					if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_searched_string", "", "", "method Called for threadId: " + threadId);
					
					writeNVMmsg(createIntStrIntStrStrStrIntIntIntMsg(NS_SAVE_SEARCH_STRING_REQ,inputMode,inputStr,cutMode,outputStr.toString(), strBoundLeft, strBoundRight, ord, offset, length));
					
					msgBufferSize = readNvmMessage();

					checkHeaderMsg(msgBufferSize);

					readMsgStatus = processNVMMsg(msgBufferSize);

					if (readMsgStatus == 0)
						return 0;
					else
						return -1;
			}
			//Data mode is const string (NS_ARG_IS_BUF)
			else if(cutMode == NS_ARG_IS_BUF)
			{
					int leftBoundStartPos =0;
					int rightBoundStartPos=0;
			
					String strInput = "";
					if(!inputStr.isEmpty())
					{
						strInput=inputStr;
					}
					else
					{
						if (javaNvmDebugLevel > 0) Log.errorLog("NSApi", "ns_save_searched_string", "", "", "Error: ns_save_searched_string(): Input buffer is empty. Input buffer should not be empty.");
						return -1;
					}
					//Validation
					if(ord == NS_ORD_ALL)
					{
						if (javaNvmDebugLevel > 0) Log.errorLog("NSApi", "ns_save_searched_string", "", "", "Error: ns_save_searched_string(): In case of ord=NS_ORD_ALL output must be NS_ARG_IS_PARAM.");
						return -1;
					}
					
					// The empty-input check above ran on the raw inputStr; the passes below search
					// its value. The name is wrapped in braces, so "myParam" is evaluated as
					// "{myParam}".
					if(inputMode == NS_ARG_IS_PARAM)
					{
						strInput = ns_eval_string("{"+strInput+"}");
					}
					
					//Empty right boundary: take everything after the last left boundary
					if(rightBoundary.isEmpty())
					{
						// Example: input "k=1;k=2" with left boundary "k=" and an empty right
						// boundary collects "2", the text after the last left boundary.
						rightBoundStartPos = strInput.length() - 1;
						int LastIndex = 	strInput.lastIndexOf(leftBoundary);
						int startindex = LastIndex + leftBoundary.length();
						String tmpStr = strInput.substring(startindex);
						dataToWrite.add(tmpStr);
					}
					if(leftBoundary.isEmpty())
					{
						// With no left boundary, the input is split on the right boundary, and the
						// text after the last one is dropped. For "a,b,c" with right ",", this
						// collects "a" and "b" and leaves rightBoundStartPos at -1, so the
						// boundary loop below never runs. With both boundaries empty only the pass
						// above applies.
						if(rightBoundary.isEmpty())
							rightBoundStartPos = -1;
						while(rightBoundStartPos != -1)
						{
							rightBoundStartPos = strInput.indexOf(rightBoundary, leftBoundStartPos);
							if(rightBoundStartPos != -1)
							{
								String tmpStr = strInput.substring(leftBoundStartPos, rightBoundStartPos);
								dataToWrite.add(tmpStr);
								leftBoundStartPos = rightBoundStartPos + rightBoundary.length();
								rightBoundStartPos = rightBoundStartPos +1;
								matchCount = matchCount + 1;
							}
						}
					}

					// Example: input "x[a]y[b]" with boundaries "[" and "]" collects "a" and then
					// "b". The loop stops when no further left boundary is found, or when a left
					// boundary has no right boundary after it.
					while(leftBoundStartPos != -1 && rightBoundStartPos != -1)
					{
						leftBoundStartPos = strInput.indexOf(leftBoundary, leftBoundStartPos);
						
						if(leftBoundStartPos != -1)
						{
							rightBoundStartPos = strInput.indexOf(rightBoundary, leftBoundStartPos + leftBoundary.length());
								
							if(rightBoundStartPos != -1)
							{
								String tmpStr = strInput.substring(leftBoundStartPos + leftBoundary.length(), rightBoundStartPos);
								dataToWrite.add(tmpStr);
								// Moving the left position on by one, not past the match, lets
								// matches overlap: "[[a]" yields "[a" and then "a".
								leftBoundStartPos = leftBoundStartPos + 1;
								rightBoundStartPos = rightBoundStartPos + 1;
								matchCount = matchCount +1;
							}
						}
					}
					
					// Example: match "hello" with offset 1 and length 3 appends "ell". With length
					// 0 it appends "ello".
					if(ord > 0 && ord <= 50)
					{
						if((dataToWrite.size() >= ord && offset < dataToWrite.get(ord-1).length()) && offset != -1)
						{
							if(length == 0 || length >= dataToWrite.get(ord-1).length())
							{
								outputStr.append(dataToWrite.get(ord-1).substring(offset));
							}
							else if(dataToWrite.get(ord-1).length() > length)
							{
								// A negative offset, or an offset plus length of 0 or less,
								// appends nothing.
								if((offset+length <= 0) || offset < 0)
								{
									//If input is negative, then no need to throw exception
								}
								else
								{
									outputStr.append(dataToWrite.get(ord-1).substring(offset, offset+length));
								}
							}
						}
					}
					else if(ord == NS_ORD_ANY)
					{
						
						// One match is picked at random, and the offset and length apply as in the
						// numbered case.
						if(dataToWrite.size() > 0)
						{
							String selectedString = "";
							Random rand = new Random();
							int index = rand.nextInt(dataToWrite.size());
							
							selectedString = dataToWrite.get(index);
							
							if(length==0 || length >= selectedString.length())
							{
								outputStr.append(selectedString.substring(offset));
							}
							else if(length < selectedString.length())
							{
								outputStr.append(selectedString.substring(offset, offset+length));
							}
						}
					}
			}
			else // In case of cut mode is not proper
			{
						if (javaNvmDebugLevel > 0) 	Log.errorLog("NSApi", "ns_save_searched_string", "", "", "Error: ns_save_searched_string(): Input type must be either NS_ARG_IS_BUF or NS_ARG_IS_PARAM.");
						return -1;
			}
			// The returned count comes only from the loops that increase matchCount, so the
			// empty-right-boundary pass adds text to the list without counting it.
			return matchCount;
		}
		catch(Exception ex)
		{
			Log.stackTraceLog("NSApi", "ns_save_searched_string", "", "", "Exception - " + offset + ", ord = " + ord + ", len " + length + ", str = " + dataToWrite, ex);
			return matchCount;
		}
	}
	
	/**
	 * The ns_replace() function  replaces paramName string in inputStr with refStr.  
	 *
	 * @param inputStr : char* : Holds name of string Name of string whose value has to be replaced 
	 * @param paramName: char* : Holds name of substring to be replaced.
	 * @param refStr : char* : Holds name of string which has to be replaced 
	 * @return 0 on success else return -1  
	 */
	
	public int ns_replace(String inputStr,String paramName,String refStr)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_replace", "", "", "method Called for threadId: " + threadId);	
		
		// Three strings in the order input, name, reference. The reply goes through nsMsg1Integer,
		// and only 0 counts as success.
		writeNVMmsg(createNsStrStrStrMsg(NS_NJVM_API_NS_REPLACE_REQ,inputStr,paramName,refStr));
		
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
	
		if (readMsgStatus == 0)
			return 0;
		else
			return -1;
			
	}
	
	/**
	 * Replaces XML string
	 * @param inputStr : String: String Name of string whose value has to be replaced 
	 * @param paramName: String: Name of substring to be replaced.
	 * @param refStr : String: Name of string which has to be replaced 
	 * @param iribit : String
	 * @return 0 on success else return -1  
	 */
	public int ns_xml_replace(String inputStr, String paramName, String refStr, String iribit)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_replace", "", "", "method Called for threadId: " + threadId);	
		

		// Four strings in the order input, name, reference, iribit. The reply goes through
		// nsMsg1Integer.
		writeNVMmsg(createStrStrStrStrMsg(NS_NJVM_API_XML_REPLACE_REQ,inputStr,paramName,refStr,iribit));
					
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
			
			
		if (readMsgStatus == 0)
			return 0;
		else
			return -1;
	}

	public int ns_log_event(int severity, String eventDesc) throws Exception
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_log_event", "", "", "method Called for threadId: " + threadId);	

		// A severity above 6 throws before anything is sent. Lower values, negatives included,
		// pass.
		if (severity > 6)
		{
			throw new Exception("Severity shouldn\u2019t be greater than 6 : severity:"+ severity);
		}
	
		writeNVMmsg(createNsIntStrMsg(NS_NJVM_API_LOG_EVENT_REQ, severity, eventDesc));
			
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);

		// The reply from nsMsg2IntString.getMessage is returned as it is.
		return readMsgStatus;
	}

	public int ns_save_data_ex(String eventName, int numRows, String index_file)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_data_ex", "", "", "method Called for threadId: " + threadId);	
	
		writeNVMmsg(createNsStrIntStrMsg(NS_NJVM_API_SAVE_DATA_EX_REQ, eventName, numRows, index_file));
			
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
		
		// The reply from nsMsg3StringIntString is returned as it is.
		return readMsgStatus;
	}
	
	public int ns_web_url(String... args)
	{
		// Returns 1 without any NVM exchange.
		return 1;//This is place holder function
	}

	public void ns_rbu_mode(int penalty) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_mode", "", "", "method Called for threadId: " + threadId);
	
		writeNVMmsg(createNsIntMsg(NS_API_RBU_MODE_REQ,penalty));
		
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		// The reply value is stored in readMsgStatus but not returned.
		readMsgStatus = processNVMMsg(msgBufferSize);
	}

	public int ns_tab_action(int tabAction, int tabIndex)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_tab_action", "", "", "method Called for threadId: " + threadId);	
	
		writeNVMmsg(createNsIntIntMsg(NS_API_RBU_TAB_ACTION_REQ, tabAction, tabIndex));
		
		msgBufferSize = readNvmMessage();
				
		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize); 

		// processNVMMsg creates nsMsg1Integer if needed, and the tab action reply value is
		// returned.
		return readMsgStatus;
	}

	
	public int ns_url_get_http_status_code()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_url_get_http_status_code", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsMsg(NS_URL_GET_HTTP_STATUS_CODE_REQ));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);

		// Returns the status code parsed by nsMsg1Integer.
		return readMsgStatus;
	}
	
	/**
	 * This function returns the server response message. The server response message 
	 * is returned as string.
	 */
	public String ns_url_get_body_msg()
	{
		String Value=null;
		
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_url_get_resp_msg", "", "", "method Called for threadId: " + 	threadId);	

		writeNVMmsg(createNsMsg(NS_API_URL_GET_BODY_MSG_REQ));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == NS_API_URL_GET_BODY_MSG_REP)
		{
			try
			{
				// A throwaway string request is built only to make the factory create
				// nsMsg1String.
				if (messageFactory.nsMsg1String == null)
					createNsStringMsg(NS_API_URL_GET_BODY_MSG_REQ, "");
				
				Value = messageFactory.nsMsg1String.getMessageString(msgBuffer, msgBufferSize);
				if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_url_get_resp_msg", "", "", "method Called" + " for nvmId: " + nvmId + ", threadId: " + threadId + ", processId: " + processId + " session id: " + messageFactory.nsMsgStartUser.sessionId + ", Value = " + Value);
				return Value;
			}
			catch (Exception ex)
			{
				Log.stackTraceLog("NSApi", "ns_url_get_resp_msg", "", "", "Exception - " + "", ex);
			}
		}
		return null;
	}

	public int ns_start_page(int pageId)
	{
		// Maps a null response from ns_start_page_internal to -1 and any response to 0.
		if ((ns_start_page_internal(pageId)) == null)
			return -1;
		else
			return 0;	
	}
  
  /**
   * Description: To store the page Id for a page.
   * @param pageId -- page Id
   * @return NsMsg2-- pageInstance and second response field, or null on failure
   */
  public NsNvmMsgDef.NsMsg2_IS ns_start_page_internal(int pageId)
  {
    try {
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_page", "", "", "method Called for threadId: " + threadId + ", args = "+pageId);

      //Building the message.
      ByteBuffer bfmsg = createNsIntMsg(NS_RDT_START_PAGE_REQ, pageId);
      // Sets the page id field directly before the exchange, without the debug output of
      // ns_set_pageId.
      this.pageId = pageId; 

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_page", "", "", "Response from NVM for ns_start_page = " + readMsgStatus);
      if (opCode == NS_RDT_START_PAGE_REP)
      {
        if (messageFactory.nsMsg2IntString == null)     // create the message object on first use
        {
          messageFactory.nsMsg2IntString = new NsMsg2IntString(NS_RDT_START_PAGE_REP, 0, "");
        }
        NsNvmMsgDef.NsMsg2_IS resp = messageFactory.nsMsg2IntString.getMessageObject(msgBuffer, msgBufferSize);
        // Field 1 of the reply becomes the page instance.
        pageInstance = resp.getField1();
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_page", "", "", "resp field 1 : " + resp.getField1()+ " field 2: "+resp.getField2());
        return resp;
      }
    }
    catch (Exception e) {
      Log.stackTraceLog("NSApi", "ns_start_page", "", "", "Exception while reading inputoutput ", e);
    }
    return null;
  }
  
  /**
   * Description: Ends the current page without page stats.
   * @param pageId -- value sent to the NVM as the page status
   */
  public void ns_end_page(int pageId){
    ns_end_page(pageId, null);
  }

  /**
   * Description: Ends the current page.
   * @param pageId -- value sent to the NVM as the page status
   * @param pageStatsLabel -- page stats, empty when null
   */
  public void ns_end_page(int pageId, String pageStatsLabel){
    if(pageStatsLabel == null)
      ns_end_page_internal(-1, pageId, "");//empty page stats by default
    else
      ns_end_page_internal(-1, pageId, pageStatsLabel);

  }

  /**
   * Description: Ends a page.
   * @param pageId -- page Id
   * @param status -- page status
   * @param pageStats -- page stats field
   * @return NsMsg2-- two response fields, or null on failure
   */
  public NsNvmMsgDef.NsMsg2_II ns_end_page_internal(int pageId, int status, String pageStats)
  {
    try {
      // rdtEndPageAction calls this with the real page id and reads field 2 of the result.
      // ns_end_page sends -1 as the id.
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_page", "", "", "method Called for threadId: " + threadId + " pageId="+pageId+", status="+status+", pageStats="+pageStats);

      //Building the message.
      ByteBuffer bfmsg = createNsIntIntStrMsg(NS_RDT_END_PAGE_REQ, pageId, status, pageStats);

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_page", "", "", "Response from NVM for ns_end_page = " + readMsgStatus);
      if (opCode == NS_RDT_END_PAGE_REP)
      {
        if (messageFactory.nsMsg2Integer == null)     // create the message object on first use
        {
          messageFactory.nsMsg2Integer = new NsMsg2Integer(NS_RDT_END_PAGE_REP, 0, 0);
        }
        NsNvmMsgDef.NsMsg2_II resp = messageFactory.nsMsg2Integer.getMessageObject(msgBuffer, msgBufferSize);
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_page", "", "", "resp field 1 : " + resp.getField1()+ " field 2: "+resp.getField2());
        return resp;
      }
    }
    catch (Exception e) {
      Log.stackTraceLog("NSApi", "ns_end_page", "", "", "Exception while reading inputoutput ", e);
    }
    return null;
  }
  /**
   * Set only by ns_init_rdt. isRDTScript tests it, so every reflective RDT call and the end-page
   * hooks depend on ns_init_rdt having succeeded.
   */
  Class<?> rdtMainClass = null;
  public Object ns_init_rdt(Object obj)
  {

    Object mainInstance= null;
    Method rdtMainObject = null;

    try
    {
      // Loads the config and main classes by name and calls init_rdt_session(config, this) on a
      // new main instance, so obj has to be an instance of the config class.
      Class<?> testConfig =  Class.forName("com.cavisson.rdt.conf.RDTTestConfig");
      rdtMainClass = Class.forName("com.cavisson.rdt.RDTMain");

      rdtMainObject =  rdtMainClass.getMethod("init_rdt_session",  new Class[]{testConfig, NSApi.class });
      rdtMainInstance = rdtMainClass.getDeclaredConstructor().newInstance();
      mainInstance =     rdtMainObject.invoke(rdtMainInstance, new Object[]{obj, this});
      if(mainInstance!=null && javaNvmDebugLevel > 0){
        Log.debugLog("NSApi", "ns_init_rdt", null, null, "result from init_rdt_session"); 
      }
      return mainInstance;
    }
    catch(Exception e) {
      e.printStackTrace();
      // Any failure, the target's own exception included, becomes EndSessionError carrying the
      // cause's message when there is one.
      throw new EndSessionError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());   
    }
  }

  public int ns_launch_app(int pageId, String configurationParams, String... args)
  {
    try
    {
      ns_set_pageId(pageId);

      Method launchApp = rdtMainClass.getMethod("ns_launch_app", new Class[] {int.class, String.class, String[].class});
      // Reflection wraps what the target throws in an InvocationTargetException, so the catch
      // checks the cause: EndSessionError is thrown again with its message, and any other failure
      // gives -1.
      launchApp.invoke(rdtMainInstance, new Object[] {pageId, configurationParams, args});
      return 0;
    }
    catch(Exception e) {
      //When session is to be abort, exception thrown EndSessionError 
      if(e.getCause() instanceof EndSessionError){
        Log.stackTraceLog("NSApi", "ns_launch_app", null, null, "EndSessionError in calling ns_launch_app ", (EndSessionError)e.getCause());
        throw new EndSessionError(e.getCause().getMessage());
      }
      else{
        Log.stackTraceLog("NSApi", "ns_launch_app", null, null, "Exception in calling ns_launch_app ", e);
        return -1;
      }
    }
  }

  public int ns_open_url(int pageId, String url, String... testConf)
  {
    try
    {
      ns_set_pageId(pageId);
      
      Method openUrl = rdtMainClass.getMethod("ns_open_url", new Class[] {int.class, String.class, String[].class});
      openUrl.invoke(rdtMainInstance, new Object[] {pageId, url, testConf});
      return 0;
    }
    catch(Exception e) {
      //When session is to be abort, exception thrown EndSessionError 
      if(e.getCause() instanceof EndSessionError){
        Log.stackTraceLog("NSApi", "ns_open_url", null, null, "EndSessionError in calling ns_open_url ", (EndSessionError)e.getCause());
        throw new EndSessionError(e.getCause().getMessage());
      }
      else {
        Log.stackTraceLog("NSApi", "ns_open_url", null, null, "Exception in calling ns_open_url ", e);
        return -1;
      }
    }
  }

  public int ns_click(int pageId, String xpathName, String... index)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_click", "", "", "method Called for threadId: " + threadId);
    try
    {
       //When no ns_end_page is called for previous page.
      if(!rdtEndPageFlag){
        rdtEndPageAction();
      }
   
      ns_set_pageId(pageId);
      rdtEndPageFlag = false;

      Method nsClick = rdtMainClass.getMethod("ns_click", new Class[] {int.class, String.class, String[].class });
      nsClick.invoke(rdtMainInstance, new Object[] {pageId, xpathName, index});
      return 0;
    }
    catch(Exception e) {
      //When session is to be abort, exception thrown EndSessionError 
      if(e.getCause() instanceof EndSessionError){
        Log.stackTraceLog("NSApi", "ns_click", null, null, "EndSessionError in calling ns_click ", (EndSessionError)e.getCause());
        throw new EndSessionError(e.getCause().getMessage());
      }else {
        Log.stackTraceLog("NSApi", "ns_click", null, null, "Exception in calling ns_click ", e);
        return -1;
      }
    }
  }

  public int ns_send_keys(int pageId, String xpathName, String... index)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_send_keys", "", "", "method Called for threadId: " + threadId);
    
    try
    { //When no ns_end_page is called for previous page.
      // Same page handling as ns_click.
      if(!rdtEndPageFlag){
          rdtEndPageAction();
      }
     
      ns_set_pageId(pageId);
    
       rdtEndPageFlag = false;
      Method nsSendKeys = rdtMainClass.getMethod("ns_send_keys", new Class[] {int.class, String.class, String[].class });
      nsSendKeys.invoke(rdtMainInstance, new Object[] {pageId, xpathName, index});
      return 0;
    }
    catch(Exception e) {
      if(e.getCause() instanceof EndSessionError){
        Log.stackTraceLog("NSApi", "ns_send_keys", null, null, "EndSessionError in calling ns_send_keys ",(EndSessionError)e.getCause());
        throw new EndSessionError(e.getCause().getMessage());
      }
      else {
        Log.stackTraceLog("NSApi", "ns_send_keys", null, null, "Exception in calling ns_send_keys ", e);
        return -1;
      }
    }
  }

  public int ns_exit_rdt()
  {
   
    try
    {
      // Returns 0 when exit_rdt_session runs and -1 on any reflection or target failure.
      Method exitSession = rdtMainClass.getMethod("exit_rdt_session");
      exitSession.invoke(rdtMainInstance);
      return 0;
    }
    catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_exit_rdt", null, null, "Exception in calling exit_rdt_session ", e);
      return -1;
    }
  }

  public Object ns_get_browser_driver()
  {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "method Called for threadId: " + threadId);
    Object driver = null;
    // A driver found once is cached and returned by later calls without asking the NVM again.
    if(webDriver != null)
      return webDriver;
    String hostWithPort = ns_rbu_get_remote_debug_address();
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "hostWithPort: " + hostWithPort);
    // An empty address, or one starting with "SysErr:" as ns_rbu_get_remote_debug_address returns
    // on failure, gives null.
    if(hostWithPort != null && !hostWithPort.equals("") && !hostWithPort.startsWith("SysErr:")){
      try {
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "RDT Main Try Block");
        // This local shadows the field, so the rdtMainClass field is not set here. An instance
        // that ns_init_rdt set up is kept; a new one is made only when there is none.
        Class<?> rdtMainClass =  Class.forName("com.cavisson.rdt.RDTMain");

        Method rdtGetBrowserDriverMethod = rdtMainClass.getMethod("ns_get_remote_debug_driver", new Class[] {String.class});
        if(rdtMainInstance == null)
          rdtMainInstance = rdtMainClass.getDeclaredConstructor().newInstance();
        webDriver = rdtGetBrowserDriverMethod.invoke(rdtMainInstance, new Object[] {hostWithPort });
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "RDT Main Try Block hostWithPort"+ hostWithPort);
      }
      catch(Exception e)
      {
        Log.stackTraceLog("NSApi", "ns_get_browser_driver", null, null, "ns_get_browser_driver ", e);
      }
      // On a reflection failure webDriver keeps its old value, so the first call returns null.
      return webDriver;
    } else{
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "hostWithPort is null, possibly due to disabled keyword");
      return null;
    }
  }

  public String ns_rbu_get_remote_debug_address()
  {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "method Called for nvmId: " );

    ByteBuffer bb;
    // Sends an empty string as the payload. The address text is read with nsMsg1String, and
    // failure returns the SysErr text, not null.
    bb = createNsStringMsg(NS_RBU_REMOTE_DEBUG_ADDRESS_REQ, "");
    writeNVMmsg(bb);
    int msgSize = readNvmMessage();
    checkHeaderMsg(msgSize);
    readMsgStatus = processNVMMsg(msgSize);
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "readMsgStatus = " + readMsgStatus);
    if (readMsgStatus == NS_RBU_REMOTE_DEBUG_ADDRESS_REP)
    {
      try {
        String ResponseString = messageFactory.nsMsg1String.getMessageString(msgBuffer, msgSize);
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "method Called for HostWithPort: " + ResponseString);
        return  ResponseString;
      }catch (Exception e) {
        Log.stackTraceLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "Exception - ", e);
      }
    }
    return "SysErr: returnMsgStatus from processNVMMessage is " + readMsgStatus;
  }

  public boolean ns_wait_for_element(String... element){
    
    try {

    Method waitForElement = rdtMainClass.getMethod("ns_waitfor_element", new Class[] {String[].class});
    Object status = waitForElement.invoke(rdtMainInstance, new Object[]{element});
    boolean result = false;
    // A result that is not a Boolean, including null, gives false.
    if(status instanceof Boolean)
        result = (boolean)status;
    return result;
    
    } catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_waitfor_element", null, null, "Exception in calling waitForElement ", e);
      return false;
    }
  }

  public Object ns_find_element(String... element){
    
    try {

    Method findElement = rdtMainClass.getMethod("ns_find_element", new Class[] {String[].class});
    return findElement.invoke(rdtMainInstance, new Object[]{element});
    } catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_find_element", null, null, "Exception in calling findElement ", e);
      return null;
    }
  }
  
  public Object ns_get_driver(){
    
    try {
    Method getDriver = rdtMainClass.getMethod("ns_get_driver");
    return getDriver.invoke(rdtMainInstance);

    } catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_get_driver", null, null, e.getMessage(), e);
      return null;
    }
  }

  public int ns_set_assert_status(String assertionName, int assertionStatus)
  {
    try
    {
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_assert_status", "", "", "method Called for threadId: " + threadId + " assertionName="+assertionName+", assertionStatus="+assertionStatus);

      //Building the message.
      ByteBuffer bfmsg = createNsStrIntMsg(NS_RDT_ASSERT_STATUS_REQ, assertionName, assertionStatus);

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);

      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_assert_status", "", "", "Response from NVM for ns_set_assert_status = " + readMsgStatus);

      if (opCode == NS_RDT_ASSERT_STATUS_REP)
      {
        if (messageFactory.nsMsg1Integer == null)     // create the message object on first use
        {
          messageFactory.nsMsg1Integer = new NsMsg1Integer(NS_RDT_ASSERT_STATUS_REP, 0);
        }
        // Returns field 1 of the reply, or 0 on a wrong reply or an error.
        NsNvmMsgDef.NsMsg1_Int resp = messageFactory.nsMsg1Integer.getMessageInteger(msgBuffer, msgBufferSize);
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_assert_status", "", "", "resp field 1 : " + resp.getField1());
        return resp.getField1();
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("NSApi", "ns_set_assert_status", "", "", "Exception while reading inputoutput ", e);     
    }    
    return 0;
  }
  
  public int ns_assert(String assertionName, String... assertCondition){

    try{
      Method nsAssert = rdtMainClass.getMethod("ns_assert", new Class[] {String.class, String[].class});
      // The returned assertion text is logged as an event of severity 1. An exception from
      // ns_log_event falls into the catch below.
      String assertMsg = (String) nsAssert.invoke(rdtMainInstance, new Object[]{assertionName, assertCondition});
      ns_log_event(1, assertMsg);
      return 0;
    }catch(Exception e) {
      //When assert is failure, the exception thrown is of AssertionError. Stacktrace is not logged here. 
      if(e.getCause() instanceof AssertionError){
        Log.errorLog("NSApi", "ns_assert", "", "", e.getCause().getMessage());
        try {
          ns_log_event(5, e.getCause().getMessage());
        }catch(Exception e1) {
          Log.errorLog("NSApi", "ns_assert", "", "Exception in calling ns_log_event ", e1.getMessage());
        }
      }else {
        Log.stackTraceLog("NSApi", "ns_assert", null, null, "Exception in ns_assert ", e);
      }
      return 1;
    }
  }

  public int ns_swipe(int pageId, String element, String... coordinates)
  {
    try
    {
      // These gesture calls pass the page id and arguments straight to the RDT object. Unlike
      // ns_click, they neither set the page id nor end the previous page.
      Method swipeMethod = rdtMainClass.getMethod("ns_swipe", new Class[] {int.class, String.class, String[].class});
      swipeMethod.invoke(rdtMainInstance, new Object[] {pageId, element, coordinates});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_swipe", null, null, "Exception in calling ns_swipe ", e);
      return -1;
    }
  }

  public int ns_scroll(int pageId, String angle, String... scroll_distance)
  {
    try
    {
      Method scrollMethod = rdtMainClass.getMethod("ns_scroll", new Class[] {int.class, String.class, String[].class});
      scrollMethod.invoke(rdtMainInstance, new Object[] {pageId, angle, scroll_distance});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_scroll", null, null, "Exception in calling ns_scroll ", e);
      return -1;
    }
  }

  public int ns_switch_to_portrait(int pageId, String orientation, String... durartion)
  {
    try
    {
      Method switchToPortrait = rdtMainClass.getMethod("ns_switch_to_portrait", new Class[] {int.class, String.class, String[].class});
      switchToPortrait.invoke(rdtMainInstance, new Object[] {pageId, orientation, durartion});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_switch_to_portrait", null, null, "Exception in calling ns_switch_to_portrait", e);
      return -1;
    }
  }

  public int ns_switch_to_landscape(int pageId, String orientation, String... durartion)
  {
    try
    {
      Method swipeMethod = rdtMainClass.getMethod("ns_switch_to_landscape", new Class[] {int.class, String.class, String[].class});
      swipeMethod.invoke(rdtMainInstance, new Object[] {pageId, orientation, durartion});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_switch_to_landscape", null, null, "Exception in calling ns_switch_to_landscape", e);
      return -1;
    }
  }

  public int ns_hide_keyboard(int pageId, String strategy, String... keyName)
  {
    try
    {
      Method hideKeyboard = rdtMainClass.getMethod("ns_hide_keyboard", new Class[] {int.class, String.class, String[].class});
      hideKeyboard.invoke(rdtMainInstance, new Object[] {pageId, strategy, keyName});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_hide_keyboard", null, null, "Exception in calling ns_hide_keyboard", e);
      return -1;
    }
  }

  public int ns_navigate_back(int pageId, String element, String... coordinates)
  {
    try
    {
      Method navigateBack = rdtMainClass.getMethod("ns_navigate_back", new Class[] {int.class, String.class, String[].class});
      navigateBack.invoke(rdtMainInstance, new Object[] {pageId, element, coordinates});
      return 0;
    }catch(Exception e) {
      Log.stackTraceLog("NSApi", "ns_navigate_back", null, null, "Exception in calling ns_navigate_back", e);
      return -1;
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////
  //                       Other methods for RDT
  ///////////////////////////////////////////////////////////////////////////////////////////

 private boolean isRDTScript() {
    // True only after ns_init_rdt has loaded the main class, which is when the page-end hooks run.
    return rdtMainClass != null;
  }

  private void rdtEndPageAction()
  {
    int pageEndStatus =0; //0 unless the end page reports -1
    int pageStatus =0;
    Object resp;

    try{
      Method getPageEndData = rdtMainClass.getMethod("getPageInfoForEndPage", new Class[] {int.class});
        // Asks the RDT object for the page's end data as a five-element array: status, load time,
        // partition, auto page detection flag and stop-on-assertion flag.
        resp = getPageEndData.invoke(rdtMainInstance, new Object[] {pageId});
    
        if(resp != null)
        {
          Object[] objArray= (Object[]) resp;
          pageStatus = (Integer) objArray[0];
          double pageLoadTime = (Double) objArray[1];
          String partitionNum = (String) objArray[2];
          boolean isAutoPageDetection = (Boolean) objArray[3]; 
          boolean stopOnFailAssertion = (Boolean) objArray[4]; 

          // The page stats sent are the load time, the partition and a dash joined by '|', for
          // example 2.5|7|-.
          if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "rdtEndPageAction", "", "", "returned values from getPageInfoForEndPage: pageStatus=" +pageStatus+ ", pageLoadTime="+pageLoadTime + ", partitionNum=" + partitionNum +", stopOnFailAssertion=" +stopOnFailAssertion);

          //Calling ns_end_page 
          pageEndStatus = ns_end_page_internal(pageId, pageStatus, pageLoadTime+"|"+partitionNum+"|-").getField2();  

          //With auto page detection and no stop on failed assertion, the session is not aborted.
          if (isAutoPageDetection && (!stopOnFailAssertion) && (pageEndStatus == NS_NEXT_PG_STOP_SESSION))
            pageEndStatus = 0;
                 
          // The flag is set only after a successful end. On any exception pageEndStatus stays 0,
          // so no abort follows.
          rdtEndPageFlag = true;
        }
        else
        {
          Log.errorLog("NSApi", "rdtEndPageAction", null, null, "page table not found for corresponding pageId=" +pageId);
        }
    } catch (Exception e){
      Log.stackTraceLog("NSApi", "rdtEndPageAction", "", "", "Exception:", e);
    }
      
      //abort in case of page failure or assertion failure
      if(pageEndStatus == NS_NEXT_PG_STOP_SESSION) {
        // Only a stop reply aborts, and only for page status 38, 1 or CV_FAIL_CODE. Any other
        // status lets the script go on.
        if(pageStatus == 38 || pageStatus == 1){
          //Aborting session when page failed
          throw new EndSessionError("Aborting session on page failure in CJVM");
        }
        else if (pageStatus == CV_FAIL_CODE){
          //Aborting session on assertion fail
          throw new EndSessionError("Aborting session due to assertion failure and stop session enabled.");
        }
      }
  }

  public int ns_capture(int xdumpTimer) {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_capture", "", "", "method Called for threadId: " + threadId);
    //Building the message.
    ByteBuffer bfMsg = createNsIntMsg(NS_API_RBU_CAPTURE_REQ, xdumpTimer);
    //Writting msg in the buffer.
    writeNVMmsg(bfMsg);

    //Reading from the NVM
    msgBufferSize = readNvmMessage();

    //Checking the message header.
    checkHeaderMsg(msgBufferSize);
    // The capture reply is parsed with nsMsg1Integer, creating it if needed, and returned.
    readMsgStatus = processNVMMsg(msgBufferSize);
    return readMsgStatus;
  }

  public void setLastSessionError(int errorCode) {
    // The code is sent with the next exit-session request, which reads lastSessionError.
    lastSessionError = errorCode;
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "setLastSessionError", "", "", "method Called for threadId: " + threadId + ", errorCode: " + errorCode);
  }

  
  public int getLastSessionError() {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "getLastSessionError", "", "", "method Called for threadId: " + threadId + ", lastSessionError: " + lastSessionError);
    return lastSessionError;
  }

  /**
   * Constants for scripts. The two booleans match the fGetTopicSelected values that the queue and
   * topic choice gives in the tibco init methods, and the ints form a set of codes 0 to 8.
   */
  public interface Macro {
    boolean NS_TIBCO_USE_QUEUE = false;
    boolean NS_TIBCO_USE_TOPIC = true;
    int NS_BOOLEAN = 0;
    int NS_DOUBLE = 1;
    int NS_FLOAT = 2;
    int NS_INTEGER = 3;
    int NS_LONG = 4;
    int NS_SHORT = 5;
    int NS_STRING = 6;
    int NS_BYTE = 7;
    int NS_OBJECT = 8;
  }
}
