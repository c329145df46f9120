/*
 * Callback contract that takes one Android Intent to handle, nothing else.
 */
package com.valtevex.avacut.video.works;

import android.content.Intent;

public interface WorkIntentHandler {
    void handleIntent(
        Intent intent
    );
}
