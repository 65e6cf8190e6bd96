/*
 * Derives an AES key from the app's first signing certificate and uses it to decrypt Base64
 * strings; also offers an AES encrypt with a caller-supplied key and a URL-decode helper. decrypt
 * goes through decryptWithRetry, which lazily builds one shared static cipher. That cipher's key
 * comes from loadSignatureKey, which reads the package signature and cuts the key out of the
 * certificate's public key in deriveKey.
 */
package com.mitabex.basic.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.torbebex.basic.BasicApplication;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class PubKeySignature {
    private static final int keyOffset = 9;
    private static final int keyLength = 36;
    private static final int trimSuffixLength = 5;
    private static Cipher decryptCipher;

    private static String decryptWithRetry(String value, boolean retry) {
        try {
            if (decryptCipher == null || retry) {
                String key = loadSignatureKey(BasicApplication.Companion.getApplication(), 'a');
                // Only the first 16 characters are used, giving a 16-byte AES-128 key, since
                // Base64 characters are single bytes. With keycheck 'a' (97), deriveKey keeps 36 -
                // 7 = 29 characters. A null or shorter key makes this line throw, and the catch
                // turns that into null.
                SecretKeySpec skeySpec = new SecretKeySpec(key.substring(0, 16).getBytes(), "AES");
                decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
            }
            byte[] encrypted1 = Base64.decode(value, Base64.NO_PADDING);
            return new String(decryptCipher.doFinal(encrypted1));
        } catch (Exception e) {
            Logger.t("PubKeySignature").d("Exception:" + e.getMessage());
            e.printStackTrace(System.err);
            // On a block-size or padding failure, the cipher is rebuilt from a freshly loaded key
            // and the decryption is tried once more. The true flag stops any further recursion.
            if ((e instanceof IllegalBlockSizeException || e instanceof BadPaddingException) && !retry) {
                return decryptWithRetry(value, true);
            } else {
                Logger.t("PubKeySignature").w("Exception:" + e.getMessage());
                return null;
            }
        }
    }

    private static String deriveKey(byte[] sig, char keycheck) {
        String keyy = "";
        try {
            byte[] cert = sig;
            java.security.cert.CertificateFactory certFactory = java.security.cert.CertificateFactory.getInstance("X.509");
            ByteArrayInputStream stream = new ByteArrayInputStream(cert);
            java.security.cert.X509Certificate x509Cert = (java.security.cert.X509Certificate) certFactory.generateCertificate(stream);
            // The URL-safe, unwrapped Base64 of the encoded public key is cut in four steps: drop
            // the first 9 characters, drop the last 5, keep the last 36 of what remains, then drop
            // keycheck % 10 from the end. Input too short for these cuts throws
            // StringIndexOutOfBoundsException, which this catch does not handle.
            keyy = new String(Base64.encode(x509Cert.getPublicKey().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP)).substring(keyOffset);
            keyy = keyy.substring(0, keyy.length() - trimSuffixLength);
            keyy = keyy.substring(keyy.length() - keyLength);
            keyy = keyy.substring(0, keyy.length() - keycheck % 10);
        } catch (java.security.cert.CertificateException e) {
            e.printStackTrace();
        }
        return keyy;
    }

    /* 把url字段解码 */
    public static String urlDecode(String msg) {
        String ret = "";
        try {
            // A malformed percent sequence or a null message throws, and the method then returns
            // an empty string. Plus signs decode to spaces.
            ret = URLDecoder.decode(msg, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static String signatureKey;

    public static String loadSignatureKey(Context context, char keycheck) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] keySig = pInfo.signatures[0].toByteArray();
            // Each call overwrites the shared signatureKey. On any failure the previous value is
            // returned, which is null before the first success.
            signatureKey = deriveKey(keySig, keycheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureKey;
    }

    public static String encrypt(String value, String key) {
        try {
            // The key's bytes must number 16, 24 or 32, or init throws and an empty string is
            // returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return "";
        }
    }

    /* 把一些敏感数据进行解密 */
    public static String decrypt(String value) {
        return decryptWithRetry(value, false);
    }
}
