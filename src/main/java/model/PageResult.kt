package model

import com.valtevex.avacut.relation.data.RelationUserInfo
import com.google.gson.annotations.SerializedName

/**
 * One page of a follower or following list, with the total size of the whole list.
 */
class PageResult(
    @SerializedName("list") val list: List<RelationUserInfo>?,
    @SerializedName("total") val total: Int = 0
)
