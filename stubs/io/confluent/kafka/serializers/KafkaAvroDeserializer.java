/*
 * Stand-in for Confluent's Kafka Avro deserializer, which is not served here. It reads what the
 * serializer stand-in writes: after the zero byte, the 4-byte schema id, whose schema it fetches
 * from the schema registry named by schema.registry.url, then the value in Avro's binary encoding,
 * decoded with Apache Avro (a served package): a GenericRecord for a record schema.
 */
package io.confluent.kafka.serializers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.util.Map;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.io.DecoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

public class KafkaAvroDeserializer implements Deserializer<Object> {
  static final ObjectMapper JSON = new ObjectMapper();
  private static final HttpClient HTTP = HttpClient.newHttpClient();
  private String registryUrl;

  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    registryUrl = (String) configs.get("schema.registry.url");
  }

  @Override
  public Object deserialize(String topic, byte[] data) {
    if (data == null)
      return null;
    int id = ByteBuffer.wrap(data, 1, 4).getInt();
    try {
      Schema schema = new Schema.Parser().parse(
          registry(HttpRequest.newBuilder(URI.create(registryUrl + "/schemas/ids/" + id))).get("schema").asText());
      return new GenericDatumReader<Object>(schema).read(null, DecoderFactory.get().binaryDecoder(data, 5, data.length - 5, null));
    } catch (IOException | InterruptedException e) {
      throw new SerializationException("cannot read the Avro value of schema id " + id + ": " + e, e);
    }
  }

  /** Sends a request to the schema registry and answers its JSON reply; any other status than 200 fails. */
  static JsonNode registry(HttpRequest.Builder request) throws IOException, InterruptedException {
    HttpResponse<String> reply = HTTP.send(request.header("Content-Type", "application/json").build(),
        HttpResponse.BodyHandlers.ofString());
    if (reply.statusCode() != 200)
      throw new IOException("the schema registry answered " + reply.statusCode() + ": " + reply.body());
    return JSON.readTree(reply.body());
  }
}
