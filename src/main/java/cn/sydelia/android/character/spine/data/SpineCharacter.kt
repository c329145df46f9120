/*
 * Holds one editable spine character: its ordered list of parts, the palettes that color them, and
 * metadata serialized both by Gson field names and by Java serialization. The constructors and
 * readObject split the parts list into the base part, resource parts and animation parts, and the
 * mutators keep _parts and those typed lists in step under atomLock. They usually delete a part's
 * palette when a resource or base part is dropped. Palettes live in a name-keyed map with an order
 * counter, so the most recently touched palette gets the highest order. Most mutators take an
 * optional callback that fires only when something actually changed.
 */
package cn.sydelia.android.character.spine.data

import app.process.isNotBlankAndNotZero
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.google.gson.annotations.SerializedName
import com.evneren.lib.core.common.Lock
import com.evneren.lib.core.common.LogUtils
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Primary constructor. parts and palettes are plain parameters rather than fields. parts must
 * contain a TYPE_BASE part or init throws IllegalArgumentException, and part-targeted palettes are
 * kept only when a matching part is present.
 */
class SpineCharacter(
        @SerializedName("character_id") var characterId: String? = null,
        @SerializedName("version")
        var version: Int = 6,
        @SerializedName("last_support_editor_version") var lastSupportEditorVersion: Int = 5,
        @SerializedName("device") var device: String = "android",
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("gender")
        var gender: String = "female",
        @SerializedName("scale") var scale: Float = 1F,
        @SerializedName("mirror") var isMirror: Int = 0, parts: MutableList<SpineCharacterPart>,
        @SerializedName("skin") var skin: String? = "default",
        @SerializedName("action") var action: String? = null,
        @SerializedName("phiz_action") var phizAction: String? = null,
        @SerializedName("action_show_name") var actionShowName: String? = null,

        @SerializedName("partsPackageIdMap") var partsPackageIdMap: MutableMap<Int, BackupMappingPartPackageInfo> = LinkedHashMap(),
        @SerializedName("eventActions") var eventActions: MutableList<SpineCharacterEvent>? = null,
        palettes: MutableMap<String, SpinePalette>? = null,
        @SerializedName("is_pose")
        var isPose: Int = 0,
        @SerializedName("pose_where")
        var poseWhere: Float = 0f,
) : Serializable {

    companion object {
        /**
         * Matches the serialized name given to eventActions, for code that refers to that JSON
         * key.
         */
        internal const val KEY_EVENT_ACTIONS = "eventActions"

        /**
         * Copies lists and maps into new containers but shares the part, palette and event objects
         * themselves, so changing a SpinePalette through the copy also changes it in the source.
         */
        fun shallowCopy(other: SpineCharacter) = SpineCharacter(
                characterId = other.characterId,
                version = other.version,
                lastSupportEditorVersion = other.lastSupportEditorVersion,
                device = other.device,
                name = other.name,
                gender = other.gender,
                scale = other.scale,
                isMirror = other.isMirror,
                parts = other._parts.toMutableList(),
                skin = other.skin,
                action = other.action,
                phizAction = other.phizAction,
                actionShowName = other.actionShowName,
                partsPackageIdMap = other.partsPackageIdMap.toMutableMap(),
                eventActions = other.eventActions?.toMutableList(),
                isPose = other.isPose,
                poseWhere = other.poseWhere
        ).also {
            // Palettes are copied into the map after construction instead of being passed as the
            // palettes argument. This skips the updateAllPalettes filtering and keeps every source
            // palette. The order counter is copied too, so later bumps continue from the source's
            // maximum.
            it._palettes.putAll(other._palettes)
            it.currentMaxPaletteOrder = other.currentMaxPaletteOrder
        }

        /**
         * Goes through the secondary constructor with only the base part, so resource and action
         * parts and palettes start empty, and partsPackageIdMap takes its empty default.
         */
        fun copyBasic(other: SpineCharacter) = SpineCharacter(
                characterId = other.characterId,
                version = other.version,
                lastSupportEditorVersion = other.lastSupportEditorVersion,
                device = other.device,
                name = other.name,
                gender = other.gender,
                scale = other.scale,
                isMirror = other.isMirror,
                base = other.basePart,
                skin = other.skin,
                action = other.action,
                phizAction = other.phizAction,
                actionShowName = other.actionShowName,
                eventActions = other.eventActions?.toMutableList(),
                isPose = other.isPose,
                poseWhere = other.poseWhere
        )
    }

    /**
     * Monitor for every synchronized block here. JVM monitors are reentrant, so nested calls such
     * as setPaletteOfPart into setPaletteColor into setPalette do not block themselves.
     */
    private val atomLock = Lock()

    /**
     * Owned list of all parts in insertion order. basePart, resParts and actionParts are derived
     * views that each mutator must update alongside it.
     */
    private val _parts: MutableList<SpineCharacterPart> = parts

    /**
     * Returns the live backing list typed read-only; it is not a snapshot and is read without
     * taking atomLock.
     */
    val parts: List<SpineCharacterPart> get() = _parts

    /**
     * Transient, so it is rebuilt by init and readObject rather than restored; it holds the first
     * TYPE_BASE part found in parts.
     */
    @Transient
    var basePart: SpineCharacterPart
        private set

    /**
     * Transient cache of the TYPE_RES_PART entries of _parts, holding at most one per category
     * when filled through addPart.
     */
    @Transient
    var resParts: MutableList<SpineCharacterPart> = ArrayList()
        private set

    /**
     * Transient cache of the TYPE_ANIMATION entries of _parts.
     */
    @Transient
    var actionParts: MutableList<SpineCharacterPart> = ArrayList()
        private set

    /**
     * Palettes keyed by palette name; the LinkedHashMap's insertion order is the order allPalettes
     * returns.
     */
    private val _palettes: MutableMap<String, SpinePalette> = LinkedHashMap()

    /**
     * Hands out the live map without taking atomLock, unlike allPalettes, which copies under the
     * lock.
     */
    val paletteMaps get() = _palettes

    /**
     * Highest order handed out or seen. updatePaletteOrder increments it, and updateAllPalettes
     * resets and recomputes it.
     */
    private var currentMaxPaletteOrder = 0

    /**
     * Moves the palette to the top of the ordering unless it is already there. Example: with the
     * max at 3, a palette of order 1 becomes order 4, the max becomes 4, and the method returns
     * true. A palette already at 3 returns false. Any order other than the max, even a higher one,
     * becomes max plus one. This method takes no lock itself; callers here run it inside atomLock.
     */
    fun updatePaletteOrder(palette: SpinePalette): Boolean {
        return if (palette.order != currentMaxPaletteOrder) {
            currentMaxPaletteOrder += 1
            palette.order = currentMaxPaletteOrder
            true
        } else {
            false
        }
    }

    /**
     * Runs after the property initializers above, so _parts, _palettes and the typed lists already
     * exist when palettes are filtered against parts.
     */
    init {
        if (palettes != null) {
            // Passes a new list, so the caller's map is not read while _palettes is rebuilt.
            updateAllPalettes(ArrayList(palettes.values))
        }
        // Only the first base part is taken; any further TYPE_BASE entries stay in _parts.
        basePart = parts.find { it.type == SpineCharacterPart.TYPE_BASE }
                ?: throw IllegalArgumentException("You should init SpineCharacter with a base part")
        resParts.addAll(parts.filter { it.type == SpineCharacterPart.TYPE_RES_PART })
        actionParts.addAll(parts.filter { it.type == SpineCharacterPart.TYPE_ANIMATION })
    }

    /**
     * Convenience constructor for a character with just a base part, which is wrapped in a new
     * single-element list.
     */
    constructor(
            characterId: String? = null,
            version: Int = 6,
            lastSupportEditorVersion: Int = 5,
            device: String = "android",
            name: String? = null,
            gender: String = "female",
            scale: Float = 1F,
            isMirror: Int = 0,
            base: SpineCharacterPart,
            skin: String? = "default",
            action: String? = null,
            phizAction: String? = null,
            actionShowName: String? = null,
            eventActions: MutableList<SpineCharacterEvent>? = null,
            isPose: Int = 0,
            poseWhere: Float = 0f
    ) : this(
            parts = mutableListOf(base),
            characterId = characterId,
            version = version,
            lastSupportEditorVersion = lastSupportEditorVersion,
            device = device,
            name = name,
            gender = gender,
            scale = scale,
            isMirror = isMirror,
            skin = skin,
            action = action,
            phizAction = phizAction,
            actionShowName = actionShowName,
            eventActions = eventActions,
            isPose = isPose,
            poseWhere = poseWhere
    )

    /**
     * Java serialization hook. defaultReadObject restores the non-transient fields, including
     * _parts, _palettes and the order counter. The transient typed views are then rebuilt with the
     * same rules as init, and a stream without a base part fails with IllegalArgumentException.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        `in`.defaultReadObject()
        basePart = parts.find { it.type == SpineCharacterPart.TYPE_BASE }
                ?: throw IllegalArgumentException("You should init SpineCharacter with a base part")
        resParts = parts.asSequence().filter { it.type == SpineCharacterPart.TYPE_RES_PART }.toMutableList()
        actionParts = parts.asSequence().filter { it.type == SpineCharacterPart.TYPE_ANIMATION }.toMutableList()
    }


    /**
     * Looks up by the name SpinePartPaletteTarget derives for the part, which is the same name
     * setPaletteOfPart stores under.
     */
    fun getPaletteOfPart(part: SpineCharacterPart) = getPalette(SpinePartPaletteTarget.paletteNameOf(part))

    /**
     * Returns a snapshot list taken under the lock, so callers can iterate it while palettes
     * change.
     */
    val allPalettes : List<SpinePalette> get() {
        return synchronized(atomLock){
            _palettes.map { it.value }
        }
    }

    /**
     * Snapshot of only the palettes whose target is a SpinePartPaletteTarget.
     */
    val allPalettesOfPart : List<SpinePalette> get() {
        return synchronized(atomLock){
            _palettes.filter { it.value.target is SpinePartPaletteTarget }.map { it.value }
        }
    }

    fun getPalette(paletteName : String) : SpinePalette? {
        return synchronized(atomLock){
            _palettes[paletteName]
        }
    }

    /**
     * Bumps the palette's order before storing it. The callback fires when the name was new, when
     * the stored palette differed by equals, or when the order moved. Storing an equal palette
     * that already has the top order is silent.
     */
    fun setPalette(palette: SpinePalette, callback: (() -> Unit)? = null) = synchronized(atomLock) {
        val sortChanged = updatePaletteOrder(palette)
        val oldPalette = _palettes.put(palette.name, palette)
        if ((oldPalette == null || oldPalette != palette) || sortChanged) {
            callback?.invoke()
        }
    }

    /**
     * The callback fires only when an entry was actually removed; an unknown name is a silent
     * no-op.
     */
    fun removePalette(paletteName: String, callback: (() -> Unit)? = null) = synchronized(atomLock) {
        if (_palettes.remove(paletteName) != null) {
            callback?.invoke()
        }
    }

    fun removePalette(palette: SpinePalette, callback: (() -> Unit)? = null) {
        removePalette(palette.name, callback)
    }

    /**
     * replace all palettes, part palettes are kept only if the character has the part
     */
    fun updateAllPalettes(palettes: List<SpinePalette>, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            // Skips the rebuild, the order reset and the callback when the incoming list has the
            // same size and each palette equals the one stored under its name.
            if (_palettes.size == palettes.size && palettes.all { _palettes[it.name] == it }) {
                return
            }
            _palettes.clear()
            currentMaxPaletteOrder = 0
            palettes.forEach { palette ->
                val target = palette.target
                if (target is SpinePartPaletteTarget) {
                    // A part palette survives only if some non-animation part has the target's
                    // pid, or has a packageId that is non-blank, not "0" and equal to the
                    // target's. Palettes with other targets are kept unconditionally.
                    val targetPart = _parts.find {
                        it.type != SpineCharacterPart.TYPE_ANIMATION && (it.id == target.pid
                                || (!it.packageId.isNullOrBlank() && it.packageId != "0" && it.packageId == target.packageId))
                    }
                    if (targetPart != null) {
                        _palettes[palette.name] = palette
                    }
                } else {
                    _palettes[palette.name] = palette
                }
                // The max is raised from every incoming palette, including part palettes dropped
                // above. Example: order 2 on a dropped palette and order 5 on a kept one leave the
                // counter at 5.
                if (palette.order > currentMaxPaletteOrder) {
                    currentMaxPaletteOrder = palette.order
                }
            }
            // Fires whenever the rebuild ran, even if every palette was filtered out.
            callback?.invoke()
        }
    }

    /**
     * A null value removes the palette. Otherwise an existing palette is recolored in place and
     * moved to the top order, and a missing one is created through newPaletteMapper and stored
     * with setPalette. Without a mapper, a missing palette is only logged.
     */
    fun setPaletteColor(
            paletteName: String,
            newValue: PaletteValue?,
            newPaletteMapper: ((PaletteValue) -> SpinePalette)? = null,
            callback: (() -> Unit)? = null
    ) = synchronized(atomLock) {
        if (newValue != null) {
            val targetPalette = _palettes[paletteName]
            if (targetPalette != null) {
                // The order is bumped even when the color is unchanged. Touching a palette with
                // its current color therefore still fires the callback unless it already had the
                // top order.
                val sortChanged = updatePaletteOrder(targetPalette)
                val colorChanged = targetPalette.color != newValue
                if (colorChanged) { // 相同颜色无需更新
                    targetPalette.color = newValue
                }
                if (sortChanged || colorChanged) {
                    callback?.invoke()
                }

            } else if(newPaletteMapper != null){
                setPalette(newPaletteMapper(newValue), callback)

            }else{
                LogUtils.d("not found palette of $paletteName")
            }

        } else {
            removePalette(paletteName, callback)
        }

    }

    /**
     * Animation parts never get palettes. Removal with a null value works for any other part, but
     * setting a color requires the part to be this character's base or one of its resource parts.
     * A newly created palette targets the part's id and packageId under the derived palette name.
     */
    fun setPaletteOfPart(part: SpineCharacterPart, newValue: PaletteValue?, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            if (part.type == SpineCharacterPart.TYPE_ANIMATION) {
                LogUtils.d("action part cannot set palette")
                return
            }
            val paletteName = SpinePartPaletteTarget.paletteNameOf(part)
            if (newValue == null) {
                removePalette(paletteName, callback)

            } else if (basePart == part || resParts.contains(part)) {
                setPaletteColor(paletteName, newValue, { color -> SpinePalette(paletteName, target = SpinePartPaletteTarget(part.id, part.packageId), color = color) }, callback)

            } else {
                LogUtils.d("no found the part in this character to set palette")
            }
        }
    }

    /**
     * find provided category part
     */
    fun findResPartByCategory(category: SpinePartCategory) = synchronized(atomLock) {
        resParts.filter { it.category == category }
    }

    /**
     * Returns the first resource part with that packageId, or null.
     */
    fun findResPartByPackageId(packageId: String) = synchronized(atomLock) {
        resParts.find { it.packageId == packageId }
    }

    /**
     * find provide id part
     */
    fun findResPartById(id: String) = synchronized(atomLock) {
        resParts.find { it.id == id }
    }

    /**
     *  set base part
     */
    fun setBasePart(base: SpineCharacterPart, callback: (() -> Unit)? = null) {
        // The type check runs before taking the lock; a part of the wrong type is logged and
        // ignored with no callback.
        if (base.type != SpineCharacterPart.TYPE_BASE) {
            LogUtils.e("set spine base part, but the new base part type is ${base.type}")
            return
        }
        synchronized(atomLock) {

            // Compared with equals, so an equal base part is treated as unchanged and no callback
            // fires.
            if (basePart != base) {
                basePart = base
                // Removes every TYPE_BASE entry and deletes each removed part's palette without a
                // callback. basePart already holds the new part at this point, but
                // setPaletteOfPart's null path does not check membership, so the old palette is
                // still removed.
                _parts.removeAll {
                    return@removeAll (it.type == SpineCharacterPart.TYPE_BASE).apply {
                        if (this) {
                            setPaletteOfPart(it, null)
                        }
                    }
                }
                // The new base goes to the end of _parts.
                _parts.add(base)

                callback?.invoke()
            }
        }
    }

    /**
     * find rejected res part
     */
    fun findRejectedResPartByCategory(category: SpinePartCategory) = synchronized(atomLock) {
        // Matches resource parts in the same category slot, or in any slot this category rejects.
        resParts.filter { it.category.part == category.part || category.reject?.contains(it.category.part) == true }
    }

    /**
     * add a part, replacing the part of the same category
     */
    fun addPart(part: SpineCharacterPart, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            // Parts of any other type are ignored, and no callback fires.
            when (part.type) {
                SpineCharacterPart.TYPE_BASE -> {
                    setBasePart(part, callback)
                }

                ///////////////////////////////////////////////////////////////////////////
                // res parts
                ///////////////////////////////////////////////////////////////////////////

                SpineCharacterPart.TYPE_RES_PART -> {
                    // Skips parts already present by equals, so re-adding the same part fires no
                    // callback.
                    if (!resParts.contains(part)) {
                        // Only the first resource part in the same category is replaced. Its
                        // palette is deleted without a callback of its own.
                        val hadResPart = resParts.find { it.category == part.category }

                        if (hadResPart != null) {
                            this._parts.remove(hadResPart)
                            resParts.remove(hadResPart)
                            setPaletteOfPart(hadResPart, null)
                        }

                        resParts.add(part)
                        this._parts.add(part)

                        callback?.invoke()
                    }
                }

                ///////////////////////////////////////////////////////////////////////////
                // action parts
                ///////////////////////////////////////////////////////////////////////////

                SpineCharacterPart.TYPE_ANIMATION -> {
                    if(!actionParts.contains(part)){
                        val hadActionPart = actionParts.find { it.category == part.category }

                        // Action parts carry no palette, so nothing is cleared on replacement.
                        if (hadActionPart != null) {
                            this._parts.remove(hadActionPart)
                            actionParts.remove(hadActionPart)
                        }
                        actionParts.add(part)
                        this._parts.add(part)

                        callback?.invoke()
                    }
                }
            }
        }
    }

    /**
     * remove res parts matched by fields of the category part
     */
    fun removeResPartByCategory(category: SpinePartCategory, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {

            // Uses the same predicate as findRejectedResPartByCategory, so the removed parts are
            // exactly those it would return.
            val removed = resParts.removeAll { it.category.part == category.part || category.reject?.contains(it.category.part) == true }
            if (removed) {
                // Matching resource entries in _parts are removed along with their palettes, and a
                // single callback comes afterwards.
                this._parts.removeAll {
                    return@removeAll (it.type == SpineCharacterPart.TYPE_RES_PART && (it.category.part == category.part || category.reject?.contains(it.category.part) == true)).apply {
                        if (this) {
                            setPaletteOfPart(it, null)
                        }
                    }
                }
                callback?.invoke()
            }
        }
    }

    /**
     * set res parts
     */
    fun setResParts(parts: List<SpineCharacterPart>, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            val newResParts = parts.filter { it.type == SpineCharacterPart.TYPE_RES_PART }

            // A change is detected by size plus membership. A list with the same parts in a new
            // order counts as unchanged and keeps the old order.
            if (resParts.size != newResParts.size || !newResParts.containsAll(resParts)) {
                resParts.clear()
                resParts.addAll(newResParts)

                // Deletes the palettes of all previous resource parts, including parts that also
                // appear in the new list.
                this._parts.removeAll {
                    (it.type == SpineCharacterPart.TYPE_RES_PART).apply {
                        if(this){
                            setPaletteOfPart(it, null)
                        }
                    }
                }
                // Resource parts are appended after whatever base and action parts remain.
                this._parts.addAll(resParts)

                callback?.invoke()
            }
        }
    }

    /**
     * remove action parts matched by category
     */
    fun removeActionPartByCategory(category: SpinePartCategory, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            val removed = actionParts.removeAll { it.category.part == category.part || category.reject?.contains(it.category.part) == true }
            if (removed) {
                _parts.removeAll { it.type == SpineCharacterPart.TYPE_ANIMATION && (it.category.part == category.part || category.reject?.contains(it.category.part) == true) }
                callback?.invoke()
            }
        }
    }

    /**
     * The filter is applied to actionParts first. The same filter then prunes animation entries
     * from _parts, but only if something matched in actionParts.
     */
    fun removeActionPartByFilter(filter: (SpineCharacterPart) -> Boolean, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            val removed = actionParts.removeAll { filter(it) }
            if (removed) {
                _parts.removeAll { it.type == SpineCharacterPart.TYPE_ANIMATION && filter(it) }
                callback?.invoke()
            }
        }
    }

    /**
     * add action parts that are not added yet
     */
    fun addActionParts(parts: List<SpineCharacterPart>, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            // Only animation parts not yet present are added. A call that brings nothing new fires
            // no callback.
            val actions = parts.filter {
                return@filter it.type == SpineCharacterPart.TYPE_ANIMATION && !actionParts.contains(it)
            }
            if (actions.isNotEmpty()) {
                actionParts.addAll(actions)
                this._parts.addAll(actions)
                callback?.invoke()
            }
        }
    }

    /**
     * set action parts
     */
    fun setActionParts(parts: List<SpineCharacterPart>, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            val newActionParts = parts.filter { it.type == SpineCharacterPart.TYPE_ANIMATION }

            if (actionParts.size != newActionParts.size || !newActionParts.containsAll(actionParts)) {
                actionParts.clear()
                actionParts.addAll(newActionParts)

                this._parts.removeAll { it.type == SpineCharacterPart.TYPE_ANIMATION }
                this._parts.addAll(newActionParts)

                callback?.invoke()
            }
        }
    }

    /**
     * replace all parts, a base part is required
     */
    fun updateAllPart(parts: List<SpineCharacterPart>, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            // Without a base part, the call is logged and ignored.
            val base = parts.find { it.type == SpineCharacterPart.TYPE_BASE }
            if (base == null) {
                LogUtils.e("Not found base part, you should add a base part")
                return
            }
            // A change is detected by size and membership against _parts. Parts that are neither
            // base, resource nor animation type are not added by the three setters below.
            if (_parts.size != parts.size || !_parts.containsAll(parts)) {
                // The three setters run without their own callbacks, so listeners get a single
                // callback for the whole replacement.
                setBasePart(base)
                setResParts(parts)
                setActionParts(parts)
                callback?.invoke()
            }
        }
    }

    fun removePartByCategory(category: SpinePartCategory, callback: (() -> Unit)? = null) {
        synchronized(atomLock) {
            // Matches parts of every type by category slot or rejection. Only resource parts have
            // their palettes deleted.
            val removed = _parts.removeAll {
                return@removeAll (it.category.part == category.part || category.reject?.contains(it.category.part) == true).apply {
                    if(this && it.type == SpineCharacterPart.TYPE_RES_PART){
                        setPaletteOfPart(it, null)
                    }
                }
            }
            if (removed) {
                // The typed lists are pruned with the same predicate, and only when _parts
                // changed.
                this@SpineCharacter.resParts.removeAll { it.category.part == category.part || category.reject?.contains(it.category.part) == true }
                this@SpineCharacter.actionParts.removeAll {
                    (it.category.part == category.part || category.reject?.contains(it.category.part) == true)
                }
                callback?.invoke()
            }
        }
    }


    /**
     * Builds a new map from partsPackageIdMap without storing it back. First, each resource part's
     * rejected slots other than its own are dropped. Then each part's own slot is replaced by its
     * package info when its packageId passes isNotBlankAndNotZero, or left empty otherwise.
     * Example: {1: X, 2: Y}, with one resource part in slot 1 that rejects 2 and has packageId
     * "p", yields {1: info for "p"}.
     */
    fun mixNewBackupPartPackageIdMap() = safeModify {
        val map = partsPackageIdMap.toMutableMap()

        resParts.forEach {
            it.category.reject?.forEach { reject ->
                if (reject != it.category.part) {
                    map.remove(reject)
                }
            }
        }

        // Runs as a second pass, so a rejection from one part cannot erase an entry just written
        // for another part.
        resParts.forEach {
            map.remove(it.category.part)
            if (it.packageId.isNotBlankAndNotZero()) {
                map[it.category.part] = BackupMappingPartPackageInfo(it.packageId, it.customClothingId, it.relativeAction)
            }
        }
        map
    }


    /**
     * Package info remembered per category slot. It is built from a resource part's packageId,
     * customClothingId and relativeAction.
     */
    data class BackupMappingPartPackageInfo(
            @SerializedName("package") val packageId: String? = null,
            @SerializedName("cid") val customClothingId: String? = null,
            @SerializedName("action") val relativeActionName: String? = null
    ) : Serializable

    /**
     * Runs the block under atomLock and returns its result, so callers can combine reads and
     * changes atomically with the other methods.
     */
    fun <T> safeModify(block: () -> T): T = synchronized(atomLock, block)
}
