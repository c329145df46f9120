/*
 * Defines the square screen callbacks that refresh the list and show or hide loading.
 */
package com.valtevex.avacut.square;

public interface SquareView {

    void refreshList();

    void showLoading();

    void hideLoading();
}
