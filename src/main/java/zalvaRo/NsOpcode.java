/*
 * Integer opcodes for the msg_opcode field and the layout of a fixed 20-byte message header
 * exchanged between the Java side and a C peer. Requests take values from 1000 upward, and most
 * have a reply at the request plus 1000, so a reply can be paired with its request by that offset.
 * Values are not declared in ascending order and some are left unassigned, so the next free value
 * must be found by searching the whole list. The header offsets near the end place the opcode and
 * four future int slots ahead of the body. The last constants are signed return codes and small
 * flag values.
 */
package zalvaRo;

/**
 * Holds only constants, which an interface makes implicitly public, static and final, so a class
 * can implement it and use the names unqualified. Each value is a compile-time constant inlined
 * into the classes that read it, so changing a number needs those classes recompiled.
 */
public interface NsOpcode {

// These opcodes are used by msg_opcode in Netstorm proto-common header file.

  //This opcode is used by Java to start new session
  public static final int NS_START_USER_REQ = 1000;
  /**
   * The reply sits at the request plus 1000, here 1000 and 2000; most pairs below keep that
   * offset, so a new pair should follow it so its reply can be found by arithmetic.
   */
  public static final int NS_START_USER_REP = 2000;

  //This opcode is used by java to get nvm binding from C
  public static final int NS_BIND_NVM_REQ = 1001;
  /**
   * Same offset, 1001 to 2001; the next pair jumps to 1003 because 1002 is not assigned anywhere
   * in this interface.
   */
  public static final int NS_BIND_NVM_REP = 2001;

  public static final int NS_API_WEB_URL_REQ = 1003;
  public static final int NS_API_WEB_URL_REP = 2003;

  public static final int NS_API_PAGE_TT_REQ = 1004;
  public static final int NS_API_PAGE_TT_REP = 2004;

  public static final int NS_API_START_TX_REQ = 1005;
  public static final int NS_API_START_TX_REP = 2005;

  public static final int NS_API_END_TX_REQ = 1006;
  public static final int NS_API_END_TX_REP = 2006;

  public static final int NS_API_END_TX_AS_REQ = 1007;
  public static final int NS_API_END_TX_AS_REP = 2007;

  public static final int NS_API_GET_TX_TIME_REQ = 1008;
  public static final int NS_API_GET_TX_TIME_REP = 2008;

  public static final int NS_API_SET_TX_STATUS_REQ = 1010;
  public static final int NS_API_SET_TX_STATUS_REP = 2010;

  /**
   * Declared after the setter at 1010 although its value is 1009; declaration order has no effect,
   * since opcodes are matched only by number.
   */
  public static final int NS_API_GET_TX_STATUS_REQ = 1009;
  public static final int NS_API_GET_TX_STATUS_REP = 2009;

  public static final int NS_API_SYNC_POINT_REQ = 1011;
  public static final int NS_API_SYNC_POINT_REP = 2011;

//Opcode for save string flag
  public static final int NS_API_SAVE_STRING_FLAG_REQ = 1012;
  public static final int NS_API_SAVE_STRING_FLAG_REP = 2012;

//Opcode for evaluate string flag
  public static final int NS_API_EVAL_STRING_FLAG_REQ = 1013;
  public static final int NS_API_EVAL_STRING_FLAG_REP = 2013;

