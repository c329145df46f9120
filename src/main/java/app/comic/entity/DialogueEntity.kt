/*
 * Draws a dialogue box with its text block as a child actor, in one of two modes: fixed-size
 * dialogues use the inherited media drawing and source updates, while adjustable ones draw a
 * nine-patch texture loaded asynchronously through the asset manager. Loading starts in initState
 * and is requested again from draw until the patch is ready, and the tracked subscription keeps a
 * second request from starting while one is live. Readiness needs both the text block and the
 * resource of the current mode.
 */
package app.comic.entity

import app.background.Dialogue
import app.render.ShapeBatch
import app.scene.element.HitTestElement
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.disposables.Disposable

class DialogueEntity(
    assetManager: RxAssetManager,
    renderer: ShapeBatch?,
    data: Dialogue
) : HitTestElement(assetManager, renderer, data) {

    /**
     * Set only by the load callback, so it is null until the first texture load completes.
     */
    private var dialoguePatch: NinePatch? = null
    /**
     * Subscription of the latest texture request; while it is undisposed, loadPatch does not start
     * another.
     */
    private var patchLoad: Disposable? = null

    private val tint = Color(1f, 1f, 1f, 1f)
    val frame: DialogueTextBlock

    init {
        setHitTestEnabled(false)
        frame = DialogueTextBlock(assetManager, renderer, data)
        addActor(frame)
    }

    override fun getData(): Dialogue {
        return super.getData() as Dialogue
    }

    override fun isClipping(): Boolean {
        return true
    }

    override fun activate() {
        if (!isDisposed) {
            // Cancels a pending load and releases the texture before the base activation.
            // dialoguePatch is kept, so isPatchReady turns false only through isLoaded.
            patchLoad?.takeIf { !it.isDisposed }?.dispose()
            if (dialoguePatch != null) {
                assetManager.unload("comic/image/pangbai.9.png")
            }
            super.activate()
        }
    }

    override fun isReady(): Boolean {
        // E.g. an adjustable dialogue whose text block is ready but whose texture is still loading
        // reports false.
        return frame.isReady() && if (isFixedSize) super.isReady() else isPatchReady
    }

    override fun draw(renderer: ShapeBatch, alpha: Float, parentAlpha: Float, preRenderTime: Float, loaded: Boolean) {
        // Alpha is bgAlpha times the parent alpha, e.g. 0.5 at parentAlpha 0.8 draws at 0.4.
        tint.set(1f, 1f, 1f, getData().bgAlpha * parentAlpha).mul(renderer.getColor())
        renderer.setColor(tint)
        if (isFixedSize) {
            super.draw(renderer, alpha, parentAlpha, preRenderTime, loaded)
        } else {
            // With a ready patch and extType "transparent", control falls to loadPatch, which
            // returns at once, so no box is drawn.
            if (isPatchReady && getData().extType != "transparent") {
                val dialoguePatch = this.dialoguePatch!!
                dialoguePatch.draw(
                    renderer, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation()
                )
            } else {
                loadPatch()
            }
        }
    }

    override fun initState() {
        super.initState()
        loadPatch()
    }

    override fun updateMediaSource() {
        // Adjustable dialogues skip the inherited source update, since they draw the nine-patch
        // instead.
        if (isFixedSize) {
            super.updateMediaSource()
        }
    }

    override fun getRenderMode(): Int {
        return 2
    }

    override fun getTexturePath(): String? {
        return null
    }

    override fun initLayer() {
        // The dialogue data is resized to the actor's current size before the base layer setup
        // runs.
        getData().resetDialogueSize(getWidth(), getHeight())
        super.initLayer()
    }

    val isFixedSize get() = !getData().isAdjustableDialogue

    private val isPatchReady
        get() = dialoguePatch != null && assetManager.isLoaded(
            "comic/image/pangbai.9.png"
        )

    // Starts loading the nine-patch texture unless it is ready or already loading
    private fun loadPatch() {
        if (isPatchReady) return
        // An undisposed subscription counts as a load in flight, so no duplicate request is made.
        patchLoad?.takeIf { !it.isDisposed }?.let { return }
        patchLoad = assetManager.loadTexture("comic/image/pangbai.9.png")
            .subscribe { onPatchLoaded(this, it) }
    }

    companion object {
        private fun onPatchLoaded(owner: DialogueEntity, texture: Texture) {
            // Insets of 6 on the left, right, top and bottom mark the stretchable center of the
            // texture.
            owner.dialoguePatch = NinePatch(texture, 6, 6, 6, 6)
        }
    }
}
