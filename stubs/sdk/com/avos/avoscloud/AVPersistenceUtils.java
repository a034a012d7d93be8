// Stand-in for LeanCloud's AVPersistenceUtils: closes streams quietly.
package com.avos.avoscloud;

import java.io.Closeable;
import java.io.IOException;

public class AVPersistenceUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignored, as the name says
        }
    }
}
