/*
 * Enumerates network connection kinds, each carrying a lowercase label that getTypeName returns.
 */
package app.network.type;

public enum NetworkType {
    T_WIFI("wifi"),
    T_2G("2g"),
    T_3G("3g"),
    T_4G("4g"),
    T_5G("5g"),
    T_UNKNOWN("unknown"),
    T_NO_CONNECTED("no_connected");

    private final String typeName;

    private NetworkType(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
