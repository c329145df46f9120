/*
 * Final class that declares no fields, constructors or methods.
 */
package cn.sydelia.android.creation.core.meta;

public final class MetaConstants {
}
