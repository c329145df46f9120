package com.valtevex.avacut.character.manager;

import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import com.evneren.lib.app.component.mvvm.PageStatus;

import cn.sydelia.android.character.select.data.CharacterInfo;

import java.util.List;

import io.reactivex.Observable;
import kotlin.Pair;

/**
 * The manager screen's outputs: the character list, the result of each action, the page state and the
 * result of saving a new order (saved, and whether to leave the page).
 */
public interface CharacterManagerDataSource {
    Observable<List<CharacterInfo>> characterList();

    Observable<PageRequestStatus> actionStatus();

    Observable<PageStatus<Integer>> pageStatus();

    Observable<Pair<Boolean, Boolean>> updateResult();
}
