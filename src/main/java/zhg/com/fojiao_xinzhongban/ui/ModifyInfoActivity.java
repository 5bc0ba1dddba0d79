/*
 * Screen for editing one profile field, chosen by the "type" extra: "1" edits the avatar photo,
 * "2" the nickname, and "3" the mobile number under the default title and param. For "2" and "3",
 * the title bar's confirm action sends the edit box text through saveUserInfo. For the avatar, the
 * right icon opens a dialog that starts the camera or the gallery. onActivityResult passes the
 * chosen image to the system crop screen and keeps the cropped bitmap. The submit button writes
 * that bitmap to a file and uploads it, then sends the returned file name through saveUserInfo. A
 * successful save sets RESULT_OK and closes the screen.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.http.UploadTask;
import zhg.com.fojiao_xinzhongban.http.UploadTaskListener;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "type" extra. It picks the edited field and decides whether the right icon opens the
     * photo dialog.
     */
    private String type;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;   //头部标题栏
    @BindView(R.id.editTxV)
    EditText editText;     //内容编辑框
    @BindView(R.id.headImV)
    MeImageView headImV;   //修改头像框
    @BindView(R.id.submitBtn)
    Button submitBtn;   //提交按钮
    /**
     * Request codes matched in onActivityResult. The camera and album results both lead on to the
     * crop request, whose result carries the bitmap.
     */
    private static final int CAMERA_WITH_PHOTO = 111;    //开启照相
    private static final int ALBUM_WITH_PHOTO = 112;     //从相册中拿
    private static final int CROP_PHOTO = 113;             //开启裁剪照片
    private AlertDialog dialog;                              //选择图片对话框
    private String tempFilePath;                //拍照路径
    /**
     * Set by getTakePickIntent to the freshly created picture file. The camera writes its photo
     * there, and that file is cropped when CAMERA_WITH_PHOTO returns.
     */
    private Uri imageUri;                      //拍照uri
    /**
     * Key put into the save request next to bytalkjid. Set once in initView from type, for example
     * "nickname" for type "2".
     */
    private String param;                           //上传参数名字
    /**
     * Current value passed in by the caller: an image URL for the avatar, otherwise the text
     * preset in the edit box.
     */
    private String content;                          //上传内容
    /**
     * MD5 of the saved file's bytes, sent with the upload as "hashcode".
     */
    private String hashcode = "";                       //文件md5
    private int outHeight;                                 //高
    private int outWidth;                                //宽
    /**
     * Bitmap from the last successful crop. It stays null until then, and submit refuses to upload
     * while it is null.
     */
    private Bitmap upLoadBitmap;                       //上传bitmap

    @Override
    public void initView() {

        // Registers this screen with the application object before any view setup.
        BeemApplication.getContext().addActivity(this);
        //取出上个页面传递过来的值
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            content = intent.getStringExtra("content");
        }
        // Defaults kept unless type is "1" or "2". So "3", and any other or missing type, saves
        // under "mobile".
        String title = "手机号";
        param = "mobile";
        if ("1".equals(type)) {
            title = "头像";
            param = "photo";
            // Clicks on this icon reach onClick, which opens the photo dialog under its
            // R.id.iv_right case.
            titleBar.setRightRes(R.drawable.more).setOnClickListener(this);

            headImV.setVisibility(View.VISIBLE);
            //取出图片加载
            if (content != null) {
                // content is the current avatar URL; without it the default picture is shown.
                headImV.setImageUrl(content);
            } else {
                headImV.setImageResource(R.drawable.default_pic);
            }
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(this);
        } else if ("2".equals(type)) {
            title = "昵称";
            param = "nickname";
            editText.setVisibility(View.VISIBLE);
            // Nickname confirm: reads the box and saves it under "nickname". An empty box only
            // shows a toast and sends nothing.
            titleBar.setRightTitle("确认").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String content = editText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入内容");
                        return;
                    }
                    saveUserInfo(content);
                }
            });

        }
        // A separate if rather than else-if, but type can match only one of the three values. This
        // branch saves under the default "mobile" key.
        if ("3".equals(type)) {
            editText.setVisibility(View.VISIBLE);
            titleBar.setRightTitle("确认").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String content = editText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入内容");
                        return;
                    }
                    saveUserInfo(content);
                }
            });
        }
        titleBar.setTitle(title);
        // Runs for every type, so for the avatar the box also receives the image URL.
        editText.setText(content);
        // Going back finishes without setResult, so the caller gets no RESULT_OK.
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes, and results other than RESULT_OK, are ignored.
        switch (requestCode) {
            case CAMERA_WITH_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera was told to write to imageUri, so that URI is cropped rather than
                    // anything in data.
                    clipPhoto(imageUri);
                }
                break;
            case ALBUM_WITH_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data.getData() != null) {
                        // The gallery returns the picked image's URI in data.
                        clipPhoto(data.getData());
                    }
                }
                break;
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        // With "return-data" set, the cropper returns the bitmap itself in the
                        // "data" extra. Any failure while reading or showing it is only logged.
                        upLoadBitmap = data.getExtras().getParcelable("data");
                        Drawable drawable = new BitmapDrawable(upLoadBitmap);
                        headImV.setImageDrawable(drawable);
                        // The photo dialog stays open through camera, gallery and crop, and is
                        // closed only once a crop result arrives.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Shown so the cropped picture can now be uploaded.
                        submitBtn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogUtil.error("解析异常" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * 选中照片后  开启裁剪
     *
     * @param uri
     */
    private void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //调用系统自带的裁剪方法
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例  按照标准就是正方形的
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Makes the crop result carry the 300 by 300 bitmap as an extra rather than a file.
        // onActivityResult reads it into upLoadBitmap under CROP_PHOTO.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    public int getActivityLayoutRes() {

        return R.layout.activity_modify;
    }

    @Override
    public void onClick(View view) {

        // Shared handler for the submit button and the title bar's right icon.
        switch (view.getId()) {
            //提交图片到服务器
            case R.id.submitBtn:
                if (upLoadBitmap != null) {
                    File file = null;
                    try {
                        // The bitmap is first written to a file, which the upload reads and
                        // hashes. Any exception from saving or starting the upload gives the same
                        // toast.
                        file = savaFile(upLoadBitmap);
                        // A crop made by clipPhoto gives 300 and 300 here.
                        outHeight = upLoadBitmap.getHeight();
                        outWidth = upLoadBitmap.getWidth();
                        upload(file);
                    } catch (Exception e) {
                        LogUtil.error("上传文件异常");
                        showToast("文件损坏请重新上传");
                    }
                } else {
                    showToast("文件损坏请重新上传");
                }
                break;
            case R.id.iv_right:
                // The icon listener is only attached for type "1", and this check repeats that
                // condition.
                if ("1".equals(type)) {
                    ShowPopWindows();
                }
                break;
        }
    }

    /**
     * 上传文件到服务器
     */
    private void upload(File savaFile) {

        LogUtil.error("上传文件路径:" + savaFile.getAbsolutePath());

        //设置http请求参数
        Map<String, Object> params = new HashMap<>();
        // One request sends the whole file, with "block" 1 of "blocks" 1, along with the user id,
        // app version and a timestamp.
        params.put("bytalkjid", Account.getInstance().getBytalkJid());
        params.put("extname", "png");
        params.put("filetype", "1");
        params.put("length", "");
        params.put("block", "1");
        params.put("blocks", "1");
        params.put("version", StringUtil.getVersion(this));
        params.put("timestamp", StringUtil.getTimeStamp());
        try {
            // Reads the whole file and hashes its bytes. If that throws, only a stack trace is
            // printed and hashcode keeps the value it already held.
            byte[] buff = StringUtil.getBytes(savaFile);
            hashcode = MD5Util.MD5Encode(buff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("hashcode", hashcode);
        // Sends the file under the form field "uploadfile" together with params.
        UploadTask.getInstance().syncUploadFile2("http://app.example/httpFileUploadAction", savaFile, "uploadfile", params,
                new UploadTaskListener() {
                    @Override
                    public void onSucess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                // Expects "content" to be a JSON string that itself holds "file".
                                // For example {"content":"{\"file\":\"a.png\"}"} saves "a.png" as
                                // the photo field. Parse errors are dropped silently, and an empty
                                // name skips the save.
                                JSONObject jobj = JSON.parseObject(s);
                                String obj = jobj.getString("content");
                                jobj = JSON.parseObject(obj);
                                String file = jobj.getString("file");
                                if (!TextUtils.isEmpty(file)) {
                                    saveUserInfo(file);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onException(String s) {
                        // A failed upload only shows the message. upLoadBitmap is kept, so submit
                        // can be pressed again.
                        showToast(s);
                    }
                });
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the picture path, replacing any file already
     * there. Errors while deleting or creating the file are only printed, but opening or writing
     * the stream throws to the caller.
     */
    private File savaFile(Bitmap crop) throws IOException {

        String path = StringUtil.getFilePathPic();
        File imageFile = new File(path);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
        crop.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return imageFile;
    }

    /**
     * 保存个人信息到服务器
     *
     * @param content
     */
    private void saveUserInfo(String content) {

        // The body holds the user id plus one field. For example, nickname "abc" gives
        // {"bytalkjid": ..., "nickname": "abc"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put(param, content);
        // The listener ignores the task type. Success reports RESULT_OK and closes the screen,
        // while failure keeps the screen open with a toast.
        new HttpTask(111, new HttpTaskListener() {
            @Override
            public void onSuccess(int type, String content) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(int type, String msg) {
                showToast(msg);
            }
        }).execute("http://app.example/httpUserInfoSaveAction", jsonObject.toJSONString());
    }

    /**
     * 开启文件选择
     */
    private void ShowPopWindows() {

        // Cancelable dialog built from item_photoselect, whose three buttons are camera, album and
        // cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_photoselect, null);
        Button pic1 = (Button) inflate.findViewById(R.id.pic1);
        Button pic2 = (Button) inflate.findViewById(R.id.pic2);
        Button pic3 = (Button) inflate.findViewById(R.id.pic3);
        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and album leave the dialog open; onActivityResult closes it once the crop
                // returns.
                startActivityForResult(getTakePickIntent(1), CAMERA_WITH_PHOTO);
            }
        });
        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(getTakePickIntent(2), ALBUM_WITH_PHOTO);
            }
        });
        pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setView(inflate);
         // Kept in a field so onActivityResult and the cancel button can dismiss it. Each call
         // replaces the reference with a new dialog.
         dialog = builder.create();
        dialog.show();

    }


    /**
     * 获取拍照的intent
     *
     * @param type 类型  1是拍照  2从相册中选择
     * @return
     */
    private Intent getTakePickIntent(int type) {

        // Each call recreates an empty file at the picture path and points imageUri at it. Only
        // the camera intent is given that URI.
        tempFilePath = StringUtil.getFilePathPic();
        LogUtil.error("path:" + tempFilePath);
        File imageFile = new File(tempFilePath);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageUri = Uri.fromFile(imageFile);

        Intent intent;
        // 1 asks the camera to save into imageUri. Any other value opens a picker limited to
        // images from external storage.
        if (type == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        return intent;
    }
}
