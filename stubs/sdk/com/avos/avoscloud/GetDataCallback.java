// Stand-in for LeanCloud's GetDataCallback: receives a file's bytes.
package com.avos.avoscloud;

public abstract class GetDataCallback {
    public abstract void done(byte[] data, AVException e);
}
