// Stand-in for the video engine's compiler (not in the tree; it renders and encodes the video, a renderer, not rebuilt):
// nothing is rendered (nothing is written to outputFile, where the engine puts the video); the finished "compile" gives the
// video's cover, the first scene's background file.
package preview

import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.data.VideoQualityInfo
import com.evneren.lib.app.utils.FileUtils
import io.reactivex.Observable
import java.io.File

class VideoCompiler(private val videoData: DPVideoData, private val quality: VideoQualityInfo) {

    fun compile(): Observable<String> = Observable.fromCallable {
        videoData.tracks.filterIsInstance<DPSceneTrackData>().minByOrNull { it.index }?.bg?.getLocalFile()?.absolutePath.orEmpty()
    }

    companion object {
        /** The compiled video, as the engine writes it. */
        val outputFile: File get() = FileUtils.getFile(FileUtils.getBaseCacheDir(), "video/compile/output.mp4")
    }
}
