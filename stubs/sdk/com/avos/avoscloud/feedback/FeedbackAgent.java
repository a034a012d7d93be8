// Stand-in for LeanCloud's FeedbackAgent: hands out the feedback thread kept on this device.
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public FeedbackThread getDefaultThread() {
        return new FeedbackThread(context);
    }
}
