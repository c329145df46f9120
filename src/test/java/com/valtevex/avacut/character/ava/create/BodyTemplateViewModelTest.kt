package com.valtevex.avacut.character.ava.create

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import backend.BackendServer
import backend.CharacterEditorRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.valtevex.avacut.init.network.RetrofitApiCreator
import java.util.concurrent.TimeUnit

/** Creating an AVA, first step: the AVA body templates are loaded, one is chosen and confirmed for the editor. */
@RunWith(RobolectricTestRunner::class)
class BodyTemplateViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        for ((id, main) in listOf("girl" to 1, "npc" to 0, "boy" to 1)) {
            CharacterEditorRoutes.bodyTemplates.add(mapOf("shape_package_id" to id, "name" to id, "is_main" to main, "runtime_version" to 1))
        }
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterEditorRoutes.bodyTemplates.clear()
    }

    @Test
    fun choosesAndConfirmsATemplate() {
        val vm = BodyTemplateViewModel(SavedStateHandle())
        val boxes = vm.templates.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("girl", "boy"), boxes.map { it.value?.packageId })
        // The first template is picked on the first load.
        assertEquals("girl", vm.selectedTemplate.blockingFirst().packageId)
        val confirmed = vm.confirmEvent.test()
        vm.selectBox(boxes[1])
        assertFalse(boxes[0].isSelected)
        vm.confirmSelection()
        assertEquals("boy", confirmed.values().single().packageId)
    }

    @Test
    fun aReloadKeepsTheChosenTemplate() {
        val vm = BodyTemplateViewModel(SavedStateHandle())
        val first = vm.templates.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The list is emitted before the loading thread picks (or picks again) a box: wait for that.
        backend.LocalApi.waitFor { first[0].isSelected }
        vm.selectBox(first[1])
        val reloaded = vm.templates.skip(1).test()
        vm.requestLoad()
        backend.LocalApi.waitFor { reloaded.valueCount() == 1 }
        val boxes = reloaded.values().single()
        backend.LocalApi.waitFor { boxes[1].isSelected }
        assertEquals("boy", vm.selectedTemplate.blockingFirst().packageId)
    }
}
