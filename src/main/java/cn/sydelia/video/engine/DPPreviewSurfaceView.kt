/*
 * A SurfaceView that hands itself to a PreviewRenderer; when the renderer is null, bindRenderer
 * does nothing.
 */
package cn.sydelia.video.engine

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

import preview.PreviewRenderer

class DPPreviewSurfaceView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): SurfaceView(context, attrs){

    fun bindRenderer(renderer: PreviewRenderer?){
        renderer?.attachSurfaceView(this)
    }

}
