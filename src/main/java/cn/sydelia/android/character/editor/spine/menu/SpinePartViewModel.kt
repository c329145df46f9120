/*
 * Keeps the latest part list and the latest suit choice in two BehaviorSubjects, so any new
 * subscriber gets the current value at once. updateParts first stores the selected part ids and
 * then emits the parts as a map keyed by category slot. observePart turns each of those emissions
 * into a SelectPartInfo for one slot, compared against the stored ids. Suit choices travel
 * separately, as a Triple that observeSuit turns into SelectSuitInfo, and reemitLastSuit can push
 * that Triple again.
 */
package cn.sydelia.android.character.editor.spine.menu

import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SpinePartViewModel: SubjectViewModel() {
    data class SelectSuitInfo(
        val suitInfoItem: SpineCharacterSuitInfo? = null,
        val suit: SpineCharacterSuitDetail? = null,
        val isDefault: Boolean
    )

    data class SelectPartInfo(
        val partId: String? = null,
        val packageId: String? = null,
        val isDefault: Boolean = false,
        val customClothingId: String? = null,
    ) {
        fun hasValidPackageId(): Boolean {
            // A package id of "0" counts the same as a missing or empty one.
            return !packageId.isNullOrEmpty() && packageId != "0"
        }

        fun isDefaultOrEmpty(): Boolean {
            return isDefault || (packageId == null && partId == null);
        }

        /**
         * Both custom clothing ids are cleaned first, with null, empty and "0" all becoming null,
         * and they must then be equal. Next, the package id decides only if this info has a valid
         * one; otherwise only partId equality counts. For example, with packageId "0" and partId
         * "a", matches("a", "7", null) is true through partId.
         */
        fun matches(partId: String?, packageId: String?, loc: String?): Boolean {
            val loc = if (loc.isNullOrEmpty() || loc == "0") null else loc
            val customClothingId =
                if (customClothingId.isNullOrEmpty() || customClothingId == "0") null else customClothingId
            if (loc != customClothingId) return false
            return ((hasValidPackageId() && packageId == this.packageId) || partId == this.partId)
        }
    }

    private val partChangeSubject = BehaviorSubject.create<Map<Int, SpineCharacterPart>>()
    private val suitChangeSubject =
        BehaviorSubject.create<Triple<SpineCharacterSuitInfo?, SpineCharacterSuitDetail?, Boolean>>()
    private var selectedPartIds: Map<Int, String>? = null

    internal val partChanges: Observable<Map<Int, SpineCharacterPart>> = partChangeSubject

    fun updateParts(parts: List<SpineCharacterPart>, selectedPartIds: Map<Int, String>?) {
        // This is assigned before onNext so that observePart's map step reads the new ids. If it
        // came after, subscribers would compare against the previous selection.
        this.selectedPartIds = selectedPartIds
        partChangeSubject.onNext(
            parts.asSequence().map { part ->
                val index = part.category.part
                // If two parts share a category slot, toMap keeps the later one.
                index to part
            }.toMap()
        )
    }

    fun updateSuit(
        suitInfoItem: SpineCharacterSuitInfo?,
        suit: SpineCharacterSuitDetail?,
        isDefault: Boolean
    ) {
        suitChangeSubject.onNext(Triple(suitInfoItem, suit, isDefault))
    }

    fun observePart(partId: Int): Observable<SelectPartInfo> {
        return partChangeSubject.map { partMap ->
            val part = partMap[partId]
            if (part == null) {
                SelectPartInfo()
            } else {
                val id = part.id
                // A null selectedPartIds, or a slot with no entry, gives false.
                val isDefault = selectedPartIds?.get(partId) == id
                SelectPartInfo(id, part.packageId, isDefault, part.customClothingId)
            }
        }
    }

    /**
     * 重新发送 suitChangeSubject 当前的值
     */
    fun reemitLastSuit() {
        // This does nothing until updateSuit has run at least once; otherwise subscribers get the
        // identical Triple again.
        suitChangeSubject.value?.also { suitChangeSubject.onNext(it) }
    }

    internal fun observeSuit(): Observable<SelectSuitInfo> {
        return suitChangeSubject.map { SelectSuitInfo(it.first, it.second, it.third) }
    }
}
