/*
 * Holds one collected random event as parsed by Gson and derives display values from it: an
 * English "MMM dd, yyyy" date from the collect time, a flag for type 1, and one text joined from
 * two parts. Equality and hashing cover every constructor field, the private ones included.
 */
package com.valtevex.avakuma.walk.random_event.data

import com.valtevex.avakuma.walk.game.data.VideoInfo
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

class RandomEventInfo(
	@SerializedName("event_id")
	private val eventId: String? = "",
	@SerializedName("collect_time")
	private val collectTime: Long? = 0,
	@SerializedName("event_text")
	val eventText: String? = "",
	@SerializedName("text1")
	private val text1: String? = "",
	@SerializedName("text2")
	private val text2: String? = "",
	@SerializedName("video_info")
	val videoInfo: VideoInfo? = null,
	@SerializedName("type")
	private val type: Int? = 0,
) {
	/**
	 * Built once per instance on first use, so an instance that never formats a date never creates
	 * a formatter.
	 */
	private val dateFormatLazy = lazy {
		SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
	}

	val dateFormat: SimpleDateFormat get() = dateFormatLazy.value

	// collectTime is in seconds
	fun formatCollectTime(): String {
		// Example: 1000 seconds become 1,000,000 ms; a null time counts as 0, the epoch.
		val timeInMillis = (collectTime ?: 0) * 1000
		return dateFormat.format(timeInMillis)
	}

	val isTypeOne get() = type == 1

	val combinedText
		get() = buildString {
			// A non-empty text1 gets its own line before text2, so "A" and "B" give "A\nB"; a null
			// or empty text1 leaves text2 alone.
			append(if (text1.isNullOrEmpty()) "" else "$text1\n")
			append(text2)
		}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RandomEventInfo) return false
		if (eventId != other.eventId) return false
		if (collectTime != other.collectTime) return false
		if (eventText != other.eventText) return false
		if (text1 != other.text1) return false
		if (text2 != other.text2) return false
		if (videoInfo != other.videoInfo) return false
		if (type != other.type) return false
		return true
	}

	override fun hashCode(): Int {
		// Folds every field with multiplier 31 and null as 0, matching the fields equals compares.
		var result = eventId?.hashCode() ?: 0
		result = 31 * result + (collectTime?.hashCode() ?: 0)
		result = 31 * result + (eventText?.hashCode() ?: 0)
		result = 31 * result + (text1?.hashCode() ?: 0)
		result = 31 * result + (text2?.hashCode() ?: 0)
		result = 31 * result + (videoInfo?.hashCode() ?: 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "RandomEventInfo(id=$eventId, date=$collectTime, eventText=$eventText, text1=$text1, text2=$text2, videoInfo=$videoInfo, type=$type)"
	}
}
