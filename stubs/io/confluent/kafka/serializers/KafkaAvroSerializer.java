/*
 * Stand-in for Confluent's Kafka Avro serializer, which is not served here. It writes a value with
 * Apache Avro (a served package): the value's schema (a GenericContainer's own; the Avro string
 * schema for anything else) is registered with the schema registry named by schema.registry.url
 * under the subject <topic>-value, and the value is written as a zero byte, the registry's 4-byte
 * schema id and the Avro binary encoding.
 */
package io.confluent.kafka.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.ByteBuffer;
import java.util.Map;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericContainer;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

public class KafkaAvroSerializer implements Serializer<Object> {
  private String registryUrl;

  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    registryUrl = (String) configs.get("schema.registry.url");
  }

  @Override
  public byte[] serialize(String topic, Object value) {
    if (value == null)
      return null;
    Schema schema = value instanceof GenericContainer ? ((GenericContainer) value).getSchema() : Schema.create(Schema.Type.STRING);
    try {
      int id = KafkaAvroDeserializer.registry(HttpRequest.newBuilder(URI.create(registryUrl + "/subjects/" + topic + "-value/versions"))
          .POST(HttpRequest.BodyPublishers.ofString(KafkaAvroDeserializer.JSON.writeValueAsString(Map.of("schema", schema.toString())))))
          .get("id").asInt();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(0);
      out.write(ByteBuffer.allocate(4).putInt(id).array());
      BinaryEncoder encoder = EncoderFactory.get().binaryEncoder(out, null);
      new GenericDatumWriter<Object>(schema).write(value, encoder);
      encoder.flush();
      return out.toByteArray();
    } catch (IOException | InterruptedException e) {
      throw new SerializationException("cannot write an Avro value for topic " + topic + ": " + e, e);
    }
  }
}
