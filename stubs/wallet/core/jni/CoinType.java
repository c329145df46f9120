// Stand-in for Trust Wallet Core (wallet.core.jni), not served here. Only the coins the code names.
package wallet.core.jni;

public enum CoinType {
    // value = SLIP-44 coin type used in the BIP-44 path m/44'/coin'/0'/0/0
    ETHEREUM(60),
    // Polygon is an EVM chain: Trust Wallet derives it on the Ethereum path with an Ethereum address.
    POLYGON(60);

    private final int slip44;

    CoinType(int slip44) {
        this.slip44 = slip44;
    }

    public int value() {
        return slip44;
    }
}
