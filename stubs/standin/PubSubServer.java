/*
 * Stand-in for Google's Pub/Sub service, which cannot be had here: a small gRPC server over the
 * served Pub/Sub service classes, on 127.0.0.1 with TLS. Publish puts messages on one in-memory
 * queue per topic; the subscription of the same id reads that queue through Pull, Acknowledge and
 * StreamingPull. A pulled message waits for its acknowledgement and is not delivered again,
 * unless ModifyAckDeadline hands it back, its send on a stream fails, or its stream ends without
 * an acknowledgement (after a second's grace for acknowledgements still on their way). As the
 * service does, it refuses an acknowledgement that names no ack ids.
 * It also writes a service-account key file with a fresh RSA key, so that the client signs its
 * own tokens and asks no token server.
 *
 * Usage: PubSubServer keyStore password keyFile   (PKCS12 key store with the TLS key; keyFile is written)
 */
package standin;

import com.google.protobuf.Empty;
import com.google.pubsub.v1.AcknowledgeRequest;
import com.google.pubsub.v1.ModifyAckDeadlineRequest;
import com.google.pubsub.v1.PublishRequest;
import com.google.pubsub.v1.PublishResponse;
import com.google.pubsub.v1.PublisherGrpc;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.PullRequest;
import com.google.pubsub.v1.PullResponse;
import com.google.pubsub.v1.ReceivedMessage;
import com.google.pubsub.v1.StreamingPullRequest;
import com.google.pubsub.v1.StreamingPullResponse;
import com.google.pubsub.v1.SubscriberGrpc;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PubSubServer implements AutoCloseable {
  private final Map<String, BlockingQueue<PubsubMessage>> topics = new ConcurrentHashMap<>();
  private final Map<String, PubsubMessage> unacked = new ConcurrentHashMap<>();
  private final AtomicLong ids = new AtomicLong();
  private final Server server;

  public PubSubServer(String keyStore, String password) throws Exception {
    server = NettyServerBuilder
        .forAddress(new InetSocketAddress("127.0.0.1", 0), TlsServerCredentials.newBuilder().keyManager(JmsBroker.keyManagers(keyStore, password)).build())
        .addService(new Publisher()).addService(new Subscriber()).build().start();
  }

  /** The endpoint a client is given: host:port. */
  public String endpoint() {
    return "127.0.0.1:" + server.getPort();
  }

  /** The queue of a topic or of the subscription with the same id. */
  private BlockingQueue<PubsubMessage> queue(String name) {
    return topics.computeIfAbsent(name.substring(name.lastIndexOf('/') + 1), n -> new LinkedBlockingQueue<>());
  }

  private ReceivedMessage deliver(PubsubMessage m) {
    String ackId = "ack-" + m.getMessageId();
    unacked.put(ackId, m);
    return ReceivedMessage.newBuilder().setAckId(ackId).setMessage(m).build();
  }

  /** Hands the messages still unacknowledged back to the queue, to be delivered again. */
  private void redeliver(Iterable<String> ackIds, BlockingQueue<PubsubMessage> queue) {
    for (String ackId : ackIds) {
      PubsubMessage m = unacked.remove(ackId);
      if (m != null)
        queue.add(m);
    }
  }

  class Publisher extends PublisherGrpc.PublisherImplBase {
    @Override
    public void publish(PublishRequest request, StreamObserver<PublishResponse> response) {
      PublishResponse.Builder reply = PublishResponse.newBuilder();
      for (PubsubMessage m : request.getMessagesList()) {
        String id = Long.toString(ids.incrementAndGet());
        queue(request.getTopic()).add(m.toBuilder().setMessageId(id).build());
        reply.addMessageIds(id);
      }
      response.onNext(reply.build());
      response.onCompleted();
    }
  }

  class Subscriber extends SubscriberGrpc.SubscriberImplBase {
    @Override
    public void pull(PullRequest request, StreamObserver<PullResponse> response) {
      PullResponse.Builder reply = PullResponse.newBuilder();
      BlockingQueue<PubsubMessage> queue = queue(request.getSubscription());
      PubsubMessage m;
      while (reply.getReceivedMessagesCount() < Math.max(1, request.getMaxMessages()) && (m = queue.poll()) != null)
        reply.addReceivedMessages(deliver(m));
      response.onNext(reply.build());
      response.onCompleted();
    }

    @Override
    public void acknowledge(AcknowledgeRequest request, StreamObserver<Empty> response) {
      if (request.getAckIdsCount() == 0) {
        response.onError(Status.INVALID_ARGUMENT.withDescription("No ack ids were given").asRuntimeException());
        return;
      }
      request.getAckIdsList().forEach(unacked::remove);
      response.onNext(Empty.getDefaultInstance());
      response.onCompleted();
    }

    /** A deadline of 0 hands the messages back to the queue, to be delivered again. */
    @Override
    public void modifyAckDeadline(ModifyAckDeadlineRequest request, StreamObserver<Empty> response) {
      if (request.getAckDeadlineSeconds() == 0)
        redeliver(request.getAckIdsList(), queue(request.getSubscription()));
      response.onNext(Empty.getDefaultInstance());
      response.onCompleted();
    }

    @Override
    public StreamObserver<StreamingPullRequest> streamingPull(StreamObserver<StreamingPullResponse> response) {
      return new StreamObserver<StreamingPullRequest>() {
        volatile boolean open = true;
        final Set<String> delivered = ConcurrentHashMap.newKeySet();

        @Override
        public void onNext(StreamingPullRequest request) {
          request.getAckIdsList().forEach(unacked::remove);
          if (request.getSubscription().isEmpty())
            return;
          BlockingQueue<PubsubMessage> queue = queue(request.getSubscription());
          Thread t = new Thread(() -> {
            try {
              while (open) {
                PubsubMessage m = queue.poll(100, TimeUnit.MILLISECONDS);
                if (m == null)
                  continue;
                ReceivedMessage r = deliver(m);
                try {
                  synchronized (response) {
                    response.onNext(StreamingPullResponse.newBuilder().addReceivedMessages(r).build());
                  }
                  delivered.add(r.getAckId());
                } catch (RuntimeException e) { // the call has ended
                  open = false;
                  redeliver(List.of(r.getAckId()), queue);
                }
              }
              Thread.sleep(1000);
              redeliver(delivered, queue);
            } catch (InterruptedException e) {
              open = false;
            }
          }, "pubsub-stream");
          t.setDaemon(true);
          t.start();
        }

        @Override
        public void onError(Throwable t) {
          open = false;
        }

        @Override
        public void onCompleted() {
          open = false;
          synchronized (response) {
            response.onCompleted();
          }
        }
      };
    }
  }

  /** Writes a service-account key file with a new RSA key; the client signs its own tokens with it. */
  public static void writeServiceAccountKey(Path file) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    String pem = "-----BEGIN PRIVATE KEY-----\\n"
        + Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded())
        + "\\n-----END PRIVATE KEY-----\\n";
    Files.writeString(file, String.join("\n", List.of("{", "  \"type\": \"service_account\",",
        "  \"project_id\": \"local-project\",", "  \"private_key_id\": \"local\",",
        "  \"private_key\": \"" + pem + "\",", "  \"client_email\": \"tester@local-project.iam.gserviceaccount.com\",",
        "  \"client_id\": \"1\",", "  \"token_uri\": \"https://127.0.0.1:9/token\"", "}")));
  }

  @Override
  public void close() throws Exception {
    server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
  }

  public static void main(String[] args) throws Exception {
    PubSubServer pubsub = new PubSubServer(args[0], args[1]);
    writeServiceAccountKey(Path.of(args[2]));
    System.out.println("pubsub: endpoint " + pubsub.endpoint() + ", service-account key file " + args[2]);
    pubsub.server.awaitTermination();
  }
}
