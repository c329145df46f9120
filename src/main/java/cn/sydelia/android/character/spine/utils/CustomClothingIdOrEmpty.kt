/*
 * Reads customClothingId from a backup mapping entry, giving an empty string when the entry or the
 * id is null.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacter.BackupMappingPartPackageInfo

object CustomClothingIdOrEmpty : (BackupMappingPartPackageInfo?) -> CharSequence {
        override fun invoke(backup: BackupMappingPartPackageInfo?): CharSequence {
            return backup?.customClothingId ?: ""
        }
    }
