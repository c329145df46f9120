/*
 * Binds a scene actor to a MetaData record in both directions: actor hooks for position, size,
 * rotation, scale, visibility and alpha write into metaData, and refreshFromData pulls every value
 * back. Two sync stamps copy metaData's change times after each write or pull, so beforeRender
 * refreshes only when the record was changed elsewhere, and it prefers a full layout refresh over
 * a data refresh. Drawing runs a frame pass, a content pass and an overlay pass. Content goes
 * through a cached filter region when metaData has filters, and the base is placed according to
 * the render mode. Saved properties carry both change times so that a restore brings them back.
 */
package app.scene.element;

import cn.sydelia.android.creation.core.gdx.graphics.g2d.CacheRegion;
import cn.sydelia.android.creation.core.gdx.graphics.g2d.RegionCacheKt;
import cn.sydelia.android.creation.core.meta.MetaData;

import com.badlogic.gdx.graphics.Color;
import com.evneren.lib.gdx.RxAssetManager;

import app.actor.AsyncLoadable;
import app.actor.BaseCaptureActor;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import app.render.ShapeBatch;

import java.util.Map;

public abstract class DataElement<T extends MetaData> extends BaseCaptureActor implements DataHolder<T> {
    public static final Color HIGHLIGHT_COLOR = Color.valueOf("#FF2F4C");
    public static final Color GRAY_COLOR = Color.valueOf("#7F7F7FFF");
    /**
     * The backing record, which the getters here read and the change hooks write. It is held as
     * MetaData, so subclasses cast it to their narrower type.
     */
    public final MetaData metaData;
    /**
     * Copy of metaData's last change time, taken after each write or pull; a mismatch means the
     * record was edited somewhere else.
     */
    public long lastDataSyncTime;
    /**
     * Copy of metaData's children layout change time; only refreshLayout sets it.
     */
    public long lastLayoutSyncTime;
    /**
     * Set from outside; together with metaData's replace flag it grays the element on screen.
     */
    public boolean replacedTemplate = false;

    public DataElement(RxAssetManager assetManager, ShapeBatch batch, T metaData) {
        super(assetManager, batch);
        this.metaData = metaData;
        // initState runs inside this constructor, before any subclass field initializers. State it
        // creates must therefore live in subclass fields without initializers, or those
        // initializers overwrite it.
        initState();
    }

    @Override
    public Map<String, Object> saveProperties() {
        long lastDataChange = metaData.getLastChangedTime();
        long lastChildChange = metaData.getLastChildrenLayoutChangedTime();
        Map<String, Object> props = super.saveProperties();
        // Both change times are stored under fixed keys that restoreProperties reads back.
        props.put("lastDataChangedTime", lastDataChange);
        props.put("lastLayoutChangedTime", lastChildChange);
        return props;
    }

