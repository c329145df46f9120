/*
 * Hooks a host screen calls to customize its picker list: building the container layout, binding a
 * MultiTypeAdapter with a lifecycle provider, refreshing, item clicks, activity results and a
 * ready file, the last two also receiving ImageSelectorCallbacks to act through.
 */
package app.media.picker;

import android.content.Intent;
import android.widget.RelativeLayout;

import java.io.File;

import com.evneren.lib.recyclerview.MultiTypeAdapter;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.permission.ContextProxy;

public interface ActivityCallbacks {
    void onSetupView(RelativeLayout container);

    void onBindView(MultiTypeAdapter baseRecyclerAdapter, LifecycleProvider lifecycle);

    void onRefresh();

    void onItemClick(ContextProxy contextProxy, MultiTypeAdapter baseRecyclerAdapter);

    boolean onActivityResult(ImageSelectorCallbacks callbacks, int requestCode, int resultCode, Intent data);

    void onFileReady(ImageSelectorCallbacks callbacks, File file, boolean shouldCompress);

    void onDestroy();
}
