/*
 * Keeps the shown-or-dismissed state of four hint bubbles on a home screen. Each state is a
 * Boolean in the default settings store, reached through its own property delegate with a default
 * of true. The check functions read a flag through its delegate, and the dismiss functions write
 * false through it, so a bubble shows until it is dismissed. currentBubbleTitle turns three of
 * these flags into one title by a fixed priority.
 */
package com.valtevex.avacut.character.avahome

import androidx.annotation.StringRes
import com.valtevex.avacut.character.R
import com.evneren.gugu.data.center.KeyRegistry
import app.debug.DebugConfig
import settings.SettingsManager

object AvaHomeBubbles {
    /**
     * Each title carries the string resource to display. NoBubbleTitle carries 0 in place of a
     * resource id and is the result when every checked flag is off.
     */
    sealed class BubbleTitle(
        @StringRes
        val textResId: Int,
    ) {
        object NoBubbleTitle : BubbleTitle(0)

        object DressUpBubbleFlag : BubbleTitle(R.string.bubble_text_dressup)

        object ProfileBubbleFlag : BubbleTitle(R.string.bubble_text_profile)

        object ClothingDiyBubble : BubbleTitle(R.string.bubble_text_clothing_diy)
    }

    /**
     * The run block executes once, when the object is first initialised, so the store lookup and
     * the debug key registration happen once per flag. After that the delegate reads or writes the
     * key on every access, and an absent key reads as true.
     */
    private var dressUpBubbleFlag: Boolean by run<DressUpBubbleFlagDelegate<Boolean>> {
        val prefs = SettingsManager.defaultStore()
        // Debug builds record the key against the store it lives in
        if (DebugConfig.isDebug()) {
            KeyRegistry.register(prefs.hashCode(), "ava_home_bubble_dress_up")
        }
        DressUpBubbleFlagDelegate(prefs, "ava_home_bubble_dress_up", true)
    }

    /**
     * Same setup as the dress-up flag, under its own key and delegate class.
     */
    private var profileBubbleFlag: Boolean by run<ProfileBubbleFlagDelegate<Boolean>> {
        val prefs = SettingsManager.defaultStore()
        if (DebugConfig.isDebug()) {
            KeyRegistry.register(prefs.hashCode(), "ava_home_bubble_profile")
        }
        ProfileBubbleFlagDelegate(prefs, "ava_home_bubble_profile", true)
    }

    /**
     * Same setup under the share-image key; dismissShareImageBubble writes it.
     */
    private var shareImageBubbleVisible: Boolean by run<ShareImageBubbleFlagDelegate<Boolean>> {
        val prefs = SettingsManager.defaultStore()
        if (DebugConfig.isDebug()) {
            KeyRegistry.register(prefs.hashCode(), "ava_home_bubble_share_image")
        }
        ShareImageBubbleFlagDelegate(prefs, "ava_home_bubble_share_image", true)
    }

    /**
     * Same setup under the clothing DIY key.
     */
    private var clothingDiyBubbleVisible: Boolean by run<ClothingDiyBubbleFlagDelegate<Boolean>> {
        val prefs = SettingsManager.defaultStore()
        if (DebugConfig.isDebug()) {
            KeyRegistry.register(prefs.hashCode(), "ava_home_bubble_clothing_diy")
        }
        ClothingDiyBubbleFlagDelegate(prefs, "ava_home_bubble_clothing_diy", true)
    }

    /**
     * Nothing is cached here: each call goes through the delegate to the store, so a dismissal
     * shows up on the next call.
     */
    fun isDressUpBubbleFlag(): Boolean {
        return dressUpBubbleFlag
    }

    fun isProfileBubbleFlag(): Boolean {
        return profileBubbleFlag
    }

    fun isClothingDiyBubbleVisible(): Boolean {
        return clothingDiyBubbleVisible
    }

    /**
     * Writing false creates the key in the store, so later reads no longer fall back to the
     * default true. Calling this again just writes false again.
     */
    fun dismissDressUpBubble() {
        dressUpBubbleFlag = false
    }

    fun dismissProfileBubble() {
        profileBubbleFlag = false
    }

    fun dismissClothingDiyBubble() {
        clothingDiyBubbleVisible = false
    }

    fun dismissShareImageBubble() {
        shareImageBubbleVisible = false
    }

    /**
     * The order sets the priority, and the first flag still true wins. With dress-up dismissed and
     * profile still true, the result is ProfileBubbleFlag even if clothing DIY is also true. Once
     * all three are dismissed, the result is NoBubbleTitle.
     */
    fun currentBubbleTitle(): BubbleTitle {
        return when {
            isDressUpBubbleFlag() -> BubbleTitle.DressUpBubbleFlag
            isProfileBubbleFlag() -> BubbleTitle.ProfileBubbleFlag
            isClothingDiyBubbleVisible() -> BubbleTitle.ClothingDiyBubble
            else -> BubbleTitle.NoBubbleTitle
        }
    }
}
