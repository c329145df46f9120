package com.valtevex.avacut.character.manager;

import io.reactivex.j_2;

/**
 * Four list calls, all without arguments.
 */
public interface CharacterManagerDataSource {
    j_2 getCharacterList();
    j_2 getSelectedList();
    j_2 getRecentList();
    j_2 getDefaultList();
}
