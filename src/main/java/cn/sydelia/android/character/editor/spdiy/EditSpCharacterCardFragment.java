/*
 * Runs the last screen of a character editor: it shows the character drawable, a name field and a
 * horizontal list of actions, and lets the user pick an action, turn the character and save. The
 * activity, cast to CharacterEditorNavigator, becomes `host` and supplies the CharacterModel that
 * every step reads and updates; `characterDrawable` holds the loaded drawable from applyCharacter
 * until onDestroyView. Loading runs onActivityCreated → loadCharacterDrawable → applyCharacter →
 * loadParts → showParts. Saving runs onSaveClick, which renders and writes files into a shared
 * list, uploads them, calls the edit API and then finishes the activity with a result.
 */
package cn.sydelia.android.character.editor.spdiy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import errors.BillingErrorMessages;
import exception.ResourceException;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.editor.spdiy.data.ActionItem;
import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward;
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult;
import cn.sydelia.android.character.editor.spdiy.guide.CharacterActionGuide;
import cn.sydelia.android.character.editor.spdiy.guide.CharacterTurnGuide;
import cn.sydelia.android.character.spdiy.data.BaseCharacter;
import cn.sydelia.android.character.spdiy.data.CharacterPart;
import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;
import cn.sydelia.android.character.api.SpCharacterRepository;

import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.base.LazyFragment;
import com.evneren.lib.app.component.account.AccountProvider;
import com.evneren.lib.app.component.account.AccountWatcher;
import com.evneren.lib.app.component.ui.stateful.StatefulLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem;
import com.evneren.lib.app.utils.ComponentHolder;
import com.evneren.lib.app.utils.FileUtils;
import com.evneren.lib.app.utils.IntentUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.StringUtils;
import com.evneren.lib.core.common.ToastUtils;
import com.evneren.lib.recyclerview.ItemViewDelegate;
import com.evneren.lib.recyclerview.MultiTypeAdapter;
import com.evneren.lib.recyclerview.ViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.api.ApiProvider;
import app.character.spdiy.CharacterEditorNavigator;
import app.character.spdiy.CharacterModel;
import app.character.sticker.StickerBuilder;
import app.exception.AppException;
import app.provider.ProviderRegistry;
import app.upload2.UploadInfo;
import app.upload.UploadTasks;
import app.util.DisplayUtils;
import app.util.ResourceUtils;
import creation.meta.adapter.MetaDataCodec;
import editor.api.SpdiyApi;
import guide.highlight.GuidePage;
import naming.NameGenerator;
import stateful.ButtonStyle;
import stateful.FailureStateView;
import stateful.StatefulLayout2;
import layout.Placeholder;
import render.CharacterLayout;
import resource.ResourcePlaceholder;

/**
 * Also serves as the click listener for the turn-around button. Most handlers check `host` for
 * null because it stays null when the activity does not implement CharacterEditorNavigator.
 */
public class EditSpCharacterCardFragment extends LazyFragment implements View.OnClickListener {
    public View rootView;
    public TitleBar titleBar;
    public ImageView backgroundView;
    public ImageView characterView;
    public SimpleImageView avatarView;
    public EditText nameEdit;
    public StatefulLayout stateLayout;
    public RecyclerView contentList;
    public ImageView turnAroundView;
    public MultiTypeAdapter adapter;
    /**
     * Assigned only in onActivityCreated, and only when the activity implements
     * CharacterEditorNavigator; its CharacterModel is the state shared by loading, editing and
     * saving.
     */
    public CharacterEditorNavigator host;
    /**
     * Set in applyCharacter and cleared in onDestroyView; action changes and turning act on this
     * instance, and markDirty does nothing while it is null.
     */
    public CharacterDrawable characterDrawable;
    /**
     * Used only to fetch cloth action info when the user picks a different action.
     */
    public SpdiyApi service = ApiProvider.getApi(SpdiyApi.class);

    public static EditSpCharacterCardFragment newInstance() {
        return new EditSpCharacterCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_sp_character_card, container, false);
        titleBar = rootView.findViewById(R.id.titleBar);
        backgroundView = rootView.findViewById(R.id.iv_background);
        characterView = rootView.findViewById(R.id.iv_character);
        avatarView = rootView.findViewById(R.id.sdv_avatar);
        nameEdit = rootView.findViewById(R.id.et_name);
        stateLayout = rootView.findViewById(R.id.v_state_layout);
        contentList = rootView.findViewById(R.id.rv_content);
        turnAroundView = rootView.findViewById(R.id.iv_turn_around);

