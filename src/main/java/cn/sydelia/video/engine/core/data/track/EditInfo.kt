package cn.sydelia.video.engine.core.data.track

/**
 * The edit window of an audio clip: the trimmed part of the source and where it sits in the timeline.
 */
data class EditInfo(
    val trimIn: Long,
    val trimOut: Long,
    val inPoint: Long,
    val outPoint: Long,
    val index: Int
)
