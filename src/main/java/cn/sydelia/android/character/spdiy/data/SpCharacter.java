/*
 * Concrete character built from hair, face, phiz and cloth resources. Its direction-specific part
 * lists are fetched through SpCharacterRepository using the resource ID currently held for each
 * category. Each load also refreshes the 90-degree support flags in the inherited status field,
 * and getSupport90DegreesStatus relies on that side effect when no status exists yet. A turn loads
 * the current parts and the status together and asks a direction callback for the target,
 * rejecting unsupported side directions with ResourceException. It then converts the parts for
 * that direction and replaces parts, direction and flip before delivering the result on the
 * Android main thread.
 */
package cn.sydelia.android.character.spdiy.data;

import android.util.Pair;

import app.callback.BinaryFunction;

import exception.ResourceException;

import cn.sydelia.android.character.api.SpCharacterRepository;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean;

import com.evneren.lib.core.common.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;

public class SpCharacter extends BaseCharacter {
    private static final long serialVersionUID = 495161243376461670L;

    public SpCharacter() {
        super("sp_character");
    }

    @Override
    public int getIntGender() {
        // Only the exact string male gives 1; null or any other value gives 0.
        return "male".equals(getGender()) ? 1 : 0;
    }

    @Override
    public boolean shouldShow90DegreesBtn() {
        return true;
    }

    @Override
    public Observable<Support90DegreesStatus> getSupport90DegreesStatus() {
        // Once a status is cached, the base getter emits it without loading anything.
        if (support90DegreesStatus != null) {
            return super.getSupport90DegreesStatus();
        }
        // Otherwise the parts are loaded first, because that load creates and fills the cached
        // status; the base getter then finds it non-null.
        return loadCurrentSpParts()
                .flatMap(this::loadSupportStatus);
    }

    /**
     * Ignores the list; it only sequences the base getter after the load has finished.
     */
    private ObservableSource loadSupportStatus(List<CharacterPartBean> list) {
        return super.getSupport90DegreesStatus();
    }

    public final Observable<List<CharacterPartBean>> loadCurrentSpParts() {
        // Categories without a current part stay "0". Null categories are skipped because a switch
        // on null throws, the same collection logic used in getTargetCharacterParts.
        String hairId = "0";
        String faceId = "0";
        String phizId = "0";
        String clothId = "0";
        for (CharacterPart part : getCharacterParts()) {
            if (part.getCategoryID() == null) {
                continue;
            }
            switch (part.getCategoryID()) {
                case SP_CATEGORY_HAIR:
                    hairId = part.getResID();
                    break;
                case SP_CATEGORY_FACE:
                    faceId = part.getResID();
                    break;
                case SP_CATEGORY_PHIZ:
                    phizId = part.getResID();
                    break;
                case SP_CATEGORY_CLOTH:
                    clothId = part.getResID();
                    break;
            }
        }
        LogUtils.d("spSteering() hearId = " + hairId +
                "faceId=" + faceId + "phizId=" + phizId + "clothId=" + clothId);
        return loadAllSpCharacterParts(hairId, faceId, phizId, clothId);
    }

    public Observable<Pair<List<CharacterPartBean>, Support90DegreesStatus>> getAllSpCharacterDirectionParts(String hairResId, String faceResId, String phizResId, String clothResId) {
        // Pairs the repository list with a status computed from that list alone, without touching
        // this character.
        return SpCharacterRepository.getAllSpCharacterDirs(
                hairResId,
                faceResId,
                phizResId,
                clothResId
        ).map(SpCharacter::pairWithStatus);
    }

    public static Pair pairWithStatus(List<CharacterPartBean> list) {
        return new Pair<>(list, Support90DegreesStatus.by(list));
    }

    public Observable<List<CharacterPartBean>> loadAllSpCharacterParts(String hairResId, String faceResId, String phizResId, String clothResId) {
        return getAllSpCharacterDirectionParts(
                hairResId,
                faceResId,
                phizResId,
                clothResId
        ).map(this::applySupportStatus);
    }

