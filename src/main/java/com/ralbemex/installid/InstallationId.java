/*
 * Gives the app a per-install identifier: the first call writes a random UUID to a file named
 * INSTALLATION in the app's files directory, and later calls read it back. The value is cached in
 * a static field for the process. The method is synchronized so concurrent first calls cannot both
 * create the file, and I/O failures are rethrown as a RuntimeException.
 */
package com.ralbemex.installid;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String cachedId = null;
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeIdFile(installation);
                cachedId = readIdFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset; the UUID text written by writeIdFile is
        // ASCII, so it reads back unchanged.
        return new String(bytes);
    }

    private static void writeIdFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

}
