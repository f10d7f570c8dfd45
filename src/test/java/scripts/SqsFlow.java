/*
 * Sets up a producer and a consumer on the queue from settings, standard or FIFO, with credentials
 * from a file and profile or from an access key and secret. It puts two strings, a byte array, a
 * value under an unused type name, a list and a Note, each after a header is set. It then gets
 * five times and runs a sixth, timed get. Finally it releases, closes and shuts down, recording
 * every result.
 */
package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import zalvaRo.NSApi;
import zalvaRo.NSApi.AmazonSQSQueueType;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/**
 * Puts to and gets from an SQS queue (settings: queue, fifo, credentials file, profile, access key,
 * secret in Base64). The init calls take group id, credentials file, profile, access key, secret,
 * region by position.
 */
public class SqsFlow implements NsFlow {
  /** An object of a type outside the JDK. */
  static class Note implements Serializable {}


  public int execute(NSApi api) throws Exception {
    String queue = settings.get("queue"), file = settings.get("file"), profile = settings.get("profile");
    String accessKey = settings.get("accessKey"), secret = settings.get("secret");
    // Only the presence of fifo matters; any value, even an empty one, selects FIFO.
    AmazonSQSQueueType type = settings.containsKey("fifo") ? AmazonSQSQueueType.FIFO : AmazonSQSQueueType.STANDARD;
    // Only the producer takes a group id, group-1; the consumer call has no such argument.
    JMSKey producer = api.ns_amazonsqs_init_producer(queue, type, "group-1", file, profile, accessKey, secret, "us-east-1", 2);
    JMSKey consumer = api.ns_amazonsqs_init_consumer(queue, type, file, profile, accessKey, secret, "us-east-1", 2);
    api.ns_amazonsqs_set_connection_mode(producer, 1);
    api.ns_amazonsqs_set_put_msg_mode(producer, 1);
    api.ns_amazonsqs_set_connection_timeout(producer, 5);
    api.ns_amazonsqs_set_getMsg_timeout(consumer, 2);
    api.ns_amazonsqs_set_putMsg_timeout(producer, 5);
    api.ns_amazonsqs_set_msg_timestamp(producer, true);
    // errCode and key are read from the producer handle right after its connect, so they reflect
    // that attempt.
    put("producer", api.ns_amazonsqs_get_connection(producer, "SqsConnect"));
    put("errCode", producer.getErrCode());
    put("key", producer.getKeyMain());
    put("consumer", api.ns_amazonsqs_get_connection(consumer, "SqsConnect"));
    // The header is set once, before any put.
    api.ns_amazonsqs_set_message_header(producer, "region", "NS_STRING", "eu");
    put("put", api.ns_amazonsqs_put_msg(producer, "first", "SqsPut"));
    put("put2", api.ns_amazonsqs_put_msg(producer, "second", "SqsPut"));
    put("putBytes", api.ns_amazonsqs_put_msg(producer, new byte[] {1, 2, 3}, "NS_BYTE", "SqsPut"));
    // NS_NOTHING is a type name that no other put here uses, so putBadType records how put treats
    // it.
    put("putBadType", api.ns_amazonsqs_put_msg(producer, "x", "NS_NOTHING", "SqsPut"));
    // An ArrayList, a JDK type, and then a Note, a type outside the JDK, are both sent as
    // NS_OBJECT.
    put("putObject", api.ns_amazonsqs_put_msg(producer, new ArrayList<>(List.of("a", "b")), "NS_OBJECT", "SqsPut"));
    put("putNote", api.ns_amazonsqs_put_msg(producer, new Note(), "NS_OBJECT", "SqsPut"));
    // Five gets follow six puts. They are named after the string, byte, list and Note puts in
    // order, and putBadType has no get of its own.
    put("get", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    put("get2", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    put("getBytes", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    put("getObject", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    put("getNote", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    long start = System.currentTimeMillis();
    // The sixth get is timed, and emptyMillis records how long the call took.
    put("empty", api.ns_amazonsqs_get_msg(consumer, "SqsGet"));
    put("emptyMillis", System.currentTimeMillis() - start);
    // With && the consumer is released only if the producer release returned true.
    put("release", api.ns_amazonsqs_release_connection(producer) && api.ns_amazonsqs_release_connection(consumer));
    put("close", api.ns_amazonsqs_close_connection(consumer, "SqsClose"));
    put("shutdown", api.ns_amazonsqs_shutdown(producer, "SqsShutdown"));
    return 0;
  }
}
