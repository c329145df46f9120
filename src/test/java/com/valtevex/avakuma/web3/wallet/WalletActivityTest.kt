package com.valtevex.avakuma.web3.wallet

import android.os.Looper
import android.view.View
import app.util.AppContext
import app.birthday.UserSession
import app.character.like.UserToken
import com.valtevex.avacut.App
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.lock.LockFragment
import com.valtevex.avakuma.web3.wallet.main.WalletMainFragment
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicConfirmFragment
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicFragment
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicShowFragment
import com.valtevex.avakuma.web3.wallet.register.WalletPasswordFragment
import com.valtevex.avakuma.web3.wallet.register.WalletRegisterFragment
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicWordView
import com.valtevex.avakuma.web3.wallet.widget.WalletPasswordView
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import com.evneren.lib.app.utils.ClickUtils
import com.valtevex.lib.wallet.Wallet
import com.valtevex.lib.wallet.WalletAccount
import com.valtevex.lib.wallet.WalletManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import app.api.ApiProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import app.api.ServiceLocator
import backend.BackendServer
import backend.LocalApi
import backend.NftRpcServer
import backend.CharacterRoutes
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avakuma.web3.data.NftApi
import com.valtevex.avakuma.web3.nft.collection.CollectionActivity
import androidx.viewpager2.widget.ViewPager2
import wallet.core.jni.CoinType
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type
import store.BoxStoreHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

/** The wallet through WalletActivity: a new user creates a wallet with a password and is shown its mnemonic, or imports one by its mnemonic; a suit sent from the backpack is claimed to the unlocked wallet. */
@RunWith(RobolectricTestRunner::class)
// Instrumenting its own package gives this class a sandbox of its own: the wallet singletons other tests fill stay out.
// A plain Application: the test sets up the globals it needs itself; App.onCreate would have set them first (once per sandbox).
@Config(application = android.app.Application::class, instrumentedPackages = ["com.valtevex.lib.wallet", "com.valtevex.avakuma.web3.wallet"])
class WalletActivityTest {
    private val server = BackendServer()


