/*
 * Lifecycle provider that also builds transformers tying a loading dialog to its lifecycle.
 */
package com.evneren.lib.app.base;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface LoadingLifecycleProvider<E> extends LifecycleProvider<E> {

    <T> LoadingTransformer<E, T> bindLoadingAndLife(String loadingMessage, boolean cancelOnTouchOutside);

}
