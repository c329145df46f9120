package com.evneren.gugu.data.local.db.video.editor;

/**
 * DAO of recommended music (tb_recommend_music) in VideoEditorDB. The code calls none of its queries yet.
 */
public interface RecommendMusicDao {
}
