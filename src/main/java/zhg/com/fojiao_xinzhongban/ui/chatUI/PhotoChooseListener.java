/*
 * Callback for photo selection changes; the implementation returns false to refuse one.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import com.obtelor.android.project.readKids.utils.ImageBean;

/**
 * Des：照片选择监听器
 */
public interface PhotoChooseListener {
    public boolean onClick(ImageBean imageBean, boolean isSelected);
}
