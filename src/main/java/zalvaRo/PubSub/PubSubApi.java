/*
 * Wraps the Google Cloud Pub/Sub client so callers can publish and consume messages through a
 * ConnectionConfigPubSub holder and report failures on an NSApi.JMSKey. configurePubSubProducer
 * stores a built Publisher in that holder. setMsgHeader collects attributes in the same holder,
 * and putMsg attaches them to the next message it publishes and then clears them.
 * configurePubSubConsumer stores a gRPC subscriber stub and a subscription path, which getMsg uses
 * for one synchronous pull. getAsyncMsg builds its own streaming subscriber and runs it for a
 * fixed time. On failure the operations log the exception, record its simple class name on the
 * key, and return null or false.
 */
package zalvaRo.PubSub;

import com.google.api.core.ApiFuture;
import com.google.api.core.ApiFutureCallback;
import com.google.api.core.ApiFutures;
import com.google.api.gax.batching.BatchingSettings;
import com.google.api.gax.batching.FlowControlSettings;
import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.api.gax.core.InstantiatingExecutorProvider;
import com.google.api.gax.grpc.InstantiatingGrpcChannelProvider;
import com.google.api.gax.retrying.RetrySettings;
import com.google.api.gax.rpc.ApiException;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.pubsub.v1.AckReplyConsumer;
import com.google.cloud.pubsub.v1.MessageReceiver;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.cloud.pubsub.v1.Subscriber;
import com.google.cloud.pubsub.v1.stub.GrpcSubscriberStub;
import com.google.cloud.pubsub.v1.stub.SubscriberStubSettings;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.protobuf.ByteString;
import com.google.pubsub.v1.AcknowledgeRequest;
import com.google.pubsub.v1.ProjectSubscriptionName;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.PullRequest;
import com.google.pubsub.v1.PullResponse;
import com.google.pubsub.v1.ReceivedMessage;
import com.google.pubsub.v1.TopicName;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;

import pac1.Bean.Log;

import zalvaRo.JMSConnectionPool;
import zalvaRo.NSApi;

public class PubSubApi {
    /**
     * Any value above zero turns on the debug log line at the start of the producer, consumer,
     * putMsg, getMsg and getAsyncMsg methods.
     */
    int javaNvmDebugLevel;
    private static final String className = "PubSubApi";
    public PubSubApi(int javaNvmDebugLevel){
        this.javaNvmDebugLevel = javaNvmDebugLevel;
    }
    /** Reads the service-account key file, closing it after. */
    private static GoogleCredentials readCredentials(String key_path) throws IOException {
        // A missing or unreadable key file throws IOException here; the producer, the consumer and
        // getAsyncMsg each catch it and report it on the key.
        try (FileInputStream keyFile = new FileInputStream(key_path)) {
            return GoogleCredentials.fromStream(keyFile);
        }
    }

