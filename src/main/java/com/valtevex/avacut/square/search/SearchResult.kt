/*
 * Gson model of a search response whose items each hold one optional payload per result kind plus
 * a type code.
 */
package com.valtevex.avacut.square.search

import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostTag
import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("list") private val items: List<SearchResultItem>?
) {
  data class SearchResultItem(
      @SerializedName("tag_info") private val topic: PostTag? = null,
      @SerializedName("user_info") private val user: RelationUserInfo? = null,
      @SerializedName("post_info") private val post: PostInfo? = null,
      @SerializedName("search_type") private val searchType: Int = 0
  ) {
    fun getPost(): PostInfo? {
      return post
    }

    fun getSearchType(): Int {
      return searchType
    }

    fun getTag(): PostTag? {
      return topic
    }

    fun getUser(): RelationUserInfo? {
      return user
    }
  }

  /**
   * Picks each item's payload by that item's own search_type: 1 gives the user, 2 the tag, 3 the
   * post; unknown types and null payloads are dropped, and a null list yields an empty list.
   */
  fun collectItems(searchType: Int): List<Any> {
    return items?.mapNotNull {
      when (it.getSearchType()) {
        1 -> it.getUser()
        2 -> it.getTag()
        3 -> it.getPost()
        else -> null
      }
    }.orEmpty()
  }
}
