package com.obtelor.android.project.readKids.model;

import android.content.Context;

/**
 * Base of the presenters: the view they serve and the context they work in.
 */
public abstract class IBasePresenter {
    protected IBaseView iBV;
    protected Context cxt;

    public IBasePresenter(IBaseView iBV, Context cxt) {
        this.iBV = iBV;
        this.cxt = cxt;
    }
}
