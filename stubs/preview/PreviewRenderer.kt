// Stand-in for the video engine's preview renderer (not in the tree; a renderer, not rebuilt): it only keeps the
// surface view it was attached to, nothing is drawn.
package preview

import android.view.SurfaceView

open class PreviewRenderer {

    var surfaceView: SurfaceView? = null
        private set

    fun attachSurfaceView(view: SurfaceView) {
        surfaceView = view
    }
}
