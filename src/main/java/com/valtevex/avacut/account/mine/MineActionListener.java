/*
 * Callback contract for the mine screen: a profile update, a saved avatar file with its path, and
 * an index-based emit.
 */
package com.valtevex.avacut.account.mine;

import com.valtevex.avacut.account.data.UserProfile;

import java.io.File;

public interface MineActionListener {
    void onProfileUpdated(UserProfile userProfile);
    void onAvatarSaved(File file, String path);
    void emit(int index);
}
