package com.valtevex.avacut.account.mine

import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

/**
 * The actions of the user space screen (AvaProfileViewModel's input).
 */
interface AvaActionHandler {
    fun refresh()
    fun clickLike()
    fun playLikeAction()
    fun loadAvaList()
    fun clickAddRelation()
    fun checkFeedbackState()
    fun refreshProfile()
    fun selectAva(index: Int, avaId: String)
    fun requireLogin(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>)
    fun logout()
    fun clickRemoveRelation()
    fun clickFollow()
}
