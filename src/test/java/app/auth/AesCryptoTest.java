/*
 * Robolectric tests that run AesCrypto against the test application context, after signedApp has
 * called Host.device on it before each test.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shoptest.Host;

/** Credentials are stored as AccountManager stores them: AES-GCM under the signing certificate's key. */
@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    private Context context;

    @Before
    public void signedApp() {
        context = RuntimeEnvironment.getApplication();
        Host.device(context);
    }

    @Test
    public void storedPasswordReadsBack() throws Exception {
        // Round trip through PrefsStore: the stored string must differ from the plaintext, yet
        // decryptGcm must restore it exactly, Korean characters included.
        PrefsStore.putString(context, "aladin_in_2_2_sec2", AesCrypto.encrypt(context, "비밀pw"));
        String stored = PrefsStore.getString(context, "aladin_in_2_2_sec2");
        assertNotEquals("비밀pw", stored);
        assertEquals("비밀pw", AesCrypto.decryptGcm(context, stored));
    }

    @Test
    public void eachEncryptionUsesFreshNonce() throws Exception {
        // Encrypting the same input twice must give two different strings, so encrypt cannot be
        // deterministic.
        assertNotEquals(AesCrypto.encrypt(context, "id"), AesCrypto.encrypt(context, "id"));
    }
}
