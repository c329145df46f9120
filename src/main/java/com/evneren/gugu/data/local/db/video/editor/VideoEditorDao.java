package com.evneren.gugu.data.local.db.video.editor;

/**
 * DAO of the editor's own records in VideoEditorDB. The code calls none of its queries yet.
 */
public interface VideoEditorDao {
}
