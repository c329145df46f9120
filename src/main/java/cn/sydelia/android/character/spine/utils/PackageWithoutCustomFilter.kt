/*
 * True for a non-null backup entry whose packageId fails isBlankOrZero but whose customClothingId
 * passes it; it complements BothIdsPresentFilter on the customClothingId test.
 */
package cn.sydelia.android.character.spine.utils

import app.process.isBlankOrZero
import cn.sydelia.android.character.spine.data.SpineCharacter.BackupMappingPartPackageInfo

object PackageWithoutCustomFilter : (BackupMappingPartPackageInfo?) -> Boolean {
        override fun invoke(backup: BackupMappingPartPackageInfo?): Boolean {
            return backup != null && !backup.packageId.isBlankOrZero() && backup.customClothingId.isBlankOrZero()
        }
    }
