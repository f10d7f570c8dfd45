/*
 * Connects a producer and a consumer on one topic and closes both without releasing them. It then
 * puts and gets, recording each result and the error code left on each handle, and finally shuts
 * both down.
 */
package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** Closes a producer and a consumer without releasing them, then puts and gets (settings: port, topic). */
public class KafkaClosedFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    int port = Integer.parseInt(settings.get("port"));
    String topic = settings.get("topic");
    JMSKey producer = api.ns_kafka_init_producer("127.0.0.1", port, topic, 1, null);
    JMSKey consumer = api.ns_kafka_init_consumer("127.0.0.1", port, topic, "group-" + topic, 1, null);
    // The && chain stops at the first false, so close is true only when both connects and both
    // closes returned true. After a failure, the remaining calls in the chain are skipped.
    put("close", api.ns_kafka_get_connection(producer, "KafkaConnect") && api.ns_kafka_get_connection(consumer, "KafkaConnect")
        && api.ns_kafka_close_connection(producer, "KafkaClose") && api.ns_kafka_close_connection(consumer, "KafkaClose"));
    put("put", api.ns_kafka_put_msg(producer, "after close", "KafkaPut"));
    put("putCode", producer.getErrCode());
    put("get", api.ns_kafka_get_msg(consumer, "KafkaGet"));
    put("getCode", consumer.getErrCode());
    api.ns_kafka_shutdown(producer, "KafkaShutdown");
    api.ns_kafka_shutdown(consumer, "KafkaShutdown");
    return 0;
  }
}
