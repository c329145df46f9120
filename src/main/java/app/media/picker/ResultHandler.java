/*
 * Serves as the entry point of the media picker: from a ContextProxy it creates the picker,
 * selection, crop and camera builders. Its result methods then take the request code, result code
 * and Intent of an activity result together with a callback typed for a list of Uris, a list of
 * Files or a single File.
 */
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
 * Result methods hand either an Intent callback or a File callback.
 */
public interface ResultHandler {
    PickerBuilder pickerBuilder(ContextProxy contextProxy);

    SelectionBuilder selectionBuilder(ContextProxy contextProxy);

    CropBuilder cropBuilder(ContextProxy contextProxy);

    FileSaver cameraHelper(ContextProxy contextProxy);

    boolean onPreviewResult(int request, int result, Intent data, ResultCallback<List<Uri>> intentCallback);

    boolean onMultiFileResult(int request, int result, Intent data, UnaryFunction<List<File>, Unit> fileCallback);

    boolean onPreviewEditResult(int request, int result, Intent data, ResultCallback<List<File>> intentCallback);

    boolean onCameraResult(int request, int result, Intent data, ResultCallback<File> intentCallback);

    boolean onImageSelectorResult(int request, int result, Intent data, ResultCallback<List<File>> intentCallback);

    boolean onSingleFileResult(int request, int result, Intent data, UnaryFunction<File, Unit> fileCallback);

    /**
     * Only this method takes a File directly instead of activity-result arguments.
     */
    void onFileResult(File file);
}
