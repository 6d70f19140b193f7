/*
 * Edits the user's profile: avatar, nickname, sex and birthday. On create it asks
 * UserInfoPresenter for the current profile, and showUserInfo fills the form, avatarPath and flag
 * from it. Tapping the image asks for camera and storage permissions and opens the picker. The
 * chosen image is uploaded through QiniuUploadMoreUtil, and on success avatarPath becomes the
 * uploaded URL. Submit checks the avatar, nickname and birthday in that order, then sends them
 * with flag to UpdateUserInfoPresenter. showResult toasts and closes the screen, and show401 opens
 * the login screen.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.presenter.me.UpdateUserInfoPresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.PictureFileUtil;
import com.music.classroom.utils.QiniuUploadMoreUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivity implements ResultIView, UserInfoIView {
    private View viewBack;
    private TextView tvTitle;
    private CircleImageView ivImage;
    private ImageView iv;
    private RelativeLayout rlMan;
    private ImageView ivMan;
    private TextView tvMan;
    private RelativeLayout rlWoman;
    private ImageView ivWoman;
    private TextView tvWoman;
    private EditText etNickName;
    private TextView tvAge;
    private TextView tvSubmit;
    private UserInfoPresenter userInfoPresenter;
    private UpdateUserInfoPresenter updateUserInfoPresenter;
    /**
     * Sex sent on submit: 1 for the man button, 2 for the woman button. The man button is
     * preselected until showUserInfo or a click changes it.
     */
    private int flag = 1;
    /**
     * URL of the avatar sent on submit. It comes first from the server profile and is replaced by
     * each successful upload. While it is empty, submit only shows a toast.
     */
    private String avatarPath = "";
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its result.
     */
    private static int REQUEST_CODE_OPEN_IMAGE_ONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
        initListeners();
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // The profile request goes out right after attachView, and its answer comes back through
        // showUserInfo.
        userInfoPresenter.getUserInfo();
        updateUserInfoPresenter = new UpdateUserInfoPresenter();
        updateUserInfoPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("个人资料");
        ivImage = (CircleImageView) findViewById(R.id.ivImage);
        iv = (ImageView) findViewById(R.id.iv);
        rlMan = (RelativeLayout)findViewById(R.id.rlMan);
        ivMan = (ImageView)findViewById(R.id.ivMan);
        tvMan = (TextView)findViewById(R.id.tvMan);
        rlWoman = (RelativeLayout)findViewById(R.id.rlWoman);
        ivWoman = (ImageView) findViewById(R.id.ivWoman);
        tvWoman = (TextView)findViewById(R.id.tvWoman);
        etNickName = (EditText)findViewById(R.id.etNickName);
        tvAge = (TextView)findViewById(R.id.tvAge);
        tvSubmit = (TextView)findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //添加图片
                if (Mutils.isNetworkAvailable()) {
                    openImagePickerWithPermissions();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        rlMan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each sex button sets flag and restyles both buttons: the chosen one gets the
                // main background, a white icon and white text, and the other goes gray.
                // showUserInfo repeats the same two styles, so changes must be kept in step in all
                // three places.
                flag = 1;
                rlMan.setBackground(getResources().getDrawable(R.drawable.button_main));
                ivMan.setImageResource(R.mipmap.man_white_icon);
                tvMan.setTextColor(getResources().getColor(R.color.white));

                rlWoman.setBackground(getResources().getDrawable(R.drawable.gray_line_big));
                ivWoman.setImageResource(R.mipmap.woman_gray_icon);
                tvWoman.setTextColor(getResources().getColor(R.color.color_ddd));
            }
        });

        rlWoman.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                flag = 2;
                rlMan.setBackground(getResources().getDrawable(R.drawable.gray_line_big));
                ivMan.setImageResource(R.mipmap.man_gray_icon);
                tvMan.setTextColor(getResources().getColor(R.color.color_ddd));
                
                rlWoman.setBackground(getResources().getDrawable(R.drawable.button_main));
                ivWoman.setImageResource(R.mipmap.woman_white_icon);
                tvWoman.setTextColor(getResources().getColor(R.color.white));
            }
        });

        tvAge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker writes the chosen date into tvAge, and that text is what submit
                // sends.
                showTime();
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Checks run in order and stop at the first failure with its toast.
                    if (avatarPath.equals("")){
                        ToastUtils.show("请选择头像");
                    }else if (etNickName.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入昵称");
                    }else if (tvAge.getText().toString().trim().equals("请选择生日")){
                        ToastUtils.show("请选择生日");
                    }else {
                        // The birthday is sent as the text shown in tvAge, in whatever format
                        // Mutils.getDate produced.
                        updateUserInfoPresenter.updateUserInfo(etNickName.getText().toString().trim(),avatarPath,
                                flag,tvAge.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Builds a year-month-day picker that cannot wrap around. Dates range from 1960-1-1 to the
     * current moment, and the picker opens on today. The selected millisecond value is turned into
     * text by Mutils.getDate and shown in tvAge.
     */
    private void showTime() {
        // 时间选择器
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = Mutils.getDate(millseconds);
                        tvAge.setText(text);
                    }
                })
                .setThemeColor(getResources().getColor(R.color.color_6d))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_6d))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(13)
                .setTitleStringId("出生日期")
                .setCyclic(false)
                .setMinMillseconds(DateUtils.convertDateToLong("1960-1-1"))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis())
                .build();
        // The picker is a dialog fragment shown on this activity's support fragment manager under
        // a fixed tag.
        mDialogYearMonthDay.show(getSupportFragmentManager(), "hours_mins");
    }

    //申请权限
    private void openImagePickerWithPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            PictureFileUtil.openImageByActivity(UserInfoActivity.this,
                                    REQUEST_CODE_OPEN_IMAGE_ONE);
                        } else {
                            // Oups permission denied
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's system settings page, built from the package name, so
     * the user can grant the permissions there. The negative button only dismisses the dialog, and
     * a tap outside the dialog also cancels it.
     */
    public void showAlert(String alertContent) {
        new AlertDialog.Builder(this)
                .setMessage(alertContent)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (requestCode == 100 && resultCode == 100) {
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_OPEN_IMAGE_ONE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            int size = selectList.size();
            // An empty selection shows a toast. Otherwise only the first picked item's path is
            // uploaded.
            if (size == 0) {
                ToastUtils.show("请选择本人照片");
            } else {
                uploadAvatar(selectList.get(0).getPath());
            }
        }
    }

    private void uploadAvatar(String imgPath) {
        QiniuUploadMoreUtil qiniuUtil = new QiniuUploadMoreUtil();
        // Uploads one image: index 0 out of a count of 1.
        qiniuUtil.upLoadSingleImgToQiNiu(this, 0, 1, imgPath);
        qiniuUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void progress(int index, int progress) {

            }

            @Override
            public void succeed(boolean ok, int index, String url) {
                // The default image shows while loading and also when the URL fails to load. Every
                // version is kept in Glide's disk cache.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.nomal_img_icon)
                        .error(R.mipmap.nomal_img_icon)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Only a success updates the image and avatarPath. Otherwise a toast is
                // shown and the previous avatarPath is kept for submit.
                if (ok) {
                    Glide.with(UserInfoActivity.this).load(url).apply(options).into(ivImage);
                    avatarPath = url;
                } else {
                    // The toast is posted through runOnUiThread so it shows on the main thread
                    // whichever thread runs this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("七牛上传失败");
                        }
                    });
                }
            }

            @Override
            public void failure() {
                // A failed upload leaves avatarPath and the shown image as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("七牛上传失败");
                    }
                });
            }
        });

    }

    @Override
    public void showResult() {
        ToastUtils.show("修改个人信息成功");
        finish();
    }

    /**
     * avatarPath is taken from the server, so a user who keeps the current avatar can submit
     * without uploading. An empty server avatar means a new one must be picked first.
     */
    @Override
    public void showUserInfo(UserInfoBean.DataBean bean) {
        // User info that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        avatarPath = bean.getAvatar();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(bean.getAvatar()).apply(options).into(ivImage);
        // An empty name leaves the nickname field as laid out, so the user must type one before
        // submit passes.
        if (!bean.getName().equals("")){
            etNickName.setText(bean.getName());
        }
        if (!bean.getBirth().equals("")){
            tvAge.setText(bean.getBirth());
        }else {
            tvAge.setText("请选择生日");
        }
        // A server sex of 0 or 1 selects the man style with flag 1; any other value, for example
        // 2, selects the woman style with flag 2. A stored 0 is therefore sent back as 1 on the
        // next submit.
        if (bean.getSex() == 0 || bean.getSex() == 1){
            flag = 1;
            rlMan.setBackground(getResources().getDrawable(R.drawable.button_main));
            ivMan.setImageResource(R.mipmap.man_white_icon);
            tvMan.setTextColor(getResources().getColor(R.color.white));

            rlWoman.setBackground(getResources().getDrawable(R.drawable.gray_line_big));
            ivWoman.setImageResource(R.mipmap.woman_gray_icon);
            tvWoman.setTextColor(getResources().getColor(R.color.color_ddd));
        }else {
            flag = 2;
            rlMan.setBackground(getResources().getDrawable(R.drawable.gray_line_big));
            ivMan.setImageResource(R.mipmap.man_gray_icon);
            tvMan.setTextColor(getResources().getColor(R.color.color_ddd));

            rlWoman.setBackground(getResources().getDrawable(R.drawable.button_main));
            ivWoman.setImageResource(R.mipmap.woman_white_icon);
            tvWoman.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void show401() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
