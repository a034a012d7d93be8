// Stand-in for LeanCloud's AVFile: a local file; its url is the file's URI and its data is read
// from disk and handed to the callback on the main thread.
package com.avos.avoscloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AVFile {
    private final File file;

    public AVFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return Uri.fromFile(file).toString();
    }

    public void getDataInBackground(final GetDataCallback callback) {
        byte[] data = null;
        AVException error = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        } catch (IOException e) {
            error = new AVException(e.toString());
        } finally {
            AVPersistenceUtils.closeQuietly(in);
        }
        final byte[] result = data;
        final AVException err = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.done(err == null ? result : null, err);
            }
        });
    }
}
