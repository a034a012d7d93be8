/*
 * Feedback sync callback that opens the feedback screen when a fetch returns more comments than
 * the count it was built with.
 */
package com.ralbemex.credit;

import android.content.Intent;

import java.util.List;

class FeedbackCallback implements com.avos.avoscloud.feedback.FeedbackThread.SyncCallback {
    final MainActivity activity;
    final int count;

    FeedbackCallback(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    /**
     * Sending comments needs no reaction here.
     */
    @Override
    public void onCommentsSend(List<com.avos.avoscloud.feedback.Comment> list, com.avos.avoscloud.AVException e) {
    }

    @Override
    public void onCommentsFetch(List<com.avos.avoscloud.feedback.Comment> list, com.avos.avoscloud.AVException e) {
        // Strictly greater: with count 3, a fetch of 4 comments opens the screen and 3 does not;
        // the exception argument is not checked.
        if (list.size() > count) {
            Intent intent = new Intent(activity, FeedBackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
