package com.ralbemex.credit;

import android.content.Intent;

import java.util.List;

/**
 * Opens the feedback screen when the loaded feedback list has more entries than the known count.
 */
class FeedbackCallback implements com.avos.avoscloud.feedback.c.a_2 {
    final MainActivity activity;
    final int count;

    FeedbackCallback(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void a(List<com.avos.avoscloud.feedback.a_2> list, com.avos.avoscloud.k e) {
    }

    @Override
    public void b(List<com.avos.avoscloud.feedback.a_2> list, com.avos.avoscloud.k e) {
        // A null list makes size throw; errors passed in e are not checked.
        if (list.size() > count) {
            Intent intent = new Intent(activity, FeedBackActivity.class);
            // Started as a new task so the launch does not depend on the caller's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
