/*
 * Shared constant values: the NS_ORD_ and argument-mode selectors, request status and transaction
 * error codes, begin/end marker strings, run modes, Kafka send modes, tab actions and file write
 * modes. Interface fields are implicitly public static final, so classes implementing this
 * interface use them unqualified.
 */
package zalvaRo;

/**
 * 
 *	This interface contains the different constant values
 *
 */

public interface NSConstants {

	public static final int NS_ORD_ALL = -1;
	public static final int NS_ORD_ANY = -2;

	public static final int NS_ARG_IS_PARAM = 1;
	public static final int NS_ARG_IS_BUF = 0;
 
	/**
	 * NS_FROM_START, NS_SAVE_COMPLETE, NS_ARG_IS_BUF, NS_REQUEST_OK and SUCCESS all equal 0, so a
	 * value of 0 alone can't tell which name was meant.
	 */
	public static final int NS_FROM_START = 0;
	public static final int NS_SAVE_COMPLETE = 0;

	/**
	 * -1, the same value as NS_ORD_ALL.
	 */
	public static final int NS_AUTO_STATUS = (-1);
 
	
	public static final int NS_REQUEST_OK = 0;
	public static final int NS_BAD_RESP = 22;
	public static final int SUCCESS = 0;
	/**
	 * Each TxErr constant equals the number in its name, a gap-free run from 64 to 94 (31 codes).
	 */
	public static final int TxErr64 = 64;
	public static final int TxErr65 = 65;
	public static final int TxErr66 = 66;
	public static final int TxErr67 = 67;
	public static final int TxErr68 = 68;
	public static final int TxErr69 = 69;
	public static final int TxErr70 = 70;
	public static final int TxErr71 = 71;
	public static final int TxErr72 = 72;
	public static final int TxErr73 = 73;
	public static final int TxErr74 = 74;
	public static final int TxErr75 = 75;
	public static final int TxErr76 = 76;
	public static final int TxErr77 = 77;
	public static final int TxErr78 = 78;
	public static final int TxErr79 = 79;
	public static final int TxErr80 = 80;
	public static final int TxErr81 = 81;
	public static final int TxErr82 = 82;
	public static final int TxErr83 = 83;
	public static final int TxErr84 = 84;
	public static final int TxErr85 = 85;
	public static final int TxErr86 = 86;
	public static final int TxErr87 = 87;
	public static final int TxErr88 = 88;
	public static final int TxErr89 = 89;
	public static final int TxErr90 = 90;
	public static final int TxErr91 = 91;
	public static final int TxErr92 = 92;
	public static final int TxErr93 = 93;
	public static final int TxErr94 = 94;
	/**
	 * A byte, unlike the TxErr ints; compared with an int it widens to 95, the code after TxErr94.
	 */
	public static final byte NS_TX_CODE_RMI_CALL_EXCEPTION = (byte) 95;
	
	/**
	 * Each marker string's value is its own name, and the markers come in begin/end pairs except
	 * MULTIPART_BOUNDARY.
	 */
	public static final String INLINE_URLS = "INLINE_URLS";
	public static final String END_INLINE = "END_INLINE";
	
	public static final String BODY_BEGIN = "BODY_BEGIN";
	public static final String BODY_END = "BODY_END";
	
	public static final String MULTIPART_BOUNDARY = "MULTIPART_BOUNDARY";
	public static final String MULTIPART_BODY_BEGIN = "MULTIPART_BODY_BEGIN";
	public static final String MULTIPART_BODY_END = "MULTIPART_BODY_END";
	
	public static final String HERO_ELEMENT_BEGIN = "HERO_ELEMENT_BEGIN";
	public static final String HERO_ELEMENT_END = "HERO_ELEMENT_END";
	
	public static final int AUTO_MODE = 0;
	public static final int BROWSER_MODE = 1;
	public static final int LIGHTHOUSE_MODE = 2;
	
	public static final int NS_KAFKA_FIRE_AND_FORGET = 0;
	public static final int NS_KAFKA_ASYNC_WITH_CALLBACK = 1;
	public static final int NS_KAFKA_ASYNC_WITH_CALLBACK_AND_TIMEOUT = 2;
	public static final int NS_KAFKA_SYNC = 3;
	
	public static final int CLOSE_TAB = 1;
	public static final int FORWARD = 2;
	public static final int BACKWARD = 3;
	
	public static final int NS_TRUNC_FILE=0;
	public static final int NS_APPEND_FILE=1;

}
