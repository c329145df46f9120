/*
 * Turns a scene number into a CyvoBexData holding one background drawable and an ordered list of
 * dialogue entries built from string resources. One when picks the drawable and appends entries
 * through the CyvoBexInfo factory functions. Plain lines come from getStringById. Lines with
 * placeholders go through context.getString with the literal "AVA" and, in scene 2, the user's
 * nickname. Scenes 1 to 4 each have their own picture, scenes 5 to 10 share gugu_transparent, and
 * scenes 6 to 10 hold a single entry. Numbers outside 1 to 10 throw instead of returning.
 */
package com.valtevex.avakuma.walk.guide

import android.content.Context
import app.square.support.SupportHolder
import com.valtevex.avakuma.walk.R
import com.evneren.lib.app.utils.DisplayUtils.getStringById
import cyvobex.CyvoBexData
import cyvobex.CyvoBexInfo
import cyvobex.CyvoBexInfo.Companion.createCustom
import cyvobex.CyvoBexInfo.Companion.createKuma
import cyvobex.CyvoBexInfo.Companion.createNarrator
import cyvobex.CyvoBexInfo.Companion.createSelf
import cyvobex.CyvoBexInfo.Companion.createZero

/**
 * Holds no state of its own; each call builds a new scene object.
 */
object GuideScenes {
    /**
     * Builds the background and dialogue lines of the guide scene [avaType];
     * throws for an unknown scene type.
     */
    fun buildScene(avaType:Int, avaImg: String?, userAvatar: String?, context: Context): CyvoBexData {
        // Read on every call but used only by scene 2; when it is null, null is passed as the
        // nickname format argument.
        val userInfo = SupportHolder.getUserInfo()
        val scene = CyvoBexData()
        val dialogues = mutableListOf<CyvoBexInfo>()
        // Attached before the when, so the branches below only append to this local list, in the
        // order of their add calls.
        scene.dialogueList = dialogues
        // Valid values are 1 through 10; 0 or 11, for example, reach the else branch and throw, so
        // a half-filled scene is never returned.
        when (avaType) {
            1 -> {
                scene.bgRes = R.drawable.pic_dormitory
                dialogues.apply {
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_dorm_0)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_dorm_1)))
                    // The fourth argument is a list of phrases passed with the line; other entries
                    // use the overloads taking only text, or text, avatar and name.
                    add(createCustom(getStringById(R.string.plot_dialogue_scene_dorm_2), userAvatar, "AVA", listOf("Exploration Projects")))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_dorm_3), listOf("Exploration")))
                }
            }

            2 -> {
                scene.bgRes = R.drawable.pic_class
                dialogues.apply {
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_0)))
                    add(createCustom(getStringById(R.string.plot_dialogue_scene_class_1), userAvatar, "AVA"))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_class_2), listOf("Exploration Projects")))
                    add(createCustom(getStringById(R.string.plot_dialogue_scene_class_3), userAvatar, "AVA"))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_4), listOf("The Ruins")))
                    // List position, not resource suffix, sets the order: class_16 sits between
                    // class_4 and class_5. Strings with placeholders use context.getString with
                    // format arguments.
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_class_16, "AVA")))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_5), listOf("Exploration Project")))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_class_6, "AVA")))
                    // Passes two format arguments in this order: the nickname, then "AVA".
                    add(createZero(context.getString(R.string.plot_dialogue_scene_class_7, userInfo?.nickname, "AVA")))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_class_8, "AVA")))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_9), listOf("The Ruins")))
                    add(createCustom(getStringById(R.string.plot_dialogue_scene_class_10), userAvatar, "AVA"))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_11)))
                    add(createSelf(getStringById(R.string.plot_dialogue_scene_class_12)))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_class_13, "AVA")))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_class_14)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_class_15)))
                }
            }

            3 -> {
                scene.bgRes = R.drawable.pic_mountain
                dialogues.apply {
                    // Starts with cave_4 to cave_7 and then cave_0 to cave_3, so index 0 holds
                    // cave_4 and index 4 holds cave_0.
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_cave_4)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_cave_5)))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_cave_6)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_cave_7)))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_cave_0)))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_cave_1, "AVA")))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_cave_2)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_cave_3)))
                }
            }

            4 -> {
                scene.bgRes = R.drawable.pic_office
                dialogues.apply {
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_office_0)))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_office_1)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_office_2)))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_office_3)))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_office_4, "AVA")))
                    add(createZero(getStringById(R.string.plot_dialogue_scene_office_5)))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_office_6, "AVA")))
                }
            }

            5 -> {
                // Scenes 5 to 10 all use this transparent drawable instead of a scenery picture.
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.apply {
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_plot_1)))
                    add(createNarrator(context.getString(R.string.plot_dialogue_scene_plot_9, "AVA")))
                    add(createSelf(getStringById(R.string.plot_dialogue_scene_plot_2)))
                    add(createCustom(getStringById(R.string.plot_dialogue_scene_plot_3), userAvatar, "AVA"))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_plot_4)))
                    add(createNarrator(getStringById(R.string.plot_dialogue_scene_plot_5)))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_plot_6), listOf("XP")))
                    // One entry can carry several phrases; here three are passed in this order.
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_plot_7), listOf("exploration","stamina points","travellers")))
                    add(createKuma(getStringById(R.string.plot_dialogue_scene_plot_8), listOf("stamina points","level")))
                }
            }
            // Scenes 6 to 10 add exactly one entry each, so dialogues.add is called directly
            // without apply.
            6->{
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.add(createNarrator(getStringById(R.string.plot_dialogue_scene_map_p2_0)))
            }
            7->{
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.add(createNarrator(context.getString(R.string.plot_dialogue_scene_map_p4_0,"AVA"), listOf("The Ruins")))
            }
            8->{
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.add(createKuma(getStringById(R.string.plot_dialogue_scene_map_p8_0), listOf("Exploration","fragment")))
            }
            9->{
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.add(createKuma(getStringById(R.string.plot_dialogue_scene_map_p10_0)))
            }
            10->{
                scene.bgRes = R.drawable.gugu_transparent
                dialogues.add(createKuma(getStringById(R.string.plot_dialogue_scene_map_p10_1)))
            }
            else -> {
                // Thrown for every unmatched value, including negative numbers.
                throw  RuntimeException("no such scene type!")
            }
        }
        // bgRes is set and dialogueList holds the entries added by the chosen branch.
        return scene
    }
}
