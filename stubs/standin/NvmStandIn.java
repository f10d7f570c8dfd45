/*
 * Stand-in for the engine's native process (the NVM), which is a host program that commands other
 * machines and is not rebuilt. It lets the program (zalvaRo.NJVM) run: it listens on a port,
 * answers bind, sends start-user for a script class and a number of sessions, answers every request
 * with request + 1000 in the shape its caller decodes, prints one line per request (opcode and
 * decoded fields), ends each session on 1099 with 2099{0} and at the end sends 1098 (exit test).
 * Values the API stores and reads back (strings, ints, doubles, transactions, timers, cookies,
 * referer, keep-alive time) are kept per user and answered from; elsewhere it answers status 0 or a value derived
 * from the request. Database replay (1084) is answered from a queries file: one line a query,
 * "index|value|value...". A page ended with a failed status (1132) is answered -1 (abort), and the
 * browser's remote debug address (1134) is 127.0.0.1:9222.
 *
 * Usage: NvmStandIn port scriptClass sessions [queriesFile]   (port 0 takes a free port)
 */
package standin;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UnknownFieldSet;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class NvmStandIn implements AutoCloseable {
  /** Requests answered with NsMsg1_Str. */
  static final List<Integer> STR_REPLY = Arrays.asList(1014, 1033, 1038, 1051, 1053, 1060, 1068, 1072, 1087, 1093, 1096,
      1108, 1110, 1117, 1118, 1120, 1134);
  /** Settings a request stores and another reads back, by opcode. */
  static final Map<Integer, String> SETTING = Map.of(1059, "cookiesDisallowed", 1058,
      "cookiesDisallowed", 1066, "ka", 1067, "ka", 1111, "referer", 1110, "referer");
  static final List<Integer> LONG_REPLY = Arrays.asList(1079, 1080, 1082);

  private final ServerSocket server;
  private final String scriptClass;
  private final int sessions;
  private final List<String> queries;
  /** Every line printed, in order, for tests to read. */
  public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

  public NvmStandIn(int port, String scriptClass, int sessions, String queriesFile) throws IOException {
    this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    this.scriptClass = scriptClass;
    this.sessions = sessions;
    this.queries = queriesFile == null ? new ArrayList<>() : Files.readAllLines(Paths.get(queriesFile));
    Thread t = new Thread(this::acceptLoop, "nvm-stand-in");
    t.setDaemon(true);
    t.start();
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public static void main(String[] args) throws Exception {
    NvmStandIn nvm = new NvmStandIn(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]),
        args.length > 3 ? args[3] : null);
    System.out.println("nvm: listening on 127.0.0.1:" + nvm.getPort());
    Thread.currentThread().join();
  }

  @Override
  public void close() throws IOException {
    server.close();
  }

  private void print(String line) {
    lines.add(line);
    System.out.println("nvm: " + line);
  }

  private void acceptLoop() {
    int user = 0;
    while (!server.isClosed()) {
      try {
        Socket s = server.accept();
        int userId = ++user;
        Thread t = new Thread(() -> serveUser(s, userId), "nvm-user-" + userId);
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  /** Per user: what the scripts stored and read back. */
  static class User {
    final Map<String, Object> values = new HashMap<>();
    final Map<String, Long> txStart = new HashMap<>();
    final Map<String, Long> timers = new HashMap<>();
    final Map<String, Integer> txTime = new HashMap<>();
    final Map<String, Integer> txStatus = new HashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    int page = -1;
    int pageInstance = 0;
    int queryIndex = 0;
  }

  private void serveUser(Socket socket, int userId) {
    try (Socket s = socket) {
      DataInputStream in = new DataInputStream(s.getInputStream());
      OutputStream out = s.getOutputStream();
      User user = new User();
      Frame bind = readFrame(in);
      print(bind.opcode + " bind");
      writeFrame(out, bind.opcode + 1000, new int[4], 0);
      for (int session = 1; session <= sessions; session++) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        zalvaRo.NsNvmMsgDef.NsMsg_StartUser.newBuilder().setUserId(userId).setSessIdx(session).setSessInst(session)
            .setScriptName("example").setPackageName(scriptClass).setUaString("stand-in agent").build().writeTo(body);
        writeRaw(out, 1000, new int[] {session, 0, 0, 0}, body.toByteArray());
        print("1000 start user " + userId + " session " + session + " " + scriptClass);
        while (true) {
          Frame f = readFrame(in);
          print(f.opcode + " " + f.fields);
          if (f.opcode == 2000)
            continue;
          writeFrame(out, f.opcode + 1000, new int[4], answer(user, f));
          if (f.opcode == 1099)
            break;
        }
      }
      writeFrame(out, 1098, new int[4]);
      print("1098 exit test");
      while (in.read() >= 0) {
        // wait until the program closes the connection
      }
    } catch (IOException e) {
      print("connection of user " + userId + " ended: " + e.getMessage());
    }
  }

  /** The reply fields, in the shape the caller decodes. */
  private Object[] answer(User u, Frame f) {
    String s1 = f.str(1);
    switch (f.opcode) {
      case 1003:
        u.page = f.num(1).intValue();
        return new Object[] {u.page, ++u.pageInstance, 0};
      case 1005:
      case 1112:
        u.txStart.put(s1, System.currentTimeMillis());
        return new Object[] {0};
      case 1006:
      case 1007:
      case 1113:
      case 1114:
        Long start = u.txStart.remove(s1);
        if (start == null)
          return new Object[] {-1};
        int time = (int) (System.currentTimeMillis() - start);
        String name = f.opcode == 1007 || f.opcode == 1114 ? f.str(3) : s1;
        u.txTime.put(name, time);
        u.txStatus.put(name, f.num(2).intValue());
        return new Object[] {0};
      case 1008:
        return new Object[] {u.txTime.getOrDefault(s1, -1)};
      case 1009:
        return new Object[] {u.txStatus.getOrDefault(s1, -1)};
      case 1010:
        u.txStatus.put(s1, f.num(2).intValue());
        return new Object[] {0};
      case 1015:
        u.values.put(s1, f.str(2));
        return new Object[] {0};
      case 1030:
      case 1075:
        u.values.put(s1, f.num(2));
        return new Object[] {0};
      case 1014: // each {name} in the text becomes the value saved under name
        return new Object[] {Pattern.compile("\\{([^}]*)\\}").matcher(s1)
            .replaceAll(m -> Matcher.quoteReplacement(String.valueOf(u.values.getOrDefault(m.group(1), ""))))};
      case 1029:
        return new Object[] {((Number) u.values.getOrDefault(s1, 0)).intValue()};
      case 1074:
        return new Object[] {((Number) u.values.getOrDefault(s1, 0.0)).doubleValue()};
      case 1034:
      case 1035:
      case 1047:
        u.cookies.put(s1, f.str(2));
        return new Object[] {0};
      case 1033:
        return new Object[] {u.cookies.getOrDefault(s1, "")};
      case 1037:
        u.cookies.remove(s1);
        return new Object[] {0};
      case 1020:
        u.cookies.clear();
        return new Object[] {0};
      case 1068:
        return new Object[] {u.cookies.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
            .sorted().collect(Collectors.joining("; "))};
      case 1059:
      case 1066:
      case 1111:
        u.values.put(SETTING.get(f.opcode), f.opcode == 1111 ? f.str(1) : f.num(1));
        return new Object[] {0};
      case 1058:
      case 1067:
        return new Object[] {((Number) u.values.getOrDefault(SETTING.get(f.opcode), 0)).intValue()};
      case 1110:
        return new Object[] {String.valueOf(u.values.getOrDefault(SETTING.get(f.opcode), ""))};
      case 1038:
        return new Object[] {body(u)};
      case 1042:
        return new Object[] {body(u).length()};
      case 1041:
        return new Object[] {HEADER.length()};
      case 1104:
        return new Object[] {HEADER.length() + body(u).length()};
      case 1130:
        return new Object[] {200};
      case 1060:
        return new Object[] {"127.0.0.1"};
      case 1069:
        return new Object[] {++u.pageInstance, 0};
      case 1079:
        u.timers.put(s1, System.currentTimeMillis());
        return new Object[] {System.currentTimeMillis()};
      case 1080:
        Long started = u.timers.remove(s1);
        return new Object[] {started == null ? -1L : System.currentTimeMillis() - started};
      case 1084:
        if (u.queryIndex >= queries.size())
          return new Object[] {-1, 0, ""};
        String[] q = queries.get(u.queryIndex++).split("\\|", -1);
        return new Object[] {Integer.parseInt(q[0]), 0, String.join("\n", Arrays.copyOfRange(q, 1, q.length))};
      case 1131:
        return new Object[] {++u.pageInstance, ""};
      case 1132:
        return new Object[] {0, f.num(2).intValue() == 0 ? 0 : -1};
      case 1134:
        return new Object[] {"127.0.0.1:9222"};
      case 1099:
        return new Object[] {0};
      default:
        if (STR_REPLY.contains(f.opcode))
          return new Object[] {s1};
        if (LONG_REPLY.contains(f.opcode))
          return new Object[] {0L};
        return new Object[] {0};
    }
  }

  static final String HEADER = "HTTP/1.1 200 OK";

  private static String body(User u) {
    return "<html>page " + u.page + "</html>";
  }

  /** One frame: opcode and the payload's fields in field order. */
  public static class Frame {
    public int opcode;
    /** Fields by number; a field left at its default value is not on the wire. */
    public Map<Integer, Object> fields = new TreeMap<>();

    public String str(int n) {
      Object v = fields.get(n);
      return v == null ? "" : String.valueOf(v);
    }

    public Number num(int n) {
      Object v = fields.get(n);
      return v instanceof Number ? (Number) v : 0;
    }
  }

  /** Reads one frame: int32 little-endian length, then opcode, four future ints and the payload. */
  public static Frame readFrame(DataInputStream in) throws IOException {
    byte[] size = new byte[4];
    in.readFully(size);
    byte[] msg = new byte[ByteBuffer.wrap(size).order(ByteOrder.LITTLE_ENDIAN).getInt()];
    in.readFully(msg);
    Frame f = new Frame();
    f.opcode = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN).getInt();
    UnknownFieldSet set = UnknownFieldSet.parseFrom(Arrays.copyOfRange(msg, 20, msg.length));
    set.asMap().forEach((n, field) -> {
      field.getVarintList().forEach(v -> f.fields.put(n, (int) (long) v));
      field.getFixed64List().forEach(v -> f.fields.put(n, Double.longBitsToDouble(v)));
      field.getLengthDelimitedList().forEach(v -> f.fields.put(n, v.toStringUtf8()));
    });
    return f;
  }

  /** Writes a frame whose payload has the given fields as fields 1..n. */
  public static void writeFrame(OutputStream out, int opcode, int[] future, Object... fields) throws IOException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    CodedOutputStream c = CodedOutputStream.newInstance(body);
    for (int i = 0; i < fields.length; i++) {
      Object v = fields[i];
      if (v instanceof Integer)
        c.writeInt32(i + 1, (Integer) v);
      else if (v instanceof Long)
        c.writeInt64(i + 1, (Long) v);
      else if (v instanceof Double)
        c.writeDouble(i + 1, (Double) v);
      else
        c.writeString(i + 1, String.valueOf(v));
    }
    c.flush();
    writeRaw(out, opcode, future, body.toByteArray());
  }

  private static void writeRaw(OutputStream out, int opcode, int[] future, byte[] body) throws IOException {
    ByteBuffer b = ByteBuffer.allocate(24 + body.length).order(ByteOrder.LITTLE_ENDIAN);
    b.putInt(20 + body.length).putInt(opcode);
    for (int x : future)
      b.putInt(x);
    b.put(body);
    out.write(b.array());
    out.flush();
  }
}
