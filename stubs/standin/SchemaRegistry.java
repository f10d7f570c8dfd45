/*
 * Stand-in for a schema registry (Confluent's, which is not served here), for the Kafka Avro
 * jobs: a small HTTP server on 127.0.0.1 with the two calls the Avro serializer stand-ins make.
 * POST /subjects/<subject>/versions with {"schema": "<Avro schema>"} registers the schema under
 * the subject and answers {"id": n}; the same schema gets the same id. GET /schemas/ids/<n>
 * answers {"schema": "<Avro schema>"}, or 404 for an unknown id.
 *
 * Usage: SchemaRegistry [port]   (none or 0 takes a free port; it prints its URL)
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemaRegistry implements AutoCloseable {
  private static final ObjectMapper JSON = new ObjectMapper();
  private final Map<String, Integer> ids = new HashMap<>();
  private final List<String> schemas = new ArrayList<>(); // id n is at n - 1
  private final HttpServer server;

  public SchemaRegistry(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::answer);
    server.start();
  }

  /** The URL a script passes as the last argument of the Kafka init calls. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private void answer(HttpExchange exchange) throws IOException {
    String[] path = exchange.getRequestURI().getPath().split("/");
    int status = 404;
    Object reply = Map.of("error_code", 404, "message", "not found");
    if (exchange.getRequestMethod().equals("POST") && path.length == 4 && path[1].equals("subjects")
        && path[3].equals("versions")) {
      String schema = JSON.readTree(exchange.getRequestBody()).get("schema").asText();
      synchronized (this) {
        reply = Map.of("id", ids.computeIfAbsent(schema, s -> {
          schemas.add(s);
          return schemas.size();
        }));
      }
      status = 200;
    } else if (path.length == 4 && path[1].equals("schemas") && path[2].equals("ids")) {
      int id = Integer.parseInt(path[3]);
      synchronized (this) {
        if (id >= 1 && id <= schemas.size()) {
          reply = Map.of("schema", schemas.get(id - 1));
          status = 200;
        }
      }
    }
    byte[] body = JSON.writeValueAsBytes(reply);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws Exception {
    System.out.println("schema registry: " + new SchemaRegistry(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
  }
}
