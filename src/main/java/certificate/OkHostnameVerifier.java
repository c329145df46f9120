/*
 * Checks whether a TLS peer certificate covers the host being connected to. verify takes the first
 * peer certificate and hands it to matchesCertificate, which sends IP-literal hosts to exact IP
 * comparison and all other hosts to DNS-name matching. Both paths read only one type of subject
 * alternative name through getSubjectAltNames, so a certificate with none matches no host.
 */
package certificate;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

/**
 * SSL主机名验证器
 */
public final class OkHostnameVerifier implements HostnameVerifier {
    /**
     * IP地址类型的主题备用名称
     */
    private static final int ALT_IPA_NAME = 7;
    /**
     * DNS名称类型的主题备用名称
     */
    private static final int ALT_DNS_NAME = 2;

    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    private OkHostnameVerifier() {
    }

    // 验证对端证书是否与请求的主机名匹配
    @Override
    public boolean verify(String host, SSLSession session) {
        // getPeerCertificates throws SSLPeerUnverifiedException, an SSLException, when the peer
        // was not authenticated; that case gives no match instead of an error.
        try {
            // 证书针对DNS名称时检查其是否与请求的主机名匹配；针对IP地址时检查证书IP地址是否与请求的IP地址匹配。
            Certificate[] certificates = session.getPeerCertificates();
            // Index 0 is the peer's own certificate; the rest of the chain is not consulted here.
            return matchesCertificate(host, (X509Certificate) certificates[0]);
        } catch (SSLException sslException) {
            return false;
        }
    }

    /**
     * 验证证书是否与连接主机一致
     *
     * @param host        连接主机
     * @param certificate 证书
     * @return true 一致
     */
    public boolean matchesCertificate(String host, X509Certificate certificate) {
        return Util.canParseAsIpAddress(host) ? matchesIpAddress(host, certificate) : matchesDnsNames(host, certificate);
    }

    /**
     * 验证是否给定的主机名与实体标识符string匹配(直接匹配或者匹配通配符)
     *
     * @param hostname       指定主机名
     * @param identityString 证书中标识的实体
     * @return true 主机名与验证过的实体匹配
     */
    public boolean matchesHostname(String hostname, String identityString) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
                || identityString == null || identityString.length() == 0 || identityString.startsWith(".")
                || identityString.endsWith("..")) {
            return false;
        }

        // 在主机名和实体标识符后加‘点’
        if (!hostname.endsWith(".")) {
            // With both names made absolute, example.com and example.com. compare equal.
            hostname += '.';
        }
        if (!identityString.endsWith(".")) {
            identityString += '.';
        }

        // 比较前将实体标识符转为小写
        identityString = identityString.toLowerCase(Locale.US);

        // 不含通配符时直接比较
        if (!identityString.contains("*")) {
            // Only the identity is lower-cased in this method, so hostname must already be lower
            // case, as matchesDnsNames ensures.
            return hostname.equals(identityString);
        }

        // 通配符只能以开头的 "*." 形式出现一次
        if (!identityString.startsWith("*.") || identityString.indexOf('*', 1) != -1) {
            // Rejects forms like w*.example.com. or *.*.example.com.: the asterisk must sit at
            // index 0, be followed by a dot, and appear only once.
            return false;
        }

        // 主机名不能短于实体标识符
        if (hostname.length() < identityString.length()) {
            // The asterisk must stand for at least one character, so a host shorter than the
            // pattern cannot match.
            return false;
        }

        // 单独的 "*." 不匹配任何主机名
        if ("*.".equals(identityString)) {
            // A bare * identity becomes *. after the dot is added, and it matches nothing.
            return false;
        }

        // 主机名必须以通配符后的后缀结尾
        String suffix = identityString.substring(1);
        // suffix keeps its leading dot, e.g. .example.com. for *.example.com., so badexample.com.
        // does not match.
        if (!hostname.endsWith(suffix)) {
            return false;
        }

        // 通配符只匹配一级标签，不跨越 '.'
        int suffixStart = hostname.length() - suffix.length();
        return !(suffixStart > 0 && hostname.lastIndexOf('.', suffixStart - 1) != -1);
    }

    public final boolean matchesDnsNames(String host, X509Certificate certificate) {
        // Lowercase the host name for case-insensitive comparison.
        host = host.toLowerCase(Locale.US);

        // Only DNS-type subject alternative names are tried; the subject's common name is never
        // consulted.
        List<String> altNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        for (String altName : altNames) {
            if (matchesHostname(host, altName)) {
                return true;
            }
        }

        return false;
    }

    public final boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            // The comparison is textual and case-insensitive, so the host must be written the same
            // way as the certificate entry.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a list containing all of the IP addresses and DNS subject alt names of {@code
     * certificate}.
     */
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        List<String> altIpaNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }

    /**
     * 返回证书中指定类型({@code type})的主题备用名称；没有或无法解析时返回空列表
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            // Collection of SAN lists, X.509-specific encoding
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            // A certificate without the extension yields null here; the empty list returned is
            // immutable, unlike result.
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                // List is (type, value) where type must be an Integer and dnsName a String
                List<?> entry = (List<?>) subjectAltName;
                // Each entry is a list of an Integer tag and a value; short or null entries are
                // skipped instead of failing.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // A parse failure counts as having no names, so every match then fails.
            return Collections.emptyList();
        }
    }
}
