package com.valtevex.avacut.square.carnival;

import io.reactivex.Observable;

public interface CarnivalSource {
    Observable getCharacters();
    Observable getCarnivals();
}