    public JMSConnectionPool.ConnectionConfigPubSub configurePubSubProducer( NSApi.JMSKey pacKey, String project_id, String topic_id, String key_path, int connectiontimeout, String endpoint){
        // The plain producer: connection type 0 (no batching) and zero batching thresholds.
        return configurePubSubProducer(pacKey, project_id, topic_id, key_path, 0, connectiontimeout, endpoint, 0, 0, 0);
    }
    /**
     * Builds a Publisher for projects/{project_id}/topics/{topic_id} with fixed credentials,
     * optional batching, an optional endpoint, fixed retry settings and four executor threads.
     * Returns the holder with the publisher set, or null after recording the error on pacKey.
     */
    public JMSConnectionPool.ConnectionConfigPubSub configurePubSubProducer( NSApi.JMSKey pacKey, String project_id, String topic_id, String key_path,  int connectiontype, int connectiontimeout, String endpoint, int publishDelayThreshold, long messageCountBatchSize, long requestBytesThreshold){
        JMSConnectionPool jmsConnectionPool = new JMSConnectionPool();
        // ConnectionConfigPubSub is an inner class, so it needs an enclosing JMSConnectionPool
        // instance; each call makes a new one.
        JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubSub = jmsConnectionPool.new ConnectionConfigPubSub();
        try{
            if(javaNvmDebugLevel > 0) Log.debugLog(className, "configurePubSubProducer", "","", "method Called for configurePubSub: project_id = "+project_id+" , topic_id = "+topic_id+", key_path = "+ key_path + " , mode = "+ connectiontype+" , timeout = "+connectiontimeout+" , endpoint = "+endpoint+" , publishDelayThreshold = "+publishDelayThreshold+" , messageCountBatchSize = "+messageCountBatchSize+" , requestBytesThreshold = "+requestBytesThreshold);
                TopicName topicName =
                        TopicName.of(project_id, topic_id);
                GoogleCredentials credentials = readCredentials(key_path);
                Publisher.Builder builder =
                        Publisher.newBuilder(topicName)
                                .setCredentialsProvider(FixedCredentialsProvider.create(credentials));
                // Mode 1 enables batched publishing
                if (connectiontype == 1) {
                    // A batch is sent as soon as any threshold is reached. For example, with count
                    // 100, bytes 1000 and delay 10, a batch goes out after 100 messages, 1000
                    // bytes or 10 ms, whichever comes first. With any other mode the builder keeps
                    // the library's batching defaults.
                    BatchingSettings batchingSettings =
                            BatchingSettings.newBuilder()
                                    .setElementCountThreshold(messageCountBatchSize)
                                    .setRequestByteThreshold(requestBytesThreshold)
                                    .setDelayThreshold(Duration.ofMillis(publishDelayThreshold))
                                    .build();
                    builder.setBatchingSettings(batchingSettings);
                }
                // A null or empty endpoint leaves the library's default service endpoint in place.
                if(endpoint!=null && !endpoint.equals(""))
                    builder.setEndpoint(endpoint);
                // With both multipliers at 1, retries wait a constant 100 ms and each attempt has
                // a constant 1 s RPC timeout. The 10 s total timeout therefore ends retrying long
                // before the 60 s and 600 s maximums could be reached.
                org.threeten.bp.Duration initialRetryDelay = org.threeten.bp.Duration.ofMillis(100);
                double retryDelayMultiplier = 1;
                org.threeten.bp.Duration maxRetryDelay = org.threeten.bp.Duration.ofSeconds(60);
                org.threeten.bp.Duration initialRpcTimeout = org.threeten.bp.Duration.ofSeconds(1);
                double rpcTimeoutMultiplier = 1;
                org.threeten.bp.Duration maxRpcTimeout = org.threeten.bp.Duration.ofSeconds(600);
                org.threeten.bp.Duration totalTimeout = org.threeten.bp.Duration.ofSeconds(10);
                builder.setRetrySettings(
                        RetrySettings.newBuilder()
                                .setInitialRetryDelay(initialRetryDelay)
                                .setRetryDelayMultiplier(retryDelayMultiplier)
                                .setMaxRetryDelay(maxRetryDelay)
                                .setInitialRpcTimeout(initialRpcTimeout)
                                .setRpcTimeoutMultiplier(rpcTimeoutMultiplier)
                                .setMaxRpcTimeout(maxRpcTimeout)
                                .setTotalTimeout(totalTimeout)
                                .build());

                builder.setExecutorProvider(
                        InstantiatingExecutorProvider.newBuilder()
                                .setExecutorThreadCount(4)
                                .build());
                connectionConfigPubSub.setPublisher(builder.build());
        }catch (Throwable t){
            // Every exception, including errors, is caught so that the caller gets null and the
            // reason on pacKey instead of a thrown failure.
            Log.stackTraceLog(className, "configurePubSubProducer", "","", "Exception in configuring PubSub Producer is = ",t);
            String err = t.getMessage();
            pacKey.getErrMsg().append(err);
            String exceptionClass = t.getClass().toString();
            // getClass().toString() yields text such as "class java.io.FileNotFoundException".
            // Cutting after the last dot leaves "FileNotFoundException", which becomes the error
            // name.
            String errorTxName = exceptionClass.substring(exceptionClass.lastIndexOf(".") + 1, exceptionClass.length());
            pacKey.setErrtxName(errorTxName);
            return null;
        }
        return connectionConfigPubSub;
    }

