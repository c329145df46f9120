// Stand-in for the forked Spine runtime's batch (cn.sydelia.lib.spine.runtime.libgdx.utils.ShapeRenderer): the Spine
// runtime is not served. A polygon batch of the given size, handed on to libGDX's PolygonSpriteBatch.
package cn.sydelia.lib.spine.runtime.libgdx.utils;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class ShapeRenderer extends PolygonSpriteBatch {
    public ShapeRenderer(int size) {
        super(size);
    }
}
