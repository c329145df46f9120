/*
 * Empty final Throwable subclass that the compiler treats as checked.
 */
package com.valtevex.avacut.common.utils;

public final class ParseFailure extends Throwable {

}
