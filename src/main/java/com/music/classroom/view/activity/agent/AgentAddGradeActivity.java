/*
 * Screen for creating a distribution level or, when the launching intent carries flag 1, editing
 * the level whose id it carries. In edit mode a detail presenter fetches the level, and
 * showAgentLevelDetail fills the text fields, the image and both radio groups. The radio listeners
 * copy every choice into is_staff and need_condition. Tapping the image asks for camera and
 * storage permissions and opens a picker; the first picked image is uploaded to Qiniu, and the
 * returned URL becomes avatarPath. Submit checks the network, a stored token and the required
 * fields, then calls the add or the edit presenter according to flag; either success callback sets
 * result code 1000 and closes the screen.
 */
package com.music.classroom.view.activity.agent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.AgentLevelDetailBean;
import com.music.classroom.iView.agent.AddAgentLevelIView;
import com.music.classroom.iView.agent.AgentLevelDetailIView;
import com.music.classroom.iView.agent.EditAgentLevelIView;
import com.music.classroom.presenter.agent.AddAgentLevelPresenter;
import com.music.classroom.presenter.agent.AgentLevelDetailPresenter;
import com.music.classroom.presenter.agent.EditAgentLevelPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.PictureFileUtil;
import com.music.classroom.utils.QiniuUploadMoreUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 添加等级的类
 */
public class AgentAddGradeActivity extends BaseActivity implements AgentLevelDetailIView, EditAgentLevelIView, AddAgentLevelIView {

