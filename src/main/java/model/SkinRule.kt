/*
 * Builds its name set from every skin of the given skeleton data, keeping the names of attachments
 * that implement Named.
 */
package model

import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData

class SkinRule<P : Enableable>(priority: Int, private val target: SkeletonData, palette: P) :
    Rule<SkeletonData, P>(priority, target, palette) {
    private val names = mutableSetOf<String>()

    /**
     * Names are collected once here, so later changes to the skins are not seen; duplicates
     * collapse in the set.
     */
    init {
        for (skin in target.skins) {
            val skins = skin.attachments
            for (skinEntry in skins) {
                val attachment = skinEntry.attachment
                if (attachment is Named) {
                    names.add(attachment.getName())
                }
            }
        }
    }

    override fun getValue(): SkeletonData = target

    override fun getNames(): Set<String> = names
}
