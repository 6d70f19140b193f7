/*
 * Shows a static image, a tappable image below it, and an action button whose label and target
 * depend on the "learning" service state. LearningPresenter fetches the two images once in
 * initView and answers through show1v1Top and show1v1Bottom. ServiceDetailPresenter fetches the
 * service state on every onResume and answers through showServiceDetail. The button text is the
 * shared state: showServiceDetail writes it, and the tvGO click handler reads it back to choose
 * between MyServiceActivity and AccompanyDetailActivity. Every navigation needs the network check
 * to pass, and the button also needs a saved token.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.music.classroom.R;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.iView.main.ServiceDetailIView;
import com.music.classroom.iView.sing.Pei1v1IView;
import com.music.classroom.presenter.main.ServiceDetailPresenter;
import com.music.classroom.presenter.sing.LearningPresenter;
import com.music.classroom.utils.JumpActivityUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MyServiceActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import java.io.File;
import java.util.List;

public class OneVSOneFragment extends BaseFragment implements Pei1v1IView, ServiceDetailIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private LearningPresenter learningPresenter;
    private ServiceDetailPresenter serviceDetailPresenter;


    private SubsamplingScaleImageView ivImage;
    private ImageView ivGoCourse;
    private TextView tvGO;


    public OneVSOneFragment() {
        // Required empty public constructor
    }


    public static OneVSOneFragment newInstance(String param1, String param2) {
        OneVSOneFragment fragment = new OneVSOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        ivImage = view.findViewById(R.id.ivImage);
        tvGO = view.findViewById(R.id.tvGO);
        ivGoCourse = view.findViewById(R.id.ivGoCourse);

        // Quick-scale, zoom and pan are all turned off, so the subsampling view acts as a static
        // image display.
        ivImage.setQuickScaleEnabled(false);
        ivImage.setZoomEnabled(false);
        ivImage.setPanEnabled(false);

        learningPresenter = new LearningPresenter();
        learningPresenter.attachView(this);
        learningPresenter.getLearningTop();
        learningPresenter.getLearningBottom();
        serviceDetailPresenter = new ServiceDetailPresenter();
        // serviceDetailPresenter is only attached here; its request is made in onResume, which
        // relies on initView having created it.
        serviceDetailPresenter.attachView(this);
        initListeners();
    }

    private void initListeners() {
        tvGO.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if(Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The label is compared with the exact literal that showServiceDetail sets
                        // when is_buy is non-zero, so a bought service opens MyServiceActivity.
                        // Any other label, including the price text, opens AccompanyDetailActivity
                        // with type "learning" under request code 100.
                        if (tvGO.getText().toString().trim().equals("立享服务")) {
                            Intent intent = new Intent(getActivity(), MyServiceActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AccompanyDetailActivity.class);
                            intent.putExtra("type", "learning");
                            startActivityForResult(intent, 100);
                        }
                    }
                }else{
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        // This default opens CourseListActivity. show1v1Bottom replaces the listener once its data
        // arrives, and after that taps follow the delivered item instead.
        ivGoCourse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if(Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), CourseListActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the button label is refreshed after returning from any started
        // screen.
        serviceDetailPresenter.getServiceDetail("learning");
    }

    @Override
    public void show1v1Bottom(List<AdsenseAddressBean.DataBean> dataBeanList) {
        // A response arriving after the fragment is detached is dropped here, before
        // Glide.with(this) ties a request to the fragment's lifecycle.
        if (getActivity() == null) {
            return;
        }
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first item is shown, and the click listener below also uses that first item.
        Glide.with(this).load(dataBeanList.get(0).getImg()).apply(options).into(ivGoCourse);

        ivGoCourse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()){
                    JumpActivityUtil.jumpActivity(getActivity(), dataBeanList.get(0));
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }


    @Override
    public void show1v1Top(List<AdsenseAddressBean.DataBean> dataBeanList) {
        if (getActivity() == null) {
            return;
        }
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        // download() fetches the image to a local File rather than decoding it. The file Uri is
        // then handed to the subsampling view, which decodes the image from that source itself.
        Glide.with(this).download(dataBeanList.get(0).getImg()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                ivImage.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    @Override
    public void showServiceDetail(ServiceDetailBean.DataBean dataBean) {
        // Exactly 0 shows the price followed by a fixed suffix; for example, price 99 gives "99 起
        // 立即体验". Any other value shows the fixed label that the click handler tests for.
        if (dataBean.getIs_buy() == 0) {
            tvGO.setText(dataBean.getPrice() + " 起  立即体验");
        } else {
            tvGO.setText("立享服务");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_accompany_info;
    }


}
