/*
 * Loads a paged list of items, filtered by college and rank, for a SingListIView. getSingList
 * always asks for page 1 and replaces the shared list field. getSingListMore asks for the page
 * stored in the page field, appends the result to that same list and advances page. getSingList
 * must therefore succeed once before load-more has any effect, because a null list makes
 * getSingListMore drop its reply. Codes 201 and 401 are handled separately from other non-200
 * codes.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.bean.sing.SingListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.SingListIView;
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

public class SingListPresenter extends BasePresenter<SingListIView> {

    //刷新完之后的下次要加载的页面
    private int page = 2;

    /**
     * Holds every item loaded so far. It stays null until the first successful getSingList creates
     * it, and getSingListMore appends to it. page, above, starts at 2 because page 1 always comes
     * from getSingList.
     */
    private List<SingListBean.DataBeanX.DataBean> list;

    /**
     * isRefresh decides only whether page is reset and notifyAdapter is called; the request itself
     * is identical either way and always asks for page 1.
     */
    public void getSingList(boolean isRefresh, int collegeId, int rankId) {
        if (isViewAttached()) {
            String url = UrlConfig.getSingList + "?college_id=" + collegeId + "&rank_id=" + rankId + "&page=" + 1;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    // A new list replaces the old one, so pages added by load-more
                                    // are discarded on every successful first-page load.
                                    list = new ArrayList<>();
                                    // The reply nests the items one level down: "data" is an
                                    // object whose own "data" holds the item array.
                                    JSONArray array2 = new JSONArray(dataJson.getString("data"));
                                    for (int i = 0; i < array2.length(); i++) {
                                        JSONObject jsonObject2 = new JSONObject(array2.get(i).toString());
                                        SingListBean.DataBeanX.DataBean bean = new SingListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "title")
                                        );
                                        list.add(bean);
                                    }

                                    // On refresh, page goes back to 2 so the next load-more asks
                                    // for page 2, and notifyAdapter gets 1, the page just loaded.
                                    // Without the reset, page could still be, say, 4 after a
                                    // refresh, and pages 2 and 3 would be skipped.
                                    if (isRefresh) {
                                        page = 2;
                                        getView().showSingList(list, 1);
                                        getView().notifyAdapter(page -1);
                                    } else {
                                        getView().showSingList(list, 1);
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    // Code 201 is treated as an empty result: the view gets null
                                    // rather than an empty list.
                                    getView().showSingList(null, 1);
                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                                // On a parse error the view also gets showSingList(null, 1),
                                // matching the 201 case, in addition to showErr.
                                getView().showSingList(null, 1);
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            getView().showErr();
                            getView().showSingList(null, 1);
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Loads the next page into the shared list and depends on the page and list state that
     * getSingList sets.
     */
    public void getSingListMore(int collegeId, int rankId) {
        if (isViewAttached()) {
            String url = UrlConfig.getSingList + "?college_id=" + collegeId + "&rank_id=" + rankId + "&page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    // Items are gathered in a separate list first, so a parse
                                    // error partway through adds nothing to list.
                                    List<SingListBean.DataBeanX.DataBean> list2 = new ArrayList<>();
                                    JSONArray array2 = new JSONArray(dataJson.getString("data"));
                                    for (int i = 0; i < array2.length(); i++) {
                                        JSONObject jsonObject2 = new JSONObject(array2.get(i).toString());
                                        SingListBean.DataBeanX.DataBean bean = new SingListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "title")
                                        );
                                        list2.add(bean);
                                    }
                                    // If no first page has loaded yet, list is null: the parsed
                                    // items are dropped, page is not advanced and the view is not
                                    // told.
                                    if (list == null) {
                                        return;
                                    }
                                    list.addAll(list2);
                                    // page advances only after a page with code 200 has been
                                    // appended. For example, page 2 loads, page becomes 3, and
                                    // notifyAdapter gets 2, the page just added.
                                    page++;

                                    getView().notifyAdapter(page -1);
                                } else if (jsonObject.getInt("code") == 201) {
                                    // no more data
                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    // Other codes show "msg". page and list stay unchanged, so the
                                    // same page is asked for next time.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unlike in getSingList, a parse error here calls showErr without
                                // showSingList, which leaves the items already loaded in list.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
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
}
