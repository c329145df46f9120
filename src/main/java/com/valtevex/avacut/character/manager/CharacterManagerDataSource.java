package com.valtevex.avacut.character.manager;

import io.reactivex.Observable;

/**
 * Four list calls, all without arguments.
 */
public interface CharacterManagerDataSource {
    Observable getCharacterList();
    Observable getSelectedList();
    Observable getRecentList();
    Observable getDefaultList();
}
