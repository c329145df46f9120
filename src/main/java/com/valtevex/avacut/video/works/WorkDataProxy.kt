package com.valtevex.avacut.video.works

import io.reactivex.Observable
import app.video.api.VideoWorkInfo as VideoWork

interface WorkDataProxy {

    fun getWorkList(): Observable<List<VideoWork>>

    fun onWorkClick(info: VideoWork?)

    fun notifyWorkChanged(info: VideoWork)

    /**
     * Forwards calls to the proxy set with setProxy. Until one is set, the list is a single empty
     * list and clicks and changes are dropped.
     */
    class DefaultWorkDataProxy private constructor() : WorkDataProxy {
        companion object {
            val DEFAULT = DefaultWorkDataProxy()
        }

        private var proxy: WorkDataProxy? = null

        override fun getWorkList(): Observable<List<VideoWork>> {
            return proxy?.getWorkList() ?: Observable.just(emptyList())
        }

        override fun onWorkClick(info: VideoWork?) {
            proxy?.onWorkClick(info)
        }

        override fun notifyWorkChanged(info: VideoWork) {
            proxy?.notifyWorkChanged(info)
        }

        fun setProxy(proxy: WorkDataProxy) {
            this.proxy = proxy
        }
    }

    companion object {
        /**
         * This is the same object as DefaultWorkDataProxy.DEFAULT, so a proxy set there applies
         * here.
         */
        val instance: WorkDataProxy = DefaultWorkDataProxy.DEFAULT
    }
}
