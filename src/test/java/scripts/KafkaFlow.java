/*
 * Runs one producer and one consumer on the same topic in order: connect, a keyed put with a
 * header, and a get. It then puts in modes 0 to 3, each put followed by a get, and times a get on
 * the drained topic. Finally it releases, closes and shuts down, with a connect after shutdown,
 * recording each result for the test.
 */
package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** Produces with a header and a key, consumes them back, in every put mode (settings: port, topic). */
public class KafkaFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    int port = Integer.parseInt(settings.get("port"));
    String topic = settings.get("topic");
    JMSKey producer = api.ns_kafka_init_producer("127.0.0.1", port, topic, 2, null);
    JMSKey consumer = api.ns_kafka_init_consumer("127.0.0.1", port, topic, "group-" + topic, 2, null);
    // The consumer is told to start from the earliest offset before it connects, so it can read
    // messages put after it joined the group.
    api.ns_kafka_set_config(consumer, "auto.offset.reset", "earliest");
    api.ns_kafka_set_connection_mode(producer, 1);
    api.ns_kafka_set_connection_timeout(producer, 10);
    api.ns_kafka_set_putMsg_timeout(producer, 10);
    api.ns_kafka_set_getMsg_timeout(consumer, 10);
    put("connect", api.ns_kafka_get_connection(producer, "KafkaConnect") && api.ns_kafka_get_connection(consumer, "KafkaConnect"));
    put("native", api.ns_kafka_get_native_producer(producer) != null && api.ns_kafka_get_native_consumer(consumer) != null);
    put("header", api.ns_kafka_set_message_header(producer, "trace", "abc"));
    put("put", api.ns_kafka_put_msg_v2(producer, "hello", "key-1", "KafkaPut"));
    put("get", api.ns_kafka_get_msg(consumer, "KafkaGet"));
    // The get timeout is lowered to half a second from here on, so the final get on the drained
    // topic comes back sooner. emptyMillis records how long it took.
    api.ns_kafka_set_getMsg_timeout(consumer, 0.5);
    StringBuilder modes = new StringBuilder();
    // Each put is paired with a get, so modes reads as the put result and then the message got,
    // for modes 0, 1, 2 and 3 in turn.
    for (int mode = 0; mode <= 3; mode++) {
      api.ns_kafka_set_put_msg_mode(producer, mode);
      modes.append(api.ns_kafka_put_msg(producer, "m" + mode, "KafkaPut")).append(' ');
      modes.append(api.ns_kafka_get_msg(consumer, "KafkaGet")).append(' ');
    }
    put("modes", modes.toString().trim());
    long start = System.currentTimeMillis();
    put("empty", api.ns_kafka_get_msg(consumer, "KafkaGet"));
    put("emptyMillis", System.currentTimeMillis() - start);
    put("release", api.ns_kafka_release_connection(producer) && api.ns_kafka_release_connection(consumer));
    put("close", api.ns_kafka_close_connection(consumer, "KafkaClose"));
    put("shutdown", api.ns_kafka_shutdown(producer, "KafkaShutdown"));
    // A connect after shutdown records how the producer handle behaves once it has been shut down.
    put("afterShutdown", api.ns_kafka_get_connection(producer, "KafkaConnect"));
    return 0;
  }
}
