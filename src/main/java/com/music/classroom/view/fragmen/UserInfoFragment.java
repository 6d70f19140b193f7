/*
 * Shows the signed-in user's profile screen and routes each menu tap to its page, sending users
 * with no stored token to the login screen first. Five presenters are created in initView, and
 * each one reports back through a show* callback below. onResume asks for the profile every time,
 * and the reply either fills the header (showUserInfo) or falls back to the signed-out look
 * (show401). A scan from the QR button comes back in onActivityResult. Its query values then drive
 * a distributor bind, an apply-agent popup or an agent-type lookup, and those lead to further
 * popups and pages. The last loaded profile is kept in bean so that the wallet tap can pass the
 * balance on.
 */
package com.music.classroom.view.fragmen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.AgentTypeBean;
import com.music.classroom.bean.me.ShareBean;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentTypeIView;
import com.music.classroom.iView.agent.ApplyAgentIView;
import com.music.classroom.iView.agent.BindDistributorIView;
import com.music.classroom.iView.me.ShareIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.presenter.agent.AgentTypePresenter;
import com.music.classroom.presenter.agent.ApplyAgentPresenter;
import com.music.classroom.presenter.agent.BindDistributorPresenter;
import com.music.classroom.presenter.me.SharePresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ShareDialogUtils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.agent.AgentAdministrationActivity;
import com.music.classroom.view.activity.agent.CodeCouponActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.ActiveCashBackActivity;
import com.music.classroom.view.activity.me.ActivationCodeActivity;
import com.music.classroom.view.activity.me.MessageActivity;
import com.music.classroom.view.activity.me.MyCollectionActivity;
import com.music.classroom.view.activity.me.MyCouponActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyFollowActivity;
import com.music.classroom.view.activity.me.MyMusicErrActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;
import com.music.classroom.view.activity.me.MyPointsActivity;
import com.music.classroom.view.activity.me.MyServiceActivity;
import com.music.classroom.view.activity.me.MyServiceOrderActivity;
import com.music.classroom.view.activity.me.MySingListActivity;
import com.music.classroom.view.activity.me.MyStudentActivity;
import com.music.classroom.view.activity.me.MyWalletActivity;
import com.music.classroom.view.activity.me.SettingActivity;
import com.music.classroom.view.activity.me.UserInfoActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.CircleImageView;
import com.music.classroom.view.widget.dialog.AgentCouponPopup;
import com.music.classroom.view.widget.dialog.AgentResultPopup;
import com.music.classroom.view.widget.dialog.ApplyAgentPopup;
import com.music.classroom.view.widget.dialog.ShareDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.functions.Consumer;

/**
 * 个人信息页面
 */
public class UserInfoFragment extends BaseFragment implements UserInfoIView, ShareIView, ApplyAgentIView, AgentTypeIView, BindDistributorIView {

    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and initAllMembersView,
     * which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled only from the fragment arguments in initAllMembersView; they stay null when the
     * fragment was created without arguments.
     */
    private String mParam1;
    private String mParam2;
    private View viewMessage;
    private View viewSetting;
    private View viewShare;
    private View viewSaoYiSao;
    private CircleImageView ivImage;
    private ImageView ivGender;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvEdit;
    private LinearLayout llInfo, llPoints, llFollow, llMyCollection;
    private ImageView ivMyCourse;
    private ImageView ivMyOrder;
    private RelativeLayout rlMyError, rlMyService, rlMyCode, rlMySing, rlMyServiceOrder, rlMyWallet,
            rlMyCashBack, rlMyQianLiYan, rlCoupon, rlAgent;
    private TextView tvPoints;
    private TextView tvFollow;
    private TextView tvCollection;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Holds the most recent apply-agent popup so that showApplyAgentResult can close it once the
     * server answers; each new scan that takes the apply path replaces it.
     */
    private ApplyAgentPopup popup;
    private ApplyAgentPresenter applyAgentPresenter;
    private AgentTypePresenter agentTypePresenter;
    private BindDistributorPresenter bindDistributorPresenter;
    private SharePresenter sharePresenter;
    /**
     * Latest profile received in showUserInfo; null until the first successful load, which is why
     * the wallet click checks it before reading the balance.
     */
    private UserInfoBean.DataBean bean;