  /**
   * This plain eval pair at 1014 sits between the flag variant at 1013 and the save variant at
   * 1015, so the three string operations take adjacent slots.
   */
  public static final int NS_API_EVAL_STRING_REQ =  1014;
  public static final int NS_API_EVAL_STRING_REP = 2014;

//Opcode for eval_save_string
  public static final int NS_API_SAVE_STRING_REQ = 1015;
  public static final int NS_API_SAVE_STRING_REP = 2015;

//Opcode for log string
  public static final int NS_API_LOG_STRING_REQ  = 1016;
  public static final int NS_API_LOG_STRING_REP = 2016;

// Opcode for logging End Session
  public static final int NS_API_END_SESSION_REQ = 1099;
  /**
   * 1099 is taken here, so the stop-user and exit-test entries declared further down use 1097 and
   * 1098, and the exit-session pair uses 1999 and 2999 instead.
   */
  public static final int NS_API_END_SESSION_REP = 2099;

// Opcode for Define Sync point
  public static final int NS_API_DEFINE_SYNCPOINT_REQ = 1018;
  public static final int NS_API_DEFINE_SYNCPOINT_REP = 2018;

// Opcode for Get Page Status
  public static final int NS_API_GET_PAGE_STATUS_REQ = 1019;
  public static final int NS_API_GET_PAGE_STATUS_REP = 2019;

// Opcode for clean up cookies on NJVM side
  public static final int NS_NJVM_API_CLEANUP_COOKIES_REQ = 1020;
  public static final int NS_NJVM_API_CLEANUP_COOKIES_REP = 2020;

// Opcode for Set Page Status
  public static final int NS_API_SET_PAGE_STATUS_REQ = 1021;

// For NS WS SECURITY
  public static final int NS_NJVM_API_SOAP_WS_SECURITY_REQ = 1022;
  /**
   * Keeps the plus-1000 reply at 2022, unlike the page-status setter just above at 1021, which has
   * no reply constant; 1023 to 1025 are not used as opcodes.
   */
  public static final int NS_NJVM_API_SOAP_WS_SECURITY_REP = 2022;

// Opcodes for get/set of int values
  public static final int NS_API_GET_INT_VAL_REQ = 1029;
  public static final int NS_API_GET_INT_VAL_REP = 2029;

  public static final int NS_API_SET_INT_VAL_REQ = 1030;
  /**
   * The int getter and setter take 1029 and 1030, and the double pair further down repeats that
   * order at 1074 and 1075.
   */
  public static final int NS_API_SET_INT_VAL_REP = 2030;


  /**
   * 1055 comes right before 1056, which has no request; the reply slot 2056 is used by the error
   * code declared below.
   */
  public static final int NS_NJVM_INCREASE_THREAD_POOL_REQ = 1055;
  public static final int NS_NJVM_INCREASE_THREAD_POOL_REP = 2055;

  public static final int NS_NJVM_STOP_USER_REQ = 1097;
  public static final int NS_NJVM_STOP_USER_REP = 2097;

  /**
   * Only a request exists for 1098; no 2098 constant is declared, so nothing here can be matched
   * as its reply.
   */
  public static final int NS_NJVM_EXIT_TEST_REQ = 1098;

  /**
   * The cookie opcodes run from 1033 to 1036 here, and 1037 between them is the remove-cookie pair
   * declared near the end; 1031 and 1032 are unassigned.
   */
  public static final int NS_API_GET_COOKIE_VAL_EX_REQ = 1033;
  public static final int NS_API_GET_COOKIE_VAL_EX_REP = 2033;

  public static final int NS_API_SET_COOKIE_VAL_REQ = 1034;
  public static final int NS_API_SET_COOKIE_VAL_REP = 2034;

  public static final int NS_API_SET_COOKIE_VAL_EX_REQ = 1035;
  public static final int NS_API_SET_COOKIE_VAL_EX_REP = 2035;

  public static final int NS_API_GET_AUTO_COOKIE_MODE_REQ = 1036;
  public static final int NS_API_GET_AUTO_COOKIE_MODE_REP = 2036;

  /**
   * 1038 to 1040 cover body, header and response; the matching size requests continue at 1041 and
   * 1042 after the exit-session pair, and the response size is at 1104.
   */
  public static final int NS_API_URL_GET_BODY_MSG_REQ = 1038;
  public static final int NS_API_URL_GET_BODY_MSG_REP = 2038;

  public static final int NS_API_URL_GET_HDR_MSG_REQ = 1039;
  public static final int NS_API_URL_GET_HDR_MSG_REP = 2039;

  public static final int NS_API_URL_GET_RESP_MSG_REQ = 1040;
  public static final int NS_API_URL_GET_RESP_MSG_REP = 2040;

  /**
   * 1999 is the highest request value and its reply 2999 still follows the plus-1000 rule; it lies
   * far above the densely used range that ends at 1135.
   */
  public static final int NS_API_EXIT_SESSION_REQ = 1999;
  public static final int NS_API_EXIT_SESSION_REP = 2999;

