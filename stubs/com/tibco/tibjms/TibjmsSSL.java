/*
 * Stand-in for the Tibco EMS client class com.tibco.tibjms.TibjmsSSL, which no registry serves.
 * It keeps the process-wide SSL settings that a TibjmsConnectionFactory for an ssl:// URL uses to
 * reach the JMS broker (ActiveMQ) standing in for the EMS server: trusted and issuer certificates
 * (PEM or DER files), the client identity (a PKCS12 key store, or a certificate file with a PKCS8
 * PEM private key file) and the cipher suites.
 */
package com.tibco.tibjms;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.jms.JMSException;

public class TibjmsSSL {
  static final List<Certificate> trusted = new ArrayList<>();
  static KeyStore identity;
  static char[] identityPassword;
  static String cipherSuites;

  public static void setCipherSuites(String ciphers) throws JMSException {
    cipherSuites = ciphers;
  }

  public static void addTrustedCerts(String file) throws JMSException {
    trusted.addAll(readCerts(file));
  }

  public static void addIssuerCerts(String file) throws JMSException {
    trusted.addAll(readCerts(file));
  }

  public static void setIdentity(String file, char[] password) throws JMSException {
    try (FileInputStream in = new FileInputStream(file)) {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, password);
      identity = ks;
      identityPassword = password;
    } catch (Exception e) {
      throw jmsException("identity " + file, e);
    }
  }

  public static void setIdentity(String certFile, String keyFile, char[] password) throws JMSException {
    try {
      String pem = new String(Files.readAllBytes(Paths.get(keyFile))).replaceAll("-----[A-Z ]+-----|\\s", "");
      PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(null, null);
      ks.setKeyEntry("identity", key, password, readCerts(certFile).toArray(new Certificate[0]));
      identity = ks;
      identityPassword = password;
    } catch (JMSException e) {
      throw e;
    } catch (Exception e) {
      throw jmsException("identity " + certFile + " " + keyFile, e);
    }
  }

  private static List<Certificate> readCerts(String file) throws JMSException {
    try (FileInputStream in = new FileInputStream(file)) {
      return new ArrayList<>(CertificateFactory.getInstance("X.509").generateCertificates(in));
    } catch (Exception e) {
      throw jmsException("certificates " + file, e);
    }
  }

  static JMSException jmsException(String what, Exception e) {
    JMSException jms = new JMSException("cannot read SSL " + what + ": " + e.getMessage());
    jms.setLinkedException(e);
    return jms;
  }
}