    @Override
    public void restoreProperties(Map<String, Object> props) {
        super.restoreProperties(props);
        if (props != null) {
            Object lastDataChange = props.get("lastDataChangedTime");
            // Only Long values are restored; a missing key, a null or an Integer leaves the
            // current time untouched.
            if (lastDataChange instanceof Long) {
                metaData.setLastChangedTime((long) lastDataChange);
            }
            Object lastChildChange = props.get("lastLayoutChangedTime");
            if (lastChildChange instanceof Long) {
                metaData.setLastChildrenLayoutChangedTime((long) lastChildChange);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is kept only in metaData; isVisibleState reads it back from there.
        metaData.setSelected(selected);
    }

    @Override
    public float computeAlpha(float parentAlpha, float alpha, boolean isSnapshot) {
        // Inside an AsyncLoadable parent, the parent's getProgress value is decoded as packed
        // abgr8888 bits to seed the tint in place of parentAlpha.
        if ((getParent() != null) && (getParent() instanceof AsyncLoadable)) {
            Color.abgr8888ToColor(tintColor, ((AsyncLoadable) getParent()).getProgress());
        } else {
            Color.abgr8888ToColor(tintColor, parentAlpha);
        }
        tintColor.mul(getColor());
        // Outside snapshots, multiplying by GRAY_COLOR scales r, g and b by 0x7F/255 and keeps
        // alpha, so a red of 1.0 becomes about 0.498.
        if (!isSnapshot && isShowingReplacedTemplate()) {
            tintColor.mul(GRAY_COLOR);
        }
        return tintColor.toFloatBits();
    }

    public void syncAlphaToData() {
        metaData.setAlpha(getAlpha2());
        // Re-stamping after the write keeps hasDataChanged false, so beforeRender does not pull
        // back a value this actor has just set.
        lastDataSyncTime = metaData.getLastChangedTime();
    }

    public void drawContent(ShapeBatch batch, float parentAlpha, float drawAlpha, float progress) {
        // render mode 1 draws the base beneath the content, mode 2 on top of it
        switch (this.getRenderMode()) {
            case 1:
                drawBase(batch, drawAlpha);
                batch.syncShapeRenderer();
                draw(batch, parentAlpha, drawAlpha, progress, isLoaded());
                break;
            case 2:
                draw(batch, parentAlpha, drawAlpha, progress, isLoaded());
                drawBase(batch, drawAlpha);
                break;
            case 0:
            default:
                draw(batch, parentAlpha, drawAlpha, progress, isLoaded());
                break;
        }
    }

    @Override
    public void positionChanged() {
        metaData.setPosition(getX(), getY());
        // This follows the same write-then-stamp pattern as syncAlphaToData, and so do the
        // rotation, scale and size hooks below.
        lastDataSyncTime = metaData.getLastChangedTime();
        super.positionChanged();
    }

    public void drawFiltered(ShapeBatch batch, float parentAlpha, float drawAlpha, float progress) {
        // With filters, content is rendered into the batch's cache region, which applies
        // metaData's filters; without filters it draws straight to the batch.
        if (hasFilters()) {
            CacheRegion cacheRegion = RegionCacheKt.getOrCreateCacheRegion(batch);
            batch.switchBatch(cacheRegion);
            cacheRegion.applyFilters(metaData.getFilters());
            try {
                drawContent(batch, parentAlpha, drawAlpha, progress);
            } finally {
                cacheRegion.finish();
                batch.syncBatch();
            }
        } else {
            drawContent(batch, parentAlpha, drawAlpha, progress);
        }
    }

    /**
     * Works like drawFiltered but runs only draw and never drawBase, so callers place the base
     * themselves.
     */
    public void drawFilteredContent(ShapeBatch batch, float parentAlpha, float drawAlpha, float progress) {
        if (hasFilters()) {
            CacheRegion cacheRegion = RegionCacheKt.getOrCreateCacheRegion(batch);
            batch.switchBatch(cacheRegion);
            cacheRegion.applyFilters(metaData.getFilters());
            try {
                draw(batch, parentAlpha, drawAlpha, progress, isLoaded());
            } finally {
                cacheRegion.finish();
                batch.syncBatch();
            }
        } else {
            draw(batch, parentAlpha, drawAlpha, progress, isLoaded());
        }
    }

    public boolean hasFilters() {
        return metaData.getFilters().getHasAnyFilter();
    }

    @Override
    public void rotationChanged() {
        metaData.setRotation(getRotation());
        lastDataSyncTime = metaData.getLastChangedTime();
        super.rotationChanged();
    }

    public float getAlpha2() {
        return getColor().a;
    }

    @Override
    public void scaleChanged() {
        metaData.setScale(getScaleX(), getScaleY());
        lastDataSyncTime = metaData.getLastChangedTime();
        super.scaleChanged();
    }

    public void initState() {
        refreshLayout();
    }

    @Override
    public boolean isVisibleState() {
        // The element counts as visible only when it is shown and also selected in metaData;
        // drawFrame's lock outline depends on this.
        return isVisible() && metaData.isSelected();
    }

    public boolean isClipping() {
        return false;
    }

    public int getFlipped() {
        return metaData.getFlipped();
    }

    public boolean isLocked() {
        return metaData.isLock();
    }

    public boolean hasChildrenLayoutChanged() {
        // The test uses inequality rather than greater-than, so a restored older time also counts
        // as a change; hasDataChanged works the same way.
        return lastLayoutSyncTime != metaData.getLastChildrenLayoutChangedTime();
    }

    @Override
    public MetaData getData() {
        return metaData;
    }

    public boolean hasDataChanged() {
        return lastDataSyncTime != metaData.getLastChangedTime();
    }

    @Override
    public void beforeRender() {
        // The order sets priority. A disposed record is reactivated first. Otherwise a layout
        // change wins over a data change, because refreshLayout already includes refreshFromData.
        if(metaData.isDispose()){
            activate();
        }else if (hasChildrenLayoutChanged()) {
            refreshLayout();
        } else if (hasDataChanged()) {
            refreshFromData();
        }
    }

    public boolean isShowingReplacedTemplate() {
        // Gray is shown only when this element was flagged and metaData still asks for the
        // replacement.
        return replacedTemplate && metaData.isShouldReplacedTemplateMetaData();
    }

    public boolean isReplacedTemplate() {
        return replacedTemplate;
    }

    public void refreshLayout() {
        // Data is pulled first and the layout stamp is taken after it, so both stamps match
        // metaData afterwards.
        refreshFromData();
        lastLayoutSyncTime = metaData.getLastChildrenLayoutChangedTime();
    }

    public void refreshFromData() {
        // Any change hooks these setters fire write the same values back into metaData; the stamp
        // at the end absorbs those writes.
        setBounds(metaData.getX(), metaData.getY(), metaData.getWidth(), metaData.getHeight());
        setScale(metaData.getScaleX(), metaData.getScaleY());
        setRotation(metaData.getRotation());
        setVisible(!metaData.isHide());
        applyAlpha(metaData.getAlpha());
        lastDataSyncTime = metaData.getLastChangedTime();
    }

    public void applyAlpha(float alpha) {
        // An equal alpha skips the write, which avoids a needless metaData change and stamp.
        if (getColor().a != alpha) {
            getColor().a = alpha;
            syncAlphaToData();
        }
    }

    public void setFlipped(int flipped) {
        metaData.setFlipped(flipped);
    }

    @Override
    public void drawWithChildren(ShapeBatch batch, float parentAlpha, float alpha, float progress) {
        batch.syncShapeRenderer();
        drawFrame(batch, progress, parentAlpha, alpha, isLoaded());
        // When clipping, drawFiltered draws the base inside the filter region. Otherwise the base
        // stays outside the filters and is drawn before or after the content according to the
        // render mode.
        if (isClipping()) {
            drawFiltered(batch, progress, parentAlpha, alpha);
        } else {
            switch (getRenderMode()) {
                case 1:
                    drawBase(batch, parentAlpha);
                    batch.syncShapeRenderer();
                    drawFilteredContent(batch, progress, parentAlpha, alpha);
                    break;
                case 2:
                    drawFilteredContent(batch, progress, parentAlpha, alpha);
                    drawBase(batch, parentAlpha);
                    break;
                case 0:
                default:
                    drawFilteredContent(batch, progress, parentAlpha, alpha);
                    break;
            }
        }
        batch.syncShapeRenderer();
        drawOverlay(batch, progress, parentAlpha, alpha, isLoaded());
    }

    public void setLocked(boolean isLock) {
        metaData.setLock(isLock);
    }

    @Override
    public void drawFrame(ShapeBatch batch, float parentAlpha, float alpha, float progress, boolean isSnapshot) {
        // The lock outline is drawn only outside snapshots, for an element that is visible,
        // selected and locked; every other case defers to the parent frame.
        if (!isSnapshot && isVisible() && isVisibleState() && isLocked()) {
            // The packed color is saved and restored around the outline so later draws keep their
            // tint.
            final float packedColor = batch.getPackedColor();
            batch.setPackedColor(Color.WHITE_FLOAT_BITS);
            batch.beginShape(ShapeRenderer.ShapeType.Filled);
            // The outline's scale multiplies getScale() into each axis scale.
            batch.drawRotatedRectOutline(getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScale() * getScaleX(), getScale() * getScaleY(), getRotation(), 1f, 3f, Color.WHITE, 5f, 2f);
            batch.endShape();
            batch.setPackedColor(packedColor);
        } else {
            super.drawFrame(batch, parentAlpha, alpha, progress, isSnapshot);
        }
    }

    public void setReplacedTemplate(boolean replacedTemplate) {
        this.replacedTemplate = replacedTemplate;
    }

    @Override
    public void drawOverlay(ShapeBatch batch, float parentAlpha, float alpha, float progress, boolean isSnapshot) {
        // Bit 0 of the state flag turns on the highlight: flags 1 and 3 draw it, 2 does not.
        if (!isSnapshot && isVisible() && (getData().getStateFlag() & 1) > 0) {
            final float packedColor = batch.getPackedColor();
            batch.setPackedColor(Color.WHITE_FLOAT_BITS);
            batch.beginShape(ShapeRenderer.ShapeType.Line);
            batch.setShapeColorRgba(HIGHLIGHT_COLOR.r, HIGHLIGHT_COLOR.g, HIGHLIGHT_COLOR.b, HIGHLIGHT_COLOR.a);
            batch.drawTriangle(getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.endShape();
            batch.setPackedColor(packedColor);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility is mirrored as metaData's hide flag, the inverse of what refreshFromData
        // reads.
        metaData.setHide(!visible);
    }

    @Override
    public void sizeChanged() {
        metaData.setSize(getWidth(), getHeight());
        lastDataSyncTime = metaData.getLastChangedTime();
        super.sizeChanged();
    }
}
