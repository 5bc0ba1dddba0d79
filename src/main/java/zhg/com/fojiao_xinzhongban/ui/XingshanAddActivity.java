/*
 * Lets the user write an entry, pick its type from a list fetched from the server, attach up to
 * nine photos and post it. initView sets up the title bar, spinner and photo grid and requests the
 * types; onSuccess fills the spinner, and the spinner's selection sets typeId. Photos come back
 * through onActivityResult into fileList, whose first entry is an empty placeholder. Saving either
 * uploads each photo on a worker thread and then calls saveXingshan with the returned paths, or
 * calls it with an empty string. onSuccess and onException tell the two requests apart by task id.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obtelor.android.project.readKids.BeemApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.PicGridViewAdapter;
import zhg.com.fojiao_xinzhongban.bean.ActionGoodsType;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.http.UploadTask;
import zhg.com.fojiao_xinzhongban.http.UploadTaskListener;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 日行一善
 */

public class XingshanAddActivity extends BaseActivity implements HttpTaskListener {
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.xingshanEdV)
    EditText xingshanEdV;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.imageGridView)
    GridView imageGridView;

    /**
     * Task ids handed to HttpTask so the shared onSuccess and onException callbacks know which
     * request answered; the request codes 101 to 103 do the same job for onActivityResult.
     */
    private final static int TASK_GETTYPE = 112;
    private final static int REQUESTCODE_CHOOSE_PHOTO = 101;
    private final static int REQUESTCODE_CAMERA_PHOTO = 102;
    private final static int CROP_PHOTO = 103;
    private final static int TASK_SAVEXINGSHAN = 114;

    /**
     * The photo-source chooser built by ShowPopWindows; the result branches dismiss it once a
     * photo has been handled.
     */
    private Dialog dialog;
    /**
     * Set by getTakePickIntent before the camera starts, and read back in the camera result branch
     * to decode the picture.
     */
    private Uri imageUri;
    private String tempFilePath;
    private Bitmap upLoadBitmap;

    private ProgressDialog progressdialog;
    private String content;
    private String typeId;
    /**
     * Overwritten per file on the upload thread and copied into that file's request params.
     */
    private String hashcode;
    /**
     * Collects the server-side paths returned by uploads; its toString becomes the photo field of
     * the save request.
     */
    private List<String> uploadList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_CHOOSE_PHOTO:
                if (data != null) {
                    try {
                        // The multi-photo chooser returns its selection as a string list under
                        // "bigpaths".
                        ArrayList<String> imagePath = data.getStringArrayListExtra("bigpaths");
                        if (imagePath != null && !imagePath.isEmpty()) {

                            LogUtil.error("处理的图片:" + imagePath.toString());

                            // With only the placeholder present, the whole selection is appended
                            // as returned. Otherwise each new path is added until ten entries.
                            // Example: placeholder plus 8 photos and three new paths: the first
                            // makes size 10, the second shows the toast and the loop stops.
                            if (fileList.size() == 1) {
                                fileList.addAll(imagePath);
                            } else {
                                for (int i = 0; i < imagePath.size(); i++) {
                                    String path = imagePath.get(i);
                                    if (!fileList.contains(path)) {
                                        if (fileList.size() >= 10) {
                                            showToast("每次最多选取9张！");
                                            break;
                                        } else {
                                            fileList.add(path);
                                        }
                                    }
                                }
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
                break;

            case REQUESTCODE_CAMERA_PHOTO:
                try {
                    // The camera wrote its picture to imageUri. It is decoded here and re-saved by
                    // saveBitmap as a new JPEG, and that file's path goes into fileList. If
                    // decoding throws, the exception is swallowed and the chooser stays open.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    if (fileList.size() < 10) {
                        fileList.add(saveBitmap(bitmap));
                        picAdapter.notifyDataSetChanged();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        showToast("每次最多选取9张！");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            case CROP_PHOTO:

                // Only a RESULT_OK result is read; the bitmap arrives in the "data" extra and is
                // saved to a file as in the camera case.
                if (resultCode == RESULT_OK) {
                    try {
                        upLoadBitmap = data.getExtras().getParcelable("data");
                        if (fileList.size() < 10) {
                            fileList.add(saveBitmap(upLoadBitmap));
                            picAdapter.notifyDataSetChanged();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            showToast("每次最多选取9张！");
                        }
                    } catch (Exception e) {
                        LogUtil.error("解析异常:" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);

        // Not cancelable by the user; it is shown while photos upload and dismissed by onSuccess
        // or onException for the save task.
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setTitle("提示");
        progressdialog.setMessage("文件上传中...");

        titleBar.setTitle("日行一善").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTitle("保存").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: type, then text, then photos. A size above 1 means at least
                // one real photo besides the placeholder, so the upload path is taken; otherwise
                // the entry is saved with an empty photo string.
                content = xingshanEdV.getText().toString();
                if (TextUtils.isEmpty(typeId)) {
                    showToast("请选择行善类型！");
                } else if (TextUtils.isEmpty(content)) {
                    showToast("请选择行善内容！");
                } else if (fileList != null && fileList.size() > 1) {
                    uploadFile();
                } else {
                    saveXingshan("");
                }
            }
        });

        // onSuccess fills spinnerList, typeList and adapter, which are created just below, so the
        // response is expected to arrive after initView has finished.
        getXingshanType();

        spinnerList = new ArrayList<>();
        typeList = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_background);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // typeList and spinnerList are filled in the same loop, so spinner position i maps
                // to the type at index i.
                typeId = typeList.get(i).getTypeid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        fileList = new ArrayList<>();
        // The empty string at index 0 stays for the activity's lifetime. uploadFile skips it
        // because it is empty, and every size check counts it.
        fileList.add("");
        picAdapter = new PicGridViewAdapter(fileList, this);
        imageGridView.setAdapter(picAdapter);
        picAdapter.setOnImageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopWindows();//弹出选择框，选取照片or拍照
            }
        });
    }

    //显示选择照片方式的弹窗
    private void ShowPopWindows() {
        // Builds a cancelable dialog from item_photoselect with three buttons: camera, multi-photo
        // chooser and cancel. It is kept in dialog so the result handlers can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        //自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_photoselect, null);
        Button takePhotoBtn = (Button) dialogView.findViewById(R.id.pic1);
        Button pickPhotoBtn = (Button) dialogView.findViewById(R.id.pic2);
        Button cancleBtn = (Button) dialogView.findViewById(R.id.pic3);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 makes the camera write into a freshly created file whose Uri is kept in
                // imageUri.
                startActivityForResult(getTakePickIntent(1), REQUESTCODE_CAMERA_PHOTO);

            }
        });

        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XingshanAddActivity.this, ChooseMultiPhotoActivity.class);
                startActivityForResult(intent, REQUESTCODE_CHOOSE_PHOTO);
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }

    //生成拍照（type为1）或从相册选图的Intent
    private Intent getTakePickIntent(int type) {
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
        if (type == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);
        } else {
            intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        return intent;
    }

    private ArrayList<String> fileList;
    private PicGridViewAdapter picAdapter;

    private void uploadFile() {
        if (fileList != null && fileList.size() > 1) {
            progressdialog.show();
            // Uploads run on a new thread to keep network calls off the main thread, while the
            // progress dialog blocks input.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A retry sends only this attempt's files.
                    uploadList.clear();
                    // Counts only files that exist on disk and were sent. Empty or missing entries
                    // are skipped and not counted.
                    int tried = 0;
                    for (String filePath : fileList) {
                        if (!TextUtils.isEmpty(filePath)) {
                            File uploadFile = new File(filePath);
                            if (uploadFile.exists()) {
                                tried++;
                                // Each file is sent as one block (block 1 of 1) with extension
                                // png, and the MD5 of its bytes goes in hashcode.
                                Map<String, Object> params = new HashMap<>();
                                params.put("bytalkjid", Account.getInstance().getBytalkJid());
                                params.put("extname", "png");
                                params.put("filetype", "1");
                                params.put("length", "");
                                params.put("block", "1");
                                params.put("blocks", "1");
                                params.put("version", StringUtil.getVersion(XingshanAddActivity.this));
                                params.put("timestamp", StringUtil.getTimeStamp());
                                try {
                                    byte[] bytes = StringUtil.getBytes(uploadFile);
                                    hashcode = MD5Util.MD5Encode(bytes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                params.put("hashcode", hashcode);

                                // The count check after the loop sees only the paths added by
                                // callbacks that were delivered before syncUploadFile returned.
                                UploadTask.getInstance().syncUploadFile("http://app.server.example/httpFileUploadAction", uploadFile, "uploadfile", params,
                                        new UploadTaskListener() {
                                            @Override
                                            public void onSucess(String result) {
                                                // A path is recorded only when the response parses
                                                // and content's "file" is non-empty. A parse error
                                                // or an onException adds nothing, and the count
                                                // check treats that as a failed upload.
                                                if (!TextUtils.isEmpty(result)) {
                                                    try {
                                                        JSONObject fileObject = JSON.parseObject(result);
                                                        String content = fileObject.getString("content");
                                                        JSONObject contentObj = JSON.parseObject(content);
                                                        String filePath = contentObj.getString("file");
                                                        if (!TextUtils.isEmpty(filePath)) {
                                                            uploadList.add(filePath);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onException(String error) {

                                            }

                                        });
                            }
                        }
                    }
                    // A photo that did not upload fails the post instead of saving it without that photo.
                    if (uploadList.size() < tried) {
                        // onException touches dialogs, so it is posted to the UI thread. Example:
                        // three files tried and two paths returned gives 2 < 3, so the progress
                        // dialog closes, the failure toast shows and nothing is saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onException(TASK_SAVEXINGSHAN, "图片上传失败");
                            }
                        });
                        return;
                    }
                    // List.toString gives a bracketed form with comma and space separators, such
                    // as "[a.png, b.png]", which is sent as the photo field.
                    saveXingshan(uploadList.toString());
                }
            }).start();
        }
    }

    private ArrayAdapter<String> adapter;
    private List<String> spinnerList;
    List<ActionGoodsType> typeList;

    /**
     * The answer arrives in onSuccess or onException under TASK_GETTYPE.
     */
    private void getXingshanType() {
        JSONObject requestObject = new JSONObject();
        requestObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        requestObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETTYPE, this).execute("http://app.server.example/httpActionGoodsTypeListAction", requestObject.toJSONString());
    }

    /**
     * Sends the typeId and content captured when save was pressed. photo is "" when no photos are
     * attached; otherwise it is the uploaded path list.
     */
    private void saveXingshan(String photo) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        requestObject.put("timestamp", StringUtil.getTimeStamp());
        requestObject.put("typeid", typeId);
        requestObject.put("detialcontent", content);
        requestObject.put("photo", photo);
        requestObject.put("actiondate", StringUtil.getFormatTimeStamp());
        new HttpTask(TASK_SAVEXINGSHAN, this).execute("http://app.server.example/httpActionGoodsSaveAction", requestObject.toJSONString());
    }

    @Override
    public void onSuccess(int taskId, String result) {
        // Types are appended to typeList and spinnerList in the same order, so positions stay
        // aligned. A missing or empty list leaves the spinner empty, typeId stays unset, and save
        // then shows the type prompt.
        if (taskId == TASK_GETTYPE) {
            if (!TextUtils.isEmpty(result)) {
                JsonBean<ActionGoodsType> bean = JSON.parseObject(result, new TypeReference<JsonBean<ActionGoodsType>>() {
                });
                if (bean.getDataList() != null&&bean.getDataList().size()>0) {
                    typeList.addAll(bean.getDataList());
                    for (ActionGoodsType goodsType : bean.getDataList()) {
                        spinnerList.add(goodsType.getTypename());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (taskId == TASK_SAVEXINGSHAN) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            // Reports RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            showToast("发布成功");
            finish();
        }
    }

    @Override
    public void onException(int taskId, String errMsg) {
        // Both tasks dismiss the progress dialog if it is showing and then show errMsg. The upload
        // thread also routes a failed photo upload here under TASK_SAVEXINGSHAN.
        if (taskId == TASK_GETTYPE) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            showToast(errMsg);
        } else if (taskId == TASK_SAVEXINGSHAN) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            showToast(errMsg);
        }
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_xingshanadd;
    }

    /**
     * 保存图片到本地
     */
    public String saveBitmap(Bitmap mBitmap) {
        File filePic;
        try {
            filePic = new File(StringUtil.getFilePathPic());
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic.getAbsolutePath();
    }
}
