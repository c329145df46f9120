/*
 * Fragment for editing an SP character's parts. It finds the title bar, buy-all view, character
 * image and part menu. When the activity is created it takes the host as a
 * CharacterEditorNavigator, copies the host's character drawable, and asks
 * SpdiyApi.initCharacterEdit for the part resource IDs. It replaces the copy's parts with the
 * result and shows it. Menu picks swap parts, and menu sliding rescales and moves the character.
 * Next runs the provider's load observable, may render and save an avatar, then opens
 * EditSpCharacterCardFragment. Back goes through isValid. controller must be set before
 * loadCharacter or loadEditModel runs.
 */
package cn.sydelia.android.character.editor.spdiy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.character.spdiy.Checkable;
import app.character.spdiy.CharacterEditorNavigator;
import app.character.spdiy.NoSexCharacterException;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.api.SpCharacterRepository;
import cn.sydelia.android.character.editor.create.BodyTemplate;
import cn.sydelia.android.character.editor.create.BodyTypeSelectDialog;
import cn.sydelia.android.character.editor.spdiy.data.BuyAllSpData;
import cn.sydelia.android.character.editor.spdiy.data.PartDirection;
import cn.sydelia.android.character.editor.spdiy.data.CharacterEditData;
import cn.sydelia.android.character.editor.spdiy.menu.SpCharacterEditorMenuView;
import cn.sydelia.android.character.editor.spdiy.ui.BuyAllSpView;
import cn.sydelia.android.character.spdiy.data.BaseCharacter;
import cn.sydelia.android.character.spdiy.data.CharacterPart;
import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import com.evneren.lib.app.base.LazyFragment;
import com.evneren.lib.app.component.rx.NullableWrap;
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog;
import com.evneren.lib.app.component.ui.dialog.DialogParams;
import com.evneren.lib.app.component.ui.dialog.DialogParamsConfigurer;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem;
import com.evneren.lib.app.utils.FileUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;

import app.api.ApiProvider;
import app.provider.ProviderRegistry;
import app.util.DisplayUtils;
import app.util.ResourceUtils;
import errors.ApiException;
import errors.BillingErrorMessages;
import render.CharacterLayout;
import render.ColorConfig;

import editor.api.SpdiyApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;

