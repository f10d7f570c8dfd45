/*
 * Reads a pool config file to build JDBC pools on the shared NSApi.jdbcpoolmanager and to record a
 * script name, then loads recorded DB queries from that script's replay file into the manager's
 * list. Call initializeJDBCPoolManagerObj first. It creates the manager and sets scriptName, and
 * initializeArrayListFromDbLogFile depends on both. Both methods log failures and return instead
 * of throwing, so a caller cannot tell a missing file from a parse error.
 */
package zalvaRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import pac1.Bean.Log;

public class NSDbUtils {

	/**
	 * Any value above zero turns on the debug log lines.
	 */
	private int javaNvmDebugLevel = 0;
	private final String className = "NSDbUtils";
	/**
	 * Stays empty until an SGRP line is read, in which case the replay path becomes ns_wdir +
	 * "/scripts/" + "/.replay/db_replay".
	 */
	private String scriptName = "";


	public NSDbUtils(int debugLevel){
		this.javaNvmDebugLevel = debugLevel;
	}

	
	public void initializeJDBCPoolManagerObj(String Jdbc_pool_config_file_name) {
		if(this.javaNvmDebugLevel > 0){
			Log.debugLog(className, "initializeJDBCPoolManagerObj ", "", "" ,"Metod called.");
		}
		try{
			// The manager is replaced before the file check. Even a missing file leaves a fresh,
			// empty manager, and pools or replay entries from an earlier call are dropped.
			NSApi.jdbcpoolmanager =  new JDBCPoolManager();
			File jpatchFile = new File(Jdbc_pool_config_file_name);
			if(!jpatchFile.exists()){
				if(this.javaNvmDebugLevel > 0){
					Log.debugLog(className, "initializeJDBCPoolManagerObj ", "", "" ,"File " + Jdbc_pool_config_file_name + "Not found. Hence returning.");
				}
				return;
			}
			
			try (BufferedReader reader = new BufferedReader(new FileReader(jpatchFile))) {
				String line;
			
				while ((line = reader.readLine()) != null) {
					// Unlike the SGRP check below, the line is not trimmed here, so an indented
					// JDBC_POOL_SETTINGS line is ignored.
					if(line.startsWith("JDBC_POOL_SETTINGS")){
						if(this.javaNvmDebugLevel > 0){
							Log.debugLog(className, "initializeJDBCPoolManagerObj ", "", "" ," JDBC_POOL_SETTINGS keyword found in scenario.");
						}
						if(this.javaNvmDebugLevel > 0){
							Log.debugLog(className, "initializeJDBCPoolManagerObj ", "", "" ," The data line - " + line);
						}
						// The split keeps the keyword as element 0. Consecutive spaces produce
						// empty elements in the array passed to createPool.
						String[] poolCreationArr = line.split(" ");
						NSApi.jdbcpoolmanager.createPool(poolCreationArr);
						if(this.javaNvmDebugLevel > 0){
							Log.debugLog(className, "initializeJDBCPoolManagerObj ", "", "" ," JDBC connection pool created successfully ");
						}
					}
				
					// Each SGRP line overwrites scriptName, so the last one wins. The
					// second-to-last token is taken, e.g. "SGRP g1 x myscript 0" gives "myscript".
					// At least three tokens are required.
					if( line.trim().startsWith("SGRP")) {
						String[] aLineSplit = line.split(" ");
						if ( aLineSplit.length > 2)
							scriptName = aLineSplit[aLineSplit.length - 2] ;
					}
				}
			}
			
		}catch(Exception e) {
			// Any exception, including one from createPool, stops reading at that line. Pools
			// already created stay on the manager.
			Log.stackTraceLog(className, "initializeJDBCPoolManagerObj", "", "","Exception occurs during reading file. ", e);
		}
	}

	
	public void initializeArrayListFromDbLogFile(String ns_wdir) {
		if(this.javaNvmDebugLevel > 0){
			Log.debugLog(className, "initializeArrayListFromDbLogFile ", "", "" ,"Metod called.");
		}
		
		try{
			String scriptDir = ns_wdir+"/scripts/"+scriptName;
			
			String dbLogFile = scriptDir+"/.replay/db_replay";
			
			File dbFile = new File(dbLogFile);
			if(!dbFile.exists()){
				if(this.javaNvmDebugLevel > 0){
					Log.debugLog(className, "initializeArrayListFromDbLogFile ", "", "" ,"File " + dbLogFile  + "Not found. Hence returning.");
				}
				return;
			}
			try (BufferedReader reader = new BufferedReader(new FileReader(dbFile))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if(line.startsWith("#") || line.equals("")){
						continue;
					}
				
					// fields: status|pool name|...|...|bind data info|query type|query
					String aDBLogDataStringArr[] = line.split("\\|",7);
					// The limit of 7 keeps any '|' inside the query in field 6. Rows with status 0
					// are skipped. A non-numeric or out-of-byte-range status, or a row with fewer
					// than 7 fields, throws. That abandons the rest of the file but keeps rows
					// already added.
					if(new Byte(aDBLogDataStringArr[0]).byteValue()==0){
						continue;
					}
					ReplayDBQueryDTO replayDBQueryDTO = new ReplayDBQueryDTO();
				
				
					replayDBQueryDTO.setStatus(new Byte(aDBLogDataStringArr[0]));
					replayDBQueryDTO.setStatementType(new Byte(aDBLogDataStringArr[5]));
					replayDBQueryDTO.setPoolName(aDBLogDataStringArr[1]);
					String sqlQuery = aDBLogDataStringArr[6];
					replayDBQueryDTO.setQuery(sqlQuery);
				
				
					// "NA" means no bind parameters. Otherwise the field holds comma-separated
					// type:value pairs, so "4:10,12:a:b" gives types [4,12] and values ["10","a:b"].
					if(!aDBLogDataStringArr[4].trim().equals("NA")){
						// A bind value cannot contain a comma, because the field is split on every
						// comma before the type:value split.
						String bindDataStringArr[] = aDBLogDataStringArr[4].split(",");
						int bindDataTypeArr[]  = new int[bindDataStringArr.length];
						String bindDataValueArr[]  = new String[bindDataStringArr.length];
						for(int i = 0; i<bindDataStringArr.length; i++){
							// An entry without a colon has no element 1 and aborts the file load.
							String tempBindDataInfoArr[] = bindDataStringArr[i].split(":", 2);
							bindDataTypeArr[i] = Integer.parseInt(tempBindDataInfoArr[0]);
							bindDataValueArr[i] = tempBindDataInfoArr[1];
						}
						replayDBQueryDTO.setParamDataTypeArr(bindDataTypeArr);
						replayDBQueryDTO.setParamNameArr(bindDataValueArr);
					}
				
					// Only a query starting with "select" in any case, after trimming, is marked
					// 0. For example " SELECT x" gives 0, while "update t" or any other text gives
					// 1.
					if(sqlQuery.trim().toLowerCase().startsWith("select")){
						replayDBQueryDTO.setIsExcuteUpdate(new Byte("0"));
					}else{
						replayDBQueryDTO.setIsExcuteUpdate(new Byte("1"));
					}
					// Rows are appended, so calling this twice without re-creating the manager
					// duplicates every entry.
					NSApi.jdbcpoolmanager.getReplayDBQueryDTOList().add(replayDBQueryDTO);
				}
			}
			if(this.javaNvmDebugLevel > 0){
				Log.debugLog(className, "initializeArrayListFromDbLogFile ", "", "" ,"The size of list - " + NSApi.jdbcpoolmanager.getReplayDBQueryDTOList().size());
			}
			
		}catch(Exception e) {
			Log.stackTraceLog(className, "initializeArrayListFromDbLogFile", "", "","Exception occurs during reading file. ", e);
		}
	
	}

}
