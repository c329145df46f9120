/*
 * Pages template videos for the video reader: loadRemotePage picks one of two TemplateService
 * endpoints by remoteMode, runs the request on the io scheduler and maps each result to an item
 * keyed by video id. The nested Factory is Parcelable, so a paging position and the already loaded
 * ids can travel in a Parcel and later rebuild a provider through createProvider.
 */
package com.valtevex.avacut.video.reader

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.video.home.template.VideoHomeTemplate
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import app.api.ApiProvider
import videoreader.VideoReaderListBase
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import api.TemplateService

class ReaderTemplateListProvider(
    private val remoteMode: Boolean,
    page: Int,
    pageSize: Int,
    loadedList: List<VideoReaderItem>
) : VideoReaderListBase(
    page,
    pageSize,
    loadedList
) {

    /**
     * Built on first use, so the service is fetched only when a page is first loaded.
     */
    private val service: TemplateService by lazy {
        ApiProvider.getApi(TemplateService::class.java)
    }


    override fun loadRemotePage(page: Int): Observable<VideoReaderListProvider.VideoList> {
        return if (remoteMode) {
            // Each request asks for 30 items.
            service.getRemoteTemplates(page, 30)
        } else {
            service.getTemplates(page, 30)
        }.subscribeOn(Schedulers.io()).map { list ->
            VideoReaderListProvider.VideoList(
                list.isNotEmpty(),
                list.map { it.toReaderItem() }
            )
        }
    }

    class Factory(
        val hasMore: Boolean,
        private val page: Int,
        private val pageSize: Int,
        private val loadedIdList: List<String>
    ) : VideoReaderListProvider.Factory {
        override fun createProvider(): VideoReaderListProvider {
            return ReaderTemplateListProvider(
                hasMore,
                page,
                pageSize,
                loadedIdList.map { VideoReaderItem(it, null) }
            )
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel: flag as int, page,
            // pageSize, then the id list.
            out.writeInt(if (hasMore) 1 else 0)
            out.writeInt(page)
            out.writeInt(pageSize)
            out.writeStringList(loadedIdList)
        }

        companion object CREATOR : Parcelable.Creator<Factory> {
            override fun createFromParcel(parcel: Parcel): Factory {
                return Factory(
                    hasMore = parcel.readInt() != 0,
                    page = parcel.readInt(),
                    pageSize = parcel.readInt(),
                    loadedIdList = parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<Factory?> {
                return arrayOfNulls(size)
            }
        }
    }

    private companion object TemplateItemMapper {
        private fun VideoHomeTemplate.toReaderItem(): VideoReaderItem {
            return VideoReaderItem(
                this.videoId ?: "",
                null
            )
        }
    }
}
