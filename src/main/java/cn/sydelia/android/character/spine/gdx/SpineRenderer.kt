/*
 * Draws a Spine skeleton through the SkeletonRenderer stored in the ShapeBatch's resources under
 * key 2; attachSkeletonRenderer must have put it there beforehand.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.lib.spine.runtime.libgdx.Skeleton
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonRenderer
import com.evneren.lib.core.common.LogUtils
import app.render.ShapeBatch

fun ShapeBatch.renderSkeleton(skeleton: Skeleton) {
    // Saved before drawing and restored afterwards
    val srcFunc = currentBatch.getBlendSrcFunc()
    val dstFunc = currentBatch.getBlendDstFunc()
    val srcFuncAlpha = currentBatch.getBlendSrcFuncAlpha()
    val dstFuncAlpha = currentBatch.getBlendDstFuncAlpha()
    // World transforms are recomputed before each draw, so the pose reflects the latest bone
    // changes.
    skeleton.updateWorldTransform()
    val skeletonRenderer = findSkeletonRenderer()
    // Without an attached renderer nothing is drawn, and only an error is logged.
    if (null != skeletonRenderer) {
        skeletonRenderer.draw(currentBatch, skeleton)
    } else {
        LogUtils.e("not found skeletonRenderer")
    }
    // Restoring all four blend factors keeps any blending the renderer set from carrying over to
    // later drawing on this batch.
    currentBatch.setBlendFunctionSeparate(srcFunc, dstFunc, srcFuncAlpha, dstFuncAlpha)
}

fun ShapeBatch.findSkeletonRenderer(): SkeletonRenderer? {
    return resources.get(2) as? SkeletonRenderer
}

fun ShapeBatch.attachSkeletonRenderer() {
    resources.put(2, SkeletonRenderer())
}
