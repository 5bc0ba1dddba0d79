package com.obtelor.android.project.readKids.utils;

/**
 * A gallery image of the chat's picture picker; the same bean as the app's picker uses.
 */
public class ImageBean extends zhg.com.fojiao_xinzhongban.bean.ImageBean {
}
