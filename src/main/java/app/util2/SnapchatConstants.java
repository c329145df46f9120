/*
 * Holds one constant: the Android package name of an external app.
 */
package app.util2;

public class SnapchatConstants {
    public static final String PACKAGE_NAME = "com.snapchat.android";
}
