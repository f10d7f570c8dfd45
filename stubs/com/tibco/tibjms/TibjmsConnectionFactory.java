/*
 * Stand-in for the Tibco EMS client class com.tibco.tibjms.TibjmsConnectionFactory, which no
 * registry serves. It hands on to a JMS broker (ActiveMQ) at the given URL (tcp://host:port or
 * ssl://host:port); over ssl:// it uses the settings made through TibjmsSSL.
 */
package com.tibco.tibjms;

import java.security.KeyStore;
import java.security.SecureRandom;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;
import org.apache.activemq.ActiveMQSslConnectionFactory;

public class TibjmsConnectionFactory extends ActiveMQSslConnectionFactory {
  private int connAttemptDelay;

  public TibjmsConnectionFactory(String url) {
    super(url);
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
}
