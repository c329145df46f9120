package com.valtevex.avacut.common.network2;

import io.objectbox.c_2;
import io.objectbox.g_2;

public class BiEventModel {
	public static void defineEntity(g_2 modelBuilder) {
		g_2.a_2 entityBuilder = modelBuilder.c("BiEvent");
		// The pair passed to f repeats the id and uid of isLogin, which has the highest property
		// id. Keep them in step if properties are added.
		entityBuilder.e(1, 6105741996673397373L).f(7, 5362001340469013584L);
		entityBuilder.d(1);
		// The column names act_time and param differ from the field names actTime and params. Both
		// must match BiEventInfo.
		entityBuilder.g("act_time", 6).f("actTime").d(2, 3313710341899932190L);
		entityBuilder.g("event", 9).d(3, 1751382529015269629L);
		entityBuilder.g("param", 13).f("params").d(4, 2653392927457987381L);
		entityBuilder.g("userId", 9).d(5, 1392551970669152290L);
		entityBuilder.g("sessionId", 9).d(6, 6547347979833272280L);
		entityBuilder.g("isLogin", 1).d(7, 5362001340469013584L);
		entityBuilder.g("id", 6).d(1, 2271418650655003432L).c(1);
		entityBuilder.c();
	}

	public static c_2 createModel() {
		c_2 model = new c_2(buildModelBytes());
		model.f(BiEventInfo.__INSTANCE);
		return model;
	}

	/**
	 * defineEntity must run after the header calls and before a() produces the bytes.
	 */
	public static byte[] buildModelBytes() {
		g_2 modelBuilder = new g_2();
		modelBuilder.d(1, 6105741996673397373L);
		modelBuilder.e(0, 0L);
		modelBuilder.f(0, 0L);
		defineEntity(modelBuilder);
		return modelBuilder.a();
	}
}
