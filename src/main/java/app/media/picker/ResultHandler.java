package app.media.picker;

import android.content.Intent;

import java.io.File;

import app.callback.UnaryFunction;
import app.nav.ResultCallback;
import app.permission.ContextProxy;

/**
 * Mind the names: previewBuilder returns a CropBuilder and cropBuilder returns a FileSaver. Result
 * methods hand either an Intent callback or a File callback.
 */
public interface ResultHandler {
    PickerBuilder pickerBuilder(ContextProxy contextProxy);

    SelectionBuilder selectionBuilder(ContextProxy contextProxy);

    CropBuilder previewBuilder(ContextProxy contextProxy);

    FileSaver cropBuilder(ContextProxy contextProxy);

    boolean onResultA(int request, int result, Intent data, ResultCallback intentCallback);

    boolean onResultJ(int request, int result, Intent data, UnaryFunction<File> fileCallback);

    boolean onResultI(int request, int result, Intent data, ResultCallback intentCallback);

    boolean onResultB(int request, int result, Intent data, ResultCallback intentCallback);

    boolean onResultK(int request, int result, Intent data, ResultCallback intentCallback);

    boolean onResultF(int request, int result, Intent data, UnaryFunction<File> fileCallback);

    void onFileResult(File file);
}
