/*
 * Narrows the app-wide grid adapter to the chat picker's ImageBean type and adapts its listener.
 * setChooseListener wraps the chat PhotoChooseListener in the app-wide one and casts each bean
 * back before passing it on.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.widget.GridView;

import com.obtelor.android.project.readKids.utils.ImageBean;

/**
 * The app's picture grid (zhg.com.fojiao_xinzhongban.adapter.ChatImageChooserAdapter) for the chat
 * picker's beans and listener.
 */
public class ChatImageChooserAdapter extends zhg.com.fojiao_xinzhongban.adapter.ChatImageChooserAdapter<ImageBean> {
    public ChatImageChooserAdapter(GridView gridView) {
        super(gridView);
    }

    public void setChooseListener(final PhotoChooseListener listener) {
        super.setChooseListener(new zhg.com.fojiao_xinzhongban.imp.PhotoChooseListener() {
            @Override
            public boolean onClick(zhg.com.fojiao_xinzhongban.bean.ImageBean imageBean, boolean isSelected) {
                // The cast holds only while the beans given to this grid are chat ImageBeans.
                return listener.onClick((ImageBean) imageBean, isSelected);
            }
        });
    }
}
