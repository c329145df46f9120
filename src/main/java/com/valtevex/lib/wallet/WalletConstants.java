/*
 * Declares an empty final class with no fields or methods.
 */
package com.valtevex.lib.wallet;

public final class WalletConstants {
}
