/*
 * Shows one university entry, passed in as a Serializable argument. It displays the entry's
 * description text, three buttons that open practice screens, and a 3-column grid of practice
 * items. initAllMembersView must fill mParam1 before initView, which uses it at once and asks
 * SpecialPracticePresenter for the grid data. The presenter answers through
 * showSpecialPracticeList. onDestroyView clears recyclerView so that a late answer is ignored.
 * Each navigation first checks the network and shows a toast when it is down.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.PracticeAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.iView.music.SpecialPracticeIView;
import com.music.classroom.presenter.music.SpecialPracticePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.music.FreeExperienceActivity;
import com.music.classroom.view.activity.music.RealTrainActivity;
import com.music.classroom.view.activity.music.SimulationPracticeActivity;
import com.music.classroom.view.activity.music.SpecialExercisesActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import java.util.List;

public class CentralMusicFragment extends BaseFragment implements SpecialPracticeIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private UniversityBean.DataBean mParam1;
    private String mParam2;
    private PracticeAdapter practiceAdapter;

    private TextView tvDesc;
    private RecyclerView recyclerView;
    private LinearLayout llSimulationPractice, llRealTrain, llOnTrial;

    private SpecialPracticePresenter specialPracticePresenter;

    /**
     * The bean is put into the arguments Bundle, so it is read back through getArguments when
     * initAllMembersView runs.
     */
    public static CentralMusicFragment newInstance(UniversityBean.DataBean param1, String param2) {
        CentralMusicFragment fragment = new CentralMusicFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // If there are no arguments, mParam1 stays null, and initView then dereferences it. Create
        // this fragment only through newInstance.
        if (getArguments() != null) {
            mParam1 = (UniversityBean.DataBean) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tvDesc = view.findViewById(R.id.tvDesc);
        // A fixed label is put in front of the entry's chief text.
        tvDesc.setText("说明：" + mParam1.getChief());
        recyclerView = view.findViewById(R.id.recyclerView);
        llSimulationPractice = view.findViewById(R.id.llSimulationPractice);
        llRealTrain = view.findViewById(R.id.llRealTrain);
        llOnTrial = view.findViewById(R.id.llOnTrial);
        // The view is attached before the request is sent, so the presenter has a view to call
        // back with the list.
        specialPracticePresenter = new SpecialPracticePresenter();
        specialPracticePresenter.attachView(this);
        specialPracticePresenter.getSpecialPractice(mParam1.getId());
        initListeners();
    }

    private void initListeners() {
        llSimulationPractice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent simulationPractice = new Intent(getActivity(), SimulationPracticeActivity.class);
                    // This screen and the free trial screen take the id under "id". The real
                    // training screen below takes the same id under "college_id". All three pass
                    // the entry's desc as "name".
                    simulationPractice.putExtra("id", mParam1.getId());
                    simulationPractice.putExtra("name", mParam1.getDesc());
                    startActivity(simulationPractice);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llRealTrain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent realTrain = new Intent(getActivity(), RealTrainActivity.class);
                    realTrain.putExtra("college_id", mParam1.getId());
                    realTrain.putExtra("name", mParam1.getDesc());
                    startActivity(realTrain);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llOnTrial.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent onTrial = new Intent(getActivity(), FreeExperienceActivity.class);
                    onTrial.putExtra("id", mParam1.getId());
                    onTrial.putExtra("name", mParam1.getDesc());
                    startActivity(onTrial);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }


    @Override
    public void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> data) {
        // onDestroyView sets recyclerView to null, so a list that arrives after the view is gone
        // is dropped here.
        if (recyclerView == null) {
            return;
        }
        // Three columns: for example, 7 items fill rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        // A new adapter is built on every call and replaces any earlier one.
        practiceAdapter = new PracticeAdapter(getActivity(), data);
        recyclerView.setAdapter(practiceAdapter);
        // Nested scrolling is turned off, so the grid does not scroll by itself inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        practiceAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    Intent specialExercises = new Intent(getActivity(), SpecialExercisesActivity.class);
                    // position indexes the same list the adapter was built from. The item id is
                    // sent as a String under "rank_id".
                    specialExercises.putExtra("rank_id", String.valueOf(data.get(position).getId()));
                    specialExercises.putExtra("name", mParam1.getDesc());
                    startActivity(specialExercises);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        // recyclerView is cleared before super, which is the field the guard in
        // showSpecialPracticeList checks.
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_central_music;
    }


}
