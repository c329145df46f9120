/*
 * Stores and reads video draft records in the SQLite table tb_video_draft through Room, mapping
 * each VideoDraftInfo field to one of thirty columns. Writes go through two entity adapters and
 * two reusable prepared statements. The adapters are an insert-or-replace and an update matched on
 * draft_id. The statements delete one draft by draft_id and reset the editing flag for a user.
 * Each write runs in a transaction that is marked successful only after its statement returns
 * without throwing. Reads bind a pooled query, look up column indexes by name, and copy one row or
 * every row into new VideoDraftInfo objects. observeDrafts returns an Observable that reruns its
 * query whenever Room reports a change to tb_video_draft, so the write methods here drive its
 * emissions.
 */
package com.evneren.gugu.data.local.db.video.draft;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds one database handle plus four write helpers, all created once in the constructor and
 * reused by every call; the read methods build their queries per call instead.
 */
public final class VideoDraftDaoImpl implements VideoDraftDao {
    /**
     * The database every query, transaction and statement here runs against; the adapters and
     * shared statements below are tied to this same instance in the constructor, so all of them
     * see the same transactions.
     */
    public final RoomDatabase __db;

    /**
     * Insert helper whose bind fills thirty placeholders in the exact column order of its INSERT
     * OR REPLACE text; insert is its only caller.
     */
    public final androidx.room.EntityInsertionAdapter<VideoDraftInfo> __insertionAdapterOfVideoDraftInfo;