    /**
     * Creates a low-level GrpcSubscriberStub for synchronous pulls rather than a streaming
     * Subscriber. The stub and the subscription path are stored together, so getMsg needs only the
     * returned holder. Returns null after recording the error on pacKey.
     */
    public JMSConnectionPool.ConnectionConfigPubSub configurePubSubConsumer( NSApi.JMSKey pacKey, String project_id, String topic_id, String key_path, String endpoint){
        try {
            if (javaNvmDebugLevel > 0)
                Log.debugLog(className, "configurePubSubConsumer", "", "", "method Called for configurePubSub: project_id = " + project_id + " , topic_id = " + topic_id + ", key_path = " + key_path);
            JMSConnectionPool jmsConnectionPool = new JMSConnectionPool();
            JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubSub = jmsConnectionPool.new ConnectionConfigPubSub();
            GoogleCredentials credentials = readCredentials(key_path);
            // Raises the gRPC inbound limit to 20 MB so that a pull response carrying large
            // messages is not rejected by the channel.
            InstantiatingGrpcChannelProvider channelProvider =
                    SubscriberStubSettings.defaultGrpcTransportProviderBuilder()
                            .setMaxInboundMessageSize(20 * 1024 * 1024) // 20MB (maximum message size).
                            .build();
            SubscriberStubSettings.Builder builder = SubscriberStubSettings.newBuilder()
                    .setCredentialsProvider(FixedCredentialsProvider.create(credentials))
                    .setTransportChannelProvider(channelProvider);
            if (endpoint != null && !endpoint.equals(""))
                builder.setEndpoint(endpoint);
            builder.setExecutorProvider(
                    InstantiatingExecutorProvider.newBuilder()
                            .setExecutorThreadCount(4)
                            .build());
            SubscriberStubSettings subscriberStubSettings = builder.build();

            connectionConfigPubSub.setSubscriber(GrpcSubscriberStub.create(subscriberStubSettings));

            // The topic_id argument is used as the subscription id. For example, ("p1", "s1")
            // gives "projects/p1/subscriptions/s1".
            connectionConfigPubSub.setSubscriptionName(ProjectSubscriptionName.format(project_id, topic_id));
            return connectionConfigPubSub;
        }catch (Throwable e){
            Log.stackTraceLog(className, "configurePubSubConsumer", "","", "Exception in configuring PubSub Consumer is = ", e);
            String err = e.getMessage();
            pacKey.getErrMsg().append(err);
            String exceptionClass = e.getClass().toString();
            String errorTxName = exceptionClass.substring(exceptionClass.lastIndexOf(".") + 1, exceptionClass.length());
            pacKey.setErrtxName(errorTxName);
        }
        return null;
    }
    /**
     * Publishes message as UTF-8 data and blocks until the server answers. Returns true only when
     * a non-empty message id comes back. message must be a String; any other type throws
     * ClassCastException, which the catch below reports.
     */
    public boolean putMsg(NSApi.JMSKey pacKey, JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubsub, Object message ){
        try{
            if(javaNvmDebugLevel > 0)Log.debugLog(className, "putMsg", "","", "method Called: Message = "+message);
            ByteString data = ByteString.copyFromUtf8((String)message);
            PubsubMessage.Builder pubsubMsgBuilder =
                    PubsubMessage.newBuilder()
                            .setData(data);
            // Headers from setMsgHeader apply to one publish only. They are cleared here, so
            // setMsgHeader must be called again before each message that needs attributes.
            if(connectionConfigPubsub.getMsgHeaders() != null){
                pubsubMsgBuilder.putAllAttributes(connectionConfigPubsub.getMsgHeaders()); // Set All headers
                connectionConfigPubsub.setMsgHeaders(null);
            }
            PubsubMessage pubsubMsg = pubsubMsgBuilder.build();
                ApiFuture<String> future =  connectionConfigPubsub.getPublisher().publish(pubsubMsg);
                // directExecutor runs the callback on the thread that completes the future. Only a
                // non-retryable ApiException records its error name on the holder and the key; the
                // returned result still comes from future.get() below.
                ApiFutures.addCallback(
                        future,
                        new ApiFutureCallback<String>() {
                            @Override
                            public void onFailure(Throwable t) {

                                if(t instanceof ApiException){
                                    ApiException apiException = ((ApiException)t);
                                    System.out.println(apiException.getStatusCode().getCode());
                                    System.out.println(apiException.isRetryable());
                                    if(!apiException.isRetryable()){
                                        String errTx = t.getClass().toString();
                                        String ex = errTx.substring(errTx.lastIndexOf(".") + 1, errTx.length());
                                        connectionConfigPubsub.setErr(ex);
                                        pacKey.setErrtxName(ex);
                                    }
                                }
                                System.out.println("Error publishing message : " + message);
                            }

                            @Override
                            public void onSuccess(String messageId) {
                                System.out.println("Published message ID: " + messageId);
                            }
                        },
                        MoreExecutors.directExecutor());

                // get() waits for the publish. A failed publish makes get() throw
                // ExecutionException, which the catch turns into false with the error recorded.
                if(future.get() == null || future.get().equals("")) return false;
            return true;
        }catch(Exception e){
            Log.stackTraceLog(className, "putMsg", "","", "Error in sending message for pub sub is = ", e);
            String errTx = e.getClass().toString();
            String ex = errTx.substring(errTx.lastIndexOf(".") + 1, errTx.length());
            connectionConfigPubsub.setErr(ex);
            pacKey.setErrtxName(ex);
        }
        return false;
    }
    /**
     * Shuts down the publisher or the subscriber stub held by the holder, depending on the key.
     * Returns false if the key or the holder throws, or if the shutdown throws.
     */
    public boolean closeConnection(NSApi.JMSKey pacKey, JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubSub){
        try{
            // A key whose main string starts with 'P' closes the publisher; any other first
            // character closes the subscriber stub. An empty key string throws
            // StringIndexOutOfBoundsException, which is reported as a failure.
            if(pacKey.getKeyMain().charAt(0) == 'P') {
                connectionConfigPubSub.getPublisher().shutdown();
                // Waits up to one minute for pending publishes to drain; the boolean result of the
                // wait is not checked.
                connectionConfigPubSub.getPublisher().awaitTermination(1, TimeUnit.MINUTES);
            }else{
                connectionConfigPubSub.getSubscriber().shutdown();
                connectionConfigPubSub.getSubscriber().awaitTermination(1, TimeUnit.MINUTES);
            }
        }catch (Exception e){
            Log.stackTraceLog(className, "closeConnection", "","", "Exception in PubSub closeConnection is = ", e);
            String err = e.getMessage();
            pacKey.getErrMsg().append(err);
            String exceptionClass = e.getClass().toString();
            String errorTxName = exceptionClass.substring(exceptionClass.lastIndexOf(".") + 1, exceptionClass.length());
            pacKey.setErrtxName(errorTxName);
            return false;
        }
        return true;
    }



