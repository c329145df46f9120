/*
 * Supplies pages of videos as Observables of VideoList, where each page pairs a batch of
 * VideoReaderItem entries with a hasMore flag. A Parcelable Factory carries what is needed to
 * rebuild a provider, and the provider is then made through createProvider. Empty is the one
 * implementation here, and it answers for a single video id.
 */
package com.valtevex.avacut.video.reader

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import io.reactivex.Observable

interface VideoReaderListProvider {
    fun loadPage(page: Int): Observable<VideoList>
    /**
     * The first page number defaults to 1 and the start page defaults to 0, and Empty compares
     * requested pages against getFirstPage.
     */
    fun getFirstPage(): Int = 1
    fun getStartPage(): Int = 0

    interface Factory : Parcelable {
        fun createProvider(): VideoReaderListProvider
    }

    data class VideoList(
        val hasMore: Boolean,
        val list: List<VideoReaderItem>
    )

    class Empty(private val videoId: String) : VideoReaderListProvider {
        override fun loadPage(page: Int): Observable<VideoList> {
            // Only the first page carries the single video; every other page is empty
            return if (page == getFirstPage()) {
                // hasMore is false on both branches, so no later page is ever signalled; for
                // example, page 1 yields one item with null info, while page 0 or 2 yields an
                // empty list.
                Observable.just(VideoList(false, listOf(VideoReaderItem(videoId, null))))
            } else {
                Observable.just(VideoList(false, emptyList()))
            }
        }

        class Factory(private val videoId: String) : VideoReaderListProvider.Factory {
            override fun createProvider(): VideoReaderListProvider {
                return Empty(videoId)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(videoId)
            }

            companion object {
                @Suppress("UNUSED")
                @JvmField
                val CREATOR = EmptyFactoryCreator()

                class EmptyFactoryCreator : Parcelable.Creator<VideoReaderListProvider.Empty.Factory> {
                    override fun createFromParcel(parcel: Parcel): VideoReaderListProvider.Empty.Factory {
                        return VideoReaderListProvider.Empty.Factory(
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<out VideoReaderListProvider.Empty.Factory?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