  public static final int NS_API_URL_GET_HDR_SIZE_REQ = 1041;
  public static final int NS_API_URL_GET_HDR_SIZE_REP = 2041;

  public static final int NS_API_URL_GET_BODY_SIZE_REQ = 1042;
  public static final int NS_API_URL_GET_BODY_SIZE_REP = 2042;

  public static final int NS_API_VALIDATE_RESPONSE_CHECKSUM_REQ = 1043;
  public static final int NS_API_VALIDATE_RESPONSE_CHECKSUM_REP = 2043;

  public static final int NS_API_GET_REDIRECT_URL_REQ = 1044;
  public static final int NS_API_GET_REDIRECT_URL_REP = 2044;

  /**
   * WebSocket operations are spread out: this check is 1045, read is 1072, and send, close and
   * search take 1094 to 1096.
   */
  public static final int NS_NJVM_API_WEB_WEBSOCKET_CHECK_REQ  = 1045;
  public static final int NS_NJVM_API_WEB_WEBSOCKET_CHECK_REP = 2045;

  public static final int NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REQ = 1046;
  public static final int NS_NJVM_API_ENABLE_SOAP_WS_SECURITY_REP = 2046;


  public static final int NS_API_ADD_COOKIE_VAL_EX_REQ = 1047;
  public static final int NS_API_ADD_COOKIE_VAL_EX_REP = 2047;

  public static final int NS_API_ADD_COOKIES_REQ = 1048;
  public static final int NS_API_ADD_COOKIES_REP = 2048;

  public static final int NS_API_ADVANCE_PARAM_REQ = 1049;
  public static final int NS_API_ADVANCE_PARAM_REP = 2049;

  public static final int NS_API_PARAM_SPRINTF_EX_REQ = 1050;
  public static final int NS_API_PARAM_SPRINTF_EX_REP = 2050;

  public static final int NS_API_PARAMARR_IDX_REQ = 1051;
  public static final int NS_API_PARAMARR_IDX_REP = 2051;

  public static final int NS_API_PARAMARR_LEN_REQ = 1052;
  public static final int NS_API_PARAMARR_LEN_REP = 2052;

  public static final int NS_API_PARAMARR_RANDOM_REQ = 1053;
  public static final int NS_API_PARAMARR_RANDOM_REP = 2053;

  public static final int NS_API_CHECK_REPLY_SIZE_REQ = 1054;
  public static final int NS_API_CHECK_REPLY_SIZE_REP = 2054;

// there is problem to make connection with the server
  public static final int NS_NJVM_ERROR_MSG_FROM_NJVM = 2056;

  /**
   * The error code just above is 2056 with no 1056 request, filling the reply slot between 2055
   * and 2057; a new request at 1056 would have its reply clash with it.
   */
  public static final int NS_API_SET_UA_STRING_REQ = 1057;
  public static final int NS_API_SET_UA_STRING_REP = 2057;

  public static final int NS_API_GET_COOKIES_DISALLOWED_REQ = 1058;
  public static final int NS_API_GET_COOKIES_DISALLOWED_REP = 2058;

  public static final int NS_API_SET_COOKIES_DISALLOWED_REQ = 1059;
  public static final int NS_API_SET_COOKIES_DISALLOWED_REP = 2059;

  public static final int NS_API_GET_USER_IP_REQ = 1060;
  public static final int NS_API_GET_USER_IP_REP = 2060;

  public static final int NS_API_USER_DATA_POINT_REQ = 1061;
  public static final int NS_API_USER_DATA_POINT_REP = 2061;

  public static final int NS_API_IS_RAMPDOWN_USER_REQ = 1062;
  public static final int NS_API_IS_RAMPDOWN_USER_REP = 2062;

  public static final int NS_API_SET_EMBD_OBJECTS_REQ = 1063;
  public static final int NS_API_SET_EMBD_OBJECTS_REP = 2063;

  public static final int NS_API_SETUP_SAVE_URL_REQ = 1064;
  public static final int NS_API_SETUP_SAVE_URL_REP = 2064;

