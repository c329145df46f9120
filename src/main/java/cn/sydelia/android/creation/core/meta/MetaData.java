/*
 * Base model for one design element. It holds a type, a '|'-separated data string, a transform
 * (ItemTransform), an origin with x, y, z and layer, filters, optional AnimationInfo taken from
 * data, state bit flags, and selection, visibility and lock flags. Most mutators compare the new
 * value with the old and then call invalidate. invalidate stamps lastChangedTime and pushes the
 * stamp through selfChangedObservable; requestChildrenLayout does the same for layout. Listener
 * lists report dispose and state-flag changes. After deserialization, readObject rebuilds the
 * transient subjects by reflection.
 */
package cn.sydelia.android.creation.core.meta;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evneren.lib.core.common.LogUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import naming.NameGenerator;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

public abstract class MetaData implements Serializable {
	private static final long serialVersionUID = 1919909454648583702L;
	private String templateId;
	protected String type;
	protected String data;
	/**
	 * Holds size, scale, rotation, alpha and flip. getProperties hands out a copy, so changes must
	 * go through this class's setters to take effect and invalidate.
	 */
	private final ItemTransform properties = new ItemTransform();
	/**
	 * Holds x, y, z and layer.
	 */
	private final MetaOrigin origin = new MetaOrigin();
	private final Filters filters = new Filters();
	private int sourceFrom;
	private AnimationInfo animation;
	/**
	 * Bit set: addStateFlag ORs bits in, removeStateFlag clears them, and setStateFlag replaces
	 * all of them; each of these notifies listeners.
	 */
	private int stateFlag = 0;
	private String id;
	private String groupId;
	private boolean dispose = false;

	private boolean isSelected = false;
    private boolean isSelectable = true;
    private boolean isHide = false;
    private boolean isLock = false;

	/**
	 * A copy-on-write list iterates over a snapshot, so a listener can add or remove listeners
	 * during dispatch without a ConcurrentModificationException.
	 */
	private final List<OnDisposeListener> mOnDisposeMetaDataListeners = new CopyOnWriteArrayList<>();
	private final List<OnStateFlagChangedListener> mOnStateFlagChangedListeners = new CopyOnWriteArrayList<>();

	/**
	 * Wall-clock milliseconds of the last invalidate; invalidateChangedTime resets it to 0.
	 */
	private long lastChangedTime;
	private long lastChildrenLayoutChangedTime;

	@Keep
	public final transient PublishSubject<Long> selfChangedObservable;
	@Keep
	public final transient PublishSubject<Long> layoutChangedObservable;

	public MetaData(String type) {
		selfChangedObservable = PublishSubject.create();
		layoutChangedObservable = PublishSubject.create();

		this.type = type;
	}

	/**
	 * Orders elements by ascending z, so lower z sorts first.
	 */
	public static final Comparator zOrderComparator = (Comparator<MetaData>) (data, other) -> {
        return compareByZ(data, other);
    };

