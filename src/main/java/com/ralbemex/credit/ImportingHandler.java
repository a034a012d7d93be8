/*
 * Handler that drives the import progress screen from status messages. The activity's requestCount
 * tells the first request apart from later polls: on the first, code 1 carries the task id and
 * codes 0 and 2 are failures. Failure codes call onImportFailure and return at once, success codes
 * call onImportSuccess, and intermediate codes advance progress marks and tip text. After the
 * switch, codes 0, 1 and 2 post the next poll on the activity's handler.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.util.ViewAnimations;
import com.huishuakapa19.credit.R;

class ImportingHandler extends Handler {
    /**
     * Activity whose fields (requestCount, requestType, taskId, progress views and runnables) this
     * handler reads and writes.
     */
    final ImportingCreditCardActivity activity;

    ImportingHandler(ImportingCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A request still under way when the screen is left answers into nothing.
        if (activity.isFinishing()) {
            return;
        }
        // Negative codes skip the switch, and as they are not 0, 1 or 2 they post no further poll.
        if (msg.what >= 0) {
            switch (msg.what) {
                // On a later request code 0 does nothing in the switch and only leads to another
                // poll below.
                case 0:
                    if (activity.requestCount == 1) { // 如果是第一次请求就返回错误
                        activity.onImportFailure(msg);
                        return;
                    }
                    break;
                case 1:
                    if (activity.requestCount == 1) { // 第一次请求返回taskId
                        String taskIdText = String.valueOf(msg.obj);
                        // parseInt throws NumberFormatException if the payload text is not an
                        // integer; a null msg.obj becomes the text "null".
                        activity.taskId = Integer.parseInt(taskIdText);
                    } else {
                        // For email import a still-hidden progressOkImage1 means the first step
                        // was never shown done, so the first step and the whole progress are
                        // completed together; onFirstStepDone is then called again below in either
                        // case.
                        if (activity.requestType == 101
                                && activity.progressOkImage1.getVisibility() == View.GONE) { // 如果直接就成功
                            activity.onFirstStepDone();
                            activity.completeProgress();
                        }
                        activity.onFirstStepDone();
                    }
                    break;
                case 2:
                    if (activity.requestCount == 1) { // 如果是第一次请求就返回错误
                        activity.onImportFailure(msg);
                        return;
                    } else {
                        if (activity.requestType == 101
                                && activity.progressOkImage1.getVisibility() == View.GONE) { // 如果直接就成功
                            activity.onFirstStepDone();
                            activity.completeProgress();
                        }
                        activity.onFirstStepDone();
                        // Unlike code 1, code 2 also changes the tip to the importing-data text.
                        activity.setTipText("正在导入数据...");
                    }
                    break;
                // Codes 3, 5 and 1048576 always fail and return, so no poll is rescheduled after
                // them.
                case 3:
                    activity.onImportFailure(msg);
                    return;
                // Success codes 4, 406 and 1048581 only break, and as they are not 0 to 2 no poll
                // follows.
                case 4:
                    activity.onImportSuccess(msg);
                    break;
                case 5: {
                    activity.onImportFailure(msg);
                    return;
                }
                case 6: {
                    activity.onSecondStepDone();
                    break;
                }
                case 7: {
                    activity.setTipText("正在解析账单...");
                    break;
                }
                // Code 20 closes out the second step: bar 3 is marked finished, bar 2 set to 100,
                // its check image shown with a zoom-in and its label recolored, then the whole
                // progress is completed.
                case 20:
                    activity.setTipText("成功导入数据");
                    activity.progressBar3.markFinished();
                    activity.progressBar2.setProgress(100);
                    activity.progressOkImage2.setVisibility(View.VISIBLE);
                    ViewAnimations.zoomInView(activity.progressOkImage2); // 进行动画
                    activity.progressText2.setTextColor(activity.getResources().getColor(R.color.ebank_import_grid_text_color));

                    activity.completeProgress();

                    activity.setTipText("正在整理账单...");
                    break;
                case 405:
                    // progressThread is checked for null before it is stopped.
                    if (activity.progressThread != null) {
                        activity.progressThread.setStopped(true); // 终止时间轴上自动进度增长线程
                    }
                    break;
                case 406: {
                    activity.onImportSuccess(msg);
                    break;
                }
                case 1048576: {
                    activity.onImportFailure(msg);
                    return;
                }
                case 1048581: {
                    activity.onImportSuccess(msg);
                    break;
                }
                default:
                    break;
            }
        }
        if (msg.what == 0
                || msg.what == 1
                || msg.what == 2) {
            // Type 201 polls the credit bill every 3000 ms, type 101 the email bill every 10000
            // ms; other types stop polling.
            if (activity.requestType == 201) { // 网银导入3秒钟刷新一次
                // Each pass through here with code 0, 1 or 2 posts exactly one more poll; any
                // failure or success code posts none.
                activity.handler.postDelayed(activity.creditPollRunnable, 3000L);
            } else if (activity.requestType == 101) { // 邮箱导入10秒刷新一次
                activity.handler.postDelayed(activity.emailPollRunnable, 10000L);
            }
        }
    }
}
