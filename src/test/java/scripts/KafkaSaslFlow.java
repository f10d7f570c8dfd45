package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** Produces to a listener that asks for SASL/PLAIN (settings: saslPort, topic, password). */
public class KafkaSaslFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    JMSKey producer = api.ns_kafka_init_producer("127.0.0.1", Integer.parseInt(settings.get("saslPort")),
        settings.get("topic"), 1, null);
    api.ns_kafka_set_security_protocol(producer, "SASL_PLAINTEXT");
    api.ns_kafka_set_sasl_properties(producer, "PLAIN", "alice", settings.get("password"));
    api.ns_kafka_set_connection_timeout(producer, 5);
    put("connect", api.ns_kafka_get_connection(producer, "KafkaConnect"));
    put("put", api.ns_kafka_put_msg(producer, "secret message", "KafkaPut"));
    api.ns_kafka_shutdown(producer, "KafkaShutdown");
    return 0;
  }
}