	/**
	 * Deserialization skips this class's constructor, so the final transient subjects come back
	 * null. They can only be set by reflection because they are final.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		// transient subjects are not serialized, so recreate them after deserialization
		setFieldByName("selfChangedObservable", PublishSubject.create());
		setFieldByName("layoutChangedObservable", PublishSubject.create());
		// Re-attaches the filter callback so that later filter edits invalidate the deserialized
		// object again.
		filters.setWhenFilterChanged(this::onFilterChangedFromStream);
	}

	/**
	 * Looks up the field only on MetaData itself, so fields declared in subclasses are not found.
	 * Failures are logged, not thrown.
	 */
	public final void setFieldByName(String name, Object value) {
		try {
			Field declaredField = MetaData.class.getDeclaredField(name);
			declaredField.setAccessible(true);
			declaredField.set(this, value);
			declaredField.setAccessible(false);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Sorts the given list in place.
	 */
	public static void sortMetaDataByZ(List<? extends MetaData> result) {
		Collections.sort(result, zOrderComparator);
	}

	public static int compareByZ(MetaData data,MetaData other){
		return data.getZ() - other.getZ();
	}

	/**
	 * Resizes data to metaData's width and height at the origin, with unit scale, no rotation and
	 * flipped set to 1.
	 */
	public static void toFillParent(MetaData metaData, MetaData data){
		data.setX(0);
		data.setY(0);
		data.setWidth(metaData.getWidth());
		data.setHeight(metaData.getHeight());
		data.setScaleX(1);
		data.setScaleY(1);
		data.setRotation(0);
		data.setFlipped(1);
	}

	/**
	 * contains uses equals, so adding the same listener twice registers it once.
	 */
	public void addOnDisposeMetaDataListener(OnDisposeListener listener) {
		if (!mOnDisposeMetaDataListeners.contains(listener))
			mOnDisposeMetaDataListeners.add(listener);
	}

	public void addOnStateFlagChangedListener(OnStateFlagChangedListener listener) {
		if (!mOnStateFlagChangedListeners.contains(listener))
			mOnStateFlagChangedListeners.add(listener);
	}

	/**
	 * Example: a stateFlag of 0b01 plus flag 0b10 gives 0b11. Listeners are notified even if the
	 * bit was already set.
	 */
	public void addStateFlag(int flag) {
		stateFlag |= flag;
		notifyStateFlagChanged();
	}

	/**
	 * Copies content but not templateId, selection, dispose state or listeners. The animation
	 * reference is taken from the source, so both objects end up sharing one AnimationInfo. A
	 * non-empty source id gives this object a freshly generated id; an empty one leaves this id
	 * unchanged.
	 */
	public void copyFrom(MetaData source) {
		if (source != null) {
			type = source.type;
			data = source.data;
			sourceFrom = source.sourceFrom;
			stateFlag = source.stateFlag;
			if(source.animation != null && animation != null){
				animation.copyFrom(source.animation);
			}
			animation = source.animation;
			properties.copyFrom(source.properties);
			origin.copyFrom(source.origin);
			filters.copyFrom(source.filters);

			isSelectable = source.isSelectable;
			isHide = source.isHide;
			isLock = source.isLock;

			if (!TextUtils.isEmpty(source.id)) {
				id = NameGenerator.generate();
			}

			groupId = source.getGroupId();
		}
	}

	/**
	 * The flag is set before dispatch, so listeners already see isDispose() as true.
	 */
	public void dispose() {
		dispose = true;
		if (mOnDisposeMetaDataListeners.size() > 0) {
			for (OnDisposeListener listener : mOnDisposeMetaDataListeners) {
				listener.onDispose(this);
			}
		}
	}

	public final void notifyStateFlagChanged() {
		if (mOnStateFlagChangedListeners.size() > 0) {
			for (OnStateFlagChangedListener listener : mOnStateFlagChangedListeners) {
				listener.onStateFlagChanged(this);
			}
		}
	}

	public float getAlpha() {
		return properties.getAlpha();
	}

	public String getData() {
		return data;
	}

	/**
	 * Splits data on '|' and returns the first segment that contains prefix anywhere, not only at
	 * its start. For example, "img.png|animation[2,3]" with "animation" returns "animation[2,3]".
	 * Returns null when data is null or no segment matches.
	 */
	public String getDataByPrefix(String prefix) {
		
		if (data != null) {
		    String[] strList = data.split("\\|");
		    if(strList.length > 0) {
		        for(String item : strList){
		            if(item.contains(prefix)){
		                return item;
                    }
                }
            }

		}
		return null;
	}

	public Filters getFilters() {
		return filters;
	}

	public int getFlipped() {
		return properties.getFlipped();
	}

	/**
	 * With no AnimationInfo, the animation getters report fps 0, frames 0, animated 0 and a 1x1
	 * grid.
	 */
	public int getFps() {
		return animation != null ? animation.getFps() : 0;
	}

	public int getFrameCol() {
		return animation != null ? animation.getFrameCol() : 1;
	}

	public int getFrameRow() {
		return animation != null ? animation.getFrameRow() : 1;
	}

	public int getFrames() {
		return animation != null ? animation.getFrames() : 0;
	}



    public String getGroupId() {
        return groupId;
    }

    public float getHeight() {
		return properties.getHeight();
	}

	public String getId() {
		return id;
	}

	public int getIsAnimated() {
		return animation != null ? animation.getIsAnimated() : 0;
	}

	public long getLastChangedTime() {
		return lastChangedTime;
	}

	public long getLastChildrenLayoutChangedTime() {
		return lastChildrenLayoutChangedTime;
	}

	public int getLayer() {
		return origin.getLayer();
	}

	public MetaOrigin getOrigin() {
		return origin;
	}

	public ItemTransform getProperties() {
		return properties.copy();
	}

	public float getRotation() {
		return properties.getRotation();
	}

	public float getScaleX() {
		return properties.getScaleX();
	}

	public float getScaleY() {
		return properties.getScaleY();
	}

	public int getSourceFrom() {
		return sourceFrom;
	}

	public int getStateFlag() {
		return stateFlag;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getType() {
		return type;
	}

	public float getWidth() {
		return properties.getWidth();
	}

	public float getX() {
		return origin.getX();
	}

	public float getY() {
		return origin.getY();
	}

	public int getZ() {
		return origin.getZ();
	}

	/**
	 * True if any bit is shared: a stateFlag of 0b101 tested with 0b110 leaves 0b100, which is
	 * above 0.
	 */
	public boolean hasStateFlag(int state) {
		return (state & stateFlag) > 0;
	}

	/**
	 * Two changes within the same millisecond produce one emission, because setLastChangedTime
	 * emits only when the value differs.
	 */
	public void invalidate() {
		setLastChangedTime(System.currentTimeMillis());
	}

	/**
	 * Resetting to 0 emits 0 on each subject whose stamp was non-zero.
	 */
	public void invalidateChangedTime() {
		setLastChangedTime(0);
		setLastChildrenLayoutChangedTime(0);
	}

	public boolean isDispose() {
		return dispose;
	}

	public boolean isHide() {
		return isHide;
	}

	public boolean isLock() {
        return isLock;
    }

	public boolean isSelectable() {
		return isSelectable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * True only for elements that came from source 1 and whose type is one of the six listed
	 * kinds.
	 */
	public boolean isShouldReplacedTemplateMetaData() {
		return (getSourceFrom() == 1) && ("dialog".equals(getType()) || "entity".equals(getType())
				|| "fg_item".equals(getType()) || "q_character".equals(getType())
				|| "sp_character".equals(getType()) || "storyboard".equals(getType()));
	}

	public void removeOnDisposeMetaDataListener(OnDisposeListener listener) {
		mOnDisposeMetaDataListeners.remove(listener);
	}

	public void removeOnStateFlagChangedListener(OnStateFlagChangedListener listener) {
		mOnStateFlagChangedListeners.remove(listener);
	}

	public void removeStateFlag(int flag) {
		stateFlag &= ~flag;
		notifyStateFlagChanged();
	}

	/**
	 * Stamps the layout time first and then copies the same value into lastChangedTime, so both
	 * subjects emit the same stamp.
	 */
	public void requestChildrenLayout() {
		setLastChildrenLayoutChangedTime(System.currentTimeMillis());
		setLastChangedTime(lastChildrenLayoutChangedTime);
	}

	public void setAlpha(float alpha) {
		if (getAlpha() != alpha) {
			properties.setAlpha(alpha);
			invalidate();
		}
	}

	/**
	 * A new AnimationInfo is built only when the new data has a segment containing "animation".
	 * Otherwise the previous AnimationInfo, if any, is kept.
	 */
	public void setData(String data) {
		if (!TextUtils.equals(this.data, data)) {
			this.data = data;

			String animationData = getDataByPrefix("animation");
			if (!TextUtils.isEmpty(animationData)) {
				animation = new AnimationInfo(animationData);
			}

			invalidate();
		}
	}

	public void setFlipped(int flipped) {
		if (getFlipped() != flipped) {
			properties.setFlipped(flipped);
			invalidate();
		}
	}

	/**
	 * Does nothing when there is no AnimationInfo; setFrames and setIsAnimated behave the same
	 * way.
	 */
	public void setFps(int fps) {
		if (animation != null && animation.getFps() != fps) {
		    animation.setFps(fps);
			invalidate();
		}
	}

	public void setFrames(int frames) {
		if (animation != null && animation.getFrames() != frames) {
		    animation.setFrames(frames);
			invalidate();
		}
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setHeight(float height) {
		if (getHeight() != height) {
			properties.setHeight(height);
			invalidate();
		}
	}

	public void setHide(boolean flag) {
		if (isHide != flag) {
			isHide = flag;
			invalidate();
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAnimated(int isAnimated) {
		if (animation != null && animation.getIsAnimated() != isAnimated) {
		    animation.setIsAnimated(isAnimated);
			invalidate();
		}
	}

	public void setLastChangedTime(long lastChangedTime) {
		long beforeLastChangedTime = this.lastChangedTime;
		this.lastChangedTime = lastChangedTime;
		if (beforeLastChangedTime != lastChangedTime) {
			selfChangedObservable.onNext(lastChangedTime);
		}
	}

	public void setLastChildrenLayoutChangedTime(long lastChildrenLayoutChangedTime) {
		long beforeLastChildrenLayoutChangedTime = this.lastChildrenLayoutChangedTime;
		this.lastChildrenLayoutChangedTime = lastChildrenLayoutChangedTime;
		if (beforeLastChildrenLayoutChangedTime != lastChildrenLayoutChangedTime) {
			layoutChangedObservable.onNext(lastChildrenLayoutChangedTime);
		}
	}

	public void setLayer(int layer) {
		if (getLayer() != layer) {
			origin.setLayer(layer);
			invalidate();
		}
	}

	/**
	 * Moves both coordinates under a single invalidate.
	 */
	public void setPosition(float x, float y) {
		if (getX() != x || getY() != y) {
			origin.setX(x);
			origin.setY(y);
			invalidate();
		}
	}

	public void setRotation(float rotation) {
		if (getRotation() != rotation) {
			properties.setRotation(rotation);
			invalidate();
		}
	}

	public void setScale(float scale) {
		if (getScaleX() != scale || getScaleY() != scale) {
			properties.setScale(scale);
			invalidate();
		}
	}

	public void setScale(float scaleX, float scaleY) {
		if (getScaleX() != scaleX || getScaleY() != scaleY) {
			properties.setScaleX(scaleX);
			properties.setScaleY(scaleY);
			invalidate();
		}
	}

	public void setScaleX(float scaleX) {
		if (getScaleX() != scaleX) {
			properties.setScaleX(scaleX);
			invalidate();
		}
	}

	public void setScaleY(float scaleY) {
		if (getScaleY() != scaleY) {
			properties.setScaleY(scaleY);
			invalidate();
		}
	}

	/**
	 * Selection setters do not invalidate, so they emit no change stamp.
	 */
	public void setSelectable(boolean flag) {
		isSelectable = flag;
	}

	public void setSelected(boolean flag) {
		isSelected = flag;
	}

	public void setSize(float width, float height) {
		if (getWidth() != width || getHeight() != height) {
			properties.setWidth(width);
			properties.setHeight(height);
			invalidate();
		}
	}

	/**
	 * Any source other than 1 clears templateId.
	 */
	public void setSourceFrom(int sourceFrom) {
		this.sourceFrom = sourceFrom;
		//重置模板的状态
		if (1 != sourceFrom) {
			setTemplateId(null);
		}
	}

	public void setStateFlag(int flag) {
		stateFlag = flag;
		notifyStateFlagChanged();
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setWidth(float width) {
		if (getWidth() != width) {
			properties.setWidth(width);
			invalidate();
		}
	}

	public void setX(float x) {
		if (getX() != x) {
			origin.setX(x);
			invalidate();
		}
	}

	public void setY(float y) {
		if (getY() != y) {
			origin.setY(y);
			invalidate();
		}
	}

	public void setZ(int z) {
		if (getZ() != z) {
			origin.setZ(z);
			invalidate();
		}
	}

	/**
	 * Unlike setHide, changing the lock does not invalidate.
	 */
	public void setLock(boolean flag) {
	    if(isLock != flag){
	        this.isLock = flag;
        }
    }

	public void unDispose() {
		dispose = false;
	}


	/**
	 * Returns Unit.INSTANCE so it can serve as the Kotlin callback passed to setWhenFilterChanged.
	 * This one is registered by the four-argument constructor.
	 */
	private Unit onFilterChanged() {
		invalidate();
		return Unit.INSTANCE;
	}

	/**
	 * Does the same work, but is registered by readObject after deserialization.
	 */
	private Unit onFilterChangedFromStream() {
		invalidate();
		return Unit.INSTANCE;
	}

	public interface OnDisposeListener {
		void onDispose(MetaData metaData);
	}

	public interface OnStateFlagChangedListener {
		void onStateFlagChanged(MetaData metaData);
	}

	/**
	 * Only this constructor and readObject register the filter callback; the single-argument
	 * constructor does not. setSize runs before setData, and each may invalidate.
	 */
	public MetaData(String type, String data, int width, int height) {
		this(type);
		setSize(width,height);
		setData(data);
		filters.setWhenFilterChanged(this::onFilterChanged);
	}
}
