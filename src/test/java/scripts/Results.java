package scripts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a test hands its script (settings) and what the script returns to the test (values). Run
 * by hand, a script takes its settings from the system properties script.<name> and prints its
 * values.
 */
public class Results {
  public static final Map<String, String> settings = new ConcurrentHashMap<>();
  public static final Map<String, Object> values = new ConcurrentHashMap<>();

  static {
    System.getProperties().forEach((name, value) -> {
      if (name.toString().startsWith("script."))
        settings.put(name.toString().substring("script.".length()), value.toString());
    });
  }

  public static void put(String name, Object value) {
    values.put(name, value == null ? "null" : value);
    System.out.println("script: " + name + " = " + value);
  }
}