  public static final int NS_API_FORCE_SERVER_MAPPING_REQ = 1065;
  public static final int NS_API_FORCE_SERVER_MAPPING_REP = 2065;

  /**
   * Here the setter takes the lower value, 1066, and the getter 1067, the reverse of the int and
   * double pairs.
   */
  public static final int NS_API_SET_KA_TIME_REQ = 1066;
  public static final int NS_API_SET_KA_TIME_REP = 2066;

  public static final int NS_API_GET_KA_TIME_REQ = 1067;
  public static final int NS_API_GET_KA_TIME_REP = 2067;

  public static final int NS_API_GET_ALL_COOKIES_REQ = 1068;
  public static final int NS_API_GET_ALL_COOKIES_REP = 2068;

  public static final int NS_API_CLICK_API_REQ = 1069;
  public static final int NS_API_CLICK_API_REP = 2069;

  public static final int NS_API_SET_FORM_BODY_EX_REQ = 1070;
  public static final int NS_API_SET_FORM_BODY_EX_REP = 2070;

  public static final int NS_API_TRACE_LOG_CURRENT_SESS_REQ = 1071;
  public static final int NS_API_TRACE_LOG_CURRENT_SESS_REP = 2071;

  public static final int NS_NJVM_API_WEB_WEBSOCKET_READ_REQ = 1072;
  public static final int NS_NJVM_API_WEB_WEBSOCKET_READ_REP = 2072;

  public static final int NS_API_SET_FORM_BODY_REQ = 1073;
  public static final int NS_API_SET_FORM_BODY_REP = 2073;

  public static final int NS_API_GET_DOUBLE_VAL_REQ = 1074;
  public static final int NS_API_GET_DOUBLE_VAL_REP = 2074;

  public static final int NS_API_SET_DOUBLE_VAL_REQ = 1075;
  public static final int NS_API_SET_DOUBLE_VAL_REP = 2075;

  public static final int NS_API_SET_FILE_PATH_REQ = 1076;
  public static final int NS_API_SET_FILE_PATH_REP = 2076;

  public static final int NS_API_JRMI_SET_START_REQ = 1077;
  public static final int NS_API_JRMI_SET_START_REP = 2077;

  public static final int NS_API_JRMI_SET_END_REQ = 1078;
  public static final int NS_API_JRMI_SET_END_REP = 2078;

  public static final int NS_API_START_TIMER_REQ = 1079;
  public static final int NS_API_START_TIMER_REP = 2079;

  public static final int NS_API_STOP_TIMER_REQ = 1080;
  public static final int NS_API_STOP_TIMER_REP = 2080;

  public static final int NS_API_SEND_RBU_STATS_REQ = 1081;
  public static final int NS_API_SEND_RBU_STATS_REP = 2081;

  public static final int NS_API_GET_CURRENT_PARTITION_REQ  =1082;
  public static final int NS_API_GET_CURRENT_PARTITION_REP = 2082;

  public static final int NS_API_GET_HOST_ID_REQ = 1083;
  public static final int NS_API_GET_HOST_ID_REP = 2083;

  public static final int NS_API_NS_DB_REPLAY_QUERY_REQ = 1084;
  public static final int NS_API_NS_DB_REPLAY_QUERY_REP = 2084;

  public static final int NS_API_EXECUTE_QUERY_END_REQ = 1085;
  public static final int NS_API_EXECUTE_QUERY_END_REP = 2085;

  public static final int NS_API_OUTPUT_MSG_REQ = 1086;
  public static final int NS_API_OUTPUT_MSG_REP = 2086;

  public static final int NS_API_GET_RBU_SETTINGS_MSG_REQ = 1087;
  public static final int NS_API_GET_RBU_SETTINGS_MSG_REP =  2087;

  public static final int NS_NJVM_API_WEB_ADD_HEADER_REQ = 1088;
  public static final int NS_NJVM_API_WEB_ADD_HEADER_REP = 2088;
//For auto header management
  public static final int NS_NJVM_API_WEB_ADD_AUTO_HEADER_REQ = 1089;
  public static final int NS_NJVM_API_WEB_ADD_AUTO_HEADER_REP = 2089;

