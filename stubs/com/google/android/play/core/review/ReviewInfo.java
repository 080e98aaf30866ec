// Stand-in for Play Core review (not served here): the handle of a review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
