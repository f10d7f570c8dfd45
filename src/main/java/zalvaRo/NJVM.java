package zalvaRo;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import pac1.Bean.Log;

/**
 * The Java side of the engine (NJVM): each user thread connects to the NVM, binds, and runs one
 * user script session per start-user message until the NVM stops the user or the test.
 * Arguments: host port nvmId processId testIdx numNvm debugLevel numThreads.
 */
public class NJVM implements NsOpcode {

  private static final String className = "NJVM";
  private static String host;
  private static int port, nvmId, processId, testIdx, numNvm, debugLevel;
  private static final List<Thread> threads = new ArrayList<>();
  private static final AtomicInteger lastThreadId = new AtomicInteger();

  public static void main(String[] args) throws Exception {
    if (args.length < 8) {
      System.err.println("usage: NJVM host port nvmId processId testIdx numNvm debugLevel numThreads");
      System.exit(2);
    }
    run(args);
    System.exit(0);
  }

  /** Loads the JDBC pools and the replay list once, runs the user threads, returns when all end. */
  public static void run(String[] args) throws InterruptedException {
    host = args[0];
    port = Integer.parseInt(args[1]);
    nvmId = Integer.parseInt(args[2]);
    processId = Integer.parseInt(args[3]);
    testIdx = Integer.parseInt(args[4]);
    numNvm = Integer.parseInt(args[5]);
    debugLevel = Integer.parseInt(args[6]);
    int numThreads = Integer.parseInt(args[7]);

    String wdir = System.getenv("NS_WDIR");
    NSDbUtils dbUtils = new NSDbUtils(debugLevel);
    dbUtils.initializeJDBCPoolManagerObj(wdir + "/logs/TR" + testIdx + "/scenario");
    dbUtils.initializeArrayListFromDbLogFile(wdir);

    for (int i = 0; i < numThreads; i++)
      startThread();
    while (true) {
      Thread t;
      synchronized (threads) {
        if (threads.isEmpty())
          return;
        t = threads.remove(0);
      }
      t.join();
    }
  }

  private static void startThread() {
    synchronized (threads) {
      int threadId = lastThreadId.incrementAndGet();
      Thread t = new Thread(() -> runUser(threadId), "njvm-user-" + threadId);
      threads.add(t);
      t.start();
    }
  }

  private static void runUser(int threadId) {
    try (SocketChannel channel = SocketChannel.open(new InetSocketAddress(host, port))) {
      NSApi api = new NSApi(channel, nvmId, processId, testIdx, numNvm, debugLevel, threadId);
      api.setNsApiFlag(NsOpcode.NS_API_FLAG_SESSION_RUNNING);
      api.writeNVMmsg(api.createBindRequestMsg(NS_BIND_NVM_REQ));
      api.processNVMMsg(readMessage(api));
      while (true) {
        api.setNsApiFlag(NsOpcode.NS_API_FLAG_SESSION_RUNNING);
        int size = readMessage(api);
        int opcode = api.msgBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(NsOpcode.MSG_OPCODE_INDEX);
        api.processNVMMsg(size);
        if (opcode == NS_START_USER_REQ) {
          api.writeNVMmsg(api.createStartRespMsg(NS_START_USER_REP, 0));
          api.reset_before_new_session();
          runSession(api);
        } else if (opcode == NS_NJVM_INCREASE_THREAD_POOL_REQ) {
          startThread();
        } else if (opcode == NS_NJVM_STOP_USER_REQ || opcode == NS_NJVM_EXIT_TEST_REQ) {
          return;
        }
      }
    } catch (TerminateThreadError e) {
      Log.errorLog(className, "runUser", "", "", "thread " + threadId + " ended: " + e.getMessage());
    } catch (Exception e) {
      Log.stackTraceLog(className, "runUser", "", "", "thread " + threadId + " ended", e);
    }
  }

  private static int readMessage(NSApi api) {
    int size = api.readNvmMessage();
    if (size < 0)
      throw new TerminateThreadError("Error in reading message from NVM");
    return size;
  }

  /** Runs the script named in the start-user message, then ends the session. */
  private static void runSession(NSApi api) {
    try {
      try {
        String scriptClass = api.messageFactory.nsMsgStartUser.getPackageName();
        NsFlow flow = (NsFlow) Class.forName(scriptClass).getDeclaredConstructor().newInstance();
        flow.execute(api);
      } catch (EndSessionError | TerminateThreadError e) {
        throw e;
      } catch (Throwable e) {
        Log.stackTraceLog(className, "runSession", "", "", "script failed", e);
        api.setLastSessionError(-1);
      }
      api.ns_end_session();
    } catch (EndSessionError e) {
      // The session is over. A session that the script's calls aborted is still running on the
      // engine's side: end it there too. Then the thread waits for the next start-user message.
      if (api.checkNsApiFlagBit(NsOpcode.NS_API_FLAG_SESSION_RUNNING)) {
        try {
          api.ns_end_session();
        } catch (EndSessionError ended) {
          // ended on both sides
        }
      }
    }
  }
}
