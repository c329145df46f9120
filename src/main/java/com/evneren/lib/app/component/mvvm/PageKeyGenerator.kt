/*
 * Holds the callbacks that make a first page key, recognise it, and derive the next or previous
 * key from a key and the page it loaded.
 */
package com.evneren.lib.app.component.mvvm

import app.callback.BinaryFunction
import app.callback.UnaryFunction
import app.callback.VoidCallback

class PageKeyGenerator<KEY, in ITEM : Any>(
    val genFirstKey: VoidCallback<out KEY?>,
    val isFirstPageKey: UnaryFunction<KEY?, Boolean>,
    val genNextKey: BinaryFunction<KEY?, in List<ITEM>?, KEY?>,
    val genPrevKey: BinaryFunction<KEY?, in List<ITEM>?, KEY?>? = null
)
