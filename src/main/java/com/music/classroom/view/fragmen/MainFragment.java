/*
 * Builds the home course screen. It fetches banner and ad slots, hot courses, course floors and
 * liked courses through presenters attached to this fragment, and binds each list that comes back
 * through the show callbacks declared by the view interfaces it implements. Pull-to-refresh asks
 * for four of those sets again. A free-course sign-up entry is shown only while no login token is
 * stored. A successful sign-up stores the returned token and user id and then opens the user's
 * courses. Most click handlers check the network first and show a toast instead of navigating when
 * it is down.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.BannerAdapter;
import com.music.classroom.adapter.main.HomeCourseAdapter;
import com.music.classroom.adapter.main.HotCourseAdapter;
import com.music.classroom.adapter.main.LikeCourseAdapter;
import com.music.classroom.adapter.main.MainIconAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.bean.main.FreeCourseBean;
import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.iView.main.AdsenseAddressIView;
import com.music.classroom.iView.main.FloorsListIView;
import com.music.classroom.iView.main.FreeCourseIView;
import com.music.classroom.iView.main.HotCourseIView;
import com.music.classroom.iView.main.LikeCourseIView;
import com.music.classroom.presenter.main.AdsenseAddressPresenter;
import com.music.classroom.presenter.main.FloorsListPresenter;
import com.music.classroom.presenter.main.FreeCoursePresenter;
import com.music.classroom.presenter.main.HotCoursePresenter;
import com.music.classroom.presenter.main.LikeCoursePresenter;
import com.music.classroom.utils.GlideImageLoader;
import com.music.classroom.utils.JumpActivityUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.ClockInActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.main.HotCourseActivity;
import com.music.classroom.view.activity.main.SearchActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.music.classroom.view.widget.dialog.FreeCoursePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.library.view.BulletinView;

/*
 * 课程
 */
public class MainFragment extends BaseFragment implements AdsenseAddressIView, HotCourseIView, FloorsListIView, FreeCourseIView, LikeCourseIView {
    /**
     * Bundle keys that newInstance writes and initAllMembersView reads back, so the two strings
     * survive when the framework recreates the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static int REQUEST_CODE_OPEN_VIDEO = 1;

    /**
     * Filled from the arguments in initAllMembersView; they stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Raw list of banner image values, rebuilt in showBanner from the img of each banner entry, in
     * the order the server sent them.
     */
    private List images;
    private SmartRefreshLayout rl_refresh;
    private LinearLayout llHotCourse, llPop, llMore, llSearch, lljingpin;
    private Banner mBanner;
    private BulletinView bulletin_view;
    private XCRoundRectImageView ivOne, ivTwo, ivThree;
    private RecyclerView recyclerView, rvIcon, rvHotCourse, rvLikeCourse;
    private ImageView ivImage, ivPopup, ivClose, tvClockIn;
    private HotCourseAdapter hotCourseAdapter;
    private HomeCourseAdapter homeCourseAdapter;
    private MainIconAdapter mainIconAdapter;
    private LikeCourseAdapter likeCourseAdapter;
    private AdsenseAddressPresenter adsenseAddressPresenter;
    private HotCoursePresenter hotCoursePresenter;
    private FloorsListPresenter floorsListPresenter;
    private FreeCoursePresenter freeCoursePresenter;
    private LikeCoursePresenter likeCoursePresenter;
    /**
     * Holds the most recent sign-up popup made by showPopWindow; showFreeCourse dismisses it, so
     * that callback depends on the popup having been created first.
     */
    private FreeCoursePopup popup;

