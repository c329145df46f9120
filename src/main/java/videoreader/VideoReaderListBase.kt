/*
 * Serves one page of a video list from items loaded earlier and leaves every other page to
 * subclasses.
 */
package videoreader

import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.reader.VideoReaderListProvider.VideoList
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import io.reactivex.Observable

abstract class VideoReaderListBase(
    private val firstIndex: Int,
    private val totalCount: Int,
    private val loadedList: List<VideoReaderItem>
) : VideoReaderListProvider {
    override fun getStartPage() = firstIndex
    override fun getFirstPage() = totalCount
    /**
     * The page equal to getFirstPage, which returns totalCount, is answered from loadedList as
     * VideoList(true, ...) without a request. An empty loadedList or any other page goes to
     * loadRemotePage, and final stops subclasses from skipping this check.
     */
    final override fun loadPage(page: Int): Observable<VideoList> {
        return if (page == getFirstPage() && loadedList.isNotEmpty()) {
            Observable.just(VideoList(true, loadedList))
        } else {
            loadRemotePage(page)
        }
    }

    protected abstract fun loadRemotePage(page: Int): Observable<VideoList>
}