    @Before
    fun setUp() {
        // The NFT RPC replacement, set as the start command sets it: App's Web3Module reads nft.rpc.url; no module runs
        // under the plain Application, so its NftApi is pointed here.
        System.setProperty("nft.rpc.url", NftRpcServer.start())
        AppContext.application = RuntimeEnvironment.getApplication()
        if (AppContext.application !is App) {
            NftApi.rpcUrl = System.getProperty("nft.rpc.url")
            NftApi.nftsUrl = NftApi.rpcUrl + "/getNFTs"
        }
        // The screens report page views through BiTracker, which keeps its events in the app's store.
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        // The app's own network set-up (as NetworkModule builds it), pointed at the backend replacement.
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        service.ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) {
                    String::class.java -> token
                    Boolean::class.javaPrimitiveType -> true
                    else -> null
                }
            } as AccountProvider
        }
    }

    companion object {
        // AccountProvider keeps the first provider it makes, so the proxy reads the signed-in id from here.
        @JvmStatic
        var token = ""
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.stop()
        NftRpcServer.stop()
        System.clearProperty("nft.rpc.url")
    }

    private fun WalletActivity.shown() = supportFragmentManager.fragments.last { it.isAdded }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A finger's tap on [view] (scrolled into sight first), sent to the activity's window. */
    private fun tap(activity: WalletActivity, view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        idle()
    }

    private fun confirm(view: WalletPasswordView, password: String) {
        view.binding.etPwd.setText(password)
        view.binding.etConfirmPwd.setText(password)
        idle()
        ClickUtils.lastClickTime = 0 // the button ignores a tap within 500 ms (real time) of any earlier one, in this test or the last
        view.binding.confirmButton.performClick()
        idle()
    }

    @Test
    // The confirmed wallet ends on the wallet page, whose NFT API NftTransitionManager keeps: a sandbox of its own.
    @Config(instrumentedPackages = ["com.valtevex.lib.wallet", "com.valtevex.avakuma.web3"])
    fun aNewUserCreatesAWalletWithAPasswordAndConfirmsItsMnemonic() {
        token = "wallet-new"
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idle()
        assertTrue(activity.shown() is WalletRegisterFragment)

        activity.findViewById<View>(R.id.btn_create_wallet).performClick()
        idle()
        val passwordFragment = activity.shown() as WalletPasswordFragment
        confirm(passwordFragment.requireView().findViewById(R.id.v_password), "Secret-123")

        assertTrue(activity.shown() is MnemonicShowFragment)
        val account = WalletManager.getAccount("wallet-new")
        val mnemonic = account.getMainWallet()!!.mnemonic
        assertEquals(12, mnemonic.split(" ").size)
        assertTrue(Wallet.isValidMnemonic(mnemonic))
        account.verifyPassword("Secret-123")

        // Next, the 12 words tapped in their order, then Confirm: the new wallet's main page.
        tap(activity, activity.shown().requireView().findViewById(R.id.btn_confirm))
        val page = (activity.shown() as MnemonicConfirmFragment).requireView()
        val words = page.findViewById<RecyclerView>(R.id.rv_backup_words)
        for (word in mnemonic.split(" ")) {
            tap(activity, (0 until words.childCount).map { words.getChildAt(it) as WalletMnemonicWordView }
                .first { it.text.toString() == word && !it.isSelected })
        }
        tap(activity, page.findViewById(R.id.btn_confirm))
        assertTrue(activity.shown() is WalletMainFragment)
    }

    @Test
    // NftTransitionManager keeps the API of the first test's backend that reaches it: the wallet page this import ends on gets a sandbox of its own.
    @Config(instrumentedPackages = ["com.valtevex.lib.wallet", "com.valtevex.avakuma.web3.wallet", "com.valtevex.avakuma.web3.data"])
    fun aWalletIsImportedByItsMnemonicAndAWrongMnemonicIsRefused() {
        token = "wallet-import"
        val made = WalletAccount("wallet-made-elsewhere").createWallet()
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.btn_import_wallet).performClick()
        idle()
        val view = (activity.shown() as MnemonicFragment).requireView().findViewById<WalletPasswordView>(R.id.v_password)
        assertEquals(View.VISIBLE, view.binding.etMnemonic.visibility)

        view.binding.etMnemonic.setText("abandon abandon abandon")
        confirm(view, "Secret-123")
        assertEquals(activity.getString(R.string.wallet_mnemonic_error_import_invalid_mnemonic), ShadowToast.getTextOfLatestToast())

        view.binding.etMnemonic.setText(made.mnemonic)
        confirm(view, "Secret-123")
        assertTrue(activity.shown() is WalletMainFragment)
        val kept = WalletAccount("wallet-import") // read back from the device's storage
        assertEquals(made.address, kept.getMainWallet()!!.address)
        kept.verifyPassword("Secret-123")
    }

    @Test
    // The app's own Application, made once setUp has set nft.rpc.url.
    @Config(application = App::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun aSuitTransferredFromTheBackpackIsMintedToTheWalletOnceItIsUnlocked() {
        // The claim runs on the app's own threads: io work in the background, results on the main looper.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        token = "wallet-claim"
        UserSession.saveLoginResult(UserToken(token, 1, token, 0)) // App's own account provider reads the signed-in user
        stateful.StatefulConfig.DEFAULT.setProvider(com.valtevex.avacut.init.base.LoadingConfig())
        val account = WalletManager.getAccount(token)
        account.setMainWallet(account.createWallet())
        account.savePassword("Secret-123")
        val address = account.getMainWallet()!!.addressForCoin(CoinType.POLYGON)
        CharacterRoutes.collections["0"] = mutableListOf(mutableMapOf<String, Any?>("suit_id" to "suit-a", "is_claim" to 0))
        // The backpack lists the suit; transfer opens the wallet with the claim.
        val backpack = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        LocalApi.waitFor { backpack.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount == 1 }
        backpack.findViewById<View>(R.id.btn_transfer).performClick()
        idle()
        val activity = Robolectric.buildActivity(WalletActivity::class.java, shadowOf(backpack).nextStartedActivity).setup().get()
        LocalApi.waitFor { activity.supportFragmentManager.fragments.any { it is LockFragment && it.isAdded } }
        val password = activity.findViewById<WalletPasswordView>(R.id.v_password)

        confirm(password, "Wrong-123")
        LocalApi.waitFor { password.binding.tvErrorMessage.visibility == View.VISIBLE }
        assertTrue(activity.shown() is LockFragment)

        confirm(password, "Secret-123")
        // The wallet checks the transaction's receipt, reports it succeeded, then lists the NFT as owned (not "Claiming...").
        // The owned list is fetched beside the claim and can show the NFT before the pending claim is seen: wait for the report too.
        LocalApi.waitFor {
            val list: RecyclerView? = activity.findViewById(R.id.recyclerView)
            val row = list?.takeIf { it.adapter?.itemCount == 1 }?.findViewHolderForAdapterPosition(0)?.itemView
            row != null && row.findViewById<android.widget.TextView>(R.id.tv_name).text.toString() == "suit-a" &&
                row.findViewById<View>(R.id.claim_state_layout).visibility == View.GONE && CharacterRoutes.nftStatus.isNotEmpty()
        }
        assertEquals(1, CharacterRoutes.collections["0"]!!.single()["is_claim"])
        val tx = NftRpcServer.transactions.values.single()
        assertEquals(address.lowercase(), tx["owner"])
        assertEquals(listOf(1), CharacterRoutes.nftStatus.values.toList())
    }
}
