/*
 * Lists the question categories for one set of arguments as a four-column grid and starts practice
 * sessions from it. initView asks QuestionClassPresenter for the categories of mParam1.
 * showQuestionClass builds the grid and keeps the response code, which decides what every tile tap
 * does. A tap that is allowed stores the category id in question_class_id, requests recording and
 * storage permissions and then asks TrainingQuestionPresenter for questions. showQuestion later
 * reads the stored id to open the exercise screen, and the separate tvShizhan button opens
 * RealTrainActivity using mParam3 and mParam2.
 */
package com.music.classroom.view.fragmen.music;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.SimulationPracticeAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.iView.music.QuestionClassIView;
import com.music.classroom.iView.music.TrainingQuestionIView;
import com.music.classroom.presenter.music.QuestionClassPresenter;
import com.music.classroom.presenter.music.TrainingQuestionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.music.RealTrainActivity;
import com.music.classroom.view.activity.sing.SimulationExerciseActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SimulationPracticeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SimulationPracticeFragment extends BaseFragment implements QuestionClassIView, TrainingQuestionIView {

    /**
     * Loads the category list; it is attached in initView before its first request.
     */
    private QuestionClassPresenter questionClassPresenter;
    private RecyclerView recyclerView;
    private SimulationPracticeAdapter simulationPracticeAdapter;
    private TextView tvShizhan;
    /**
     * Loads the questions of one category and answers through showQuestion, goToPay or go401.
     */
    private TrainingQuestionPresenter trainingQuestionPresenter;
    /**
     * Set on a tile tap before the question request and read in showQuestion, so a response gets
     * paired with the tile that caused it. A second tap before the first answer arrives overwrites
     * it.
     */
    private String question_class_id;

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * mParam1 is passed to getQuestion_class. mParam2 becomes the name extra, and mParam3 the
     * integer college_id extra, for RealTrainActivity.
     */
    private String mParam3;



    public SimulationPracticeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @return A new instance of fragment SimulationPracticeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static SimulationPracticeFragment newInstance(String param1, String param2,String param3) {
        // The values go into a Bundle so that a recreated fragment receives the same three values.
        SimulationPracticeFragment fragment = new SimulationPracticeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvShizhan = (TextView) view.findViewById(R.id.tvShizhan);
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        // Loading starts as soon as the view exists, and the grid stays empty until
        // showQuestionClass is called.
        questionClassPresenter.getQuestion_class(mParam1);

        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);

        tvShizhan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), RealTrainActivity.class);
                    // mParam3 must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException on null or non-numeric input. The id is sent as an int
                    // here, while RealTrainFragment receives string extras.
                    intent.putExtra("college_id",Integer.parseInt(mParam3));
                    intent.putExtra("name",mParam2);
                    startActivity(intent);
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_simulation_practice;
    }

    @Override
    public void showQuestionClass(List<QuestionClassBean.DataBean> data, int code) {
        // Each call builds a new layout manager and adapter, replacing any earlier list. Turning
        // off nested scrolling lets the grid scroll with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        simulationPracticeAdapter = new SimulationPracticeAdapter(getActivity(),data);
        recyclerView.setAdapter(simulationPracticeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        simulationPracticeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(Mutils.isNetworkAvailable()){
                    // code comes from the category response, not from the tap, so every tile acts
                    // the same way. 200 and 204 load questions, 203 and 401 open login without
                    // clearing the token, 205 opens the payment screen, and any other code does
                    // nothing.
                    switch (code){
                        case 200:
                            // The field keeps the id for showQuestion, and the same id is also
                            // passed straight to the permission request.
                            question_class_id = String.valueOf(data.get(position).getId());
                            loadQuestionsWithPermissions(String.valueOf(data.get(position).getId()));
                            break;
                        case 203:
                        case 401:
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            break;
                        case 204:
                            question_class_id = String.valueOf(data.get(position).getId());
                            loadQuestionsWithPermissions(String.valueOf(data.get(position).getId()));
                            break;
                        case 205:
                            Intent intent1 = new Intent(getActivity(), AccompanyDetailActivity.class);
                            intent1.putExtra("type","question");
                            startActivity(intent1);
                            break;
                    }
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void loadQuestionsWithPermissions(String question_class_id) {
        // The Boolean is true only if all three permissions are granted. Only then is
        // getTrainingQuestion called, with the tapped category id and false.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission
                .request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 已经同意该权限
                            trainingQuestionPresenter.getTrainingQuestion(question_class_id,false);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * Same settings dialog as in RealTrainFragment; the positive button opens this app's details
     * page in system settings.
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

    @Override
    public void goToPay() {
        // Presenter callback that opens the detail screen in "question" mode.
        Intent intent = new Intent(getActivity(), AccompanyDetailActivity.class);
        intent.putExtra("type","question");
        startActivity(intent);
    }

    @Override
    public void showQuestion(List<TrainingQuestionBean.DataBean> data) {
        // A null or empty list opens nothing. Otherwise the college and rank ids are taken from
        // the first question only and sent as strings, together with the stored category id.
        if (data!=null && data.size()!=0){
            Intent intent = new Intent(getActivity(), SimulationExerciseActivity.class);
            intent.putExtra("college_id",String.valueOf(data.get(0).getCollege_id()));
            intent.putExtra("question_rank_id",String.valueOf(data.get(0).getQuestion_rank_id()));
            intent.putExtra("question_class_id",question_class_id);
            startActivity(intent);
        }
    }

    @Override
    public void go401() {
        // Clears the stored token before opening login, the reverse of the order in
        // RealTrainFragment.show401, with the same end state.
        SpUtil.getInstance(getActivity()).putString("token","");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