  public static final int NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REQ = 1090;
  public static final int NS_NJVM_API_WEB_REMOVE_AUTO_HEADER_REP = 2090;

  public static final int NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REQ = 1091;
  public static final int NS_NJVM_API_WEB_CLEANUP_AUTO_HEADER_REP = 2091;
//For event logging
  public static final int NS_NJVM_API_LOG_EVENT_REQ = 1092;
  public static final int NS_NJVM_API_LOG_EVENT_REP = 2092;
//For machine type NVO or NJVM
  public static final int NS_NJVM_API_GET_MACHINE_TYPE_REQ  = 1093;
  public static final int NS_NJVM_API_GET_MACHINE_TYPE_REP = 2093;

  public static final int NS_NJVM_API_WEB_WEBSOCKET_SEND_REQ = 1094;
  public static final int NS_NJVM_API_WEB_WEBSOCKET_SEND_REP = 2094;

  public static final int NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REQ = 1095;
  public static final int NS_NJVM_API_WEB_WEBSOCKET_CLOSE_REP = 2095;

  public static final int NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REQ = 1096;
  public static final int NS_NJVM_API_WEB_WEBSOCKET_SEARCH_REP = 2096;

  /**
   * 1100 comes straight after the end-session pair at 1099, making it the first request above that
   * value.
   */
  public static final int NS_NJVM_API_SOCKJS_CLOSE_REQ = 1100;
  public static final int NS_NJVM_API_SOCKJS_CLOSE_REP = 2100;

  /**
   * Same values, 1070 and 2070, as the NS_API_SET_FORM_BODY_EX pair above, so the two names
   * compare equal and a single switch cannot list both as case labels.
   */
  public static final int NS_NJVM_API_SET_FORM_BODY_EX_REQ = 1070;
  public static final int NS_NJVM_API_SET_FORM_BODY_EX_REP = 2070;

  public static final int NS_SAVE_VALUE_FROM_FILE_REQ  = 1101;
  public static final int NS_SAVE_VALUE_FROM_FILE_REP = 2101; 

  public static final int NS_NJVM_API_SAVE_BINARY_VAL_REQ = 1102;
  public static final int NS_NJVM_API_SAVE_BINARY_VAL_REP = 2102;

  public static final int NS_NJVM_API_TRACE_CURRENT_SESS_REQ = 1103;
  public static final int NS_NJVM_API_TRACE_CURRENT_SESS_REP = 2103;

  public static final int NS_NJVM_API_URL_GET_RESP_SIZE_REQ = 1104;
  public static final int NS_NJVM_API_URL_GET_RESP_SIZE_REP = 2104;

  public static final int NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REQ = 1105;
  public static final int NS_NJVM_API_UPDATE_USER_FLOW_COUNT_REP = 2105;

  public static final int NS_NJVM_API_GET_REPLAY_PAGE_REQ = 1106;
  public static final int NS_NJVM_API_GET_REPLAY_PAGE_REP  = 2106;

  public static final int NS_NJVM_API_GET_UA_STRING_REQ = 1107;
  public static final int NS_NJVM_API_GET_UA_STRING_REP  = 2107;

  public static final int NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REQ = 1108;
  public static final int NS_NJVM_API_GET_SCHEDULE_PHASE_NAME_REP = 2108;

  public static final int NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REQ = 1109;
  public static final int NS_NJVM_API_GET_SCHEDULE_PHASE_TYPE_REP = 2109;

  public static final int NS_NJVM_API_GET_REFERER_REQ = 1110;
  public static final int NS_NJVM_API_GET_REFERER_REP = 2110;

  public static final int NS_NJVM_API_SET_REFERER_REQ = 1111;
  public static final int NS_NJVM_API_SET_REFERER_REP = 2111;

  public static final int NS_NJVM_API_START_TRANSACTION_EX_REQ = 1112;
  public static final int NS_NJVM_API_START_TRANSACTION_EX_REP = 2112;

  public static final int NS_NJVM_API_END_TRANSACTION_EX_REQ = 1113;
  public static final int NS_NJVM_API_END_TRANSACTION_EX_REP = 2113;

