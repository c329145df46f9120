package certificate;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * 基本证书链清理器
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    public final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        // Copied so that signers can be removed once used. The input list is not modified, and its
        // signers may appear in any order.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The chain must be non-empty, or removeFirst throws NoSuchElementException. Every entry
        // must be an X509Certificate for the casts below.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // Follow at most 9 signers.
        outerLoop:
        for (int count = 0; count < 9; count++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // Check for a certificate in our trusted database
            // that the current certificate is signed by.
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // 找到了可信的证书
                // Found a trusted certificate
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    // Skipped only when the leaf itself is the trusted certificate, so it is not
                    // listed twice.
                    result.add(trustedCert);
                }

                // A self-signed trusted certificate is the root: the chain is complete.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result;
                }
                foundTrustedCertificate = true;
                // Intermediate certificates remaining. Keep searching.
                // 证书中存在中间证书，继续搜索
                continue;
            }

            // 在所有的证书中搜索可信任证书的签名证书
            // Search for the certificate in the chain that signed this certificate for inclusion.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (verifySignature(toVerify, signingCert)) {
                    // Removed so that no certificate from the chain is added to the result twice.
                    i.remove();
                    result.add(signingCert);
                    continue outerLoop;
                }
            }

            // Reaching here without any trusted signer means the chain never links to a trusted
            // root.
            if (!foundTrustedCertificate) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
            }

            // No signer left in the chain; the result ends at the trusted certificate found earlier.
            return result;
        }

        // Too many signers followed without reaching a self-signed trusted certificate.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns true if {@code toVerify} was signed by {@code signingCert}'s public key.
     */
    public final boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        // 验证签名证书是否是验证证书的颁发者
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            // Issuer and subject names are compared first, so the costly signature check only runs
            // on plausible signers.
            return false;
        }

        // 用签名证书的公钥验证证书的签名
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            // Any verification failure counts as not signed, including a bad key or an unsupported
            // algorithm.
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BasicCertificateChainCleaner)) {
            return false;
        }
        // Equality and hashCode depend only on trustRootIndex.
        return ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
