/*
 * Carries one database statement for replay: statement type, pool name, query text, parameter
 * names and data types, a status byte and an isExcuteUpdate byte that starts at 0, all held as
 * plain fields with getters and setters. A main method parses a pipe-delimited file into a list of
 * these objects.
 */
package zalvaRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class ReplayDBQueryDTO {
  
  private byte statementType;
  private String poolName;
  private String query;
  private int[] paramDataTypeArr;
  private byte status;

  public String[] getParamNameArr() {
    return paramNameArr;
  }

  public void setParamNameArr(String[] paramNameArr) {
    this.paramNameArr = paramNameArr;
  }
  private String[] paramNameArr;

  private byte isExcuteUpdate = 0;

  public byte getIsExcuteUpdate() {
    return isExcuteUpdate;
  }

  public void setIsExcuteUpdate(byte isExcuteUpdate) {
    this.isExcuteUpdate = isExcuteUpdate;
  }

  public int[] getParamDataTypeArr() {
    return paramDataTypeArr;
  }

  public void setParamDataTypeArr(int[] paramDataTypeArr) {
    this.paramDataTypeArr = paramDataTypeArr;
  }

  public byte getStatus() {
    return status;
  }

  public void setStatus(byte status) {
    this.status = status;
  }

  public byte getStatementType() {
    return statementType;
  }

  public void setStatementType(byte statementType) {
    this.statementType = statementType;
  }

  public String getPoolName() {
    return poolName;
  }

  public void setPoolName(String poolName) {
    this.poolName = poolName;
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }
  
  
  /**
   * Only statement type, pool name and parameter data types are filled; fields 2 and 3 are not
   * read. Any exception, such as a line with fewer than five fields, closes the reader and stops
   * all remaining lines.
   */
  public static void main(String[] args) {
    try {
    String file = "C:/Users/sample-user/Desktop/db_query.sample";
    ArrayList<ReplayDBQueryDTO> replayDBQueryDTOList = new ArrayList<>();
    
    try (BufferedReader reader = new BufferedReader(new FileReader(new File(file)))) {
    String line = null;
    while ((line = reader.readLine()) != null) {
      if (line.startsWith("#"))
        continue;
      ReplayDBQueryDTO replayDBQueryDTOObj = new ReplayDBQueryDTO();

      // The bar is escaped because split takes a regular expression.
      String[] statemntAttr = line.split("\\|");
      // Parses field 0 as a decimal from -128 to 127, else throws NumberFormatException.
      replayDBQueryDTOObj.setStatementType(new Byte(statemntAttr[0]));
      replayDBQueryDTOObj.setPoolName(statemntAttr[1]);

      String[] paramDataTypeTokens = statemntAttr[4].split(",");
      int[] intArr = new int[paramDataTypeTokens.length];
      for (int i = 0; i < paramDataTypeTokens.length; i++) {
        // Keeps the text before each colon: "4:a,12:b" yields [4, 12]; an empty field yields one
        // empty token and parseInt throws.
        intArr[i] = Integer.parseInt(paramDataTypeTokens[i].split(":")[0]);
      }
      replayDBQueryDTOObj.setParamDataTypeArr(intArr);

      replayDBQueryDTOList.add(replayDBQueryDTOObj);
    }
    }
  } catch (Exception ex) {
    ex.printStackTrace();
  }
  }
}
