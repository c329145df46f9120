/*
 * Declares eleven loaders, and callers subscribe to each one to get its results and errors
 * asynchronously. The emitted types differ from loader to loader: Kotlin Pair and Triple tuples,
 * lists of action resource infos or package bodies, a menu tab, a sub-action, an editor init
 * state, a Boolean, and a PageStatus wrapping an Integer.
 */
package cn.sydelia.android.character.spineaction;

import cn.sydelia.android.character.editor.spine.SpineCharacterEditor;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabSwitch;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab;
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction;
import cn.sydelia.android.character.spine.data.SpineCharacter;
import com.evneren.lib.app.component.mvvm.PageStatus;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;
import kotlin.Triple;
/**
 * One loader per resource kind, each returning a Observable instead of a value.
 */
public interface SpineActionDataSource {
    /**
     * Each emission bundles a Boolean, a String and a SpineCharacter in one Triple.
     */
    Observable<Triple<Boolean, String, SpineCharacter>> loadAnimations();

    /**
     * Each emission pairs an action resource info with an Integer.
     */
    Observable<Pair<SpineCharacterActionResInfo, Integer>> loadPreviews();

    Observable<SpineMenuTab> loadCategories();

    Observable<SpineCharacterPackageBody> loadTemplates();

    Observable<SpineCharacterActionSubTabSwitch> loadSkins();

    Observable<SpineCharacterEditor.InitState> loadParts();

    Observable<Boolean> loadEffects();

    Observable<SpineSubAction> loadSounds();

    Observable<List<SpineCharacterActionResInfo>> loadActionTabs();

    Observable<List<SpineCharacterPackageBody>> loadActions();

    /**
     * The Integer arrives wrapped in PageStatus, so subscribers must unwrap it.
     */
    Observable<PageStatus<Integer>> loadFrames();

}
