// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewManagerFactory): not served here.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) { return new ReviewManager(); }
}
