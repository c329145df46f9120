package cn.sydelia.android.character.editor.spine;

import io.reactivex.Observable;

/**
 * Every stream is a raw Observable. Element types are not declared here, so each subscriber has to
 * match them by convention.
 */
public interface SpineStreamProvider {
    Observable getMenuStream();

    Observable getProgressStream();
    Observable getErrorStream();
    Observable getLoadStream();

    Observable getPreviewStream();
    Observable getSuitStream();
    Observable getTemplateStream();
    Observable getDeleteStream();
    Observable getSaveStream();
    Observable getUpdateStream();

    Observable getShareStream();
    Observable getCollocationStream();

    Observable getActionStream();
    Observable getDirectionStream();

    Observable getPartStream();
    Observable getSkinStream();
    Observable getBlockStream();

    Observable getExpressionStream();


    Observable getPaletteStream();
    Observable getColorStream();

    Observable getCloseStream();
}
