/*
 * Declares the Rx streams a home screen reads: alert dialog lists for the square, video and spine
 * draft data, a comic draft signal, and a HomeFilterType to recover.
 */
package com.valtevex.avacut.home;

import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData;
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo;
import com.valtevex.avacut.home.dialog.api.AlertDialogData;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Unit;

public interface HomeFeedSource {
    Observable<List<AlertDialogData>> getSquareDialogStream();
    Observable<VideoDraftInfo> videoDraft();
    /**
     * Emits only Unit, so subscribers learn that a comic draft event occurred but receive no draft
     * data with it.
     */
    Observable<Unit> comicDraft();
    Observable<EditSpineDraftData> spineDraft();
    Observable<HomeFilterType> recoverType();
}
