/*
 * Shows a popup for choosing a staff flag and a rank, then reports that choice. The radio group
 * sets is_staff to 1 or 0 and asks AgentRankListPresenter for the matching rank list. The
 * presenter answers through showAgentRankList, which fills the spinner and tracks the selected
 * rank id. OK sends mode 2 with is_staff and rankId to the listener from setModeListener; cancel
 * sends mode 1 with zeros. Neither button dismisses the popup, and the first list, for is_staff 1,
 * is requested as soon as the popup is built.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.MySpinnerEditDistributorAdapter;
import com.music.classroom.bean.agent.AgentRankListBean;
import com.music.classroom.iView.agent.AgentRankListIView;
import com.music.classroom.presenter.agent.AgentRankListPresenter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class EditDistributorPopup extends BasePopupWindow implements View.OnClickListener, AgentRankListIView {
    private IModeSelection iModeSelection;
    private TextView tvCancel, tvOk;
    private RadioGroup radioGroup;
    private Spinner spinner;
    /**
     * Starts at 1, the same value the constructor requests the first rank list with.
     */
    private int is_staff = 1;
    /**
     * Id of the chosen rank. It is 0 until a non-empty list arrives, then the first entry's id,
     * then whichever spinner item is selected.
     */
    private int rankId;
    private Activity activity;
    private AgentRankListPresenter agentRankListPresenter;

    public EditDistributorPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        spinner = (Spinner) findViewById(R.id.spinner);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        agentRankListPresenter = new AgentRankListPresenter();
        // The popup registers itself as the presenter's view, so results come back through the
        // AgentRankListIView methods below.
        agentRankListPresenter.attachView(this);
        agentRankListPresenter.getAgentRankList(1);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio switch updates is_staff and reloads the ranks for that value; e.g.
                // picking mRadio1 sets 0 and requests list 0. Other ids change nothing.
                switch (checkedId) {
                    case R.id.mRadio0:
                        is_staff = 1;
                        agentRankListPresenter.getAgentRankList(1);
                        break;
                    case R.id.mRadio1:
                        is_staff = 0;
                        agentRankListPresenter.getAgentRankList(0);
                        break;
                }
            }
        });
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_edit_distributor);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlEdit);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public interface IModeSelection {
        void getMode(int mode, int is_staff, int rankId);
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvCancel) {
            // Cancel sends zeros for both values because nothing is being confirmed.
            iModeSelection.getMode(1, 0, 0);
        } else if (i == R.id.tvOk) {
            iModeSelection.getMode(2, is_staff, rankId);
        }
    }

    /**
     * The loading, error, toast, phone and 401 callbacks are empty, so those presenter signals
     * have no visible effect in this popup.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showPhone() {

    }

    @Override
    public void Request401() {

    }

    @Override
    public void showAgentRankList(List<AgentRankListBean.DataBean> agentRankList) {
        // A null or empty list returns early and leaves the spinner and rankId as they were.
        if(agentRankList == null || agentRankList.size() == 0){
            return;
        }
        // The first rank is taken up front so rankId holds a real id even if the user never
        // touches the spinner.
        rankId = agentRankList.get(0).getId();
        MySpinnerEditDistributorAdapter adapter = new MySpinnerEditDistributorAdapter(activity, agentRankList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that backs the adapter, so it maps straight
                // to a rank id.
                rankId = agentRankList.get(position).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
}
