// Stand-in for the private library com.android.lzdevstructrue (in no registry): the cancel flag of
// a running transfer.
package com.android.lzdevstructrue.utilhttp;

public class HttpControl {
    private volatile boolean cancel;

    public HttpControl(boolean cancel) {
        this.cancel = cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    boolean isCancel() {
        return cancel;
    }
}
