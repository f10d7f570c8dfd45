/*
 * Wraps one c3p0 pooled data source and runs one database statement per call, reporting the
 * outcome as a two-slot status array. Settings are stored through the setters and copied into the
 * pool once by initJDBCPool, which must run before any connection is taken. ExecuteQuery borrows a
 * connection, picks the prepared, plain or callable path from the statement type, and gives the
 * connection back to the pool on each return path. Each path binds or substitutes string parameter
 * values, executes, and formats returned rows only for debug output, so callers get a status code
 * and a message, never row data.
 */
package zalvaRo;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pac1.Bean.Log;

public class JDBCPool implements NSDBBindParam{
    private String driverClassName;
    private String url;
    private String userName;
    private String password;
    private int maxActive;
    /**
     * Handed to c3p0 as the checkout timeout, which it counts in milliseconds, so 60000 waits up
     * to a minute for a free connection before getConnection fails.
     */
    private int maxWait = 60000;
    /**
     * Used as both the initial and the minimum pool size in initJDBCPool.
     */
    private int initialSize;
    private final String className = "JDBCPool";
    private int AcquireIncrement;
    /**
     * Seconds a pooled connection may live before c3p0 retires it; JDBCPoolManager sets it to a
     * random value within a configured range.
     */
    private int MaxConnectionAge;
    /**
     * Null until initJDBCPool runs; every connection request goes through it.
     */
    private ComboPooledDataSource bds;
    
    /**
     * Reads the setter values only once, so later setter calls do not reach an existing pool;
     * calling it again builds a new data source and drops the reference to the old one. If any
     * setter throws, the exception is only logged and the remaining settings are skipped.
     */
    public void initJDBCPool(){
        try{
            
            bds = new ComboPooledDataSource();
            bds.setDriverClass(getDriverClassName());
            bds.setJdbcUrl(getUrl());
            bds.setUser(getUserName());
            bds.setPassword(getPassword());
            bds.setMaxConnectionAge(getMaxConnectionAge());
            bds.setAcquireIncrement(getAcquireIncrement());
            bds.setMaxPoolSize(getMaxActive());
            bds.setInitialPoolSize(getInitialSize());
            // Minimum equals the initial size, so the pool keeps at least the connections it
            // opened at start.
            bds.setMinPoolSize(getInitialSize());
            bds.setCheckoutTimeout(getMaxWait());
        }catch(Exception e){
            Log.stackTraceLog("JDBCPool", "initJDBCPool", "", "", "Exception - ", e);
        }
    }
    
    /**
     * Throws NullPointerException if initJDBCPool has not run, because bds is still null.
     */
    public Connection getConnection() throws SQLException{
        return bds.getConnection();
    }
    
    /**
     * For a pooled connection, close() returns it to the c3p0 pool rather than ending the database
     * session. A null connection is skipped, and a close failure is logged, never thrown.
     */
    private void closeConnection(Connection conn,NSApi nsreport){
        try{
            if(conn != null){
                conn.close();
                if(NSApi.javaNvmDebugLevel > 0)
                    System.out.println("connection closed from connection pool");
            }
        }catch(Exception e){
            if(NSApi.javaNvmDebugLevel > 0)
                System.out.println("excepption occurs while closing the connection");
            Log.stackTraceLog("JDBCPool", "closeConnection", "", "", "Exception - ", e);
        }
    }
    
    /**
     * Slot 0 of the result holds a status code and slot 1 the error message, or an empty string on
     * success. A failed connection request, including one made before the pool was initialised,
     * yields NS_DB_CONN_FAIL. An exception that escapes the chosen helper yields
     * NS_DB_QUERY_STATUS_FAIL, and the helpers set their own finer codes for the failures they
     * catch themselves.
     */
    public Object[] ExecuteQuery(ReplayDBQueryDTO replayDBQueryDTO,String[] parameterValueArr,NSApi nsreport){
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "ExecuteQuery", "","", " method called.");
        Object[] accounts  = new Object[2];
        Connection con = null;
        int statementLimit = 1;
        try{
            if(NSApi.javaNvmDebugLevel > 0)
                System.out.println("Going to get the connection from connection pool");
            con = bds.getConnection();
            if(NSApi.javaNvmDebugLevel > 0)
                System.out.println("Got the connection from connection pool");
        }catch(Exception e){
            Log.stackTraceLog(className, "ExecuteQuery","","", "Exception in excuting query ", e);
            accounts[0] = NS_DB_CONN_FAIL;
            accounts[1] = e.getMessage();
            // con is still null here, so closeConnection skips the close.
            closeConnection(con,nsreport);
            return accounts;
        }
        
