/*
 * Shows contacts as avatar and nickname rows and filters them by search text. setDatas stores the
 * full contact list, ContactsFilter matches the query against a copy of it off the UI thread, and
 * publishResults hands the matches to the base class's setData, which getView reads through data.
 * The full list is never narrowed, so each query starts from every contact and a blank query
 * brings them all back.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.chat.ContantModel;
import zhg.com.fojiao_xinzhongban.chat.ContantModel.ContantBean;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

public class FriendListSearchAdapter extends BaseListAdapter<ContantBean> implements Filterable {

    /**
     * volatile, so the filter thread sees the latest list reference set from the UI thread.
     */
    private volatile List<ContantBean> treeModels = new ArrayList<>();
    private ContactsFilter filter;

    public FriendListSearchAdapter(ListView mListView) {
        super(mListView);
    }


    public void setDatas(List<ContantModel.ContantBean> data) {
        // A new list, not cleared in place, so a filter still copying the old one is unaffected.
        treeModels = new ArrayList<>(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContantBean treeModel = data.get(position);
        // A new row is inflated when there is no view to reuse or the reused one has no tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.contants_item, parent, false);
        }
        MeImageView iv_avatar = ViewHolder.get(convertView, R.id.image_view);
        iv_avatar.setImageUrl(treeModel.getHeaderimage());
        TextView iv_name = ViewHolder.get(convertView, R.id.tv_name);
        iv_name.setText(treeModel.getNickname());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactsFilter();
        }
        return filter;
    }


    public class ContactsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterSrc) {
            FilterResults results = new FilterResults();
            // The filter works on a snapshot, so a setDatas call during filtering does not change
            // this pass.
            List<ContantBean> tempTreeModels = new ArrayList<ContantBean>(treeModels);
            List<ContantBean> resultList = new ArrayList<ContantBean>();
            // A null or blank query returns the whole list.
            if (null == filterSrc || 0 == filterSrc.toString().trim().length()) {
                results.values = tempTreeModels;
                results.count = tempTreeModels.size();
                return results;
            }
            // Matching is a case-insensitive substring test on the trimmed nickname, then on the
            // pinyin. Each contact is added at most once. For example, " Li " becomes "li" and
            // matches the nickname "Lily".
            String filterString = filterSrc.toString().trim().toLowerCase(Locale.getDefault());
            int N = tempTreeModels.size();
            ContantBean treeModel;
            for (int i = 0; i < N; i++) {
                treeModel = tempTreeModels.get(i);
                if (treeModel.getNickname().trim().toLowerCase(Locale.getDefault()).contains(filterString)) {
                    resultList.add(treeModel);
                } else if (treeModel.getPinyin().toLowerCase(Locale.getDefault()).contains(filterString)) {
                    resultList.add(treeModel);
                }
            }
            results.values = resultList;
            results.count = resultList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence filterSrc, FilterResults results) {
            // Results are published on the UI thread and replace what the list displays.
            setData((List<ContantBean>) results.values);
        }
    }


}
