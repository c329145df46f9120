package video.dummy

import com.valtevex.avacut.video.works.WorkDataProxy
import io.reactivex.j_2
import app.video.api.VideoWorkInfo

/**
 * Every member is a no-op except getWorkList, which wraps an empty list.
 */
class EmptyVideoWorks : WorkDataProxy {

    override fun getWorkList(): j_2<List<VideoWorkInfo>> {
        return j_2.X(emptyList())
    }

    override fun notifyWorkChanged(info: VideoWorkInfo) {

    }

    override fun onWorkClick(work: VideoWorkInfo?) {

    }
}