    /**
     * Puts both strings into an argument Bundle instead of constructor fields, because the
     * framework keeps fragment arguments when it re-creates the fragment and calls only the
     * no-argument constructor.
     */
    public static UserInfoFragment newInstance(String param1, String param2) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Arguments are absent when the fragment was built directly rather than through
        // newInstance; in that case both params keep their null default.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds every view field, wires the click handlers, then creates the presenters and attaches
     * this fragment as their view. onResume calls userInfoPresenter right away, so this setup has
     * to have finished before the first resume.
     */
    @Override
    protected void initView(View view) {
        viewMessage = view.findViewById(R.id.viewMessage);
        viewSetting = view.findViewById(R.id.viewSetting);
        viewShare = view.findViewById(R.id.viewShare);
        viewSaoYiSao = view.findViewById(R.id.viewSaoYiSao);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvEdit = (TextView) view.findViewById(R.id.tvEdit);
        tvAge = (TextView) view.findViewById(R.id.tvAge);
        ivImage = (CircleImageView) view.findViewById(R.id.ivImage);
        ivGender = (ImageView) view.findViewById(R.id.ivGender);
        ivMyCourse = (ImageView) view.findViewById(R.id.ivMyCourse);
        ivMyOrder = (ImageView) view.findViewById(R.id.ivMyOrder);
        llInfo = (LinearLayout) view.findViewById(R.id.llInfo);
        llPoints = (LinearLayout) view.findViewById(R.id.llPoints);
        rlMyError = (RelativeLayout) view.findViewById(R.id.rlMyError);
        tvPoints = (TextView) view.findViewById(R.id.tvPoints);
        llFollow = (LinearLayout) view.findViewById(R.id.llFollow);
        tvFollow = (TextView) view.findViewById(R.id.tvFollow);
        llMyCollection = (LinearLayout) view.findViewById(R.id.llMyCollection);
        tvCollection = (TextView) view.findViewById(R.id.tvCollection);
        rlMyService = (RelativeLayout) view.findViewById(R.id.rlMyService);
        rlMyCode = (RelativeLayout) view.findViewById(R.id.rlMyCode);
        rlMySing = (RelativeLayout) view.findViewById(R.id.rlMySing);
        rlMyServiceOrder = (RelativeLayout) view.findViewById(R.id.rlMyServiceOrder);
        rlMyWallet = (RelativeLayout) view.findViewById(R.id.rlMyWallet);
        rlMyCashBack = (RelativeLayout) view.findViewById(R.id.rlMyCashBack);
        rlMyQianLiYan = (RelativeLayout) view.findViewById(R.id.rlMyQianLiYan);
        rlCoupon = (RelativeLayout) view.findViewById(R.id.rlCoupon);
        rlAgent = (RelativeLayout) view.findViewById(R.id.rlAgent);
        // Has to come after the findViewById calls, because every listener is set on one of the
        // fields just bound; running it earlier would call setOnClickListener on null.
        initListeners();
        // Each presenter reports back through this fragment's interface methods (showUserInfo,
        // show401, showShare, showApplyAgentResult, showAgentType, showBindDistributorResult), so
        // attaching here is what links a request to its callback.
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        sharePresenter = new SharePresenter();
        sharePresenter.attachView(this);
        applyAgentPresenter = new ApplyAgentPresenter();
        applyAgentPresenter.attachView(this);
        agentTypePresenter = new AgentTypePresenter();
        agentTypePresenter.attachView(this);
        bindDistributorPresenter = new BindDistributorPresenter();
        bindDistributorPresenter.attachView(this);
    }

    /**
     * 每次显示时刷新个人信息
     */
    @Override
    public void onResume() {
        // Reloads the profile on every resume rather than once, so that changes made on a page
        // opened from here (name, avatar, agent status) show when the user comes back; the reply
        // lands in showUserInfo or show401.
        super.onResume();
        userInfoPresenter.getUserInfo();
    }

