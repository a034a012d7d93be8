/*
 * Save callback that acts only when the save succeeds, signalled by a null exception, and then
 * reads the current installation's id.
 */
package com.ralbemex.credit;

import com.avos.avoscloud.SaveCallback;

class SaveResultCallback extends SaveCallback {

    final Ralbemex owner;

    SaveResultCallback(Ralbemex owner) {
        this.owner = owner;
    }

    @Override
    public void done(com.avos.avoscloud.AVException e) {
        if (e == null) {
            com.avos.avoscloud.AVInstallation.getCurrentInstallation().getInstallationId();
        }
    }
}
