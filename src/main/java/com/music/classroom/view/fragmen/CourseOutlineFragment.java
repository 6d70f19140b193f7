/*
 * Lists a course's outline: the first argument is parsed as the id for the outline request, and
 * the response fills a vertical RecyclerView through OutlineAdapter, which also receives the
 * second argument unchanged. If the response names a current hour, a LivePopup offers to play it.
 * Playback is not started here: the popup and the outline items both post a ModePlayEvent on the
 * default EventBus, carrying an hour id and a live flag.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.OutlineAdapter;
import com.music.classroom.bean.main.CourseOutlineBean;
import com.music.classroom.iView.main.CourseOutlineIView;
import com.music.classroom.presenter.main.CourseOutlinePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.event.ModePlayEvent;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.dialog.LivePopup;

import org.greenrobot.eventbus.EventBus;

//大纲
public class CourseOutlineFragment extends BaseFragment implements CourseOutlineIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;
    private OutlineAdapter outlineAdapter;

    private String mParam1;
    private String mParam2;
    private CourseOutlinePresenter courseOutlinePresenter;

    public static CourseOutlineFragment newInstance(String param1, String param2) {
        CourseOutlineFragment fragment = new CourseOutlineFragment();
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
        recyclerView=view.findViewById(R.id.recyclerView);
        courseOutlinePresenter = new CourseOutlinePresenter();
        courseOutlinePresenter.attachView(this);
        // mParam1 must parse as an integer or this throws; the response arrives in
        // showCourseOutlineList.
        courseOutlinePresenter.getCourseOutlineList(Integer.parseInt(mParam1));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_course_outline;
    }

    @Override
    public void showCourseOutlineList(final CourseOutlineBean.DataBeanX data) {
        // Each response builds a new layout manager and adapter, so a second response replaces the
        // list instead of adding to it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        outlineAdapter = new OutlineAdapter(getActivity(),data.getData(),mParam2);
        recyclerView.setAdapter(outlineAdapter);

        // The popup needs both a current hour and an attached activity; without either, only the
        // list is shown.
        if(data.getCurrent_hour()!=null&&getActivity()!=null){
            final LivePopup popup = new LivePopup(getActivity(),data.getCurrent_hour().getTitle());
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new LivePopup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    // Mode 1 dismisses the popup and posts the current hour with the live flag set
                    // to true; mode 2 only dismisses.
                    if(mode==1){
                        popup.dismiss();
                        EventBus.getDefault().post(new ModePlayEvent(data.getCurrent_hour().getId(),true));
                    }else if(mode==2){
                        popup.dismiss();
                    }
                }
            });
        }

        outlineAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The network and login checks come before any event is posted; a missing or empty
                // token opens LoginActivity instead.
                if(Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(getActivity()).getString("token","").equals("")){
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }else {
                        // An item counts as live only when a current hour exists and its id equals
                        // the tapped item's id. Example: with current hour id 42, tapping item 42
                        // posts (42, true) and tapping item 17 posts (17, false).
                        boolean isLive=false;
                        if(data.getCurrent_hour()!=null&&data.getCurrent_hour().getId()==data.getData().get(position).getId()){
                            isLive=true;
                        }

                        EventBus.getDefault().post(new ModePlayEvent(data.getData().get(position).getId(),isLive));
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }


            }
        });

    }

}
