/*
 * ObjectBox cursor that writes BiEvent entities to the store. Its property ids are read from
 * BiEventInfo, so the two must agree. put flattens an entity into a single native collect call,
 * leaves out absent strings and the params map, and writes the assigned id back. Factory lets the
 * store create a cursor for each transaction.
 */
package com.valtevex.avacut.common.network2;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringMapConverter;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

public final class BiEventCursor extends Cursor<BiEvent> {
	public static final BiEventInfo.BiEventIdGetter ID_GETTER = BiEventInfo.__ID_GETTER;

	public static final int __ID_actTime = BiEventInfo.actTime.id;
	public static final int __ID_event = BiEventInfo.event.id;
	public static final int __ID_params = BiEventInfo.params.id;
	public static final int __ID_userId = BiEventInfo.userId.id;
	public static final int __ID_sessionId = BiEventInfo.sessionId.id;
	public static final int __ID_isLogin = BiEventInfo.isLogin.id;

	public final StringMapConverter paramsConverter = new StringMapConverter();

	public BiEventCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, BiEventInfo.__INSTANCE, boxStore);
	}

	@Override
	public long getId(BiEvent entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public long put(BiEvent entity) {
		String event = entity.getEvent();
		// A property id of 0 tells the native call to skip that slot, so a null string is left out
		// instead of being stored.
		int __id2 = event != null ? __ID_event : 0;
		String userId = entity.getUserId();
		int __id3 = userId != null ? __ID_userId : 0;
		String sessionId = entity.getSessionId();
		int __id4 = sessionId != null ? __ID_sessionId : 0;
		Map<String, String> params = entity.getParams();
		int __id5 = params != null ? __ID_params : 0;
		// The map is converted to bytes with StringMapConverter only when present; otherwise its
		// id and bytes go in as 0 and null.
		byte[] paramsBytes = __id5 != 0 ? paramsConverter.convertToDatabaseValue(params) : null;

		// The boolean is passed as 1 or 0 because the call takes integer slots; the trailing zero
		// ids and values fill slots that BiEvent does not use.
		long id = collect313311(this.cursor, entity.getId(), 3, __id2, event, __id3, userId, __id4, sessionId, __id5, paramsBytes, __ID_actTime, entity.getActTime(), __ID_isLogin, entity.isLogin() ? 1 : 0, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
		// Writing the returned id back means a newly stored entity holds its assigned id
		// afterward.
		entity.setId(id);
		return id;
	}

	public static final class Factory implements CursorFactory<BiEvent> {
		@Override
		public Cursor<BiEvent> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new BiEventCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
