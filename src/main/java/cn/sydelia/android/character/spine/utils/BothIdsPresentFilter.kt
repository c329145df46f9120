/*
 * Predicate over backup mapping entries: true only for a non-null entry whose packageId and
 * customClothingId both fail the isBlankOrZero check.
 */
package cn.sydelia.android.character.spine.utils

import app.process.isBlankOrZero
import cn.sydelia.android.character.spine.data.SpineCharacter.BackupMappingPartPackageInfo

object BothIdsPresentFilter : (BackupMappingPartPackageInfo?) -> Boolean {
        override fun invoke(backup: BackupMappingPartPackageInfo?): Boolean {
            return backup != null
                    && !backup.packageId.isBlankOrZero()
                    && !backup.customClothingId.isBlankOrZero()
        }
    }
