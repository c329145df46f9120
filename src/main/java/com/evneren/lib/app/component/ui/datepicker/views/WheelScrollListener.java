package com.evneren.lib.app.component.ui.datepicker.views;

/**
 * Told when the user starts dragging a wheel and when the drag ends.
 */
public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
