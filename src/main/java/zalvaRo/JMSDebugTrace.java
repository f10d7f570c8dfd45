/*
 * Writes a test run's debug trace lines and saved message payloads under NS_WDIR/logs/TR<testRun>.
 * The constructor reads the run's scenario file to set the isDebugTraceEnable and isResRepEnable
 * flags, and opens debug_trace.log for appending only when tracing is on. debugLog writes to that
 * stream and closeOutPutStream closes it. saveResponse appends payloads to per-request files under
 * a write lock. Every method logs and swallows its exceptions.
 */
package zalvaRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pac1.Bean.Log;

public class JMSDebugTrace {
	
	private FileOutputStream debugTracefos;
	private String className="JMSDebugTrace";
	public boolean isDebugTraceEnable = false;
	public String testRun = "";
	/**
	 * Only saveResponse takes this lock, so concurrent saves through one instance are serialised;
	 * debugLog writes without it.
	 */
	ReadWriteLock lock = new ReentrantReadWriteLock();
	public boolean isResRepEnable = false;
	
	
	public JMSDebugTrace(String testRun1)
	{
		try
		{
			testRun = testRun1;
			readScenario(testRun);
			if(isDebugTraceEnable)
			{
				String fileName = System.getenv("NS_WDIR")+"/logs/TR"+testRun + "/debug_trace.log";
				debugTracefos = new FileOutputStream(new File(fileName),true);
			}
		}catch(Exception e)
		{
			Log.stackTraceLog(className, "", "", "", "Exception in inputoutput", e);
		}
	}
	
	
	public void debugLog(NSApi nsApi,String trace)
	{
		try
		{
			if(isDebugTraceEnable)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				Date now = new Date(); 
				String strDate = sdf.format(now);
				// Each line starts with a newline; the nvm, user and session-instance ids are
				// printed plus one, so an id of 0 shows as 1.
				String traceStr = "\n"+strDate + "|1|"+nsApi.getScriptName()+"|"+"NA|NA|NA|" +
						"NA|-1|"+(nsApi.ns_get_nvmid()+1)+"|"+(nsApi.ns_get_userid()+1)+"|"+(nsApi.ns_get_sessinst()+1)+"|"+nsApi.ns_get_pageInstance() +"|"+nsApi.ns_get_groupid()+"|"+nsApi.ns_get_sessid()+"|"+nsApi.ns_get_pageId()+"|"+trace;
				debugTracefos.write(traceStr.getBytes());
			}
		}catch(Exception e)
		{
			Log.stackTraceLog(className, "", "", "", "Exception in inputoutput", e);
		}
	}


	/**
	 * Uses substring matches on every line. DEBUG_TRACE enables tracing, and a G_TRACING line
	 * enables saving and skips the other checks for that line. Otherwise, saving also turns on
	 * when G_DEBUG and G_MODULEMASK lines total exactly 2, for example one of each. A missing file
	 * leaves both flags false.
	 */
	public void readScenario(String testRun)
	{
		try
		{
			File scenarioFile = new File(System.getenv("NS_WDIR")+"/logs/TR"+testRun + "/scenario");
			String nextLine="";
			String currentLine = "";
			int isDebugLevel=0,isModuleLevel=0;
			try (BufferedReader br =  new BufferedReader(new FileReader(scenarioFile))) {
				while( (nextLine = br.readLine()) != null)
				{
					currentLine = nextLine;
					if(currentLine.contains("DEBUG_TRACE"))
						isDebugTraceEnable = true;
					if(currentLine.contains("G_TRACING"))
					{
						isResRepEnable=true;
						continue;
					}
					if(currentLine.contains("G_DEBUG"))
						isDebugLevel++;
					if(currentLine.contains("G_MODULEMASK"))
						isModuleLevel++;
				}
			}
			if(isDebugLevel+isModuleLevel==2)
				isResRepEnable=true;
		}catch (Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in inputoutput", e);
		}
	}
	
	public String saveResponse(NSApi nsapi,String content,String reqName,boolean isPut)
	{
		String path="";
		try {
			lock.writeLock().lock();
			String msgType="_get_msg_";
			if(isPut)
				msgType="_put_msg_";
			// For example, reqName "q1" sent as a put by nvm 0, user 3, session 7 gives
			// .../req_rep/q1_put_msg_0_3_7.dat; writes append, so repeat calls add to one file.
			path=System.getenv("NS_WDIR")+"/logs/TR"+testRun + "/"+nsapi.ns_get_current_partition()+"/ns_logs/req_rep/"+reqName+msgType+nsapi.ns_get_nvmid()+"_"+nsapi.ns_get_userid()+"_"+nsapi.ns_get_sessid()+".dat";
			
			
			System.out.println("Path formed is : "+path);
			
			File file=new File(path);
			// mkdir creates only the last directory level, so req_rep is made only if ns_logs
			// already exists.
			if(!file.getParentFile().exists())
				if(file.getParentFile().mkdir())
					file.createNewFile();
			if(!file.exists())
				  file.createNewFile();
			
			try (FileWriter fw=new FileWriter(file,true)) {
				fw.write(content);
			}
			lock.writeLock().unlock();
		} catch (Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception in inputoutput", e);
			lock.writeLock().unlock();
		}
		return path;
	}
	public void closeOutPutStream()
	{
		try
		{
			if(debugTracefos!=null)	
				debugTracefos.close();
		}catch(Exception e)
		{
			Log.stackTraceLog(className, "", "", "", "Exception in inputoutput", e);
		}
	}
}