    /**
     * Pulls up to maxMessages once from the subscription stored by configurePubSubConsumer,
     * acknowledges them, and returns them as strings. Returns null on any exception, with the
     * error recorded on both the holder and the key.
     */
    public List<String> getMsg(NSApi.JMSKey pacKey, JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubSub, double msgWaitTime, int maxMessages){
        if(javaNvmDebugLevel > 0)Log.debugLog(className, "getMsg", "","", "method Called");
            try {
                    PullRequest request =
                            PullRequest.newBuilder()
                                    .setMaxMessages(maxMessages)
                                    .setSubscription(connectionConfigPubSub.getSubscriptionName())
                                    .build();
                    // The pull is a single blocking call. It may return fewer messages than
                    // maxMessages, or none at all.
                    PullResponse response = connectionConfigPubSub.getSubscriber().pullCallable().call(request);
                    List<String> ackIds = new ArrayList<>();
                    List<String> messages = new ArrayList<>();
                    for (ReceivedMessage message : response.getReceivedMessagesList()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        PubsubMessage pubsubMessage = message.getMessage();
                        // Each result lists the attributes as "key:value" lines and then the data.
                        // For example, attribute a=1 with data "hi" becomes "a:1\nhi".
                        pubsubMessage.getAttributesMap().forEach((key, value) -> stringBuilder.append(key +":"+ value+"\n"));
                        stringBuilder.append(pubsubMessage.getData().toStringUtf8());
                        ackIds.add(message.getAckId());
                        messages.add(stringBuilder.toString());
                    }
                    AcknowledgeRequest acknowledgeRequest =
                            AcknowledgeRequest.newBuilder()
                                    .setSubscription(connectionConfigPubSub.getSubscriptionName())
                                    .addAllAckIds(ackIds)
                                    .build();
                    // Messages are acknowledged before being returned, so the server will not
                    // redeliver them even if the caller fails afterwards. If this call throws,
                    // null is returned, and the pulled but unacknowledged messages come back once
                    // their ack deadline expires. An empty pull has nothing to acknowledge.
                    if (!ackIds.isEmpty())
                        connectionConfigPubSub.getSubscriber().acknowledgeCallable().call(acknowledgeRequest);
                    System.out.println(response.getReceivedMessagesList());
                    // An empty pull returns an empty list rather than null, so callers can tell
                    // "no messages" from a failure.
                    return messages;
            }catch(Exception e){
                Log.stackTraceLog(className, "getMessage", "","", "Exception in pubsub Get Message is = ", e);
                String errTx = e.getClass().toString();
                String ex = errTx.substring(errTx.lastIndexOf(".") + 1, errTx.length());
                connectionConfigPubSub.setErr(ex);
                pacKey.setErrtxName(ex);
                String err = e.getMessage();
                pacKey.getErrMsg().append(err);
            }
        return null;
    }

