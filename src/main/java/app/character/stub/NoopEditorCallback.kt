/*
 * Implements SpCharacterEditorCallback with placeholder behavior. Most methods do nothing, both
 * observable methods fail at once, and only two methods act. showUserGuideAward calls its quit
 * action immediately and showSaveDialog shows HintDialog, so callers waiting on either one still
 * move on.
 */
package app.character.stub

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.callback.UnaryFunction
import app.callback.VoidCallback
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spdiy.SpCharacterEditorCallback
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData
import cn.sydelia.android.character.editor.spdiy.data.MySetData
import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward
import cn.sydelia.android.character.editor.spdiy.menu.PagedMenuModel
import cn.sydelia.android.character.editor.spdiy.menu.classify.SubTabClassifierBase
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import com.evneren.lib.app.base.LazyFragment
import cn.sydelia.android.character.editor.spdiy.data.BuyAllSpData
import com.evneren.lib.app.component.rx.NullableWrap
import io.reactivex.Observable

class NoopEditorCallback : SpCharacterEditorCallback {
    override fun openEditor(context: Context, editorTypeId: Int, editorId: Int) {
    }

    override fun attachFragment(fragment: LazyFragment) {
    }

    override fun getPartObservable(): Observable<NullableWrap<BuyAllSpData>> {
        // Subscribers get onError with NotImplementedError and never receive a value, so callers
        // need an error handler on this path.
        return Observable.error(NotImplementedError())
    }

    override fun setMenuItem(position: Int, model: PagedMenuModel<*>) {
    }

    override fun setClassifyItem(position: Int, model: SubTabClassifierBase<*>) {
    }

    override fun selectSlot(position: Int) {
    }

    override fun setPartItem(position: Int, packageDetail: CharacterPackage) {
    }

    override fun startPartPicker(
        context: Context,
        suitInfo: CharacterSuitData,
        buySuccess: VoidCallback<*>,
        onSelectedSuit: UnaryFunction<*, *>,
    ) {
    }

    override fun showUserGuideAward(
        fragmentManager: FragmentManager,
        awardId: Int,
        award: NewUserGuideAward?,
        showAd: Boolean,
        quitAction: VoidCallback<*>,
    ) {
        // The award is never shown. Calling quitAction right away lets the caller continue as if
        // the user had closed it, whatever awardId, award or showAd hold.
        quitAction.invoke()
    }

    override fun loadCharacterObservable(characterData: BaseCharacter, payResult: UnaryFunction<Boolean, Unit>): Observable<Pair<*, Boolean>> {
        // payResult is never called, and the returned observable only signals NotImplementedError.
        return Observable.error(NotImplementedError())
    }

    override fun showPartData(partId: Int, setInfo: MySetData) {
    }

    override fun refreshMenu() {
    }

    override fun finishEditing() {
    }

    override fun clearState() {
    }

    override fun resetCharacter() {
    }

    override fun showSaveDialog(fragmentManager: FragmentManager) {
        // Instead of a save dialog, HintDialog is shown, tagged with its class name.
        HintDialog().show(fragmentManager, HintDialog::class.java.name)
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        block: VoidCallback<*>,
    ): Boolean {
        // Returning false reports the result as unhandled, and block is never run.
        return false
    }

    override fun saveTemplate(template: BodyTemplate) {
    }

    override fun applyTemplate(template: BodyTemplate) {
    }
}
