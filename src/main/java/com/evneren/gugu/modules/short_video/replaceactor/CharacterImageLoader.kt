package com.evneren.gugu.modules.short_video.replaceactor

import android.widget.ImageView
import app.character2.CharacterMetaData
import cn.sydelia.android.character.select.CharacterResourceData
import com.evneren.gugu.common.imageloader.ImageRequest.ImageRequestBuilder
import common.AvatarUrls

/**
 * Loads the pictures of the replace-actor rows into a request that already carries its
 * placeholder and error images.
 */
object CharacterImageLoader {

    /** A picked character shows its thumbnail, or its icon when it has none. */
    @JvmStatic
    fun loadCharacter(request: ImageRequestBuilder, data: CharacterResourceData, view: ImageView) {
        request.setModel(data.thumb ?: data.icon).into(view)
    }

    /**
     * A cast member shows its thumbnail, or its avatar when it has none. Type 0 (an SP character)
     * takes the plain address; suit (1) and dynamic or spine characters (2) keep their pictures
     * with their resources. meta is the character the picture stands for.
     */
    @JvmStatic
    fun loadThumb(
        request: ImageRequestBuilder,
        thumb: String?,
        avatar: String?,
        type: Int,
        meta: CharacterMetaData?,
        view: ImageView
    ) {
        val picture = thumb ?: avatar
        val url = if (type == 0) AvatarUrls.instance.buildAvatarUrl(picture)
        else AvatarUrls.instance.buildSuitAvatarUrl(picture)
        request.setModel(url).into(view)
    }
}
