package cn.sydelia.android.character.editor.spine

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import com.valtevex.avacut.init.network.RetrofitApiCreator
import backend.BackendServer
import backend.LocalApi
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineEditViewModel
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.ResourceHelper

/** The editor's save rule: a character is not saved without a nickname. */
@RunWith(RobolectricTestRunner::class)
class SpineCharacterEditorTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aCharacterWithoutANicknameIsNotSaved() {
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        val session = SpineEditViewModel(SavedStateHandle())
        val editor = SpineCharacterEditor(object : SpineEditSource {
            override fun load() = Observable.just(session)
        })

        val error = editor.observeSettingClicks().test().errors().single()

        assertEquals(ResourceHelper.getString(R.string.spdiy_edit_spine_nickname_empty), error.message)
    }
}
