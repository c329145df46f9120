/*
 * Holds one character's identity, image sources and edit flags, and turns them into a
 * CharacterDrawable on demand. loadDrawable picks the source: a drawable already set, the bitmap
 * behind the preview url for type 3, or a repository background for the current gender that is
 * rebuilt into an SpCharacter. Each route ends in setDrawable, so the model owns one drawable at a
 * time and clears the one it replaces. Setters for the local file, cache key and lock raise the
 * dirty flag; the other setters leave it alone.
 */
package app.character.spdiy;

import android.net.Uri;
import android.text.TextUtils;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.api.SpCharacterRepository;
import cn.sydelia.android.character.editor.spdiy.data.EditorCharacterData;
import cn.sydelia.android.character.editor.spdiy.data.PartDirection;
import cn.sydelia.android.character.spdiy.data.BaseCharacter;
import cn.sydelia.android.character.spdiy.data.CharacterPart;
import cn.sydelia.android.character.spdiy.data.SpCharacter;
import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import com.evneren.lib.app.utils.ComponentHolder;

import loader.Loader;

import io.reactivex.Observable;
import java.io.File;
import java.util.ArrayList;

import resource.ResourcePlaceholder;

import layout.Placeholder;

public class CharacterModel {
    public final Loader host;
    public final Placeholder placeholder;
    public final boolean editable;
    public final int type;
    public CharacterDrawable drawable;
    public int gender;
    public String sourceUrl;
    public String characterId;
    public String previewUrl;
    public String cacheKey;
    public String imageUrl;
    public String resourceId;
    public File localFile;
    /**
     * Set by setLocalFile and never reset here; while true, getImageUri ignores imageUrl.
     */
    public boolean hasLocalFile = false;
    public boolean firstCharacter = false;
    public boolean modelLoaded = false;
    /**
     * Raised by type 2 construction, setLocalFile, setCacheKey and setLocked(true); no method here
     * clears it.
     */
    public boolean dirty = false;
    public boolean preset = false;

    public CharacterModel(Loader characterContext, int type, int gender, String characterId,
            String cacheKey, String imageUrl, String resourceId, String previewUrl, boolean editable) {
        this.host = characterContext;
        this.type = type;
        this.gender = gender;
        this.characterId = characterId;
        this.cacheKey = cacheKey;
        this.imageUrl = imageUrl;
        this.resourceId = resourceId;
        this.previewUrl = previewUrl;
        this.editable = editable;
        this.placeholder = new ResourcePlaceholder(R.drawable.default_character);
        // Type 2 starts with id "0" and is marked dirty and preset
        if (type == 2) {
            this.characterId = "0";
            this.dirty = true;
            this.preset = true;
        }
    }

    /**
     * Stamps this model's id onto the loaded data before wrapping it, then installs the drawable
     * through setDrawable so the previous one is cleared.
     */
    private CharacterDrawable createCharacterDrawable(BaseCharacter characterData) {
        characterData.setCharacterId(getCharacterId());
        CharacterDrawable drawable = new CharacterDrawable(getContext());
        drawable.setCharacterData(characterData);
        setDrawable(drawable);
        return drawable;
    }

    /**
     * Converts an editor background into a 512 by 512 SpCharacter with one part per PartDirection;
     * a null resource list gives a character with no parts. As a side effect it records
     * firstCharacter, true only when the flag is exactly 1.
     */
    private SpCharacter buildCharacterDataFromEditor(EditorCharacterData model) {
        firstCharacter = model.getIsFirstCharacter() == 1;
        ArrayList<CharacterPart> partInfos = new ArrayList<>();
        if (model.getResList() != null) {
            for (int i = 0; i < model.getResList().size(); i++) {
                PartDirection partDirection = model.getResList().get(i);
                partInfos.add(SpCharacterRepository.toPartInfo(partDirection));
            }
        }
        SpCharacter characterData = new SpCharacter();
        characterData.setWidth(512);
        characterData.setHeight(512);
        // Gender 1 maps to male; every other value, including 0, maps to female.
        characterData.setGender(getGender() == 1 ? "male" : "female");
        characterData.setDirection(SpCharacterRepository.toDirectionType(model.getDirection()));
        // Flip is derived from the converted direction, so it has to be set after setDirection.
        characterData.setFlipped(BaseCharacter.getCharacterDirectionFlip(characterData.getDirection()));
        characterData.setCharacterId(getCharacterId());
        characterData.replaceAllParts(partInfos);
        return characterData;
    }

