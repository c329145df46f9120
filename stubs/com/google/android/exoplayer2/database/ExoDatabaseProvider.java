// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Database provider over the app context.
package com.google.android.exoplayer2.database;

import android.content.Context;

public class ExoDatabaseProvider implements DatabaseProvider {
    public ExoDatabaseProvider(Context context) {
    }
}