    /**
     * Update helper whose query sets all thirty columns and then matches the row by draft_id, so
     * it needs thirty-one bound values per entity rather than thirty.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter<VideoDraftInfo> __updateAdapterOfVideoDraftInfo;

    /**
     * Reused statement that sets is_editing to 0 on all rows of one user_id; deleteDraftsByUser
     * acquires it, binds the user, runs it and releases it after the transaction ends.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearEditingStatement;

    /**
     * Reused statement that removes rows by draft_id; deleteDraft is its only caller.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteStatement;

    /**
     * The anonymous subclasses created here only supply SQL text and binding logic; nothing is
     * executed against the database during construction.
     */
    public VideoDraftDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoDraftInfo = new androidx.room.EntityInsertionAdapter<VideoDraftInfo>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a new row that collides with an existing row on a
                // uniqueness constraint makes SQLite delete the old row and insert this one, so
                // the write overwrites instead of failing. The thirty ? placeholders are numbered
                // 1 to 30 from left to right, and bind relies on that numbering.
                return "INSERT OR REPLACE INTO `tb_video_draft` (`draft_id`,`online_draft_id`,`user_id`,`draft_name`,`cover`,`cover_file`,`duration`,`shot_num`,`copy_time`,`draft_type`,`script_json_file_path`,`video_json_file_path`,`modify_time`,`story_id`,`author_id`,`author_name`,`male_name`,`female_name`,`supporting_name`,`template_type`,`template_id`,`template_video_json`,`template_script_id`,`template_script_json`,`work_status`,`work_type`,`is_local`,`is_editing`,`editor_version`,`extend_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final VideoDraftInfo value) {
                // Each nullable String getter is checked first so that a missing value is written
                // through bindNull and reads back as null from getString. Positions follow the
                // column list, so position 1 is draft_id, 2 is online_draft_id, and so on.
                // Reordering either the list or these calls shifts every later value into the
                // wrong column.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getOnlineDraftId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOnlineDraftId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getDraftName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDraftName());
                }
                if (value.getCoverImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCoverImage());
                }
                if (value.getCoverFile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCoverFile());
                }
                // Numeric getters go through bindLong with no null branch, so these columns always
                // receive a number; a draft whose duration is 0 stores 0, not NULL.
                stmt.bindLong(7, value.getDuration());
                stmt.bindLong(8, value.getShotNum());
                stmt.bindLong(9, value.getCopyTime());
                stmt.bindLong(10, value.getDraftType());
                if (value.getScriptJsonFilePath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getScriptJsonFilePath());
                }
                if (value.getVideoJsonFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoJsonFilePath());
                }
                stmt.bindLong(13, value.getModifyTime());
                stmt.bindLong(14, value.getStoryId());
                if (value.getStoryAuthorId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStoryAuthorId());
                }
                if (value.getStoryAuthorName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStoryAuthorName());
                }
                if (value.getStoryMaleName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStoryMaleName());
                }
                if (value.getStoryFemaleName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getStoryFemaleName());
                }
                if (value.getStorySupportingName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getStorySupportingName());
                }
                stmt.bindLong(20, value.getTemplateType());
                if (value.getVideoTemplateId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getVideoTemplateId());
                }
                if (value.getVideoTemplateJson() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getVideoTemplateJson());
                }
                if (value.getScriptTemplateId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getScriptTemplateId());
                }
                if (value.getScriptTemplateJson() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getScriptTemplateJson());
                }
                stmt.bindLong(25, value.getWorkStatus());
                stmt.bindLong(26, value.getWorkType());
                // Booleans are stored as integers, with true written as 1 and false as 0, the form
                // the readers turn back into booleans with a != 0 test.
                final int _tmp;
                _tmp = value.isLocal() ? 1 : 0;
                stmt.bindLong(27, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isEditing() ? 1 : 0;
                stmt.bindLong(28, _tmp_1);
                stmt.bindLong(29, value.getEditorVersion());
                if (value.getExtendData() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getExtendData());
                }
            }
        };
        // Shares the thirty-column layout with the insert adapter, but its statement only changes
        // rows that already exist and never adds one.
        this.__updateAdapterOfVideoDraftInfo = new androidx.room.EntityDeletionOrUpdateAdapter<VideoDraftInfo>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort just this statement and
                // surface as an exception, so update never calls setTransactionSuccessful in that
                // case. Because draft_id is set to the same value the WHERE clause matches, the
                // statement rewrites the other columns of one stored row. For example, id "d1"
                // yields SET draft_id='d1' ... WHERE draft_id='d1', and an id not yet in the table
                // matches no row, so nothing is written.
                return "UPDATE OR ABORT `tb_video_draft` SET `draft_id` = ?,`online_draft_id` = ?,`user_id` = ?,`draft_name` = ?,`cover` = ?,`cover_file` = ?,`duration` = ?,`shot_num` = ?,`copy_time` = ?,`draft_type` = ?,`script_json_file_path` = ?,`video_json_file_path` = ?,`modify_time` = ?,`story_id` = ?,`author_id` = ?,`author_name` = ?,`male_name` = ?,`female_name` = ?,`supporting_name` = ?,`template_type` = ?,`template_id` = ?,`template_video_json` = ?,`template_script_id` = ?,`template_script_json` = ?,`work_status` = ?,`work_type` = ?,`is_local` = ?,`is_editing` = ?,`editor_version` = ?,`extend_data` = ? WHERE `draft_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final VideoDraftInfo value) {
                // Positions 1 to 30 repeat the insert binding exactly, one for each SET column;
                // the key binding at the end fills the thirty-first placeholder.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getOnlineDraftId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOnlineDraftId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getDraftName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDraftName());
                }
                if (value.getCoverImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCoverImage());
                }
                if (value.getCoverFile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCoverFile());
                }
                stmt.bindLong(7, value.getDuration());
                stmt.bindLong(8, value.getShotNum());
                stmt.bindLong(9, value.getCopyTime());
                stmt.bindLong(10, value.getDraftType());
                if (value.getScriptJsonFilePath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getScriptJsonFilePath());
                }
                if (value.getVideoJsonFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoJsonFilePath());
                }
                stmt.bindLong(13, value.getModifyTime());
                stmt.bindLong(14, value.getStoryId());
                if (value.getStoryAuthorId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStoryAuthorId());
                }
                if (value.getStoryAuthorName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStoryAuthorName());
                }
                if (value.getStoryMaleName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStoryMaleName());
                }
                if (value.getStoryFemaleName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getStoryFemaleName());
                }
                if (value.getStorySupportingName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getStorySupportingName());
                }
                stmt.bindLong(20, value.getTemplateType());
                if (value.getVideoTemplateId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getVideoTemplateId());
                }
                if (value.getVideoTemplateJson() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getVideoTemplateJson());
                }
                if (value.getScriptTemplateId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getScriptTemplateId());
                }
                if (value.getScriptTemplateJson() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getScriptTemplateJson());
                }
                stmt.bindLong(25, value.getWorkStatus());
                stmt.bindLong(26, value.getWorkType());
                final int _tmp;
                _tmp = value.isLocal() ? 1 : 0;
                stmt.bindLong(27, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isEditing() ? 1 : 0;
                stmt.bindLong(28, _tmp_1);
                stmt.bindLong(29, value.getEditorVersion());
                if (value.getExtendData() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getExtendData());
                }
                // Key for the WHERE clause
                if (value.getId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getId());
                }
            }
        };
        // Built once and handed out through acquire and release, so repeated calls to
        // deleteDraftsByUser reuse one compiled statement instead of recompiling the SQL.
        this.__preparedStmtOfClearEditingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the editing flag changes and rows stay in the table. After this runs for a
                // user, getDraft for that user finds nothing until a draft with is_editing set is
                // written again.
                final String _query = "UPDATE tb_video_draft SET is_editing = 0 WHERE user_id = (?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose draft_id equals the bound value. A null binding compares
                // as NULL, which is never equal to anything, so it removes nothing.
                final String _query = "DELETE FROM tb_video_draft WHERE draft_id = (?)";
                return _query;
            }
        };
    }

    /**
     * The adapter call and setTransactionSuccessful() sit inside try, so endTransaction() still runs if the write throws. In that case
     * setTransactionSuccessful() is skipped.
     */
    @Override
    public void insert(final VideoDraftInfo info) {
        // Room's check that this blocking call is not made from inside a coroutine-based
        // transaction; it runs before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds info and executes the INSERT OR REPLACE inside the open
            // transaction, so the old row's removal and the new row's insertion commit together or
            // not at all.
            this.__insertionAdapterOfVideoDraftInfo.insert(info);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The argument is matched against user_id, and only rows whose is_editing is 1 qualify. LIMIT
     * 1 keeps at most one row, but there is no ORDER BY, so if several of the user's rows carry
     * the flag, the query does not fix which one comes back. Returns null when no row qualifies.
     */
    @Override
    public VideoDraftInfo getDraft(final String id) {
        final String _sql = "SELECT * FROM tb_video_draft WHERE user_id = (?) AND is_editing = 1  LIMIT 1";
        // acquire takes the SQL and the count of ? arguments, here 1. The query object comes from
        // Room's shared pool and must go back through release, which the finally block does after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds SQL NULL, and user_id = NULL is never true, so getDraft(null)
        // always returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false argument means the cursor is not first copied into memory, and null means no
        // cancellation signal; the query runs on the caller's thread.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by column name, so the physical column order behind SELECT *
            // does not matter. A column missing from the table makes getColumnIndexOrThrow throw
            // before any row is read, and the finally block still cleans up.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
            final int _cursorIndexOfOnlineDraftId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "online_draft_id");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDraftName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfCoverFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover_file");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfShotNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shot_num");
            final int _cursorIndexOfCopyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copy_time");
            final int _cursorIndexOfDraftType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
            final int _cursorIndexOfScriptJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "script_json_file_path");
            final int _cursorIndexOfVideoJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "video_json_file_path");
            final int _cursorIndexOfModifyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfStoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "story_id");
            final int _cursorIndexOfStoryAuthorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
            final int _cursorIndexOfStoryAuthorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
            final int _cursorIndexOfStoryMaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "male_name");
            final int _cursorIndexOfStoryFemaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "female_name");
            final int _cursorIndexOfStorySupportingName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "supporting_name");
            final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
            final int _cursorIndexOfVideoTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfVideoTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_video_json");
            final int _cursorIndexOfScriptTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_id");
            final int _cursorIndexOfScriptTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_json");
            final int _cursorIndexOfWorkStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
            final int _cursorIndexOfWorkType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_type");
            final int _cursorIndexOfIsLocal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            final int _cursorIndexOfIsEditing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_editing");
            final int _cursorIndexOfEditorVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editor_version");
            final int _cursorIndexOfExtendData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "extend_data");
            final VideoDraftInfo _result;
            // moveToFirst returns false on an empty result, which is the only path to a null
            // return.
            if (_cursor.moveToFirst()) {
                _result = new VideoDraftInfo();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setOnlineDraftId(_cursor.getString(_cursorIndexOfOnlineDraftId));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setDraftName(_cursor.getString(_cursorIndexOfDraftName));
                _result.setCoverImage(_cursor.getString(_cursorIndexOfCoverImage));
                _result.setCoverFile(_cursor.getString(_cursorIndexOfCoverFile));
                _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                _result.setShotNum(_cursor.getInt(_cursorIndexOfShotNum));
                _result.setCopyTime(_cursor.getInt(_cursorIndexOfCopyTime));
                _result.setDraftType(_cursor.getInt(_cursorIndexOfDraftType));
                _result.setScriptJsonFilePath(_cursor.getString(_cursorIndexOfScriptJsonFilePath));
                _result.setVideoJsonFilePath(_cursor.getString(_cursorIndexOfVideoJsonFilePath));
                // modify_time is read with getLong, while the other numeric columns use getInt to
                // match their setters.
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _result.setStoryId(_cursor.getInt(_cursorIndexOfStoryId));
                _result.setStoryAuthorId(_cursor.getString(_cursorIndexOfStoryAuthorId));
                _result.setStoryAuthorName(_cursor.getString(_cursorIndexOfStoryAuthorName));
                _result.setStoryMaleName(_cursor.getString(_cursorIndexOfStoryMaleName));
                _result.setStoryFemaleName(_cursor.getString(_cursorIndexOfStoryFemaleName));
                _result.setStorySupportingName(_cursor.getString(_cursorIndexOfStorySupportingName));
                _result.setTemplateType(_cursor.getInt(_cursorIndexOfTemplateType));
                _result.setVideoTemplateId(_cursor.getString(_cursorIndexOfVideoTemplateId));
                _result.setVideoTemplateJson(_cursor.getString(_cursorIndexOfVideoTemplateJson));
                _result.setScriptTemplateId(_cursor.getString(_cursorIndexOfScriptTemplateId));
                _result.setScriptTemplateJson(_cursor.getString(_cursorIndexOfScriptTemplateJson));
                _result.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
                _result.setWorkType(_cursor.getInt(_cursorIndexOfWorkType));
                // Stored flags convert back with != 0, so any nonzero value reads as true, not
                // just 1; a stored 2 gives setLocal(true), and only 0 gives false.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
                _result.setLocal(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditing);
                _result.setEditing(_tmp_1 != 0);
                _result.setEditorVersion(_cursor.getInt(_cursorIndexOfEditorVersion));
                _result.setExtendData(_cursor.getString(_cursorIndexOfExtendData));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, both when a result is
            // returned and when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Selects at most one row by online_draft_id together with user_id and returns null when none
     * match. A null in either argument makes its comparison never true, so null is returned.
     */
    @Override
    public VideoDraftInfo findDraft(final String id, final String userId) {
        final String _sql = "SELECT * FROM tb_video_draft WHERE online_draft_id = (?) AND user_id= (?) LIMIT 1";
        // Two placeholders, so the pooled query is acquired with an argument count of 2, and each
        // binding call below fills one position by number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (id == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, id);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs synchronously on the caller's thread, with the same uncopied cursor and no
        // cancellation signal as getDraft.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
            final int _cursorIndexOfOnlineDraftId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "online_draft_id");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDraftName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfCoverFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover_file");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfShotNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shot_num");
            final int _cursorIndexOfCopyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copy_time");
            final int _cursorIndexOfDraftType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
            final int _cursorIndexOfScriptJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "script_json_file_path");
            final int _cursorIndexOfVideoJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "video_json_file_path");
            final int _cursorIndexOfModifyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfStoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "story_id");
            final int _cursorIndexOfStoryAuthorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
            final int _cursorIndexOfStoryAuthorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
            final int _cursorIndexOfStoryMaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "male_name");
            final int _cursorIndexOfStoryFemaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "female_name");
            final int _cursorIndexOfStorySupportingName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "supporting_name");
            final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
            final int _cursorIndexOfVideoTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfVideoTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_video_json");
            final int _cursorIndexOfScriptTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_id");
            final int _cursorIndexOfScriptTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_json");
            final int _cursorIndexOfWorkStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
            final int _cursorIndexOfWorkType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_type");
            final int _cursorIndexOfIsLocal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            final int _cursorIndexOfIsEditing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_editing");
            final int _cursorIndexOfEditorVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editor_version");
            final int _cursorIndexOfExtendData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "extend_data");
            final VideoDraftInfo _result;
            // The same row-to-object mapping as getDraft, applied to the first row only; an empty
            // cursor gives null.
            if (_cursor.moveToFirst()) {
                _result = new VideoDraftInfo();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setOnlineDraftId(_cursor.getString(_cursorIndexOfOnlineDraftId));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setDraftName(_cursor.getString(_cursorIndexOfDraftName));
                _result.setCoverImage(_cursor.getString(_cursorIndexOfCoverImage));
                _result.setCoverFile(_cursor.getString(_cursorIndexOfCoverFile));
                _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                _result.setShotNum(_cursor.getInt(_cursorIndexOfShotNum));
                _result.setCopyTime(_cursor.getInt(_cursorIndexOfCopyTime));
                _result.setDraftType(_cursor.getInt(_cursorIndexOfDraftType));
                _result.setScriptJsonFilePath(_cursor.getString(_cursorIndexOfScriptJsonFilePath));
                _result.setVideoJsonFilePath(_cursor.getString(_cursorIndexOfVideoJsonFilePath));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _result.setStoryId(_cursor.getInt(_cursorIndexOfStoryId));
                _result.setStoryAuthorId(_cursor.getString(_cursorIndexOfStoryAuthorId));
                _result.setStoryAuthorName(_cursor.getString(_cursorIndexOfStoryAuthorName));
                _result.setStoryMaleName(_cursor.getString(_cursorIndexOfStoryMaleName));
                _result.setStoryFemaleName(_cursor.getString(_cursorIndexOfStoryFemaleName));
                _result.setStorySupportingName(_cursor.getString(_cursorIndexOfStorySupportingName));
                _result.setTemplateType(_cursor.getInt(_cursorIndexOfTemplateType));
                _result.setVideoTemplateId(_cursor.getString(_cursorIndexOfVideoTemplateId));
                _result.setVideoTemplateJson(_cursor.getString(_cursorIndexOfVideoTemplateJson));
                _result.setScriptTemplateId(_cursor.getString(_cursorIndexOfScriptTemplateId));
                _result.setScriptTemplateJson(_cursor.getString(_cursorIndexOfScriptTemplateJson));
                _result.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
                _result.setWorkType(_cursor.getInt(_cursorIndexOfWorkType));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
                _result.setLocal(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditing);
                _result.setEditing(_tmp_1 != 0);
                _result.setEditorVersion(_cursor.getInt(_cursorIndexOfEditorVersion));
                _result.setExtendData(_cursor.getString(_cursorIndexOfExtendData));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The same cleanup order as getDraft: the cursor is closed first, then the pooled
            // query is returned, whether or not the mapping succeeded.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same structure as insert: endTransaction() runs in finally whether or not the adapter call throws, and
     * setTransactionSuccessful() runs only after it succeeds.
     */
    @Override
    public void update(final VideoDraftInfo info) {
        // Runs the same pre-transaction check as insert before opening its own transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds all thirty-one values and executes the UPDATE. Its affected-row count
            // is not used, so updating a draft absent from the table completes without error and
            // without writing anything.
            this.__updateAdapterOfVideoDraftInfo.handle(info);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteDraft(final String id) {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out a compiled statement that must be returned with release. The finally
        // block releases it after endTransaction, so it goes back on both success and failure.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteStatement.acquire();
        // Binding happens before the transaction begins, since it only fills the statement and
        // touches no rows. A null id binds NULL and deletes nothing.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        this.__db.beginTransaction();
        try {
            // The returned row count is ignored, so deleting an id that is not stored completes
            // normally with no change.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteStatement.release(_stmt);
        }
    }

    /**
     * Runs the clear-editing statement: the user's rows stay in tb_video_draft and only their
     * is_editing column is set to 0.
     */
    @Override
    public void deleteDraftsByUser(final String userId) {
        this.__db.assertNotSuspendingTransaction();
        // Uses the shared clear-editing statement, so the acquire, bind, execute and release steps
        // follow the same order as deleteDraft, with release coming last in finally.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearEditingStatement.acquire();
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        this.__db.beginTransaction();
        try {
            // Every row of the user has its flag reset in one statement; three drafts with flags
            // 1, 0 and 1 all end at 0, committed together.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearEditingStatement.release(_stmt);
        }
    }

    /**
     * Emits every draft of one user, newest modify_time first, so a row with modify_time 200 is
     * listed before one with 100.
     */
    @Override
    public Observable<List<VideoDraftInfo>> observeDrafts(final String userId) {
        final String _sql = "SELECT * FROM tb_video_draft WHERE user_id = (?) ORDER BY modify_time DESC";
        // The query is acquired and bound once, before the Observable exists. Every rerun of the
        // callable reuses this binding, so the user cannot change for the life of the stream.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // Passing the table name makes Room rerun the callable and emit a fresh list each time
        // tb_video_draft is reported changed, including after insert, update, deleteDraft and
        // deleteDraftsByUser here. The false argument means the query is not wrapped in a
        // transaction.
        return RxRoom.createObservable(__db, false, new String[]{"tb_video_draft"}, new Callable<List<VideoDraftInfo>>() {
            @Override
            public List<VideoDraftInfo> call() {
                // Unlike the one-shot readers, each call closes only its cursor, and the pooled
                // query stays bound across emissions.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
                    final int _cursorIndexOfOnlineDraftId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "online_draft_id");
                    final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfDraftName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_name");
                    final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfCoverFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover_file");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfShotNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shot_num");
                    final int _cursorIndexOfCopyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copy_time");
                    final int _cursorIndexOfDraftType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
                    final int _cursorIndexOfScriptJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "script_json_file_path");
                    final int _cursorIndexOfVideoJsonFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "video_json_file_path");
                    final int _cursorIndexOfModifyTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
                    final int _cursorIndexOfStoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "story_id");
                    final int _cursorIndexOfStoryAuthorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
                    final int _cursorIndexOfStoryAuthorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
                    final int _cursorIndexOfStoryMaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "male_name");
                    final int _cursorIndexOfStoryFemaleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "female_name");
                    final int _cursorIndexOfStorySupportingName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "supporting_name");
                    final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
                    final int _cursorIndexOfVideoTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
                    final int _cursorIndexOfVideoTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_video_json");
                    final int _cursorIndexOfScriptTemplateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_id");
                    final int _cursorIndexOfScriptTemplateJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_script_json");
                    final int _cursorIndexOfWorkStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
                    final int _cursorIndexOfWorkType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "work_type");
                    final int _cursorIndexOfIsLocal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
                    final int _cursorIndexOfIsEditing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_editing");
                    final int _cursorIndexOfEditorVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editor_version");
                    final int _cursorIndexOfExtendData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "extend_data");
                    // Capacity is sized to the row count. An empty result yields an empty list
                    // rather than null, so subscribers always receive a list.
                    final List<VideoDraftInfo> _result = new ArrayList<VideoDraftInfo>(_cursor.getCount());
                    // Starting before the first row, moveToNext visits each row once in the ORDER
                    // BY order and returns false after the last one.
                    while (_cursor.moveToNext()) {
                        final VideoDraftInfo _item;
                        _item = new VideoDraftInfo();
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setOnlineDraftId(_cursor.getString(_cursorIndexOfOnlineDraftId));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setDraftName(_cursor.getString(_cursorIndexOfDraftName));
                        _item.setCoverImage(_cursor.getString(_cursorIndexOfCoverImage));
                        _item.setCoverFile(_cursor.getString(_cursorIndexOfCoverFile));
                        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        _item.setShotNum(_cursor.getInt(_cursorIndexOfShotNum));
                        _item.setCopyTime(_cursor.getInt(_cursorIndexOfCopyTime));
                        _item.setDraftType(_cursor.getInt(_cursorIndexOfDraftType));
                        _item.setScriptJsonFilePath(_cursor.getString(_cursorIndexOfScriptJsonFilePath));
                        _item.setVideoJsonFilePath(_cursor.getString(_cursorIndexOfVideoJsonFilePath));
                        _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                        _item.setStoryId(_cursor.getInt(_cursorIndexOfStoryId));
                        _item.setStoryAuthorId(_cursor.getString(_cursorIndexOfStoryAuthorId));
                        _item.setStoryAuthorName(_cursor.getString(_cursorIndexOfStoryAuthorName));
                        _item.setStoryMaleName(_cursor.getString(_cursorIndexOfStoryMaleName));
                        _item.setStoryFemaleName(_cursor.getString(_cursorIndexOfStoryFemaleName));
                        _item.setStorySupportingName(_cursor.getString(_cursorIndexOfStorySupportingName));
                        _item.setTemplateType(_cursor.getInt(_cursorIndexOfTemplateType));
                        _item.setVideoTemplateId(_cursor.getString(_cursorIndexOfVideoTemplateId));
                        _item.setVideoTemplateJson(_cursor.getString(_cursorIndexOfVideoTemplateJson));
                        _item.setScriptTemplateId(_cursor.getString(_cursorIndexOfScriptTemplateId));
                        _item.setScriptTemplateJson(_cursor.getString(_cursorIndexOfScriptTemplateJson));
                        _item.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
                        _item.setWorkType(_cursor.getInt(_cursorIndexOfWorkType));
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
                        _item.setLocal(_tmp != 0);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditing);
                        _item.setEditing(_tmp_1 != 0);
                        _item.setEditorVersion(_cursor.getInt(_cursorIndexOfEditorVersion));
                        _item.setExtendData(_cursor.getString(_cursorIndexOfExtendData));
                        // Items are appended in cursor order, so the list keeps the descending
                        // modify_time ordering of the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor here on every call, including when mapping throws, keeps
                    // one emission's cursor from staying open into the next rerun.
                    _cursor.close();
                }
            }

            // The query is shared by every emission, so it is released only with the callable
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
