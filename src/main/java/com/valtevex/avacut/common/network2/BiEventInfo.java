package com.valtevex.avacut.common.network2;

import io.objectbox.converter.StringMapConverter;
import io.objectbox.d_2;
import io.objectbox.i_2;
import io.objectbox.internal.b_2;
import io.objectbox.internal.c_2;

import java.util.Map;

/**
 * Properties of entity "BiEvent".
 */
public final class BiEventInfo implements d_2<BiEvent> {

	public static final String __DB_NAME = "BiEvent";

	/**
	 * Must equal getEntityId and the entity id given in BiEventModel.
	 */
	public static final int __ENTITY_ID = 1;

	public static final String __ENTITY_NAME = "BiEvent";

	public static final Class<BiEvent> __ENTITY_CLASS = BiEvent.class;

	public static final b_2<BiEvent> __CURSOR_FACTORY = new BiEventCursor.CursorFactory();

	static final IdGetter __ID_GETTER = new IdGetter();

	/**
	 * Must be initialised before the property fields below, which pass it in. Moving it after them
	 * would hand them null.
	 */
	public static final BiEventInfo __INSTANCE = new BiEventInfo();

	/**
	 * The first number is the property's position in __ALL_PROPERTIES, and the second is its id in
	 * BiEventModel. actTime is stored as act_time.
	 */
	public static final i_2<BiEvent> actTime = new i_2<>(__INSTANCE, 0, 2, long.class, "actTime", false, "act_time");

	public static final i_2<BiEvent> event = new i_2<>(__INSTANCE, 1, 3, String.class, "event");

	/**
	 * Stored as byte[] in column param and converted to and from a Map by StringMapConverter.
	 */
	public static final i_2<BiEvent> params = new i_2<>(__INSTANCE, 2, 4, byte[].class, "params", false, "param", StringMapConverter.class, Map.class);

	public static final i_2<BiEvent> userId = new i_2<>(__INSTANCE, 3, 5, String.class, "userId");

	public static final i_2<BiEvent> sessionId = new i_2<>(__INSTANCE, 4, 6, String.class, "sessionId");

	public static final i_2<BiEvent> isLogin = new i_2<>(__INSTANCE, 5, 7, boolean.class, "isLogin");

	/**
	 * Listed last but carries id 1, matching the id property in BiEventModel.
	 */
	public static final i_2<BiEvent> id = new i_2<>(__INSTANCE, 6, 1, long.class, "id", true, "id");

	@SuppressWarnings("unchecked")
	public static final i_2<BiEvent>[] __ALL_PROPERTIES = new i_2[]{
			actTime,
			event,
			params,
			userId,
			sessionId,
			isLogin,
			id
	};

	public static final i_2<BiEvent> __ID_PROPERTY = id;

	@Override
	public i_2<BiEvent>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	@Override
	public i_2<BiEvent> getIdProperty() {
		return __ID_PROPERTY;
	}

	@Override
	public b_2<BiEvent> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public c_2<BiEvent> getIdGetter() {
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

	public static final class IdGetter implements c_2<BiEvent> {
		@Override
		public long a(BiEvent object) {
			return object.getId();
		}
	}
}
