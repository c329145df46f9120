/*
 * Holds a character's shared state (identity strings, version numbers, a facing direction and a
 * lock-guarded list of CharacterPart entries) and the static rules for stepping, mirroring and
 * flipping between the seven direction codes. Every read or change of the part list synchronizes
 * on the same lock object, and readers get z-sorted copies rather than the live list. The
 * 90-degree support status is created lazily and handed out through RxJava Observables.
 * getTargetCharacterParts decides which part resources to show. For an SpCharacter it merges
 * current and requested resource IDs per category, loads the direction parts, and lets
 * resolveDirection fall back to front when a side view is unsupported. Other characters convert
 * the requested beans directly.
 */
package cn.sydelia.android.character.spdiy.data;

import android.text.TextUtils;
import android.util.Pair;

import app.character2.CharacterMetaData;

import app.callback.BinaryFunction;

import cn.sydelia.android.character.api.SpCharacterRepository;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean;
import cn.sydelia.android.creation.core.meta.MetaData;

import com.evneren.lib.core.common.Lock;
import com.evneren.lib.core.common.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseCharacter extends CharacterMetaData {
    private static final long serialVersionUID = 3422732930119546517L;

    public static final int CHARACTER_VERSION = 1;
    public static final int CHARACTER_LAST_SUPPORT_VERSION = 1;

    public static final int CHARACTER_DIRECTION_COUNT = 6;
    /**
     * Direction codes: front is 1, right front and back are 2 and 3, left front and back are 4 and
     * 5, and the right and left 90-degree sides are 6 and 7. Codes 2, 3 and 6 are the ones
     * getCharacterDirectionFlip gives a flip of -1.
     */
    public static final int CHARACTER_DIRECTION_FRONT = 1;
    public static final int CHARACTER_DIRECTION_LEFT_FRONT = 4;
    public static final int CHARACTER_DIRECTION_LEFT_BACK = 5;
    public static final int CHARACTER_DIRECTION_LEFT_SIDE = 7;
    public static final int CHARACTER_DIRECTION_RIGHT_FRONT = 2;
    public static final int CHARACTER_DIRECTION_RIGHT_BACK = 3;
    public static final int CHARACTER_DIRECTION_RIGHT_SIDE = 6;

    /**
     * Monitor for every access to characterParts and for the lazy creation of
     * support90DegreesStatus; SpCharacter takes it too. Java monitors are reentrant, so
     * replaceParts can call removeCategory while already holding it.
     */
    protected final Lock lock = new Lock();
    /**
     * Starts at 0, which matches no direction code; the next-direction helpers send 0 through
     * their default branch to CHARACTER_DIRECTION_FRONT.
     */
    private int direction;
    private int version = CHARACTER_VERSION;
    private int lastSupportVersion = CHARACTER_LAST_SUPPORT_VERSION;
    private String userId;
    private String name;
    private String characterId;
    private String gender;
    private String device = "android";
    /**
     * Kept in insertion order; only getCharacterParts sorts, and it sorts a copy.
     */
    private final List<CharacterPart> characterParts = new ArrayList<>();
    /**
     * Null until first requested. It is volatile so the double-checked creation in
     * getSupport90DegreesStatus publishes a fully built instance to other threads, and SpCharacter
     * later updates its flags in place.
     */
    protected volatile Support90DegreesStatus support90DegreesStatus = null;

    public BaseCharacter(String metaType) {
        super(metaType);
        setLayer(100);
    }

    public void copyFrom(BaseCharacter o) {
        super.copyFrom(o);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCharacterId() {
        return characterId;
    }

    @Override
    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public abstract int getIntGender();


    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getLastSupportVersion() {
        return lastSupportVersion;
    }

    public void setLastSupportVersion(int lastSupportVersion) {
        this.lastSupportVersion = lastSupportVersion;
    }

    public List<CharacterPart> getCharacterParts() {
        synchronized (lock) {
            // Copying under the lock lets callers iterate or reorder the result without holding
            // the lock and without changing the stored order.
            List<CharacterPart> parts = new ArrayList<>(characterParts);
            MetaData.sortMetaDataByZ(parts);
            return parts;
        }
    }

    /**
     * Swaps the whole list under the lock, keeping any duplicates in sources, and calls
     * requestChildrenLayout while still holding the lock.
     */
    public void replaceAllParts(List<CharacterPart> sources) {
        synchronized (lock) {
            characterParts.clear();
            characterParts.addAll(sources);
            requestChildrenLayout();
        }
    }

    public void replaceParts(List<CharacterPart> parts) {
        synchronized (lock) {
            // Membership uses CharacterPart.equals (category, package, resource, atom, file URL
            // and direction). A set that is already fully present, or an empty list, returns
            // without touching the list or requesting layout.
            if (characterParts.containsAll(parts)) {
                return;
            }
            // Each incoming part first evicts every stored part whose category isRelateCategory
            // calls related, and only then are all incoming parts appended. Two incoming parts of
            // one category therefore both end up stored.
            for (CharacterPart part : parts) {
                removeCategory(part.getCategoryID());
            }
            characterParts.addAll(parts);
            requestChildrenLayout();
        }
    }

    public final void removeCategory(String categoryID) {
        synchronized (lock) {
            // Iterator.remove lets entries be dropped mid-walk without a
            // ConcurrentModificationException.
            Iterator<CharacterPart> iterator = characterParts.iterator();
            while (iterator.hasNext()) {
                CharacterPart other = iterator.next();
                if (isRelateCategory(categoryID, other.getCategoryID())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The default relation is plain category ID equality, where two nulls count as equal under
     * TextUtils.equals. Subclasses may override it to widen what removeCategory drops.
     */
    public boolean isRelateCategory(String categoryID, String otherCategoryID) {
        return TextUtils.equals(categoryID, otherCategoryID);
    }

    /**
     * Returns the resource ID of the first matching part in stored, unsorted order, skipping null
     * entries, or an empty string when no part has that category.
     */
    public String getResId(String categoryID) {
        synchronized (lock) {
            String resId = "";
            for (CharacterPart characterPart : characterParts) {
                if (characterPart != null && TextUtils.equals(categoryID, characterPart.getCategoryID())) {
                    resId = characterPart.getResID();
                    break;
                }
            }
            return resId;
        }
    }

    /**
     * Same lookup as getResId, but returns the matching part's name.
     */
    public String getResName(String categoryID) {
        synchronized (lock) {
            String resName = "";
            for (CharacterPart characterPart : characterParts) {
                if (characterPart != null && TextUtils.equals(categoryID, characterPart.getCategoryID())) {
                    resName = characterPart.getName();
                    break;
                }
            }
            return resName;
        }
    }

    /**
     * Double-checked lazy creation: the outer check avoids locking once the status exists, and the
     * inner check stops two threads from each creating one. Observable.just captures the instance
     * at call time, so every subscriber gets that same object.
     */
    public Observable<Support90DegreesStatus> getSupport90DegreesStatus() {
        if (support90DegreesStatus == null) {
            synchronized (lock) {
                if (support90DegreesStatus == null) {
                    support90DegreesStatus = new Support90DegreesStatus();
                }
            }
        }
        return Observable.just(support90DegreesStatus);
    }

    /**
     * On an SpCharacter with no cached status, this first triggers that subclass's part load
     * through the overridden getter.
     */
    public Observable<Boolean> isSupport90Degrees() {
        return getSupport90DegreesStatus()
                .map(Support90DegreesStatus::isSupport);
    }

    /**
     * The base character hides the 90-degree control; SpCharacter returns true.
     */
    public boolean shouldShow90DegreesBtn() {
        return false;
    }

    /**
     * SpCharacter implements the four turn methods by loading its current parts and applying the
     * chosen direction; the emitted Integer is the direction applied.
     */
    public abstract Observable<Integer> turnToNextDirection();

    public abstract Observable<Integer> turnToNextDirectionOnlyFrontSide();

    public abstract Observable<Integer> turnToDirection(BinaryFunction<Integer, Boolean, Integer> targetDirectionCallback);

    public abstract Observable<Boolean> turnToDirection(int targetDirection);

    /**
     * Swaps left and right only for the front and back diagonals; FRONT and both 90-degree sides
     * keep their code. The flip is recomputed from the result, e.g. LEFT_FRONT (4) becomes
     * RIGHT_FRONT (2) with flip -1.
     */
    public void turnToMirrorDirection() {
        switch (getDirection()) {
            case CHARACTER_DIRECTION_LEFT_FRONT:
                setDirection(CHARACTER_DIRECTION_RIGHT_FRONT);
                break;
            case CHARACTER_DIRECTION_LEFT_BACK:
                setDirection(CHARACTER_DIRECTION_RIGHT_BACK);
                break;
            case CHARACTER_DIRECTION_RIGHT_FRONT:
                setDirection(CHARACTER_DIRECTION_LEFT_FRONT);
                break;
            case CHARACTER_DIRECTION_RIGHT_BACK:
                setDirection(CHARACTER_DIRECTION_LEFT_BACK);
                break;
        }
        setFlipped(getCharacterDirectionFlip(getDirection()));
    }

    /**
     * Returns -1 for codes 2, 3 and 6 and 1 for everything else, unknown codes included.
     */
    public static int getCharacterDirectionFlip(int direction) {
        int flip = 1;
        if (direction == BaseCharacter.CHARACTER_DIRECTION_RIGHT_FRONT
                || direction == BaseCharacter.CHARACTER_DIRECTION_RIGHT_BACK
                || direction == CHARACTER_DIRECTION_RIGHT_SIDE) {
            flip = -1;
        }
        return flip;
    }

    /**
     * With supportRightSide true the cycle covers all seven codes: 1, 4, 7, 5, 3, 6, 2, and
     * RIGHT_FRONT returns to 1 through default. With it false the sides are skipped: 1, 4, 5, 3,
     * 2, back to 1. A current side code (6 or 7) falls to FRONT through default.
     */
    public static int getNextCharacterDirection(int direction, boolean supportRightSide) {
        int targetDirection;
        if (supportRightSide) {
            switch (direction) {
                case CHARACTER_DIRECTION_FRONT:
                    targetDirection = CHARACTER_DIRECTION_LEFT_FRONT;
                    break;
                default:
                    targetDirection = CHARACTER_DIRECTION_FRONT;
                    break;
                case CHARACTER_DIRECTION_LEFT_FRONT:
                    targetDirection = CHARACTER_DIRECTION_LEFT_SIDE;
                    break;
                case CHARACTER_DIRECTION_LEFT_SIDE:
                    targetDirection = CHARACTER_DIRECTION_LEFT_BACK;
                    break;
                case CHARACTER_DIRECTION_LEFT_BACK:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_BACK;
                    break;
                case CHARACTER_DIRECTION_RIGHT_BACK:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_SIDE;
                    break;
                case CHARACTER_DIRECTION_RIGHT_SIDE:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_FRONT;
                    break;
            }
        } else {
            switch (direction) {
                case CHARACTER_DIRECTION_FRONT:
                    targetDirection = CHARACTER_DIRECTION_LEFT_FRONT;
                    break;
                default:
                    targetDirection = CHARACTER_DIRECTION_FRONT;
                    break;
                case CHARACTER_DIRECTION_LEFT_FRONT:
                    targetDirection = CHARACTER_DIRECTION_LEFT_BACK;
                    break;
                case CHARACTER_DIRECTION_LEFT_BACK:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_BACK;
                    break;
                case CHARACTER_DIRECTION_RIGHT_BACK:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_FRONT;
                    break;
                case CHARACTER_DIRECTION_RIGHT_FRONT:
                    targetDirection = CHARACTER_DIRECTION_FRONT;
                    break;
            }
        }
        return targetDirection;
    }

    /**
     * Stays on the front half. With supportRightSide true the cycle is 1, 2, 6, 7, 4, then back to
     * 1 through default, and either back code jumps to LEFT_FRONT (4). With it false the cycle is
     * 1, 2, 4, 1, and every back or side code goes to 4.
     */
    public static int getNextCharacterDirectionOnlyFrontSide(int direction, boolean supportRightSide) {
        int targetDirection;
        if (supportRightSide) {
            switch (direction) {
                case CHARACTER_DIRECTION_FRONT:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_FRONT;
                    break;
                default:
                    targetDirection = CHARACTER_DIRECTION_FRONT;
                    break;
                case CHARACTER_DIRECTION_RIGHT_FRONT:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_SIDE;
                    break;
                case CHARACTER_DIRECTION_RIGHT_SIDE:
                    targetDirection = CHARACTER_DIRECTION_LEFT_SIDE;
                    break;
                case CHARACTER_DIRECTION_LEFT_BACK:
                case CHARACTER_DIRECTION_RIGHT_BACK:
                case CHARACTER_DIRECTION_LEFT_SIDE:
                    targetDirection = CHARACTER_DIRECTION_LEFT_FRONT;
                    break;
            }
        } else {
            switch (direction) {
                case CHARACTER_DIRECTION_FRONT:
                    targetDirection = CHARACTER_DIRECTION_RIGHT_FRONT;
                    break;
                default:
                    targetDirection = CHARACTER_DIRECTION_FRONT;
                    break;
                case CHARACTER_DIRECTION_LEFT_BACK:
                case CHARACTER_DIRECTION_RIGHT_BACK:
                case CHARACTER_DIRECTION_RIGHT_FRONT:
                case CHARACTER_DIRECTION_LEFT_SIDE:
                case CHARACTER_DIRECTION_RIGHT_SIDE:
                    targetDirection = CHARACTER_DIRECTION_LEFT_FRONT;
                    break;
            }
        }
        return targetDirection;
    }

    public static Observable<Pair<List<CharacterPart>, Integer>> getTargetCharacterParts(
            BaseCharacter character,
            List<CharacterPartBean> sources,
            boolean showFaceParts) {
        // Shorthand that always takes the steering load path.
        return getTargetCharacterParts(character, sources, showFaceParts, true);
    }

    public static Observable<Pair<List<CharacterPart>, Integer>> getTargetCharacterParts(
            BaseCharacter character,
            List<CharacterPartBean> sources,
            boolean showFaceParts,
            boolean supportSteeringPartsLoadForSpCharacter
    ) {
        if (character instanceof SpCharacter) {
            SpCharacter spCharacter = (SpCharacter) character;
            // Categories with no current part keep the default "0" when handed to the loaders.
            String hairResId = "0";
            String faceResId = "0";
            String phizResId = "0";
            String clothResId = "0";
            // Reads the z-sorted copy, so if two parts share a category the later one in that
            // order wins.
            for (CharacterPart part : spCharacter.getCharacterParts()) {
                // The null check is required because a switch on a null String throws
                // NullPointerException.
                if (part.getCategoryID() == null) {
                    continue;
                }
                switch (part.getCategoryID()) {
                    case SpCharacter.SP_CATEGORY_HAIR:
                        hairResId = part.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_FACE:
                        faceResId = part.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_PHIZ:
                        phizResId = part.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_CLOTH:
                        clothResId = part.getResID();
                        break;
                }
            }
            // Parts from the given sources override the current ones; the face only when requested.
            for (CharacterPartBean source : sources) {
                if (source.getCategory() == null) {
                    continue;
                }
                // Suit and unknown categories are ignored here and in the loop above. Example:
                // current hair 12 and cloth 30 with sources face 7 and cloth 31, and showFaceParts
                // false, give hair 12, face 0, phiz 0, cloth 31.
                switch (source.getCategory()) {
                    case SpCharacter.SP_CATEGORY_HAIR:
                        hairResId = source.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_FACE:
                        if (showFaceParts)
                            faceResId = source.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_PHIZ:
                        phizResId = source.getResID();
                        break;
                    case SpCharacter.SP_CATEGORY_CLOTH:
                        clothResId = source.getResID();
                        break;
                }
            }

            Observable<Pair<List<CharacterPartBean>, Support90DegreesStatus>> targetParts;
            // The steering path goes through loadAllSpCharacterParts, which also writes the loaded
            // support flags into the character's cached status, and then pairs the list with that
            // cached status. The other path computes a status from the list alone and leaves the
            // character untouched.
            if (supportSteeringPartsLoadForSpCharacter) {
                targetParts = spCharacter.loadAllSpCharacterParts(
                        hairResId,
                        faceResId,
                        phizResId,
                        clothResId
                ).flatMap(parts -> withSupportStatus(character, parts));
            } else {
                targetParts = spCharacter.getAllSpCharacterDirectionParts(
                        hairResId,
                        faceResId,
                        phizResId,
                        clothResId
                );
            }

            // The direction is resolved when the load emits, from the character's direction at
            // that moment.
            return targetParts.map(pair -> resolveDirection(character, pair));
        } else {
            // Non-sp characters ignore showFaceParts and the steering flag and convert the
            // requested beans at the current direction, with no support check.
            List<CharacterPart> targetParts = SpCharacterRepository.toPartInfos(sources, character.getDirection());
            return Observable.just(new Pair<>(
                    targetParts,
                    character.getDirection()
            ));
        }
    }

    public static Pair toPair(List<CharacterPartBean> list, Support90DegreesStatus status) {
        return Pair.create(list, status);
    }

    /**
     * Pairs the parts with whatever the character's getSupport90DegreesStatus emits; for an
     * SpCharacter with no cached status, that runs its own part load first.
     */
    public static ObservableSource withSupportStatus(BaseCharacter character, List<CharacterPartBean> parts) {
        return character.getSupport90DegreesStatus()
                .map(supportStatus -> toPair(parts, supportStatus));
    }

    // Falls back to the front direction when a side direction isn't supported.
    public static Pair resolveDirection(BaseCharacter character, Pair<List<CharacterPartBean>, Support90DegreesStatus> pair) {
        List<CharacterPartBean> parts = pair.first;
        Support90DegreesStatus supportStatus = pair.second;
        // Only the two 90-degree side codes are checked; every other code passes through
        // unchanged.
        int targetDirection = character.getDirection();
        if (targetDirection == CHARACTER_DIRECTION_LEFT_SIDE
                || targetDirection == CHARACTER_DIRECTION_RIGHT_SIDE) {
            if (!supportStatus.isSupport()) {
                // The toast shows the status's reason text. The character's own direction field is
                // not changed here, so the returned direction can differ from getDirection().
                ToastUtils.show(supportStatus.getNotSupportReason());
                targetDirection = CHARACTER_DIRECTION_FRONT;
            }
        }

        List<CharacterPart> targetParts = SpCharacterRepository.toPartInfos(parts, targetDirection);
        return new Pair<>(
                targetParts,
                targetDirection
        );
    }
}