    /**
     * 0 means add and 1 means edit. It is read from the "flag" extra with a default of 0, so a
     * launch without the extra adds a new level.
     */
    private int flag;
    /**
     * Read from the intent only when flag is 1; otherwise it stays 0 and is never sent.
     */
    private int id;
    private View viewBack;
    private TextView tvTitle;
    private ImageView ivImage;
    private EditText etGrade, etQuanZhong, etOne, etTwo, etThree, etOrderCount, etOrderMoney;
    private RadioGroup radioGroup, radioGroup1;
    private RadioButton mRadio0, mRadio1, mRadio2, mRadio3, mRadio4;
    private TextView tvSubmit;
    /**
     * Empty means no image yet, and submit stops here until an upload success or a loaded level
     * detail sets it.
     */
    private String avatarPath = "";//上传到七牛的等级标识图片url
    /**
     * Passed to the picker and matched again in onActivityResult to recognise the picker's result.
     */
    private static int REQUEST_CODE_OPEN_IMAGE_ONE = 1;
    /**
     * These mirror the two radio groups. is_staff is 1 for mRadio0 and 0 for mRadio1;
     * need_condition is 1 for order count, 2 for order amount and 0 for none. Int fields start at
     * 0, so an add submitted without touching either group sends 0 and 0.
     */
    private int is_staff, need_condition;
    private AgentLevelDetailPresenter agentLevelDetailPresenter;
    private EditAgentLevelPresenter editAgentLevelPresenter;
    private AddAgentLevelPresenter addAgentLevelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_add_grade);
        flag = getIntent().getIntExtra("flag",0);
        initViews();
        initListeners();

        // The detail is fetched only in edit mode, so agentLevelDetailPresenter stays null when
        // flag is 0.
        if (flag == 1) {
            id = getIntent().getIntExtra("id", 0);
            agentLevelDetailPresenter = new AgentLevelDetailPresenter();
            agentLevelDetailPresenter.attachView(this);
            agentLevelDetailPresenter.getAgentLevelDetail(id);
        }

        // Both the edit and the add presenter are attached whatever flag is, because submit picks
        // one of them by flag at click time.
        editAgentLevelPresenter = new EditAgentLevelPresenter();
        editAgentLevelPresenter.attachView(this);

        addAgentLevelPresenter = new AddAgentLevelPresenter();
        addAgentLevelPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("添加等级");
        etGrade = (EditText) findViewById(R.id.etGrade);//分销等级
        ivImage = (ImageView) findViewById(R.id.ivImage);//等级标识图片
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);//二维码
        mRadio0 = (RadioButton) findViewById(R.id.mRadio0);//二维码  是
        mRadio1 = (RadioButton) findViewById(R.id.mRadio1);//二维码  否

        etQuanZhong = (EditText) findViewById(R.id.etQuanZhong);//分销等级权重
        etOne = (EditText) findViewById(R.id.etOne);//一级分销比例
        etTwo = (EditText) findViewById(R.id.etTwo);//二级分销比例
        etThree = (EditText) findViewById(R.id.etThree);//三级分销比例

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);//升级条件
        mRadio2 = (RadioButton) findViewById(R.id.mRadio2);//升级条件  订单量
        mRadio3 = (RadioButton) findViewById(R.id.mRadio3);//升级条件  订单额
        mRadio4 = (RadioButton) findViewById(R.id.mRadio4);//升级条件  无

        etOrderCount = (EditText) findViewById(R.id.etOrderCount);//订单量(x单)
        etOrderMoney = (EditText) findViewById(R.id.etOrderMoney);//订单额(x元)

        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

    }

    private void initListeners() {

        //返回
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //上传图片
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker is opened only when the network is available, because the chosen
                // image is uploaded as soon as it is picked.
                if (Mutils.isNetworkAvailable()) {
                    openImagePickerWithPermissions();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        //二维码
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The setChecked calls in showAgentLevelDetail also fire this listener, which
                // writes the same value again. Ids not listed here leave is_staff as it was.
                switch (checkedId) {
                    case R.id.mRadio0:
                        is_staff = 1;
                        break;
                    case R.id.mRadio1:
                        is_staff = 0;
                        break;
                }
            }
        });

        //升级条件
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // As with the first group, a programmatic setChecked comes through here too, so
                // need_condition always follows the checked button.
                switch (checkedId) {
                    case R.id.mRadio2:
                        need_condition = 1;
                        break;
                    case R.id.mRadio3:
                        need_condition = 2;
                        break;
                    case R.id.mRadio4:
                        need_condition = 0;
                        break;
                }
            }
        });

        //提交
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty token counts as not logged in. The user is sent to LoginActivity,
                    // nothing is submitted, and this screen stays open behind it.
                    String token = SpUtil.getInstance(AgentAddGradeActivity.this).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(AgentAddGradeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        // The checks run in this order, and only the first empty field gets a
                        // toast. For example, with grade "Gold" filled in but no image uploaded,
                        // the image toast shows and the weight is never checked. The order count
                        // and order amount are not checked; they are sent trimmed, even when
                        // empty.
                        if (etGrade.getText().toString().trim().equals("")) {
                            ToastUtils.show("请填写分销等级");
                        } else if ("".equals(avatarPath)) {
                            ToastUtils.show("请上传等级标识图片");

                        } else if (etQuanZhong.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入分销等级权重");
                        } else if (etOne.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入一级分销比例");
                        } else if (etTwo.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入二级分销比例");
                        } else if (etThree.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入三级分销比例");
                        } else {
                            // Both calls send the same trimmed fields in the same order, and edit
                            // puts id first. A flag other than 0 or 1 calls neither presenter.
                            if(flag == 0){
                                addAgentLevelPresenter.addAgentLevel(etGrade.getText().toString().trim(),
                                        avatarPath,is_staff,etQuanZhong.getText().toString().trim(),etOne.getText().toString().trim(),
                                        etTwo.getText().toString().trim(),etThree.getText().toString().trim(),need_condition,
                                        etOrderCount.getText().toString().trim(),etOrderMoney.getText().toString().trim());
                            }else if(flag == 1){
                                editAgentLevelPresenter.editAgentLevel(id,etGrade.getText().toString().trim(),avatarPath,is_staff,
                                        etQuanZhong.getText().toString().trim(),etOne.getText().toString().trim(),
                                        etTwo.getText().toString().trim(),etThree.getText().toString().trim(),need_condition,
                                        etOrderCount.getText().toString().trim(),etOrderMoney.getText().toString().trim());
                            }
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Fills the form from a loaded level. avatarPath takes the stored image URL, so an edit that
     * does not upload a new image still passes the image check at submit.
     */
    @Override
    public void showAgentLevelDetail(AgentLevelDetailBean.DataBean bean) {
        // A level detail that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        etGrade.setText(bean.getTitle());
        avatarPath = bean.getImg();
        Glide.with(AgentAddGradeActivity.this).load(bean.getImg()).into(ivImage);

        // Values other than 0 or 1 leave is_staff and both radios as they were. Checking a radio
        // here also fires the group listener, which sets the same value.
        if (bean.getIs_staff() == 0){
            is_staff = 0;
            mRadio0.setChecked(false);
            mRadio1.setChecked(true);
        }else if (bean.getIs_staff() == 1){
            is_staff = 1;
            mRadio0.setChecked(true);
            mRadio1.setChecked(false);
        }

        etQuanZhong.setText(bean.getLevel_num());
        etOne.setText(bean.getRate());
        etTwo.setText(bean.getTwo_rate());
        etThree.setText(bean.getThree_rate());

        // need_condition maps to the radios as 0 to mRadio4, 1 to mRadio2 and 2 to mRadio3; any
        // other value changes nothing.
        if (bean.getNeed_condition() == 0){
            need_condition = 0;
            mRadio2.setChecked(false);
            mRadio3.setChecked(false);
            mRadio4.setChecked(true);
        }else if (bean.getNeed_condition() == 1){
            need_condition = 1;

            mRadio2.setChecked(true);
            mRadio3.setChecked(false);
            mRadio4.setChecked(false);
        }else if (bean.getNeed_condition() == 2){
            need_condition = 2;
            mRadio2.setChecked(false);
            mRadio3.setChecked(true);
            mRadio4.setChecked(false);
        }

        // Appending "" turns the count into a String, so setText shows it as text.
        etOrderCount.setText(bean.getTotal_order_num()+"");
        etOrderMoney.setText(bean.getTotal_order_amount());

    }

    /**
     * 打开相册和照相机的权限
     */
    private void openImagePickerWithPermissions() {

        // request emits one Boolean, which is true only when all three permissions are granted;
        // any denial leads to the settings alert instead of the picker.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //打开相册的权限
                            PictureFileUtil.openImageByActivity(AgentAddGradeActivity.this, REQUEST_CODE_OPEN_IMAGE_ONE);

                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * Offers to open this app's system details page, where the user can grant the permissions.
     * Cancel only closes the dialog, and because the dialog is cancelable, tapping outside it also
     * dismisses it.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //系统权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {

        } else {
            // Only a successful return from the picker request is handled; cancelling the picker
            // leaves the current image and avatarPath unchanged.
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == REQUEST_CODE_OPEN_IMAGE_ONE) {
                    // 图片、视频、音频选择结果回调
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is uploaded, using its local path. An empty
                    // list shows a toast and keeps the current image.
                    if (selectList.size() == 0) {
                        ToastUtils.show("请选择等级标识图片");
                    } else {
                        uploadAvatar(selectList.get(0).getPath());
                    }
                }
            }
        }

    }

    /**
     * 上传等级标识图片到七牛
     */
    private void uploadAvatar(String path) {

        // avatarPath changes only in succeed with ok true, so a failed upload keeps the earlier
        // image and URL.
        QiniuUploadMoreUtil qiniuUploadUtil = new QiniuUploadMoreUtil();
        qiniuUploadUtil.upLoadSingleImgToQiNiu(this, 0, 1, path);
        qiniuUploadUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean ok, int position, String imgUrl) {
                // The same placeholder image shows while the URL loads and if loading fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.nomal_img_icon)
                        .error(R.mipmap.nomal_img_icon)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // ok being false is treated as a failure and shows the same toast as failure().
                if (ok) {
                    Glide.with(AgentAddGradeActivity.this).load(imgUrl).apply(options).into(ivImage);
                    avatarPath = imgUrl;
                } else {
                    // Toasts are posted through runOnUiThread, so they show on the main thread
                    // whichever thread calls this listener.
                    AgentAddGradeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("七牛上传失败");
                        }
                    });

                }
            }

            @Override
            public void failure() {
                AgentAddGradeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("七牛上传失败");
                    }
                });

            }

            @Override
            public void progress(int position, int percent) {

            }
        });
    }

    /**
     * Result code 1000 tells the launching screen that a level was saved before this one closes;
     * the add callback below does the same.
     */
    @Override
    public void showEditAgentLevelResult() {
        ToastUtils.show("修改成功");
        setResult(1000);
        finish();
    }

    @Override
    public void showAddAgentLevelResult() {
        ToastUtils.show("添加成功");
        setResult(1000);
        finish();
    }

}
