/*
 * Defines the carnival screen callbacks that show and hide a loading indicator.
 */
package com.valtevex.avacut.square.carnival;

public interface CarnivalView {

    void showLoading();

    void hideLoading();
}
