/*
 * Declares the final class MediaUtils, which holds no members.
 */
package com.evneren.gugu.data.local.utils;

public final class MediaUtils {
}
