/*
 * Minimal queue contract: offer adds, poll takes, isEmpty tests and clear empties. poll declares a
 * long list of checked exceptions covering resource, version, auth, wallet, IO, key store and
 * cipher failures. Code that calls poll through this type must catch or declare all of them.
 * PollableQueue narrows poll to throw none.
 */
package app.rx;

import exception.ResourceException;
import resource.ResourceLoadException;

import cn.sydelia.lib.spine.standard.resourcepack.VersionMismatchException;

import com.valtevex.lib.firebase.auth.AuthException;
import com.valtevex.lib.wallet.WalletException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

public interface SimpleQueue<T> {
    boolean offer(T e);

    /**
     * Implementations may declare fewer of these exceptions but no new checked ones.
     */
    T poll() throws ResourceException, ResourceLoadException,
        VersionMismatchException, AuthException, WalletException,
        IOException, IllegalAccessException, InvalidAlgorithmParameterException,
        InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
        UnrecoverableKeyException, CertificateException, NoSuchPaddingException;

    boolean isEmpty();

    void clear();
}
