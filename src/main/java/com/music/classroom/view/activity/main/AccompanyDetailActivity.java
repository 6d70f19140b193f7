/*
 * Shows the detail page of one purchasable service and collects the buyer's choices before handing
 * them to the payment screen. The "type" extra picks the variant. Loading runs as a chain of
 * callbacks. onCreate asks for the service detail, and showServiceDetail stores it, then asks for
 * the college list and, for "sing", the specification list. showUniversity preselects the first
 * college and asks for its ranks. showSpecialPracticeList preselects the first rank and, except
 * for "sing", asks for the price that showRankPrice displays. The selection fields shared by these
 * callbacks and the click listeners are read when the pay button builds the PayActivity intent.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.RemoteCollegeAdapter;
import com.music.classroom.adapter.main.RemoteRankAdapter;
import com.music.classroom.adapter.main.SpecificationTypeAdapter;
import com.music.classroom.bean.main.RankPriceBean;
import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.bean.main.SpecificationsBean;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.RankPriceIView;
import com.music.classroom.iView.main.ServiceDetailIView;
import com.music.classroom.iView.main.SpecificationsIView;
import com.music.classroom.iView.music.SpecialPracticeIView;
import com.music.classroom.iView.music.UniversityIView;
import com.music.classroom.presenter.main.RankPricePresenter;
import com.music.classroom.presenter.main.RemoteCollegePresenter;
import com.music.classroom.presenter.main.RemoteRankPresenter;
import com.music.classroom.presenter.main.ServiceDetailPresenter;
import com.music.classroom.presenter.main.SpecificationsPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;

import java.math.BigDecimal;
import java.util.List;

public class AccompanyDetailActivity extends BaseActivity implements UniversityIView, SpecialPracticeIView, ServiceDetailIView, SpecificationsIView, RankPriceIView {
    private View viewBack;
    private TextView tvTitle;
    private ImageView ivImage;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tv1v1Title;
    private RecyclerView rvCollege;
    private RecyclerView rvRank;
    private TextView tvServiceInfo;
    private LollipopFixedWebView webView;
    private WebSettings webSettings;
    private TextView tvMoney1;
    private TextView tvPay;
    private LinearLayout llNoSing;
    private LinearLayout llSpecifications;
    private TextView tvStateOne;
    private TextView tvStateTwo;
    private ImageView ivSubtract;
    private ImageView ivAdd;
    private TextView tvCount;
    private RecyclerView rvType;

    /**
     * Comes from the "type" intent extra. The switch in showServiceDetail handles "1vs1",
     * "question", "learning" and "sing". It is compared with equals in several places, so it must
     * not be null.
     */
    private String type;
    private int collegeId;
    private String collegeName;
    private int rankId;
    private String rankName;
    /**
     * Unit price of the chosen specification as a decimal string. It is set only in
     * showSpecification and its click handler, and the quantity buttons parse it with BigDecimal.
     */
    private String singlePrice;
    private int sku_id;
    /**
     * Purchase quantity. The subtract button keeps it at 1 or more, and choosing another
     * specification resets it to 1.
     */
    private int count = 1;
    private String time;

    private RemoteCollegePresenter remoteCollegePresenter;
    private RemoteRankPresenter remoteRankPresenter;
    private ServiceDetailPresenter serviceDetailPresenter;
    private SpecificationsPresenter specificationsPresenter;
    /**
     * Set in showServiceDetail. Its id is used for every rank price request, and the whole bean is
     * passed to PayActivity.
     */
    private ServiceDetailBean.DataBean dataBean;
    private RemoteCollegeAdapter remoteCollegeAdapter;
    private RemoteRankAdapter remoteRankAdapter;
    private SpecificationTypeAdapter specificationTypeAdapter;
    private RankPricePresenter rankPricePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read before any request is made, because every callback branches on it.
        type = getIntent().getStringExtra("type");
        initViews();
        initListeners();

        serviceDetailPresenter = new ServiceDetailPresenter();
        serviceDetailPresenter.attachView(this);
        // The presenter is attached before the request so the result can reach showServiceDetail.
        // The other presenters below are only queried later, from callbacks.
        serviceDetailPresenter.getServiceDetail(type);

        remoteCollegePresenter = new RemoteCollegePresenter();
        remoteCollegePresenter.attachView(this);

        remoteRankPresenter = new RemoteRankPresenter();
        remoteRankPresenter.attachView(this);

        rankPricePresenter = new RankPricePresenter();
        rankPricePresenter.attachView(this);

        webSettings = webView.getSettings();
        // 隐藏缩放控制器
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDisplayZoomControls(false);
        // JavaScript is enabled for the service description page that showServiceDetail loads into
        // this view.
        webSettings.setJavaScriptEnabled(true);

    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        tvMoney = findViewById(R.id.tvMoney);
        tvTime = findViewById(R.id.tvTime);
        tv1v1Title = findViewById(R.id.tv1v1Title);
        rvCollege = findViewById(R.id.rvCollege);
        rvRank = findViewById(R.id.rvRank);
        tvServiceInfo = findViewById(R.id.tvServiceInfo);
        webView = findViewById(R.id.webView);
        tvMoney1 = findViewById(R.id.tvMoney1);
        tvPay = findViewById(R.id.tvPay);
        llNoSing = findViewById(R.id.llNoSing);
        llSpecifications = findViewById(R.id.llSpecifications);
        tvStateOne = findViewById(R.id.tvStateOne);
        tvStateTwo = findViewById(R.id.tvStateTwo);
        ivSubtract = findViewById(R.id.ivSubtract);
        ivAdd = findViewById(R.id.ivAdd);
        tvCount = findViewById(R.id.tvCount);
        rvType = findViewById(R.id.rvType);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //支付
        tvPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Payment needs a network connection and a stored login token. If the token is
                // empty, the login screen opens instead. Otherwise PayActivity starts with request
                // code 100, which onActivityResult checks.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AccompanyDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AccompanyDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AccompanyDetailActivity.this, PayActivity.class);
                        intent.putExtra("dataBean", dataBean);
                        // This is the displayed total text, including the "￥" prefix, not a bare
                        // number.
                        intent.putExtra("price", tvMoney1.getText().toString().trim());
                        intent.putExtra("collegeId", collegeId);
                        intent.putExtra("collegeName", collegeName);
                        intent.putExtra("rankId", rankId);
                        intent.putExtra("rankName", rankName);
                        intent.putExtra("sku_id", sku_id);
                        intent.putExtra("num", count);
                        intent.putExtra("type", type);
                        //打开时为当前选择的列表价格
                        intent.putExtra("singlePrice", singlePrice);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        ivSubtract.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Decrements only while the count is above 1, so the quantity never drops below 1.
                // For example, with singlePrice "19.9" and count 3, a tap gives count 2 and a
                // total of "￥39.8". BigDecimal keeps the decimal exact with no floating-point
                // rounding. Both buttons depend on showSpecification having set singlePrice.
                if (count > 1) {
                    count--;
                    tvCount.setText("" + count);
                    BigDecimal bc = new BigDecimal(singlePrice).multiply(new BigDecimal(count));
                    tvMoney1.setText("￥" + bc);
                }
            }
        });

        ivAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // There is no upper limit here. Each tap adds one and recomputes the total as unit
                // price times count.
                count++;
                tvCount.setText("" + count);
                BigDecimal bc = new BigDecimal(singlePrice).multiply(new BigDecimal(count));
                tvMoney1.setText("￥" + bc);
            }
        });
    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> list) {
        // Expects at least one college. The first one is marked checked and becomes the current
        // selection, and its ranks are requested at once, which leads to showSpecialPracticeList.
        list.get(0).setCheck(true);
        collegeId = list.get(0).getId();
        collegeName = list.get(0).getDesc();
        remoteRankPresenter.getSpecialPractice(collegeId);
        // Two-column grid. Nested scrolling is turned off for this list, as it is for the other
        // grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvCollege.setLayoutManager(gridLayoutManager);
        remoteCollegeAdapter = new RemoteCollegeAdapter(AccompanyDetailActivity.this, list);
        rvCollege.setAdapter(remoteCollegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);
        remoteCollegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: only the tapped item stays checked, and the adapter redraws
                // every item.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                remoteCollegeAdapter.notifyDataSetChanged();
                collegeId = list.get(position).getId();
                collegeName = list.get(position).getDesc();
                // A new college reloads the rank list. showSpecialPracticeList then resets the
                // rank to the first entry and, for types other than "sing", requests a fresh
                // price.
                remoteRankPresenter.getSpecialPractice(collegeId);
            }
        });
    }

    @Override
    public void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> list) {
        // Expects a non-empty list. The first rank becomes the default selection.
        list.get(0).setCheck(true);
        rankId = list.get(0).getId();
        rankName = list.get(0).getName();
        // For these types the price depends on the service, college and rank. "sing" is priced by
        // specifications instead. dataBean is already set here, because colleges are only
        // requested from showServiceDetail.
        if (!type.equals("sing")) {
            rankPricePresenter.getRankPrice(dataBean.getId(), collegeId, rankId);
        }

        // Ranks are laid out six per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        rvRank.setLayoutManager(gridLayoutManager);
        remoteRankAdapter = new RemoteRankAdapter(AccompanyDetailActivity.this, list);
        rvRank.setAdapter(remoteRankAdapter);
        rvRank.setNestedScrollingEnabled(false);
        remoteRankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                remoteRankAdapter.notifyDataSetChanged();
                if (!type.equals("sing")) {
                    // The price request uses the tapped rank's id directly. rankId and rankName
                    // are updated just afterwards.
                    rankPricePresenter.getRankPrice(dataBean.getId(), collegeId, list.get(position).getId());
                }
                rankId = list.get(position).getId();
                rankName = list.get(position).getName();
            }
        });
    }

    @Override
    public void showServiceDetail(ServiceDetailBean.DataBean dataBean) {
        // A service that arrives after the screen was closed loads or requests nothing more.
        if (isFinishing()) return;
        remoteCollegePresenter.getUniversity();
        this.dataBean = dataBean;
        // The three non-"sing" types show the llNoSing block and hide the specification block.
        // "sing" does the reverse and also creates the specifications presenter and requests its
        // list. Any other value leaves the title and visibility unchanged.
        switch (type) {
            case "1vs1":
                tvTitle.setText("1对1专属陪练");
                llNoSing.setVisibility(View.VISIBLE);
                llSpecifications.setVisibility(View.GONE);
                break;
            case "question":
                tvTitle.setText("题库");
                llNoSing.setVisibility(View.VISIBLE);
                llSpecifications.setVisibility(View.GONE);
                break;
            case "learning":
                tvTitle.setText("乐宸陪学");
                llNoSing.setVisibility(View.VISIBLE);
                llSpecifications.setVisibility(View.GONE);
                break;
            case "sing":
                tvTitle.setText("视唱");
                llNoSing.setVisibility(View.GONE);
                llSpecifications.setVisibility(View.VISIBLE);
                specificationsPresenter = new SpecificationsPresenter();
                specificationsPresenter.attachView(this);
                specificationsPresenter.getSpecification();
                break;
        }

        // For non-"sing" types the first total is the service's base price, until showRankPrice
        // replaces it. For "sing", showSpecification sets the total.
        if (!type.equals("sing")) {
            tvMoney1.setText("￥" + dataBean.getPrice());
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(dataBean.getMobile_image()).apply(options).into(ivImage);
        tv1v1Title.setText(dataBean.getTitle());
        // Daily cost is the price divided by the number of valid days, rounded up, and shown as a
        // double. For example, price "100" over 30 days gives 3.33…, so the text shows "4.0".
        // Price "300" over 30 days shows "10.0".
        double price = Double.parseDouble(dataBean.getPrice());
        time = "有效时间：" + dataBean.getStudy_expiry() + "天每天仅" + Math.ceil(price / dataBean.getStudy_expiry());
        tvTime.setText(time);
        tvServiceInfo.setText(dataBean.getMark());

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The description page address is the configured base plus the service id.
        String url = UrlConfig.getGoodsService + dataBean.getId();
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 coming back from the PayActivity request (code 100) counts. It
        // is passed on as this screen's own result 100, and the screen closes, so the caller can
        // react to the finished purchase.
        if (resultCode == 100) {
            if (requestCode == 100) {
                setResult(100);
                finish();
            }
        }
    }

    @Override
    public void showSpecification(List<SpecificationsBean.DataBean> list) {
        // An empty or missing list leaves no specification selected, so singlePrice stays unset.
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the "sing" variant requests specifications. The first specification's price becomes
        // the starting total for a quantity of 1.
        if (type.equals("sing")) {
            tvMoney1.setText("￥" + list.get(0).getPrice());
        }
        list.get(0).setCheck(true);
        tvStateOne.setText("购买数量");
        tvStateTwo.setText("单价：￥" + list.get(0).getPrice() + "/次");
        sku_id = list.get(0).getId();
        singlePrice = list.get(0).getPrice();
        // Shows the current count, which still has its starting value of 1 unless it was changed
        // earlier.
        tvCount.setText("" + count);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvType.setLayoutManager(gridLayoutManager);
        specificationTypeAdapter = new SpecificationTypeAdapter(AccompanyDetailActivity.this, list);
        rvType.setAdapter(specificationTypeAdapter);
        rvType.setNestedScrollingEnabled(false);
        specificationTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                        // A "sing" specification is priced per time and a "day" specification per
                        // day. Both reset the quantity to 1 and the total to one unit's price, and
                        // they store the new unit price and sku id. A specification of any other
                        // type is checked, but the labels, price and sku stay as before.
                        if (list.get(i).getType().equals("sing")) {
                            tvStateOne.setText("购买数量");
                            tvStateTwo.setText("单价：￥" + list.get(i).getPrice() + "/次");
                            count = 1;
                            tvCount.setText("" + count);
                            tvMoney1.setText("￥" + list.get(i).getPrice());
                            singlePrice = list.get(i).getPrice();
                            sku_id = list.get(i).getId();
                        } else if (list.get(i).getType().equals("day")) {
                            tvStateOne.setText("购买天数");
                            tvStateTwo.setText("单价：￥" + list.get(i).getPrice() + "/天");
                            count = 1;
                            tvCount.setText("" + count);
                            tvMoney1.setText("￥" + list.get(i).getPrice());
                            singlePrice = list.get(i).getPrice();
                            sku_id = list.get(i).getId();
                        }

                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                specificationTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showRankPrice(RankPriceBean.DataBean dataBean) {
        // The rank price replaces both the header price and the bottom total. The quantity is not
        // applied here, because count only changes for "sing", which never requests a rank price.
        tvMoney.setText("￥" + dataBean.getPrice());
        tvMoney1.setText("￥" + dataBean.getPrice());
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before the activity's own teardown runs.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
