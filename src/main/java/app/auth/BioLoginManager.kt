/*
 * Wraps Android biometric login for one FragmentActivity and reports every outcome to an
 * AuthListener as a success or a numbered failure. Callers must call initialize() first to store
 * the listener and build the prompt, then checkAvailability(), which assigns biometricManager, and
 * then startAuthentication(). Since isBiometricSupported() returns true, each method takes its
 * BiometricPrompt branch. The FingerprintManager branch instead builds an AES key in
 * AndroidKeyStore that needs user authentication, and passes its cipher as a CryptoObject. That
 * branch also drives a fingerprint dialog through showFingerPrintDialog with View visibility
 * values.
 */
package app.auth

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.security.KeyStore
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kr.co.belrolor.third_shop.R

class BioLoginManager(private val activity: FragmentActivity) {

    /**
     * Set only by initialize(); it is lateinit, so any callback or startAuthentication() call
     * before initialize() throws.
     */
    private lateinit var listener: AuthListener
    fun getActivity(): FragmentActivity {
        return activity
    }

    /**
     * Failure codes passed by this class: 1000 when nothing is enrolled, 1001 for a non-matching
     * read, 1002 when the finger moved too fast, and 1003 for temporary or permanent lockout.
     */
    interface AuthListener {
        fun onSuccess()
        fun onFailure(code: Int, message: String = "")
        fun showFingerPrintDialog(visibility: Int)
    }

    companion object {
        /**
         * Equal to View.GONE, so passing it to showFingerPrintDialog asks the listener to hide the
         * fingerprint dialog.
         */
        const val fingerPrintResetCode = View.GONE
    }

    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Assigned only in the fingerprint branch of checkAvailability(); while null, authenticate()
     * is skipped through the safe call and hasNoEnrolledBiometrics() reports nothing enrolled.
     */
    private var fingerprintManager: FingerprintManager?=null
    private lateinit var authencationCallback: FingerprintManager.AuthenticationCallback
    private lateinit var biometricManager: BiometricManager
    /**
     * Assigned in the fingerprint branch of initialize() and read in checkAvailability(), so that
     * order is required on that path.
     */
    private lateinit var keyguardManager: KeyguardManager
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    private lateinit var keyStore: KeyStore
    private lateinit var keyGenerator: KeyGenerator
    private lateinit var cipher: Cipher
    /**
     * Fixed alias, so createKey() and initCipher() refer to the same keystore entry.
     */
    private val keyAlias: String = "BIOAUTH_KEY"