    /**
     * Adds one attribute for the next putMsg. The LinkedHashMap keeps the insertion order, and a
     * repeated headerName replaces its earlier value.
     */
    public boolean setMsgHeader(NSApi.JMSKey pacKey, JMSConnectionPool.ConnectionConfigPubSub connectionConfigPubsub, String headerName, String headerValue){
        try {
            if (connectionConfigPubsub.getMsgHeaders() == null) {
                connectionConfigPubsub.setMsgHeaders(new LinkedHashMap<>());
            }
            connectionConfigPubsub.getMsgHeaders().put(headerName, headerValue);
            return true;
        }catch(Exception e){
            Log.stackTraceLog(className, "setMsgHeader", "","", "Exception in PubSub Set Message Header is = ", e);
            String errTx = e.getClass().toString();
            String ex = errTx.substring(errTx.lastIndexOf(".") + 1, errTx.length());
            connectionConfigPubsub.setErr(ex);
            pacKey.setErrtxName(ex);
            String err = e.getMessage();
            pacKey.getErrMsg().append(err);
        }
        return false;
    }
    /**
     * Runs a streaming Subscriber on projects/{project_id}/subscriptions/{subcriberID} for about
     * msgWaitTime seconds and returns every message received in that time. Each message is
     * acknowledged as soon as it is added. Returns null if setup fails.
     */
    public List<String> getAsyncMsg(NSApi.JMSKey pacKey, String project_id, String subcriberID, String key_path, int msgWaitTime, String endpoint){
        if(javaNvmDebugLevel > 0)Log.debugLog(className, "getAsyncMsg", "","", "method Called");
        try {
            ProjectSubscriptionName subscriptionName =
                    ProjectSubscriptionName.of(project_id, subcriberID);
            // the receiver adds from the subscriber's executor threads
            List<String> messages = Collections.synchronizedList(new ArrayList<>());
            MessageReceiver receiver =
                    (PubsubMessage message, AckReplyConsumer consumer) -> {
                        StringBuilder stringBuilder = new StringBuilder();
                        message.getAttributesMap().forEach((key, value) -> stringBuilder.append(key +":"+ value+"\n"));
                        stringBuilder.append(message.getData().toStringUtf8());
                        messages.add(stringBuilder.toString());
                        consumer.ack();
                    };
            Subscriber subscriber = null;
            try {
                GoogleCredentials credentials = readCredentials(key_path);
                // Flow control allows at most 100 messages or 100 MiB to be outstanding at once,
                // which limits how much the receiver has in flight at a time.
                FlowControlSettings flowControlSettings =
                        FlowControlSettings.newBuilder().setMaxOutstandingElementCount(100L)
                                .setMaxOutstandingRequestBytes(100L * 1024L * 1024L).build();

                InstantiatingExecutorProvider executorProvider = InstantiatingExecutorProvider.newBuilder()
                        .setExecutorThreadCount(4)
                        .build();
                Subscriber.Builder subscriberBuilder = Subscriber.newBuilder(subscriptionName, receiver)
                        .setCredentialsProvider(FixedCredentialsProvider.create(credentials))
                        .setFlowControlSettings(flowControlSettings)
                        .setExecutorProvider(executorProvider);
                // As for the producer and the pull consumer, an empty or null endpoint keeps the
                // library's default service endpoint.
                if (endpoint != null && !endpoint.equals(""))
                    subscriberBuilder.setEndpoint(endpoint);
                subscriber = subscriberBuilder.build();
                // Startup must finish within 10 seconds or a TimeoutException is thrown. A running
                // subscriber does not stop by itself, so the timed awaitTerminated normally throws
                // TimeoutException, and the catch below performs the stop.
                subscriber.startAsync().awaitRunning(10, TimeUnit.SECONDS);
                // Collect messages until the wait time runs out, then stop the subscriber
                subscriber.awaitTerminated(msgWaitTime, TimeUnit.SECONDS);
            }catch (Exception e){
                // a subscriber that was never built: the error goes to the key below
                if (subscriber == null)
                    throw e;
                // once the subscriber has stopped no receiver adds to the list any more
                subscriber.stopAsync().awaitTerminated();
            }
            // The subscriber has terminated by this point, so the list is returned with all the
            // messages received during the wait.
            return messages;
        }catch(Exception e){
            // Only failures from before the subscriber was built reach this point, for example a
            // bad key path or subscription name. They are rethrown from the inner catch.
            Log.stackTraceLog(className, "getAsyncMsg", "","", "Exception in pubsub Async Get Message is = ", e);
            String errTx = e.getClass().toString();
            String ex = errTx.substring(errTx.lastIndexOf(".") + 1, errTx.length());
            pacKey.setErrtxName(ex);
            String err = e.getMessage();
            pacKey.getErrMsg().append(err);
        }
        return null;
    }
}
