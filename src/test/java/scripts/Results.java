package scripts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What a test hands its script (settings) and what the script returns to the test (values). */
public class Results {
  public static final Map<String, String> settings = new ConcurrentHashMap<>();
  public static final Map<String, Object> values = new ConcurrentHashMap<>();

  public static void put(String name, Object value) {
    values.put(name, value == null ? "null" : value);
  }
}
