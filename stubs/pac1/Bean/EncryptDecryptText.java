/*
 * Stand-in for the engine's password library (pac1.Bean.EncryptDecryptText), which no registry
 * serves. It is not the engine's scheme: an "encrypted" password here is the plain password in
 * Base64, and decryptText returns the plain password. Text that is not Base64 comes back as given.
 */
package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptDecryptText {
  public String decryptText(String text) {
    try {
      return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return text;
    }
  }
}
