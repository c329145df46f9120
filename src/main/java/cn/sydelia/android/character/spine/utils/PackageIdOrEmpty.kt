/*
 * Reads packageId from a backup mapping entry, falling back to an empty string when the entry or
 * the id is null.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacter.BackupMappingPartPackageInfo

object PackageIdOrEmpty : (BackupMappingPartPackageInfo?) -> CharSequence {
        override fun invoke(backup: BackupMappingPartPackageInfo?): CharSequence {
            return backup?.packageId ?: ""
        }
    }
