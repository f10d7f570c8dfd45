/*
 * Sends Avro records through a producer and consumer that both name the registry setting. A second
 * pair on topic + "-plain", with no registry, carries a plain String. All four handles get the
 * same offset, timeout and connect setup in one loop, and shutdown in another. With the stop
 * setting the script only puts: it skips every read and goes straight to shutdown.
 */
package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import java.util.HashMap;
import org.apache.avro.Schema;
import org.apache.avro.SchemaBuilder;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/**
 * Puts two Avro records with a header through a schema registry and reads them back with their
 * headers, while a plain pair on another topic still gets its String (settings: port, registry,
 * topic; stop: only put).
 */
public class KafkaAvroFlow implements NsFlow {
  /**
   * The record schema has a required string item and a required int count, the two fields each
   * record below fills.
   */
  static final Schema ORDER = SchemaBuilder.record("Order").fields().requiredString("item").requiredInt("count").endRecord();

  public int execute(NSApi api) throws Exception {
    int port = Integer.parseInt(settings.get("port"));
    String topic = settings.get("topic");
    JMSKey producer = api.ns_kafka_init_producer("127.0.0.1", port, topic, 1, settings.get("registry"));
    JMSKey consumer = api.ns_kafka_init_consumer("127.0.0.1", port, topic, "group-" + topic, 1, settings.get("registry"));
    JMSKey plainProducer = api.ns_kafka_init_producer("127.0.0.1", port, topic + "-plain", 1, null);
    JMSKey plainConsumer = api.ns_kafka_init_consumer("127.0.0.1", port, topic + "-plain", "group-" + topic + "-plain", 1, null);
    boolean connect = true;
    for (JMSKey key : new JMSKey[] {producer, consumer, plainProducer, plainConsumer}) {
      api.ns_kafka_set_config(key, "auto.offset.reset", "earliest");
      api.ns_kafka_set_connection_timeout(key, 10);
      api.ns_kafka_set_getMsg_timeout(key, 10);
      // Because &= does not short-circuit, every handle still tries to connect after a failure,
      // and connect ends up true only if all four connected.
      connect &= api.ns_kafka_get_connection(key, "KafkaConnect");
    }
    put("connect", connect);
    StringBuilder puts = new StringBuilder(), gets = new StringBuilder();
    for (int i = 1; i <= 2; i++) {
      GenericRecord order = new GenericData.Record(ORDER);
      order.put("item", "book-" + i);
      order.put("count", i);
      // The header is set right before each put, with the value t1 for the first record and t2 for
      // the second.
      api.ns_kafka_set_message_header(producer, "trace", "t" + i);
      puts.append(api.ns_kafka_put_msg(producer, order, "KafkaPut")).append(' ');
    }
    put("put", puts.toString().trim());
    if (!settings.containsKey("stop")) {
      for (int i = 1; i <= 2; i++) {
        // Each result is used as a map with the entries headers and record. The record is cast to
        // GenericRecord, so for i = 1 gets gains the headers followed by "book-1 1;".
        HashMap<?, ?> got = api.ns_kafka_get_msg(consumer, "KafkaGet", true);
        GenericRecord record = (GenericRecord) got.get("record");
        gets.append(got.get("headers")).append(record.get("item")).append(' ').append(record.get("count")).append(';');
      }
      put("get", gets.toString());
      put("plainPut", api.ns_kafka_put_msg(plainProducer, "plain", "KafkaPut"));
      put("plainGet", api.ns_kafka_get_msg(plainConsumer, "KafkaGet"));
    }
    for (JMSKey key : new JMSKey[] {producer, consumer, plainProducer, plainConsumer})
      api.ns_kafka_shutdown(key, "KafkaShutdown");
    return 0;
  }
}
