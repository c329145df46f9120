/*
 * Events from the character manager screen: refresh, checking an item or a whole group by name,
 * and deleting or moving one character.
 */
package com.valtevex.avacut.character.manager;

import cn.sydelia.android.character.select.data.CharacterInfo;

public interface CharacterManagerView {
    void onRefresh();
    void onItemChecked(CharacterInfo characterItem, boolean isChecked);
    void onGroupChecked(String group, boolean isChecked);
    void onItemDelete(CharacterInfo characterInfo);
    void onItemMove(CharacterInfo characterInfo);
}
