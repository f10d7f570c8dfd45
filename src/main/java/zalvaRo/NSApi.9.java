package zalvaRo;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import pac1.Bean.Log;

/**
 * Each call writes one request to the NVM and reads its reply. It then checks the reply header and
 * processes the reply, always in that order.
 */
public class NSApi implements NsOpcode
{
	private int nvmId;
	private int threadId;
	private int processId;
	
	private String pageName;
	
	/**
	 * Every call overwrites msgBufferSize and readMsgStatus. The string readers parse msgBuffer
	 * using the size from the latest reply, so one call must finish before the next starts.
	 */
	int msgBufferSize;
	int readMsgStatus;

	public ByteBuffer msgBuffer;
	public MessageFactory messageFactory = null;

	public static int javaNvmDebugLevel = 0;
	public static JMSDebugTrace jmsDebugTrace;
	
	/**
	 * Guards creation of the shared jmsDebugTrace.
	 */
	ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Any nonzero status from the NVM is reduced to -1.
	 */
	public int update_user_flow_count(int numOfUsers)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "update_user_flow_count", "", "", "method Called for threadId: " + 	threadId);	
		
		writeNVMmsg(createNsIntMsg(1105,numOfUsers));
	
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	/**
	 * Returns the processed status unchanged rather than mapping it to 0 or -1.
	 */
	public int ns_get_replay_page()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_replay_page", "", "", "method Called for threadId: " + 	threadId);	
	
		writeNVMmsg(createNsMsg(1106));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize); 
		
		return readMsgStatus;
	}
	
	/**
	 * Returns the processed status unchanged.
	 */
	public int ns_get_ua_string(String uaid, int value)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_ua_string", "", "", "method Called for threadId: " + 	threadId + " arg: " + pageName + "," + value);	
		
		writeNVMmsg(createNsStrIntMsg(1107,uaid,value));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize); 
		
		return readMsgStatus;

	}
	public int ns_start_transaction_ex(String transactionName) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_start_transaction_ex", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStringMsg(1112, transactionName));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_end_transaction_ex(String transactionName,int txnStatus) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_transaction_ex", "", "", "method Called for threadId: " + 	threadId + " arg: " + pageName + "," + txnStatus);
	
		writeNVMmsg(createNsStrIntMsg(1113, transactionName, txnStatus));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);

		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_end_transaction_as_ex(String transactionName,int txnStatus,String checkPage)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_end_transaction_as_ex", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStrIntStrMsg(1114, transactionName, txnStatus, checkPage));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_set_ssl_settings(String keyFile,String cipherGroup)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_set_ssl_settings", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsStrStrMsg(1115, keyFile, cipherGroup));
			
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	public int ns_unset_ssl_settings()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_unset_ssl_settings", "", "", "method Called for threadId: " + 	threadId);	
		
		writeNVMmsg(createNsMsg(1116));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}

	/**
	 * The status stays in readMsgStatus and the caller gets no result.
	 */
	public void ns_save_command_output_in_param(String param,String text)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_command_output_in_param", "", "", "method Called for threadId: " + 	threadId);	

		writeNVMmsg(createNsStrStrMsg(1119, param, text));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
	}

	public int ns_eval_compress_param(String param,String text)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_eval_compress_param", "", "", "method Called for threadId: " + 	threadId);
		
		writeNVMmsg(createNsStrStrMsg(1027, param, text));
		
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
	
		writeNVMmsg(createNsStrStrMsg(1028, param, text));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		if (readMsgStatus == 0)
			return 0;
		else 
			return -1;
	}
	
	/**
	 * The factory receives str2 before str1. For ns_get_param_val this means searchStr goes ahead
	 * of sheetName.
	 */
	private ByteBuffer createStrStrIntMsg(int command, String str1,String str2, int val)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "createStrStrIntMsg", "", "", "method Called for threadId: " + threadId);	

		return messageFactory.nsStrStrIntReq(command, str2, str1, val);
	}
	
	/*
	 * Returns the value of the parameter array argName at the given index,
	 * or null on failure.
	 */
	public String ns_paramarr_idx(String argName, int index)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_paramarr_idx", "", "", "method Called for threadId: " + threadId + ", outmsglength" + " - " + index);

		writeNVMmsg(createNsStrIntMsg(1051, argName, index));
		
		msgBufferSize = readNvmMessage();
	
		checkHeaderMsg(msgBufferSize);
		
		// A reply carries the request code plus 1000, so 1051 is answered by 2051. Any other
		// status, or a parse failure, yields null.
		if (processNVMMsg(msgBufferSize) == 2051)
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
	
		writeNVMmsg(createNsMsg(1117));
			
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
	
		// 1117 is answered by 2117. Anything else yields null.
		if (processNVMMsg(msgBufferSize) == 2117)
		{
			try
			{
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
	
		writeNVMmsg(createNsMsg(1118));
			
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
	
		// 1118 is answered by 2118. Anything else yields null.
		if (processNVMMsg(msgBufferSize) == 2118)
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
		
		writeNVMmsg(createNsStrStrMsg(1101 , fileName , key));

		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize); 

		if (readMsgStatus == 0)
			return 0;
		else
			return -1;
	}
	
	public String ns_get_param_val(String sheetName , String searchStr , int searchCol)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_get_param_val", "", "","method Called for threadId: " + threadId);
		
		writeNVMmsg(createStrStrIntMsg(1120 , sheetName , searchStr , searchCol));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		// 1120 is answered by 2120. Anything else yields null.
		if (processNVMMsg(msgBufferSize) == 2120)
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
	
	/**
	 * jmsDebugTrace is static and shared by every instance. It is created from the test id when
	 * none exists yet.
	 */
	private void initializeJmsDebugTrace()
	{
		if(jmsDebugTrace == null)
		{
			lock.writeLock().lock();
			try 
			{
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
	 * @param ord NS_ORD_ALL(-1)/NS_ORD_RAND(-2)/occurrence 1..50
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
		int inputBuffer=inputMode;
		String leftBoundary = strBoundLeft;
		String rightBoundary = strBoundRight;
	
		ArrayList<String> dataToWrite = new ArrayList<String>();

		int offset = orderStartFrom;
		
		int matchCount = 0;
		
		try
		{
			// In parameter mode the NVM does the search. The caller gets 0 or -1 rather than a
			// match count, and outputStr is sent as text and not appended to.
			if (cutMode == 1)	// NS_ARG_IS_PARAM
			{
					if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_searched_string", "", "", "method Called for threadId: " + threadId);
					
					writeNVMmsg(createIntStrIntStrStrStrIntIntIntMsg(1122,inputBuffer,inputStr,cutMode,outputStr.toString(), strBoundLeft, strBoundRight, ord, offset, length));
					
					msgBufferSize = readNvmMessage();

					checkHeaderMsg(msgBufferSize);

					readMsgStatus = processNVMMsg(msgBufferSize);

					if (readMsgStatus == 0)
						return 0;
					else
						return -1;
			}
			//Data mode is const string (NS_ARG_IS_BUF)
			else if(cutMode == 0)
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
					if(ord == -1)
					{
						if (javaNvmDebugLevel > 0) Log.errorLog("NSApi", "ns_save_searched_string", "", "", "Error: ns_save_searched_string(): In case of ord=NS_ORD_ALL output must be NS_ARG_IS_PARAM.");
						return -1;
					}
					
					//Empty right boundary: take everything after the last left boundary
					if(rightBoundary.isEmpty())
					{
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
						// boundary loop below never runs.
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

					leftBoundary.isEmpty();
					
					// Only the boundary loop sees the evaluated value. The empty-input check and
					// the empty-boundary passes above ran on the raw inputStr. The name is wrapped
					// in braces, so "myParam" is evaluated as "{myParam}".
					if(inputMode == 1)
					{
						strInput = ns_eval_string("{"+strInput+"}");
					}
					// Each hit advances the left search by one character rather than past the
					// whole match, so overlapping matches count. For "[[x]" with left "[" and
					// right "]", this collects "[x" and then "x", for a count of 2. The loop ends
					// once either boundary is no longer found.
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
								leftBoundStartPos = leftBoundStartPos + 1;
								rightBoundStartPos = rightBoundStartPos + 1;
								matchCount = matchCount +1;
							}
						}
					}
					
					// ord is 1-based, so ord 3 takes dataToWrite.get(2). offset must lie inside
					// that match. For the match "abcdef", offset 2 and length 3 give "cde". If
					// offset plus length runs past the end, substring throws, and the catch
					// returns the match count with nothing appended.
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
								// A negative offset, or a window that ends at or before zero,
								// appends nothing and does not throw.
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
					else if(ord == -2)
					{
						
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
			// In buffer mode the result is the number of matches, even when ord selects none of
			// them or ord is 0, above 50 or below -2.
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
		
		writeNVMmsg(createNsStrStrStrMsg(1124,inputStr,paramName,refStr));
		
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
		

		writeNVMmsg(createStrStrStrStrMsg(1125,inputStr,paramName,refStr,iribit));
					
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
			
			
		if (readMsgStatus == 0)
			return 0;
		else
			return -1;
	}

	/**
	 * Returns the processed status unchanged.
	 */
	public int ns_log_event(int severity, String eventDesc) throws Exception
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_log_event", "", "", "method Called for threadId: " + threadId);	

		// Severities above 6 throw before anything is sent. There is no lower bound.
		if (severity > 6)
		{
			throw new Exception("Severity shouldn\u2019t be greater than 6 : severity:"+ severity);
		}
	
		writeNVMmsg(createNsIntStrMsg(1092, severity, eventDesc));
			
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);

		return readMsgStatus;
	}

	/**
	 * Returns the processed status unchanged.
	 */
	public int ns_save_data_ex(String eventName, int numRows, String index_file)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_save_data_ex", "", "", "method Called for threadId: " + threadId);	
	
		writeNVMmsg(createNsStrIntStrMsg(1123, eventName, numRows, index_file));
			
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
		
		return readMsgStatus;
	}
	
	/**
	 * Always returns 1 and sends nothing to the NVM.
	 */
	public int ns_web_url(String... args)
	{
		return 1;//This is place holder function
	}

	/**
	 * The status stays in readMsgStatus and the caller gets no result.
	 */
	public void ns_rbu_mode(int penalty) 
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_rbu_mode", "", "", "method Called for threadId: " + threadId);
	
		writeNVMmsg(createNsIntMsg(1128,penalty));
		
		msgBufferSize = readNvmMessage();

		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize);
	}

	/**
	 * Returns the processed status unchanged.
	 */
	public int ns_tab_action(int tabAction, int tabIndex)
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_tab_action", "", "", "method Called for threadId: " + threadId);	
	
		writeNVMmsg(createNsIntIntMsg(1129, tabAction, tabIndex));
		
		msgBufferSize = readNvmMessage();
				
		checkHeaderMsg(msgBufferSize);

		readMsgStatus = processNVMMsg(msgBufferSize); 

		return readMsgStatus;
	}

	
	/**
	 * Returns the processed status unchanged.
	 */
	public int ns_url_get_http_status_code()
	{
		if (javaNvmDebugLevel > 0) Log.debugLog("NSApi", "ns_url_get_http_status_code", "", "", "method Called for threadId: " + 	threadId);
	
		writeNVMmsg(createNsMsg(1130));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);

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

		writeNVMmsg(createNsMsg(1038));
		
		msgBufferSize = readNvmMessage();
		
		checkHeaderMsg(msgBufferSize);
		
		readMsgStatus = processNVMMsg(msgBufferSize);
		
		// 1038 is answered by 2038. Any other status, or an exception while reading the string,
		// returns null.
		if (readMsgStatus == 2038)
		{
			try
			{
				if (messageFactory.nsMsg1String == null)
					createNsStringMsg(1038, "");
				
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

	/**
	 * Returns -1 when ns_start_page_internal returns null, otherwise 0.
	 */
	public int ns_start_page(int pageId)
	{
		if ((ns_start_page_internal(pageId)) == null)
			return -1;
		else
			return 0;	
	}
}
