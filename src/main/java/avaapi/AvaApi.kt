package avaapi

import app.talvirix.AvaCharacterInfo
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The signed-in user's main AVA. A reply whose character id is empty means the user has no main AVA yet.
 */
interface AvaApi {
    @ApiEndpoint
    @GET("/metaverse/get_main_ava_character")
    fun getMyMainAVACharacter(): Observable<AvaCharacterInfo>
}
