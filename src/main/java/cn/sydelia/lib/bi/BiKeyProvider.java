/*
 * Contract for any object that supplies a string key through getKey.
 */
package cn.sydelia.lib.bi;

public interface BiKeyProvider {
    String getKey();
}
