/*
 * Draws a file-backed element through a MediaDrawer whose source is rebuilt from the FileMetaData
 * on every data refresh. The drawer is created during construction, before the first refresh, and
 * disposed when the element is reactivated. Readiness and drawing both depend on the drawer being
 * present. The render mode is fixed at 0, so content draws without a base.
 */
package app.scene.element;

import android.text.TextUtils;

import cn.sydelia.android.creation.core.meta.FileMetaData;

import com.evneren.lib.gdx.RxAssetManager;

import app.render.MediaDrawer;
import app.render.ShapeBatch;

public class MediaElement<T extends FileMetaData> extends DataElement<T> {
    public MediaDrawer mediaDrawer;

    public MediaElement(RxAssetManager assetManager, ShapeBatch batch, T metaData) {
        super(assetManager, batch, metaData);
    }

    @Override
    public boolean canHitInChildren() {
        // Returning false means hits are not looked for among the children.
        return false;
    }

    @Override
    public void initState() {
        // The drawer must exist before super.initState runs, because its refresh calls
        // updateMediaSource; without a drawer the first source would be skipped by the null check.
        createMediaDrawer();
        super.initState();
    }

    @Override
    public void activate() {
        // An element that is already disposed skips both drawer disposal and reactivation.
        if (!isDisposed()) {
            if (mediaDrawer != null) {
                mediaDrawer.dispose();
            }
            super.activate();
        }
    }

    @Override
    public boolean isReady() {
        return mediaDrawer != null && mediaDrawer.isReady();
    }

    @Override
    public void draw(ShapeBatch batch, float parentAlpha, float alpha, float progress, boolean isSnapshot) {
        if (mediaDrawer != null) {
            mediaDrawer.draw(this, batch, parentAlpha, alpha, progress, isSnapshot);
        }
    }

    @Override
    public void refreshFromData() {
        super.refreshFromData();
        updateMediaSource();
    }

    public void createMediaDrawer() {
        mediaDrawer = new MediaDrawer(assetManager);
    }

    public void updateMediaSource() {
        if (mediaDrawer != null) {
            mediaDrawer.setFlipped(((FileMetaData) getData()).getFlipped());
            String mediaFile = ((FileMetaData) getData()).getFileUrl();
            // A null or empty URL clears the drawer's source instead of loading a path.
            if (TextUtils.isEmpty(mediaFile)) {
                mediaDrawer.clearSource(null, null);
            } else {
                // isAnimated is an int flag, and only the value 1 means animated.
                mediaDrawer.setSource(((FileMetaData) getData()).getLocalFile().getAbsolutePath(), ((FileMetaData) getData()).getAbsoluteFileUrl(), ((FileMetaData) getData()).getIsAnimated() == 1,
                        ((FileMetaData) getData()).getFps(), ((FileMetaData) getData()).getFrames(), ((FileMetaData) getData()).getFrameRow(), ((FileMetaData) getData()).getFrameCol());
            }
        }
    }

    @Override
    public int getRenderMode() {
        return 0;
    }
}
