/*
 * Maps a body template from JSON with Gson and turns it into a SpineCharacter. createCharacter
 * first asks createPart for the base part, then picks an action name. It uses the requested name
 * only if base actions contain it, and otherwise takes the first base action. Every base action
 * with that name is tagged with the base part's category and packageId. Resource-block actions
 * matching the chosen action or the face action are added next. All of these become action parts,
 * and the blocks themselves become res parts.
 */
package cn.sydelia.android.character.editor.spine.data

import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePartCategory

import com.google.gson.annotations.SerializedName

data class SpineCharacterBodyTemplate(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("package_id")
    val packageId: String? = null,
    @SerializedName("template_id")
    val id: String? = null,
    @SerializedName("template_name")
    private val name: String? = null,
    @SerializedName("zip_url")
    private val dataUrl: String? = null,
    @SerializedName("zoom_rate")
    private val scale: Float = 1f,
    @SerializedName("base")
    val base: SpineCharacterBodyTemplateBase? = null,

    @SerializedName("body_version")
    val bodyVersion: Int = 1,
    @SerializedName("runtime_version")
    val minSupportRuntimeVersion: Int = 0,
    @SerializedName("sex")
    val sex: Int = 0,
    @SerializedName("direction")
    val direction: Int,
    @SerializedName("mirror_status")
    private val mirrorStatus: Int = 0
) {
    val templateId: String? get() = id

    // Builds a character from this template, resolving the base action and the face action.
    fun createCharacter(
        actionName: String? = null,
        phizAction: String? = null
    ): SpineCharacter {
        // The part carries a category of all -1 values, and that category is copied onto every
        // base action below.
        val part = createPart()
        return SpineCharacter(
            null,
            base = part
        ).apply {
            // The character scale comes from zoom_rate, which defaults to 1f when the JSON omits
            // it.
            scale = this@SpineCharacterBodyTemplate.scale
            var action: String = ""
            var actionShowName = ""

            val result = mutableListOf<SpineCharacterActionResInfo>()
            val actions = base?.actions
            // A requested name that no base action carries is ignored, so the next step falls back
            // to the first base action.
            if (!actionName.isNullOrEmpty() && actions != null) {
                actions.firstOrNull {
                    it.name == actionName
                }?.let { target ->
                    action = actionName
                    actionShowName = target.groupShowName ?: ""
                }
            }
            if (action.isEmpty() && actions != null) {
                actions.firstOrNull()?.let { target ->
                    action = target.name ?: ""
                    actionShowName = target.groupShowName ?: ""
                }
            }

            if (action.isNotEmpty() && actions != null) {
                actions.asSequence().filter {
                    it.name == action
                }.onEach {
                    // These are the same objects held in base.actions, not copies, so every call
                    // rewrites their category and packageId in place.
                    it.category = part.category
                    it.packageId = part.packageId
                }.forEach { result.add(it) }
            }
            // When nothing was collected above, this falls back to the first base action and
            // appends every base action.
            if (result.isEmpty()) base?.let { info ->
                info.actions.let { actions ->
                    action = actions.firstOrNull()?.name ?: ""
                    // If base actions are empty, action stays empty and no base action is added.
                    actionShowName = actions.firstOrNull()?.groupShowName ?: ""
                    actions.onEach {
                        it.category = part.category
                        it.packageId = part.packageId
                    }
                    result.addAll(actions)
                }
            }
            // For example, with action "idle" and phizAction "smile", every block action named
            // either one is added. Each is tagged with its own block's category and packageId, not
            // the base part's.
            if (action.isNotEmpty() || !phizAction.isNullOrEmpty()) {
                base?.let { info ->
                    info.resParts.asSequence().flatMap { resPart ->
                        resPart.actions.asSequence().map {
                            it.category = resPart.spinePartCategory
                            it.packageId = resPart.packageId
                            it
                        }
                    }.filter {
                        (action.isNotEmpty() && it.name == action) ||
                                (!phizAction.isNullOrEmpty() && it.name == phizAction)
                    }.forEach {
                        result.add(it)
                    }
                }
            }
            // Base actions come before block actions in this list because they were added to
            // result first.
            setActionParts(result.map {
                it.toSpineCharacterPart()
            })
            base?.resParts?.let { parts ->
                setResParts(parts.map {
                    it.toSpineCharacterPart()
                })
            }
            this.action = action

            // Only a null phizAction falls back to the chosen action; an empty string is stored as
            // given.
            if (phizAction == null) {
                this.phizAction = action
            } else {
                this.phizAction = phizAction
            }
            this.actionShowName = actionShowName
        }
    }

    /**
     * A null template id becomes an empty string, and url, version and minimum runtime version
     * come from the template fields.
     */
    fun createPart(): SpineCharacterPart {
        return SpineCharacterPart(
            id = this.id ?: "",
            packageId = this.packageId,
            0,
            category = SpinePartCategory(
                type = -1,
                part = -1,
                template = -1
            ),
            url = this.dataUrl,
            version = this.bodyVersion,
            minSupportRuntimeVersion = this.minSupportRuntimeVersion
        )
    }
}
