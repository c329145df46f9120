/*
 * Provides a WorkDataProxy with no works: getWorkList emits one empty list and completes, and both
 * callbacks ignore their input.
 */
package video.dummy

import com.valtevex.avacut.video.works.WorkDataProxy
import io.reactivex.Observable
import app.video.api.VideoWorkInfo

class EmptyVideoWorks : WorkDataProxy {

    override fun getWorkList(): Observable<List<VideoWorkInfo>> {
        return Observable.just(emptyList())
    }

    override fun notifyWorkChanged(info: VideoWorkInfo) {

    }

    override fun onWorkClick(work: VideoWorkInfo?) {

    }
}
