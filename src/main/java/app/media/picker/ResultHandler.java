package app.media.picker;

import android.content.Intent;

import android.net.Uri;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import app.callback.UnaryFunction;
import callback.ResultCallback;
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

    boolean onResultA(int request, int result, Intent data, ResultCallback<List<Uri>> intentCallback);

    boolean onResultJ(int request, int result, Intent data, UnaryFunction<List<File>, Unit> fileCallback);

    boolean onResultI(int request, int result, Intent data, ResultCallback<List<File>> intentCallback);

    boolean onResultB(int request, int result, Intent data, ResultCallback<File> intentCallback);

    boolean onResultK(int request, int result, Intent data, ResultCallback<List<File>> intentCallback);

    boolean onResultF(int request, int result, Intent data, UnaryFunction<File, Unit> fileCallback);

    void onFileResult(File file);
}
