package com.evneren.gugu.data.local.db.video.editor;

/**
 * DAO of music by category (tb_music_category, tb_category_music) in VideoEditorDB. The code calls none of its queries yet.
 */
public interface CategoryMusicDao {
}