    private CharacterDrawable createDrawableFromCharacterData(final SpCharacter characterData) {
        CharacterDrawable drawable = new CharacterDrawable(getContext());
        drawable.setCharacterData(characterData);
        setDrawable(drawable);
        return drawable;
    }

    public void setImageUrl(String imageUrl) {
        if (!TextUtils.equals(this.imageUrl, imageUrl)) {
            this.imageUrl = imageUrl;
        }
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Takes ownership: the old drawable is cleared unless the same instance is passed again, so
     * re-setting the current drawable keeps it intact.
     */
    public void setDrawable(CharacterDrawable drawable) {
        if (this.drawable != null && this.drawable != drawable) {
            this.drawable.clear();
        }
        this.drawable = drawable;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setPreviewUrl(String previewUrl) {
        if (!TextUtils.equals(this.previewUrl, previewUrl)) {
            this.previewUrl = previewUrl;
        }
    }

    public void setModelLoaded(boolean modelLoaded) {
        this.modelLoaded = modelLoaded;
    }

    /**
     * Compares by reference: a different File object marks the model dirty even for the same path,
     * and a call while no file is stored sets hasLocalFile even when the argument is null.
     */
    public void setLocalFile(File localFile) {
        if (this.localFile == null || this.localFile != localFile) {
            this.dirty = true;
            this.localFile = localFile;
            this.hasLocalFile = true;
        }
    }

    public void setCacheKey(String cacheKey) {
        if (!TextUtils.equals(this.cacheKey, cacheKey)) {
            this.dirty = true;
            this.cacheKey = cacheKey;
        }
    }

    /**
     * Unlocking clears preset but leaves dirty as it was.
     */
    public void setLocked(boolean locked) {
        this.preset = locked;
        if (locked) {
            this.dirty = true;
        }
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setResourceId(String resourceId) {
        if (!TextUtils.equals(this.resourceId, resourceId)) {
            this.resourceId = resourceId;
        }
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * A local file wins over the remote url: once hasLocalFile is set the remote branch is
     * skipped, so a null localFile then yields null rather than the image url. Remote urls are
     * requested resized to 50 by 50.
     */
    public Uri getImageUri() {
        Uri uri = null;
        if (hasLocalFile && localFile != null) {
            uri = Uri.fromFile(localFile);
        }
        if (!hasLocalFile && !TextUtils.isEmpty(imageUrl)) {
            uri = ComponentHolder.getComponent().getResizedUri(imageUrl, 50, 50);
        }
        return uri;
    }

    public Loader getContext() {
        return this.host;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public CharacterDrawable getDrawable() {
        return this.drawable;
    }

    public String getCharacterId() {
        return this.characterId;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public File getLocalFile() {
        return this.localFile;
    }

    public int getType() {
        return this.type;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public Placeholder getPlaceholder() {
        return this.placeholder;
    }

    public int getGender() {
        return this.gender;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public boolean isFirstCharacter() {
        return this.firstCharacter;
    }

    public boolean isModelLoaded() {
        return this.modelLoaded;
    }

    public boolean hasLocalFileFlag() {
        return hasLocalFile;
    }

    /**
     * True when the model is preset or lacks either a resource id or a preview url; null and empty
     * both count as missing.
     */
    public boolean needsFetch() {
        return preset || TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(previewUrl);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Returns the cached drawable when present, without reloading. Otherwise, with type 1 and
     * gender 0 for example, it fetches the background for gender 0, builds an SpCharacter labelled
     * female and wraps it. Gender -1 fails with NoSexCharacterException before any request is
     * made.
     */
    public Observable<CharacterDrawable> loadDrawable() {
        if (getDrawable() != null) {
            return Observable.just(getDrawable());
        }
        // Type 3 builds its drawable from the character data behind the preview url
        if (getType() == 3) {
            return CharacterDrawable.loadBitmapObservable(getPreviewUrl())
                    .map(this::createCharacterDrawable);
        }
        if (getGender() == -1) {
            return Observable.error(new NoSexCharacterException());
        }
        return SpCharacterRepository
                .getCreateCharacterBackground(getGender())
                .map(this::buildCharacterDataFromEditor)
                .map(this::createDrawableFromCharacterData);
    }
}
