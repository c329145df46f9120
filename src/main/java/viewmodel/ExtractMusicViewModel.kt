package viewmodel

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import androidx.lifecycle.ViewModel
import app.util.AppContext
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.repository.LocalMediaRepository
import com.evneren.gugu.modules.short_video.editor.audio.record.AudioFileInfo
import extraction.MusicExtractState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.nio.ByteBuffer

/**
 * ExtractMusicActivity's model: the phone's videos (loaded at once, and again on [Input.loadVideos]) and the
 * extraction of a video's sound track into an .m4a file, handed back as an [AudioFileInfo].
 */
class ExtractMusicViewModel : ViewModel() {

    /** The video list's load state; [isEmpty] tells an empty result apart. */
    class VideoListState(private val state: MusicExtractState, private val count: Int) {
        fun state() = state
        fun isEmpty() = count == 0
    }

    inner class Input {
        fun loadVideos() = load()

        fun extractMusic(video: LocalVideoInfo) {
            extractState.onNext(MusicExtractState.Loading)
            disposables.add(Observable.fromCallable { extract(video) }
                .subscribeOn(Schedulers.io())
                .subscribe({ extractState.onNext(MusicExtractState.Success(it)) },
                    { extractState.onNext(MusicExtractState.Error(it)) }))
        }
    }

    inner class Output {
        fun videos(): Observable<List<LocalVideoInfo>> = videos
        fun videoState(): Observable<VideoListState> = videoState
        fun extractState(): Observable<MusicExtractState> = extractState
    }

    private val videos = BehaviorSubject.create<List<LocalVideoInfo>>()
    private val videoState = BehaviorSubject.create<VideoListState>()
    private val extractState = PublishSubject.create<MusicExtractState>()
    private val disposables = CompositeDisposable()
    private val input = Input()
    private val output = Output()

    init {
        load()
    }

    fun input() = input

    fun output() = output

    private fun load() {
        videoState.onNext(VideoListState(MusicExtractState.Loading, 0))
        disposables.add(LocalMediaRepository.INSTANCE.queryVideos { it.videoFile != null && it.videoFile.exists() }
            .subscribe({
                videos.onNext(it)
                videoState.onNext(VideoListState(MusicExtractState.Success(it), it.size))
            }, { videoState.onNext(VideoListState(MusicExtractState.Error(it), 0)) }))
    }

    /** Copies the video's first audio track, unchanged, into an MPEG-4 audio file in the cache. */
    private fun extract(video: LocalVideoInfo): AudioFileInfo {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(video.videoFile.absolutePath)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalStateException("The video has no sound")
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            val dir = File(AppContext.getApplication().cacheDir, "extracted_music").apply { mkdirs() }
            val out = File(dir, video.videoFile.nameWithoutExtension + ".m4a")
            val muxer = MediaMuxer(out.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            try {
                val outTrack = muxer.addTrack(format)
                muxer.start()
                val buffer = ByteBuffer.allocate(if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
                    format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 1024 * 1024)
                val info = MediaCodec.BufferInfo()
                var lastTime = 0L
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    lastTime = extractor.sampleTime
                    info.set(0, size, lastTime, extractor.sampleFlags)
                    muxer.writeSampleData(outTrack, buffer, info)
                    extractor.advance()
                }
                muxer.stop()
                val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else lastTime
                return AudioFileInfo(out, durationUs / 1000, video.name ?: out.nameWithoutExtension)
            } finally {
                muxer.release()
            }
        } finally {
            extractor.release()
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
