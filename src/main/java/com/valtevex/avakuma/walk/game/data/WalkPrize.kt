/*
 * Describes the outcome of a walk read from JSON by Gson: experience numbers, levels, an optional
 * prize and event flag, and two mutable names. The experience helpers build on each other.
 * getExpInCurrentLevel and getLevelExpSpan locate the player within the current level,
 * getGainedExpInLevel clamps the gain to that level, and getLevelProgress and isLevelUpReachable
 * derive their answers from those. The Parcel constructor and writeToParcel share one field order,
 * with a 0/1 flag before each nullable Int and before the nested prize.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A data class represents prize and info after walk
 *
 * @param expPre Exp before running game
 * @param expGet Gained exp
 * @param currentLevelExp reached exp of current level
 * @param nextLevelExp to reach at next level
 * @param nextLevel next level you should reach after running
 * @param fragmentName name of fragment if there is one
 */
data class WalkPrize(
        @SerializedName("exp")
        private val expPre: Int?,
        @SerializedName("get_exp")
        private val expGet: Int?,
        @SerializedName("current_level_exp")
        private val currentLevelExp: Int?,
        @SerializedName("next_level_exp")
        private val nextLevelExp: Int?,
        @SerializedName("level")
        val level: Int?,
        @SerializedName("target_level")
        val nextLevel: Int?,
        @SerializedName("fragment")
        var fragmentName: String?,
        @SerializedName("reward_obj")
        val prize: NormalPrize?,
        @SerializedName("event_id")
        val eventId: String?,
        @SerializedName("get_event")
        private val hasGetEvent: Int?,
        var avaName: String?
) : Parcelable {

    /**
     * Experience already earned inside the current level, with nulls taken as 0. For example,
     * expPre 150 and currentLevelExp 100 give 50.
     */
    fun getExpInCurrentLevel(): Int {
        return (expPre ?: 0) - (currentLevelExp ?: 0)
    }

    /**
     * Adds the gain to the current progress, caps the sum at the level span, then subtracts the
     * progress again, so only the part that fits in this level counts. Example: progress 50, span
     * 100 and expGet 80 give min(130, 100) - 50 = 50. A null expGet yields 0.
     */
    fun getGainedExpInLevel(): Int {
        return expGet?.let {
            val currentExpProgress = getExpInCurrentLevel()
            val levelExpInterval = getLevelExpSpan()
            minOf(it + currentExpProgress, levelExpInterval) - currentExpProgress
        } ?: 0
    }

    /**
     * Experience between the current level's threshold and the next one, for example 200 - 100 =
     * 100, with nulls counted as 0.
     */
    fun getLevelExpSpan(): Int {
        return (nextLevelExp ?: 0).minus(currentLevelExp ?: 0)
    }

    /**
     * Returns the clamped gain as a fraction of the span, not the total fill of the level: with
     * the numbers above, 50 / 100 = 0.5. A span of 0 returns 0 instead of dividing a float by
     * zero, which would give NaN or Infinity.
     */
    fun getLevelProgress(): Float {
        val levelExpInterval = getLevelExpSpan()
        val gainedExpInLevel = getGainedExpInLevel()
        return if (levelExpInterval == 0) {
            0F
        } else {
            gainedExpInLevel.toFloat() / levelExpInterval
        }
    }

    /**
     * Always overwrites fragmentName, discarding whatever Gson set. It becomes the given name only
     * when hasGetEvent is exactly 1, and null when hasGetEvent is null or any other value.
     */
    fun setFragmentNameIfEvent(fragment: String?) {
        fragmentName = hasGetEvent?.let {
            if (it == 1) {
                fragment
            } else {
                null
            }
        }
    }

    /**
     * True when progress plus gain reaches the span, for example 50 + 80 >= 100. With expGet null,
     * the fallback compares progress alone: 0 >= 100 - 50, which is false.
     */
    fun isLevelUpReachable(): Boolean {
        expGet?.also {
            return getExpInCurrentLevel() + it >= getLevelExpSpan()
        }
        return 0 >= getLevelExpSpan() - getExpInCurrentLevel()
    }

    /**
     * A null nextLevel gives false; only an explicit 0 returns true.
     */
    fun isNoTargetLevel(): Boolean {
        return nextLevel?.let {
            it == 0
        } ?: false
    }

    /**
     * True only when all three hold together: no experience was gained (null or 0), fragmentName
     * is non-empty, and prize is null.
     */
    fun isEmptyReward(): Boolean {
        return ((expGet == null || expGet == 0) &&
                !fragmentName.isNullOrEmpty() &&
                prize == null)
    }

    /**
     * Reads the four experience Ints, level, nextLevel, fragmentName, the flagged prize, eventId,
     * hasGetEvent and avaName, in the order writeToParcel writes them. Each immediately invoked
     * lambda reads a flag and, only when it is non-zero, the value. A null therefore consumes one
     * Int and a present value two.
     */
    private constructor(parcel: Parcel) : this(
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            {
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        parcel.readInt()
                    }
                }
            }(),
            parcel.readString(),
            {
                // When present, the prize's own fields follow the flag and are read through
                // NormalPrize.CREATOR. That read must consume exactly what its writeToParcel
                // produced, or every later field shifts.
                val elem = parcel.readInt()
                when (elem) {
                    0 -> {
                        null
                    }
                    else -> {
                        NormalPrize.CREATOR.createFromParcel(parcel)
                    }
                }
            }(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString())

    /**
     * Writes flag 1 plus the value for each non-null Int, and a lone 0 for null. Any reordering or
     * new field here needs the same change in the Parcel constructor, or every later field is read
     * from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        expPre.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        expGet.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        currentLevelExp.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        nextLevelExp.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        level.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        nextLevel.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        parcel.writeString(fragmentName)
        prize.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(eventId)
        hasGetEvent.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        parcel.writeString(avaName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalkPrize> = object : Parcelable.Creator<WalkPrize> {
            override fun createFromParcel(parcel: Parcel) = WalkPrize(parcel)

            override fun newArray(size: Int): Array<WalkPrize?> = arrayOfNulls(size)
        }
    }

    /**
     * Covers all eleven properties, including the mutable fragmentName and avaName. Calling
     * setFragmentNameIfEvent or assigning avaName therefore alters equality and the hash computed
     * below from the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalkPrize) return false

        if (expPre != other.expPre) return false
        if (expGet != other.expGet) return false
        if (currentLevelExp != other.currentLevelExp) return false
        if (nextLevelExp != other.nextLevelExp) return false
        if (level != other.level) return false
        if (nextLevel != other.nextLevel) return false
        if (fragmentName != other.fragmentName) return false
        if (prize != other.prize) return false
        if (eventId != other.eventId) return false
        if (hasGetEvent != other.hasGetEvent) return false
        if (avaName != other.avaName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = expPre?.hashCode() ?: 0
        result = 31 * result + (expGet?.hashCode() ?: 0)
        result = 31 * result + (currentLevelExp?.hashCode() ?: 0)
        result = 31 * result + (nextLevelExp?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + (fragmentName?.hashCode() ?: 0)
        result = 31 * result + (prize?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        result = 31 * result + (hasGetEvent?.hashCode() ?: 0)
        result = 31 * result + (avaName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WalkPrize(expPre=$expPre, expGet=$expGet, currentLevelExp=$currentLevelExp, nextLevelExp=$nextLevelExp, level=$level, nextLevel=$nextLevel, fragmentName=$fragmentName, prize=$prize, eventId=$eventId, hasGetEvent=$hasGetEvent, avaName=$avaName)"
    }
}
