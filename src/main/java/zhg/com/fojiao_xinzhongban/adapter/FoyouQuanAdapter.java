/*
 * Fills each row of a moments list: sender name, title, relative time and avatar, pictures or a
 * video thumbnail, the comment block, and a delete link on the current user's own moments. getView
 * parses two JSON strings from each MomentModel on every bind with fastjson: momenttext becomes a
 * FileModel list for media, and comments becomes a CommentModel list that is split into "0"-type
 * entries and all others. Taps open the image viewer or video player, a delete confirmation, or a
 * popup menu. Comment and zan actions go back to the host through CommentInterface with a type
 * code, and deletions through DeleteInterface. The adapter itself never edits the list.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.CommentModel;
import zhg.com.fojiao_xinzhongban.bean.FileModel;
import zhg.com.fojiao_xinzhongban.bean.MomentModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;
import zhg.com.fojiao_xinzhongban.ui.ShowImageDetailActivity;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.MeasureUtil;
import zhg.com.fojiao_xinzhongban.util.TimeUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MyGridView;
import zhg.com.fojiao_xinzhongban.view.MyListView;

/**
 * 佛友圈适配器
 */
public class FoyouQuanAdapter extends BaseAdapter {
    /**
     * Backing list held by reference from the caller; every position passed to a callback indexes
     * into it.
     */
    private List<MomentModel> list;
    private Context context;
    /**
     * dialog holds the most recent comment dialog. deleteDialog holds the most recent confirmation
     * from either delete method, and the button handlers read the field when clicked.
     */
    private AlertDialog dialog,deleteDialog;
    private Intent intent;
    /**
     * Cell width for the multi-picture grid: screen width minus 80dp, split three ways. For
     * example, a 1080px screen where dip2px(80) returns 240 gives (1080-240)/3 = 280.
     */
    private int width;
    private DeleteInterface deleteInterface;
    private CommentInterface commentInterface;
    /**
     * Rebuilt on each bind that has comments: zlist gets entries whose commenttype is "0", and the
     * rest go to clist.
     */
    private List<CommentModel> zlist;
    private List<CommentModel> clist;
    private int screenWidth;
    /**
     * type is 3 for a written comment, or 1 or 2 from the popup's zan toggle with empty content.
     * receiverId is the moment's sender id.
     */
    public interface CommentInterface{
        void  comment(int type,String moentId,String content,String receiverId,int position);
    }
    /**
     * delete receives a moment id and deleteComment receives a comment id, each with the row
     * position.
     */
    public interface DeleteInterface{
        void  delete(String commentId,int position);
        void  deleteComment(String commentId,int position);
    }
    /**
     * Screen width is read once here, so width and the popup width stay fixed for the adapter's
     * lifetime.
     */
    public FoyouQuanAdapter(List<MomentModel> list, Context context, CommentInterface commentInterface, DeleteInterface deleteInterface){
        this.list=list;
        this.context=context;
        this.commentInterface=commentInterface;
        this.deleteInterface=deleteInterface;
        this.screenWidth= MeasureUtil.getInstance().getScreenWidth();
        width=(screenWidth-MeasureUtil.getInstance().dip2px(80))/3;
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
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // Rows are inflated without a parent and get a ViewHolder stored as the tag; recycled rows
        // reuse the cached views.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_foyou,null);
            holder=new ViewHolder();
            holder.nickTxV=(TextView) convertView.findViewById(R.id.foyou_nickTxV);
            holder.contentTxV=(TextView) convertView.findViewById(R.id.foyou_contentTxV);
            holder.timeTxV=(TextView) convertView.findViewById(R.id.foyou_sendTimeTxV);
            holder.delTxV=(TextView) convertView.findViewById(R.id.foyou_delTxV);
            holder.headImV=(MeImageView) convertView.findViewById(R.id.foyou_headImV);
            holder.contentImV=(MeImageView) convertView.findViewById(R.id.foyou_contentImV);
            holder.menuImV=(ImageView) convertView.findViewById(R.id.foyou_menuImV);
            holder.gridView=(MyGridView)convertView.findViewById(R.id.foyou_picGridView);
            holder.commentLsV=(MyListView) convertView.findViewById(R.id.foyou_commentLsV);
            holder.commentLay=(LinearLayout) convertView.findViewById(R.id.foyou_commentLay);
            holder.zanTxV=(TextView) convertView.findViewById(R.id.foyou_zanTxV);
            holder.rl=(RelativeLayout) convertView.findViewById(R.id.rl);
            holder.ivplay=(ImageView) convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final MomentModel data=list.get(position);
        holder. nickTxV.setText(data.getNickname());
        holder.contentTxV.setText(data.getMomenttitle());
        // Both branches set the image, so a recycled row never keeps the previous moment's avatar.
        if(TextUtils.isEmpty(data.getAvatarurl())){
            LogUtil.error("是否执行:"+position);
            holder.headImV.setImageResource(R.drawable.default_pic);
        }else {
            holder.headImV.setImageUrl(data.getAvatarurl());
        }
        holder.timeTxV.setText(TimeUtil.getShowTime(context,data.getSendertime()));
        // Reset before the type branches because a recycled row may come from a picture or video
        // moment. Only the cases below that draw media turn these back on.
        holder. ivplay.setVisibility(View.GONE);
        holder.contentImV.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        // Type "2" is pictures: momenttext is a JSON array of FileModel. One file shows the single
        // image view, and two or more show the grid.
        if("2".equals(data.getMomenttype())){
         if(!TextUtils.isEmpty(data.getMomenttext())){
             try {
                 // A parse failure falls to the catch below, which hides both media views.
                 final List<FileModel> flist= JSON.parseObject(data.getMomenttext(),new TypeReference<List<FileModel>>(){});
                 if(flist!=null&&flist.size()>0){
                     if(flist.size()==1){
                         if(TextUtils.isEmpty(flist.get(0).getFile())){
                             holder.contentImV.setVisibility(View.GONE);
                             holder.gridView.setVisibility(View.GONE);
                         }else{
                             holder.contentImV.setVisibility(View.VISIBLE);
                             holder.gridView.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(flist.get(0).getFile())){
                                holder.contentImV.setImageUrl(flist.get(0).getFile(), R.drawable.mdefault);
                                holder.contentImV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent=new Intent(context, ShowImageDetailActivity.class);
                                        // The viewer receives the whole list as flist.toString(),
                                        // so it depends on FileModel's toString format, and it
                                        // opens at index 0.
                                        intent.putExtra("image",flist.toString());
                                        intent.putExtra("pos",0);
                                        context.startActivity(intent);
                                    }
                                });
                            }


                         }
                     }
                     else{
                         holder.contentImV.setVisibility(View.GONE);
                         holder.gridView.setVisibility(View.VISIBLE);
                         // A new grid adapter is built on each bind, sized by the precomputed cell
                         // width.
                         FoyouPicAdapter adapter=new FoyouPicAdapter(flist,context,width);
                         holder.gridView.setAdapter(adapter);
                         holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                             @Override
                             public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                 intent=new Intent(context, ShowImageDetailActivity.class);
                                 intent.putExtra("image",flist.toString());
                                 // i is the tapped grid cell, so the viewer opens on that picture.
                                 intent.putExtra("pos",i);
                                 context.startActivity(intent);
                             }
                         });
                     }
                     
                 }else{
                     holder.contentImV.setVisibility(View.GONE);
                     holder.gridView.setVisibility(View.GONE);
                     
                 }
             }catch (Exception e){
                 holder.contentImV.setVisibility(View.GONE);
                 holder.gridView.setVisibility(View.GONE); 
             }
         }else{
             holder.contentImV.setVisibility(View.GONE);
             holder.gridView.setVisibility(View.GONE);
         }
        }
         else if("3".equals(data.getMomenttype())){
            if(!TextUtils.isEmpty(data.getMomenttext())){
                try {
                    final List<FileModel> flist= JSON.parseObject(data.getMomenttext(),new TypeReference<List<FileModel>>(){});
                    if(flist!=null&&flist.size()>0){
                        if(flist.size()==2){
                            if(TextUtils.isEmpty(flist.get(0).getFile())){
                                holder.contentImV.setVisibility(View.GONE);
                                holder.gridView.setVisibility(View.GONE);
                            }else{
                                holder.contentImV.setVisibility(View.VISIBLE);
                                // The play icon is turned on only in this branch.
                                holder. ivplay.setVisibility(View.VISIBLE);
                                holder.gridView.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(flist.get(0).getFile())){
                                    holder.contentImV.setImageUrl(flist.get(0).getFile(), R.drawable.mdefault);
                                    holder.contentImV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The local name is the text after the last "/" of the
                                            // video URL, so ".../v/clip.mp4" becomes "clip.mp4"
                                            // under the chat file root directory. The player gets
                                            // both the URL and this path.
                                            String filename = flist.get(1).getFile().substring(flist.get(1).getFile().lastIndexOf("/") + 1);
                                            File saveFile = new File(AppFileDirManager.getInstance().getChatFileRootDir()
                                                    .getAbsolutePath(), filename);
                                            Intent intent = ChatVitamioVideoView.createIntent(context, flist.get(1).getFile(), saveFile.getAbsolutePath());
                                            context.startActivity(intent);
                                        }
                                    });
                                }


                            }
                        } 
                        
                    }else{
                        holder.contentImV.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.GONE);

                    }
                }catch (Exception e){
                    holder.contentImV.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE); 
                }
            }else{
                holder.contentImV.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }
        }
        // The delete link appears only when the moment's senderid equals the logged-in account's
        // getBytalkJid value.
        if(TextUtils.equals(data.getSenderid(), Account.getInstance().getBytalkJid())){
            holder. delTxV.setVisibility(View.VISIBLE);
            holder.delTxV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDiaglog(position,data.getMomentid());
                }
            });
        }else{
            holder. delTxV.setVisibility(View.GONE);
        }
             LogUtil.error(data.getMomenttitle()+"   comm:"+data.getComments());
       // The comment block is shown only when the comments JSON parses to a non-empty list.
       if(!TextUtils.isEmpty(data.getComments())){
           try {
               List<CommentModel> commentList=JSON.parseObject(data.getComments(),new TypeReference<List<CommentModel>>(){});
               zlist=new ArrayList<>();
                clist=new ArrayList<>();
               if(commentList!=null&&commentList.size()>0){
                   holder.commentLay.setVisibility(View.VISIBLE);
                   for(CommentModel item:commentList){
                       // "0"-type entries are collected as zan names, and every other type is
                       // listed as a comment.
                       if("0".equals(item.getCommenttype())){
                           zlist.add(item);
                       }else{
                           clist.add(item);
                       }
                   }
                   if(zlist.size()>0){
                       holder.zanTxV.setVisibility(View.VISIBLE);
                       // ArrayList.toString gives "[A, B]", and stripping the brackets leaves "A,
                       // B". The text depends on CommentModel's toString, and any brackets inside
                       // the entries are removed too.
                       String zan=zlist.toString().replace("[","").replace("]","");
                       holder.zanTxV.setText(zan);
                   }else{
                       // The text is cleared as well as hidden, so a recycled row cannot show
                       // stale names.
                       holder.zanTxV.setText("");
                       holder.zanTxV.setVisibility(View.GONE);
                   }
                   if(clist.size()>0){
                       holder.commentLsV.setVisibility(View.VISIBLE);
                        FoyouCommentAdapter commentAdapter=new FoyouCommentAdapter( clist,context);
                           holder.commentLsV.setAdapter(commentAdapter);
                       // The listener keeps this reference, so a later bind that replaces the
                       // clist field does not change what this row's taps read.
                       final  List<CommentModel> clistFinal=clist;
                           holder.commentLsV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                               @Override
                               public void onItemClick(AdapterView<?> adapterView, View view, int ps, long l) {
                                   LogUtil.error(position+"点击了:"+clistFinal.size());
                                   // ps indexes this row's comment list. Only the current user's
                                   // own comments open the delete confirmation; tapping other
                                   // comments does nothing.
                                   if(TextUtils.equals(clistFinal.get(ps).getSenderid(),Account.getInstance().getBytalkJid())){
                                       deleteCommentDiaglog(position,clistFinal.get(ps).getCommentid());
                                   }
                               }
                           });
                   }else{
                       holder.commentLsV.setVisibility(View.GONE);
                   }
               }else{
                   holder.commentLay.setVisibility(View.GONE);
               }
           } catch (Exception e) {
               
           }
       }else{
           holder.commentLay.setVisibility(View.GONE);
       }
        // A final local is needed for the anonymous listener to use the view, and the popup
        // anchors under it.
        final ImageView menuImV=holder.menuImV;
        holder.menuImV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(menuImV,position,data);
            }
        });
        return convertView;
    }
    /**
     * 删除确认dialog
     * */
    private void deleteDiaglog(final int position, final String id){
        // Shows a confirmation that cannot be dismissed by back or outside touch. Confirm passes
        // the moment id and row position to DeleteInterface.delete, and both buttons dismiss
        // through the deleteDialog field.
        LogUtil.error("pos id:"+id);
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View itemView=LayoutInflater.from(context).inflate(R.layout.item_shangxiang,null);
        ((TextView)itemView.findViewById(R.id.update_txv)).setText("确定删除该动态吗？");
        TextView cancelBtn=(TextView)itemView.findViewById(R.id.cancelBtn);
        TextView submitBtn=(TextView)itemView.findViewById(R.id.submitBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  if(deleteDialog!=null){
                      deleteDialog.dismiss();
                  }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissal; the adapter does not remove the row itself.
                deleteInterface.delete(id,position);
                if(deleteDialog!=null){
                    deleteDialog.dismiss();
                }
            }
        });
        builder.setView(itemView);
        // Assigned before show so the button handlers, which read the field at click time, dismiss
        // this dialog.
        deleteDialog=builder.create();
        deleteDialog.show();
    }
    private void deleteCommentDiaglog(final int position, final String id){
        // Same layout and flow as the moment confirmation, but confirm calls deleteComment with
        // the comment id. It also stores into the shared deleteDialog field.
        LogUtil.error("pos id:"+id);
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View itemView=LayoutInflater.from(context).inflate(R.layout.item_shangxiang,null);
        ((TextView)itemView.findViewById(R.id.update_txv)).setText("确定删除该评论吗？");
        TextView cancelBtn=(TextView)itemView.findViewById(R.id.cancelBtn);
        TextView submitBtn=(TextView)itemView.findViewById(R.id.submitBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteDialog!=null){
                    deleteDialog.dismiss();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInterface.deleteComment(id,position);
                if(deleteDialog!=null){
                    deleteDialog.dismiss();
                }
            }
        });
        builder.setView(itemView);
        deleteDialog=builder.create();
        deleteDialog.show();
    }
    /**
     * Views cached per row and attached as the row's tag.
     */
    class ViewHolder{
        private TextView nickTxV,contentTxV,timeTxV,delTxV,zanTxV;
        private MeImageView headImV,contentImV;
        private ImageView menuImV,ivplay;
        private MyGridView gridView;
        private MyListView commentLsV;
        private LinearLayout commentLay;
        private RelativeLayout rl;
    }
    /**
     *显示评论的dialog
     * */
    private void showWriteDiaglog(final int position,final MomentModel data) {
        // Opens a cancelable dialog for writing a comment on the given moment, with the moment's
        // sender as receiver.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_writecomment, null);
        final EditText editText = (EditText) view.findViewById(R.id.commentEdV);
        Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        ImageView cancelImV = (ImageView) view.findViewById(R.id.cancelImV);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Type 3 carries the typed text. The dialog closes right after the callback.
                    commentInterface.comment(3, data.getMomentid(), editText.getText().toString(),data.getSenderid(),position);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        cancelImV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setView(view);
        // Stored in the field so the confirm and close handlers can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 弹出菜单
     */
    private void showPopupWindow(ImageView imageView, final int position,final MomentModel data) {
        // Builds the row menu with reply, zan and dashang entries, as wide as the screen and shown
        // under the menu icon.
        View contentView  = LayoutInflater.from(context).inflate(R.layout.popwindows_reply, null);
        TextView replyTxV = (TextView) contentView.findViewById(R.id.replyTxV);
        final TextView zanTxV = (TextView) contentView.findViewById(R.id.zanxV);
          TextView dashangTxv=(TextView) contentView.findViewById(R.id.dashangTxV);
        // Set to true when any "0"-type comment was sent by the current account. An empty list or
        // a parse failure leaves it false.
        boolean isLilke = false;
        if(!TextUtils.isEmpty(data.getComments())){
            try {
                List<CommentModel> commentList=JSON.parseObject(data.getComments(),new TypeReference<List<CommentModel>>(){});
                List<CommentModel> zlist=new ArrayList<>();
                if(commentList!=null&&commentList.size()>0){
                    for(CommentModel item:commentList){
                        if("0".equals(item.getCommenttype())){
                            zlist.add(item);
                        }
                    }
                    if(zlist.size()>0){
                        for(CommentModel item:zlist){
                            if(TextUtils.equals(item.getSenderid(), Account.getInstance().getBytalkJid())){
                                isLilke=true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
            // The label chosen here is read back in the zan click handler to pick the callback
            // type.
            if(isLilke){
                zanTxV.setText(R.string.cancel);
        }else{
                zanTxV.setText(R.string.zan);
        }
              
        final PopupWindow popupWindow = new PopupWindow(contentView,screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // 触摸弹窗内容时关闭弹窗
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs only for touches that no clickable child consumes, such as the space
                // between entries.
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        list.get(position);
        dashangTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Reads the moment from the list at click time and opens the payment screen with
                 // its sender id, nickname and reward type "2".
                 MomentModel momentModel=list.get(position);
              Intent intent=new Intent();
                intent.putExtra("friendjid",momentModel.getSenderid());
                intent.putExtra("nickname",momentModel.getNickname());
                intent.putExtra("rewardtype","2");
                intent.setClass(context, PayStyleActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        replyTxV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment dialog before closing the popup; the dialog is independent of
                // the popup.
                showWriteDiaglog(position,data);
                popupWindow.dismiss();
            }
        });
        zanTxV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type=1;
                // The label decides the type: the cancel string gives 2, anything else gives 1.
                // Content is always empty for these.
                if(TextUtils.equals(zanTxV.getText().toString(),context.getResources().getString(R.string.cancel))){
                    type=2;
                }
                // The callback carries the moment id and its sender, and the popup closes whether
                // or not the host applies the change.
                commentInterface.comment(type, data.getMomentid(), "",data.getSenderid(),position);
                popupWindow.dismiss();
            }
        });
        // The popup is anchored just below the tapped menu icon.
        popupWindow.showAsDropDown(imageView);
    }
}
