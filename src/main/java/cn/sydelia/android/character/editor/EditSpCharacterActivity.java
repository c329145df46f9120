/*
 * Hosts the character editor, placing one fragment at a time in android.R.id.content. The static
 * launchers pack intent extras, and init reads them on every onCreate. A spine type with
 * extra_type 3 opens SpineEditorFragment. Any other launch builds a CharacterModel plus a capture
 * drawable and shows SpCharacterEditorFragment. The editor fragments call back through
 * CharacterEditorNavigator for navigation, the model, the drawables and the launch type. A back
 * press goes first to a visible Checkable fragment, which can consume it.
 */
package cn.sydelia.android.character.editor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.editor.spdiy.EditSpCharacterCardFragment;
import cn.sydelia.android.character.editor.spdiy.SpCharacterEditorFragment;
import cn.sydelia.android.character.editor.spine.SpineEditorFragment;
import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import com.evneren.gugu.common.imageloader.glide.GlideWith;
import com.evneren.lib.app.base.AppBaseActivity;
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper;

import io.reactivex.Observable;
import loader.CharacterLoaderFactory;

import app.permission.ContextProxy;

import app.character.spdiy.CharacterEditorNavigator;
import app.character.spdiy.CharacterModel;
import app.character.spdiy.Checkable;

public class EditSpCharacterActivity extends AppBaseActivity implements CharacterEditorNavigator {

    /**
     * Intent extra keys shared by the launchers and by init, createCharacterType and
     * createSpineCharacterSex, which read them back.
     */
    private static final String EXTRA_SPINE_CHARACTER_SEX = "ext_spine_char_sex";
    private static final String EXTRA_CHARACTER_TYPE = "ext_char_type";

    private static final String EXTRA_SUPPORT_SPINE_CHARACTER = "ext_support_spine_char";

    private static final String EXTRA_IS_FROM_EDITOR = "EXTRA_IS_FROM_EDITOR";

    /**
     * When EXTRA_CHARACTER_TYPE holds this value, createCharacterType returns 2, and with
     * extra_type 3 it also routes init to the spine editor.
     */
    private static final String TYPE_SPINE = "spine";

    /**
     * Delegates with isFromEditor false, so the launch uses the fixed request code 1005.
     */
    public static void createCharacter(ContextProxy proxy) {
        createCharacter(proxy, false);
    }

