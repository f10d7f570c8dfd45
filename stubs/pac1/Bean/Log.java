/*
 * Stand-in for the engine's logging library (pac1.Bean.Log), which no registry serves.
 * It prints what it is given to the console: class, method and message, and the stack trace for
 * stackTraceLog. Arguments 3 and 4 may be null.
 */
package pac1.Bean;

public class Log {
  public static void debugLog(String className, String method, String a, String b, String msg) {
    System.out.println("DEBUG " + className + "." + method + ": " + msg);
  }

  public static void errorLog(String className, String method, String a, String b, String msg) {
    System.err.println("ERROR " + className + "." + method + ": " + msg);
  }

  public static void stackTraceLog(String className, String method, String a, String b, String msg, Throwable e) {
    System.err.println("ERROR " + className + "." + method + ": " + msg);
    if (e != null) e.printStackTrace();
  }
}
