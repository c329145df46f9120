// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewInfo): not served here.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
