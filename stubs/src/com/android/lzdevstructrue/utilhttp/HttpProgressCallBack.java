// Stand-in for the private library com.android.lzdevstructrue (in no registry): a reply callback
// that also hears the progress, in percent.
package com.android.lzdevstructrue.utilhttp;

public interface HttpProgressCallBack extends HttpResponseCallBack {
    void onLoading(int percent);
}
