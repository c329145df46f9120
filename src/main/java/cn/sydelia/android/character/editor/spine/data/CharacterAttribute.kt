/*
 * Holds a character's attribute sheet as nested sections that @SerializedName maps to snake_case
 * JSON keys, and turns a setting string into that object. The companion's parse passes the string
 * to JsonUtils and turns any thrown error into null. parseOrDefault then swaps that null for a
 * fresh default sheet. The outer class's flat properties each read one field from a section and
 * fall back to an empty string when the section or field is null. The writable ones first create a
 * missing Basic or Personal section, so the write always has an object to land in.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName
import json.util.JsonUtils

/**
 * Every section is nullable. Appearance, emotion, worldSetting and fighting start as null, while
 * the other four start as empty sections. The appearance property is bound to the plural key
 * "appearances", not "appearance".
 */
data class CharacterAttribute(
    @SerializedName("basic")
    var basic: Basic? = Basic(),
    @SerializedName("personal")
    var personal: Personal? = Personal(),
    @SerializedName("appearances")
    var appearance: Appearance? = null,
    @SerializedName("preferences")
    var preference: Preference? = Preference(),
    @SerializedName("personality")
    var personality: Personality? = Personality(),
    @SerializedName("emotion")
    var emotion: Emotion? = null,
    @SerializedName("world_setting")
    var worldSetting: WorldSetting? = null,
    @SerializedName("fighting")
    var fighting: Fighting? = null
) {

    /**
     * Example: on an instance whose basic is null, reading age gives "". Setting age to "18" first
     * assigns a new Basic, then stores "18" in it, and reading it back gives "18".
     */
    var age: String
        get() = basic?.age ?: ""
        set(value) {
            if (basic == null) basic = Basic()
            basic?.age = value
        }

    val appearanceTrait: String
        get() = appearance?.height ?: ""

    val weight: String
        get() = appearance?.weight ?: ""

    var birthday: String
        get() = personal?.birthday ?: ""
        set(value) {
            if (personal == null) personal = Personal()
            personal?.birthday = value
        }

    val clan: String
        get() = personal?.clan ?: ""

    /**
     * Unlike age and gender, this property and summary pass a missing value through as null rather
     * than as an empty string.
     */
    var characterType: String?
        get() = basic?.characterType
        set(value) {
            if (basic == null) basic = Basic()
            basic?.characterType = value
        }

    var gender: String
        get() = basic?.gender ?: ""
        set(value) {
            if (basic == null) basic = Basic()
            basic?.gender = value
        }

    val horoscope: String
        get() = personal?.horoscope ?: ""

    val name: String
        get() = personal?.name ?: ""

    val petPhrase: String
        get() = personal?.petPhrase ?: ""

    val profession: String
        get() = personal?.profession ?: ""

    var summary: String?
        get() = basic?.summary
        set(value) {
            if (basic == null) basic = Basic()
            basic?.summary = value
        }

    /**
     * Always an empty string, whatever the sections hold.
     */
    val defaultText: String
        get() = ""

    data class Appearance(

        @SerializedName("appearance_trait")
        val appearanceTrait: String? = null,
        @SerializedName("height")
        val height: String? = null,
        @SerializedName("weight")
        val weight: String? = null
    )

    /**
     * Only Basic's fields and Personal.birthday are var, which is why only age, characterType,
     * gender, summary and birthday have setters on the outer class. Fields of the other sections
     * can only change by assigning a new section object.
     */
    data class Basic(
        @SerializedName("age")
        var age: String? = null,
        @SerializedName("character_type")
        var characterType: String? = null,
        @SerializedName("gender")
        var gender: String? = null,
        @SerializedName("summary")
        var summary: String? = null
    )


    data class Emotion(
        @SerializedName("affective_status")
        val affectiveStatus: String? = null,
        @SerializedName("marriage_status")
        val marriageStatus: String? = null,
        @SerializedName("mate")
        val mate: String? = null
    )

    data class Fighting(
        @SerializedName("attack_equipment")
        val attackEquipment: String? = null,
        @SerializedName("attack_skill")
        val attackSkill: String? = null,
        @SerializedName("defend_equipment")
        val defendEquipment: String? = null,
        @SerializedName("defend_skill")
        val defendSkill: String? = null,
        @SerializedName("fighting_weakness")
        val fightingWeakness: String? = null,
        @SerializedName("magic_equipment")
        val magicEquipment: String? = null,
        @SerializedName("magic_skill")
        val magicSkill: String? = null,
        @SerializedName("special_skill")
        val specialSkill: String? = null
    )

    data class Personal(
        @SerializedName("profession")
        val profession: String? = null,
        @SerializedName("biography")
        val biography: String? = null,
        @SerializedName("birth_place")
        val birthPlace: String? = null,
        @SerializedName("birthday")
        var birthday: String? = null,
        @SerializedName("clan")
        val clan: String? = null,
        @SerializedName("habitation")
        val habitation: String? = null,
        @SerializedName("horoscope")
        val horoscope: String? = null,
        @SerializedName("motivation")
        val motivation: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("pet_phrase")
        val petPhrase: String? = null,
        @SerializedName("race")
        val race: String? = null,
        @SerializedName("speciality")
        val speciality: String? = null,
        @SerializedName("super_power")
        val superPower: String? = null
    )


    data class Personality(
        @SerializedName("indomitability")
        val indomitability: String? = null,
        @SerializedName("internal_characteristics")
        val internalCharacteristics: String? = null,
        @SerializedName("mental_status")
        val mentalStatus: String? = null,
        @SerializedName("psychiatric_history")
        val psychiatricHistory: String? = null,
        @SerializedName("strength")
        val strength: String? = null,
        @SerializedName("typical_personality")
        val typicalPersonality: String? = null
    )

    data class Preference(
        @SerializedName("advantage")
        val advantage: String? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("dislikes")
        val dislike: String? = null,
        @SerializedName("fear")
        val fear: String? = null,
        @SerializedName("food")
        val food: String? = null,
        @SerializedName("ideal_lover")
        val idealLover: String? = null,
        @SerializedName("weakness")
        val weakness: String? = null
    )


    data class WorldSetting(
        @SerializedName("world_setting")
        val worldSetting: String? = null
    )


    companion object {
        // Builds the same sheet as calling the constructor with no arguments: four empty sections,
        // with appearance and the trailing three sections left null.
        fun createDefault(): CharacterAttribute {
            return CharacterAttribute(
                Basic(),
                Personal(),
                null,
                Preference(),
                Personality()

            )
        }

        /**
         * 按 attributeSetting 格式解析，失败返回 null
         */
        fun parse(attributeSetting: String?): CharacterAttribute? {
            // Null or empty input returns null at once, without calling the JSON layer.
            if (attributeSetting.isNullOrEmpty()) return null
            // runCatching turns any Throwable from malformed JSON or a failed conversion into
            // null, so callers see a single failure value.
            return runCatching {
                JsonUtils.fromJsonString(attributeSetting, CharacterAttribute::class.java)
            }.getOrNull()
        }

        /**
         * 按 attributeSetting 格式解析，失败时返回默认值
         */
        fun parseOrDefault(
            attributeSetting: String?,
            def: CharacterAttribute = createDefault()
        ): CharacterAttribute {
            // The default argument is evaluated on each call, so every fallback is a new mutable
            // instance rather than one shared object. For example, parseOrDefault("") gets null
            // from parse and returns that fresh createDefault() result.
            return parse(attributeSetting) ?: def
        }


    }
}
