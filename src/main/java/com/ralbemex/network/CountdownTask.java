/*
 * Counts down from 300 to 0, sending the loader's handler one message per second with the
 * remaining seconds in arg1, and stops early when its thread is interrupted.
 */
package com.ralbemex.network;

import android.os.Message;

class CountdownTask implements Runnable {

    final BankLogoLoader loader;

    CountdownTask(BankLogoLoader loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        int seconds = 300;

        // The bound is inclusive, so a full run sends 301 messages, the last with arg1 0.
        while(seconds>=0){
            final Message msg = Message.obtain();
            msg.what = 0x12c;
            msg.arg1 = seconds;

            loader.handler.sendMessage(msg);

            try {
                Thread.sleep(1000);
                seconds--;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
