package app.render

import android.text.TextUtils
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Disposable
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.RxAssetManager

/**
 * Draws one picture over an actor's bounds: a still image or a sprite sheet played at [fps]
 * (frames laid out in rows x cols). The picture comes from a local path, downloaded from its URL
 * when the local copy is missing, through the asset manager.
 */
class MediaDrawer(private val assetManager: RxAssetManager) : Disposable {

    private var localPath: String? = null
    private var url: String? = null
    private var animated = false
    private var fps = 0
    private var frames = 0
    private var frameRow = 0
    private var frameCol = 0
    private var flipped = 1
    private var texture: Texture? = null
    private var region: TextureRegion? = null
    private var frameRegions: List<TextureRegion> = emptyList()
    private var stateTime = 0f
    private var loading: io.reactivex.disposables.Disposable? = null
    private var ninePatch: NinePatch? = null
    private var patchSplits: IntArray? = null

    /** Loads a still image: [localPath] is the cache file, [url] the download source (may be empty). */
    fun load(localPath: String?, url: String?) {
        setSource(localPath, url, false, 0, 0, 0, 0)
    }

    fun addEntry(localPath: String?, url: String?) = load(localPath, url)

    fun setSource(localPath: String?) = load(localPath, null)

    fun clearSource(localPath: String?, url: String?) {
        reset()
    }

    /**
     * A source equal to the current one (path, url and animation) keeps what is loaded; a new one
     * releases the old texture first. A null or empty path leaves nothing to draw.
     */
    fun setSource(localPath: String?, url: String?, animated: Boolean, fps: Int, frames: Int, frameRow: Int, frameCol: Int) {
        if (TextUtils.equals(this.localPath, localPath) && TextUtils.equals(this.url, url) && this.animated == animated &&
            this.fps == fps && this.frames == frames && this.frameRow == frameRow && this.frameCol == frameCol) {
            return
        }
        reset()
        if (TextUtils.isEmpty(localPath)) return
        this.localPath = localPath
        this.url = url
        this.animated = animated
        this.fps = fps
        this.frames = frames
        this.frameRow = frameRow
        this.frameCol = frameCol
        loading = assetManager.loadTextureWithFallback(localPath, url)
            .subscribe({ onTextureLoaded(it) }, { LogUtils.e(it) })
    }

    private fun onTextureLoaded(loaded: Texture) {
        texture = loaded
        region = TextureRegion(loaded)
        if (animated && frameRow > 0 && frameCol > 0) {
            // Frames are read row by row; a sheet may hold fewer frames than cells.
            val cells = TextureRegion(loaded).split(loaded.width / frameCol, loaded.height / frameRow)
            val list = ArrayList<TextureRegion>()
            for (row in cells) for (cell in row) list.add(cell)
            frameRegions = if (frames in 1 until list.size) list.subList(0, frames) else list
        }
        stateTime = 0f
    }

    /**
     * Draws the picture as a nine-patch: the [left], [right], [top] and [bottom] borders (pixels of
     * the picture) keep their size and only the middle stretches. [name] names the patch.
     */
    fun setNinePatch(name: String, left: Int, right: Int, top: Int, bottom: Int) {
        patchSplits = intArrayOf(left, right, top, bottom)
        ninePatch = null
    }

    fun setFlipped(flipped: Int) {
        this.flipped = flipped
    }

    fun isReady(): Boolean = region != null

    fun getTexture(): Texture? = texture

    /** The region drawn now (the current frame of an animation). */
    fun getCurrentRegion(): TextureRegion? = currentRegion()

    private fun currentRegion(): TextureRegion? {
        if (animated && frameRegions.isNotEmpty() && fps > 0) {
            val index = (stateTime * fps).toInt() % frameRegions.size
            return frameRegions[index]
        }
        return region
    }

    /**
     * Draws over [actor]'s bounds with its origin, scale and rotation; [delta] advances the
     * animation. Flipped -1 mirrors horizontally (1 is unflipped, as in ItemTransform).
     */
    fun draw(actor: Actor, renderer: ShapeBatch, alpha: Float, parentAlpha: Float, delta: Float, loaded: Boolean) {
        stateTime += delta
        val current = currentRegion() ?: return
        val flipX = flipped == -1
        val splits = patchSplits
        if (splits != null) {
            val patch = ninePatch ?: NinePatch(current, splits[0], splits[1], splits[2], splits[3]).also { ninePatch = it }
            patch.draw(
                renderer, actor.x, actor.y, actor.originX, actor.originY, actor.width, actor.height,
                if (flipX) -actor.scaleX else actor.scaleX, actor.scaleY, actor.rotation
            )
            return
        }
        renderer.draw(
            current,
            actor.x, actor.y, actor.originX, actor.originY, actor.width, actor.height,
            if (flipX) -actor.scaleX else actor.scaleX, actor.scaleY,
            actor.rotation
        )
    }

    /** Forgets the source and unloads its texture. */
    fun reset() {
        loading?.dispose()
        loading = null
        val path = localPath
        if (texture != null && path != null && assetManager.isLoaded(path)) {
            assetManager.unload(path)
        }
        texture = null
        region = null
        ninePatch = null
        frameRegions = emptyList()
        localPath = null
        url = null
        animated = false
        fps = 0
        frames = 0
        frameRow = 0
        frameCol = 0
        stateTime = 0f
    }

    fun clear() = reset()

    override fun dispose() = reset()
}
