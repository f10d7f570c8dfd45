package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/**
 * Produces to a listener that asks for SASL/PLAIN (settings: saslPort, topic, password) or, with
 * the setting keyStore, for a client certificate over SSL (settings: sslPort, trustStore).
 */
public class KafkaSaslFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    boolean ssl = settings.containsKey("keyStore");
    JMSKey producer = api.ns_kafka_init_producer("127.0.0.1", Integer.parseInt(settings.get(ssl ? "sslPort" : "saslPort")),
        settings.get("topic"), 1, null);
    if (ssl) {
      api.ns_kafka_set_security_protocol(producer, "SSL");
      api.ns_kafka_set_ssl_ca_file(producer, settings.get("trustStore"), "Y2hhbmdlaXQ="); // "changeit" in Base64
      api.ns_kafka_set_ssl_key_file(producer, settings.get("keyStore"), "Y2hhbmdlaXQ=");
    } else {
      api.ns_kafka_set_security_protocol(producer, "SASL_PLAINTEXT");
      api.ns_kafka_set_sasl_properties(producer, "PLAIN", "alice", settings.get("password"));
    }
    api.ns_kafka_set_connection_timeout(producer, 5);
    put("connect", api.ns_kafka_get_connection(producer, "KafkaConnect"));
    put("put", api.ns_kafka_put_msg(producer, "secret message", "KafkaPut"));
    api.ns_kafka_shutdown(producer, "KafkaShutdown");
    return 0;
  }
}
