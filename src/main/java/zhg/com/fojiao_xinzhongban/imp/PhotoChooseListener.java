/*
 * Callback given the tapped image and its check state; returning true allows selection.
 */
package zhg.com.fojiao_xinzhongban.imp;

import zhg.com.fojiao_xinzhongban.bean.ImageBean;

/**
 *
 * @desc 选择时函数回调。返回true 表示可选，否则不可选择
 */
public interface PhotoChooseListener {
    public boolean onClick(ImageBean clickImage,boolean isCheck);
}
