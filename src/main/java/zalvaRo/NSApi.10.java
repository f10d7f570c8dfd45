package zalvaRo;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import pac1.Bean.Log;

/**
 * Each instance keeps its own page id, reply size and cached driver, and every request overwrites
 * msgBufferSize, so calls on one instance must not overlap.
 */
public class NSApi implements NsOpcode {

  public ByteBuffer msgBuffer;
  public MessageFactory messageFactory = null;

  int readMsgStatus;
  int msgBufferSize;

  public static int javaNvmDebugLevel = 0;

  private int threadId;

  private Object webDriver;
  
  //========= RDT =========
    
  private int pageId;
  private int pageInstance;
  private boolean rdtEndPageFlag = false;
  
  //Error code for last session error
  private int lastSessionError = 0;
  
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
      ByteBuffer bfmsg = createNsIntMsg(1131, pageId);
      // Stored before the request is sent, so it keeps the new id even when the call fails and
      // returns null.
      this.pageId = pageId; 

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_page", "", "", "Response from NVM for ns_start_page = " + readMsgStatus);
      // Any other reply opcode falls through to null, the same as an exception.
      if (opCode == 2131)
      {
        if (messageFactory.nsMsg2IntString == null)     // create the message object on first use
        {
          messageFactory.nsMsg2IntString = new NsMsg2IntString(2131, 0, "");
        }
        NsNvmMsgDef.NsMsg2_IS resp = messageFactory.nsMsg2IntString.getMessageObject(msgBuffer, msgBufferSize);
        // pageInstance changes only on a 2131 reply.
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
    // The page id sent is always -1; the pageId argument travels as the status.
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
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_page", "", "", "method Called for threadId: " + threadId + " pageId="+pageId+", status="+status+", pageStats="+pageStats);

      //Building the message.
      ByteBuffer bfmsg = createNsIntIntStrMsg(1132, pageId, status, pageStats);

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);
      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_page", "", "", "Response from NVM for ns_end_page = " + readMsgStatus);
      if (opCode == 2132)
      {
        if (messageFactory.nsMsg2Integer == null)     // create the message object on first use
        {
          messageFactory.nsMsg2Integer = new NsMsg2Integer(2131, 0, 0);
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

  ////////////////////////////////////////////////////////////////////////////////////
  //                        NS RDT APIs
  ////////////////////////////////////////////////////////////////////////////////////

  Object rdtMainInstance = null;
  Class<?> rdtMainClass = null;
  public Object ns_init_rdt(Object obj)
  {

    Object mainInstance= null;
    Method rdtMainObject = null;

    try
    {
      Class<?> testConfig =  Class.forName("com.cavisson.rdt.conf.RDTTestConfig");
      // Every other RDT method reflects on this field. Until this call it is null, so getMethod
      // throws and those methods return -1, false or null.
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
      // The message is taken from the exception thrown inside init_rdt_session when there is one.
      // Any failure here, including a class that cannot be loaded, ends the session rather than
      // returning null.
      throw new EndSessionError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());   
    }
  }

  public int ns_launch_app(int pageId, String configurationParams, String... args)
  {
    try
    {
      ns_set_pageId(pageId);

      Method launchApp = rdtMainClass.getMethod("ns_launch_app", new Class[] {int.class, String.class, String[].class});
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
        // rdtEndPageAction ends the page held in the pageId field, so it runs before ns_set_pageId
        // for the new page. It may throw EndSessionError, and then the new action is not run.
        rdtEndPageAction();
      }
   
      ns_set_pageId(pageId);
      // Cleared so the next ns_click or ns_send_keys ends this page first.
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
    // The driver is cached after the first success. A failed attempt leaves it null, so the next
    // call tries again.
    if(webDriver != null)
      return webDriver;
    String hostWithPort = ns_rbu_get_remote_debug_address();
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "hostWithPort: " + hostWithPort);
    if(hostWithPort != null && !hostWithPort.equals("")){
      try {
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "RDT Main Try Block");
        // This local shadows the field, so the rdtMainClass field is not set here. The
        // rdtMainInstance field, however, is replaced with a new instance.
        Class<?> rdtMainClass =  Class.forName("com.cavisson.rdt.RDTMain");

        Method rdtGetBrowserDriverMethod = rdtMainClass.getMethod("ns_get_remote_debug_driver", new Class[] {String.class});
        rdtMainInstance = rdtMainClass.getDeclaredConstructor().newInstance();
        webDriver = rdtGetBrowserDriverMethod.invoke(rdtMainInstance, new Object[] {hostWithPort });
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_browser_driver", "", "", "RDT Main Try Block hostWithPort"+ hostWithPort);
      }
      catch(Exception e)
      {
        Log.stackTraceLog("NSApi", "ns_get_browser_driver", null, null, "ns_get_browser_driver ", e);
      }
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
    bb = createNsStringMsg(1134, "");
    writeNVMmsg(bb);
    int msgSize = readNvmMessage();
    checkHeaderMsg(msgSize);
    readMsgStatus = processNVMMsg(msgSize);
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "readMsgStatus = " + readMsgStatus);
    if (readMsgStatus == 2134)
    {
      try {
        String ResponseString = messageFactory.nsMsg1String.getMessageString(msgBuffer, msgSize);
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "method Called for HostWithPort: " + ResponseString);
        return  ResponseString;
      }catch (Exception e) {
        Log.stackTraceLog("NSApi", "ns_rbu_get_remote_debug_address", "", "", "Exception - ", e);
      }
    }
    // Also reached after the exception above. Any reply other than 2134 yields a string starting
    // "SysErr:" rather than null. Write and read errors are not caught here and reach the caller.
    return "SysErr: returnMsgStatus from processNVMMessage is " + readMsgStatus;
  }

  public boolean ns_wait_for_element(String... element){
    
    try {

    Method waitForElement = rdtMainClass.getMethod("ns_waitfor_element", new Class[] {String[].class});
    // The String[] is wrapped as one element so that invoke passes it as the single varargs
    // parameter instead of spreading it as the argument list.
    Object status = waitForElement.invoke(rdtMainInstance, new Object[]{element});
    boolean result = false;
    // A null or non-Boolean result counts as false.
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
      ByteBuffer bfmsg = createNsStrIntMsg(1133, assertionName, assertionStatus);

      //Writting msg in the buffer.
      writeNVMmsg(bfmsg);

      //Reading from the NVM
      msgBufferSize = readNvmMessage();

      //Checking the message header.
      checkHeaderMsg(msgBufferSize);
      int opCode = processNVMMsg(msgBufferSize);

      if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_assert_status", "", "", "Response from NVM for ns_set_assert_status = " + readMsgStatus);

      if (opCode == 2133)
      {
        if (messageFactory.nsMsg1Integer == null)     // create the message object on first use
        {
          messageFactory.nsMsg1Integer = new NsMsg1Integer(2133, 0);
        }
        NsNvmMsgDef.NsMsg1_Int resp = messageFactory.nsMsg1Integer.getMessageInteger(msgBuffer, msgBufferSize);
        if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_assert_status", "", "", "resp field 1 : " + resp.getField1());
        return resp.getField1();
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("NSApi", "ns_set_assert_status", "", "", "Exception while reading inputoutput ", e);     
    }    
    // 0 is also returned on another reply opcode or an exception, so a 0 result alone does not
    // show that the NVM answered.
    return 0;
  }
  
  public int ns_assert(String assertionName, String... assertCondition){

    try{
      Method nsAssert = rdtMainClass.getMethod("ns_assert", new Class[] {String.class, String[].class});
      // A non-String return makes the cast throw, and the method then returns 1.
      String assertMsg = (String) nsAssert.invoke(rdtMainInstance, new Object[]{assertionName, assertCondition});
      ns_log_event(1, assertMsg);
      return 0;
    }catch(Exception e) {
      //When assert is failure, the exception thrown is of AssertionError. Stacktrace is not logged here. 
      if(e.getCause() instanceof AssertionError){
        Log.errorLog("NSApi", "ns_assert", "", "", e.getCause().getMessage());
        try {
          // A failed assertion is logged with 5, while a passing one is logged with 1 above.
          ns_log_event(5, e.getCause().getMessage());
        }catch(Exception e1) {
          Log.errorLog("NSApi", "ns_assert", "", "Exception in calling ns_log_event ", e1.getMessage());
        }
      }else {
        Log.stackTraceLog("NSApi", "ns_assert", null, null, "Exception in ns_assert ", e);
      }
      // Any failure, assertion or other, returns 1; success returns 0.
      return 1;
    }
  }

  public int ns_swipe(int pageId, String element, String... coordinates)
  {
    try
    {
      // Unlike ns_click, this neither ends the previous page nor sets the page id. An
      // EndSessionError from the call is logged and returned as -1, not rethrown.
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
    // True only after ns_init_rdt has loaded the class.
    return rdtMainClass != null;
  }

  private void rdtEndPageAction()
  {
    int pageEndStatus =0; //0 unless the end page reports -1
    int pageStatus =0;
    Object resp;

    try{
      Method getPageEndData = rdtMainClass.getMethod("getPageInfoForEndPage", new Class[] {int.class});
        resp = getPageEndData.invoke(rdtMainInstance, new Object[] {pageId});
    
        if(resp != null)
        {
          // The reply must be an Object[] holding, in order, an Integer page status, a Double load
          // time, a String partition, a Boolean auto page detection flag and a Boolean
          // stop-on-failed-assertion flag. Any other shape throws a cast error, which the catch
          // below only logs.
          Object[] objArray= (Object[]) resp;
          pageStatus = (Integer) objArray[0];
          double pageLoadTime = (Double) objArray[1];
          String partitionNum = (String) objArray[2];
          boolean isAutoPageDetection = (Boolean) objArray[3]; 
          boolean stopOnFailAssertion = (Boolean) objArray[4]; 

          if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "rdtEndPageAction", "", "", "returned values from getPageInfoForEndPage: pageStatus=" +pageStatus+ ", pageLoadTime="+pageLoadTime + ", partitionNum=" + partitionNum +", stopOnFailAssertion=" +stopOnFailAssertion);

          //Calling ns_end_page 
          pageEndStatus = ns_end_page_internal(pageId, pageStatus, pageLoadTime+"|"+partitionNum+"|-").getField2();  

          //With auto page detection and no stop on failed assertion, the session is not aborted.
          if (isAutoPageDetection && (!stopOnFailAssertion) && (pageEndStatus == -1))
            pageEndStatus = 0;
                 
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
      if(pageEndStatus == -1) {
        if(pageStatus == 38 || pageStatus == 1){
          //Aborting session when page failed
          throw new EndSessionError("Aborting session on page failure in CJVM");
        }
        else if (pageStatus == 33){
          //Aborting session on assertion fail
          throw new EndSessionError("Aborting session due to assertion failure and stop session enabled.");
        }
      }
  }

  public int ns_capture(int xdumpTimer) {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_capture", "", "", "method Called for threadId: " + threadId);
    //Building the message.
    ByteBuffer bfMsg = createNsIntMsg(1135, xdumpTimer);
    //Writting msg in the buffer.
    writeNVMmsg(bfMsg);

    //Reading from the NVM
    msgBufferSize = readNvmMessage();

    //Checking the message header.
    checkHeaderMsg(msgBufferSize);
    readMsgStatus = processNVMMsg(msgBufferSize);
    // Returns the opcode from processNVMMsg rather than a decoded field. Errors from the exchange
    // are not caught here.
    return readMsgStatus;
  }

  public void setLastSessionError(int errorCode) {
    lastSessionError = errorCode;
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "setLastSessionError", "", "", "method Called for threadId: " + threadId + ", errorCode: " + errorCode);
  }

  
  public int getLastSessionError() {
    if(javaNvmDebugLevel > 0) Log.debugLog("NSApi", "getLastSessionError", "", "", "method Called for threadId: " + threadId + ", lastSessionError: " + lastSessionError);
    return lastSessionError;
  }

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
