// Stand-in for LeanCloud's AVException: the error the callbacks receive.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
