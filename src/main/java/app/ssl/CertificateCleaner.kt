package app.ssl

import e4.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/**
 * Get instances through create, which picks the implementation for the current platform.
 */
abstract class CertificateCleaner {

    abstract fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate>?

    companion object {
        /**
         * Creates a [CertificateCleaner] for the given [X509TrustManager] through the current platform.
         */
        fun create(trustManager: X509TrustManager): CertificateCleaner =
            Platform.current().createCertificateCleaner(trustManager)
    }
}
