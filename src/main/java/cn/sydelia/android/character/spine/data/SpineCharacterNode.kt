/*
 * Wraps a SpineCharacter so the character metadata layer can read and edit its parts, palettes,
 * actions and pose. Structural edits go to the wrapped character with a callback that calls
 * requestChildrenLayout. Scalar setters such as action, skin and pose call invalidate, and only
 * when the value actually changes. PartPaletteColors keeps its own record of each part's palette
 * color and of the skin color, kept in step by every palette setter. Event actions save the
 * current action data into backupActionData before swapping parts, and restoreAction applies that
 * backup and clears it.
 */
package cn.sydelia.android.character.spine.data

import app.character2.CharacterMetaData
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.lib.core.common.LogUtils

/**
 * The metadata type key passed to the superclass is fixed, so every instance reports the same key.
 */
class SpineCharacterNode(character: SpineCharacter) :
    CharacterMetaData("spine_character") {

    companion object {
        // for skin palette
        const val SKIN_PALETTE_NAME = "skin"
    }

    /**
     * Starts at 0 and is copied from lastChildrenLayoutChangedTime in notifyRenderReady;
     * isRenderReady compares the two.
     */
    private var lastRenderLoadedTime: Long = 0
    /**
     * Backing store for the character property, so the wrapped instance can be replaced after
     * construction.
     */
    private var _character: SpineCharacter = character

    val paletteColorManager = PartPaletteColors()

    init {
        // Only palettes whose target is a SpinePartPaletteTarget are copied into the manager;
        // palettes with other targets are skipped.
        character.allPalettesOfPart.forEach {
            val target = it.target as? SpinePartPaletteTarget ?: return@forEach
            val part = character.findResPartById(target.pid)
            // When no part matches the palette's pid, the clothing id is recorded as "0".
            val customClothingId = part?.customClothingId ?: "0"
            paletteColorManager.addPartPaletteColor(
                target.pid, target.packageId, customClothingId, it.color
            )
        }
        val skinPalette = character.getPalette(SKIN_PALETTE_NAME)
        paletteColorManager.paletteColorOfSkin = skinPalette?.color
        layer = 100
    }

    var skinAttachments: HashSet<String>? = null
        set(value) {
            // Assigning an equal set does nothing, so no palette work or layout request happens.
            if (value != field) {
                field = value
                val paletteColor = paletteColorManager.paletteColorOfSkin
                // A skin palette is installed only for a non-empty set while a skin color is
                // known; a null or empty set, or no skin color, removes the skin palette instead.
                if (value != null && value.isNotEmpty() && paletteColor != null) {
                    _character.setPalette(
                        SpinePalette(
                            SKIN_PALETTE_NAME,
                            target = SpineAttachmentsPaletteTarget(value), color = paletteColor
                        )
                    )
                    requestChildrenLayout()
                } else {
                    _character.removePalette(SKIN_PALETTE_NAME) {
                        requestChildrenLayout()
                    }
                }
            }
        }

    fun setPartPaletteColor(
        partId: String,
        packageId: String?,
        paletteColor: PaletteValue?,
        notifyChange: Boolean = true
    ) {
        // A package id that is non-empty and not "0" looks up the part by package; for example,
        // packageId "0" or null falls back to finding by partId.
        val part =
            if (!packageId.isNullOrEmpty() && packageId != "0") character.findResPartByPackageId(
                packageId
            ) else character.findResPartById(partId)
        // If no part is found, neither the manager nor the character is changed.
        part?.also {
            paletteColorManager.addPartPaletteColor(
                partId,
                packageId,
                part.customClothingId,
                paletteColor
            )

            character.setPaletteOfPart(it, paletteColor) {
                if (notifyChange) {
                    requestChildrenLayout()
                }
            }
        }
    }

    fun setSkinPaletteColor(paletteColor: PaletteValue?, notifyChange: Boolean = true) {
        // The color is recorded even when there are no skin attachments, so a later
        // skinAttachments assignment can use it.
        paletteColorManager.paletteColorOfSkin = paletteColor
        skinAttachments?.takeIf { it.isNotEmpty() }?.also {
            // Passes a factory that builds a skin palette over the current attachments for a given
            // color, plus a completion callback.
            _character.setPaletteColor(
                SKIN_PALETTE_NAME, paletteColor,
                { color: PaletteValue ->
                    SpinePalette(
                        SKIN_PALETTE_NAME,
                        target = SpineAttachmentsPaletteTarget(it), color = color
                    )
                },
                {
                    if (notifyChange) {
                        requestChildrenLayout()
                    }
                }
            )
        }
    }

    fun setPartPaletteColorByCategory(
        category: SpinePartCategory,
        paletteColor: PaletteValue?
    ) {
        val parts = character.findResPartByCategory(category)
        if (parts.isNotEmpty()) {
            // Captured by each part's callback so that layout is requested at most once after the
            // loop, not once per part.
            var paletteHasChanged = false
            parts.forEach { part ->
                character.setPaletteOfPart(part, paletteColor) {
                    // The manager records a part's color only when setPaletteOfPart invokes this
                    // callback.
                    paletteColorManager.addPartPaletteColor(
                        part.id, part.packageId, part.customClothingId, paletteColor
                    )
                    paletteHasChanged = true
                }
            }
            if (paletteHasChanged) {
                this.requestChildrenLayout()
            }
        }
    }

    fun removeActionPartByCategory(category: SpinePartCategory) {
        _character.removeActionPartByCategory(category) {
            requestChildrenLayout()
        }
    }

    fun removeResPartByCategory(category: SpinePartCategory) {
        _character.removeResPartByCategory(category) {
            requestChildrenLayout()
        }
    }

    fun removePartByCategory(category: SpinePartCategory) {
        _character.removePartByCategory(category) {
            requestChildrenLayout()
        }
    }

    fun removeActionPartByFilter(filter: (SpineCharacterPart) -> Boolean) {
        _character.removeActionPartByFilter(filter) {
            requestChildrenLayout()
        }
    }

    fun <T> safeModify(block: () -> T): T {
        return _character.safeModify(block)
    }

    fun addPart(part: SpineCharacterPart) {
        _character.addPart(part) {
            requestChildrenLayout()
        }
    }

    fun addActionParts(parts: List<SpineCharacterPart>) {
        _character.addActionParts(parts) {
            requestChildrenLayout()
        }
    }

    /**
     * Switches to the action of the given event, backing up the current action data
     * so that [restoreAction] can bring it back.
     */
    fun changeToEventAction(
        event: String?,
        notifyUI: Boolean = true,
        autoRecover: Boolean = false
    ): SpineCharacterEvent? {
        // Returns null, and changes nothing, for a null event, an unknown or invalid event, or a
        // template id that differs from the base part.
        event ?: return null
        val eventAction = character.eventActions?.find { event == it.event }
        LogUtils.d("changeToEventAction:$event, $eventAction")
        if (eventAction == null || !eventAction.isValid()) {
            return null
        }
        if (eventAction.templateId != character.basePart.id) {
            LogUtils.e("template id not match!${eventAction.templateId}!=${character.basePart.id}")
            return null
        }
        safeModify {
            // The backup is made only once, so chained event switches keep the first state and
            // restoreAction returns to the state before any event.
            val backup = backupActionData ?: SpineBackupActionData.fromCharacter(character).also {
                backupActionData = it
            }
            // associate keeps the last entry per id, so an action part overrides a resource part
            // with the same id.
            val oldParts =
                (backup.resParts.asSequence() + backup.actionParts.asSequence()).associate { it.id to it }
            // The new list holds the extra parts followed by backed-up parts in partIds order; ids
            // not in the backup are skipped. For example, partIds [a, x] with only a backed up
            // yields extras plus a.
            val newActionParts = eventAction.extraParts?.toMutableList() ?: arrayListOf()
            eventAction.partIds?.forEach {
                oldParts[it]?.also(newActionParts::add)
            }
            // The action and expression keep their current names when the event has none.
            character.action = eventAction.actionInfo?.name ?: character.action
            character.phizAction = eventAction.phizActionInfo?.name ?: character.phizAction
            character.setActionParts(newActionParts)
            // The same list becomes both the action parts and the resource parts.
            character.setResParts(newActionParts)
            // Palettes are reapplied from the backup so part colors carry over to the swapped
            // parts.
            character.updateAllPalettes(backup.palettes)
            if (notifyUI) {
                requestChildrenLayout()
            }
            autoRecoverAction = autoRecover
            currentEventAction = eventAction
        }
        return eventAction
    }

    var autoRecoverAction:Boolean = false

    var backupActionData: SpineBackupActionData? = null

    /**
     * Marked transient at the JVM level, so serializers that honor that flag skip it.
     */
    @Transient
    var thumbUrl: String? = null

    @Transient
    var onRenderReady: ((changed: Boolean) -> Unit)? = null

    var currentEventAction: SpineCharacterEvent? = null

    fun restoreAction(notifyUI: Boolean = true) {
        // Without a backup, nothing is applied and no layout is requested; the field is cleared in
        // either case.
        backupActionData?.also {
            it.applyTo(_character)
            if (notifyUI) {
                requestChildrenLayout()
            }
        }
        backupActionData = null
    }

    /**
     * Reads as an empty string when the wrapped character has no id.
     */
    override var characterId: String
        get() = character.characterId.orEmpty()
        set(value) {
            character.characterId = value
        }

    override var name: String
        get() = character.name.orEmpty()
        set(value) {
            character.name = value
        }

    var character: SpineCharacter
        get() = _character
        set(value) {
            _character = value
        }

    /**
     * "female" maps to 0, "male" to 1, and any other value to -1.
     */
    override val intGender: Int
        get() = when (character.gender) {
            "female" -> 0
            "male" -> 1
            else -> -1
        }

    val allParts: List<SpineCharacterPart>
        get() = _character.parts

    val allPalettes: List<SpinePalette>
        get() = character.allPalettes

    var basePart: SpineCharacterPart
        get() = _character.basePart
        set(value) {
            // Base part, resource part and action part setters request layout through the
            // character's callback, not through invalidate.
            _character.setBasePart(value) {
                requestChildrenLayout()
            }
        }

    var resParts: List<SpineCharacterPart>
        get() = _character.resParts
        set(value) {
            _character.setResParts(value) {
                requestChildrenLayout()
            }
        }

    var actionParts: List<SpineCharacterPart>
        get() = _character.actionParts
        set(value) {
            _character.setActionParts(value) {
                requestChildrenLayout()
            }
        }

    var action: String?
        get() = _character.action
        set(value) {
            // Setting the same action again neither writes nor invalidates.
            if (_character.action != value) {
                _character.action = value
                invalidate()
            }
        }

    var actionShowName: String?
        get() = _character.actionShowName
        set(value) {
            _character.actionShowName = value
        }

    fun updateAllParts(parts: List<SpineCharacterPart>) {
        _character.updateAllPart(parts) {
            requestChildrenLayout()
        }
    }

    var phizAction: String?
        get() = _character.phizAction
        set(value) {
            if (_character.phizAction != value) {
                _character.phizAction = value
                invalidate()
            }
        }

    var skin: String?
        get() = _character.skin
        set(value) {
            if (_character.skin != value) {
                _character.skin = value
                invalidate()
            }
        }

    var gender: String
        get() = _character.gender
        set(value) {
            _character.gender = value
        }

    var poseWhere: Float
        get() = character.poseWhere
        set(value) {
            if (value != character.poseWhere) {
                character.poseWhere = value
                invalidate()
            }
        }

    /**
     * 1:pose true; not 1 :pose false
     */
    var isPose: Boolean
        get() = character.isPose == 1
        set(value) {
            // Only a stored 1 reads as true; for example, a stored 2 reads false, and setting
            // false writes 0 and invalidates.
            if (value && character.isPose != 1) {
                character.isPose = 1
                invalidate()
            } else if (!value && character.isPose != 0) {
                character.isPose = 0
                invalidate()
            }
        }

    fun isRenderReady(): Boolean {
        // True only when no layout change has come in since the last notifyRenderReady.
        return lastRenderLoadedTime == lastChildrenLayoutChangedTime
    }

    fun notifyRenderReady(notifyChange: Boolean) {
        // Holds this node's lock while recording the time and running the callback, so concurrent
        // calls do not interleave.
        synchronized(this) {
            lastRenderLoadedTime = lastChildrenLayoutChangedTime
            onRenderReady?.invoke(notifyChange)
        }
    }
}
