/*
 * ObjectBox metadata for BiEvent: the entity's names and id, its seven mapped properties, the
 * cursor factory and the id getter. BiEventCursor reads its property ids from here, and
 * BiEventModel must declare the same property ids and database names.
 */
package com.valtevex.avacut.common.network2;

import io.objectbox.converter.StringMapConverter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * Properties of entity "BiEvent".
 */
public final class BiEventInfo implements EntityInfo<BiEvent> {

	public static final String __DB_NAME = "BiEvent";

	public static final int __ENTITY_ID = 1;

	public static final String __ENTITY_NAME = "BiEvent";

	public static final Class<BiEvent> __ENTITY_CLASS = BiEvent.class;

	public static final CursorFactory<BiEvent> __CURSOR_FACTORY = new BiEventCursor.Factory();

	static final BiEventIdGetter __ID_GETTER = new BiEventIdGetter();

	/**
	 * Must stay above the Property fields. Static fields initialize in text order, and each
	 * Property takes __INSTANCE, which would still be null if it were declared later.
	 */
	public static final BiEventInfo __INSTANCE = new BiEventInfo();

	/**
	 * Arguments are ordinal, property id, type, field name, id flag and database name. actTime is
	 * stored as act_time, matching property id 2 in BiEventModel.
	 */
	public static final Property<BiEvent> actTime = new Property<>(__INSTANCE, 0, 2, long.class, "actTime", false, "act_time");

	public static final Property<BiEvent> event = new Property<>(__INSTANCE, 1, 3, String.class, "event");

	/**
	 * Stored as bytes under the name param, converted to and from a Map by StringMapConverter, the
	 * same converter BiEventCursor uses when writing.
	 */
	public static final Property<BiEvent> params = new Property<>(__INSTANCE, 2, 4, byte[].class, "params", false, "param", StringMapConverter.class, Map.class);

	public static final Property<BiEvent> userId = new Property<>(__INSTANCE, 3, 5, String.class, "userId");

	public static final Property<BiEvent> sessionId = new Property<>(__INSTANCE, 4, 6, String.class, "sessionId");

	public static final Property<BiEvent> isLogin = new Property<>(__INSTANCE, 5, 7, boolean.class, "isLogin");

	/**
	 * Last in ordinal order yet property id 1, and the only property flagged as the id.
	 */
	public static final Property<BiEvent> id = new Property<>(__INSTANCE, 6, 1, long.class, "id", true, "id");

	@SuppressWarnings("unchecked")
	public static final Property<BiEvent>[] __ALL_PROPERTIES = new Property[]{
			actTime,
			event,
			params,
			userId,
			sessionId,
			isLogin,
			id
	};

	public static final Property<BiEvent> __ID_PROPERTY = id;

	@Override
	public Property<BiEvent>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	@Override
	public Property<BiEvent> getIdProperty() {
		return __ID_PROPERTY;
	}

	@Override
	public CursorFactory<BiEvent> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public IdGetter<BiEvent> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public String getDbName() {
		return "BiEvent";
	}

	@Override
	public Class<BiEvent> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public int getEntityId() {
		return 1;
	}

	@Override
	public String getEntityName() {
		return "BiEvent";
	}

	public static final class BiEventIdGetter implements IdGetter<BiEvent> {
		@Override
		public long getId(BiEvent object) {
			return object.getId();
		}
	}
}