    /**
     * Factory that stores both strings as fragment arguments rather than in constructor fields,
     * which the framework would not restore.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Sets pan mode on the host activity's whole window, not just this fragment, so a shown
        // keyboard shifts the content instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Arguments are null when the fragment is constructed directly instead of through
        // newInstance; both fields then keep their null defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public int getContentViewId() {
        // Layout that initView searches for every view id used below.
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        llHotCourse = view.findViewById(R.id.llHotCourse);

        ivOne = view.findViewById(R.id.ivOne);
        ivTwo = view.findViewById(R.id.ivTwo);
        ivThree = view.findViewById(R.id.ivThree);
        rvIcon = view.findViewById(R.id.rvIcon);
        llMore = view.findViewById(R.id.llMore);

        mBanner = view.findViewById(R.id.banner);
        lljingpin = view.findViewById(R.id.lljingpin);
        tvClockIn = view.findViewById(R.id.tvClockIn);

        bulletin_view = view.findViewById(R.id.bulletin_view);
        rvHotCourse = view.findViewById(R.id.rvHotCourse);
        ivImage = view.findViewById(R.id.ivImage);
        llSearch = view.findViewById(R.id.llSearch);
        rvLikeCourse = view.findViewById(R.id.rvLikeCourse);

        ivPopup = view.findViewById(R.id.ivPopup);
        ivClose = view.findViewById(R.id.ivClose);
        llPop = view.findViewById(R.id.llPop);

        //设置圆角
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // setRoundRect takes pixels, so the 30 radius does not scale with screen density;
                // width and height are read each time the outline is asked for, so the rounding
                // follows size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        // The outline alone only shapes the shadow; clipping is what actually cuts the banner's
        // drawn content to the rounded corners.
        mBanner.setClipToOutline(true); // 使设置的边角有效,必须设置

        // Must run after every findViewById above, or the listener setup would call methods on
        // null views.
        initListeners();

        // One presenter makes two requests, one for the banner and one for the other home page ad
        // slots.
        adsenseAddressPresenter = new AdsenseAddressPresenter();
        adsenseAddressPresenter.attachView(this);
        adsenseAddressPresenter.getBanner();
        adsenseAddressPresenter.getMainHome();

        hotCoursePresenter = new HotCoursePresenter();
        hotCoursePresenter.attachView(this);
        hotCoursePresenter.getHotCourse();

        floorsListPresenter = new FloorsListPresenter();
        floorsListPresenter.attachView(this);
        floorsListPresenter.getFloorsList();

        // Only attached here; its request is sent later, from the popup's submit callback.
        freeCoursePresenter = new FreeCoursePresenter();
        freeCoursePresenter.attachView(this);

        likeCoursePresenter = new LikeCoursePresenter();
        likeCoursePresenter.attachView(this);
        // Liked courses are asked for only on first load; the refresh listener does not ask for
        // them again.
        likeCoursePresenter.getLikeCourse();

        // An empty stored token means no one is logged in, so the free-course entry and its close
        // button are shown; a logged-in user sees neither.
        if (SpUtil.getInstance(getActivity()).getString("token", "").equals("")) {
            ivPopup.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivPopup.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the static controls; list item clicks are wired later in each show callback, once data
     * exists.
     */
    private void initListeners() {
        //关闭
        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides the whole container rather than the two images; nothing in this class
                // makes it visible again.
                llPop.setVisibility(View.GONE);
            }
        });

        //更多
        llMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline taps show the shared no-network string and stay on this screen.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), HotCourseActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        //打卡
        tvClockIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Clock-in needs a login: an empty token sends the user to LoginActivity
                    // instead, and after a successful free sign-up the token is set, so the same
                    // tap opens ClockInActivity.
                    if (SpUtil.getInstance(getActivity()).getString("token", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ClockInActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        //下拉刷新
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                adsenseAddressPresenter.getBanner();
                adsenseAddressPresenter.getMainHome();
                hotCoursePresenter.getHotCourse();
                floorsListPresenter.getFloorsList();
            }
        });

        //搜索
        llSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    // Passes the string extra flag with the value "1" to the search screen.
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        ivPopup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPopWindow();
            }
        });
    }

    //免费课程
    private void showPopWindow() {
        // Makes a new popup on every tap and overwrites the field, so later code only ever reaches
        // the newest one.
        popup = new FreeCoursePopup(getActivity());
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new FreeCoursePopup.IModeSelection() {
            @Override
            public void getMode(String name, String phone, int skuId, String codeKey, String code, boolean isSelect) {
                // Checks run in a fixed order: network, name, phone, code, then the agreement box.
                // Only the first failure is shown, and the request is sent only when all pass.
                // skuId and codeKey are passed through unchecked.
                if (Mutils.isNetworkAvailable()) {
                    // Empty checks use equals(""), so a field holding only spaces counts as filled
                    // in.
                    if (name.equals("")) {
                        ToastUtils.show("请输入孩子的姓名");
                    } else if (phone.equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (code.equals("")) {
                        ToastUtils.show("请输入验证码");
                    } else if (!isSelect) {
                        ToastUtils.show("请先勾选用户协议");
                    } else {
                        freeCoursePresenter.getFreeCourse(name, skuId, phone, codeKey, code);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showBanner(List<AdsenseAddressBean.DataBean> list) {
        // A null or empty result returns without touching the banner, so after a refresh it keeps
        // showing whatever it showed before.
        if (list != null && list.size() != 0) {
            mBanner.isAutoPlay(true);
            // banner样式 有CIRCLE_INDICATOR，NUM_INDICATOR_TITLE，NOT_INDICATOR，NUM_INDICATOR
            mBanner.setBannerStyle(1);
            mBanner.setIndicatorGravity(6);// 指示器
            // A fresh list on each call means a refresh replaces the images instead of adding to
            // them.
            images = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).getImg());
            }
            // Three seconds between slides while autoplay is on.
            mBanner.setDelayTime(3000);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(images);
            mBanner.start();

            // A new listener is set on each call, and the position indexes the list captured by
            // this call, so clicks follow the latest data.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (Mutils.isNetworkAvailable()) {
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(position));
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            });
        }
    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void showQuestionBanner(List<AdsenseAddressBean.DataBean> list) {

    }

    @Override
    public void showQuestionImg(List<AdsenseAddressBean.DataBean> list) {

    }

    @Override
    public void showMainIcon(List<AdsenseAddressBean.DataBean> list) {
        // Four columns, so for example 8 icons take 2 rows and 9 take 3, the last holding one
        // icon.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvIcon.setLayoutManager(linearLayoutManager);
        // A new adapter is built on each call instead of updating the old one, so the grid shows
        // exactly the latest list.
        mainIconAdapter = new MainIconAdapter(getActivity(), list);
        rvIcon.setAdapter(mainIconAdapter);
        // Nested scrolling is turned off for each list on this screen, so it does not scroll on
        // its own within the page.
        rvIcon.setNestedScrollingEnabled(false);

        mainIconAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The icon entry decides where the tap leads; unlike the banner, no network check
                // happens here.
                JumpActivityUtil.jumpActivity(getActivity(), list.get(postion));
            }
        });
    }

    @Override
    public void showOptimization(List<AdsenseAddressBean.DataBean> list) {
        // The result can come back after the fragment has left its activity; returning early keeps
        // Glide and the click handlers from running against a null activity.
        if (getActivity() == null) {
            return;
        }
        // Any non-empty list shows the section, but the three images and their listeners are set
        // only when there are exactly three entries; with two or four, the section appears with
        // its earlier or default images.
        if (list != null && list.size() != 0) {
            lljingpin.setVisibility(View.VISIBLE);
            // Placeholder while loading and on failure, high priority, and disk caching of both
            // the original and the transformed image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.zhanweitu)//加载时的图片
                    .error(R.mipmap.zhanweitu)//加载失败时的图片
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存模式
            if (list != null && list.size() == 3) {
                Glide.with(this).load(list.get(0).getImg()).apply(options).into(ivOne);
                Glide.with(this).load(list.get(1).getImg()).apply(options).into(ivTwo);
                Glide.with(this).load(list.get(2).getImg()).apply(options).into(ivThree);

                ivOne.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Each image is tied to a fixed index, so list order decides which entry
                        // each tap opens.
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(0));
                    }
                });

                ivTwo.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(1));
                    }
                });

                ivThree.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(2));
                    }
                });
            }
        } else {
            lljingpin.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMainMiddle(List<AdsenseAddressBean.DataBean> list) {
        // No null or empty check here: the list goes straight into the adapter and is used again
        // for click positions.
        bulletin_view.setAdapter(new BannerAdapter(getActivity(), list));
        bulletin_view.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int positon) {
                JumpActivityUtil.jumpActivity(getActivity(), list.get(positon));
            }
        });
    }

    @Override
    public void showMainImg(List<AdsenseAddressBean.DataBean> list) {
        // Same detached-fragment guard as showOptimization.
        if (getActivity() == null) {
            return;
        }
        if (list != null && list.size() != 0) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.zhanweitu)//加载时的图片
                    .error(R.mipmap.zhanweitu)//加载失败时的图片
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存模式
            // Only the first entry is used; any others are ignored.
            Glide.with(this).load(list.get(0).getImg()).apply(options).into(ivImage);

            //图片
            ivImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (Mutils.isNetworkAvailable()) {
                        // Taps on the image jump only when the network is up; otherwise a literal
                        // network toast is shown.
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(0));
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            });
        }
    }

    @Override
    public void showService(List<AdsenseAddressBean.DataBean> list) {

    }

    @Override
    public void showHotCourse(List<HotCourseBean.DataBeanX.DataBean> list) {
        // An empty or null result hides the whole hot course section instead of showing an empty
        // list.
        if (list != null && list.size() != 0) {
            llHotCourse.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);//这里用线性显示 类似于listview
            rvHotCourse.setLayoutManager(linearLayoutManager);
            hotCourseAdapter = new HotCourseAdapter(getActivity(), list);
            rvHotCourse.setAdapter(hotCourseAdapter);
            rvHotCourse.setNestedScrollingEnabled(false);

            hotCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    if (Mutils.isNetworkAvailable()) {
                        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                        // The detail screen gets the course id as the skuId extra.
                        intent.putExtra("skuId", list.get(postion).getId());
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.no_network));
                    }
                }
            });
        } else {
            llHotCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefresh() {
        // Stops the pull-to-refresh indicator.
        rl_refresh.finishRefresh();
    }

    @Override
    public void showFloorsList(List<FloorsListBean.DataBean> list) {
        // Floors are stacked vertically, one row per floor entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);//这里用线性显示 类似于listview
        recyclerView.setLayoutManager(linearLayoutManager);
        homeCourseAdapter = new HomeCourseAdapter(getActivity(), list);
        recyclerView.setAdapter(homeCourseAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Binds child clicks, not item clicks; the position indexes the floor list, and that
        // floor's class_id is handed to the course list screen.
        homeCourseAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int postion) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), CourseListActivity.class);
                    intent.putExtra("class_id", list.get(postion).getClass_id());
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    //免费课程报名
    @Override
    public void showFreeCourse(FreeCourseBean.DataBean bean) {
        // Assumes popup is set, which holds because getFreeCourse is only called from the popup's
        // own submit callback.
        popup.dismiss();
        ivPopup.setVisibility(View.GONE);
        // Saving the returned token makes the empty-token checks in this class treat the user as
        // logged in from now on.
        SpUtil.getInstance(getActivity()).putString("token", bean.getToken());
        SpUtil.getInstance(getActivity()).putInt("user_id", bean.getUser().getId());

        // After sign-up the user goes straight to their course list.
        Intent intent = new Intent(getActivity(), MyCourseActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLikeCourse(List<AdsenseAddressBean.DataBean> list) {
        // Two columns, so for example 5 liked courses fill 3 rows, the last holding one.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvLikeCourse.setLayoutManager(linearLayoutManager);
        likeCourseAdapter = new LikeCourseAdapter(getActivity(), list);
        rvLikeCourse.setAdapter(likeCourseAdapter);
        rvLikeCourse.setNestedScrollingEnabled(false);

        likeCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // As with the icons, the entry decides the target and no network check is made.
                JumpActivityUtil.jumpActivity(getActivity(), list.get(postion));
            }
        });
    }
}
