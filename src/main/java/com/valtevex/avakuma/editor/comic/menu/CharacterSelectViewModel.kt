/*
 * Fragment-scoped model that loads the character cards through a PagedData wrapper. The request
 * getCharacterCardList(2) runs on the computation scheduler, and each response is reduced to its
 * character list. It exposes the list and page-state streams, and retry() re-runs the load with
 * refresh().
 */
package com.valtevex.avakuma.editor.comic.menu

import app.api.ApiProvider
import api.CharacterService
import app.character.list.CharacterManagerData
import cn.sydelia.android.character.select.data.CharacterInfo
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.schedulers.Schedulers

class CharacterSelectViewModel : SubjectViewModel() {
    private val api = ApiProvider.getApi(CharacterService::class.java)

    private val state =
        PagedData.create {
            api
                .getCharacterCardList(2)
                .subscribeOn(Schedulers.computation())
                .map {
                    it.extractCharacters()
                }
        }

    fun retry() {
        state.refresh()
    }

    fun getCharacters() = state.list

    fun getStates() = state.pageState

    /**
     * A response whose list is null gives an empty list instead of null.
     */
    private fun CharacterManagerData.extractCharacters(): List<CharacterInfo> = list ?: emptyList()
}
