package zalvaRo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import pac1.Bean.Log;

/**
 * Dispatches a reply from NS by its opcode. processNVMMsg changes msgBuffer's byte order and
 * position and can replace objects in messageFactory, all without locking, so one instance should
 * handle one reply at a time.
 */
public class NSApi implements NsOpcode {

  // Thread id, used in the log messages
  private int threadId;

  /**
   * Only read in this method, in the error log of the 2099 case.
   */
  int readMsgStatus;

  /**
   * Shared by all instances because it is static. Any value above 0 turns on the per-opcode debug
   * logs; at 0 the log strings are never built, since each concatenation sits inside the check.
   */
  public static int javaNvmDebugLevel = 0;

  //Instance of Message Factory used to encapsulate all the formation and manipulation of the messages
  public MessageFactory messageFactory = null;

  // Buffer holding the message received from NS
  public ByteBuffer msgBuffer = null;

  // Processes the reply held in msgBuffer; returns the reply value, or the opcode where the caller reads the reply itself
  public int processNVMMsg(int received) {
    // Stays -1 only for opcodes 2011, 2050 and 2073, which break without assigning; every other
    // case assigns a value or throws. The 2129 and 2135 cases also pass this -1 on to
    // createNsIntMsg.
    int nsReplyValue = -1;
    // The byte order is set on msgBuffer itself and stays little-endian after this method returns,
    // so every later read of this buffer by the parsers or the caller uses it too. msgBuffer and
    // messageFactory must both be set before the first call. The buffer must also hold at least 4
    // bytes from index 0, or getInt(0) throws IndexOutOfBoundsException.
    msgBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The opcode is the first 4 bytes of the message. For example, bytes E8 03 00 00 read
    // little-endian as 0x000003E8 = 1000, the start-user reply. Read big-endian, the same bytes
    // give a negative int that no case matches.
    int Lopcode = msgBuffer.getInt(0);
    // getInt(0) is an absolute read and leaves the position where it was. rewind puts the position
    // back to 0 and drops any mark. Each parser below, and the caller in the pass-through cases,
    // then reads the message from its first byte, opcode included.
    msgBuffer.rewind();
    if (javaNvmDebugLevel > 0)
      Log.debugLog("NSApi", "processNVMMsg", "", "", "lopcode = " + Lopcode);

    // Opcodes are dispatched to a messageFactory object, and many share one (nsMsg1Integer,
    // nsMsg1String, nsMsg2String and others). Whatever that object returns, from updateHeader or
    // getMessage, becomes the reply value.
    switch(Lopcode) {
      case 1000:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_START_USER_REP for threadId: " + threadId);
        // A new NsMsgStartUser replaces any earlier one in messageFactory on every start-user
        // reply, so that object carries nothing over from a previous reply.
        messageFactory.nsMsgStartUser = new NsMsgStartUser();
        // received is handed unchanged to each parser. This method never checks it against the
        // buffer's limit or contents.
        nsReplyValue = messageFactory.nsMsgStartUser.updateHeader(msgBuffer, received);
        break;

      case 1055:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_INCREASE_THREAD_POOL_REQ for threadId: " + threadId);
        // Returning the opcode itself, as here and in the other pass-through cases, leaves
        // msgBuffer unread, little-endian and at position 0 for the caller to parse.
        nsReplyValue = Lopcode;
        break;

      case 1097:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_STOP_USER_REQ for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 1098:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_EXIT_TEST_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2001:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_BIND_NVM_REQ for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2003:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_WEB_URL_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2004:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PAGE_TT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Double.updateHeader(msgBuffer, received);
        break;

      case 2005:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_START_TRANSACTION_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2006:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_TRANSACTION_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case 2007:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_TRANSACTION_AS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringIntString.updateHeader(msgBuffer, received);
        break;

      case 2008:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_TX_TIME_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2009:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_TX_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2010:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_TX_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      // These three opcodes are accepted but neither parsed nor logged, so the method returns the
      // initial -1 for them.
      case 2011:
      case 2050:
      case 2073:
        break;

      case 2012:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SAVE_STRING_FLAG_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case 2013:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EVAL_STRING_FLAG_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2014:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EVAL_STRING_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2015:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SAVE_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case 2016:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_LOG_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case 2018:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_DEFINE_SYNCPOINT_REP for threadId: " + threadId);
        // This reply is not parsed, and 0 is returned whatever the message holds. The 2057, 2059,
        // 2063 and 2066 cases do the same.
        nsReplyValue = 0;
        break;

      case 2019:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_PAGE_STATUS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2020:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_CLEANUP_COOKIES_REP for threadId: " + threadId);
        // Only this case and 2062, 2129 and 2135 act when their messageFactory field is null.
        // Every other case calls its field directly, so that field must already be set or the call
        // throws NullPointerException. Here nsStringMsgReq(2020, "") is called while nsMsg1String
        // is null, ahead of updateHeader on that field.
        if(messageFactory.nsMsg1String == null) messageFactory.nsStringMsgReq(2020, "");
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2026:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2027:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_EVAL_COMPRESS_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2028:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2029:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_INT_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2030:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_INT_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case 2033:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_COOKIE_VAL_EX_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2034:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIE_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case 2035:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIE_VAL_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg4String.getMessage(msgBuffer, received);
        break;

      case 2036:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_AUTO_COOKIE_MODE_REQ for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2037:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_REMOVE_COOKIE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2038:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_MSG_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2039:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_HDR_MSG_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2041:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_HDR_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2042:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2043:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_VALIDATE_RESPONSE_CHECKSUM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case 2044:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_REDIRECT_URL_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2045:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_NJVM_API_WEB_WEBSOCKET_CHECK_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case 2046:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2047:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADD_COOKIE_VAL_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg4String.getMessage(msgBuffer, received);
        break;

      case 2048:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADD_COOKIES_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2049:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_ADVANCE_PARAM_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2051:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_IDX_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2052:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_LEN_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2053:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_PARAMARR_RANDOM_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2054:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_CHECK_REPLY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3Integer.getMessage(msgBuffer, received);
        break;

      case 2057:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_UA_STRING_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case 2058:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_COOKIES_DISALLOWED_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2059:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_COOKIES_DISALLOWED_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case 2060:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_USER_IP_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2061:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_USER_DATA_POINT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nSMsg2StringDouble.getMessage(msgBuffer, received);
        break;

      case 2062:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_IS_RAMPDOWN_USER_REP for threadId: " + threadId);
        if(messageFactory.nsMsg1Integer == null)
        {
          // createNsIntMsg runs only while nsMsg1Integer is null, as in the 2129 and 2135 cases,
          // so an existing nsMsg1Integer is kept rather than replaced. The reply itself is read by
          // updateHeader below.
          createNsIntMsg(2062, -1);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2063:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_EMBD_OBJECTS_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case 2064:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SETUP_SAVE_URL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3IntIntString.getMessage(msgBuffer, received);
        break;

      case 2065:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_FORCE_SERVER_MAPPING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case 2066:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_KA_TIME_REP for threadId: " + threadId);
        nsReplyValue = 0;
        break;

      case 2067:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_KA_TIME_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2068:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_GET_ALL_COOKIES_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2070:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_SET_FORM_BODY_EX_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2071:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2072:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_READ_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2074:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2075:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_DOUBLE_VAL_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nSMsg2StringDouble.getMessage(msgBuffer, received);
        break;

      case 2076:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SET_FILE_PATH_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2077:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_JRMI_SET_START_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2078:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_JRMI_SET_END_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2StringInteger.updateHeader(msgBuffer, received);
        break;

      case 2079:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_START_TIMER_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2080:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_STOP_TIMER_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2081:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_SEND_RBU_STATS_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2082:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_CURRENT_PARTITION_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2083:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_HOST_ID_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2084:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_NS_DB_REPLAY_QUERY_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2085:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EXECUTE_QUERY_END_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2086:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_OUTPUT_MSG_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2087:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_GET_RBU_SETTINGS_MSG_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      // The debug line here also prints messageFactory, nsMsg1Integer, msgBuffer and received.
      // String concatenation prints a null field as "null", so turning debugging on adds no
      // exception of its own.
      case 2088:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_ADD_HEADER_REP for threadId: " + threadId + " messageFactory" + messageFactory + " nsMsg1Integer " + messageFactory.nsMsg1Integer + " msgBuffer " + msgBuffer + " msgSize " + received);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case 2089:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_ADD_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringStringInt.getMessage(msgBuffer, received);
        break;

      case 2090:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2091:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called int NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2092:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_LOG_EVENT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2IntString.getMessage(msgBuffer, received);
        break;

      case 2093:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_MACHINE_TYPE_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2094:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_SEND_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2095:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2096:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2099:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_END_SESSION_REP for threadId: " + threadId);
        // This case never returns a value. A status of 0 from nsMsg1Integer ends in
        // EndSessionError and anything else in TerminateThreadError, which is why no break
        // follows. Callers see the outcome only as one of these two throwables.
        if(messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received) == 0) {
          // unSetNsApiFlag is called with 0x1 before the throw, because nothing after the throw
          // runs.
          unSetNsApiFlag((byte)0x1);
          throw new EndSessionError("ns_exit_session called");
        }
        else
        {
          // readMsgStatus is not set in this method, so the log shows whatever value it held when
          // this reply arrived. This line logs at error level whatever javaNvmDebugLevel is.
          Log.errorLog("NSApi", "ns_exit_session", "", "", "NVM not able to perform ns_exit_session with readMsgStatus = " + readMsgStatus);
          throw new TerminateThreadError("NVM not able to perform ns_exit_session");
        }

      case 2100:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SOCKJS_CLOSE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2101:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_SAVE_VALUE_FROM_FILE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case 2102:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_BINARY_VAL_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2104:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_URL_GET_RESP_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2105:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2106:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_REPLAY_PAGE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2107:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_UA_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2108:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2109:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2110:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_GET_REFERER_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2111:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SET_REFERER_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2112:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_START_TRANSACTION_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2113:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2114:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2115:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SET_SSL_SETTINGS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg2String.updateHeader(msgBuffer, received);
        break;

      case 2116:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_UNSET_SSL_SETTINGS_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1String.updateHeader(msgBuffer, received);
        break;

      case 2117:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_GET_LINK_HDR_VALUE_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2118:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_GET_REDIRECT_URL_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2119:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2120:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_GET_PARAM_VAL_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2122:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_SAVE_SEARCH_STRING_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg5Int4String.updateHeader(msgBuffer, received);
        break;

      case 2123:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_SAVE_DATA_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg3StringIntString.updateHeader(msgBuffer, received);
        break;

      case 2124:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_NS_REPLACE_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2125:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_XML_REPLACE_REP for threadId: " + threadId);
        nsReplyValue = Lopcode;
        break;

      case 2126:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2127:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_NJVM_API_END_TRANSACTION_AS_EX_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2129:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_RBU_TAB_ACTION_REP for threadId: " + threadId);
        if(messageFactory.nsMsg1Integer == null)
        {
          // nsReplyValue is still -1 at this point, so this call gets the same second argument as
          // the explicit -1 in the 2062 case, with the opcode taken from the message.
          createNsIntMsg(Lopcode, nsReplyValue);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2130:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_URL_GET_BODY_SIZE_REP for threadId: " + threadId);
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2135:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for  NS_API_RBU_CAPTURE_REP for threadId: " + threadId);
        if(messageFactory.nsMsg1Integer == null)
        {
          createNsIntMsg(Lopcode, nsReplyValue);
        }
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      case 2999:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "method Called for NS_API_EXIT_SESSION_REP for threadId: " + threadId);
        // Unlike 2099, this reply returns the nsMsg1Integer result to the caller instead of
        // throwing.
        nsReplyValue = messageFactory.nsMsg1Integer.updateHeader(msgBuffer, received);
        break;

      // An unlisted opcode is returned unchanged, so the caller cannot tell it apart from the
      // pass-through cases above. It is logged only when debugging is on.
      default:
        if(javaNvmDebugLevel > 0)
          Log.debugLog("NSApi", "processNVMMsg", "", "", "default case called for processNVMMessage " + threadId + " response opcode = " + Lopcode);
        nsReplyValue = Lopcode;
        break;
    }
    return nsReplyValue;
  }
}
