/*
 * Builds the ObjectBox model for BiEvent as bytes, then wraps it in a BoxStoreBuilder with
 * BiEventInfo registered. The entity and property ids here must match those in BiEventInfo and
 * BiEventCursor.
 */
package com.valtevex.avacut.common.network2;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class BiEventModel {
	public static void defineEntity(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BiEvent");
		// lastPropertyId repeats the id and uid of isLogin, whose property id of 7 is the highest
		// one defined.
		entityBuilder.id(1, 6105741996673397373L).lastPropertyId(7, 5362001340469013584L);
		entityBuilder.flags(1);
		entityBuilder.property("act_time", 6).secondaryName("actTime").id(2, 3313710341899932190L);
		entityBuilder.property("event", 9).id(3, 1751382529015269629L);
		entityBuilder.property("param", 13).secondaryName("params").id(4, 2653392927457987381L);
		entityBuilder.property("userId", 9).id(5, 1392551970669152290L);
		entityBuilder.property("sessionId", 9).id(6, 6547347979833272280L);
		entityBuilder.property("isLogin", 1).id(7, 5362001340469013584L);
		entityBuilder.property("id", 6).id(1, 2271418650655003432L).flags(1);
		entityBuilder.entityDone();
	}

	public static BoxStoreBuilder createModel() {
		BoxStoreBuilder model = new BoxStoreBuilder(buildModelBytes());
		model.entity(BiEventInfo.__INSTANCE);
		return model;
	}

	/**
	 * defineEntity must run after the header calls and before build() produces the bytes.
	 */
	public static byte[] buildModelBytes() {
		ModelBuilder modelBuilder = new ModelBuilder();
		// Uses the same entity id and uid that defineEntity declares. The index and relation ids
		// are 0 because BiEvent defines neither.
		modelBuilder.lastEntityId(1, 6105741996673397373L);
		modelBuilder.lastIndexId(0, 0L);
		modelBuilder.lastRelationId(0, 0L);
		defineEntity(modelBuilder);
		return modelBuilder.build();
	}
}
