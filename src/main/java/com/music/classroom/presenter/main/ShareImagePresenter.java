/*
 * Asks the server for a share image for one goods id, with the saved token, and hands the returned
 * string to ShareImageIView. Both methods build a URL of the form base + goodsId + "?url=" + the
 * link and send it. On code 200 they read "data" as a string. shareImageTuan encodes the link with
 * Uri.encode and reports through showImage. shareImage sends the link as given and reports through
 * showImageShare with the caller's flag. Other codes toast "msg", and JSON or transport errors
 * call showErr.
 */
package com.music.classroom.presenter.main;

import android.net.Uri;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ShareImageIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImagePresenter extends BasePresenter<ShareImageIView> {
    /**
     * No request is made while no view is attached.
     */
    public void shareImageTuan(int goodsId, String url) {
        if (!isViewAttached()) return;
        // goodsId ends the path and url becomes the "url" query value, e.g. goodsId 3 gives
        // shareImageTuan + "3?url=" + the encoded url.
        String urlS = UrlConfig.shareImageTuan + goodsId + "?url=" + Uri.encode(url);
        // The token is read after the URL is built, through the view's context.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        // The model is selected by a class-name string, which the compiler does not check.
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(urlS)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200){
                                // The image is whatever string sits in "data"; it is passed on
                                // without further checks.
                                String image = jsonObject.getString("data");
                                // Only this method reports through showImage; shareImage uses
                                // showImageShare instead.
                                getView().showImage(image);
                            }else {
                                // Non-200 replies show the server message and give the view no
                                // callback.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failures call showErr, as a parse failure does.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request shape as shareImageTuan but with the shareImage base URL, and url is sent as
     * given, so callers pass it already encoded. flag is not sent to the server; it is only handed
     * back unchanged with the image.
     */
    public void shareImage(int goodsId, String url, int flag) {
        if (!isViewAttached()) return;
        // Because the link is not encoded, any "&" or "#" inside it becomes part of this URL's own
        // query or fragment instead of the url value.
        String urlS = UrlConfig.shareImage + goodsId + "?url=" + url;
        // The token comes from the same stored key as in shareImageTuan.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(urlS)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200){
                                String image = jsonObject.getString("data");
                                // flag is captured by the callback and returned exactly as passed
                                // in, so the view can tell apart calls that share one callback.
                                getView().showImageShare(image,flag);
                            }else {
                                // Other codes only show a toast; the view is not told.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failures give the view showErr, the same as parse errors.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
