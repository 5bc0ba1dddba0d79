/*
 * Turns each reward into a two-line row text for TextRowAdapter, which builds and recycles the
 * TextView.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.DashangModel;

/**
 * Reward rows: who rewarded whom, how much, when, and the message.
 */
public class DashangListAdapter extends TextRowAdapter<DashangModel.DataShangBean> {
    public DashangListAdapter(Context context, List<DashangModel.DataShangBean> list) {
        super(list, context);
    }

    @Override
    protected String text(DashangModel.DataShangBean reward) {
        // Example: follower A, master B and amount 10 give "A → B  ￥10" on the first line, with
        // the date and message on the second.
        return reward.getFollowername() + " → " + reward.getMastername() + "  ￥" + reward.getTotalamount()
                + "\n" + reward.getDashangdate() + "  " + reward.getDetialcontent();
    }
}
