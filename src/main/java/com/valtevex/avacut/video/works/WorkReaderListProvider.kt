/*
 * Loads a user's video works page by page for the video reader, and lets that loader be rebuilt
 * through a parcelable factory. The Factory carries the query and the already loaded items across
 * a parcel and creates the provider. The provider fetches pages from the video API and keeps only
 * each work's video id.
 */
package com.valtevex.avacut.video.works

import android.os.Parcel
import android.os.Parcelable
import app.api.ApiProvider
import app.video.api.VideoApi
import app.video.api.VideoWorkInfo
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.reader.VideoReaderListProvider.VideoList
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import io.reactivex.Observable
import videoreader.VideoReaderListBase

class WorkReaderListProvider(
        private val userId: Int,
        private val keyword: String?,
        private val sortType: Int,
        firstPage: Int, totalPage: Int, loadedList: List<VideoReaderItem>
) : VideoReaderListBase(firstPage, totalPage, loadedList) {

    class Factory(
            private val userId: Int,
            private val keyword: String?,
            private val sortType: Int,
            private val page: Int,
            private val pageSize: Int,
            private val loadedItems: ArrayList<VideoReaderItem>
    ) : VideoReaderListProvider.Factory {

        override fun createProvider(): VideoReaderListProvider {
            return WorkReaderListProvider(userId, keyword, sortType, page, pageSize, loadedItems)
        }

        override fun describeContents() = 0
        /**
         * Field order here must match the reads in createFromParcel exactly. The item count goes
         * before the items so the reader knows how many to read; for example, two items write 2
         * followed by two parcelables.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(userId)
            out.writeString(keyword)
            out.writeInt(sortType)
            out.writeInt(page)
            out.writeInt(pageSize)
            out.writeInt(loadedItems.size)
            for (item in loadedItems) {
                out.writeParcelable(item, flags)
            }
        }

        companion object {

            class FactoryParcelCreator : Parcelable.Creator<Factory> {

                override fun createFromParcel(parcel: Parcel): Factory {
                    val userId = parcel.readInt()
                    // This nullable read pairs with writeString, so a null keyword survives the
                    // round trip.
                    val keyword = parcel.readString()
                    val sortType = parcel.readInt()
                    val page = parcel.readInt()
                    val pageSize = parcel.readInt()
                    val loadedItems = ArrayList<VideoReaderItem>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(Factory::class.java.classLoader))
                        }
                    }
                    return Factory(userId, keyword, sortType, page, pageSize, loadedItems)
                }

                override fun newArray(size: Int): Array<out Factory?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * JvmField exposes CREATOR as a static field, which is where Android looks for a
             * Parcelable's creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Factory> = FactoryParcelCreator()
        }
    }

    /**
     * Resolved on the first page load and reused for later pages of this provider.
     */
    private val api by lazy {
        ApiProvider.getApi(VideoApi::class.java)
    }

    override fun loadRemotePage(page: Int): Observable<VideoList> {
        // Each request asks for 30 works, using this provider's user, sort type and keyword.
        return api.getUserVideoWorkList(userId, sortType, page, 30, keyword).map { list -> toReaderList(list) }
    }

    companion object {
        private fun toReaderList(list: List<VideoWorkInfo>): VideoList {
            // The first argument is true whenever the page held at least one work. So 30 works
            // give true with 30 items, and an empty page gives false with an empty list.
            return VideoList(list.isNotEmpty(), ArrayList<VideoReaderItem>(list.size).apply {
                for (item in list) {
                    add(item.toReaderItem())
                }
            })
        }

        fun VideoWorkInfo.toReaderItem(): VideoReaderItem {
            return VideoReaderItem(videoId, null)
        }
    }
}
