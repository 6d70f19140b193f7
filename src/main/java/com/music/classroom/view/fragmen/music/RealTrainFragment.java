/*
 * Shows the introduction for a real exam and starts that exam. newInstance stores two string
 * arguments, and initAllMembersView reads them back. They choose which exam description setData
 * colours, and they are later sent to the presenter and on to EquipmentActivity. A click on
 * tvExamination runs a network check and then a runtime permission request. Only when every
 * permission is granted does it ask RealQuestionPresenter for the exam. The presenter answers
 * through the RealQuestionIView callbacks, which open the equipment screen, the login screen
 * (clearing the stored token) or the payment screen.
 */
package com.music.classroom.view.fragmen.music;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.bean.music.RealQuestionBean;
import com.music.classroom.iView.music.RealQuestionIView;
import com.music.classroom.presenter.music.RealQuestionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.music.EquipmentActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import io.reactivex.functions.Consumer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RealTrainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RealTrainFragment extends BaseFragment implements RealQuestionIView {

    /**
     * tvExamination starts the network, permission and load chain; tvOne and tvTwo only receive
     * the coloured description texts built in setData.
     */
    private TextView tvExamination;
    /**
     * Created and attached in initView; it reports back to this fragment through showRealQuestion,
     * show401 and showGoPay.
     */
    private RealQuestionPresenter realQuestionPresenter;
    private TextView tvOne;
    private TextView tvTwo;

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    /**
     * mParam1 and mParam2 are copied from the arguments bundle. mParam1 chooses the description
     * and is compared with "1", "2" and "3". mParam2 only changes the text when mParam1 is "1".
     * Both are passed to getRealQuestion and sent as the college_id and rank_id extras.
     */
    private String mParam2;



    public RealTrainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RealTrainFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static RealTrainFragment newInstance(String param1, String param2) {
        // The values go into a Bundle instead of fields so that a fragment the system recreates
        // through the empty constructor gets the same arguments back.
        RealTrainFragment fragment = new RealTrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // getArguments() is null only when the fragment was built without newInstance, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tvExamination = (TextView) view.findViewById(R.id.tvExamination);
        tvOne = (TextView) view.findViewById(R.id.tvOne);
        tvTwo = (TextView) view.findViewById(R.id.tvTwo);
        // The presenter is attached here, before initListeners, so it already exists when a click
        // reaches getRealQuestion.
        realQuestionPresenter = new RealQuestionPresenter();
        realQuestionPresenter.attachView(this);

        initListeners();
        // setData reads mParam1 and mParam2, so it depends on initAllMembersView having already
        // copied them from the arguments.
        setData();
    }

    /**
     * Builds the two description texts with colour spans. Every span range is a hard-coded start
     * (inclusive) and end (exclusive) char offset into its own literal, so changing any literal
     * means recounting its offsets.
     */
    private void setData() {
        SpannableString spanText = new SpannableString("100%还原真实考试场景");
        // A transparent highlight colour keeps LinkMovementMethod from painting a highlight
        // background when the text is touched.
        tvOne.setMovementMethod(LinkMovementMethod.getInstance());
        tvOne.setHighlightColor(Color.TRANSPARENT);
        // The range 0..4 covers the first four chars, "100%", which are drawn in red.
        spanText.setSpan(getRedSpan(),
                0,
                4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOne.setText(spanText);
        String text = "";
        SpannableString spanTexts = null;
        // mParam1 "1" has two variants chosen by mParam2 ("1" or anything else). "2" and "3" have
        // one text each, and the final else repeats the "2" text for every other value.
        if (mParam1.equals("1")){
            if (mParam2.equals("1")){
                text = "试卷分数：100分。乐理40分，音乐常识40分，视唱模唱20分答题总量：45题 答题时间：60分钟";
                spanTexts = new SpannableString(text);
                tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
                tvTwo.setHighlightColor(Color.TRANSPARENT);
                // Worked example for this literal: 5..8 is "100", 12..14 is "40", 20..22 is "40",
                // 28..30 is "20", 36..38 is "45" and 45..47 is "60", each in yellow.
                spanTexts.setSpan(getYellowSpan(),
                        5,
                        8,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        12,
                        14,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        20,
                        22,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        28,
                        30,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        36,
                        38,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        45,
                        47,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTwo.setText(spanTexts);
            }else {
                // Same layout as the branch above, with different figures of equal width, so the
                // same offsets still land on the digits.
                text = "试卷分数：100分。乐理44分，音乐常识36分，视唱模唱20分答题总量：43题 答题时间：60分钟";
                spanTexts = new SpannableString(text);
                tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
                tvTwo.setHighlightColor(Color.TRANSPARENT);
                spanTexts.setSpan(getYellowSpan(),
                        5,
                        8,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        12,
                        14,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        20,
                        22,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        28,
                        30,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        36,
                        38,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTexts.setSpan(getYellowSpan(),
                        45,
                        47,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTwo.setText(spanTexts);
            }
        }else if (mParam1.equals("2")){
            text = "试卷分数：100分。每题各 4分。答题总量：25题。";
            spanTexts = new SpannableString(text);
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(Color.TRANSPARENT);
            // For this literal, 5..8 is "100", 13..15 is the space and digit " 4", and 22..24 is
            // "25".
            spanTexts.setSpan(getYellowSpan(),
                    5,
                    8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    13,
                    15,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    22,
                    24,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(spanTexts);
        }else if (mParam1.equals("3")){
            text = "试卷分数：100分。选择题 40道，每题各 2分。视唱模唱各 10分。答题总量：4题 答题时间：60分钟";
            spanTexts = new SpannableString(text);
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(Color.TRANSPARENT);
            // Offsets here are counted against this longer literal; for example, 13..16 covers "
            // 40" and 21..23 covers " 2".
            spanTexts.setSpan(getYellowSpan(),
                    5,
                    8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    13,
                    16,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    21,
                    23,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    30,
                    33,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    40,
                    42,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    48,
                    51,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(spanTexts);
        }else {
            // Fallback for any mParam1 other than "1", "2" or "3"; the text and spans are the same
            // as in the "2" branch.
            text = "试卷分数：100分。每题各 4分。答题总量：25题。";
            spanTexts = new SpannableString(text);
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(Color.TRANSPARENT);
            spanTexts.setSpan(getYellowSpan(),
                    5,
                    8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    13,
                    15,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTexts.setSpan(getYellowSpan(),
                    22,
                    24,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(spanTexts);
        }
    }

    /**
     * A new span object is made on each call because setting the same span instance again only
     * moves it to the new range. getActivity() must be non-null, so the fragment has to be
     * attached.
     */
    private ForegroundColorSpan getRedSpan(){
        return new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_red));
    }

    private ForegroundColorSpan getYellowSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_yellow));
    }

    private void initListeners() {
        // The network check runs before the permission request, so a tap while offline only shows
        // a toast and never triggers a permission prompt.
        tvExamination.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()){
                    loadRealQuestionsWithPermissions();
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_real_train;
    }

    @Override
    public void showRealQuestion(RealQuestionBean.DataBeanX data) {
        Intent intent = new Intent(getActivity(), EquipmentActivity.class);
        intent.putExtra("college_id",mParam1);
        intent.putExtra("rank_id",mParam2);
        startActivity(intent);
    }

    @Override
    public void show401() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        SpUtil.getInstance(getActivity()).putString("token","");
    }

    @Override
    public void showGoPay() {
        // Opens the detail screen in "question" mode when the presenter calls showGoPay.
        Intent intent = new Intent(getActivity(), AccompanyDetailActivity.class);
        intent.putExtra("type","question");
        startActivity(intent);
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void loadRealQuestionsWithPermissions() {
        // RxPermissions.request emits a single Boolean that is true only when all three
        // permissions are granted. The audio and storage permissions are asked for together, so
        // denying any one of them blocks loading.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission
                .request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // On denial the exam is not requested; the dialog points the user to
                        // system settings instead.
                        if (aBoolean) {
                            // 已经同意该权限
                            realQuestionPresenter.getRealQuestion(mParam1,mParam2);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's page in system settings, using the
     * APPLICATION_DETAILS_SETTINGS action and a package URI built from getPackageName(). The
     * negative button or back just dismisses the dialog.
     */
    public void showAlert(String messages) {
        new AlertDialog.Builder(getActivity())
                .setMessage(messages)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent i = new Intent();
                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(i);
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
}
