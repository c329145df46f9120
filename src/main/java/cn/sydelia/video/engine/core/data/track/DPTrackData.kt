/*
 * Shared contract for timeline items: a type code, an index within its track kind, a unique id,
 * and in and out points on the timeline.
 */
package cn.sydelia.video.engine.core.data.track

import android.os.Parcelable

import java.io.Serializable

interface DPTrackData : Serializable, Parcelable {
    /**
     * 数据类型，由子类实现
     */
    val type: Int

    /**
     * 素材在对应轨道类型中的索引
     */
    var index: Int

    /**
     * 素材唯一id
     */
    var trackId: String

    /**
     * 在轴中的位置
     */
    var inPoint: Long

    /**
     * 在轴中的结束点
     */
    var outPoint: Long
}
