/*
 * Indexes CA certificates by subject name so that an issuer can be found for a given certificate.
 * The constructor groups the certificates by subject and keeps their insertion order. findIssuer
 * looks up the certificate's issuer name among those subjects. It returns the first candidate
 * whose public key verifies the certificate's signature, or null if none does.
 */
package app.ssl

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

class CertIssuerIndex(
    vararg caCerts: X509Certificate,
) : CertIssuerFinder {
    /**
     * Maps each subject name to its certificates; equal certificates collapse into one set entry.
     */
    private val certsByIssuer: Map<X500Principal, Set<X509Certificate>>
    init {
        val map = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (certificate in caCerts) {
            val subjectX500Principal = certificate.subjectX500Principal
            val set = map.getOrPut(subjectX500Principal) { LinkedHashSet() }
            set.add(certificate)
        }
        certsByIssuer = map
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuerName = cert.issuerX500Principal
        val possibleCerts = certsByIssuer[issuerName] ?: return null
        var issuer: X509Certificate? = null
        // The first candidate whose public key verifies the certificate is its issuer.
        for (possibleIssuer in possibleCerts) {
            try {
                // verify throws on a key mismatch, so the loop moves on to the next candidate.
                cert.verify(possibleIssuer.publicKey)
                issuer = possibleIssuer
                break
            } catch (_: Exception) {
            }
        }
        return issuer
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is CertIssuerIndex && other.certsByIssuer == certsByIssuer
    }

    override fun hashCode(): Int {
        return certsByIssuer.hashCode()
    }
}
