/*
 * Declares two Rx streams: lists of carnival characters, and carnival page status that carries a
 * String.
 */
package com.valtevex.avacut.square.carnival;

import com.evneren.lib.app.component.mvvm.PageStatus;

import io.reactivex.Observable;

import java.util.List;

public interface CarnivalSource {
    Observable<List<CarnivalData>> getCharacters();
    Observable<PageStatus<String>> getCarnivals();
}
