/*
 * List adapter for FanyinModel entries that shows an image, the play count and the type name. A
 * reward button appears only on other users' entries with video type "1", and it opens
 * PayStyleActivity. Tapping the image opens FanyinDetailActivity and passes the whole model as a
 * serializable extra.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.FanyinModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.ui.FanyinDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;
import zhg.com.fojiao_xinzhongban.view.MeViewHolder;

public class FanyinListAdapter extends BaseAdapter {

    private List<FanyinModel> list;

    private Context context;

    public FanyinListAdapter(List<FanyinModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MeViewHolder holder = MeViewHolder.createCVH(convertView, viewGroup, R.layout.item_fanyin);
        final FanyinModel fanyinModel = list.get(i);
        holder.getMIv(R.id.item_fanyinImV).setImageUrl(fanyinModel.getImageurl());

        // The play count is shown after a fixed label prefix.
        holder.getTv(R.id.tv_play_size).setText("播放量:" + fanyinModel.getPlaybacktimes());
        holder.getTv(R.id.item_fanyinTxV).setText(fanyinModel.getTypename());

        String createuserjid = fanyinModel.getCreateuserjid();
        String videotype = fanyinModel.getVideotype();
        // The reward button shows only when the logged-in jid differs from the creator and
        // videotype is "1". Your own entry, or another user's entry of type "2", hides it.
        // getBytalkJid() and videotype must be non-null here, or equals throws.
        if (!Account.getInstance().getBytalkJid().equals(createuserjid) && videotype.equals("1")) {
            holder.getTv(R.id.tv_dashang).setVisibility(View.VISIBLE);
        } else {
            holder.getTv(R.id.tv_dashang).setVisibility(View.GONE);
        }

        // The click listener is attached even when the button is hidden, so it works as soon as a
        // recycled row shows it.
        holder.getTv(R.id.tv_dashang).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The creator's jid and nickname go to the payment screen, together with reward
                // type "1".
                Intent intent = new Intent(context, PayStyleActivity.class);
                intent.putExtra("friendjid", fanyinModel.getCreateuserjid());
                intent.putExtra("nickname", fanyinModel.getNickname());
                intent.putExtra("rewardtype", "1");
                context.startActivity(intent);
            }
        });
        holder.getMIv(R.id.item_fanyinImV).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The full model travels under the key "data".
                bundle.putSerializable("data", fanyinModel);
                jump(FanyinDetailActivity.class, bundle);
            }
        });
        return holder.convertView;
    }

    /**
     * Starts the given activity from the adapter's context. Extras are added only when the bundle
     * is non-null and has at least one entry, so an empty bundle is the same as passing null.
     */
    public void jump(Class<?> jump, Bundle data) {
        Intent intent = new Intent(context, jump);
        if (data != null && data.size() > 0) intent.putExtras(data);
        context.startActivity(intent);
    }
}
