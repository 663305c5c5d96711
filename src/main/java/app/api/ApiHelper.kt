/*
 * Turns strings into Base64 text and back with AES-GCM under one key made once from a SHA-256
 * digest; encrypt puts a fresh random 12-byte IV in front of the cipher text, and decrypt reads it
 * back from the first 12 bytes.
 */
package app.api

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the cached API config with AES-GCM; the output is Base64 of a random 12-byte IV
 * followed by the cipher text.
 */
object ApiHelper {
    private val key = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest("free.vpn.proxy.unlimited.connectvpn".toByteArray()),
        "AES"
    )

    fun encrypt(plain: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))
    }

    fun decrypt(encrypted: String): String {
        val bytes = Base64.getDecoder().decode(encrypted)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // doFinal checks the 128-bit tag and throws if the text was altered or sealed under
        // another key; input shorter than 12 bytes fails already here.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12))
    }
}
