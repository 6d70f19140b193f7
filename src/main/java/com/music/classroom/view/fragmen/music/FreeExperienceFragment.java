/*
 * Lists the question classes for the id in mParam1 as a 4-column grid, loaded by
 * QuestionClassPresenter, which calls back showQuestionClass. A tapped class passes three checks
 * in order: network access, then a stored login token, then audio and storage permissions. Only
 * after that does it open FreeAnswerActivity with the class id. With no token, the login screen
 * opens. If permission is refused, a dialog offers to open this app's system settings page.
 */
package com.music.classroom.view.fragmen.music;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.FreeExperienceAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.iView.music.QuestionClassIView;
import com.music.classroom.presenter.music.QuestionClassPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.music.FreeAnswerActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FreeExperienceFragment extends BaseFragment implements QuestionClassIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    private FreeExperienceAdapter freeExperienceAdapter;
    private QuestionClassPresenter questionClassPresenter;

    public static FreeExperienceFragment newInstance(String param1, String param2) {
        FreeExperienceFragment fragment = new FreeExperienceFragment();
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
        recyclerView = view.findViewById(R.id.recyclerView);
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        // The answer comes back through showQuestionClass, which builds the grid.
        questionClassPresenter.getQuestion_class(mParam1);
    }

    @Override
    public void showQuestionClass(List<QuestionClassBean.DataBean> data, int clearAnswer) {
        // Four columns: for example, 10 classes fill rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);
        freeExperienceAdapter = new FreeExperienceAdapter(getActivity(), data);
        recyclerView.setAdapter(freeExperienceAdapter);
        // Nested scrolling is turned off, so the grid does not scroll by itself inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        freeExperienceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // A missing or empty "token" counts as logged out. The login screen opens, and
                    // the tapped class is not remembered for afterwards.
                    if (SpUtil.getInstance(getActivity()).getString("token", "").equals("")) {
                        Intent login = new Intent(getActivity(), LoginActivity.class);
                        startActivity(login);
                    } else {
                        // The class id is turned into a String, which FreeAnswerActivity receives
                        // as "class_id".
                        openFreeAnswerWithPermissions(String.valueOf(data.get(position).getId()));
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * The three permissions are asked for in one request, and the subscriber gets a Boolean. true
     * opens the answer screen, false shows the settings prompt.
     */
    private void openFreeAnswerWithPermissions(String class_id) {
        //通过rxpermissions，判断权限是否已经授权
        new RxPermissions(getActivity()).request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent freeAnswer = new Intent(getActivity(), FreeAnswerActivity.class);
                            freeAnswer.putExtra("class_id",class_id);
                            startActivity(freeAnswer);
                        } else {
                            //拒绝授权
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button sends the user to this app's system details page to grant permissions.
     * The negative button only closes the dialog, and back or an outside tap also cancel it.
     */
    public void showAlert(String str) {
        new AlertDialog.Builder(getActivity())
                .setMessage(str)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // ACTION_APPLICATION_DETAILS_SETTINGS reads the target app from a
                        // "package:" URI built from this app's package name.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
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

    @Override
    public int getContentViewId() {
        // Supplies the layout that BaseFragment inflates in onCreateView.
        return R.layout.fragment_free_experience;
    }


}
