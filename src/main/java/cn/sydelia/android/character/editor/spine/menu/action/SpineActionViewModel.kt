/*
 * Drives an action menu for one tab, with menuCallbacks as input and actionState as output over a
 * paged action list, the current sub-action, the tab's sub-tab switch and the editor's selected
 * action. Each page request reads the current sub-action, so switching it and refreshing yields an
 * emoji or non-emoji list. Name changes from the editor model trigger a reload, and one request at
 * construction fills switchSubject with the setting for this tab.
 */
package cn.sydelia.android.character.editor.spine.menu.action

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.android.character.editor.spine.SpineCharacterEditor
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabSwitch
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class SpineActionViewModel(val model: SpineCharacterEditor, val tab: SpineMenuTab) : SubjectViewModel(), InputOutput<ActionMenuView, ActionMenuEvents> {
    /**
     * Both subjects start with defaults, so subscribers get a value before any switch or network
     * result arrives.
     */
    private val subActionSubject = BehaviorSubject.createDefault(SpineSubAction.Normal)
    private val switchSubject = BehaviorSubject.createDefault(SpineCharacterActionSubTabSwitch())

    private val api = SpineCharacterRepository()
    /**
     * Runs once per page, so the emoji flag is taken at request time, not at creation.
     */
    private val actionPager = PagedData.create { page: Int ->
        api.loadActionList(model.getCharacterDesc(), model.getBasePackageId(), model.getBaseVersion(), page, null, null, tab, subActionSubject.value == SpineSubAction.Emoji)
    }

    val menuCallbacks: ActionMenuView = object : ActionMenuView {
        override fun reload() = actionPager.refresh.invoke()

        override fun loadNextPage() = actionPager.loadMore.invoke()

        override fun switchSubAction(subTab: SpineSubAction) {
            // Picking the current sub-action again skips the refresh.
            if (subTab == subActionSubject.value) return
            subActionSubject.onNext(subTab)
            reload()
        }
    }

    val actionState: ActionMenuEvents = object : ActionMenuEvents {
        override fun pageStatus() = actionPager.pageState

        override fun list() = actionPager.list

        override fun subTabSwitch() = switchSubject

        override fun subAction() = subActionSubject

        override fun selection() = model.observeAction()

    }

    override fun getInput(): ActionMenuView = menuCallbacks

    override fun getOutput(): ActionMenuEvents = actionState

    init {
        // 监听模特变化获取 action
        model.observeNameChanges().compose(untilCleared()).doOnNext {
            menuCallbacks.reload()
        }.subscribe()

        // Besides errors becoming an empty SpineCharacterActionSubTabInfo, a null switch for this
        // tab falls back to a default one, so switchSubject always receives a value.
        api.getApi().getSpineCharacterSubActionTabList(model.getCharacterDesc(), 2, model.getBaseVersion())
            .compose(untilCleared())
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(SpineCharacterActionSubTabInfo()) // 如果有异常发生则吞掉异常
            .subscribe { tabs ->
                val switchState = when (tab) {
                    SpineMenuTab.Action -> tabs.pose
                    SpineMenuTab.Phiz -> tabs.face
                    SpineMenuTab.Group -> tabs.preset
                }
                switchSubject.onNext(switchState ?: SpineCharacterActionSubTabSwitch())
            }
    }

    class ViewModelFactory(private val model: SpineCharacterEditor, private val tab: SpineMenuTab) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The view model needs the editor and tab, so the factory builds it itself and casts
            // to the requested type.
            return SpineActionViewModel(model, tab) as T
        }
    }
}
