/*
 * Holds one comment on a random event as parsed by Gson and turns its timestamp into relative-time
 * text. Equality covers avatar, nickname, text and timestamp only, so presetting formattedDate
 * never changes equals or hashCode.
 */
package com.valtevex.avakuma.walk.random_event.data

import com.valtevex.avacut.square.post.TimeAgoFormatter
import com.google.gson.annotations.SerializedName

class RandomEventCommentInfo(
	@SerializedName("user_avatar")
	val avatar: String? = "",
	@SerializedName("user_nick_name")
	val nickName: String? = "",
	@SerializedName("comment_text")
	val content: String? = "",
	@SerializedName("comment_date")
	private val date: Long? = 0,
) {
	// A preset value wins; otherwise the relative time is computed on each read
	var formattedDate: CharSequence? = null
		get() {
			// A null date falls back to the current time, so such a comment is formatted as if
			// just posted.
			return field ?: TimeAgoFormatter.formatRelativeTime(date ?: System.currentTimeMillis())
		}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RandomEventCommentInfo) return false
		if (avatar != other.avatar) return false
		if (nickName != other.nickName) return false
		if (content != other.content) return false
		if (date != other.date) return false
		return true
	}

	override fun hashCode(): Int {
		// Fields are folded in equals order with multiplier 31 and null as 0, so equal objects get
		// equal hashes.
		var result = avatar?.hashCode() ?: 0
		result = 31 * result + (nickName?.hashCode() ?: 0)
		result = 31 * result + (content?.hashCode() ?: 0)
		result = 31 * result + (date?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "RandomEventCommentInfo(avatar=$avatar, nickName=$nickName, content=$content, date=$date)"
	}
}
