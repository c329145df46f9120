/*
 * Pairs a generic input type with a generic output type through two getters.
 */
package com.evneren.lib.app.component.mvvm;

public interface InputOutput<I, O> {

    I getInput();

    O getOutput();

}
