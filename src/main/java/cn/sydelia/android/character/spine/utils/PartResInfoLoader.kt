/*
 * Builds an Observable that fetches part resource info for a character from the API repository,
 * then drops entries whose relative action does not match the character's current action. invoke
 * first collects three comma-separated id lists: resParts ids without custom clothing, package ids
 * from backup entries that lack custom clothing, and custom clothing ids from entries that have
 * both ids. It chooses between a parts request and a package-based request, or zips the two, and
 * maps the result through filterRelativeActions against the same backup map.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.spine.data.SpineCharacter.BackupMappingPartPackageInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode

import com.evneren.lib.core.common.LogUtils

import io.reactivex.Observable

class PartResInfoLoader(
    private val spineCharacter: SpineCharacterNode,
    private val body: SpineCharacterPackageBody
) : () -> Observable<List<SpineCharacterPartResInfo>>{
    override fun invoke(): Observable<List<SpineCharacterPartResInfo>> {
        val action = spineCharacter.action
        val phizAction = spineCharacter.phizAction
        val oldMap = spineCharacter.character.mixNewBackupPartPackageIdMap()

        // Example: resParts with ids a, b and c, where only b's customClothingId fails
        // isBlankOrZero, gives partIds "a,c".
        val partIds = spineCharacter.resParts.asSequence()
            .filter(EmptyCustomClothingFilter)
            .joinToString(separator = ",", transform = PartIdSelector)
        val packageIds = oldMap.values.asSequence()
            .filter(PackageWithoutCustomFilter)
            .joinToString(separator = ",", transform = PackageIdOrEmpty)
        val customClothingIds = oldMap.values.asSequence()
            .filter(BothIdsPresentFilter)
            .joinToString(separator = ",",
                transform = CustomClothingIdOrEmpty)

        // Package ids count toward hasParts because both partIds and packageIds go to
        // getPartResInfos; only customClothingIds feeds the package request.
        val hasParts = partIds.isNotEmpty() || packageIds.isNotEmpty()
        val hasCustomClothing = customClothingIds.isNotEmpty()

        val partsObservable = SpineCharacterHelper.apiRepo.getPartResInfos(
            body.templateId,
            body.templateVersion,
            partIds,
            packageIds,
            action,
            phizAction
        )

        val customClothingObservable = SpineCharacterHelper.apiRepo.getPartResInfosByPackage(
            body.templateId,
            body.templateVersion,
            customClothingIds,
            action,
            phizAction
        )

        // Zip concatenates the parts results ahead of the custom clothing results. If only one
        // side has ids, that side's request is used alone. If all three lists are empty, the
        // custom clothing request is chosen with an empty id string.
        val selected =
            if (hasParts && hasCustomClothing) {
                Observable.zip(partsObservable, customClothingObservable) { t1, t2 -> concatLists(t1, t2) }
            } else if (hasParts) {
                partsObservable
            } else {
                customClothingObservable
            }

        return selected.map { list -> filterRelativeActions(oldMap, phizAction, action, list) }
    }

    companion object {
        fun concatLists(
            t1: List<SpineCharacterPartResInfo>,
            t2: List<SpineCharacterPartResInfo>
        ): List<SpineCharacterPartResInfo> =
            t1 + t2

        /**
         * Works on a mutable copy of the list. It removes each result whose partType maps to a
         * backup entry with a non-empty relativeActionName that differs from the requested action:
         * categoryType 0 is compared with phizAction, any other type with action. Kept matches get
         * that name copied onto them. Entries with no mapping or an empty name pass unchanged.
         * Example: name "wave", categoryType 1, action "idle" gives removal.
         */
        fun filterRelativeActions(
            oldMap: Map<Int, BackupMappingPartPackageInfo>,
            phizAction: String?,
            action: String?,
            list: List<SpineCharacterPartResInfo>
        ): List<SpineCharacterPartResInfo> {
            val mutable = list.toMutableList()
            val iterator = mutable.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // 标准化关联动作，如果关联动作不一致，则移除
                val relativeActionName = oldMap[next.partType]?.relativeActionName
                if (!relativeActionName.isNullOrEmpty()) {
                    val requestAction = if (next.categoryType == 0) {
                        phizAction
                    } else {
                        action
                    }
                    if (relativeActionName != requestAction) {
                        LogUtils.d("关联部件的动作名与角色动作名不一致，删除:${next.id}")
                        iterator.remove()
                        continue
                    }
                    // 给关联动作赋值
                    next.relativeActionName = relativeActionName
                }
            }
            return mutable
        }
    }
}
