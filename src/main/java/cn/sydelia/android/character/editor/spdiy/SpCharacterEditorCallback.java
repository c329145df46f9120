/*
 * Declares the operations a pluggable SP character editor offers to the editing screen: menu,
 * classifier and part selection, part purchase data, templates, saving, guide award dialogs and
 * character loading. The interface holds no state and no call order of its own. The editor
 * fragment calls methods with the same names (finishEditing, resetCharacter, attachFragment,
 * getPartObservable, applyTemplate, saveTemplate, loadCharacterObservable) through
 * ProviderRegistry.requireSpDiyEditor().
 */
package cn.sydelia.android.character.editor.spdiy;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import cn.sydelia.android.character.editor.create.BodyTemplate;
import cn.sydelia.android.character.editor.spdiy.data.BuyAllSpData;
import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage;
import cn.sydelia.android.character.editor.spdiy.data.MySetData;
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData;
import cn.sydelia.android.character.editor.spdiy.menu.classify.SubTabClassifierBase;
import cn.sydelia.android.character.editor.spdiy.menu.PagedMenuModel;
import cn.sydelia.android.character.spdiy.data.BaseCharacter;

import com.evneren.lib.app.base.LazyFragment;
import com.evneren.lib.app.component.rx.NullableWrap;

import io.reactivex.Observable;

import app.callback.UnaryFunction;
import app.callback.VoidCallback;

import kotlin.Pair;
import kotlin.Unit;

public interface SpCharacterEditorCallback {

    void setMenuItem(int menu, PagedMenuModel menuItem);

    void setClassifyItem(int menu, SubTabClassifierBase classifyItem);

    void setPartItem(int menu, CharacterPackage characterPackage);

    void selectSlot(int menu);

    void refreshMenu();

    /**
     * RxJava 2 does not allow null emissions, so NullableWrap is used here to deliver an absent
     * BuyAllSpData.
     */
    Observable<NullableWrap<BuyAllSpData>> getPartObservable();

    void showPartData(int menu, MySetData data);

    void clearState();

    void openEditor(Context context, int mode, int modelType);

    void attachFragment(LazyFragment fragment);

    void startPartPicker(Context context,
                         CharacterSuitData suitData,
                         VoidCallback callback,
                         UnaryFunction colorToRmb);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data, VoidCallback callback);

    void applyTemplate(BodyTemplate template);

    void saveTemplate(BodyTemplate template);

    void resetCharacter();

    void finishEditing();

    void showSaveDialog(FragmentManager fm);

    void showUserGuideAward(FragmentManager fm, int directType, NewUserGuideAward guideAward, boolean isShareType,
                            VoidCallback callback);

    /**
     * The fragment's save flow keeps only pairs whose second value is true. It passes a Kotlin
     * function that returns Unit and is called with a Boolean.
     */
    Observable<Pair<?, Boolean>> loadCharacterObservable(final BaseCharacter character, UnaryFunction<Boolean, Unit> onProcessCallback);
}
