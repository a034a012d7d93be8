package com.ralbemex.credit;

import com.avos.avoscloud.ei;

/**
 * Callback for a save made through the cloud library; the owner is kept but not used here.
 */
class SaveResultCallback extends ei {

    final Ralbemex owner;

    SaveResultCallback(Ralbemex owner) {
        this.owner = owner;
    }

    @Override
    public void b(com.avos.avoscloud.k e) {
        // Runs the follow-up call only when no error was passed back.
        if (e == null) {
            com.avos.avoscloud.u.a().b();
        }
    }
}
