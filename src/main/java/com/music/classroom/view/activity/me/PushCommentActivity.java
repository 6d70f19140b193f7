/*
 * Lets the user write a comment on an order whose details arrive as Intent extras. onCreate reads
 * the order id, image URL, teacher, title and order time, fills the header views from them, then
 * wires the back and submit controls. The submit handler checks the network, a stored token and
 * non-blank text before handing the trimmed text to PushCommentPresenter. The presenter reports
 * success through showResult, which closes the screen with result code 1000.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.presenter.me.PushCommentPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;

public class PushCommentActivity extends BaseActivity implements ResultIView {
    private View viewBack;
    private TextView tvTitle;
    private XCRoundRectImageView ivImage;
    private TextView tvTeacher;
    private TextView tvCourseTitle;
    private TextView tvTime;
    private EditText etComment;
    private TextView tvSubmit;
    private int orderId;
    private String image;
    private String teacher;
    private String title;
    private String orderTime;
    private PushCommentPresenter pushCommentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_comment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A missing order_id extra yields 0, which is passed to the presenter unchanged. Missing
        // string extras yield null.
        orderId = getIntent().getIntExtra("order_id", 0);
        image = getIntent().getStringExtra("image");
        teacher = getIntent().getStringExtra("teacher");
        title = getIntent().getStringExtra("title");
        orderTime = getIntent().getStringExtra("order_time");
        initViews();
        initListeners();
        initData();
        // The presenter is created after the listeners are set, but it is only used from a submit
        // tap, which can happen only after onCreate returns, so the field is set by then.
        pushCommentPresenter = new PushCommentPresenter();
        pushCommentPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("发表评论");
        ivImage = findViewById(R.id.ivImage);
        tvTeacher = findViewById(R.id.tvTeacher);
        tvCourseTitle = findViewById(R.id.tvCourseTitle);
        tvTime = findViewById(R.id.tvTime);
        etComment = findViewById(R.id.etComment);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initData() {
        // The same placeholder drawable covers both the loading period and a failed load.
        // DiskCacheStrategy.ALL keeps both the original and the decoded image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(image)
                .apply(requestOptions)
                .into(ivImage);
        tvCourseTitle.setText(title);
        tvTime.setText(orderTime);
        tvTeacher.setText(teacher);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty or absent token opens LoginActivity instead of sending. The typed
                    // comment stays in the field for a later tap.
                    if (SpUtil.getInstance(PushCommentActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(PushCommentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (etComment.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入评论内容");
                    } else {
                        pushCommentPresenter.pushComment(orderId, etComment.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showResult() {
        ToastUtils.show("评论成功");
        // Result code 1000 reaches a caller that started this screen with startActivityForResult,
        // before finish() closes it.
        setResult(1000);
        finish();
    }
}
