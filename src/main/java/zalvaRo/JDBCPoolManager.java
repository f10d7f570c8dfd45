/*
 * Builds named JDBCPool instances from a positional string array and keeps them in a map keyed by
 * pool name, next to a shared list of query descriptions. createPool configures and starts one
 * pool per call, and getMap and getReplayDBQueryDTOList hand out the live collections.
 */
package zalvaRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class JDBCPoolManager {
    
    HashMap<String,JDBCPool> connectionPoolMap=new HashMap<String,JDBCPool>();
   
    public ArrayList<ReplayDBQueryDTO> replayDBQueryDTOList=new ArrayList<>();
    /**
     * Example: bounds 120 and 300 give nextInt(181) + 120, a value from 120 to 300; a max below
     * min throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
    
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
}

    /**
     * Index 3 names the pool; 4 to 10 give driver, URL, user, password, initial size, max size and
     * acquire increment; 11 and 12 give the connection-age range. Trailing entries may be left
     * off, but fewer than four entries throw after the pool has started. A password of NA leaves
     * it unset, and a reused name replaces the earlier map entry.
     */
    public void createPool(String[] para){
         JDBCPool jdbcPool=new JDBCPool();
        String param1="";
        if(para.length>=5){
            param1=para[4];
            jdbcPool.setDriverClassName(param1);
        }
        if(para.length>=6){
            param1=para[5];
            jdbcPool.setUrl(param1);
        }
        
        if(para.length>=7){
            param1=para[6];
            jdbcPool.setUserName(param1);
        }
        if(para.length>=8){
            param1=para[7];
            if(!param1.equals("NA")){
                jdbcPool.setPassword(param1);
            }
        }
        if(para.length>=9){
            param1=para[8];
                jdbcPool.setInitialSize(Integer.parseInt(param1));
        }
        if(para.length>=10){
            param1=para[9];            
                jdbcPool.setMaxActive(Integer.parseInt(param1));
        }
        
        if(para.length>=11){
            param1=para[10];            
            jdbcPool.setAcquireIncrement(Integer.parseInt(param1));
        }
        if(para.length>=13){
            String minConnectionAge=para[11];            
            String maxConnectionAge=para[12];
           
            // bounds are given in minutes; the pool takes seconds
            int randomNumber = randInt(Integer.parseInt(minConnectionAge)*60, Integer.parseInt(maxConnectionAge)*60);
            
            System.out.println("RandomNumber="+randomNumber);
            jdbcPool.setMaxConnectionAge(randomNumber);
        }
        jdbcPool.initJDBCPool();
        
        param1=para[3];  
        connectionPoolMap.put(param1, jdbcPool);
    }
    
    public HashMap<String,JDBCPool> getMap(){
        return connectionPoolMap;
    }
    
    public ArrayList<ReplayDBQueryDTO> getReplayDBQueryDTOList(){
        return replayDBQueryDTOList;
    }
}
