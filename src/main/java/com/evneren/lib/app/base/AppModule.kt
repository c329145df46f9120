/*
 * Receives app-wide providers and settings through the constructor and, during the pre-init stage,
 * installs each one into its static holder so that later code can reach them globally. The init
 * stage does nothing.
 */
package com.evneren.lib.app.base

import android.app.Application
import app.permission.ContextProxy
import app.upload.UploadSettingsProvider
import com.evneren.gugu.app.base.R
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.rx.init.RxInitializer
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import stateful.StatefulConfig
import app.guide.GuideSettings

/**
 * App模块化基础类，容纳所有依赖管理配置
 */
class AppModule(
    val appName: String,
    val resourceUrlUtil: ImageUrlProvider,
    val accountProviderFactory: () -> AccountProvider,
    val guideSettingProvider: GuideSettings,
    val uploadSettingProvider: UploadSettingsProvider,
    val statefulConfigProvider: StatefulConfig,
    val refreshConfigProvider : RefreshViewProvider,
    val rxInitializer: RxInitializer? = null
) :
    cn.sydelia.android.core.module.AppModule() {
    override fun onPreInit(app: Application, force: Boolean) {
        FileUtils.setAppName(appName)
        // Rx setup runs only when an initializer was passed, and it runs before the other
        // providers are installed.
        rxInitializer?.initialize()
        ImageUrlProvider.setDelegate(resourceUrlUtil)
        // The factory is only stored here, and the account provider is built on the first
        // forwarded AccountProvider call, so this must run before any such call.
        AccountProvider.registerFactory(accountProviderFactory)
        GuideSettings.setProvider(guideSettingProvider)
        UploadSettingsProvider.setProvider(uploadSettingProvider)
        StatefulConfig.DEFAULT.setProvider(statefulConfigProvider)
        RefreshViewProvider.setProvider(refreshConfigProvider)
        ContextProxy.setTransitionAnimations(R.anim.push_right_in, R.anim.push_left_out)
    }

    override fun onInit(app: Application, force: Boolean) {
    }
}
