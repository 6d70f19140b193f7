/*
 * Loads the exam area of one college for a view: a head pair of score and total, and a paged list
 * of exam rows. Each request reads the saved token, sends a GET through DataModel, parses the JSON
 * reply and calls the view according to the reply's code. Code 401 goes to Request401, and codes
 * the code does not handle show the server's msg as a toast. getExamsFoot loads page 1, replaces
 * the shared list and resets page. getExamsFootMore asks for the current page, appends to that
 * same list and then advances page, so it only appends after a first page has been stored.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.holder.music.MyExamsFootBean;
import com.music.classroom.holder.music.MyExamsHeadBean;
import com.music.classroom.iView.music.MyExamsIView;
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

public class MyExamsPresenter extends BasePresenter<MyExamsIView> {

    /**
     * Rows shown in the foot list. getExamsFoot replaces it with a new list on each page-1 reply
     * that has a nested array, and getExamsFootMore appends to it. It stays null until the first
     * such reply, and it is left as it was when a reply has code 202 or a null nested array, or
     * when the request fails.
     */
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    /**
     * Next page number that getExamsFootMore will request. Page 1 is always fetched by
     * getExamsFoot, so this starts at 2. It rises by one only after a more request appends rows: 2
     * after a refresh, 3 after one more page, 4 after the next.
     */
    private int page = 2;

    /**
     * Fetches the score and total for college_id. Nothing is sent when no view is attached. The
     * token comes from stored preferences, and an empty string is used when none is saved.
     */
    public void getMyExamsHead(String college_id){
        if (isViewAttached()){
            String url = UrlConfig.getExamsHead + "?college_id=" + college_id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            // A malformed body, or a missing "code", "data" or "msg", throws
                            // JSONException. That is printed, and the view gets showErr.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    // The data field is read as text and parsed again, so it must
                                    // hold an object; score and total are read from it through
                                    // JsonParseUtil.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    MyExamsHeadBean.DataBean dataBean = new MyExamsHeadBean.DataBean(
                                            JsonParseUtil.getInt(data,"score"),
                                            JsonParseUtil.getInt(data,"total"));
                                    getView().showExamsHead(dataBean);
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().Request401();
                                }else {
                                    // For codes other than 200 and 401, the server's msg is only
                                    // shown as a toast and no view method is called.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request only calls showErr; no head values are passed to
                            // the view.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loads page 1 of the exam rows. Both paths pass the new list to showExamsFoot; when isRefresh
     * is true, notifyAdapter is also called after the list is handed over.
     */
    public void getExamsFoot(String college_id,boolean isRefresh){
        if (isViewAttached()){
            // The page is fixed at 1 here; the page field is used only by getExamsFootMore.
            String url = UrlConfig.getExamsFoot + "?college_id=" + college_id + "&page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .token(token)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    // A missing or JSON-null nested data means there are no rows:
                                    // the view gets showExamsFoot(null), and list and page are not
                                    // touched.
                                    if (!data.isNull("data")){
                                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                                        list = new ArrayList<>();
                                        // first page reloaded, so the next "more" request starts at page 2 again
                                        page = 2;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each array element is turned into text and parsed as
                                            // an object, so an element that is not an object
                                            // throws JSONException, which leads to showErr and
                                            // showExamsFoot(null).
                                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                            MyExamsFootBean.DataBeanX.DataBean dataBean = new MyExamsFootBean.DataBeanX.DataBean(
                                                    JsonParseUtil.getInt(object,"id"),
                                                    JsonParseUtil.getStr(object,"created_at"),
                                                    JsonParseUtil.getStr(object,"updated_at"),
                                                    JsonParseUtil.getInt(object,"college_id"),
                                                    JsonParseUtil.getInt(object,"rank_id"),
                                                    JsonParseUtil.getInt(object,"score"),
                                                    JsonParseUtil.getStr(object,"college"),
                                                    JsonParseUtil.getStr(object,"rank"),
                                                    JsonParseUtil.getStr(object,"exam_info")
                                            );
                                            list.add(dataBean);
                                        }
                                        if (isRefresh){
                                            getView().showExamsFoot(list);
                                            getView().notifyAdapter();
                                        }else {
                                            getView().showExamsFoot(list);
                                        }
                                    }else {
                                        getView().showExamsFoot(null);
                                    }
                                }else if (jsonObject.getInt("code") == 202){
                                    getView().showExamsFoot(null);
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().Request401();
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                                // A parse error both reports the error and clears the list display
                                // by passing null.
                                getView().showExamsFoot(null);
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // On a failed request the view is told to show the error and drop the
                            // list, and both its refresh and loading indicators are stopped.
                            getView().showErr();
                            getView().showExamsFoot(null);
                            getView().stopRefresh();
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            // The refresh indicator is stopped here as well as in onFailure;
                            // hideLoading is called only in onFailure.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Requests the next page of rows for college_id using the page field and appends them to list.
     * Call getExamsFoot first: until it has stored a list, a successful reply here is dropped.
     */
    public void getExamsFootMore(String college_id){
        if (isViewAttached()){
            // The URL uses page as it stands now. Page is only advanced after rows are appended,
            // so a failed, empty or dropped reply asks for the same page on the next call.
            String url = UrlConfig.getExamsFoot + "?college_id=" + college_id + "&page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .token(token)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    if (!data.isNull("data")){
                                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                                        // Rows are gathered in a separate list first, so a parse
                                        // error partway through leaves list untouched.
                                        List<MyExamsFootBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                            MyExamsFootBean.DataBeanX.DataBean dataBean = new MyExamsFootBean.DataBeanX.DataBean(
                                                    JsonParseUtil.getInt(object,"id"),
                                                    JsonParseUtil.getStr(object,"created_at"),
                                                    JsonParseUtil.getStr(object,"updated_at"),
                                                    JsonParseUtil.getInt(object,"college_id"),
                                                    JsonParseUtil.getInt(object,"rank_id"),
                                                    JsonParseUtil.getInt(object,"score"),
                                                    JsonParseUtil.getStr(object,"college"),
                                                    JsonParseUtil.getStr(object,"rank"),
                                                    JsonParseUtil.getStr(object,"exam_info")
                                            );
                                            list1.add(dataBean);
                                        }
                                        // No first page is stored yet: the parsed rows are
                                        // dropped, page is not advanced and the view is not
                                        // notified.
                                        if (list == null) {
                                            return;
                                        }
                                        page++;
                                        list.addAll(list1);
                                        // Only notifyAdapter is called, because the view was given
                                        // this same list object through showExamsFoot and the
                                        // appended rows are now in it.
                                        getView().notifyAdapter();
                                    }else {
                                        // A null nested array on a later page passes the current
                                        // list again; that list is null if no first page was
                                        // loaded.
                                        getView().showExamsFoot(MyExamsPresenter.this.list);
                                    }
                                }else if (jsonObject.getInt("code") == 202){
                                    // nothing to append
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().Request401();
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unlike getExamsFoot, a parse error here does not call
                                // showExamsFoot(null).
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed page request shows the error and stops both indicators but
                            // does not clear the list.
                            getView().showErr();
                            getView().stopRefresh();
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
