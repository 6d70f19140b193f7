/*
 * Builds a filter popup with three selection grids: classes, the attributes of the chosen class,
 * and course types. Three presenters feed it through the view callbacks. Classes and types are
 * requested as soon as the popup is built, while the attribute list is requested only after a
 * class item is tapped, using that class's type_id. Taps keep single-choice check flags on the
 * bean lists and record class_id and typeKey. Attribute keys live in the shared SearchSingle list,
 * which both class taps and Reset clear. Go sends these values to the listener passed to
 * setModeListener, which must be set before Go is tapped.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CollegeAdapter;
import com.music.classroom.adapter.main.RankAdapter;
import com.music.classroom.adapter.main.TypeCourseAdapter;
import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.bean.main.CourseTypeBean;
import com.music.classroom.iView.main.CourseClassesIView;
import com.music.classroom.iView.main.CourseInfoIView;
import com.music.classroom.iView.main.CourseTypeIView;
import com.music.classroom.presenter.main.CourseClassesPresenter;
import com.music.classroom.presenter.main.CourseInfoPresenter;
import com.music.classroom.presenter.main.CourseTypePresenter;
import com.music.classroom.view.single.SearchSingle;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ScreenPopup extends BasePopupWindow implements CourseClassesIView, CourseInfoIView, CourseTypeIView, View.OnClickListener {

    private Activity activity;
    private IModeSelection iModeSelection;
    private RecyclerView rvCollege;
    private RecyclerView rvRank;
    private RecyclerView rvType;
    private TextView tvReset;
    private TextView tvGo;
    private CourseClassesPresenter courseClassesPresenter;
    private CourseInfoPresenter courseInfoPresenter;
    private CourseTypePresenter courseTypePresenter;
    private CollegeAdapter collegeAdapter;
    private RankAdapter rankAdapter;
    private TypeCourseAdapter typeCourseAdapter;
    private List<com.music.classroom.bean.main.CourseClassesBean.DataBean> collegeList;
    private CourseInfoBean.DataBean rankBean;
    private List<CourseTypeBean.DataBean> typeList;
    /**
     * Zero means no class is chosen; it starts at zero and Reset puts it back to zero.
     */
    private int class_id;
    private String typeKey = "";
    /**
     * Only used to request the chosen class's attributes; Reset leaves it as it is.
     */
    private int type_id;


    public interface IModeSelection {
        /**
         * Go passes the joined search keys as searchKeys and the chosen type key as type.
         */
        void getMode(int class_id, String searchKeys, String type);
    }

    public ScreenPopup(Activity context) {
        super(context);
        this.activity = context;

        rvCollege = (RecyclerView) findViewById(R.id.rvCollege);
        rvRank = (RecyclerView) findViewById(R.id.rvRank);
        rvType = (RecyclerView) findViewById(R.id.rvType);
        tvReset = (TextView) findViewById(R.id.tvReset);
        tvGo = (TextView) findViewById(R.id.tvGo);

        tvReset.setOnClickListener(this);
        tvGo.setOnClickListener(this);

        // Each presenter gets attachView before any request so that its response reaches this
        // popup's callbacks.
        courseClassesPresenter = new CourseClassesPresenter();
        courseClassesPresenter.attachView(this);
        courseClassesPresenter.getCourseClasses();

        // No request is made here; the attribute data is fetched per class in the class item click
        // handler.
        courseInfoPresenter = new CourseInfoPresenter();
        courseInfoPresenter.attachView(this);

        courseTypePresenter = new CourseTypePresenter();
        courseTypePresenter.attachView(this);
        courseTypePresenter.getCourseType();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_screen);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.llScreen);
    }

    @Override
    public void showCourseClasses(final List<CourseClassesBean.DataBean> list) {
        collegeList = list;
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvCollege.setLayoutManager(layoutManager);
        collegeAdapter = new CollegeAdapter(activity, list);
        rvCollege.setAdapter(collegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);

        collegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Attribute keys picked for a previously chosen class are dropped, because a new
                // attribute list is about to replace them.
                SearchSingle.getInstance().clearList();
                // Single selection: only the tapped index is checked. For example, tapping
                // position 2 of five items checks item 2, unchecks the other four and sets
                // class_id to item 2's id.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                        class_id = list.get(position).getId();
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                collegeAdapter.notifyDataSetChanged();

                // The response arrives in showCourseType(CourseInfoBean.DataBean), which rebuilds
                // the attribute list.
                type_id = list.get(position).getType_id();
                courseInfoPresenter.getCourseType(type_id);
            }
        });
    }

    @Override
    public void showCourseType(CourseInfoBean.DataBean dataBean) {
        // Made visible again because Reset hides this list; a new adapter is built for every
        // response.
        rvRank.setVisibility(View.VISIBLE);
        rankBean = dataBean;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvRank.setLayoutManager(layoutManager);
        rankAdapter = new RankAdapter(activity, dataBean);
        rvRank.setAdapter(rankAdapter);
        rvRank.setNestedScrollingEnabled(false);


    }

    /**
     * Error and 401 callbacks change nothing in this popup.
     */
    @Override
    public void showErr() {

    }

    @Override
    public void Request401() {

    }

    @Override
    public void showCourseType(final List<CourseTypeBean.DataBean> list) {
        typeList = list;
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rvType.setLayoutManager(layoutManager);
        typeCourseAdapter = new TypeCourseAdapter(activity, list);
        rvType.setAdapter(typeCourseAdapter);
        rvType.setNestedScrollingEnabled(false);

        typeCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-choice rule as the class grid, but it only records the tapped item's
                // key and sends no request.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {

                        list.get(i).setCheck(true);
                        typeKey = list.get(position).getKey();

                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                typeCourseAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The loading, phone and toast callbacks do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showPhone() {

    }

    @Override
    public void showToast(String data) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvReset) {
            // Clears every selection: class_id, typeKey, the shared key list, the attribute list's
            // visibility and all check flags.
            class_id = 0;
            typeKey = "";
            SearchSingle.getInstance().clearList();
            rvRank.setVisibility(View.GONE);
            // The lists stay null until their responses arrive, so each one is checked before its
            // flags are cleared.
            if (collegeList != null && collegeList.size() != 0) {
                for (int i = 0; i < collegeList.size(); i++) {
                    collegeList.get(i).setCheck(false);
                }
                collegeAdapter.notifyDataSetChanged();
            }
            // Walks each attribute's value list and unchecks every value, skipping null attributes
            // and null or empty value lists.
            if (rankBean != null && rankBean.getAttrs() != null && rankBean.getAttrs().size() != 0) {
                for (int i = 0; i < rankBean.getAttrs().size(); i++) {
                    if (rankBean.getAttrs().get(i) != null && rankBean.getAttrs().get(i).getAttr_value_format() != null && rankBean.getAttrs().get(i).getAttr_value_format().size() != 0){
                        for (int j = 0; j < rankBean.getAttrs().get(i).getAttr_value_format().size(); j++) {
                            rankBean.getAttrs().get(i).getAttr_value_format().get(j).setCheck(false);
                        }
                    }
                }
            }
            // The adapters are null if their response has not arrived yet.
            if (rankAdapter != null){
                rankAdapter.notifyDataSetChanged();
            }
            if (typeList != null && typeList.size() != 0) {
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).setCheck(false);
                }
            }
            if (typeCourseAdapter != null) {
                typeCourseAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.tvGo) {

            // Stays empty when no attribute keys are selected.
            String list = "";
            List<String> keys = SearchSingle.getInstance().getSearchList();
            if (keys != null&&keys.size() != 0) {
                // Cuts the brackets off the list's toString form. For example, keys a and b give
                // "[a, b]", which becomes "a, b".
                list = keys.toString().substring(1, keys.toString().length()-1);
            }

            // With nothing picked, this sends 0, "" and "".
            iModeSelection.getMode(class_id, list, typeKey);

        }

    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    /**
     * Returns null, so this popup supplies no show animation of its own.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }
}
