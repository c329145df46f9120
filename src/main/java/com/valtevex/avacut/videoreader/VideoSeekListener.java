/*
 * Single-method contract that receives an integer position through publish.
 */
package com.valtevex.avacut.videoreader;

public interface VideoSeekListener {
    void publish(int position);
}