  public static final int NS_NJVM_API_END_TRANSACTION_AS_EX_REQ = 1114;
  public static final int NS_NJVM_API_END_TRANSACTION_AS_EX_REP = 2114;

  public static final int NS_NJVM_API_SET_SSL_SETTINGS_REQ = 1115;
  public static final int NS_NJVM_API_SET_SSL_SETTINGS_REP = 2115;

  public static final int NS_NJVM_API_UNSET_SSL_SETTINGS_REQ = 1116;
  public static final int NS_NJVM_API_UNSET_SSL_SETTINGS_REP = 2116;

  public static final int NS_GET_LINK_HDR_VALUE_REQ = 1117;
  public static final int NS_GET_LINK_HDR_VALUE_REP = 2117;

  /**
   * A different value from NS_API_GET_REDIRECT_URL_REQ at 1044 despite the similar name, so a
   * check against one never matches the other.
   */
  public static final int NS_GET_REDIRECT_URL_REQ  = 1118;
  public static final int NS_GET_REDIRECT_URL_REP = 2118;

  public static final int NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REQ  = 1119;
  public static final int NS_NJVM_API_SAVE_COMMAND_OUTPUT_IN_PARAM_REP  = 2119;

  public static final int NS_GET_PARAM_VAL_REQ  = 1120;
  public static final int NS_GET_PARAM_VAL_REP = 2120;

  /**
   * Declared late but numbered low: compress and decompress take 1027 and 1028, and the
   * disable-security pair below takes 1026, filling the gap before 1029.
   */
  public static final int NS_NJVM_API_EVAL_COMPRESS_PARAM_REQ = 1027;
  public static final int NS_NJVM_API_EVAL_COMPRESS_PARAM_REP = 2027;

  public static final int NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REQ  = 1028;
  public static final int NS_NJVM_API_EVAL_DECOMPRESS_PARAM_REP  = 2028;

  public static final int NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REQ  = 1026;
  public static final int NS_NJVM_API_DISABLE_SOAP_WS_SECURITY_REP  = 2026;

  /**
   * 1121 is skipped; this pair follows NS_GET_PARAM_VAL at 1120.
   */
  public static final int NS_SAVE_SEARCH_STRING_REQ  = 1122;
  public static final int NS_SAVE_SEARCH_STRING_REP = 2122 ;

  public static final int NS_NJVM_API_SAVE_DATA_EX_REQ = 1123;
  public static final int NS_NJVM_API_SAVE_DATA_EX_REP = 2123;

  public static final int NS_NJVM_API_NS_REPLACE_REQ  = 1124;
  public static final int NS_NJVM_API_NS_REPLACE_REP  = 2124;

  public static final int NS_NJVM_API_XML_REPLACE_REQ  = 1125;
  public static final int NS_NJVM_API_XML_REPLACE_REP = 2125;

  public static final int NS_API_SAVE_DATA_EVAL_REQ = 1126;
  public static final int NS_API_SAVE_DATA_EVAL_REP = 2126;

  public static final int NS_API_SAVE_DATA_VAR_REQ = 1127;
  public static final int NS_API_SAVE_DATA_VAR_REP = 2127;

  /**
   * Only the request 1128 is declared; 2128 has no constant.
   */
  public static final int NS_API_RBU_MODE_REQ = 1128;

  public static final int NS_API_RBU_TAB_ACTION_REQ = 1129;
  public static final int NS_API_RBU_TAB_ACTION_REP = 2129;

  public static final int NS_URL_GET_HTTP_STATUS_CODE_REQ = 1130;
  public static final int NS_URL_GET_HTTP_STATUS_CODE_REP = 2130;

  /**
   * Page start, page end and assert status take the consecutive values 1131 to 1133.
   */
  public static final int NS_RDT_START_PAGE_REQ = 1131;
  public static final int NS_RDT_START_PAGE_REP = 2131;

  public static final int NS_RDT_END_PAGE_REQ = 1132;
  public static final int NS_RDT_END_PAGE_REP = 2132;

  public static final int NS_RDT_ASSERT_STATUS_REQ = 1133;
  public static final int NS_RDT_ASSERT_STATUS_REP = 2133;

