package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Credentials are stored as AccountManager stores them: AES-GCM under the signing certificate's key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCryptoTest {

    private Context context;

    @Before
    public void signedApp() {
        context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
    }

    @Test
    public void storedPasswordReadsBack() throws Exception {
        PrefsStore.putString(context, "aladin_in_2_2_sec2", AesCrypto.encrypt(context, "비밀pw"));
        String stored = PrefsStore.getString2(context, "aladin_in_2_2_sec2");
        assertNotEquals("비밀pw", stored);
        assertEquals("비밀pw", AesCrypto.decryptGcm(context, stored));
    }

    @Test
    public void eachEncryptionUsesFreshNonce() throws Exception {
        assertNotEquals(AesCrypto.encrypt(context, "id"), AesCrypto.encrypt(context, "id"));
    }
}
