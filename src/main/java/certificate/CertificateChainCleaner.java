package certificate;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

/**
 * 证书链清理器
 */
public abstract class CertificateChainCleaner {

    /**
     * Returns the current platform's cleaner for {@code trustManager}.
     *
     * @see Platform#buildCertificateChainCleaner(X509TrustManager)
     */
    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        // Delegates to OkHttp's Platform. The cleaner returned therefore depends on the runtime
        // Platform.get() detects and on the certificates trustManager trusts.
        return new BasicCertificateChainCleaner(Platform.get().buildTrustRootIndex(trustManager));
    }

    /**
     * Returns a chain starting with {@code chain[0]}, followed by the certificates that signed it,
     * up to a trusted certificate.
     *
     * @param chain     a certificate chain, starting with the certificate to verify.
     * @param hostname  the original target hostname.
     * @return the cleaned chain of certificates
     * @throws SSLPeerUnverifiedException if no trusted CA certificate could be found for {@code chain}
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