  public static final int NS_RBU_REMOTE_DEBUG_ADDRESS_REQ =1134;
  public static final int NS_RBU_REMOTE_DEBUG_ADDRESS_REP =2134;

  /**
   * 1135 is the highest value of the consecutive run, so 1136 is the next request value not yet
   * assigned.
   */
  public static final int NS_API_RBU_CAPTURE_REQ = 1135;
  public static final int NS_API_RBU_CAPTURE_REP = 2135;

  //NS Common Header

  public static final int msgHdrSize = 1024;
  /**
   * Both are 1024, and neither is the 20-byte header length given by messageSize; read the header
   * length from messageSize or MSG_BODY_START_INDEX.
   */
  public static final int protoMsgBufInitialSize = 1024;

/****************************************************************************/
  /*
   * The size of proto_common_hdr which is in the various Messages in the proto.lib.
   *
   * NOTE : This must be same as size of the C Structures below.
   *        The java does not have pointers so the size of the pointer will be different.
   *
   * It is better not to assume the size as 5*int (in C) and then add the sizeof pointers to it.
   *
   */

  public static final int messageSize = 20;

  /****************************************************************************/
  /*
   * msg_opcode      4 bytes   Index
   * msg_future_1    4 bytes     4
   * msg_future_2    4 bytes     8
   * msg_future_3    4 bytes    12
   * msg_future_4    4 bytes    16
   *
   */


  public static final int MSG_OPCODE_INDEX = 0;
  /**
   * Each field is one 4-byte int, so field n starts at 4 times n: the opcode at 0, future1 at 4,
   * up to future4 at 16.
   */
  public static final int MSG_HDR_FUTURE1_INDEX = 4;
  public static final int MSG_HDR_FUTURE2_INDEX = 8;
  public static final int MSG_HDR_FUTURE3_INDEX = 12;
  public static final int MSG_HDR_FUTURE4_INDEX = 16;
  /**
   * The body begins right after the five ints, 5 × 4 = 20, equal to messageSize; adding a header
   * field would move both to 24, so they must change together.
   */
  public static final int MSG_BODY_START_INDEX = 20;

  /**
   * -1 is also the value of NS_END_WORKTHREAD_ERROR_CODE and NS_ORD_ALL, so a raw -1 can only be
   * read in the context where it was produced.
   */
  public static final int NS_NEXT_PG_STOP_SESSION = -1;

/****************************************************************************/
 // NS_CV_SCRIPT_FAIL indicates, we should not send request to server and fail page/tx
  public static final int CV_FAIL_CODE = 33;

/****************************************************************************/
  // The following fields maintain the information that netstorm is running or has stopped
/****************************************************************************/
  public static final byte NS_API_FLAG_SESSION_RUNNING = 1;
  /**
   * The two end codes are negative, -2 for session and -1 for work thread, while the running flag
   * above is typed byte rather than int.
   */
  public static final int NS_END_SESSION_ERROR_CODE = -2;
  public static final int NS_END_WORKTHREAD_ERROR_CODE = -1;

  /************************************************/
  /* for removing a cookie */
  public static final int NS_NJVM_API_REMOVE_COOKIE_REQ = 1037;
  /**
   * 1037 fills the gap between get-auto-cookie-mode at 1036 and the URL-body pair at 1038.
   */
  public static final int NS_NJVM_API_REMOVE_COOKIE_REP = 2037;
  /**************************************************/

  public static final int NS_ORD_ALL = -1;
  /**
   * Both are negative and distinct, -1 and -2; -2 also equals NS_END_SESSION_ERROR_CODE.
   */
  public static final int NS_ORD_ANY = -2;
  public static final int NS_ARG_IS_PARAM = 1;
  /**
   * A two-valued selector: 1 for NS_ARG_IS_PARAM and 0 for NS_ARG_IS_BUF.
   */
  public static final int NS_ARG_IS_BUF = 0;
  public static final int NS_FROM_START = 0;
  /**
   * Both this and NS_FROM_START are 0, so they cannot be told apart by value.
   */
  public static final int NS_SAVE_COMPLETE = 0;
}
