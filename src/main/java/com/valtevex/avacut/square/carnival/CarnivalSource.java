package com.valtevex.avacut.square.carnival;

import io.reactivex.j_2;

public interface CarnivalSource {
    j_2 getCharacters();
    j_2 getCarnivals();
}
