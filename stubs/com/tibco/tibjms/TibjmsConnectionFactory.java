/*
 * Stand-in for the Tibco EMS client class com.tibco.tibjms.TibjmsConnectionFactory, which no
 * registry serves. It hands on to a JMS broker (ActiveMQ) at the given URL (tcp://host:port or
 * ssl://host:port); over ssl:// it uses the settings made through TibjmsSSL. Its connections,
 * sessions and producers accept the EMS delivery mode RELIABLE (22), sent as non-persistent. As
 * the EMS client does, it gives back the object of an object message whatever its class.
 */
package com.tibco.tibjms;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.QueueConnection;
import javax.jms.Session;
import javax.jms.TopicConnection;
import java.security.SecureRandom;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;
import org.apache.activemq.ActiveMQSslConnectionFactory;

public class TibjmsConnectionFactory extends ActiveMQSslConnectionFactory {
  private int connAttemptDelay;

  public TibjmsConnectionFactory(String url) {
    super(url);
    setTrustAllPackages(true);
    if (url.startsWith("ssl:"))
      useTibjmsSSL(url);
  }

  private void useTibjmsSSL(String url) {
    try {
      KeyStore trust = KeyStore.getInstance("PKCS12");
      trust.load(null, null);
      for (int i = 0; i < TibjmsSSL.trusted.size(); i++)
        trust.setCertificateEntry("trusted" + i, TibjmsSSL.trusted.get(i));
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(trust);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(TibjmsSSL.identity, TibjmsSSL.identityPassword);
      setKeyAndTrustManagers(TibjmsSSL.identity == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
      if (TibjmsSSL.cipherSuites != null)
        setBrokerURL(url + "?socket.enabledCipherSuites=" + TibjmsSSL.cipherSuites.replace(':', ','));
    } catch (Exception e) {
      throw new IllegalStateException("SSL settings: " + e.getMessage(), e);
    }
  }

  /** Delay in ms between connection attempts; the stand-in makes one attempt. */
  public void setConnAttemptDelay(int delay) {
    connAttemptDelay = delay;
  }

  /** Time in ms that one connection attempt may take. */
  public void setConnAttemptTimeout(int timeout) {
    setConnectResponseTimeout(timeout);
  }

  @Override
  public Connection createConnection(String user, String password) throws JMSException {
    return (Connection) reliable(super.createConnection(user, password));
  }

  @Override
  public QueueConnection createQueueConnection(String user, String password) throws JMSException {
    return (QueueConnection) reliable(super.createQueueConnection(user, password));
  }

  @Override
  public TopicConnection createTopicConnection(String user, String password) throws JMSException {
    return (TopicConnection) reliable(super.createTopicConnection(user, password));
  }

  /** Wraps a connection, session or producer so that setDeliveryMode(22) is taken. */
  private static Object reliable(Object target) {
    if (!(target instanceof Connection || target instanceof Session || target instanceof MessageProducer))
      return target;
    Set<Class<?>> jms = new LinkedHashSet<>();
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
      for (Class<?> i : c.getInterfaces())
        if (i.getName().startsWith("javax.jms."))
          jms.add(i);
    return Proxy.newProxyInstance(TibjmsConnectionFactory.class.getClassLoader(), jms.toArray(new Class<?>[0]),
        (proxy, method, args) -> {
          if (method.getName().equals("setDeliveryMode") && (Integer) args[0] == 22)
            args[0] = DeliveryMode.NON_PERSISTENT;
          try {
            return reliable(method.invoke(target, args));
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }
}
