package scripts;

import static scripts.Results.put;
import static scripts.Results.settings;

import zalvaRo.NSApi;
import zalvaRo.NSApi.JMSKey;
import zalvaRo.NsFlow;

/** IBM MQ the legacy way and the pooled way (settings: port, badPort). */
public class IbmMqFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    int port = Integer.parseInt(settings.get("port"));
    String pw = "cHc="; // "pw" in Base64
    put("configure", api.ns_ibm_mq_configure("127.0.0.1", port, "user", "pw", "DEV.APP.SVRCONN", "QM1", "LEGACY.Q"));
    // With && the second put runs only if the first succeeded, so legacyPut is true only when both
    // puts returned true.
    put("legacyPut", api.ns_ibm_mq_putmsg("one") && api.ns_ibm_mq_putmsg("two"));
    put("legacyGet", api.ns_ibm_mq_get_msg() + "," + api.ns_ibm_mq_get_msg());
    // This third get comes after two puts and two gets, so it records what the call returns on a
    // drained queue.
    put("legacyEmpty", api.ns_ibm_mq_get_msg());
    put("legacyClose", api.ns_ibm_mq_closeConnection());

    JMSKey producer = api.ns_ibmmq_init_producer("127.0.0.1", port, "QM1", "DEV.APP.SVRCONN", "POOL.Q", "user", pw, 2);
    // The consumer names the same queue as the producer, so it reads what the producer puts.
    JMSKey consumer = api.ns_ibmmq_init_consumer("127.0.0.1", port, "QM1", "DEV.APP.SVRCONN", "POOL.Q", "user", pw, 2);
    api.ns_ibmmq_set_connection_mode(producer, 1);
    api.ns_ibmmq_set_put_msg_mode(producer, 0);
    api.ns_ibmmq_set_connection_timeout(producer, 2);
    api.ns_ibmmq_set_getMsg_timeout(consumer, 1);
    api.ns_ibmmq_set_putMsg_timeout(producer, 1);
    put("connect", api.ns_ibmmq_get_connection(producer, "MqConnect") && api.ns_ibmmq_get_connection(consumer, "MqConnect"));
    put("put", api.ns_ibmmq_put_msg(producer, "first", "MqPut") && api.ns_ibmmq_put_msg(producer, "second", "MqPut"));
    put("get", api.ns_ibmmq_get_msg(consumer, "MqGet") + "," + api.ns_ibmmq_get_msg(consumer, "MqGet"));
    put("empty", api.ns_ibmmq_get_msg(consumer, "MqGet"));
    put("release", api.ns_ibmmq_release_connection(producer) && api.ns_ibmmq_release_connection(consumer));
    put("close", api.ns_ibmmq_close_connection(consumer, "MqClose"));
    put("shutdown", api.ns_ibmmq_shutdown(producer, "MqShutdown"));
    // Asking for a connection after shutdown records how the producer handle behaves once it has
    // been shut down.
    put("afterShutdown", api.ns_ibmmq_get_connection(producer, "MqConnect"));

    JMSKey nowhere = api.ns_ibmmq_init_producer("127.0.0.1", Integer.parseInt(settings.get("badPort")), "QM1",
        "DEV.APP.SVRCONN", "POOL.Q", "user", pw, 1);
    put("badConnect", api.ns_ibmmq_get_connection(nowhere, "MqConnect"));
    // badCode reads the error code that the failed connect attempt left on the handle.
    put("badCode", nowhere.getErrCode());
    return 0;
  }
}
