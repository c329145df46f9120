// Stand-in for Trust Wallet Core (wallet.core.jni.HDWallet), not served here. The key work
// (BIP-39 mnemonic and seed, BIP-32/44 derivation, Ethereum address) is handed to web3j-crypto.
package wallet.core.jni;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;

import java.security.SecureRandom;

public class HDWallet {
    private final String mnemonic;
    private final Bip32ECKeyPair master;

    /** A new wallet with a fresh mnemonic of the given entropy strength in bits (128 = 12 words). */
    public HDWallet(int strength, String passphrase) {
        if (strength % 32 != 0 || strength < 128 || strength > 256) {
            throw new IllegalArgumentException("Invalid strength");
        }
        byte[] entropy = new byte[strength / 8];
        new SecureRandom().nextBytes(entropy);
        this.mnemonic = MnemonicUtils.generateMnemonic(entropy);
        this.master = masterKey(mnemonic, passphrase);
    }

    public HDWallet(String mnemonic, String passphrase) {
        String normalized = normalize(mnemonic);
        if (!isValid(normalized)) {
            throw new IllegalArgumentException("Invalid mnemonic");
        }
        this.mnemonic = normalized;
        this.master = masterKey(normalized, passphrase);
    }

    /** A wallet from BIP-39 entropy bytes. */
    public HDWallet(byte[] data, String passphrase) {
        this.mnemonic = MnemonicUtils.generateMnemonic(data);
        this.master = masterKey(mnemonic, passphrase);
    }

    public static boolean isValid(String mnemonic) {
        if (mnemonic == null) {
            return false;
        }
        try {
            return MnemonicUtils.validateMnemonic(normalize(mnemonic));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public String mnemonic() {
        return mnemonic;
    }

    /** The address of account 0 on the coin's default BIP-44 path, EIP-55 checksummed. */
    public String getAddressForCoin(CoinType coin) {
        final int hardened = 0x80000000;
        int[] path = {44 | hardened, coin.value() | hardened, hardened, 0, 0};
        Bip32ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(master, path);
        return Keys.toChecksumAddress(Keys.getAddress(key.getPublicKey()));
    }

    private static Bip32ECKeyPair masterKey(String mnemonic, String passphrase) {
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, passphrase == null ? "" : passphrase);
        return Bip32ECKeyPair.generateKeyPair(seed);
    }

    private static String normalize(String mnemonic) {
        return mnemonic.trim().replaceAll("\\s+", " ");
    }
}
