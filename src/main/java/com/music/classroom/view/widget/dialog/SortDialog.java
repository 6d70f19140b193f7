/*
 * Bottom-sheet filter dialog: a grid of colleges on top and, below it, the attribute list for the
 * selected college. A submit control hands the chosen attributes to the caller as one string. Two
 * presenters drive it. Loading the colleges preselects the first one and requests its attributes,
 * and tapping another college moves the check mark and requests again. Chosen attributes are held
 * in the shared SearchSingle list, which is cleared when the dialog is built, when the college
 * changes and when it is closed, so choices made for one college are dropped when another is
 * picked.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CollegeAdapter;
import com.music.classroom.adapter.main.RankAdapter;
import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.iView.main.CourseClassesIView;
import com.music.classroom.iView.main.CourseInfoIView;
import com.music.classroom.presenter.main.CourseClassesPresenter;
import com.music.classroom.presenter.main.CourseInfoPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.single.SearchSingle;

import java.util.List;

public class SortDialog extends BaseDialog implements CourseClassesIView, CourseInfoIView {

    private IScreen iScreen;

    private TextView tvSubmit;
    private RecyclerView rvCollege, rvRank;
    private View viewClose;

    private Activity activity;

    private CollegeAdapter collegeAdapter;
    private RankAdapter rankAdapter;

    private CourseClassesPresenter courseClassesPresenter;

    private CourseInfoPresenter courseTypePresenter;
    /**
     * Type id of the selected college; it is set from the first college on load and replaced on
     * every college tap.
     */
    private int type_id;

    public SortDialog(Context context) {
        super(context);
    }

    public SortDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Only this constructor stores the activity and builds the view; the other two leave these
        // fields unset.
        initView();
    }

    protected SortDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        Context context = getContext();
        Activity ownerActivity = getOwnerActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sort, null);

        tvSubmit = view.findViewById(R.id.tvSubmit);
        rvCollege = view.findViewById(R.id.rvCollege);
        rvRank = view.findViewById(R.id.rvRank);
        viewClose = view.findViewById(R.id.viewClose);

        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);

        initListeners();

        //请求学院分类
        courseClassesPresenter = new CourseClassesPresenter();
        courseClassesPresenter.attachView(this);
        // Only the college request is sent here; the attribute request waits until the college
        // list arrives and supplies a type id.
        courseClassesPresenter.getCourseClasses();

        //请求分类属性
        courseTypePresenter = new CourseInfoPresenter();
        courseTypePresenter.attachView(this);

        // Clears selections left in the shared search list by an earlier use, so the first submit
        // starts from an empty list.
        SearchSingle.getInstance().clearList();
    }

    private void initListeners() {
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Submitting with no attribute selected shows a toast and stops, so nothing
                    // reaches the listener.
                    if (SearchSingle.getInstance().getSearchList().size() == 0) {
                        ToastUtils.show("请选择分类属性");
                        return;
                    }
                    String searchList = SearchSingle.getInstance().getSearchList().toString();
                    // Drops the first and last characters of the printed list, so a list printed
                    // as [3, 7] reaches the listener as "3, 7". iScreen must be set before submit
                    // is tapped.
                    String substring = searchList.substring(1, searchList.length() - 1);
                    iScreen.getScreenMode(substring);
                } else {
                    ToastUtils.show(activity.getResources().getString(R.string.no_network));
                }
            }
        });
        viewClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The shared list is cleared after dismissing, so choices abandoned by closing do
                // not carry into the next submission.
                dismiss();
                SearchSingle.getInstance().clearList();
            }
        });
    }

    public void setScreenListener(IScreen iScreen) {
        this.iScreen = iScreen;
    }


    public interface IScreen {
        public abstract void getScreenMode(String type);
    }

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
    public void Request401() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showCourseClasses(List<CourseClassesBean.DataBean> list) {
        // The list must hold at least one college, since the first is marked checked and its type
        // id drives the first attribute request.
        list.get(0).setCheck(true);
        type_id = list.get(0).getType_id();
        courseTypePresenter.getCourseType(type_id);

        // Colleges are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvCollege.setLayoutManager(layoutManager);
        collegeAdapter = new CollegeAdapter(activity, list);
        rvCollege.setAdapter(collegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);
        //点击Adapter中item获取位置
        collegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Unchecks every item except the tapped one, so exactly one college stays checked;
                // for example, tapping position 2 of four leaves only item 2 checked.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                collegeAdapter.notifyDataSetChanged();

                type_id = list.get(position).getType_id();
                courseTypePresenter.getCourseType(type_id);

                // Attributes picked under the previous college are discarded, because the
                // attribute list about to arrive belongs to the new college.
                SearchSingle.getInstance().clearList();
            }
        });
    }

    @Override
    public void showCourseType(CourseInfoBean.DataBean dataBean) {
        // Every reply replaces the layout manager and adapter, so the list shows only the latest
        // college's attributes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvRank.setLayoutManager(layoutManager);
        rankAdapter = new RankAdapter(activity, dataBean);
        rvRank.setAdapter(rankAdapter);
        rvRank.setNestedScrollingEnabled(false);
    }
}
