/*
 * Derives cipher keys from the app's signing certificate and uses them to DES-encrypt request
 * strings and AES-decrypt response strings. loadKeyStoreSignature reads the first package
 * signature and parseSignature cuts a slice from its Base64 public key, cached in storeSignature.
 * encrypt uses that slice as its key, while the private decrypt builds a cached AES cipher from
 * its first 16 characters.
 */
package com.media.vortex.basic.network.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object MediaKeyStoreSignatureHelper {
    private val classTarget = MediaKeyStoreSignatureHelper::class.java.simpleName
    /**
     * Cuts in parseSignature run in order head, foot, key length; DES_SALT_LENGTH is both the MD5
     * bytes kept and the IV length.
     */
    private const val HEAD_SUB_KEY_SIZE = 9
    private const val FOOT_SUB_KEY_SIZE = 5
    private const val KEY_SIZE = 36
    private const val DES_SALT_LENGTH = 8

    /**
     * 缓存作用
     */
    private var storeSignature: String? = null
    private var cipher: Cipher? = null

    /**
     * 1.HEAD:9
     * 2.boldStr subString boldStr.size - 5
     * 3.key 36
     * 4.key subString   key.size - disturb     % 10
     */
    private fun parseSignature(signature: ByteArray, random: Char): String {
        var subSignature = ""
        try {
            val kf = CertificateFactory.getInstance("X.509")
            val ins = ByteArrayInputStream(signature)
            val cert = kf.generateCertificate(ins) as X509Certificate
            //字段
            subSignature = String(Base64.encode(cert.publicKey.encoded, Base64.URL_SAFE or Base64.NO_WRAP))
                .let {
                    // Example: a 300-character Base64 key loses 9 head and 5 tail characters
                    // (286), keeps the last 36, then random 'a' (97 % 10 = 7) drops 7, leaving 29.
                    it.substring(HEAD_SUB_KEY_SIZE)
                }
            // 每一步失败时保留上一步的结果
            subSignature = subSignature.let {
                it.substring(0, it.length - FOOT_SUB_KEY_SIZE)
            }
            subSignature = subSignature.let {
                it.substring(it.length - KEY_SIZE)
            }
            subSignature = subSignature.let {
                it.substring(0, it.length - (random.code % 10))
            }
            
        } catch (e: Throwable) {
            // A parse failure returns the empty string, which loadKeyStoreSignature still caches.
            MediaCommonHelper.handleMediaException(e)
        }
        return subSignature
    }
    
    /**
     * AES解密
     */
    fun decrypt(input: String): String? {
        return decrypt(input, false)
    }

    /**
     * DES加密
     */
    fun encrypt(
        key: String?, paramString: String
    ): String {
        // A null or empty key returns "", the same value returned on any cipher failure.
        if (key.isNullOrEmpty()) {
            return ""
        }
        try {
            // MD5 of the key gives 16 bytes of which 8 are kept; their URL-safe Base64 form is 12
            // characters, one of them padding '='.
            val randomChars = ByteArray(DES_SALT_LENGTH)
            MessageDigest.getInstance("MD5").let {
                it.update(key.toByteArray())
                it.digest().apply {
                    System.arraycopy(this, 0, randomChars, 0, DES_SALT_LENGTH)
                }
            }
            //Salt
            val salt = String(Base64.encode(randomChars, Base64.URL_SAFE or Base64.NO_WRAP))
            // The IV is the first 8 of those 12 characters, matching the DES block size.
            val iv = IvParameterSpec(salt.substring(0, DES_SALT_LENGTH).toByteArray())
            val skf = SecretKeyFactory.getInstance("DES")
            // DESKeySpec reads only the first 8 bytes of the key, so a shorter key throws and is
            // caught.
            val dks = DESKeySpec(key.toByteArray())
            //Create a SecretKey object.
            val securekey = skf.generateSecret(dks)
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv)
            val encryptedData = cipher.doFinal(paramString.toByteArray())
            // Output is the 12-character salt followed by the Base64 ciphertext.
            return salt + String(Base64.encode(encryptedData, Base64.URL_SAFE or Base64.NO_WRAP))
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return ""
    }

    /**
     * 提取密钥签名
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun loadKeyStoreSignature(context: Context, random: Char): String? {
        // The cached slice is returned regardless of random, so the first caller's character fixes
        // the key for both encrypt and decrypt.
        if (storeSignature != null) return storeSignature
        try {
            val packageManager = MediaBaseConstants.application.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
            val mySig = packageInfo.signatures
            // Only the first signature is used; a null array throws, is caught and leaves
            // storeSignature null, so the next call retries.
            storeSignature = parseSignature(mySig!![0].toByteArray(), random)
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return storeSignature
    }
    
    /**
     * AES解密
     */
    @SuppressLint("GetInstance")
    @Synchronized
    private fun decrypt(input: String, recursive: Boolean): String? {
        try {
            // @Synchronized serialises access to the shared cipher, built on first use or when
            // retrying.
            if (cipher == null || recursive) {
                val keyStoreSignature =
                    loadKeyStoreSignature(MediaBaseConstants.application, 'a')
                // The first 16 characters give a 16-byte AES-128 key; a shorter slice throws here
                // and the call returns null.
                val key = keyStoreSignature?.substring(0, 16)
                if (!key.isNullOrEmpty()) {
                    val keySpec = SecretKeySpec(key.toByteArray(), "AES")
                    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                    cipher?.init(Cipher.DECRYPT_MODE, keySpec)
                }
            }
            val encryptedData: ByteArray = Base64.decode(input, Base64.NO_PADDING)
            val decryptedFinal = cipher?.doFinal(encryptedData)
            return decryptedFinal?.let { String(it) }
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
            // Only padding or block-size errors retry, once, with the cipher rebuilt; other errors
            // or a second failure return null.
            if (e is IllegalBlockSizeException || e is BadPaddingException) {
                if (recursive) {
                    // 已经处理过递归情况
                    return null
                }
                return decrypt(input, true)
            }
        }
        return null
    }
}