        try{
                // 0: prepared, 1: plain query, 2: query with {name} parameters, anything else: callable
                int queryType = replayDBQueryDTO.getStatementType();
                if(queryType == NS_DB_STATEMNT_PREPARED){
                    accounts = executePreparedStatement(con,replayDBQueryDTO,parameterValueArr);
                }else if(queryType == NS_DB_STATEMNT_EXECUTE || queryType == NS_DB_STATEMNT_QUERY_PARAMETERIZE){
                    accounts = executeSimpleQuery(con,replayDBQueryDTO,parameterValueArr);
                }else{
                    // The callable path takes no values, so parameterValueArr is not used for
                    // these statement types.
                    accounts = executeCallableStatement(con,replayDBQueryDTO);
                }
            
        }catch(Exception e){
            // Reached only by exceptions the helpers let through, such as a runtime error from
            // prepareCall or a non-SQL error while running a plain statement.
            Log.stackTraceLog(className, "ExecuteQuery ", "","", "Exception in excuting query ", e);
            accounts[0] = NS_DB_QUERY_STATUS_FAIL;
            accounts[1] = e.getMessage();
            closeConnection(con,nsreport);
            return accounts;
        }
        closeConnection(con,nsreport);
        return accounts;
    }
    
    /**
     * Runs the query text through prepareCall with no parameters bound and no results read, and
     * closes the statement whether execute succeeds or fails. A failure in prepareCall itself is
     * reported as NS_DB_CONN_FAIL rather than as a query failure.
     */
    private Object[] executeCallableStatement(Connection con,ReplayDBQueryDTO replayDBQueryDTO) {
        Object[] accounts  = new Object[2];
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "executeCallableStatement", "","", " method called.");
        CallableStatement cstmt = null;
        try{
            cstmt = con.prepareCall(replayDBQueryDTO.getQuery());
        }catch (SQLException  e) {
            Log.stackTraceLog(className, "executeCallableStatement", "","", "Exception in execting callable statement. ", e);
            accounts[0] = NS_DB_CONN_FAIL;
            accounts[1] = e.getMessage();
            return accounts;
        }
        try{
            cstmt.execute();
            closeStatement(cstmt);
        }catch(Exception e){
            Log.stackTraceLog(className, "executeCallableStatement", "","", " Exception in executing callable statement. ", e);
            accounts[0] = NS_DB_QUERY_STATUS_FAIL;
            accounts[1] = e.getMessage();
            closeStatement(cstmt);
            return accounts;
        }
        accounts[0] = NS_DB_QUERY_STATUS_SUCCESS;
        accounts[1] = "";
        return accounts;
    }
    
    /**
     * Serves NS_DB_STATEMNT_EXECUTE and NS_DB_STATEMNT_QUERY_PARAMETERIZE. Failures while building
     * or binding the statement return code 4 with the message. SQLExceptions during execution
     * return NS_DB_SQL_ERR, while other runtime errors propagate to ExecuteQuery.
     */
    private Object[] executeSimpleQuery(Connection con,ReplayDBQueryDTO replayDBQueryDTO,String[] parameterValueArr){
        String query = "";
        Object[] accounts  = new Object[2];
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "executeSimpleQuery", "","", " executeSimpleQuery method called.");
        Statement stmt = null;
        // statement type 2: the values of the {name} parameters in the query are bound to it
        List<String> boundValues = new ArrayList<>();
        try{
            query = replayDBQueryDTO.getQuery();
            if(replayDBQueryDTO.getStatementType() == NS_DB_STATEMNT_QUERY_PARAMETERIZE)
                query = getRealQueryWithoutParameterization(replayDBQueryDTO, parameterValueArr, boundValues);
            // An empty list covers both a query without known {name} parameters and a failed
            // substitution, so the plain Statement then runs the text exactly as returned.
            stmt = boundValues.isEmpty() ? con.createStatement() : con.prepareStatement(query);
            for(int i=0;i<boundValues.size();i++)
                ((PreparedStatement)stmt).setObject(i+1, boundValues.get(i), Types.OTHER);
        }catch(Exception e){
            Log.stackTraceLog(className, "executeSimpleQuery", "","", "Exception in creating statemnt to execute query. ", e);
            accounts[0] = 4;
            accounts[1] = e.getMessage();
            return accounts;
        }
        ResultSet rs = null;
        try{
            // Zero means a row-returning query; any other value runs executeUpdate.
            if(replayDBQueryDTO.getIsExcuteUpdate() == 0){
                // A PreparedStatement already holds its query text, while a plain Statement needs
                // the text passed at execution.
                rs = stmt instanceof PreparedStatement ? ((PreparedStatement)stmt).executeQuery() : stmt.executeQuery(query);
                // The formatted rows feed only the debug print below.
                StringBuilder resultString = parseResultBasedOnDataType(rs);
                rs.close();
                if(NSApi.javaNvmDebugLevel > 0){
                    System.out.println("query\n----------------------\n" + query
                                + "\n Result\n --------------------- " + resultString.toString());
                    System.out.println("--------------------------------------------------------------");
                }
            }else{
                int availedRows = stmt instanceof PreparedStatement ? ((PreparedStatement)stmt).executeUpdate() : stmt.executeUpdate(query);
                if(NSApi.javaNvmDebugLevel > 0){
                    System.out.println("query\n---------------------- \n" + query
                                + " is update type.\nStatus\n---------------------\n" + availedRows);
                    System.out.println("--------------------------------------------------------------");
                }
            }
            closeStatement(stmt);
        }catch(SQLException e){
            // For a select, rs == null being true means execution itself failed, and false means
            // the failure came after the result set was obtained; for an update, rs is always
            // null.
            Log.stackTraceLog(className, "executeSimpleQuery", "","", "Exception in creating statemnt to execute query. "+(replayDBQueryDTO.getIsExcuteUpdate() == 0)+", "+(rs == null), e);
            if(NSApi.javaNvmDebugLevel > 0)
                System.out.println("Exception occurs while executing query\n----------------------\n" + query
                            + "\n Result\n --------------------- " + e.getMessage());
            accounts[0] = NS_DB_SQL_ERR;
            accounts[1] = e.getMessage();
            closeStatement(stmt);
            return accounts;
        }
        accounts[0] = NS_DB_QUERY_STATUS_SUCCESS;
        accounts[1] = "";
        return accounts;
    }
    
    /**
     * Close errors, including a call with a null statement, are logged instead of thrown, so the
     * caller can still fill in its status.
     */
    private void closeStatement(Statement stmt) {
        try{
            stmt.close();
        }catch(Exception e){
            Log.stackTraceLog(className, "closeStatement", "","", "Exception - ", e);
        }
    }
    
    // Each {name} of a known parameter, quoted or not, becomes a "?"; its value is added to boundValues
    private String getRealQueryWithoutParameterization(ReplayDBQueryDTO replayDBQueryDTO,String[] parameterValueArr,List<String> boundValues){
        String originalQuery = replayDBQueryDTO.getQuery();
        try {
            List<String> parameterNameList = Arrays.asList(replayDBQueryDTO.getParamNameArr());
            // The quoted alternative is tried first, so '{ID}' is replaced together with its
            // quotes; an opening quote without a closing one matches the bare form and the quote
            // stays in the text.
            Matcher m = Pattern.compile("'\\{([^}]*)\\}'|\\{([^}]*)\\}").matcher(originalQuery);
            StringBuffer realQuery = new StringBuffer();
            while (m.find()) {
                int i = parameterNameList.indexOf(m.group(1) != null ? m.group(1) : m.group(2));
                // Skipping without appendReplacement keeps the unmatched {name} in the output,
                // because the next append copies everything up to the next match.
                if (i < 0 || i >= parameterValueArr.length)
                    continue;
                boundValues.add(parameterValueArr[i]);
                m.appendReplacement(realQuery, "?");
            }
            // appendTail copies the text after the last replaced match.
            originalQuery = m.appendTail(realQuery).toString();
        }catch(Exception e){
            // Emptying the list makes the caller use a plain Statement with the unmodified query,
            // instead of binding values the returned text has no placeholders for.
            boundValues.clear();
            Log.stackTraceLog(className, "getRealQueryWithoutParameterization ", "","", " Exception in getting real query after replacing original parameter....", e);
        }
        return originalQuery;
    }
    
    /**
     * Builds a header line of column names, then one line per row, each value followed by a pipe.
     * For an INTEGER column ID and a VARCHAR column NAME holding one row (7, x), the text is a
     * newline, ID|NAME|, a newline, 7|x| and a newline. An exception stops the walk and whatever
     * was built so far is returned.
     */
    private StringBuilder parseResultBasedOnDataType(ResultSet rs){
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "parseResultBasedOnDataType", "","", " method called.");
        StringBuilder result = new StringBuilder();
        try{
            ResultSetMetaData headerMetadata = rs.getMetaData();
            result.append("\n");
            for(int i=1;i<=headerMetadata.getColumnCount();i++){
                result.append(headerMetadata.getColumnName(i)+"|");
            }
            result.append("\n");
            while(rs.next()){
                // Metadata is fetched again for each row, but the column types are the same on
                // every row.
                ResultSetMetaData metadata = rs.getMetaData();
                for(int i=1;i<=metadata.getColumnCount();i++){
                    int dataType = metadata.getColumnType(i);
                    // SQL NULL in a string column prints as null, while getInt and getDouble turn
                    // NULL into 0.
                    if(dataType == Types.VARCHAR || dataType == Types.CHAR ){
                        result.append(rs.getString(i)+"|");  
                    }else if(dataType == java.sql.Types.INTEGER){
                        result.append(rs.getInt(i)+"|");  
                    }else if(dataType == java.sql.Types.DOUBLE){
                        result.append(rs.getDouble(i)+"|");  
                    }else if(dataType == java.sql.Types.DATE && rs.getDate(i) == null){
                        result.append("null|");
                    }else if(dataType == java.sql.Types.DATE){
                        // java.sql.Date.toString gives year-month-day, which is parsed again and
                        // printed as month-day-year; the strict parser rejects impossible month or
                        // day values.
                        DateFormat actualDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        actualDateFormat.setLenient(false);
                        DateFormat conversionDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                        conversionDateFormat.setLenient(false);
                        Date date = actualDateFormat.parse(rs.getDate(i).toString()); 
                        String  newDateString = conversionDateFormat.format(date);
                        result.append(newDateString+"|");  
                    }else if(dataType == java.sql.Types.TIME){
                        result.append(rs.getTime(i)+"|");  
                    }else if(dataType == java.sql.Types.TIMESTAMP){
                        result.append(rs.getTimestamp(i)+"|");  
                    }else if(dataType == java.sql.Types.BOOLEAN){
                        result.append(rs.getBoolean(i)+"|");  
                    }else if(dataType == java.sql.Types.BIGINT){
                        result.append(rs.getBigDecimal(i)+"|");  
                    }else{
                        // Other types, such as DECIMAL or SMALLINT, use the driver's string form.
                        result.append(rs.getString(i)+"|");
                    }
                }
                result.append("\n");  
            }
        }catch(Exception e){
            Log.stackTraceLog(className, "parseResultBasedOnDataType", "","", "Exception in Preparing statemnt to execute query. ", e);
        }
        return result;
    }
    
    /**
     * Binds parameterValueArr[i] to placeholder i+1 using the type code in paramDataTypeArr[i], so
     * the two arrays must line up and the value array must be at least as long. A shorter value
     * array fails with an index error that is reported as NS_DB_QUERY_STATUS_FAIL. Other statuses:
     * NS_CREATE_PREPARE_STATEMENT_FAIL when preparing fails and NS_DB_SQL_ERR when execution
     * fails.
     */
    private Object[] executePreparedStatement(Connection con,ReplayDBQueryDTO replayDBQueryDTO,String[] parameterValueArr){
        String query = "";
        Object[] accounts  = new Object[2];
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "executePreparedStatement", "","", " method called.");
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        // This outer try catches execution failures; the inner blocks give preparation and binding
        // their own status codes.
        try{
        if(NSApi.javaNvmDebugLevel > 0)
            Log.debugLog(className, "executePreparedStatement", "","", " the query - "+replayDBQueryDTO.getQuery());
        try{
            query = replayDBQueryDTO.getQuery();
            pStmt = con.prepareStatement(query);
            if(NSApi.javaNvmDebugLevel > 0)
                Log.debugLog(className, "executePreparedStatement", "","", "The prepared statement obj - "+pStmt.toString());
        }catch(Exception e){
            Log.stackTraceLog(className, "executePreparedStatement", "","", "Exception in Preparing statemnt to execute query. ", e);
            accounts[0] = NS_CREATE_PREPARE_STATEMENT_FAIL;
            accounts[1] = e.getMessage();
            return accounts;
        }
        int[] parameterDataTypeArr = replayDBQueryDTO.getParamDataTypeArr();
        try{
            // The number of bound parameters follows the type array, not the value array.
            for(int i=0;i<parameterDataTypeArr.length;i++){
                int dataType=parameterDataTypeArr[i];
                    switch(dataType){
                        case BIND_PARAM_INT:
                            // In each typed case, the text null, ignoring surrounding spaces,
                            // binds SQL NULL of the matching type; the parse calls receive the
                            // untrimmed value.
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setInt(i+1,Integer.parseInt(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.INTEGER);
                            }
                        break;
                        case BIND_PARAM_FLOAT:
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setFloat(i+1,Float.parseFloat(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.FLOAT);
                            }
                        break;      
                        case BIND_PARAM_DOUBLE:
                            if(!parameterValueArr[i].trim().equals("null")){

                                pStmt.setDouble(i+1,Double.parseDouble(parameterValueArr[i]));

                            }else{
                                pStmt.setNull(i+1, Types.DOUBLE);
                            }
                        break;
                        case BIND_PARAM_LONG:
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setLong(i+1,Long.parseLong(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.BIGINT);
                            }
                        break;
                        case BIND_PARAM_STRING:
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setString(i+1,parameterValueArr[i]);
                            }else{
                                pStmt.setNull(i+1, Types.VARCHAR);
                            }
                        break;
                        case BIND_PARAM_DATE:
                            if(!parameterValueArr[i].trim().equals("null")){
                                DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                                // Slashes and pipes become dashes before the value is parsed as
                                // month-day-year. The format is lenient, so out-of-range parts
                                // roll over instead of failing.
                                Date parsed = df.parse(parameterValueArr[i].replaceAll("[/|]", "-"));
                                pStmt.setDate(i+1,new java.sql.Date(parsed.getTime()));
                            }else{
                                pStmt.setNull(i+1, Types.DATE);
                            }
                        break;
                        case BIND_PARAM_BIGDECIMAL:
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setBigDecimal(i+1,new BigDecimal(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.DECIMAL);
                            }
                        break;
                        case BIND_PARAM_BOOLEAN:
                            if(!parameterValueArr[i].trim().equals("null")){
                                // parseBoolean gives true only for the word true in any letter
                                // case, and any other text binds false rather than failing.
                                pStmt.setBoolean(i+1,Boolean.parseBoolean(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.BOOLEAN);
                            }
                        break;
                        case BIND_PARAM_SHORT:
                            if(!parameterValueArr[i].trim().equals("null")){
                                pStmt.setShort(i+1,Short.parseShort(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1, Types.SMALLINT);
                            }
                        break;
                        case BIND_PARAM_TIME:
                            if(!parameterValueArr[i].trim().equals("null")){
                                // Time.valueOf needs hh:mm:ss and throws IllegalArgumentException
                                // otherwise, which ends binding with a failure status.
                                pStmt.setTime(i+1,Time.valueOf(parameterValueArr[i]));
                            }else{
                                pStmt.setNull(i+1,Types.TIME);
                            }
                        break;
                        case BIND_PARAM_TIMESTAMP:
                            if(!parameterValueArr[i].trim().equals("null")){
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // DateFormat.parse stops after the seconds and ignores any
                                // trailing text, so a fractional part is dropped and the bound
                                // timestamp has whole seconds.
                                Date parsed = df.parse(parameterValueArr[i]);
                                pStmt.setTimestamp(i+1,new Timestamp(parsed.getTime()));
                            }else{
                                pStmt.setNull(i+1, Types.TIMESTAMP);
                            }
                        break;
                        default:
                            // Any type code not listed binds the raw string, including the text
                            // null, without a null check.
                            pStmt.setString(i+1,parameterValueArr[i]);
                    }
            }
        }catch(Exception e){
            Log.stackTraceLog(className, "executePreparedStatement", "","", "Exception in converting string to its corresponding data type. ", e);
            accounts[0] = NS_DB_QUERY_STATUS_FAIL;
            accounts[1] = e.getMessage();
            closeStatement(pStmt);
            return accounts;
        }
        // The query text is read again only for the debug output and the failure print below.
        query = replayDBQueryDTO.getQuery();
            // Zero runs a row-returning query whose rows are only formatted for the debug print;
            // any other value runs an update and reports its row count the same way.
            if(replayDBQueryDTO.getIsExcuteUpdate() == 0){
                rs = pStmt.executeQuery();
                StringBuilder resultString = parseResultBasedOnDataType(rs);
                rs.close();
                if(NSApi.javaNvmDebugLevel > 0){
                    System.out.println("query\n----------------------\n" + query
                            + "\n Result\n --------------------- " + resultString.toString());
                    System.out.println("--------------------------------------------------------------");
                }
            }else{
                int availedRows = pStmt.executeUpdate();
                if(NSApi.javaNvmDebugLevel > 0){
                    System.out.println("query\n---------------------- \n" + query
                            + " is update type.\nStatus\n---------------------\n" + availedRows);
                    System.out.println("--------------------------------------------------------------");
                }
            }
           closeStatement(pStmt);
        }catch(Exception e){
            Log.stackTraceLog(className, "executePreparedStatement", "","", "Exception in excuting prepared type statement "+(replayDBQueryDTO.getIsExcuteUpdate() == 0)+", "+(rs == null), e);
            if(NSApi.javaNvmDebugLevel > 0)
                System.out.println("Exception occurs while executing query\n----------------------\n" + query
                            + "\n Result\n --------------------- " + e.getMessage());
            accounts[0] = NS_DB_SQL_ERR;
            accounts[1] = e.getMessage();
            closeStatement(pStmt);
            return accounts;
        }
        accounts[0] = NS_DB_QUERY_STATUS_SUCCESS;
        accounts[1] = "";
        return accounts;    
    }
    
    /**
     * Returns 0 after logging when s is null or not an integer; 0 is also a valid parse result, so
     * callers cannot tell the two cases apart.
     */
    private int getIntegerValueFromString(String s){
        int n=0;
        try{
            n=Integer.parseInt(s);
        }catch(Exception e){
            Log.stackTraceLog(className, "getIntegerValueFromString", "","", "Exception in converting string to integer ", e);
        }
        return n;
    }
    
    /**
     * Follows the same zero-on-failure rule as getIntegerValueFromString, for long values.
     */
    private long getLongValueFromString(String s){
        long n=0;
        try{
            n=Long.parseLong(s);
        }catch(Exception e){
            Log.stackTraceLog(className, "getLongValueFromString", "","", "Exception in converting string to long ", e);
        }
        return n;
    }
    
    /**
     * Follows the same zero-on-failure rule, for double values; forms such as 1e3 also parse.
     */
    private double getDoubleValueFromString(String s){
        double n=0;
        try{
            n=Double.parseDouble(s);
        }catch(Exception e){
            Log.stackTraceLog(className, "getDoubleValueFromString", "","", "Exception in converting string to double ", e);
        }
        return n;
    }
    
    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Left null when JDBCPoolManager receives NA for the password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public int getMaxWait() {
        return maxWait;
    }

    public void setMaxWait(int maxWait) {
        this.maxWait = maxWait;
    }

    public int getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(int initialSize) {
        this.initialSize = initialSize;
    }

    public int getMaxConnectionAge() {
        return MaxConnectionAge;
    }

    public void setMaxConnectionAge(int MaxConnectionAge) {
        this.MaxConnectionAge = MaxConnectionAge;
    }

    public int getAcquireIncrement() {
        return AcquireIncrement;
    }

    public void setAcquireIncrement(int AcquireIncrement) {
        this.AcquireIncrement = AcquireIncrement;
    }

}
