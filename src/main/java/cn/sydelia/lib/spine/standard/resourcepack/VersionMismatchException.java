/*
 * Checked exception whose message reports the current rp tool version beside the last rp tool
 * version an rp package supports.
 */
package cn.sydelia.lib.spine.standard.resourcepack;

public final class VersionMismatchException extends Exception {
	public VersionMismatchException(int currentVersion, int lastSupportedVersion) {
		super("Current rp tool version is " + currentVersion + ", but the last supported rp tool version of the rp package is " + lastSupportedVersion);
	}
}
