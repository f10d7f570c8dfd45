package zalvaRo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;

/** Makes, once, a server and a client key pair with keytool, and stores for both sides. */
class Certificates {
  static final String PASSWORD = "changeit";
  static final File DIR = new File("target/certs");

  static String file(String name) {
    return new File(DIR, name).getAbsolutePath();
  }

  static synchronized void make() throws Exception {
    if (new File(DIR, "trust.p12").exists())
      return;
    DIR.mkdirs();
    for (String who : new String[] {"server", "client"}) {
      keytool("-genkeypair", "-alias", who, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
          "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "3650", "-keystore", file(who + ".p12"));
      keytool("-exportcert", "-rfc", "-alias", who, "-keystore", file(who + ".p12"), "-file", file(who + ".pem"));
    }
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(file("client.p12"))) {
      ks.load(in, PASSWORD.toCharArray());
    }
    Key key = ks.getKey("client", PASSWORD.toCharArray());
    Files.writeString(new File(DIR, "client.key").toPath(), "-----BEGIN PRIVATE KEY-----\n"
        + Base64.getMimeEncoder().encodeToString(key.getEncoded()) + "\n-----END PRIVATE KEY-----\n");
    keytool("-importcert", "-noprompt", "-alias", "client", "-file", file("client.pem"), "-keystore", file("trust.p12"));
    keytool("-importcert", "-noprompt", "-alias", "server", "-file", file("server.pem"), "-keystore", file("trust.p12"));
  }

  /** Makes this JVM's default TLS clients trust the server certificate. */
  static void trustServer() {
    System.setProperty("javax.net.ssl.trustStore", file("trust.p12"));
    System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
  }

  static void keytool(String... args) throws Exception {
    String[] cmd = new String[args.length + 5];
    cmd[0] = System.getProperty("java.home") + "/bin/keytool";
    System.arraycopy(args, 0, cmd, 1, args.length);
    System.arraycopy(new String[] {"-storetype", "PKCS12", "-storepass", PASSWORD}, 0, cmd, args.length + 1, 4);
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0)
      throw new IllegalStateException("keytool failed: " + String.join(" ", args));
  }
}
