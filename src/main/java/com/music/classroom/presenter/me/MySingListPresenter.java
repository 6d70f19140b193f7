/*
 * Loads the user's singing records from a paged endpoint into a MySingListIView. Each record pairs
 * a "log" with the "question" it belongs to and an optional comment. getMySingList fetches page 1,
 * stores the parsed list in the field and resets page. getMySingListMore requests the page held
 * there, appends to the stored list and calls notifyAdapter with the number of the page it has
 * just added. Appends need an earlier successful first load, because they are dropped while the
 * field is null.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MySingListIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySingListPresenter extends BasePresenter<MySingListIView> {
    /**
     * Rows given to showPointList. The field is replaced only after a whole page 1 parses, and
     * getMySingListMore then grows it in place without passing it to the view again.
     */
    private List<MySingListBean.DataBeanX.DataBean> list;
    /**
     * The page a "more" request asks for: 2 after each successful first-page load.
     */
    private int page = 2;

    /**
     * pullRefresh only adds a notifyAdapter(1) call after showPointList; the list shown is the
     * same either way.
     */
    public void getMySingList(final boolean pullRefresh) {

        // Always page 1; the page field is used only by getMySingListMore.
        String url = UrlConfig.getMySingList+"?page="+"1";
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject=new JSONObject(data);

                            if(jsonObject.getInt("code")==200){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                // This local list shadows the field, and the field is set only
                                // after the loop. A parse failure partway through therefore leaves
                                // the previous list and page untouched.
                                List<MySingListBean.DataBeanX.DataBean> list=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("data"));

                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject2=new JSONObject(jsonArray.get(i).toString());
                                    //log数据
                                    JSONObject logBean=new JSONObject(jsonObject2.getString("log"));
                                    // score is read with getDouble, and the other log fields go in
                                    // as ints and strings in the LogBean constructor's order.
                                    MySingListBean.DataBeanX.DataBean.LogBean log=new MySingListBean.DataBeanX.DataBean.LogBean(
                                            JsonParseUtil.getInt(logBean,"id"),
                                            JsonParseUtil.getStr(logBean,"created_at"),
                                            JsonParseUtil.getStr(logBean,"updated_at"),
                                            JsonParseUtil.getInt(logBean,"qid"),
                                            JsonParseUtil.getStr(logBean,"in_std_tone"),
                                            JsonParseUtil.getDouble(logBean,"score")
                                    );
                                    //question数据
                                    JSONObject questionBean=new JSONObject(jsonObject2.getString("question"));
                                    MySingListBean.DataBeanX.DataBean.QuestionBean question=new MySingListBean.DataBeanX.DataBean.QuestionBean(
                                            JsonParseUtil.getInt(questionBean,"id"),
                                            JsonParseUtil.getStr(questionBean,"title"),
                                            JsonParseUtil.getStr(questionBean,"title_img"),
                                            JsonParseUtil.getInt(questionBean,"college_id"),
                                            JsonParseUtil.getInt(questionBean,"rank_id"),
                                            JsonParseUtil.getStr(questionBean,"title_sound"),
                                            JsonParseUtil.getStr(questionBean,"bg_sound"),
                                            JsonParseUtil.getInt(questionBean,"play_times"),
                                            JsonParseUtil.getStr(questionBean,"standard_tone"),
                                            JsonParseUtil.getStr(questionBean,"standard_human_tone"),
                                            JsonParseUtil.getInt(questionBean,"status")
                                    );
                                    // "comment" defaults to "" when it is missing or JSON null, so
                                    // every DataBean gets a non-null comment string.
                                    String comment="";
                                    if(!jsonObject2.isNull("comment")){
                                        comment=jsonObject2.getString("comment");
                                    }

                                    MySingListBean.DataBeanX.DataBean dataBean=new MySingListBean.DataBeanX.DataBean(
                                            log,
                                            question,
                                            comment
                                    );
                                    list.add(dataBean);
                                }
                                MySingListPresenter.this.list=list;
                                // The list now holds page 1 alone, so "more" goes on from 2.
                                page=2;
                                if(pullRefresh){
                                    // The second argument, 1, is a page number. notifyAdapter gets
                                    // the same number here, and the "more" path passes the page it
                                    // has just appended.
                                    getView().showPointList(list,1);
                                    getView().notifyAdapter(1);
                                }else {
                                    getView().showPointList(list,1);
                                }
                            }else if(jsonObject.getInt("code")==201){
                                // 201 shows null and leaves both the list field and page as they
                                // were.
                                getView().showPointList(null,1);
                            }else if(jsonObject.getInt("code")==401){
                                getView().Request401();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Here a parse failure only reports the error. showPointList is not
                            // called, so the view keeps what it had.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure calls showErr and stopRefresh but does not clear the
                        // list.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }

    /**
     * For example, after a first load page is 2: a successful call requests page=2, appends, sets
     * page to 3 and calls notifyAdapter(2). page is read when the URL is built, so two calls made
     * before either answers both ask for the same page.
     */
    public void getMySingListMore(){

        String url = UrlConfig.getMySingList+"?page="+page;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject=new JSONObject(data);

                            if(jsonObject.getInt("code")==200){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                // Items go into a separate list, so nothing is appended unless the
                                // whole page parses. A 201 on this path does nothing, so page
                                // stays and the next call repeats the same request.
                                List<MySingListBean.DataBeanX.DataBean> listMore=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("data"));

                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject2=new JSONObject(jsonArray.get(i).toString());
                                    //log数据
                                    JSONObject logBean=new JSONObject(jsonObject2.getString("log"));
                                    MySingListBean.DataBeanX.DataBean.LogBean log=new MySingListBean.DataBeanX.DataBean.LogBean(
                                            JsonParseUtil.getInt(logBean,"id"),
                                            JsonParseUtil.getStr(logBean,"created_at"),
                                            JsonParseUtil.getStr(logBean,"updated_at"),
                                            JsonParseUtil.getInt(logBean,"qid"),
                                            JsonParseUtil.getStr(logBean,"in_std_tone"),
                                            JsonParseUtil.getDouble(logBean,"score")
                                    );
                                    //question数据
                                    JSONObject questionBean=new JSONObject(jsonObject2.getString("question"));
                                    MySingListBean.DataBeanX.DataBean.QuestionBean question=new MySingListBean.DataBeanX.DataBean.QuestionBean(
                                            JsonParseUtil.getInt(questionBean,"id"),
                                            JsonParseUtil.getStr(questionBean,"title"),
                                            JsonParseUtil.getStr(questionBean,"title_img"),
                                            JsonParseUtil.getInt(questionBean,"college_id"),
                                            JsonParseUtil.getInt(questionBean,"rank_id"),
                                            JsonParseUtil.getStr(questionBean,"title_sound"),
                                            JsonParseUtil.getStr(questionBean,"bg_sound"),
                                            JsonParseUtil.getInt(questionBean,"play_times"),
                                            JsonParseUtil.getStr(questionBean,"standard_tone"),
                                            JsonParseUtil.getStr(questionBean,"standard_human_tone"),
                                            JsonParseUtil.getInt(questionBean,"status")
                                    );
                                    String comment="";
                                    if(!jsonObject2.isNull("comment")){
                                        comment=jsonObject2.getString("comment");
                                    }

                                    MySingListBean.DataBeanX.DataBean dataBean=new MySingListBean.DataBeanX.DataBean(
                                            log,
                                            question,
                                            comment
                                    );
                                    listMore.add(dataBean);
                                }
                                // Without a stored list, no first load has succeeded. The page is
                                // dropped, page is not advanced and the view is not notified.
                                if(list==null){
                                    return;
                                }
                                list.addAll(listMore);
                                page++;
                                // page has just been incremented, so page-1 is the number of the
                                // page whose items were appended: 2 on the first "more" call.
                                getView().notifyAdapter(page-1);
                            }else if(jsonObject.getInt("code")==201){
                            }else if(jsonObject.getInt("code")==401){
                                getView().Request401();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure reports an error only; the list and page keep their
                            // values.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed append keeps the rows already shown; only showErr and
                        // stopRefresh reach the view.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }
}
