/*
 * Offers one static init method, whose body does nothing.
 */
package com.valtevex.avacut.common.message;

final public class MessageHelper {

  public static void init() {
  }
}
