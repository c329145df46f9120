package com.valtevex.avakuma.web3.data.db;

import androidx.room.e_2;
import androidx.room.h_2;
import androidx.room.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NftTransitionDb_Impl extends NftTransitionDb {
    /**
     * Volatile so that a DAO built inside the synchronized block in getTransitionDao is seen fully
     * by threads that read it without the lock.
     */
    public volatile NftTransitionDao daoInstance;

    @Override
    public e_2 e() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Registers the single table nft_transition with empty shadow-table and view maps.
        return new e_2(this, shadowTablesMap, viewTables, "nft_transition");
    }

    @Override
    public r.c_2 f(androidx.room.a_2 config) {
        j_2 _openCallback = new j_2(config, new j_2.a_2(1) {
            @Override
            public void a(r.b_2 db) {
                // Column names, types and NOT NULL flags must match the list built in g(), because
                // any drift makes g() report a mismatch. IF NOT EXISTS lets this run against an
                // existing table.
                db.h("CREATE TABLE IF NOT EXISTS `nft_transition` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `hash` TEXT, `wallet` TEXT, `create_time` INTEGER NOT NULL, `_data` TEXT, `_type` TEXT, `title` TEXT, `thumb` TEXT)");
                // These three indices must match the three added in g() by name and by column.
                db.h("CREATE INDEX IF NOT EXISTS `index_nft_transition_user_id` ON `nft_transition` (`user_id`)");
                db.h("CREATE INDEX IF NOT EXISTS `index_nft_transition_hash` ON `nft_transition` (`hash`)");
                db.h("CREATE INDEX IF NOT EXISTS `index_nft_transition_wallet` ON `nft_transition` (`wallet`)");
                db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity_hash literal equals the first string passed with the callback
                // below, so change both together.
                db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3dac9f13c869c8158257a2cf8b84f13c')");
            }

            @Override
            public void b(r.b_2 db) {
                // Drops the table and all its rows, then notifies each registered callback if the
                // list h is non-null.
                db.h("DROP TABLE IF EXISTS `nft_transition`");
                if (NftTransitionDb_Impl.this.h != null) {
                    int i = 0;

                    for (int size = NftTransitionDb_Impl.this.h.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.h.get(i);
                        ((h_2.b_2) callback).b(db);
                    }
                }

            }

            @Override
            public void c(r.b_2 db) {
                if (NftTransitionDb_Impl.this.h != null) {
                    int i = 0;

                    for (int size = NftTransitionDb_Impl.this.h.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.h.get(i);
                        ((h_2.b_2) callback).a(db);
                    }
                }

            }

            @Override
            public void d(r.b_2 db) {
                // a_5 is assigned before o(db) and the callbacks run, so it already holds this db
                // when they do.
                NftTransitionDb_Impl.this.a_5 = db;
                NftTransitionDb_Impl.this.o(db);
                if (NftTransitionDb_Impl.this.h != null) {
                    int i = 0;

                    for (int size = NftTransitionDb_Impl.this.h.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.h.get(i);
                        ((h_2.b_2) callback).c(db);
                    }
                }

            }

            @Override
            public void e(r.b_2 db) {
            }

            @Override
            public void f(r.b_2 db) {
                androidx.room.util.c_2.a(db);
            }

            @Override
            public j_2.b_2 g(r.b_2 db) {
                // Capacity 9 matches the nine columns, and the index set below is sized 3 for the
                // three indices.
                HashMap<String, androidx.room.util.e_2.a_2> _columnsNftTransitionInfo = new HashMap<>(9);
                _columnsNftTransitionInfo.put("_id", new androidx.room.util.e_2.a_2("_id", "INTEGER", true, 1, null, 1));
                _columnsNftTransitionInfo.put("user_id", new androidx.room.util.e_2.a_2("user_id", "TEXT", true, 0, null, 1));
                _columnsNftTransitionInfo.put("hash", new androidx.room.util.e_2.a_2("hash", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("wallet", new androidx.room.util.e_2.a_2("wallet", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("create_time", new androidx.room.util.e_2.a_2("create_time", "INTEGER", true, 0, null, 1));
                _columnsNftTransitionInfo.put("_data", new androidx.room.util.e_2.a_2("_data", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("_type", new androidx.room.util.e_2.a_2("_type", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("title", new androidx.room.util.e_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("thumb", new androidx.room.util.e_2.a_2("thumb", "TEXT", false, 0, null, 1));
                HashSet<androidx.room.util.e_2.b_2> _foreignKeysNftTransitionInfo = new HashSet<>(0);
                HashSet<androidx.room.util.e_2.d_2> _indicesNftTransitionInfo = new HashSet<>(3);
                _indicesNftTransitionInfo.add(new androidx.room.util.e_2.d_2("index_nft_transition_user_id", false, Arrays.asList("user_id")));
                _indicesNftTransitionInfo.add(new androidx.room.util.e_2.d_2("index_nft_transition_hash", false, Arrays.asList("hash")));
                _indicesNftTransitionInfo.add(new androidx.room.util.e_2.d_2("index_nft_transition_wallet", false, Arrays.asList("wallet")));
                androidx.room.util.e_2 _infoNftTransitionInfo = new androidx.room.util.e_2("nft_transition", _columnsNftTransitionInfo, _foreignKeysNftTransitionInfo, _indicesNftTransitionInfo);
                androidx.room.util.e_2 _existingNftTransitionInfo = androidx.room.util.e_2.a(db, "nft_transition");
                // Any difference from the table found in db yields false with an Expected/Found
                // dump, while a match yields true with no message.
                return !_infoNftTransitionInfo.equals(_existingNftTransitionInfo) ? new j_2.b_2(false, "nft_transition(com.valtevex.avakuma.web3.data.db.NftTransitionInfo).\n Expected:\n" + _infoNftTransitionInfo + "\n Found:\n" + _existingNftTransitionInfo) : new j_2.b_2(true, null);
            }
        }, "3dac9f13c869c8158257a2cf8b84f13c", "347066d8494d71e01fc3a25fb28c3ef6");
        r.c_2.b_2 helperConfig = r.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
        return config.a.a(helperConfig);
    }

    @Override
    public NftTransitionDao getTransitionDao() {
        // The fast path skips the lock once the DAO is built, and the recheck under synchronized
        // ensures only one NftTransitionDao2 is ever created.
        if (this.daoInstance != null) {
            return this.daoInstance;
        } else {
            synchronized (this) {
                if (this.daoInstance == null) {
                    this.daoInstance = new NftTransitionDao2(this);
                }

                return this.daoInstance;
            }
        }
    }
}
