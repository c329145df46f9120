package com.valtevex.avakuma.web3.nft.collection

import app.api.ApiProvider
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import backend.SpineRoutes
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avacut.init.network.RetrofitApiCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avakuma.web3.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The NFT backpack (CollectionActivity's view model) lists the owned suits; transfer hands the selected one on; the screen's dress-up opens the character editor on the shown suit. */
@RunWith(RobolectricTestRunner::class)
class CollectionListViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> true; else -> null }
            } as AccountProvider
        }
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    @Test
    fun ownedSuitsAreListedAndOnlyTheSelectedOneIsTransferred() {
        // Requests made without the app's signed header count as user "0" on the backend replacement.
        CharacterRoutes.collections["0"] = mutableListOf(
            mutableMapOf<String, Any?>("suit_id" to "suit-a", "is_claim" to 0),
            mutableMapOf<String, Any?>("suit_id" to "suit-b", "is_claim" to 0),
        )
        val viewModel = CollectionListViewModel()
        val transfers = viewModel.output.transferResults().test()

        viewModel.input.onTransferClick()
        assertTrue(transfers.values().isEmpty())

        val owned = viewModel.output.listUpdates().blockingFirst()
        assertEquals(listOf("suit-a", "suit-b"), owned.map { it.suitId })
        viewModel.input.onItemSelected(1, owned[1])
        viewModel.input.onTransferClick()
        val transfer = transfers.values().single()
        assertEquals("suit-b", transfer.data)
        assertEquals("suit", transfer.dataType)
        assertEquals(AccountProvider.getUserId().orEmpty(), transfer.userId)
    }

    @Test
    fun theBackpackScreenDressesTheShownSuitInTheCharacterEditor() {
        // the owned suit is the spine catalogue's suit "suit-a", made for template t1 of the body "body-1"
        SpineRoutes.templates["t1"] = mutableMapOf("template_id" to "t1", "package_id" to "body-1", "direction" to 1)
        SpineRoutes.suits["t1"] = mutableListOf(mapOf("suit_id" to "suit-a", "suit_name" to "Sailor", "suit_type" to 1))
        CharacterRoutes.collections["0"] = mutableListOf(mutableMapOf<String, Any?>("suit_id" to "suit-a", "is_claim" to 1))
        val backpack = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        LocalApi.waitFor { backpack.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount == 1 }
        // A suit already sent to a wallet can't be transferred again.
        assertFalse(backpack.findViewById<View>(R.id.btn_transfer).isEnabled)

        backpack.findViewById<View>(R.id.iv_dress).performClick()
        LocalApi.waitFor { shadowOf(backpack).peekNextStartedActivity() != null }
        val editor = shadowOf(backpack).nextStartedActivity
        assertEquals(EditSpineCharacterActivity::class.java.name, editor.component!!.className)
        assertEquals("suit-a", editor.getStringExtra("EXTRA_IMPORT_SUIT_ID"))
        assertEquals("t1", editor.getParcelableExtra<BodyTemplate>("extra_template")!!.templateId)
        SpineRoutes.templates.remove("t1")
        SpineRoutes.suits.remove("t1")
    }
}
