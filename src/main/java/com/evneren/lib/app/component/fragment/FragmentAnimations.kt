/*
 * Adds a transaction extension that sets slide enter, exit, pop-enter and pop-exit animations in
 * one call.
 */
package com.evneren.lib.app.component.fragment

import androidx.fragment.app.FragmentTransaction
import com.evneren.gugu.app.base.R

fun FragmentTransaction.withSlideAnimations() = setCustomAnimations(
    R.anim.slide_in_from_right,
    R.anim.slide_out_to_left,
    R.anim.slide_in_from_left,
    R.anim.slide_out_to_right
)
