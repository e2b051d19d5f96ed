/*
 * Encrypts and decrypts strings with AES under a key that deriveSecretKey builds from the SHA-256
 * digest of the app's first signing certificate, so only a build signed with that same certificate
 * reads the values back. encryptBytes and decryptGcm are a matched pair: a random 12-byte nonce
 * followed by GCM ciphertext and tag, carried as unwrapped Base64. decryptEcb and decryptCached
 * read Base64 blocks in ECB mode with PKCS5 padding, and decryptCached keeps plain results in a
 * static map for the life of the process. Caught failures are printed and become a null result
 * rather than an exception.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Plain results keyed by the caller's label, not by the ciphertext; a failed decryption is
     * never stored, so the next call with that label tries again.
     */
    static HashMap<String, String> cache = new HashMap<>();
    
    public static String encrypt (Context context, String value) throws UnsupportedEncodingException {
        // A null value throws NullPointerException here, outside encryptBytes's catch, so it
        // reaches the caller.
        return encryptBytes(context,value.getBytes("UTF-8"));
    }
    
    public static String encryptBytes (Context context, byte[] value) {
        String result = null;
        
        try {
            // GCM needs a fresh nonce for every message under the same key, so each call draws 12
            // random bytes and ships them in front of the ciphertext.
            byte[] nonceEncoded = new byte[12];
            SecureRandom random = new SecureRandom();
            random.nextBytes(nonceEncoded);
    
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // getAlgorithm() returns the whole transformation string, which becomes the key's
            // algorithm label; the 32-byte digest makes this AES-256.
            SecretKey key = deriveSecretKey(context, cipher.getAlgorithm());
            GCMParameterSpec spec = new GCMParameterSpec(128, nonceEncoded);
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);
    
            // doFinal appends the 16-byte tag set by the 128-bit spec, so a 5-byte input gives 21
            // bytes here, a 33-byte message and a 44-character Base64 string.
            byte[] encrypted = cipher.doFinal(value);
            byte[] message = new byte[12 + encrypted.length];
            System.arraycopy(nonceEncoded, 0, message, 0, 12);
            System.arraycopy(encrypted, 0, message, 12, encrypted.length);
    
            result = Base64.encodeToString(message, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
            e.printStackTrace ();
        }
        
        return result;
    }
   
    public static String decryptCached(Context context, String key, String encryptedValue) {
        if(cache == null){
            cache = new HashMap<String, String>();
        }
        // Only the label is looked up: once a label holds a value, later calls return it even if
        // encryptedValue differs.
        String result = cache.get(key);
        if(result == null){
            try {
                byte[] message = Base64.decode(encryptedValue, Base64.DEFAULT);
    
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                Key deriveKey = deriveSecretKey(context, cipher.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, deriveKey);
    
                result = new String(cipher.doFinal(message), "UTF-8");
    
                // Stored only after doFinal and UTF-8 decoding succeed; on any caught exception
                // result stays null and nothing is cached.
                cache.put(key, result);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace ();
            } catch (NullPointerException e) {
                e.printStackTrace ();
            }
        }
        return result;
    }
    
    public static String decryptGcm (Context context, String encryptedValue) {
        try {
            byte[] encrypted = Base64.decode(encryptedValue, Base64.NO_WRAP);
            // Splits the layout written by encryptBytes: the first 12 bytes are the nonce, the
            // rest is ciphertext plus the 16-byte tag. Malformed Base64 or fewer than 12 decoded
            // bytes raise IllegalArgumentException, which no catch below handles.
            byte[] nonceEncoded = Arrays.copyOfRange(encrypted, 0, 12);
            byte[] message = Arrays.copyOfRange(encrypted, 12, encrypted.length);
            
            GCMParameterSpec spec = new GCMParameterSpec(128, nonceEncoded);
    
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            Key deriveKey = deriveSecretKey(context, cipher.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, deriveKey, spec);
    
            // A wrong key or altered data fails the tag check in doFinal with a
            // BadPaddingException subtype, which is caught and gives null.
            return new String(cipher.doFinal(message), "UTF-8");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace ();
        } catch (NullPointerException e) {
            e.printStackTrace ();
        } catch (InvalidAlgorithmParameterException e) {
            // Unlike the other failures here, a rejected nonce spec is rethrown unchecked instead
            // of returning null.
            throw new RuntimeException(e);
        }
        return null;
    }
    
    public static String decryptEcb (Context context, String encryptedValue) {
        try {
            byte[] message = Base64.decode(encryptedValue, Base64.DEFAULT);
            
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            Key deriveKey = deriveSecretKey(context, cipher.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, deriveKey);
            
            return new String(cipher.doFinal(message), "UTF-8");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace ();
        } catch (NullPointerException e) {
            e.printStackTrace ();
        }
        return null;
    }
    
    public static String getGoogleLoginToken(Context context) {
        // Both branches share one label, so whichever ciphertext is decrypted first stays cached
        // for the rest of the process, even if Logger.enabled changes later.
        if (Logger.enabled) {
            return AesCrypto.decryptCached(context, "GoogleLogin", "+NTREbZwTvb4NOBSJbqrntExxtjm+8HeQmcq5qomK0OcTa9+NMVXR9lmMGm1938P");
        } else {
            return AesCrypto.decryptCached(context, "GoogleLogin", "fayDtdNxAGVCsu0uACsxMD/Nf3CnbAJ/5jbGuD7lqrQmKrP7CZEaVaTzlUDHx8vz");
        }
    }
    
    // The key is the SHA-256 digest of the app's first signing certificate
    private static SecretKey deriveSecretKey(Context context, String alg_str) {
        // Stays null when the package lists no signatures or a lookup exception is caught; every
        // caller passes that value straight to Cipher.init.
        SecretKey check_key = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if(info.signatures.length > 0){
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // Only signatures[0] is hashed, so the key follows the first certificate alone.
                md.update(signature.toByteArray());
                check_key = new SecretKeySpec(md.digest(), alg_str);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return check_key;
    }
}
