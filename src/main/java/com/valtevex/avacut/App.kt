/*
 * Registers every app module once per process. onCreate builds each module with its collaborators
 * and passes the whole list, together with the application context, to AppModule.initModules.
 * Several of this package's singletons are wired in here: AccountFactory goes to the base app
 * module, ApiBaseUrlProvider to CommonModule, and FontFileSource and SpineGdxSessionFactory to
 * GdxModule. Because CommonModule receives ApiBaseUrlProvider, it gets the current UserSession
 * token rather than a fixed value. Values such as the player cache directory are worked out here
 * at startup, before any module runs.
 */
package com.valtevex.avacut

import androidx.multidex.MultiDexApplication
import app.selmenia.TalviRixProvider
import app.character.stub.CharacterActionTracker
import app.character.stub.CharacterAssetPaths
import app.character.stub.CharacterWindowHost
import app.character.stub.CharacterWindowTracker
import app.character.stub.DesignTracker
import app.character.stub.NoOpListener
import app.character.stub.NoopEditorCallback
import app.character.stub.QrCodeHelper
import app.character.stub.SpineEditorBiTracker
import app.character.stub.TextFilterGateway
import app.character3.CharacterModule as Character3Module
import cn.sydelia.android.character.CharacterModule
import cn.sydelia.android.character.spine.gdx.GradPaletteLoader
import cn.sydelia.android.character.spine.gdx.SpineRpLoader
import cn.sydelia.android.core.module.AppModule
import com.valtevex.avacut.chat.ChatModule
import com.valtevex.avacut.common.CommonModule
import com.valtevex.avacut.init.AdjustSdkInit
import com.valtevex.avacut.init.AppInit
import com.valtevex.avacut.init.InitModule
import com.valtevex.avacut.init.account.ProfileEntryProvider
import com.valtevex.avacut.init.base.CdnRouter
import com.valtevex.avacut.init.base.GuidePrefs
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.init.base.TextSanitizerConfig
import com.valtevex.avacut.init.chat.ChatConfigProvider
import com.valtevex.avacut.init.network.NetworkModule
import com.valtevex.avacut.relation.RelationModule
import com.valtevex.avacut.report.ReportModule
import com.valtevex.avacut.video.pick.VideoPickModule
import com.valtevex.avacut.video.pick.VideoPickNavigator
import com.valtevex.avacut.videoreader.VideoReaderModule
import com.valtevex.avakuma.editor.comic.ComicModule
import com.evneren.gugu.common.player.PlayerConfig
import com.evneren.lib.app.base.AppModule as BaseAppModule
import com.evneren.lib.app.component.rx.init.RxInitializer
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.GdxModule
import com.evneren.lib.gdx.RxAssetManager
import pririnia.DressModule
import app.noop.NoOpModule
import app.json.GsonModule
import app.login.ProxyModule
import noop.module.NoopModule
import profile.UserInfoProvider
import refresh.RefreshViewFactory
import app.relation.RelationValueProvider
import reportsupport.ReportSupport
import app.square.support.SupportModule
import app.video.EmptyVideoFileProvider
import web3.Web3Module

/**
 * MultiDexApplication lets the app load classes from more than one dex file on older Android
 * versions.
 */
class App : MultiDexApplication() {
    /**
     * Android calls this once per process, before any activity's onCreate, so these modules are
     * already registered when SplashActivity starts.
     */
    override fun onCreate() {
        // The parent Application setup finishes before any module is built.
        super.onCreate()
        // Every module instance is created eagerly in this list and handed over together with the
        // application context. The player cache lives in a "player" child directory of
        // getBaseCacheDir().
        AppModule.initModules(
            this,
            listOf(
                GsonModule(),
                NetworkModule(),
                BaseAppModule(
                    "AVACut", CdnRouter(),
                    AccountFactory, GuidePrefs(), TextSanitizerConfig(),
                    LoadingConfig(), RefreshViewFactory(), RxInitializer {
                        // RxInitializer gets this lambda as its handler, and each value it passes
                        // in is only logged through LogUtils.e.
                        LogUtils.e(it)
                    }
                ),
                CommonModule(
                    "https://web.app.example",
                    "official",
                    ApiBaseUrlProvider
                ),
                AppInit(),
                GdxModule(
                    FontFileSource(),
                    {
                        // GdxModule calls this lambda when it needs its asset loaders. Each call
                        // builds a new list with the texture, SpineRpLoader and GradPaletteLoader
                        // loaders, in that order.
                        listOf(
                            RxAssetManager.TextureLoader(),
                            SpineRpLoader(),
                            GradPaletteLoader(),
                        )
                    },
                    SpineGdxSessionFactory
                ),
                InitModule(),
                CharacterModule(
                    NoOpListener(),
                    CharacterActionTracker(),
                    CharacterAssetPaths(),
                    NoopEditorCallback(),
                    SpineEditorBiTracker(),
                    QrCodeHelper(),
                    TextFilterGateway(),
                    DesignTracker(),
                ),
                Character3Module(
                    CharacterWindowHost(),
                    CharacterWindowTracker(),
                ),
                ComicModule(),
                PlayerConfig(
                    cacheDir = FileUtils.getChildDir(
                        FileUtils.getBaseCacheDir(),
                        "player"
                    )
                ),
                AdjustSdkInit(),
                VideoReaderModule(EmptyVideoFileProvider()),
                NoopModule(),
                NoOpModule(),
                VideoPickModule(VideoPickNavigator()),
                DressModule(TalviRixProvider()),
                RelationModule(RelationValueProvider()),
                ReportModule(ReportSupport()),
                ProxyModule(ProfileEntryProvider()),
                SupportModule(UserInfoProvider()),
                // The setting nft.rpc.url points both at another NFT RPC host (the local replacement).
                Web3Module(
                    System.getProperty("nft.rpc.url", "https://polygon-mainnet.g.alchemy.com/v2/YOUR_ALCHEMY_API_KEY"),
                    System.getProperty("nft.rpc.url", "https://polygon-mainnet.g.alchemy.com/v2/YOUR_ALCHEMY_API_KEY") + "/getNFTs",
                ),
                ChatModule(
                    0, // IM SDK app id placeholder
                    27256L,
                    ChatConfigProvider(),
                )
            )
        )
    }
}
