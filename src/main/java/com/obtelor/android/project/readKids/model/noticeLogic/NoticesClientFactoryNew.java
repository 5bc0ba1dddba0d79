package com.obtelor.android.project.readKids.model.noticeLogic;

/**
 * Base of the factories that build the notice of one kind of attachment.
 */
public abstract class NoticesClientFactoryNew {
    public abstract NoticeModel createNoticeModel(Object... objects);
}