public class SpCharacterEditorFragment extends LazyFragment implements Checkable,
        SpCharacterEditorMenuView.OnSelectedCharacterPartListener, BodyTypeSelectDialog.BodyTypeListener {
    /**
     * Set only in onActivityCreated, and only when the host implements the navigator. Otherwise it
     * stays null, which the save, capture, template and back paths check for.
     */
    public CharacterEditorNavigator controller;
    public TitleBar titleBar;
    public BuyAllSpView buyAllView;
    public ImageView characterImage;
    public SpCharacterEditorMenuView menuView;
    /**
     * The copy made by CharacterDrawable::copy in loadCharacter, not the navigator's own drawable.
     * It is cleared in onDestroyView, so later part selections are ignored.
     */
    public CharacterDrawable characterDrawable;
    /**
     * True when the edit model has neither a character id nor a drawable, and set true again
     * whenever replaceParts reports a change. It decides whether captureAvatar renders an avatar
     * and whether gotoNextPage stores the drawable and locks the model.
     */
    public boolean isNewCharacter = false;
    /**
     * Created lazily the first time isValid meets a dirty model, then reused.
     */
    public CMMessageDialog saveDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_sp_character_part, container, false);
        titleBar = rootView.findViewById(R.id.v_title_bar);
        buyAllView = rootView.findViewById(R.id.basv_buy_all);
        characterImage = rootView.findViewById(R.id.iv_character);
        menuView = rootView.findViewById(R.id.v_part_menu);

        final TitleBar.Action actionBack = titleBar.findAction("action_back");
        if (null != actionBack) {
            // The title bar back action goes through the same isValid path as the hardware back
            // key.
            actionBack.setOnClickListener(this::onBackClick);
        }
        if (null != getActivity()) {
            TitleBarTextItem actionNext = new TitleBarTextItem.Builder("action_text", getActivity())
                    .setTextRes(R.string.global_next)
                    .setTextSize(DisplayUtils.dpToPx(14.0F))
                    .setClickListener(this::onNextClick)
                    .build();
            titleBar.addRightAction(actionNext);
        }
        buyAllView.setOnClickListener(this::onBuyAllClick);

        menuView.setOnSelectedCharacterPartListener(this);
        menuView.initCharacterLibStyle();
        // Every slide of the menu calls updateCharacterOffset with the menu's new top, so the
        // character keeps fitting above it.
        menuView.setOnSlideChangedListener(this::updateCharacterOffset);
        return rootView;
    }

    @Override
    public void onVisible() {
        ProviderRegistry.requireSpDiyEditor().finishEditing();
    }

    @Override
    public void onInvisible() {
        ProviderRegistry.requireSpDiyEditor().resetCharacter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the buy-all view's timer along with the view, and drops the drawable so menu
        // callbacks do nothing.
        buyAllView.stopTimer();
        characterDrawable = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 宿主Activity必须实现CharacterEditorNavigator，否则不加载角色
        if (getActivity() instanceof CharacterEditorNavigator) {
            controller = (CharacterEditorNavigator) getActivity();
            // Type 2 gets the spdiy title; any other type gets the generic edit title.
            if (controller.getEditSpCharacterModel().getType() == 2) {
                titleBar.setTitle(R.string.spdiy_activity_title);
            } else {
                titleBar.setTitle(R.string.sp_character_edit);
            }
            loadCharacter(false);
        } else {
            LogUtils.d("fail get controller");
        }
    }

    private void onBackClick(View view) {
        isValid();
    }

    private void onNextClick(View view) {
        saveCharacter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (accountUtil != null) {
            accountUtil.checkUserChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserChanged(boolean isLogin) {
        // Reloads with userChanged true. A failure then leaves the screen, and a success refreshes
        // every menu page.
        loadCharacter(true);
    }

    @Override
    public void onCharacterPartSelected(int direction, List<CharacterPart> partList) {
        if (null == characterDrawable) {
            return;
        }
        characterDrawable.getCharacterData().setDirection(direction);
        // The flip flag is always derived from the new direction, so the two never disagree.
        characterDrawable.getCharacterData().setFlipped(BaseCharacter.getCharacterDirectionFlip(direction));
        if (characterDrawable.replaceParts(partList)) {
            isNewCharacter = true;
        }
    }

    public final void loadCharacter(final boolean userChanged) {
        // Worked out before loading, because a reload after a user change must recompute it from
        // the model's current id and drawable.
        isNewCharacter = TextUtils.isEmpty(controller.getEditSpCharacterModel().getCharacterId()) &&
                controller.getEditSpCharacterModel().getDrawable() == null;
        // The copy is edited, so the navigator's drawable stays untouched until gotoNextPage hands
        // an edited copy back.
        controller.getCharacterDrawable()
                .map(CharacterDrawable::copy)
                .flatMap(characterDrawable -> requestCharacterResources(characterDrawable))
                .compose(bindLoadingAndLife(null, false))
                .subscribe(characterDrawable -> SpCharacterEditorFragment.this
                        .onCharacterLoaded(userChanged, characterDrawable), error ->
                        onLoadError(userChanged, error));
    }

    private void onCharacterLoaded(boolean isUserChanged, CharacterDrawable characterDrawable) {
        // The result can arrive after the fragment is detached; without this guard the views and
        // controller below would be used on a dead fragment.
        if (!isAdded()) {
            return;
        }
        this.characterDrawable = characterDrawable;
        this.characterDrawable.setListener(this::onDrawableReleased);
        // Resets the layout and zeroes its offset, so updateCharacterOffset below starts from a
        // clean state instead of values kept by the navigator's copy.
        this.characterDrawable.getLayout().reset();
        if (this.characterDrawable.getLayout() instanceof CharacterLayout) {
            ((CharacterLayout) this.characterDrawable.getLayout()).setOffset(0, 0);
        }
        this.characterDrawable.customDrawer = null;
        characterImage.setImageDrawable(this.characterDrawable);

        menuView.setCharacterEntityData(this.characterDrawable.getCharacterData(),
                controller.getEditSpCharacterModel().isFirstCharacter());
        // Positions the character for wherever the menu currently sits, because no slide event
        // fires on load.
        updateCharacterOffset(menuView.getCurrentSlideY());

        // 角色创建成功后再加载套装数据
        loadEditModel();

        if (isUserChanged && null != menuView) {
            menuView.refreshAll();
        }
    }

    private void onDrawableReleased(CharacterDrawable characterDrawable) {
        dismissLoadingDialog();
    }

    private void onLoadError(boolean isUserChanged, Throwable throwable) {
        // A failed reload after a user change leaves the screen: it finishes the activity if
        // attached, otherwise asks the controller to go back. The error is then not reported.
        if (isUserChanged) {
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
            if (controller != null) {
                controller.goBack();
                return;
            }
        }
        // A character without sex is not reported as an error; the body type dialog is shown
        // instead.
        if (throwable instanceof NoSexCharacterException) {
            if (getActivity() != null) {
                showCreateDialog(controller.createCharacterType());
            }
            return;
        }
        // Error code "error_4001" shows its own toast and finishes the activity. It still falls
        // through to handleError, which logs and toasts the generic message too.
        if (throwable instanceof ApiException
                && "error_4001".equals(((ApiException) throwable).getCode())) {
            ToastUtils.showRes(R.string.sp_diy_character_fill);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        handleError(throwable);
    }

    public final void showCreateDialog(int sex) {
        BodyTypeSelectDialog.newInstance(sex, controller.createSpineCharacterSex())
                .show(getSafeFragmentManager(), BodyTypeSelectDialog.class.getName());
    }

    @Override
    public void onBodyTemplateSelected(BodyTemplate template) {
        // An enabled template is applied and handed to the create page under "extra_template". A
        // disabled one is saved, its normalized sex is written to the model, and the character is
        // reloaded in place.
        if (template.getEnabled()) {
            // 跳转到创建角色页面
            if (controller != null) {
                ProviderRegistry.requireSpDiyEditor().applyTemplate(template);
                Bundle params = new Bundle();
                params.putParcelable("extra_template", template);
                controller.gotoCreateSpineCharacter(params);
            }
        } else {
            ProviderRegistry.requireSpDiyEditor().saveTemplate(template);

            final int sex = template.getNormalizedSex();
            if (controller != null && controller.getEditSpCharacterModel() != null) {
                controller.getEditSpCharacterModel().setGender(sex);
            }
            loadCharacter(false);
        }
    }

    @Override
    public void onCancel() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void relayoutCharacter() {
        updateCharacterOffset(menuView.getCurrentSlideY());
    }

    /**
     * Fits the character into the band between the title area and the menu top. It also places the
     * buy-all view just above the menu.
     */
    public final void updateCharacterOffset(int topOffset) {
        final int screenHeight = DisplayUtils.getScreenHeight();
        final int itemHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_88);
        final int menuHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_154);
        final int statusBarHeight = DisplayUtils.getStatusBarHeight();
        // Example with screenHeight 2000, itemHeight 88, menuHeight 154, statusBarHeight 50 and
        // topOffset 1200: visibleHeight = 1200 - 88 - 50 + 154 = 1216.
        final int visibleHeight = topOffset - itemHeight - statusBarHeight + menuHeight;
        // This is the band's centre (item and status bar heights plus half the band) measured from
        // the screen centre. With the numbers above: 88 + 608 + 50 - 1000 = -254, which moves the
        // character up.
        int offset = itemHeight + visibleHeight / 2 + statusBarHeight - screenHeight / 2;
        // With the example, 1216 / 512 = 2.375.
        float scale = visibleHeight / 512f;
        // Only a CharacterLayout takes offset and scale; other layouts keep their position, but
        // the menu and buy-all view are still moved.
        if (null != characterDrawable && characterDrawable.getLayout() instanceof CharacterLayout) {
            final CharacterLayout characterLayout = (CharacterLayout) characterDrawable.getLayout();
            characterLayout.setOffset(0, offset);
            characterLayout.setScale(scale);
            characterDrawable.invalidateSelf();
        }

        menuView.setOffsetY(topOffset);
        if (buyAllView.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buyAllView.getLayoutParams();
            // Puts the buy-all view's bottom cm_px_15 above the menu top. It needs a measured
            // height, so it is skipped while the view is hidden.
            layoutParams.topMargin =
                    topOffset - buyAllView.getHeight() - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_15);
            buyAllView.setLayoutParams(layoutParams);
        }
    }

    private void onBuyAllClick(View view) {
        ProviderRegistry.requireSpDiyEditor().attachFragment(this);
    }

    public final void loadEditModel() {
        // Part purchase data is loaded only when this is not the first character.
        if (!controller.getEditSpCharacterModel().isFirstCharacter()) {
            ProviderRegistry.requireSpDiyEditor().getPartObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(this::onEditModelLoaded, LogUtils::e);
        }
    }

    private void onEditModelLoaded(NullableWrap<BuyAllSpData> result) {
        // The value may be absent; setData receives it as it is.
        buyAllView.setData(result.getValue());
        if (buyAllView.getVisibility() == View.VISIBLE) {
            // Posted rather than run inline, so the relayout happens after the current main-thread
            // message. By then the view has taken the new data that decides its height and margin.
            buyAllView.post(SpCharacterEditorFragment.this::relayoutCharacter);
        }
    }

    /**
     * Returns Unit because it serves as a Kotlin function; each progress call only refreshes the
     * menu's current page.
     */
    private Unit onLoadCharacterProgress(Boolean result) {
        if (menuView != null) {
            menuView.refreshCurrentModel();
        }
        return Unit.INSTANCE;
    }

    public final void saveCharacter() {
        if (controller == null) {
            return;
        }
        // Held in a local, so the chain keeps this instance even if onDestroyView clears the field
        // mid-save.
        final CharacterDrawable drawable = characterDrawable;
        if (drawable != null) {
            // Only pairs whose second value is true go on. Capture and file writing are moved to
            // the io scheduler, and errors go to the static handleError.
            ProviderRegistry.requireSpDiyEditor()
                    .loadCharacterObservable(drawable.getCharacterData(), this::onLoadCharacterProgress)
                    .filter(Pair::getSecond)
                    .map(state -> applyResult(drawable, state))
                    .observeOn(Schedulers.io())
                    .flatMap(SpCharacterEditorFragment.this::captureAvatar)
                    .compose(bindLoadingAndLife(null, false))
                    .subscribe(this::gotoNextPage, SpCharacterEditorFragment::handleError);
        }
    }

    private ObservableSource<CharacterDrawable> captureAvatar(final CharacterDrawable characterDrawable) {
        // An avatar is rendered only for a new character when the navigator supplies a capture
        // drawable; otherwise the drawable passes straight through.
        if (controller == null || controller.getCaptureCharacterDrawable() == null
                || !isNewCharacter) {
            return Observable.just(characterDrawable);
        }
        final CharacterDrawable captureDrawable = controller.getCaptureCharacterDrawable();
        // The capture drawable gets this character's data and a fresh layout with fixed placement
        // and a white background, then renders a 260 by 260 bitmap.
        captureDrawable.setCharacterData(characterDrawable.getCharacterData());
        CharacterLayout captureLayout = new CharacterLayout();
        captureLayout.setCanvasSize(captureDrawable.getLayout().getCanvasSize());
        captureLayout.setFixType(1);
        captureLayout.setPosition(257f, 104f);
        captureLayout.setAnchor(1f, 0.17f);
        ColorConfig colorConfig = new ColorConfig();
        colorConfig.setBackgroundColorRes(R.color.white);
        return captureDrawable.renderCharacter(260, 260,
                captureLayout, colorConfig, characterDrawable.getPlaceholder())
                .map(bitmap -> saveAvatarBitmap(characterDrawable, bitmap));
    }

    /**
     * Ignores the pair and returns the drawable unchanged; the filter before it has already used
     * the pair's flag.
     */
    public static CharacterDrawable applyResult(CharacterDrawable drawable, Pair<?, Boolean> pair) {
        return drawable;
    }

    private CharacterDrawable saveAvatarBitmap(CharacterDrawable characterDrawable, Bitmap bitmap) throws IOException {
        // The name is built from a random UUID and ".png" through decorateText, so each capture
        // writes a new file.
        String fileName = ProviderRegistry.requireTextProvider().decorateText(true, UUID.randomUUID().toString(), ".png");
        File file = FileUtils.createFile(FileUtils.getServerFile("app/characters/avatar/"), fileName);
        FileUtils.saveBitmap(bitmap, ".png", file);
        if (null != controller) {
            // The model records the saved file only while a controller is still attached; the
            // drawable is returned either way.
            controller.getEditSpCharacterModel().setLocalFile(file);
        }
        return characterDrawable;
    }

    private void gotoNextPage(CharacterDrawable characterDrawable) {
        if (controller != null) {
            // Only a new character's drawable is stored and the model locked; an existing
            // character moves on with the model as it is.
            if (isNewCharacter) {
                controller.getEditSpCharacterModel().setDrawable(characterDrawable);
                controller.getEditSpCharacterModel().setLocked(true);
            }
            controller.gotoPage(EditSpCharacterCardFragment.class, true);
        }
    }

    /**
     * Static so both load and save chains can pass it as a method reference. It logs the error and
     * toasts the message that BillingErrorMessages maps it to.
     */
    public static void handleError(Throwable throwable) {
        LogUtils.e(throwable);
        ToastUtils.show(BillingErrorMessages.getMessage(throwable));
    }

    public static ObservableSource<CharacterDrawable> requestCharacterResources(CharacterDrawable characterDrawable) {
        // Joins the resource IDs of all current parts with commas; for example, parts 11 and 12
        // give "11,12".
        StringBuilder s = new StringBuilder();
        for (CharacterPart characterPart : characterDrawable.getCharacterData().getCharacterParts()) {
            if (s.length() > 0) {
                s.append(",");
            }
            s.append(characterPart.getResID());
        }
        return ApiProvider.getApi(SpdiyApi.class)
            .initCharacterEdit(s.toString())
            .map(result -> applyCharacterResources(characterDrawable, result))
            .subscribeOn(Schedulers.io());
    }

    public static CharacterDrawable applyCharacterResources(CharacterDrawable characterDrawable, CharacterEditData characterResources) {
        final List<CharacterPart> parts = new ArrayList<>();
        // A null resource list is treated as no parts.
        if (characterResources.getResList() != null) {
            for (PartDirection partDirection : characterResources.getResList()) {
                parts.add(SpCharacterRepository.toPartInfo(partDirection));
            }
        }
        if (parts.size() > 0) {
            // The first returned part sets the character's direction, and the flip follows from
            // it. With no parts, direction and flip stay as they were.
            characterDrawable.getCharacterData().setDirection(parts.get(0).getDirection());
            characterDrawable.getCharacterData().setFlipped(BaseCharacter.getCharacterDirectionFlip(characterDrawable.getCharacterData().getDirection()));
        }
        // Runs even when the list is empty; its boolean result is not used here, so isNewCharacter
        // is not touched on load.
        characterDrawable.replaceParts(parts);
        return characterDrawable;
    }

    @Override
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The menu sees activity results first; the superclass gets them only when the menu
        // reports them unhandled.
        return menuView.handleActivityResult(requestCode, resultCode, data) ||
                super.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拦截按键回退
     */
    @Override
    public boolean isValid() {
        if (menuView.onBackPressed()) {
            // 先将Menu退出
            return true;
        }
        // With a controller, back is always consumed. A dirty model shows the save dialog, where
        // apply saves and applyDefaults goes back; a clean model goes back at once.
        if (null != controller) {
            if (controller.getEditSpCharacterModel().isDirty()) {
                // Building the dialog needs an activity. Without one no dialog appears, yet back
                // is still reported as handled.
                if (null == saveDialog && null != getActivity()) {
                    saveDialog = new CMMessageDialog(getActivity());
                    DialogParams params = new DialogParams();
                    params.title = ResourceUtils.getString2(R.string.sp_character_msg_whether_no_save_character_to_quit);
                    params.negativeText = ResourceUtils.getString2(R.string.sp_editor_no_save);
                    params.positiveText = ResourceUtils.getString2(R.string.save);
                    saveDialog.setCommand(params);
                    saveDialog.setOnCommandListenerFluent(new DialogParamsConfigurer() {
                        @Override
                        public void apply(DialogParams params) {
                            saveCharacter();
                        }

                        @Override
                        public void applyDefaults(DialogParams params) {
                            if (null != controller) {
                                controller.goBack();
                            }
                        }
                    });
                }
                if (null != saveDialog) {
                    saveDialog.show();
                }
            } else {
                controller.goBack();
            }
            return true;
        }
        // Without a controller the fragment does not claim the back press.
        return false;
    }

}
