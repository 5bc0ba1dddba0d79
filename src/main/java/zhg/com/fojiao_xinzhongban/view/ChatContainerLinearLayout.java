/*
 * Builds the panel below the chat input in code, stacking five children vertically: the attach
 * grid, the emoji pager, the sticker pager, the tab row and the record button. All of them except
 * the tabs are 200dp high. show hides every child and then reveals only the ones asked for, so one
 * mode is visible at a time. hidden hides all the children and then the panel itself. Clicks from
 * the grid, the pagers and the recorder go to three listeners set by the host. Each listener is
 * checked for null, so events that arrive before a listener is set are dropped.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtelor.android.project.readKids.model.gif.StickerModel;
import com.obtelor.android.project.readKids.model.gif.StickersManager;
import com.obtelor.android.project.readKids.utils.ImageUtil;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.ui.adapter.ChatColumnAdapter;
import zhg.com.fojiao_xinzhongban.ui.adapter.EmojiPagerAdapter;
import zhg.com.fojiao_xinzhongban.ui.adapter.StickerPagerAdapter;

/**
 * The panel under the chat input: the attach grid, the emoji and sticker pages with their two
 * tabs, or the voice recorder; hidden until one is shown.
 */
public class ChatContainerLinearLayout extends LinearLayout {
    /**
     * Receives the tapped grid position; which action a position means depends on the order of
     * items in ChatColumnAdapter.
     */
    public interface OnAttachViewClickInterface {
        void onClick(int position);
    }

    /**
     * Taps from both pagers arrive here, sorted into emoji, sticker and backspace by the tapped
     * view's tag.
     */
    public interface OnEmojiClickInterface {
        void onEmojiClick(String emoji);

        void onStickerClick(StickerModel sticker);

        void onWipe();
    }

    /**
     * Recorder events; an error from RecodeVoiceButton is reported as onFinish too, so onFinish
     * covers both a normal stop and a failed recording.
     */
    public interface OnRecodeClickInterface {
        void onStart();

        void onSend(String filePath, int recordTime);

        void onFinish();
    }

    private final GridView attachGrid;
    private final LinearLayout emojiTabs;
    private final ViewPager emojiPager;
    private final ViewPager stickerPager;
    private final RecodeVoiceButton recodeButton;
    private OnAttachViewClickInterface attachListener;
    private OnEmojiClickInterface emojiListener;
    private OnRecodeClickInterface recodeListener;

    public ChatContainerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 200dp converted to pixels, shared by the grid, both pagers and the recorder.
        int pageHeight = ImageUtil.dip2px(200);
        attachGrid = new GridView(context);
        attachGrid.setNumColumns(4);
        attachGrid.setAdapter(new ChatColumnAdapter(context));
        attachGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (attachListener != null) attachListener.onClick(position);
            }
        });
        // One listener serves both pager adapters and decides by the view's tag. A StickerModel is
        // a sticker, the string BACKSPACE deletes, and a tag starting with EMOJI_ is passed on as
        // text. Any other tag, a missing tag or a missing listener is ignored.
        OnClickListener pageClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (emojiListener == null || tag == null) return;
                if (tag instanceof StickerModel) {
                    emojiListener.onStickerClick((StickerModel) tag);
                } else if ("BACKSPACE".equals(tag)) {
                    emojiListener.onWipe();
                } else if (tag.toString().startsWith("EMOJI_")) {
                    emojiListener.onEmojiClick(tag.toString());
                }
            }
        };
        emojiPager = new ViewPager(context);
        // Views made in code have no id; generateViewId gives each pager a unique one, which view
        // state saving is keyed on.
        emojiPager.setId(View.generateViewId());
        emojiPager.setAdapter(new EmojiPagerAdapter(context, pageClick, R.array.emoji_array));
        stickerPager = new ViewPager(context);
        stickerPager.setId(View.generateViewId());
        StickerPagerAdapter stickers = new StickerPagerAdapter(context, pageClick);
        String[] dirs = StickersManager.getInstance(context).getStickersAllManager().getStickers();
        // Only the first sticker folder fills the pager. With no folders, the sticker pager gets
        // no adapter and stays empty.
        if (dirs.length > 0) {
            stickers.setGifs(StickersManager.getInstance(context).getStickerModelManager(dirs[0]));
            stickerPager.setAdapter(stickers);
        }
        emojiTabs = new LinearLayout(context);
        // Each tab shows its own pager and hides the other. Width 0 with weight 1 splits the row
        // evenly between the two tabs.
        emojiTabs.addView(tab(context, R.string.chat_tab_emoji, emojiPager, stickerPager), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        emojiTabs.addView(tab(context, R.string.chat_tab_sticker, stickerPager, emojiPager), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        recodeButton = new RecodeVoiceButton(context);
        recodeButton.setImageResource(R.drawable.item_recorder_bgd);
        recodeButton.setListener(new RecodeVoiceButton.RecodeVoiceListener() {
            @Override
            public void onStart() {
                if (recodeListener != null) recodeListener.onStart();
            }

            @Override
            public void onSend(String filePath, int recordTime) {
                if (recodeListener != null) recodeListener.onSend(filePath, recordTime);
            }

            @Override
            public void onFinish() {
                if (recodeListener != null) recodeListener.onFinish();
            }

            @Override
            public void onError() {
                if (recodeListener != null) recodeListener.onFinish();
            }
        });
        addView(attachGrid, new LayoutParams(LayoutParams.MATCH_PARENT, pageHeight));
        addView(emojiPager, new LayoutParams(LayoutParams.MATCH_PARENT, pageHeight));
        addView(stickerPager, new LayoutParams(LayoutParams.MATCH_PARENT, pageHeight));
        addView(emojiTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(recodeButton, new LayoutParams(LayoutParams.MATCH_PARENT, pageHeight));
        // The panel starts hidden with every child gone, so nothing appears until one of the show
        // methods runs.
        hidden();
    }

    /**
     * A tab click only swaps the two pagers; the tab row and the panel's own visibility stay as
     * they are.
     */
    private Button tab(Context context, int text, final View show, final View hide) {
        Button tab = new Button(context);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                show.setVisibility(VISIBLE);
                hide.setVisibility(GONE);
            }
        });
        return tab;
    }

    public void setAttachViewListener(OnAttachViewClickInterface listener) {
        attachListener = listener;
    }

    public void setEmojiClickInterface(OnEmojiClickInterface listener) {
        emojiListener = listener;
    }

    public void setRecodeClickInterface(OnRecodeClickInterface listener) {
        recodeListener = listener;
    }

    public void showAttachView() {
        show(attachGrid);
    }

    public void showEmojiTab() {
        // Opens on the emoji pager together with the tabs; the sticker pager stays hidden until
        // its tab is pressed.
        show(emojiPager, emojiTabs);
    }

    public void showRecodeView() {
        show(recodeButton);
    }

    /**
     * show() with no views hides every child and marks the panel visible; setVisibility(GONE) then
     * hides the panel itself.
     */
    public void hidden() {
        show();
        setVisibility(GONE);
    }

    /**
     * True after any show method, false after hidden, as long as nothing else changes this view's
     * visibility.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Every child is hidden first, so switching from the recorder to the emoji tab leaves no
     * earlier view on screen.
     */
    private void show(View... shown) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        for (View view : shown) {
            view.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }
}
