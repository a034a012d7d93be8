/*
 * Handler for the import result screen; on code 1048581 it shows an error dialog about enabling
 * POP3 and keeps the message payload as the help URL.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ImportResultHandler extends Handler {

    final ImportResultActivity activity;

    ImportResultHandler(ImportResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048581: {
                activity.showErrorDialog("请尝试开启POP3服务");
                // msg.obj must be non-null here; its text is stored after the dialog is shown.
                activity.helpUrl = msg.obj.toString();
                break;
            }
            default:
                break;
        }
    }
}