    /**
     * 监听
     */
    private void initListeners() {
        // Most handlers below use the same gate: no network shows a toast and stops; otherwise the
        // token is read fresh from SpUtil on each click, so logging in or out elsewhere takes
        // effect without rebuilding the fragment, and an empty token opens LoginActivity instead
        // of the target page.
        viewSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Network is checked before the token, so a signed-out user with no connection
                // only gets the toast and is not sent to login.
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        viewMessage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        // For a signed-in user the scanner is not opened directly; openScannerWithPermissions
        // first asks for camera and storage permissions and opens it only when they are granted.
        viewSaoYiSao.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        openScannerWithPermissions();
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        rlMyService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyServiceActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        tvEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        ivMyCourse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyCourseActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        ivMyOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        llMyCollection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        llFollow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyFollowActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        llPoints.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyPointsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        rlMyError.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyMusicErrActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        // Share is the only entry without a token check: any user with a connection can request
        // share data, and the dialog opens later in showShare when the presenter replies.
        viewShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    sharePresenter.getShare();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        // The name and avatar only do something for signed-out users, by opening login; with a
        // token present a tap on either does nothing.
        tvName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlMyCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivationCodeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlMySing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MySingListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlMyServiceOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyServiceOrderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // Besides the usual gate, this handler adds the last loaded balance to the intent, so the
        // wallet page gets whatever value showUserInfo stored most recently.
        rlMyWallet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                        // 个人信息尚未加载成功时不传余额
                        if (bean != null) {
                            intent.putExtra("balance", bean.getBalance());
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlMyCashBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ActiveCashBackActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // This entry is hidden or shown by the teacher flag in showUserInfo, so only users whose
        // is_teacher is not 0 can reach MyStudentActivity from here.
        rlMyQianLiYan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyStudentActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlCoupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // Visible only while the profile's distributor flag is true (see showUserInfo); it is also
        // the page offered after a successful agent application.
        rlAgent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AgentAdministrationActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 显示个人信息
     *
     * @param bean
     */
    @Override
    public void showUserInfo(UserInfoBean.DataBean bean) {
        // Kept so the wallet click can pass the balance; it is replaced on every successful load.
        this.bean = bean;
        // Turns back on the views that show401 hides, so a user who signs in and returns here sees
        // the full header again.
        tvEdit.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.VISIBLE);
        // An empty name is replaced with fixed default text so the header never shows a blank
        // title.
        if (bean.getName().equals("")) {
            tvName.setText("知音学堂");
        } else {
            tvName.setText(bean.getName());
        }
        // The agent entry follows the distributor flag on each load, so it appears as soon as a
        // refreshed profile reports the user as a distributor, for example after
        // showApplyAgentResult refreshes.
        if (bean.isIs_fenxiao()) {
            rlAgent.setVisibility(View.VISIBLE);
        } else {
            rlAgent.setVisibility(View.GONE);
        }
        // Gender code 0 hides the icon, 1 shows the male icon and 2 the female icon; any other
        // value leaves the icon exactly as a previous load set it.
        if (bean.getSex() == 0) {
            ivGender.setVisibility(View.GONE);
        } else if (bean.getSex() == 1) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.mipmap.select_man_icon);
        } else if (bean.getSex() == 2) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.mipmap.select_woman_icon);
        }
        // The birth value is shown as received with no age calculation; an empty value hides the
        // field.
        if (bean.getBirth().equals("")) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(bean.getBirth());
        }
        // Only 0 hides the student entry; any non-zero teacher value, not just 1, shows it.
        if (bean.getIs_teacher() == 0) {
            rlMyQianLiYan.setVisibility(View.GONE);
        } else {
            rlMyQianLiYan.setVisibility(View.VISIBLE);
        }
        // Concatenating with an empty string turns each count into text (points 25 becomes "25").
        // Passing the int straight to setText would select the overload that treats it as a string
        // resource id.
        tvPoints.setText("" + bean.getPoints());
        tvFollow.setText("" + bean.getSubscribe_count());
        tvCollection.setText("" + bean.getCollect_count());
        // A profile reply can arrive after the fragment has been detached, when getContext()
        // returns null; the avatar load is skipped then, because Glide needs a context to bind the
        // request to.
        if (getContext() != null) {
            // The same default image serves as placeholder and error image, so a missing or
            // failing avatar URL still shows a picture. DiskCacheStrategy.ALL keeps both the
            // source and the resized image on disk for later resumes.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon).error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(ivImage);
        }
    }

    /**
     * 显示未登录的样式
     */
    @Override
    public void show401() {
        // Signed-out look: the name text becomes a prompt to log in, and the edit link, age,
        // gender icon and info row are hidden. The agent and student entries are not touched here.
        tvName.setText("请登录");
        tvEdit.setVisibility(View.GONE);
        tvAge.setVisibility(View.GONE);
        ivGender.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
    }

    /**
     * 分享
     *
     * @param mode      分享方式 1或2
     * @param imageUrl  分享图片链接
     * @param title     分享标题
     * @param content   分享描述
     */
    private void shareWeChat(final int mode, String imageUrl, final String title, final String content) {
        // Loads the share thumbnail as a Bitmap and then hands it to ShareDialogUtils together
        // with the UrlConfig.getShare link. Mode 1 passes true and mode 2 passes false as the last
        // argument; any other mode shares nothing.
        Glide.with(this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (mode == 1) {
                    ShareDialogUtils.shareImage(getActivity(), UrlConfig.getShare, title, content, resource, true);
                } else if (mode == 2) {
                    ShareDialogUtils.shareImage(getActivity(), UrlConfig.getShare, title, content, resource, false);
                }
            }

            // A failed image load still shares, passing a null bitmap, so a broken thumbnail URL
            // does not block the share itself.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (mode == 1) {
                    ShareDialogUtils.shareImage(getActivity(), UrlConfig.getShare, title, content, null, true);
                } else if (mode == 2) {
                    ShareDialogUtils.shareImage(getActivity(), UrlConfig.getShare, title, content, null, false);
                }
            }
        });
    }

    /**
     * 返回分享数据
     * @param bean
     */
    @Override
    public void showShare(final ShareBean.DataBean bean) {
        // Builds and shows the share dialog when the share data arrives; bean is final so the
        // listener can read its thumbnail, title and description later.
        final ShareDialog dialog = new ShareDialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.show();
        dialog.setShareListener(new ShareDialog.IShare() {
            @Override
            public void getShareMode(int mode) {
                // Modes 1 and 2 start a share with the same data; every mode, including these two,
                // ends by dismissing the dialog, so the share itself goes on after the dialog has
                // closed.
                if (mode == 1) {
                    shareWeChat(1, bean.getThumb(), bean.getTitle(), bean.getDesc());
                } else if (mode == 2) {
                    shareWeChat(2, bean.getThumb(), bean.getTitle(), bean.getDesc());
                } else {
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取权限
     */
    private void openScannerWithPermissions() {
        // Asks for camera and both storage permissions in one request; the Boolean result reaches
        // accept below, true opening the scanner and false showing the settings prompt.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The scanner runs as a separate activity with a ZxingConfig in its
                            // extras, and its result returns through onActivityResult under
                            // request code 1000.
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            /*ZxingConfig是扫码配置类*/
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true);//是否播放扫描声音
                            config.setShake(true);//是否震动
                            config.setDecodeBarCode(true);//是否扫描条形码
                            config.setReactColor(R.color.color_yellow);//设置扫描框四个角的颜色
                            config.setFrameLineColor(R.color.color_yellow);//设置扫描框边框颜色
                            config.setScanLineColor(R.color.color_yellow);//设置扫描线的颜色
                            config.setFullScreenScan(false);//是否全屏扫描
                            intent.putExtra("zxingConfig", config);
                            startActivityForResult(intent, 1000);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * 授权提示
     * @param message
     */
    public void showAlert(String message) {
        // Offers two buttons: the positive one opens this app's system settings page so the user
        // can grant the permissions by hand, and the negative one just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action string is the value of
                        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS. With a data URI of the
                        // form package:<this package name> it opens the details page for this app.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();

    }

    /**
     * 扫一扫回调
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calls the base class first so its own result handling still runs for request codes this
        // fragment does not use.
        super.onActivityResult(requestCode, resultCode, intent);
        // 1000 must stay equal to the request code passed to startActivityForResult in
        // openScannerWithPermissions, or scan results are ignored.
        if (requestCode == 1000) {
            // A null intent means the scanner closed without handing back a result, so nothing
            // happens.
            if (intent != null) {
                // The scanner puts the decoded text under this extra key.
                String content = intent.getStringExtra("codedContent");
                // Only codes containing the app's fixed page prefix are accepted. Removing
                // "wap.html#/" turns the hash part into a normal path and query: in
                // ".../wap.html#/p?type=fx&fenxiao_no=7" everything after '#' is a fragment and
                // getQueryParameter returns null, but ".../p?type=fx&fenxiao_no=7" yields type
                // "fx" and fenxiao_no "7".
                if (Uri.parse(content).toString().contains("http://app.lessons.example/wap.html#/")) {
                    content = content.replace("wap.html#/", "");
                    Uri uri = Uri.parse(content);
                    String mode = uri.getQueryParameter("type");
                    String fenxiao_no = uri.getQueryParameter("fenxiao_no");
                    // The bind request goes out for every accepted code before the type is looked
                    // at, so codes of both types and codes with no type all bind the distributor.
                    // Its reply reaches showBindDistributorResult.
                    bindDistributorPresenter.bindDistributor(fenxiao_no);
                    // Putting the literal first keeps a missing type parameter from throwing: "fx"
                    // opens the apply popup, "tg" fetches the agent type, and anything else only
                    // does the bind above.
                    if ("fx".equals(mode)) {
                        applyAgentPopup(fenxiao_no);
                    } else if ("tg".equals(mode)) {
                        agentTypePresenter.getAgentType(fenxiao_no);
                    }
                } else {
                    ToastUtils.show("请出示正确的二维码");
                }
            }
        }
    }

    /**
     * 申请代理弹窗
     */
    private void applyAgentPopup(String fenxiao_no) {
        // The popup is stored in the field so showApplyAgentResult can close it later. Mode 1
        // sends the apply request and leaves the popup open until the reply, mode 2 closes it, and
        // other modes do nothing.
        popup = new ApplyAgentPopup(getActivity());
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new ApplyAgentPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 1) {
                    applyAgentPresenter.applyAgent(fenxiao_no);
                } else if (mode == 2) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * 申请代理返回
     * @param message
     */
    @Override
    public void showApplyAgentResult(String message) {
        // Closes the apply popup, shows the server message and reloads the profile, so the agent
        // entry can appear. It then opens a result popup whose mode-0 choice goes to agent
        // management after the usual network and token checks.
        this.popup.dismiss();
        ToastUtils.show(message);
        userInfoPresenter.getUserInfo();
        AgentResultPopup popup = new AgentResultPopup(getActivity());
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new AgentResultPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Only mode 0 navigates; for any other mode the result popup is left to
                        // the popup's own handling.
                        if (mode == 0) {
                            Intent intent = new Intent(getActivity(), AgentAdministrationActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 代理类型
     * @param bean
     * @param fenxiao_no
     */
    @Override
    public void showAgentType(AgentTypeBean.DataBean bean, String fenxiao_no) {
        // Only the "coupon" activity type opens a popup; any other type returned for the scanned
        // code is ignored. The scanned fenxiao_no is passed along so the coupon page knows which
        // distributor it belongs to.
        if (bean.getActive_type().equals("coupon")) {  //优惠券活动
            showAgentCoupon(fenxiao_no);
        }

    }

    /**
     * 优惠券活动弹窗
     */
    private void showAgentCoupon(String fenxiao_no) {
        // With a connection, any mode closes the popup and then opens login or CodeCouponActivity
        // with the scanned distributor number. With no connection the popup stays open and only
        // the toast shows.
        AgentCouponPopup popup = new AgentCouponPopup(getActivity());
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new AgentCouponPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (Mutils.isNetworkAvailable()) {
                        popup.dismiss();
                        String token = SpUtil.getInstance(getActivity()).getString("token", "");
                        if (token.equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CodeCouponActivity.class);
                            intent.putExtra("fenxiao_no", fenxiao_no);
                            startActivity(intent);
                        }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 绑定分销结果
     */
    @Override
    public void showBindDistributorResult() {

    }

    /**
     * Layout inflated for this fragment; every id looked up in initView has to exist in it, or the
     * matching field stays null.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_user_info;
    }

}
