package com.evneren.lib.gdx.multisurface

import com.evneren.lib.gdx.SafeStage

internal class SurfaceStage(viewport: a5.c_2, renderer: i7.c_2) : SafeStage(viewport, renderer) {
    var x: Int = 0
    var y: Int = 0

    // 以 y 作为高度翻转纵坐标后判断是否落在视口内
    override fun m0(screenX: Int, screenY: Int): Boolean {
        // With y = 100, screenY 0 maps to 99 and screenY 99 maps to 0.
        return screenX >= j0().f()
                && screenX < j0().f() + j0().e()
                && y - 1 - screenY >= j0().g()
                && y - 1 - screenY < j0().g() + j0().d()
    }
}
