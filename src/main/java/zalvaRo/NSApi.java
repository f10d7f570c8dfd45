package zalvaRo;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;

import zalvaRo.IBMMQ.IBMMqApiLegacy;

public class NSApi implements NsOpcode {

	  Object rdtMainInstance = null;
	  public static JDBCPoolManager jdbcpoolmanager = null;
	  private final String className = "NSApi";
	  public SocketChannel socketChannel = null;
	  private ByteBuffer msgSizeBuffer;
	  public ByteBuffer msgBuffer;
	  public MessageFactory messageFactory = null;
	  int readMsgStatus;
	  int msgBufferSize;
	  public static int javaNvmDebugLevel = 0;
	  private int threadId;
	  private int nvmId ;
	  private int testIdx;
	  private int numNvm;
	  private int processId;
	  static private int count = 1;
	  private static int guidIdx = 0;
	  private Object object;
	  private Object webDriver;
	  private String rDTDeviceName = "Desktop:Chrome";
	  private String pageName;
	  private double pageLoadTime;
	  private int pageId;
	  private int pageInstance;
	  private int pageStatus;
	  private boolean rdtEndPageFlag = false;
	  
	  NsApiUtils nsApiUtils = null;
	  private JMSConnectionPool jmsPool = null;
	  private IBMMqApiLegacy ibmMqApiLegacy = null;
	  private EncryptDecryptText encryptDecryptPass = null;
	  private int jsProfilingVal = 0;
	  private int lastSessionError = 0;
	  public static JMSDebugTrace jmsDebugTrace;
	  ReadWriteLock lock = new ReentrantReadWriteLock();
	  private byte nsApiFlag = 0;
	  
	  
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
		// The debug level is static, so each construction changes the level for every instance.
		NSApi.javaNvmDebugLevel = debugLevel;
		this.threadId = threadId;
		init();
	}

	/**
	 * This constructor skips init(), which leaves the buffers, messageFactory and nsApiUtils null.
	 * Only the full constructor prepares an instance for NVM calls and random numbers.
	 */
	public NSApi() {}

	private void init() 
	{
		if (javaNvmDebugLevel > 0)
			Log.debugLog(className,  "init", "", "", "method Called for threadId: " + this.threadId);
		// The 4-byte buffer holds a reply size; msgBuffer starts at 1024 bytes.
		msgSizeBuffer = ByteBuffer.allocate(4);
		msgBuffer = ByteBuffer.allocate(1024);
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
     
     ns_set_pageId(pageid);
     // Every NVM call keeps this order: write the request, read the reply into msgBuffer, check
     // its header, then process it. The reply is decoded from the shared msgBuffer using the size
     // just read.
     writeNVMmsg(createNsIntMsg(1003, pageid));
     msgBufferSize = readNvmMessage();
     checkHeaderMsg(msgBufferSize);
     // readMsgStatus is an instance field. The check after the catch reads whatever value it holds
     // at that point.
     readMsgStatus = processNVMMsg(msgBufferSize);
     
	  if (javaNvmDebugLevel > 0) 
	    Log.debugLog(className,  "ns_web_url", "", "", "Response from NVM for ns_web_url = " + readMsgStatus);
   } 
   catch(Exception e)
   {
     Log.stackTraceLog(className, "", "", "", "Exception in inputoutput" , e);
   }
   
   // A 2003 reply carries three ints. Field 1 is the returned instance, field 2 is the page
   // status, and field 3 set to -1 ends the session. Any other reply returns -1.
   if(readMsgStatus == 2003)
   {
     // The decoder is created once and then reused by later calls on this instance.
     if(messageFactory.nsMsg3Integer == null)
       messageFactory.nsMsg3Integer = new NsMsg3Integer(2003 , 0 , 0 , 0);
     
     NsNvmMsgDef.NsMsg3_III nsMsg3_III = messageFactory.nsMsg3Integer.getMessageObject(msgBuffer, msgBufferSize);
     
     int instance = nsMsg3_III.getField1();
     int status = nsMsg3_III.getField2();
     
     // A negative status is stored as page instance 0, so the page instance is never negative.
     if(status >= 0)
       ns_set_pageInstance(status);
     else
       ns_set_pageInstance(0);
     
     // The session is ended before the instance is returned, so the caller still receives the
     // instance of the failed page.
     if(nsMsg3_III.getField3() == -1)
     {
       if (javaNvmDebugLevel > 0) 
         Log.debugLog(className,  "ns_web_url", "", "", "CVFail Occurs. Hence ending the current session. readMsgStatus = " + readMsgStatus);
       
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
	    
	    writeNVMmsg(createNsIntMsg(1076, pageid));
	    msgBufferSize = readNvmMessage();
	    checkHeaderMsg(msgBufferSize);
	    readMsgStatus = processNVMMsg(msgBufferSize);
	    return readMsgStatus ;
  }
	   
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
	 
	 public int getPageStatus() {
	    return pageStatus;
	  }

	  public void setPageStatus(int pageStatus) {
	    this.pageStatus = pageStatus;
	  }
	  
	  
	  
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
		    
		    ns_set_pageId(pageid);
		    writeNVMmsg(createNsIntMsg(1077, pageid));
		    msgBufferSize = readNvmMessage();
		    checkHeaderMsg(msgBufferSize);
		    readMsgStatus = processNVMMsg(msgBufferSize);
		    // The raw reply status becomes the page instance. The page id is returned, not the
		    // status.
		    ns_set_pageInstance(readMsgStatus);
		    return pageid;
	  }
		  
		  
		  public int ns_jrmi_sub_step_end(String methodName, int status) {
		    if (javaNvmDebugLevel > 0) 
		      Log.debugLog(className,  "ns_jrmi_sub_step_end", "", "", "method Called for threadId: " + this.threadId + " arg: " + methodName + "," + status);
		    
		    writeNVMmsg(createNsStrIntMsg(1078, methodName, status));
		    msgBufferSize = readNvmMessage();
		    checkHeaderMsg(msgBufferSize);
		    readMsgStatus = processNVMMsg(msgBufferSize);
		    return readMsgStatus ;
		  }
		  
		  
		public int ns_page_think_time(double pagethinktime)
	  {
		  if (javaNvmDebugLevel > 0) 
			  Log.debugLog(className ,  "ns_page_think_time", "", "", "method Called for threadId: " + threadId);

    // The pending RDT page is ended before think time is reported, and only once per page.
    if (isRDTScript() && !rdtEndPageFlag)
    {
      rdtEndPageAction();
    }

	    writeNVMmsg(createNsDoubleMsg(1004, pagethinktime));
		msgBufferSize = readNvmMessage();
		checkHeaderMsg(msgBufferSize);
		readMsgStatus = processNVMMsg(msgBufferSize);
		return readMsgStatus;
	  }
		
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
    // The RDT end-page step runs before the browser driver is quit, and only if the page has not
    // already been ended.
    if(isRDTScript() && !rdtEndPageFlag)
    {
      rdtEndPageAction();
    }
    
    if(webDriver != null )
    {
      try
      {
        if(javaNvmDebugLevel > 0)Log.debugLog(className ,  "ns_end_session", "", "", "Going to quit browser driver " + threadId);
        // A new RDTMain instance is created by reflection on each call and kept in
        // rdtMainInstance. A failure to quit the driver is logged and does not stop the session
        // from being exited.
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
		// The exit script runs only when NS API flag bit 1 is set and the script package name is
		// non-empty. Either early return of -1 still passes through the finally block, so the exit
		// session request is always sent. The method then returns -1 rather than the exit session
		// reply.
		if(checkNsApiFlagBit((byte) 1))
		{
			 String packageName = getScriptPackageName();
			 if (packageName !=null && !packageName.equals(""))
    		 {
				 // The exit script's own return value is ignored here; only the later exit session
				 // reply is reported.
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
    	// This runs on every path, including after a logged exception and after the early returns
    	// above. The value it stores is what gets returned only when the try block finishes
    	// without returning.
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
    		// For package "abc", this loads class "abc.exit_script". execute(NSApi) is invoked
    		// with a null target, so it must be static.
    		Class<?> exitScriptRef = Class.forName(packageName+".exit_script");
    		 Method scriptMethod = exitScriptRef.getMethod("execute", new Class[] { NSApi.class });
    		 Object scriptObject = null;
    		 // A null or non-Integer return fails this cast and lands in the catch, so any failure
    		 // returns -1. A script that returns -1 itself looks the same.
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
    // The exit request carries lastSessionError as its integer payload.
    writeNVMmsg(createNsIntMsg(1099, lastSessionError));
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
	  if (isRDTScript() && !rdtEndPageFlag)
	  {
		  rdtEndPageAction();
	  }
	  writeNVMmsg(createNsStringMsg(1005, txName));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  readMsgStatus = processNVMMsg(msgBufferSize);
	  // Any non-zero reply from the NVM is reduced to -1.
	  if(readMsgStatus == 0)
	  {
		  return 0;
	  } else
	  {
		  return -1;
	  }
  }
  
  private int ns_output_msg(String msg)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_output_msg", "", "", "method Called for threadId: " + threadId);
    
    writeNVMmsg(createNsStringMsg(1086, msg));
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

	  // Unlike the other callers, this runs the end-page action without checking rdtEndPageFlag.
	  if(isRDTScript()) {
		  rdtEndPageAction();
	  }

	  writeNVMmsg(createNsStrIntMsg(1006, txname, endStatus));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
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
	  writeNVMmsg(createNsStrIntStrMsg(1007, txName, endStatus, newName));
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
      
      // When max < min, 0 is formatted. When max == min, min is formatted without drawing a
      // number. For example, fmt "00%d" with min = max = 7 gives "007".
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
        int randomNum = nsApiUtils.getRandomNumber(min, max);
        return String.format(fmt, randomNum);
      }
    }
    catch(Exception e)
    {
      if (javaNvmDebugLevel > 0)
        Log.debugLog(className, "ns_get_random_number_int", "", "", "execption -" + threadId + ", args :  min = " + min + ", max = , format = " + fmt +"[" + e.getMessage() + "]");    
      // A format that does not fit an int argument returns the format string unchanged.
      return fmt;
    }
	}
  
  /*
   * Returns 0 when max is less than min.
   */
  public int ns_get_random_number_int(int min, int max)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_get_random_number_int", "", "", "method Called for threadId: " + threadId);
    // When max < min, 0 is returned; when max == min, min is returned without drawing a number.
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
      int randomNum = nsApiUtils.getRandomNumber(min, max); 
      return randomNum;
    }
  }

   /*
   * Returns the time of the given transaction as reported by the NVM.
   */
  public int ns_get_transaction_time(String txName)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_get_transaction_time", "", "", "method Called for thraedId: " + threadId);
	  writeNVMmsg(createNsStringMsg(1008, txName));
	  msgBufferSize = readNvmMessage();
	  checkHeaderMsg(msgBufferSize);
	  // The raw reply status is returned as the transaction time, with no mapping to 0 or -1.
	  return readMsgStatus = processNVMMsg(msgBufferSize);
  }

  public int ns_set_tx_status(String txName, int status)
  {
	  if (javaNvmDebugLevel > 0)
		  Log.debugLog(className ,  "ns_set_tx_status", "", "", "method Called for threadId: " + threadId);
	  writeNVMmsg(createNsStrIntMsg(1010, txName, status));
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
    writeNVMmsg(createNsStringMsg(1009, txName));
    msgBufferSize = readNvmMessage();
    checkHeaderMsg(msgBufferSize);
    // The raw reply status is returned unchanged as the transaction status.
    return readMsgStatus = processNVMMsg(msgBufferSize);
  }

  public int ns_save_string(String key, String value)
  {
    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_save_string", "", "", "method Called for threadId: " + threadId);
    writeNVMmsg(createNsStrStrMsg(1015, key, value));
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
				writeNVMmsg(createNsStringMsg(1014, txName));
				// This uses a local size rather than the msgBufferSize field, so the field keeps
				// the size of the previous reply.
				int msgbuffersize = readNvmMessage();
				checkHeaderMsg(msgbuffersize);
				readMsgStatus = processNVMMsg(msgbuffersize);

				if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_eval_string", "", "", "readMsgStatus = "+ readMsgStatus);
				// Only a 2014 reply carries a string. Any other reply, or a decode failure,
				// returns a "SysErr: ..." text instead of null, which a caller cannot tell apart
				// from a value with that text.
				if(readMsgStatus == 2014)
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
				return "SysErr: returnMsgStatus from processNVMMessage is " + readMsgStatus;
			}	
				
	
	/*
	   * Sends the given RBU stats string to the NVM.
	   */  
	  public void ns_send_rbu_stats(String stats)
	  {
	    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_send_rbu_stats", "", "", "method Called for threadId: " + threadId);
	    
	    writeNVMmsg(createNsStringMsg(1081, stats));
	    msgBufferSize = readNvmMessage();
	    checkHeaderMsg(msgBufferSize);
	    readMsgStatus = processNVMMsg(msgBufferSize);
	    // The reply status is only logged; the caller gets nothing back.
	    if(javaNvmDebugLevel > 0) Log.debugLog(className ,  "ns_send_rbu_stats", "", "", "The response of NS_API_SEND_RBU_STATS_REQ - " + readMsgStatus);
	  }

	  /* ns_get_int_val */
	  public int ns_get_int_val(String key)
	  {
		  if (javaNvmDebugLevel > 0)
			  Log.debugLog(className ,  "ns_get_int_val", "", "", "method Called for threadId: " + threadId);
		  writeNVMmsg(createNsStringMsg(1029, key));
		  msgBufferSize = readNvmMessage();
		  checkHeaderMsg(msgBufferSize);
		  // The reply status itself is the stored integer value.
		  return readMsgStatus = processNVMMsg(msgBufferSize);
	  }

	  /* ns_set_int_val */
	  public int ns_set_int_val(String key, int value)
	  {
		  if (javaNvmDebugLevel > 0)
			  Log.debugLog(className ,  "ns_set_int_val", "", "", "method Called for threadId: " + threadId);
		  writeNVMmsg(createNsStrIntMsg(1030, key, value));
		  msgBufferSize = readNvmMessage();
		  checkHeaderMsg(msgBufferSize);
		  // The raw reply status is returned, not mapped to 0 or -1.
		  return readMsgStatus = processNVMMsg(msgBufferSize);
	  }
}
