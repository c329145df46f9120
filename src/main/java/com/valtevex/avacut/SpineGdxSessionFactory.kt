/*
 * Builds the ShapeBatch that GdxModule draws with. It pairs a Spine-runtime ShapeRenderer with a
 * libGDX ShapeRenderer on the given GDX scheduler.
 */
package com.valtevex.avacut

import cn.sydelia.android.character.spine.gdx.attachSkeletonRenderer
import cn.sydelia.lib.spine.runtime.libgdx.utils.ShapeRenderer
import com.evneren.lib.gdx.rx.HandlerScheduler
import app.render.ShapeBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer as ShapeKind

internal object SpineGdxSessionFactory : (HandlerScheduler) -> ShapeBatch {
    override fun invoke(gdxScheduler: HandlerScheduler): ShapeBatch {
        val spineShapeRender = ShapeRenderer(3000)
        return ShapeBatch(spineShapeRender, ShapeKind(), gdxScheduler).apply {
            // The skeleton renderer is attached inside apply, so the caller only ever gets a batch
            // that is fully set up.
            attachSkeletonRenderer()
        }
    }
}
