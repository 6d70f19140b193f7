/*
 * Shows a schedule picker popup: a spinner of a course's schedules above a list of detail rows for
 * the chosen schedule. The constructor sends two presenter requests, one for the detail of the
 * starting schedule and one for the course's schedule list. Their replies come back through
 * showScheduleDetail and showScheduleList, each of which fills only its own view. Picking another
 * spinner entry asks the detail presenter again, so the detail list follows the spinner. The popup
 * serves as the view for both presenters.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.main.MySpinnerAdapter;
import com.music.classroom.adapter.main.ScheduleDetailAdapter;
import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.iView.main.ScheduleDetailIView;
import com.music.classroom.iView.main.ScheduleListIView;
import com.music.classroom.presenter.main.ScheduleDetailPresenter;
import com.music.classroom.presenter.main.ScheduleListPresenter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SchedulePopup extends BasePopupWindow implements View.OnClickListener, ScheduleListIView, ScheduleDetailIView {

    private RelativeLayout rlSchedule;
    private RecyclerView rvSchedule;
    private Spinner spinner;
    private IModeSelection iModeSelection;
    private ScheduleListPresenter scheduleListPresenter;
    private ScheduleDetailPresenter scheduleDetailPresenter;
    private ScheduleDetailAdapter scheduleDetailAdapter;
    private Activity activity;
    /**
     * The schedule shown first; showScheduleList uses it to preselect the matching spinner entry.
     */
    private int scheduleId;

    public SchedulePopup(Activity context, int scheduleId, int courseId) {
        super(context);
        activity = context;
        this.scheduleId = scheduleId;
        rlSchedule = (RelativeLayout) findViewById(R.id.rlSchedule);
        spinner = (Spinner) findViewById(R.id.spinner);
        rvSchedule = (RecyclerView) findViewById(R.id.rvSchedule);

        scheduleDetailPresenter = new ScheduleDetailPresenter();
        scheduleDetailPresenter.attachView(this);
        scheduleDetailPresenter.getScheduleDetail(scheduleId);

        scheduleListPresenter = new ScheduleListPresenter();
        scheduleListPresenter.attachView(this);
        // The course id and the literal "1" are passed through to the list request unchanged.
        scheduleListPresenter.getScheduleList(courseId, "1");
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_schedule);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.llSchedule);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }


    @Override
    public void onClick(View v) {

    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        public abstract void getMode(int mode);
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
    public void showScheduleList(List<ScheduleListBean.DataBean> list) {
        MySpinnerAdapter adapter = new MySpinnerAdapter(activity, list);
        spinner.setAdapter(adapter);

        // Checks every entry and selects the one whose id equals scheduleId, so if ids repeat the
        // last match wins. If none matches, no selection is made here and the spinner keeps its
        // default position. For example, ids 4, 9, 12 with scheduleId 9 select position 1.
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).getId();
            if (id == scheduleId) {
                spinner.setSelection(i);
            }
        }

        // The listener is attached after the preselection, but the spinner may still report its
        // selected entry once laid out, which repeats the detail request for the starting
        // schedule.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //选中后获取位置
                scheduleDetailPresenter.getScheduleDetail(list.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showScheduleDetail(List<ScheduleDetailBean.DataBean> list) {
        // Each reply builds a fresh layout manager and adapter instead of updating the old ones,
        // so the rows shown are always exactly the latest list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvSchedule.setLayoutManager(layoutManager);
        scheduleDetailAdapter = new ScheduleDetailAdapter(activity, list);
        rvSchedule.setAdapter(scheduleDetailAdapter);
        // Nested scrolling is turned off so this list does not run its own nested scroll inside
        // the popup's layout.
        rvSchedule.setNestedScrollingEnabled(false);
    }
}
