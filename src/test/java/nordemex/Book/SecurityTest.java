/*
 * Checks Security.verifyPurchase against a freshly generated 2048-bit RSA key pair, with the
 * public key Base64-encoded and the payload signed using SHA1withRSA. The matching payload
 * verifies, a payload with a changed product id fails, a blank key gives false, and a malformed
 * key string makes the call throw IOException.
 */
package nordemex.Book;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void verifiesOnlyTheSignedPayload() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // NO_WRAP keeps the Base64 text on one line without line breaks.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"book100\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        // getBytes uses the default charset, but this payload is plain ASCII, so it gives the same
        // bytes in any of them.
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Only the product id changes, yet the same signature must no longer verify.
        assertFalse(Security.verifyPurchase(key, data.replace("book100", "book101"), signature));
        assertFalse(Security.verifyPurchase("", data, signature));
    }

    @Test(expected = IOException.class)
    public void keyThatDoesNotDecodeThrows() throws Exception {
        Security.verifyPurchase("bm90IGEga2V5", "data", "c2lnbmF0dXJl");
    }
}