        // The title bar may have no back action, so the listener is attached only when one is
        // found.
        TitleBar.Action backAction = titleBar.findAction("action_back");
        if (backAction != null) {
            backAction.setOnClickListener(this::onBackClick);
        }
        // The right-hand text action starts the whole save pipeline through onFinishClick and
        // onSaveClick.
        TitleBarTextItem nextAction = new TitleBarTextItem.Builder(
                "action_text",
                titleBar.getContext()
        ).setTextRes(R.string.sp_character_finish)
                .setClickListener(this::onFinishClick)
                .build();
        titleBar.addRightAction(nextAction);
        nameEdit.setOnClickListener(EditSpCharacterCardFragment::onNameClick);
        // Each change to the name is copied into the model's cache key, which onSaveClick checks
        // for emptiness and which is later written into the data file and sent as the character
        // name.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence charSequence,
                    int start,
                    int count,
                    int after
            ) {

            }

            @Override
            public void onTextChanged(
                    CharSequence charSequence,
                    int start,
                    int before,
                    int count
            ) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The host is null until onActivityCreated, so edits made before then are dropped;
                // the setText call there also runs this watcher and writes the same name back.
                if (getHost(
                        EditSpCharacterCardFragment.this
                ) != null) {
                    getHost(
                            EditSpCharacterCardFragment.this
                    ).getEditSpCharacterModel()
                            .setCacheKey(
                                    editable.toString()
                            );
                }
            }
        });
        turnAroundView.setOnClickListener(this);
        // The actions are shown as a single horizontal row of thumbnails.
        contentList.setLayoutManager(new LinearLayoutManager(
                getActivity(),
                RecyclerView.HORIZONTAL,
                false
        ));
        contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int offset = DisplayUtils.dpToPx(5.0F);

            @Override
            public void getItemOffsets(
                    Rect outRect,
                    View view,
                    RecyclerView parent,
                    RecyclerView.State state
            ) {
                // Each item gets a 5dp gap on its left only, so the first item is also inset from
                // the list edge.
                outRect.set(offset, 0, 0, 0);
            }
        });
        // The adapter is an instance field, so it survives a recreated view; the delegate is
        // registered once, and setAdapter below attaches it to the new RecyclerView.
        if (adapter == null) {
            adapter = MultiTypeAdapter.create(rootView.getContext());
            adapter.register(
                    new ItemViewDelegate<ActionItem>() {
                        @Override
                        public int getItemViewType(ActionItem item) {
                            return R.layout.item_sp_character_change_action;
                        }

                        @Override
                        public void bind(
                                ViewHelper helper,
                                ActionItem item,
                                int index
                        ) {
                            // The item's root view is itself the image view; its selected state
                            // follows the item's flag, and the thumbnail is requested at 75 by
                            // 117.
                            SimpleImageView iv = (SimpleImageView) helper.itemView;
                            iv.setSelected(item.isSelect());
                            iv.setImageURI(
                                    ComponentHolder.getComponent()
                                            .getThumbnailUri(
                                                    item.getTitleThumb(),
                                                    75,
                                                    117
                                            )
                            );
                        }
                    }.setOnItemClickListener(this::onChangeSelected)
            );
        }
        contentList.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable belongs to the destroyed views; from here on, markDirty and
        // onTurnAroundClick see null and do nothing.
        characterDrawable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // accountUtil is inherited; checking on each resume lets the base class react when the
        // user changed while the fragment was hidden.
        AccountWatcher accountWatcher = this.accountUtil;
        if (accountWatcher != null) {
            accountWatcher.checkUserChanged();
        }
    }

    /**
     * Looks up the action part on the io thread, fetches its action list and delivers the result
     * on the main thread, bound to the lifecycle. doOnSubscribe runs when subscribe is called, so
     * the loading state shows before any work starts. An AppException thrown inside
     * fetchActionResId becomes onError and reaches onLoadError.
     */
    public final void loadParts(final CharacterDrawable drawable) {
        Observable.just(drawable)
                .observeOn(Schedulers.io())
                .flatMap(EditSpCharacterCardFragment::fetchActionResId)
                .doOnSubscribe(this::showLoading)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(actions -> showParts(drawable, actions), err -> onLoadError(drawable, err));
    }

    /**
     * Replaces the whole list. An empty result shows a stateful view whose button reloads the same
     * drawable, so a retry never needs a fresh character.
     */
    private void showParts(CharacterDrawable drawable, List<ActionItem> actions) {
        if (adapter != null) {
            adapter.getItems().clear();
            adapter.getItems().addAll(actions);
            adapter.notifyDataSetChanged();
            if (adapter.getItems().size() > 0) {
                stateLayout.showContent();
            } else {
                stateLayout.showStateful(ButtonStyle.create(
                        ButtonStyle.DEFAULT,
                        null,
                        1,
                        null,
                        () -> retryLoadParts(drawable)
                ));
            }
        }
    }

    private void retryLoadParts(CharacterDrawable drawable) {
        loadParts(drawable);
    }

    /**
     * Only AppException messages, such as the missing-action message from fetchActionResId, are
     * shown to the user; every error is logged and replaces the list with a failure view that can
     * retry.
     */
    private void onLoadError(CharacterDrawable drawable, Throwable t) {
        LogUtils.e(t);
        if (t instanceof AppException) {
            ToastUtils.show(t.getMessage());
        }
        stateLayout.showStateful(new FailureStateView(
                StatefulLayout2.Size.MEDIUM,
                () -> retryLoad(drawable)
        ));
    }

    private void retryLoad(CharacterDrawable drawable) {
        loadParts(drawable);
    }

    /**
     * Shows loading only while the fragment is attached and the subscription is live. If the
     * fragment is detached, the subscription is disposed so no result reaches the views; if it is
     * attached but has no adapter, nothing happens.
     */
    private void showLoading(Disposable disposable) {
        if (isAdded() && !disposable.isDisposed() && adapter != null) {
            stateLayout.showStateful(new StatefulLayout2(StatefulLayout2.Size.MEDIUM));
        } else if (!isAdded()) {
            disposable.dispose();
        }
    }

    /**
     * Returns the res ID of the first part whose category is "4", the same category that
     * uploadCharacter sends as the action resource. With no such part the ID stays "0". For
     * example, parts with categories 1, 2 and 4 (res ID "a12") fetch the actions for "a12". The
     * thrown AppException is allowed because an RxJava mapping function may throw.
     */
    public static ObservableSource<List<ActionItem>> fetchActionResId(
            final CharacterDrawable drawable) throws AppException {
        String fullActionResId = "0";
        for (CharacterPart part : drawable.getCharacterData()
                .getCharacterParts()) {
            if ("4".equals(part.getCategoryID())) {
                fullActionResId = part.getResID();
                break;
            }
        }
        if (StringUtils.isEmpty(fullActionResId)) {
            throw new AppException(ResourceUtils.getString2(
                    R.string.sp_character_error_no_found_action
            ));
        }
        return SpCharacterRepository.getSpCharacterActions(fullActionResId);
    }

    @Override
    public void onUserChanged(boolean isLogin) {

    }

    /**
     * Clears the editor state when this page becomes visible and refreshes the menu when it is
     * hidden.
     */
    @Override
    public void onVisible() {
        ProviderRegistry.requireSpDiyEditor()
                .clearState();
    }

    @Override
    public void onInvisible() {
        ProviderRegistry.requireSpDiyEditor()
                .refreshMenu();
    }

    private void onBackClick(View view) {
        if (host != null) {
            host.goBack();
        }
    }

    private void onFinishClick(View view) {
        onSaveClick();
    }

    public static void onNameClick(View view) {

    }

    /**
     * Ignores null and already-selected items. Otherwise it clears every item's flag, marks the
     * tapped one and redraws, so the new selection shows before the request returns and stays in
     * place if the request fails. It then fetches the action's parts, converts them for the
     * current direction and swaps them into the drawable.
     */
    private void onChangeSelected(ActionItem data, int index) {
        if (data == null || data.isSelect() || adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ActionItem action = (ActionItem) adapter.getItems().get(i);
            action.setSelect(false);
        }
        data.setSelect(true);
        adapter.notifyDataSetChanged();
        service.getClothActionInfo(data.getId())
                .subscribeOn(Schedulers.io())
                .map(this::getDirectedList)
                .compose(bindLoadingAndLife(
                        null,
                        false
                ))
                .subscribe(
                        EditSpCharacterCardFragment.this::markDirty,
                        EditSpCharacterCardFragment::showError
                );
    }

    /**
     * Runs on the io thread. It reads the direction before checking the list, so it needs
     * characterDrawable to be set. An empty list becomes an AppException with the
     * unsupported-direction message, which showError displays.
     */
    private List getDirectedList(List list) throws
            AppException {
        int direction = characterDrawable.getCharacterData()
                .getDirection();
        if (list.size() <= 0) {
            throw new AppException(ResourceUtils.getString2(
                    R.string.sp_character_error_phiz_no_support_direction
            ));
        }
        return SpCharacterRepository.toPartInfos(
                list,
                direction
        );
    }

    /**
     * The locked flag is set only when replaceParts reports that something changed, so picking an
     * action with identical parts leaves the model untouched.
     */
    private void markDirty(List resources) {
        if (characterDrawable != null && characterDrawable.replaceParts(
                resources)) {
            if (host != null) {
                host.getEditSpCharacterModel()
                        .setLocked(true);
            }
        }
    }

    /**
     * Every error is logged, and its text goes through BillingErrorMessages before it is shown.
     */
    public static void showError(Throwable t) {
        LogUtils.e(t);
        ToastUtils.show(BillingErrorMessages.toMessage(t));
    }


    /**
     * Renders only when the host has a capture drawable and the model needs fetching and has a
     * drawable. The edited character data is copied onto the capture drawable, so the render shows
     * the current edit and not what the capture drawable held before. Otherwise the same list
     * passes through unchanged.
     */
    private ObservableSource<List<Pair<String, File>>> prepareSnapshot(List<Pair<String, File>> files) {
        if (host != null && host.getCaptureCharacterDrawable() != null && host.getEditSpCharacterModel() != null &&
                host.getEditSpCharacterModel()
                        .needsFetch() && host.getEditSpCharacterModel()
                .getDrawable() != null) {
            final CharacterModel character = host.getEditSpCharacterModel();
            CharacterDrawable characterDrawable = character.getDrawable();
            CharacterDrawable capture = host.getCaptureCharacterDrawable();
            capture.setCharacterData(characterDrawable.getCharacterData());
            CharacterLayout layout = new CharacterLayout();
            layout.setCanvasSize(capture.getLayout()
                    .getCanvasSize());
            // Renders at a fixed 1024 x 1024, using a fresh CharacterLayout that shares only the
            // capture layout's canvas size.
            return capture.renderCharacter(
                    1024,
                    1024,
                    layout,
                    characterDrawable.getDecorator(),
                    characterDrawable.getPlaceholder()
            ).map(bitmap -> saveSnapshot(
                    character,
                    files,
                    bitmap
            ));
        }
        return Observable.just(files);
    }

    /**
     * Writes the rendered bitmap to a new file named from a generated name with ".png" and
     * escaped, in the server directory. The old snapshot file is deleted only after the new one is
     * written, so a failed write leaves the previous resource ID and file in place. The new key is
     * then stored on the model and appended to the upload list.
     */
    public static List<Pair<String, File>> saveSnapshot(CharacterModel character, List<Pair<String, File>> files, Bitmap bitmap) throws
            IOException {
        String oldSnapshotUrl = character.getResourceId();
        String newSnapshotKey = ProviderRegistry.requireTextProvider()
                .escapeText(ProviderRegistry.requireTextProvider()
                        .formatWithFlags(
                                true,
                                NameGenerator.generate(),
                                ".png"
                        ));
        File newSnapshotFile = FileUtils.createFile(
                FileUtils.getServerDir(),
                newSnapshotKey
        );
        FileUtils.saveBitmap(
                bitmap,
                ".png",
                newSnapshotFile
        );
        if (!TextUtils.isEmpty(oldSnapshotUrl)) {
            FileUtils.deleteChild(
                    FileUtils.getServerDir(),
                    ComponentHolder.getComponent()
                            .getRemotePath(oldSnapshotUrl)
            );
        }
        character.setResourceId(newSnapshotKey);
        files.add(Pair.create(
                newSnapshotKey,
                newSnapshotFile
        ));
        return files;
    }

    /**
     * Uses the same conditions as prepareSnapshot plus isEditable. uploadCharacter sends a
     * thumbnail URL only for editable models, so the two stay in step.
     */
    private ObservableSource<List<Pair<String, File>>> prepareThumbnail(List<Pair<String, File>> files) {
        if (host != null && host.getCaptureCharacterDrawable() != null && host.getEditSpCharacterModel() != null &&
                host.getEditSpCharacterModel()
                        .needsFetch() && host.getEditSpCharacterModel()
                .getDrawable() != null && host.getEditSpCharacterModel()
                .isEditable()) {
            final CharacterModel character = host.getEditSpCharacterModel();
            CharacterDrawable characterDrawable = character.getDrawable();
            CharacterDrawable capture = host.getCaptureCharacterDrawable();
            capture.setCharacterData(characterDrawable.getCharacterData());
            return StickerBuilder.buildSticker(capture)
                    .map(bitmap -> saveThumbnail(
                            character,
                            files,
                            bitmap
                    ));
        }
        return Observable.just(files);
    }

    /**
     * Follows the same order as saveSnapshot: it writes the new file first, then deletes the old
     * one, then records the key. The key is built with stripText and normalizeText rather than
     * formatWithFlags and escapeText, and it is stored as the model's source URL.
     */
    public static List<Pair<String, File>> saveThumbnail(CharacterModel character,
                                                         List<Pair<String, File>> files,
                                                         Bitmap bitmap) throws IOException {
        String oldThumbUrl = character.getSourceUrl();
        String newThumbKey = ProviderRegistry.requireTextProvider()
                .normalizeText(ProviderRegistry.requireTextProvider()
                        .stripText(
                                NameGenerator.generate(),
                                ".png"
                        ));
        File saveFile = FileUtils.createFile(
                FileUtils.getServerDir(),
                newThumbKey
        );
        FileUtils.saveBitmap(
                bitmap,
                ".png",
                saveFile
        );
        if (!TextUtils.isEmpty(oldThumbUrl)) {
            FileUtils.deleteChild(
                    FileUtils.getServerDir(),
                    ComponentHolder.getComponent()
                            .getRemotePath(oldThumbUrl)
            );
        }
        character.setSourceUrl(newThumbKey);
        files.add(Pair.create(
                newThumbKey,
                saveFile
        ));
        return files;
    }

    /**
     * Runs only when the model flags a local avatar file. A null or missing file throws
     * ResourceException, which aborts the rest of the pipeline and reaches onSaveError. The
     * existing file is queued for upload as it is, under a key formatted from its name.
     */
    private void prepareAvatar(List<Pair<String, File>> files) throws ResourceException {
        if (host != null && host.getEditSpCharacterModel() != null && host.getEditSpCharacterModel()
                .hasLocalFileFlag()) {
            CharacterModel character = host.getEditSpCharacterModel();
            File avatarFile = character.getLocalFile();
            if (avatarFile == null || !avatarFile.exists()) {
                throw new ResourceException(R.string.sp_character_error_avatar_missing);
            }
            character.setImageUrl(ProviderRegistry.requireTextProvider()
                    .formatName(avatarFile.getName()));
            files.add(Pair.create(
                    character.getImageUrl(),
                    avatarFile
            ));
        }
    }

    /**
     * Writes the character data, stamped with the model's character ID and its name from the cache
     * key, to a file under the new URL's remote path. The old file is deleted only when its URL
     * differs from the new one, so matching URLs never delete the file just written.
     */
    private void prepareCharacterFile(List<Pair<String, File>> files) {
        if (host != null && host.getEditSpCharacterModel() != null && host.getEditSpCharacterModel()
                .needsFetch() && host.getEditSpCharacterModel()
                .getDrawable() != null) {
            CharacterModel character = host.getEditSpCharacterModel();
            CharacterDrawable characterDrawable = character.getDrawable();
            String newKey = ProviderRegistry.requireTextProvider()
                    .appendSuffix(
                            true,
                            NameGenerator.generate()
                    );
            String newFullUrl = ProviderRegistry.requireTextProvider()
                    .unescapeText(newKey);
            String oldFullUrl = character.getPreviewUrl();
            File saveFile = FileUtils.createChildFile(
                    FileUtils.getServerDir(),
                    ComponentHolder.getComponent()
                            .getRemotePath(newFullUrl)
            );
            BaseCharacter data = characterDrawable.getCharacterData();
            data.setCharacterId(character.getCharacterId());
            data.setName(character.getCacheKey());
            MetaDataCodec.writeFile(
                    data,
                    saveFile
            );
            if (!TextUtils.isEmpty(oldFullUrl) && !newFullUrl.equals(oldFullUrl)) {
                FileUtils.deleteChild(
                        FileUtils.getServerDir(),
                        ComponentHolder.getComponent()
                                .getRemotePath(oldFullUrl)
                );
            }
            character.setPreviewUrl(newFullUrl);
            files.add(Pair.create(
                    newFullUrl,
                    saveFile
            ));
        }
    }

    /**
     * With files present, only upload results whose progress has reached exactly 1.0 are passed
     * on. The progress is the whole batch's, so the next flatMap runs once, when every file is
     * done. An empty list emits a single TRUE, so uploadCharacter still runs when nothing needs
     * uploading.
     */
    public static ObservableSource<?> checkAllFullScale(final List<Pair<String, File>> files) {
        if (files.size() > 0) {
            return UploadTasks.fromList(files)
                    .filter(EditSpCharacterCardFragment::isFullScale);
        }
        return Observable.just(Boolean.TRUE);
    }

    public static boolean isFullScale(UploadInfo res) {
        return res.getProgress() == 1.0;
    }

    /**
     * The upstream value is ignored; this waits for checkAllFullScale's emission. A dirty model
     * sends its resource IDs by category (4, 2, 1, 3 as action, model, hair, clothes) together
     * with the URLs set by the prepare steps. A model that is not dirty emits TRUE, so showAward
     * then gets no award.
     */
    private ObservableSource<?> uploadCharacter(Object uploaded) {
        if (host != null && host.getEditSpCharacterModel() != null && host.getEditSpCharacterModel()
                .isDirty()) {
            CharacterModel character = host.getEditSpCharacterModel();
            BaseCharacter data = character.getDrawable()
                    .getCharacterData();
            String actionResourceId = data.getResId("4");
            String modelResourceId = data.getResId("2");
            String hairResourceId = data.getResId("1");
            String clothesResourceId = data.getResId("3");
            String characterId = character.getCharacterId();
            String characterName = character.getCacheKey();
            int sex = character.getGender();
            String snapshotResourceId = character.getResourceId();
            String characterFullUrl = character.getPreviewUrl();
            String characterAvatarFullUrl = character.getImageUrl();
            String characterThumbFullUrl = null;
            // Non-editable models send a null thumbnail URL, which matches prepareThumbnail
            // writing no thumbnail for them.
            if (character.isEditable()) {
                characterThumbFullUrl = character.getSourceUrl();
            }
            return SpCharacterRepository.editSpCharacter(
                    characterId,
                    characterName,
                    sex,
                    snapshotResourceId,
                    characterFullUrl,
                    characterAvatarFullUrl,
                    characterThumbFullUrl,
                    actionResourceId,
                    modelResourceId,
                    hairResourceId,
                    clothesResourceId,
                    1
            ).doOnNext(this::saveCharacterId);
        }
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Storing the returned ID lets finishWithResult report it and lets a later save target the
     * same character.
     */
    private void saveCharacterId(SpDiyResult result) {
        LogUtils.d("character id:" + result.getCharacterId());
        if (host.getEditSpCharacterModel() != null) {
            host.getEditSpCharacterModel()
                    .setCharacterId(result.getCharacterId());
        }
    }

    /**
     * The checks run in order: an empty name shows a toast, an unchanged model finishes the
     * activity without setting a result, and a logged-out user gets the save dialog. Only after
     * all three pass is anything rendered or uploaded. These checks assume the host's model is
     * non-null.
     */
    public final void onSaveClick() {
        if (host != null) {
            if (TextUtils.isEmpty(host.getEditSpCharacterModel()
                    .getCacheKey())) {
                ToastUtils.show(R.string.sp_character_error_no_input_name);
                return;
            }
            if (!host.getEditSpCharacterModel()
                    .isDirty()) {
                IntentUtils.finishActivity(getActivity());
                return;
            }
            if (!AccountProvider.AccountState.isLoggedIn()) {
                ProviderRegistry.requireSpDiyEditor()
                        .showSaveDialog(getSafeFragmentManager());
                return;
            }
            // Maps the character's facing direction to the value passed to the editor callbacks
            int direction = 1;
            if (host != null) {
                CharacterModel characterModel = host.getEditSpCharacterModel();
                if (characterModel != null) {
                    CharacterDrawable drawable = characterModel.getDrawable();
                    if (drawable != null) {
                        BaseCharacter data = drawable.getCharacterData();
                        if (data != null) {
                            // For example, direction 4 maps to 2 and direction 7 maps to 4. Any
                            // other value, or a missing model, drawable or data, keeps the default
                            // of 1.
                            switch (data.getDirection()) {
                                case 2:
                                    direction = 3;
                                    break;
                                case 4:
                                    direction = 2;
                                    break;
                                case 6:
                                    direction = 5;
                                    break;
                                case 7:
                                    direction = 4;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            final int dir = direction;
            // One mutable list passes through every step. The two renders add their files, then
            // the avatar and data-file steps add theirs in place, and then everything is uploaded.
            // The edit request must come last because it reads the URLs and IDs that these steps
            // store on the model.
            Observable.just((List<Pair<String, File>>) new ArrayList<Pair<String, File>>())
                    .observeOn(Schedulers.io())
                    .flatMap(this::prepareSnapshot)
                    .flatMap(this::prepareThumbnail)
                    .doOnNext(this::prepareAvatar)
                    .doOnNext(this::prepareCharacterFile)
                    .flatMap(EditSpCharacterCardFragment::checkAllFullScale)
                    .flatMap(this::uploadCharacter)
                    .compose(bindLoadingAndLife(
                            null,
                            false
                    ))
                    .subscribe(uploadResult -> showAward(
                            dir,
                            uploadResult
                    ), err -> onSaveError(
                            dir,
                            err
                    ));
        }
    }

    /**
     * The direction is handed back through selectSlot before the error is logged and shown.
     */
    public static void onSaveError(int dir, Throwable t) {
        ProviderRegistry.requireSpDiyEditor()
                .selectSlot(dir);
        LogUtils.e(t);
        ToastUtils.show(BillingErrorMessages.toMessage(t));
    }

    /**
     * Only an SpDiyResult carries an award; a TRUE from a clean model passes null. The boolean
     * tells the callback whether the model has not yet finished loading, and onFinished runs once
     * the award flow ends.
     */
    private void showAward(int dir, Object result) {
        SpCharacterEditorCallback callback = ProviderRegistry.requireSpDiyEditor();
        NewUserGuideAward award = null;
        if (result instanceof SpDiyResult) {
            award = ((SpDiyResult) result).getAward();
        }
        callback.showUserGuideAward(
                getSafeFragmentManager(),
                dir,
                award,
                host.getEditSpCharacterModel() != null && !host.getEditSpCharacterModel()
                        .isModelLoaded(),
                EditSpCharacterCardFragment.this::onFinished
        );
    }

    /**
     * Returns Unit because the callback is a Kotlin function type.
     */
    private Unit onFinished() {
        finishWithResult();
        return Unit.INSTANCE;
    }

    /**
     * Does nothing once the fragment is detached. The result intent always carries the character
     * ID and carries the type only when a model exists; RESULT_OK is set before the activity
     * finishes.
     */
    public final void finishWithResult() {
        if (isAdded()) {
            ToastUtils.show(R.string.sp_save_success);
            Activity activity = getActivity();
            if (activity != null) {
                Intent result = new Intent();
                if (host.getEditSpCharacterModel() != null) {
                    result.putExtra(
                            "extra_type",
                            host.getEditSpCharacterModel()
                                    .getType()
                    );
                }
                result.putExtra(
                        "extra_character_id",
                        host.getEditSpCharacterModel()
                                .getCharacterId()
                );
                activity.setResult(
                        Activity.RESULT_OK,
                        result
                );
                activity.finish();
            }
        }
    }

    /**
     * Called only from onActivityCreated after host is assigned. Errors are only logged and shown
     * as a toast, leaving the loading state in place.
     */
    public final void loadCharacterDrawable() {
        host.getCharacterDrawable()
                .compose(bindLoadingAndLife(
                        null,
                        false
                ))
                .subscribe(EditSpCharacterCardFragment.this::applyCharacter, EditSpCharacterCardFragment::onLoadCharacterError);
    }

    /**
     * Resets the layout and, for a CharacterLayout, shifts the character down 20dp. It uses the
     * model's placeholder when there is a host and a default drawable otherwise, then shows the
     * drawable and starts loading its actions.
     */
    private void applyCharacter(CharacterDrawable drawable) {
        characterDrawable = drawable;
        characterDrawable.getLayout()
                .reset();
        if (characterDrawable.getLayout() instanceof CharacterLayout) {
            ((CharacterLayout) characterDrawable.getLayout()).setOffset(
                    0.0F,
                    DisplayUtils.dpToPx(20.0F)
            );
        }
        Placeholder placeholder;
        if (host != null) {
            placeholder = host.getEditSpCharacterModel()
                    .getPlaceholder();
        } else {
            placeholder = new ResourcePlaceholder(R.drawable.default_character);
        }
        characterDrawable.setPlaceholder(placeholder);
        characterView.setImageDrawable(characterDrawable);
        loadParts(characterDrawable);
    }

    public static void onLoadCharacterError(Throwable t) {
        LogUtils.e(t);
        ToastUtils.show(BillingErrorMessages.toMessage(t));
    }

    /**
     * Gender 1 gets the blue style; every other value, including 0 or unknown, gets the pink one.
     */
    public final void applyGenderStyle(int gender) {
        if (gender == 1) {
            backgroundView.setImageDrawable(new BlueSquareDrawable());
            nameEdit.setTextColor(ResourceUtils.getColor2(R.color.color_7a8396));
            nameEdit.setHintTextColor(ResourceUtils.getColor2(R.color.color_bbc1cf));
            nameEdit.setBackgroundResource(R.drawable.bg_edit_character_name_boy);
        } else {
            backgroundView.setImageDrawable(new PinkSquareDrawable());
            nameEdit.setTextColor(ResourceUtils.getColor2(R.color.color_684052));
            nameEdit.setHintTextColor(ResourceUtils.getColor2(R.color.color_c4abb2));
            nameEdit.setBackgroundResource(R.drawable.bg_edit_character_name_girl);
        }
    }

    /**
     * Turning runs on the io thread and is skipped until a drawable with data is loaded. Errors
     * are logged, but only AppException messages reach the user.
     */
    public final void onTurnAroundClick() {
        if (characterDrawable != null && characterDrawable.getCharacterData() != null) {
            characterDrawable.turnToNextDirection()
                    .subscribeOn(Schedulers.io())
                    .compose(bindLoadingAndLife(
                            null,
                            false
                    ))
                    .subscribe(EditSpCharacterCardFragment.this::markChanged, EditSpCharacterCardFragment::onRequestError);
        }
    }

    /**
     * The emitted value is ignored; any successful turn sets the locked flag.
     */
    private void markChanged(Boolean changed) {
        // mark changed
        if (host != null) {
            host.getEditSpCharacterModel()
                    .setLocked(true);
        }
    }

    public static void onRequestError(Throwable e) {
        LogUtils.e(e);
        if (e instanceof AppException) {
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * With a navigator activity, this shows loading, takes the host, applies the gender style,
     * avatar and name (cursor at the end) and starts the drawable load. The turn guide is shown in
     * every case, and finishing it opens the action guide on the list, so the guides run one after
     * the other.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getActivity() instanceof CharacterEditorNavigator) {
            stateLayout.showStateful(new StatefulLayout2(StatefulLayout2.Size.MEDIUM));
            host = (CharacterEditorNavigator) this.getActivity();
            applyGenderStyle(host.getEditSpCharacterModel()
                    .getGender());
            avatarView.setImageURI(host.getEditSpCharacterModel()
                    .getImageUri());
            nameEdit.setText(host.getEditSpCharacterModel()
                    .getCacheKey());
            nameEdit.setSelection(nameEdit.length());
            loadCharacterDrawable();
        }
        CharacterTurnGuide.showGuide(
                turnAroundView,
                EditSpCharacterCardFragment.this::onGuideDone
        );
    }

    private Unit onGuideDone(GuidePage guidePage) {
        CharacterActionGuide.showGuide(contentList);
        return null;
    }

    /**
     * Only the turn-around view registers this listener, so other IDs are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_turn_around) {
            onTurnAroundClick();
        }
    }

    /**
     * Lets the anonymous text watcher reach the host field through a static call.
     */
    public static CharacterEditorNavigator getHost(EditSpCharacterCardFragment fragment) {
        return fragment.host;
    }

}
