// Stand-in for the private library com.android.lzdevstructrue (in no registry): the reply callback
// of its HTTP helper; the exception is null on success.
package com.android.lzdevstructrue.utilhttp;

public interface HttpResponseCallBack {
    void onComplete(Exception e, String body);
}
