/*
 * Bridge action that passes a list of image strings, each wrapped in an ImageObj with both numeric
 * fields set to zero, and a start index to Navigator.openImagePicker.
 */
package com.valtevex.avacut.common.web

import app.bridge.action.AppAction
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.square.post.ImageObj
import com.evneren.lib.app.base.LoadingLifecycleProvider

class PreviewImagesAction(
    private val images: List<String>,
    private val index: Int
) : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        Navigator.get().openImagePicker(
            contextProxy,
            images.map { ImageObj(it, 0, 0) },
            index
        )
    }
}
