package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import java.util.ArrayList;
import java.util.List;
import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** Puts to and gets from a Tibco EMS queue or topic (settings: host, port, type, ssl.*). */
public class TibcoFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    String host = settings.get("host"), type = settings.get("type"), pw = "cHc="; // "pw" in Base64
    int port = Integer.parseInt(settings.get("port"));
    JMSKey consumer = api.ns_tibco_init_consumer(host, port, type, "orders", "user", pw, 2);
    JMSKey producer = api.ns_tibco_init_producer(host, port, type, "orders", "user", pw, 2);
    if (settings.containsKey("ssl.identity")) {
      for (JMSKey k : new JMSKey[] {consumer, producer}) {
        api.ns_tibco_set_ssl_trusted_ca(k, settings.get("ssl.ca"));
        api.ns_tibco_set_ssl_issuer(k, settings.get("ssl.ca"));
        api.ns_tibco_set_ssl_ciphers(k, "TLS_AES_128_GCM_SHA256");
        api.ns_tibco_set_ssl_pvt_key_file(k, settings.get("ssl.key"));
        put("ssl", api.ns_tibco_set_ssl_identity(k, settings.get("ssl.identity"), pw));
      }
    }
    api.ns_tibco_set_getMsg_timeout(consumer, 0.5);
    api.ns_tibco_set_msg_timestamp(producer, true);
    api.ns_tibco_set_msg_id(producer, "ID:order-1");
    put("consumer", api.ns_tibco_get_connection(consumer, "TibcoConnect"));
    put("producer", api.ns_tibco_get_connection(producer, "TibcoConnect"));
    api.ns_tibco_set_message_header(producer, "region", "NS_STRING", "eu");
    api.ns_tibco_set_message_header(producer, "count", "NS_INTEGER", 3);
    put("put", api.ns_tibco_put_msg(producer, "hello", "TibcoPut"));
    put("get", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("putTibcoString", api.ns_tibco_put_msg(producer, "second", "NS_TIBCO_STRING", "TibcoPut"));
    put("get2", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("putBytes", api.ns_tibco_put_msg(producer, new byte[] {1, 2}, "NS_BYTE", "TibcoPut"));
    put("putBadType", api.ns_tibco_put_msg(producer, "x", "NS_NOTHING", "TibcoPut"));
    long start = System.currentTimeMillis();
    put("getBytes", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("empty", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("emptyMillis", System.currentTimeMillis() - start);
    put("putInteger", api.ns_tibco_put_msg(producer, "7", "NS_INTEGER", "TibcoPut"));
    put("getInteger", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("putObject", api.ns_tibco_put_msg(producer, new ArrayList<>(List.of("a", "b")), "NS_OBJECT", "TibcoPut"));
    put("getObject", api.ns_tibco_get_msg(consumer, "TibcoGet"));
    put("release", api.ns_tibco_release_connection(producer) && api.ns_tibco_release_connection(consumer));
    put("close", api.ns_tibco_close_connection(consumer, "TibcoClose"));
    put("shutdown", api.ns_tibco_shutdown(producer, "TibcoShutdown") && api.ns_tibco_shutdown(consumer, "TibcoShutdown"));
    return 0;
  }
}