    fun initialize(listener: AuthListener) {
        Logger.debug("BioLoginUtils","init")
        this.listener = listener

        if (isBiometricSupported()) {
            // The main executor delivers the prompt callbacks on the main thread, so listeners may
            // update views directly.
            executor = ContextCompat.getMainExecutor(activity)
            biometricPrompt = BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Logger.debug("BioLoginUtils","bioAuth E: $errorCode / $errString")
                    // Only the two lockout errors reach the listener; any other error, such as the
                    // user pressing cancel, is only logged.
                    when (errorCode) {
                        BiometricPrompt.ERROR_LOCKOUT -> {
                            listener.onFailure(1003, errString.toString())
                        }

                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            listener.onFailure(1003, getActivity().getString(R.string.login_bio_Auth_retry_limit))
                        }

                    }
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Logger.debug("BioLoginUtils","bioAuth auth failed")
                    // Called for each non-matching read while the prompt stays open, so the
                    // listener can get several 1001 calls, each with an empty message.
                    listener.onFailure(1001)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Logger.debug("BioLoginUtils","bioAuth auth success")
                    listener.onSuccess()
                }

            })

            // A negative button text is required by BiometricPrompt when device credentials are
            // not among the allowed authenticators; no confirmation tap is needed after a passive
            // match such as a face.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("생체 인증")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .setConfirmationRequired(false)
                .setNegativeButtonText("취소")
                .build()
        } else if (isFingerprintSupported()) {
            Logger.debug("BioLoginUtils","requirement fingerprint needed all pass")
            keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            authencationCallback = object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Logger.debug("BioLoginUtils","fingerprint e : $errorCode / $errString")
                    when (errorCode) {
                        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> {
                            listener.onFailure(1003, errString.toString())
                        }

                        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT -> {
                            listener.onFailure(1003, getActivity().getString(R.string.login_bio_Auth_retry_limit))
                        }

                    }
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Logger.debug("BioLoginUtils","fingerprint auth failed")
                    listener.onFailure(1001, "지문이 일치하지 않습니다.")
                }


                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
                    super.onAuthenticationHelp(helpCode, helpString)
                    Logger.debug("BioLoginUtils","fingerprint help : $helpCode / $helpString")
                    // Help codes other than FINGERPRINT_ACQUIRED_TOO_FAST are only logged.
                    if (helpCode == FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST) {
                    listener.onFailure(1002, helpString.toString())

                    }

                }

                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Logger.debug("BioLoginUtils","fingerprint auth success")
                    listener.onSuccess()
                    // After success the dialog shown at startAuthentication() is hidden.
                    listener.showFingerPrintDialog(fingerPrintResetCode)
                }

            }
        }
    }

    fun startAuthentication() {
        // Without a base context the call returns without notifying the listener.
        if (activity.baseContext == null) return
        if (isBiometricSupported()) {
            Logger.debug("BioLoginUtils","bioAuth start biometricPrompt")
            // hasNoEnrolledBiometrics() reads biometricManager, which only checkAvailability()
            // assigns.
            if (hasNoEnrolledBiometrics()) {
                listener.onFailure(1000)
            } else {
                biometricPrompt.authenticate(promptInfo)
            }

        } else if (isFingerprintSupported()) {
            Logger.debug("BioLoginUtils","fingerprint start")
            if (hasNoEnrolledBiometrics()) {
                listener.onFailure(1000)
                return
            }

            // If the cipher cannot be set up, nothing is reported to the listener and the dialog
            // is not shown.
            if (initCipher()) {
                listener.showFingerPrintDialog(View.VISIBLE)
                cryptoObject = FingerprintManager.CryptoObject(cipher)
                fingerprintManager?.authenticate(cryptoObject, CancellationSignal(), 0, authencationCallback, null)
            }
        }
    }

    fun lacksFingerprintPermission(context: Context): Boolean {
        return ContextCompat
            .checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED
    }

    fun initCipher(): Boolean {
        try {
            // Every call regenerates the key under keyAlias before the cipher is built.
            createKey()
            // Builds the transformation "AES/CBC/PKCS7Padding", which matches the block mode and
            // padding the key was created with.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            val secretKey = keyStore.getKey(keyAlias, null) as SecretKey
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // Any keystore or cipher error, including a key that createKey() failed to make, ends
            // here as false.
            return false
        }
    }

    fun createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")

            keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore")

            // The AndroidKeyStore must be loaded, with null as its parameter, before getKey() can
            // read from it.
            keyStore.load(null)

            // Because user authentication is required, the key can only be used after a successful
            // fingerprint match; that is why the cipher goes through a CryptoObject.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or
                            KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC) // Require the user to authenticate with a fingerprint to authorize every use
                // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )

            // Stores the key in AndroidKeyStore under keyAlias, replacing any key with that alias.
            keyGenerator.generateKey()
        } catch (e: Exception) {
            // Errors are swallowed here; initCipher() then fails at getKey() or at the cast and
            // returns false.
            e.printStackTrace()
        }
    }

    fun isFingerprintSupported(): Boolean {
        return false
    }

    fun isBiometricSupported(): Boolean {
        return true
    }

    /**
     * Returns true when biometrics can be used, or when the hardware is present but nothing is
     * enrolled, so that startAuthentication() can report 1000 in that case.
     */
    fun checkAvailability(): Boolean {
        val context = activity.baseContext
        try {
            if (isBiometricSupported()) {
                biometricManager = BiometricManager.from(context)
                // Checks against the same weak-or-strong authenticator set as the prompt, so this
                // answer matches what authenticate() will accept.
                when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                    BiometricManager.BIOMETRIC_SUCCESS -> {
                        Logger.debug("BioLoginUtils","App can authenticate using biometrics.")
                        return true
                    }

                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                        Logger.error("BioLoginUtils","Biometric features are currently unavailable.")
                        return false
                    }

                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                        Logger.error("BioLoginUtils","No biometric features available on this device.")
                        return false
                    }

                    // Treated as available on purpose; enrollment is checked again when
                    // authentication starts.
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                        Logger.debug("BioLoginUtils","enrolled biometric doesn't existed. please enroll")
                        return true
                    }
                }

            } else if (isFingerprintSupported()) {
                if (!keyguardManager.isKeyguardSecure) {
                    return false
                }

                if (lacksFingerprintPermission(context)) {
                    return false
                }

                fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                if (fingerprintManager!!.isHardwareDetected) {
                    return true
                }
            }
        } catch (ignored: Exception) {
        }
        // Reached for result codes not listed above, for missing hardware on the fingerprint path,
        // and for any swallowed exception.
        return false
    }

    /**
     * Returns true when no biometric is enrolled.
     */
    fun hasNoEnrolledBiometrics(): Boolean {
        // On a device where the check returns a code other than BIOMETRIC_ERROR_NONE_ENROLLED,
        // such as no hardware, this returns false.
        if (isBiometricSupported()) {
            return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        } else if (isFingerprintSupported()) {
            // A null fingerprintManager counts as having no enrolled fingerprints, so
            // startAuthentication() reports 1000.
            return !(fingerprintManager != null && fingerprintManager!!.hasEnrolledFingerprints())
        }
        return false
    }
}
