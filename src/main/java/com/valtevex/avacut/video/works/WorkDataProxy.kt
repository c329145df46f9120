/*
 * Routes local works and click or change callbacks through one shared instance.
 * DefaultWorkDataProxy forwards each call to the proxy given to setProxy; until one is set,
 * getWorkList emits a single empty list and the callbacks do nothing. getWorkList reads the proxy
 * at call time, so a proxy set later does not reach an observable already returned.
 */
package com.valtevex.avacut.video.works

import io.reactivex.Observable
import app.video.api.VideoWorkInfo

interface WorkDataProxy {

    fun getWorkList(): Observable<List<VideoWorkInfo>>

    fun onWorkClick(info: VideoWorkInfo?)

    fun notifyWorkChanged(info: VideoWorkInfo)

    class DefaultWorkDataProxy private constructor() : WorkDataProxy {
        companion object {
            val DEFAULT = DefaultWorkDataProxy()
        }

        private var proxy: WorkDataProxy? = null

        override fun getWorkList(): Observable<List<VideoWorkInfo>> {
            return proxy?.getWorkList() ?: Observable.just(emptyList())
        }

        override fun onWorkClick(info: VideoWorkInfo?) {
            proxy?.onWorkClick(info)
        }

        override fun notifyWorkChanged(info: VideoWorkInfo) {
            proxy?.notifyWorkChanged(info)
        }

        fun setProxy(proxy: WorkDataProxy) {
            this.proxy = proxy
        }
    }

    companion object {
        val instance: WorkDataProxy = DefaultWorkDataProxy.DEFAULT
    }
}
