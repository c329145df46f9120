/*
 * A Gson-mapped login result: token is never null, userId may be null, and userType and is_new
 * arrive as integers.
 */
package app.character.like

import com.google.gson.annotations.SerializedName

data class UserToken(
    @SerializedName("token")
    val token: String,
    @SerializedName("user_type")
    val userType: Int,
    @SerializedName("user_id")
    val userId: String?,
    // 是否是新创建的用户
    @SerializedName("is_new")
    val isNewRegister: Int
)
