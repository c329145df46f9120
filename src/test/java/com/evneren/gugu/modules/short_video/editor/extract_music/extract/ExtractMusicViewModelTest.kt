package com.evneren.gugu.modules.short_video.editor.extract_music.extract

import android.media.MediaFormat
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.modules.short_video.editor.audio.record.AudioFileInfo
import extraction.MusicExtractState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import viewmodel.ExtractMusicViewModel
import java.io.File
import java.util.concurrent.TimeUnit

/** Extract music: a video's sound track is copied out as the picked music; a silent video is refused. */
@RunWith(RobolectricTestRunner::class)
class ExtractMusicViewModelTest {

    private fun video(name: String, vararg tracks: Pair<String, ByteArray>): LocalVideoInfo {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.mp4").apply { writeBytes(ByteArray(8)) }
        for ((mime, data) in tracks) {
            val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime); setLong(MediaFormat.KEY_DURATION, 3_000_000L) }
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, data)
        }
        return LocalVideoInfo().apply { videoFile = file; this.name = name }
    }

    private fun extract(video: LocalVideoInfo): MusicExtractState {
        val model = ExtractMusicViewModel()
        val result = model.output().extractState().filter { it !is MusicExtractState.Loading }.firstElement()
            .timeout(10, TimeUnit.SECONDS).toObservable().replay()
        result.connect()
        model.input().extractMusic(video)
        return result.blockingFirst()
    }

    @Test
    fun theSoundTrackBecomesTheMusic() {
        val sound = ByteArray(64) { it.toByte() }
        val state = extract(video("walk", "video/avc" to ByteArray(32), "audio/mp4a-latm" to sound))
        val music = (state as MusicExtractState.Success).data() as AudioFileInfo
        assertEquals("walk", music.name)
        assertEquals(3000L, music.duration)
        assertTrue(music.file.name.endsWith(".m4a"))
        assertArrayEquals(sound, music.file.readBytes().takeLast(sound.size).toByteArray())
    }

    @Test
    fun aVideoWithoutSoundIsRefused() {
        val state = extract(video("mute", "video/avc" to ByteArray(32)))
        assertTrue(state is MusicExtractState.Error)
    }
}
