/*
 * Character model read by Gson that extends CharacterInfo with experience thresholds, body power,
 * journey state, home buttons and medals. copy() builds a new instance with copied nested journey,
 * buttons and medals, then sets the inherited CharacterInfo fields one by one. asCharacter copies
 * the same inherited fields into a plain CharacterInfo and drops the subclass data. levelProgress
 * derives a fraction of the current level from the experience values.
 */
package app.talvirix

import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.ava.manager.data.AvaHomeButtons
import com.valtevex.avacut.medal.MedalInfo
import com.google.gson.annotations.SerializedName

class AvaCharacterInfo(
    @SerializedName("exp") var exp: Int,
    @SerializedName("next_level_exp") var nextLevelUpExp: Int,
    @SerializedName("current_level_exp") var currentLevelExp: Int,
    @SerializedName("body_power") var bodyPower: Int,
    @SerializedName("max_body_power") var maxBodyPower: Int,
    @SerializedName("journey_info") var journeyInfo: JourneyInfo?,
    @SerializedName("button") var buttons: AvaHomeButtons?,
    @SerializedName("medal_list") var medalList: List<MedalInfo>?,
) : CharacterInfo() {

    /**
     * Always returns a new list, empty when medalList is null, so a copy never has a null medal
     * list.
     */
    fun copyMedalList(): List<MedalInfo> {
        return mutableListOf<MedalInfo>().apply {
            medalList?.forEach {
                add(it.copy())
            }
        }
    }

    /**
     * The result is the base type, so experience, power, journey, buttons and medals are not
     * carried over.
     */
    fun asCharacter(): CharacterInfo {
        return CharacterInfo().also {
            it.characterId = characterId
            it.name = this.name
            it.sex = this.sex
            it.titleThumb = this.titleThumb
            it.jsonData = this.jsonData
            it.avatar = avatar
            it.desc = desc
            it.characterType = this.characterType
            it.characterData = this.characterData
            it.attribute = this.attribute
            it.isAVA = this.isAVA
            it.level = this.level
            it.isNft = this.isNft
        }
    }

    /**
     * Example: currentLevelExp 100, nextLevelUpExp 200, exp 150 gives diff 100, gap 50 and 0.5;
     * nextLevelUpExp 0, a non-positive diff, or exp above the next threshold all give 1.
     */
    val levelProgress: Float
        get() {
            if (nextLevelUpExp == 0) return 1f
            val diff = nextLevelUpExp.minus(currentLevelExp)
            if (diff > 0) {
                val gap = exp.minus(currentLevelExp)
                if (exp > nextLevelUpExp) return 1f
                return gap.toFloat() / diff.toFloat()
            }
            return 1f
        }

    /**
     * The inherited fields are not constructor parameters, so they are set after construction;
     * this list mirrors asCharacter, and adding an inherited field means updating both.
     */
    override fun copy(): AvaCharacterInfo {
        return AvaCharacterInfo(
            exp,
            nextLevelUpExp,
            currentLevelExp,
            bodyPower,
            maxBodyPower,
            journeyInfo?.copy(),
            buttons?.copy(),
            copyMedalList()
        ).also {
            it.characterId = characterId
            it.name = this.name
            it.sex = this.sex
            it.titleThumb = this.titleThumb
            it.jsonData = this.jsonData
            it.avatar = this.avatar
            it.desc = this.desc
            it.characterType = this.characterType
            it.characterData = this.characterData
            it.attribute = this.attribute
            it.isAVA = this.isAVA
            it.level = this.level
            it.isNft = this.isNft
        }
    }
}
