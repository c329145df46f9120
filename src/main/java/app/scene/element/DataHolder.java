package app.scene.element;

import cn.sydelia.android.creation.core.meta.MetaData;

import app.actor.Actionable;

/**
 * getData returns plain MetaData, not T, so callers must cast themselves.
 */
public interface DataHolder<T extends MetaData> extends Actionable {
    MetaData getData();
}
