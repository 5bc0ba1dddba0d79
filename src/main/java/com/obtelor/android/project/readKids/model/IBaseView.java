package com.obtelor.android.project.readKids.model;

/**
 * A view that a presenter serves.
 */
public interface IBaseView {
}