    private List applySupportStatus(Pair<List<CharacterPartBean>, Support90DegreesStatus> pair) {
        Support90DegreesStatus status = pair.second;
        // The cached instance is created under the lock if absent and then updated in place
        // outside it. References already emitted by getSupport90DegreesStatus therefore see the
        // new hair, face and phiz flags.
        synchronized (lock) {
            if (support90DegreesStatus == null) {
                support90DegreesStatus = new Support90DegreesStatus();
            }
        }
        support90DegreesStatus.isSupport90DegreesByHair = status.isSupport90DegreesByHair;
        support90DegreesStatus.isSupport90DegreesByFace = status.isSupport90DegreesByFace;
        support90DegreesStatus.isSupport90DegreesByPhiz = status.isSupport90DegreesByPhiz;
        return pair.first;
    }

    @Override
    public Observable<Boolean> turnToDirection(int targetDirection) {
        // The callback ignores the current direction and support flag, so the target is fixed. An
        // unsupported side target ends in ResourceException; otherwise the emitted Boolean
        // compares the applied direction with the target.
        return turnToDirection((dir, isSupport) -> constantDirection(targetDirection, dir, isSupport))
                .map((dir) -> isDirection(targetDirection, dir));
    }

    @Override
    public Observable<Integer> turnToNextDirection() {
        // The status's isSupport result is passed as supportRightSide, so side views join the
        // cycle only when supported.
        return turnToDirection(BaseCharacter::getNextCharacterDirection);
    }

    @Override
    public Observable<Integer> turnToNextDirectionOnlyFrontSide() {
        return turnToDirection(BaseCharacter::getNextCharacterDirectionOnlyFrontSide);
    }

    @Override
    public Observable<Integer> turnToDirection(BinaryFunction<Integer, Boolean, Integer> targetDirectionCallback) {
        // zipWith pairs the first emission of each source. When no status is cached,
        // getSupport90DegreesStatus runs its own part load alongside this one.
        return loadCurrentSpParts()
                .zipWith(getSupport90DegreesStatus(), (list, status) -> {
                    // The current direction is read at zip time, not when this method is called.
                    int targetDirection = targetDirectionCallback.invoke(getDirection(), status.isSupport());
                    if (!isDirectionSupported(targetDirection, status)) {
                        throw new ResourceException("不支持当前转向");
                    }
                    // Parts are converted before any state changes, so a failed support check
                    // leaves parts, direction and flip untouched.
                    List<CharacterPart> sources = SpCharacterRepository.toPartInfos(list, targetDirection);
                    return new Pair<>(sources, targetDirection);
                })
                .map(this::applyTurn)
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Side directions are only allowed when the parts support 90-degree turning.
    public final boolean isDirectionSupported(int targetDirection, Support90DegreesStatus status) {
        // Example: LEFT_SIDE (7) with isSupport false gives false, while FRONT (1) gives true
        // whatever the status.
        return !(targetDirection == CHARACTER_DIRECTION_LEFT_SIDE || targetDirection == CHARACTER_DIRECTION_RIGHT_SIDE) || status.isSupport();
    }

    /**
     * Runs upstream of observeOn, so this state change happens on the thread that emitted the
     * load, not necessarily the main thread. Parts are replaced first, then direction, then flip;
     * RIGHT_BACK (3), for example, yields flip -1.
     */
    private Integer applyTurn(Pair<List<CharacterPart>, Integer> pair) {
        List<CharacterPart> sources = pair.first;
        int targetDirection = pair.second;
        replaceAllParts(sources);
        setDirection(targetDirection);
        setFlipped(BaseCharacter.getCharacterDirectionFlip(targetDirection));
        return targetDirection;
    }

    /**
     * Category IDs matched against CharacterPart.getCategoryID and CharacterPartBean.getCategory
     * in the switches in this file and BaseCharacter.
     */
    public static final String SP_CATEGORY_HAIR = "1";
    public static final String SP_CATEGORY_FACE = "2";
    public static final String SP_CATEGORY_PHIZ = "3";
    public static final String SP_CATEGORY_CLOTH = "4";
    public static final String SP_CATEGORY_SUIT = "5";

    public static Boolean isDirection(int targetDirection, Integer direction) {
        return direction == targetDirection;
    }

    public static Integer constantDirection(int targetDirection, Integer direction, Boolean isSupport) {
        return targetDirection;
    }
}
