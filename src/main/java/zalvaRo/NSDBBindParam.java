/*
 * Numeric codes for bind parameter types (0 to 11), statement kinds, and query or connection
 * status results.
 */
package zalvaRo;

public interface NSDBBindParam {


	public static final int BIND_PARAM_INT = 0;
    public static final int BIND_PARAM_FLOAT = 1;
    public static final int BIND_PARAM_DOUBLE = 2;
    public static final int BIND_PARAM_LONG = 3;
    public static final int BIND_PARAM_STRING = 4;
    public static final int BIND_PARAM_DATE = 5;
    public static final int BIND_PARAM_BIGDECIMAL = 6;
    public static final int BIND_PARAM_BOOLEAN = 7;
    public static final int BIND_PARAM_BYTES = 8;
    public static final int BIND_PARAM_SHORT = 9;
    public static final int BIND_PARAM_TIME = 10;
    /**
     * 0x0b is 11, one after BIND_PARAM_TIME, which keeps the type codes gap-free.
     */
    public static final int BIND_PARAM_TIMESTAMP = 0x0b;

    public static final byte NS_DB_STATEMNT_PREPARED = 0x00;
    public static final byte NS_DB_STATEMNT_EXECUTE = 0x01;
    public static final byte NS_DB_STATEMNT_QUERY_PARAMETERIZE = 0x02;
    
    public static final int NS_DB_QUERY_STATUS_SUCCESS = 0x00;
    public static final int NS_DB_QUERY_STATUS_FAIL = 0x01;
    public static final int NS_DB_CONN_FAIL = 0x02;
    public static final int NS_DB_SQL_ERR = 0x03;
    /**
     * Written without static, but interface fields are implicitly public static final, so these
     * act like the constants above; they continue the status numbering at 4 and 5.
     */
    public final int NS_CREATE_PREPARE_STATEMENT_FAIL = 0x04;
    public final int NS_CREATE_STATEMENT_FAIL = 0x05;    
}
