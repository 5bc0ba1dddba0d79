/*
 * Lists associated accounts in a ListView, each row showing avatar, nickname, bracketed group id
 * and login name, with a delete button shown only in edit mode. Tapping delete asks for
 * confirmation and, on the positive button, posts an AssociateAccountEvent carrying the row's
 * position and account fields on the default EventBus; the adapter itself does not remove the row.
 * updateEditMode flips the shared isEditMode flag and animates the rows already on screen, while
 * getView applies the same flag directly to rows bound later, so scrolled-in rows match without
 * animation.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;
import com.android.lzdevstructrue.utilUi.ViewHolder;
import com.obtelor.android.project.readKids.data.bean.AssociateAccountJsonBean;
import com.obtelor.android.project.readKids.event.AssociateAccountEvent;
import com.obtelor.android.project.readKids.model.avatar.AvatarShowAdapter;
import com.obtelor.android.project.readKids.utils.DialogManager;
import com.obtelor.android.project.readKids.utils.ImageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;

public class AssociateAccountListAdapter extends BaseListAdapter<AssociateAccountJsonBean> {
    /**
     * Read by getView on every bind and changed only through updateEditMode.
     */
    private boolean isEditMode = false;

    public AssociateAccountListAdapter(ListView mListView) {
        super(mListView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AssociateAccountJsonBean associateAccountJsonBean = data.get(position);
        // A recycled row is reused only when it carries a tag; otherwise a fresh row is inflated
        // from the item layout.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_associate_account_list, parent, false);
        }
        final ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);
        final TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        final TextView tv_groupName = ViewHolder.get(convertView, R.id.tv_groupid);
        final TextView tv_account = ViewHolder.get(convertView, R.id.tv_account);
        final ImageButton ibtn_delete = ViewHolder.get(convertView, R.id.ibtn_delete);
        AvatarShowAdapter.getinstance().showAvatarThumb(iv_avatar, associateAccountJsonBean.getJid());
        tv_name.setText(associateAccountJsonBean.getNickname());
        tv_groupName.setText("(" + associateAccountJsonBean.getGroupid() + ")");
        tv_account.setText(associateAccountJsonBean.getLoginname());

        // Visibility is set on every bind because a recycled row keeps the state of the row it
        // last showed.
        if (isEditMode) {
            ibtn_delete.setVisibility(View.VISIBLE);
        } else {
            ibtn_delete.setVisibility(View.GONE);
        }

        // The listener captures this row's bean and position, replacing the listener left by the
        // row's previous binding.
        ibtn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountDelete(associateAccountJsonBean, position);
            }
        });
        return convertView;
    }

    /**
     * The event is built only on the positive button; negative or any other choice just closes the
     * dialog. Position is the adapter index at bind time, passed along with the account's
     * identifying fields so subscribers can act on both.
     */
    private void onAccountDelete(final AssociateAccountJsonBean associateAccountJsonBean, final int position) {
        DialogManager.createAlertDialogBuilder(mContext, R.string.delete_associate_account, new int[]{R.string.OkButton, R.string.cancel},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                AssociateAccountEvent associateAccountEvent = new AssociateAccountEvent(0);
                                associateAccountEvent.position = position;
                                associateAccountEvent.loginname = associateAccountJsonBean.getLoginname();
                                associateAccountEvent.nickname = associateAccountJsonBean.getNickname();
                                associateAccountEvent.jid = associateAccountJsonBean.getJid();
                                associateAccountEvent.passowrd = associateAccountJsonBean.getLoginpwd();
                                associateAccountEvent.groupid = associateAccountJsonBean.getGroupid();
                                EventBus.getDefault().post(associateAccountEvent);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }, true).show();
    }


    /**
     * Collects the delete buttons and row containers of the visible rows, then starts show or hide
     * animations on all of them at once.
     */
    public void updateEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        int firstVisablePosition = mListView.getFirstVisiblePosition();
        // This equals the last visible position plus one, making the loop bound exclusive. For
        // example, first 3 and last 7 give 3 + 7 - 3 + 1 = 8, so indexes 3 to 7, five rows, are
        // visited.
        int lastVisablePosition = firstVisablePosition + mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1;
        final List<ImageButton> imageButtons = new ArrayList<ImageButton>(5);
        final List<RelativeLayout> relativeLayouts = new ArrayList<RelativeLayout>(5);
        for (int index = firstVisablePosition; index < lastVisablePosition; index++) {
            View itemView = getItemView(index);
            // Positions with no item view are skipped, so both lists hold only rows that exist.
            if (itemView != null) {
                ImageButton ibtn_delete = (ImageButton) itemView.findViewById(R.id.ibtn_delete);
                RelativeLayout rl_container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
                imageButtons.add(ibtn_delete);
                relativeLayouts.add(rl_container);
            }
        }

        // All four animations last 1.5 seconds and keep their end state through setFillAfter, so
        // faded buttons stay transparent and shifted containers stay moved.
        final AlphaAnimation alphaShowAnimation = new AlphaAnimation(0, 1);
        alphaShowAnimation.setDuration(1500);
        alphaShowAnimation.setFillAfter(true);

        final AlphaAnimation alphaHiddenAnimation = new AlphaAnimation(1, 0);
        alphaHiddenAnimation.setDuration(1500);
        alphaHiddenAnimation.setFillAfter(true);

        // Slides a container right by 40 dp to make room for the delete button;
        // translateLeftAnimation moves it back from that same offset.
        final TranslateAnimation translateRightAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, ImageUtil.dip2px(40),
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        translateRightAnimation.setDuration(1500);
        translateRightAnimation.setFillAfter(true);

        final TranslateAnimation translateLeftAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, ImageUtil.dip2px(40), Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        translateLeftAnimation.setDuration(1500);
        translateLeftAnimation.setFillAfter(true);


        for (int index = 0, size = imageButtons.size(); index < size; index++) {
            final ImageButton ibtn_delete = imageButtons.get(index);
            if (isEditMode) {
                ibtn_delete.startAnimation(alphaShowAnimation);
                // One animation instance is shared by every button and its listener acts on the
                // whole list, so all collected buttons become visible as soon as the fade-in
                // starts.
                alphaShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        for (int index = 0, size = imageButtons.size(); index < size; index++) {
                            ImageButton ib = imageButtons.get(index);
                            ib.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                ibtn_delete.startAnimation(alphaHiddenAnimation);
                // Hiding waits for the fade-out to end before setting buttons GONE, so the fade
                // stays visible.
                alphaHiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (int index = 0, size = imageButtons.size(); index < size; index++) {
                            ImageButton ib = imageButtons.get(index);
                            ib.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }

        // Containers move in step with the buttons, one shared translation per direction, right
        // when entering edit mode and back left when leaving.
        for (int index = 0, size = relativeLayouts.size(); index < size; index++) {
            final RelativeLayout rl_container = relativeLayouts.get(index);
            if (isEditMode) {
                rl_container.startAnimation(translateRightAnimation);
            } else {
                rl_container.startAnimation(translateLeftAnimation);
            }
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }
}
