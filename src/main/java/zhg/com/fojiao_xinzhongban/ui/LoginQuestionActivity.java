/*
 * Help screen that lists two login questions. Tapping either one opens LoginQuestionDetailActivity
 * with a url extra that points at a bundled asset page. getActivityLayoutRes names the layout, and
 * initView registers the screen with the application, makes the title bar close it, and wires both
 * question entries to onClick.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.DoubleClickUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class LoginQuestionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only the first question branch assigns this field; the second branch declares a local Intent
     * of the same name that shadows it.
     */
    private Intent intent;
    @BindView(R.id.tv_question_1)
    TextView tv_question_1;
    @BindView(R.id.tv_question_2)
    TextView tv_question_2;
    @BindView(R.id.me_title_bar)
    MeTitleBar meTitleBar;


    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        meTitleBar.setTitle("登录常见问题").setLeftRes(R.drawable.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        tv_question_1.setOnClickListener(this);
        tv_question_2.setOnClickListener(this);
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_login_question;
    }

    @Override
    public void onClick(View view) {
        // Each branch opens the detail screen only when DoubleClickUtil.isDoubleClick(1000)
        // returns false, so a fast repeat tap does not open it twice.
        switch (view.getId()) {
            case R.id.tv_question_1:
                if (!DoubleClickUtil.isDoubleClick(1000)) {
                    intent = new Intent();
                    // The asset location goes in the url extra, the only data the detail screen
                    // receives from here.
                    intent.putExtra("url", "file:///android_asset/longinnameerror.html");
                    intent.setClass(this, LoginQuestionDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_question_2:
                if (!DoubleClickUtil.isDoubleClick(1000)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "file:///android_asset/longinneterror.html");
                    intent.setClass(this, LoginQuestionDetailActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
