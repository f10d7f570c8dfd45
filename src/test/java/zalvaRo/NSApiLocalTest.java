/*
 * Exercises the NSApi jobs that need no engine: random numbers and strings, GUIDs and unique
 * numbers, URL, HTML and Base64 coding, and a search with empty boundaries. Two tests go down to
 * the wire: one unpacks a request frame built by MessageFactory, and one feeds a truncated frame
 * over a loopback socket.
 */
package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The jobs that need no engine, through NSApi as the program builds it, and the request framing. */
class NSApiLocalTest {
  /**
   * The first argument is the engine channel, as the read-error test shows; null is enough here
   * because no job below sends or reads anything.
   */
  private final NSApi api = new NSApi(null, 2, 10, 1, 1, 0, 1);

  @Test
  void randomNumbers() {
    for (int i = 0; i < 50; i++) {
      int n = api.ns_get_random_number_int(5, 9);
      assertTrue(n >= 5 && n <= 9, "out of range: " + n);
    }
    // A minimum above the maximum gives 0 rather than throwing.
    assertEquals(0, api.ns_get_random_number_int(9, 5));
    // With both bounds at 7 the number is always 7, so "%03d" must give "007".
    assertEquals("007", api.ns_get_random_number_str(7, 7, "%03d"));
    assertTrue(api.ns_get_random_number_str(10, 20, "id-%d").matches("id-(1\\d|20)"));
    assertEquals("%s%s", api.ns_get_random_number_str(1, 5, "%s%s"));
  }

  @Test
  void randomStringTakesCharactersFromTheRangeSpec() {
    // The spec "a-c x" allows a, b, c, x and the space; equal bounds of 20 fix the length.
    String s = api.ns_get_random_str(20, 20, "a-c x");
    assertEquals(20, s.length());
    assertTrue(s.matches("[abcx ]+"), s);
    // Unlike the number job, a reversed range here gives null.
    assertNull(api.ns_get_random_str(3, 2, "a-c"));
    assertTrue(api.ns_get_random_str(20, 20, "-a b-c x- -").matches("[-abcx]+"), "a dash without two neighbours stands for itself");
  }

  @Test
  void guidAndUniqueNumbersDiffer() {
    String g1 = api.ns_get_guid(), g2 = api.ns_get_guid();
    assertNotEquals(g1, g2);
    assertTrue(g1.matches("[0-9A-F]+-A-[0-9A-F]+"), g1);
    long u1 = api.ns_get_unique_number(), u2 = api.ns_get_unique_number();
    assertNotEquals(u1, u2);
    assertEquals(2, (u1 >> 24) & 0xFF);
  }

  @Test
  void encodeDecodeRoundTrips() {
    String text = "a b&c<d>\"é\"/?=";
    assertEquals("a+b%26c", api.ns_encode_url("a b&c", 0));
    assertEquals(text, api.ns_decode_url(api.ns_encode_url(text, 0), 0));
    assertEquals("&lt;b&gt;&amp;", api.ns_encode_html("<b>&", 0));
    assertEquals("<b>&\"", api.ns_decode_html(api.ns_encode_html("<b>&\"", 0), 0));
    assertEquals("aGVsbG8=", api.ns_encode_base64("hello", 0));
    assertEquals(text, api.ns_decode_base64(api.ns_encode_base64(text, 0), 0));
  }

  @Test
  void requestFrameHasLengthOpcodeAndPayload() throws Exception {
    // The frame is little-endian: a length, the opcode, a zero, more header up to offset 24, then
    // the protobuf payload.
    ByteBuffer b = new MessageFactory().nsStrIntMsgReq(1006, "Home", 3).order(ByteOrder.LITTLE_ENDIAN);
    int length = b.getInt(0);
    assertEquals(1006, b.getInt(4));
    assertEquals(0, b.getInt(8));
    byte[] payload = Arrays.copyOfRange(b.array(), 24, 4 + length);
    NsNvmMsgDef.NsMsg2_SI msg = NsNvmMsgDef.NsMsg2_SI.parseFrom(payload);
    assertEquals("Home", msg.getField1());
    assertEquals(3, msg.getField2());
    // The length counts the bytes after itself, 20 header bytes plus the payload, so the payload
    // ends at 4 + length.
    assertEquals(20 + msg.getSerializedSize(), length);
  }

  @Test
  void searchedStringWithBothBoundariesEmptyEnds() {
    StringBuffer out = new StringBuffer();
    // With both boundaries empty the search must still return; the preemptive 10 s timeout fails
    // the test if it loops.
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> api.ns_save_searched_string(0, "abc", 0, out, "", "", 1, 0, 0));
  }

  @Test
  void aFrameCutShortIsAReadError() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SocketChannel channel = SocketChannel.open(new InetSocketAddress(server.getInetAddress(), server.getLocalPort()));
        Socket engine = server.accept()) {
      OutputStream out = engine.getOutputStream();
      // 14 bytes: a length of 30 and opcode 2001, then 6 zero bytes, so 20 of the promised bytes
      // never come; shutting the output then gives end of stream, which must make the read answer
      // -1.
      out.write(ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putInt(30).putInt(2001).array());
      engine.shutdownOutput();
      NSApi nvm = new NSApi(channel, 2, 10, 1, 1, 0, 1);
      nvm.setNsApiFlag((byte) 1);
      assertEquals(-1, nvm.readNvmMessage());
    }
  }
}