    public static void createCharacter(ContextProxy proxy, boolean isFromEditor) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);
        proxy.launchActivityForResult(intent, 1005);
    }

    /**
     * Setting the support flag true makes createCharacterType return 0, unless the spine type is
     * also set.
     */
    public static void createCharacter(ContextProxy proxy, boolean isFromEditor, boolean isSupportSpineCharacter) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);
        intent.putExtra(EXTRA_SUPPORT_SPINE_CHARACTER, isSupportSpineCharacter);
        proxy.launchActivityForResult(intent, 1005);
    }

    public static void createCharacter(ContextProxy proxy, boolean isFromEditor, int requestCode) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);
        proxy.launchActivityForResult(intent, requestCode);
    }

    /**
     * Puts only the sex extra, so init takes the non-spine branch, with extra_type defaulting to 2
     * and isFromEditor to false.
     */
    public static void createWithSex(ContextProxy proxy, int sex, int requestCode) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra("extra_sex", sex);
        proxy.launchActivityForResult(intent, requestCode);
    }

    /**
     * Sets TYPE_SPINE without extra_type 3, so init still builds a CharacterModel, while
     * createCharacterType returns 2 and createSpineCharacterSex returns the given sex.
     */
    @Deprecated
    public static void createSpineCharacter(ContextProxy proxy, int sex, int requestCode, boolean isFromEditor) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra(EXTRA_SPINE_CHARACTER_SEX, sex);
        intent.putExtra(EXTRA_CHARACTER_TYPE, TYPE_SPINE);
        intent.putExtra(EXTRA_SUPPORT_SPINE_CHARACTER, true);
        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);
        proxy.launchActivityForResult(intent, requestCode);
    }

    /**
     * extra_type 3 together with the stored id, name, avatar, JSON parts and thumbnail fills the
     * CharacterModel that init builds; "extra_boolean" carries isUseLocalImage.
     */
    public static void editCharacter(ContextProxy proxy, String id, String name, int sex, String avatar, String addPart, String picture, boolean isUseLocalImage, boolean isFromEditor) {
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra("extra_type", 3);

        intent.putExtra("extra_character_id", id);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_sex", sex);
        intent.putExtra("extra_avatar", avatar);
        intent.putExtra("extra_json", addPart);
        intent.putExtra("extra_thumb", picture);
        intent.putExtra("extra_boolean", isUseLocalImage);

        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);

        proxy.startActivityForResult(intent, 1005);
    }

    @Deprecated
    public static void editSpineCharacter(ContextProxy proxy, String id, String name,
                                          int sex, String avatar, String url, String picture,
                                          int requestCode, boolean isFromEditor) {
        // extra_type 3 plus TYPE_SPINE is the only combination that makes init open
        // SpineEditorFragment instead of building a model.
        Intent intent = new Intent(proxy.getContext(), EditSpCharacterActivity.class);
        intent.putExtra("extra_type", 3);
        intent.putExtra(EXTRA_CHARACTER_TYPE, TYPE_SPINE);

        intent.putExtra("extra_character_id", id);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_sex", sex);
        intent.putExtra("extra_avatar", avatar);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_thumb", picture);

        intent.putExtra(EXTRA_IS_FROM_EDITOR, isFromEditor);

        proxy.launchActivityForResult(intent, requestCode);
    }

    /**
     * Cached so that repeated gotoPage calls reuse the same fragment instance instead of creating
     * a new one.
     */
    private EditSpCharacterCardFragment editSpCharacterCardFragment;
    private SpCharacterEditorFragment editSpCharacterPartFragment;

    /**
     * Both are assigned only in the non-spine branch of init and stay null when the spine editor
     * is opened.
     */
    private CharacterModel editSpCharacterModel;
    private CharacterDrawable captureCharacterDrawable;

    /**
     * Maps the launch extras to a type code: TYPE_SPINE gives 2, otherwise a true support flag
     * gives 0, and neither gives 1, as with the plain createCharacter(proxy).
     */
    @Override
    public int createCharacterType() {
        String type = getIntent().getStringExtra(EXTRA_CHARACTER_TYPE);

        int characterType;
        if (TYPE_SPINE.equals(type)) {
            characterType = 2;
        } else if (getIntent().getBooleanExtra(EXTRA_SUPPORT_SPINE_CHARACTER, false)) {
            characterType = 0;
        } else {
            characterType = 1;
        }

        return characterType;
    }

    @Override
    public int createSpineCharacterSex() {
        // Defaults to 2 when the launcher did not put a spine sex extra.
        return getIntent().getIntExtra(EXTRA_SPINE_CHARACTER_SEX, 2);
    }

    @Override
    public CharacterDrawable getCaptureCharacterDrawable() {
        return captureCharacterDrawable;
    }

    @Override
    public Observable<CharacterDrawable> getCharacterDrawable() {
        // Needs the model that init creates in its non-spine branch.
        return editSpCharacterModel.loadDrawable();
    }

    @Override
    public CharacterModel getEditSpCharacterModel() {
        return editSpCharacterModel;
    }

    @Override
    public void goBack() {
        // While state is saved it neither pops nor finishes, because popping then would throw.
        // popBackStackImmediate returns false on an empty back stack, and only then is the
        // activity finished.
        FragmentManager fragmentManager = getSafelyFragmentManager();
        if (!fragmentManager.isStateSaved() && !fragmentManager.popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    public void gotoCreateSpineCharacter(Bundle args) {
        // Dropping the cached part fragment makes a later gotoPage(SpCharacterEditorFragment)
        // build a fresh instance. The replace adds no back-stack entry.
        editSpCharacterPartFragment = null;
        Fragment fragment = SpineEditorFragment.create();
        getSafelyFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, SpineEditorFragment.class.getName())
                .commit();
    }

    @Override
    public void gotoPage(Class<?> activityPage, boolean addBackStack) {
        Fragment fragment;

        // Only these two fragment classes are recognised; any other class leaves fragment null,
        // and the call does nothing.
        if (activityPage == EditSpCharacterCardFragment.class) {
            if (editSpCharacterCardFragment == null) {
                editSpCharacterCardFragment = EditSpCharacterCardFragment.newInstance();
            }
            fragment = editSpCharacterCardFragment;
        } else if (activityPage == SpCharacterEditorFragment.class) {
            if (editSpCharacterPartFragment == null) {
                editSpCharacterPartFragment = new SpCharacterEditorFragment();
            }
            fragment = editSpCharacterPartFragment;
        } else {
            fragment = null;
        }


        // An instance that is already added is not replaced again, so asking for the page that is
        // already showing is a no-op.
        if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction transaction = getSafelyFragmentManager().beginTransaction();
            if (addBackStack) {
                // The back-stack entry is named after the page class, the same name used as the
                // fragment tag.
                transaction.addToBackStack(activityPage.getName());
            }

            // Only enter and exit animations are set, so popping back plays no custom animation.
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
            ).replace(android.R.id.content, fragment, activityPage.getName())
                    .commit();
        }
    }

    public void init(Intent intent) {
        String createType = intent.getStringExtra(EXTRA_CHARACTER_TYPE);
        // A page the fragment manager restored from saved state is kept, not replaced.
        boolean restored = getSafelyFragmentManager().findFragmentById(android.R.id.content) != null;
        // With TYPE_SPINE but any extra_type other than 3 (for example createSpineCharacter), the
        // else branch runs and a model is built.
        if (TYPE_SPINE.equals(createType) && 3 == intent.getIntExtra("extra_type", 0)) {
            if (!restored) {
                gotoCreateSpineCharacter(intent.getExtras());
            }
        } else {
            // A second loader factory feeds a separate drawable exposed through
            // getCaptureCharacterDrawable; its size argument is passed as it stands.
            captureCharacterDrawable = new CharacterDrawable(
                    new CharacterLoaderFactory(GlideWith.with(this)).createWithSize(-2.1474836E09F));

            // extra_type is 3 from editCharacter and defaults to 2 otherwise; the sex defaults to
            // -1 when no launcher set it.
            int type = intent.getIntExtra("extra_type", 2);
            final boolean isFromEditor = intent.getBooleanExtra(EXTRA_IS_FROM_EDITOR, false);
            editSpCharacterModel = new CharacterModel(
                    new CharacterLoaderFactory(GlideWith.with(this)).create(), type, intent.getIntExtra("extra_sex", -1),
                    intent.getStringExtra("extra_character_id"),
                    intent.getStringExtra("extra_name"),
                    intent.getStringExtra("extra_avatar"),
                    intent.getStringExtra("extra_thumb"),
                    intent.getStringExtra("extra_json"),
                    intent.getBooleanExtra("extra_boolean", false)
            );
            // Passes the launcher's isFromEditor flag into the model, default false.
            editSpCharacterModel.setModelLoaded(isFromEditor);

            if (!restored) {
                // The first page is shown without a back-stack entry, so goBack from it finishes
                // the activity.
                gotoPage(SpCharacterEditorFragment.class, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSafelyFragmentManager().findFragmentById(android.R.id.content);

        // Only a visible fragment in the content container is asked; a Checkable returning true
        // from isValid consumes the back press.
        if (fragment != null && fragment.isVisible()) {
            if (fragment instanceof Checkable) {
                Checkable checkable = (Checkable) fragment;
                if (checkable.isValid()) {
                    return;
                }
            }
        }
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this, true, true);
        // Reads the launch intent on every onCreate; a page restored from saved state stays.
        init(getIntent());
    }

}
