/*
 * Publishes two messages with an env header through a producer aimed at the endpoint setting.
 * Unless stop is set, it then pulls messages with a consumer on the same topic and key file, then
 * releases and closes. The batch setting adds batch and mode calls before connecting. The async
 * setting first pulls through an async consumer and then publishes a third message.
 */
package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** Publishes and pulls Pub/Sub messages (settings: endpoint, keyFile, topic, timeout, batch, async, stop). */
public class PubSubFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    String topic = settings.get("topic"), keyFile = settings.get("keyFile"), endpoint = settings.get("endpoint");
    JMSKey producer = api.ns_pubsub_init_producer("local-project", topic, keyFile, 1);
    api.ns_pubsub_set_endpoint(producer, endpoint);
    // The timeout setting is optional and defaults to 5.
    api.ns_pubsub_set_connection_timeout(producer, Integer.parseInt(settings.getOrDefault("timeout", "5")));
    if (settings.containsKey("batch")) {
      put("batch", api.ns_pubsub_set_batch_setting(producer, 2, 1000, 50));
      put("mode", api.ns_pubsub_set_connection_mode(producer, 1));
    }
    put("producer", api.ns_pubsub_get_connection(producer, "PubSubConnect"));
    put("errCode", producer.getErrCode());
    api.ns_pubsub_set_message_header(producer, "env", "test");
    // With && the second publish runs only if the first succeeded. errName is read after both,
    // from the producer handle.
    put("put", api.ns_pubsub_put_msg(producer, "first", "PubSubPut") && api.ns_pubsub_put_msg(producer, "second", "PubSubPut"));
    put("errName", producer.getErrtxName());
    // With stop set, the consumer part is skipped and nothing is released or closed.
    if (settings.containsKey("stop"))
      return 0;
    JMSKey consumer = api.ns_pubsub_init_consumer("local-project", topic, keyFile, 1);
    api.ns_pubsub_set_endpoint(consumer, endpoint);
    api.ns_pubsub_set_number_of_msgs(consumer, 5);
    put("consumer", api.ns_pubsub_get_connection(consumer, "PubSubConnect"));
    if (settings.containsKey("async")) {
      // the same subscription and key file: the same pool as the consumer above
      put("async", api.ns_pubsub_get_async_msg(api.ns_pubsub_init_async_consumer("local-project", topic, keyFile), "PubSubAsync", 2));
      // The third message is put after the async pull, so the two gets below can see it.
      put("putThird", api.ns_pubsub_put_msg(producer, "third", "PubSubPut"));
    }
    // Two gets in a row; the second records what is left after the first, with at most 5 messages
    // each as set above.
    put("get", api.ns_pubsub_get_msg(consumer, "PubSubGet"));
    put("again", api.ns_pubsub_get_msg(consumer, "PubSubGet"));
    put("releaseConsumer", api.ns_pubsub_release_connection(consumer));
    put("release", api.ns_pubsub_release_connection(producer));
    put("close", api.ns_pubsub_close_connection(producer, "PubSubClose"));
    return 0;
  }
}
