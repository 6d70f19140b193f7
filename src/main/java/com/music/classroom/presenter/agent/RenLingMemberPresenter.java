/*
 * Sends a GET request for a fenxiao id with the stored token and reports the outcome to a
 * RenLingIView. Code 200 calls showRenLingResult, and any other code shows the server's msg as a
 * toast. Parse or network errors call showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.RenLingIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RenLingMemberPresenter extends BasePresenter<RenLingIView> {

    public void renLing(int fenxiaoId){

			// No request is sent when no view is attached, since the token lookup needs the view's
			// context.
			if (isViewAttached()){

					// The id is appended directly to the rengLingMember base URL as decimal text,
					// with no separator added here.
					String url = UrlConfig.rengLingMember+fenxiaoId;

					String token = SpUtil.getInstance(getView().getContext()).getString("token","");

					DataModel.request("com.music.classroom.model.base.GetHeadModel")
									.url(url)
									.token(token)
									.execute(new BaseCallback<String>() {
											@Override
											public void onBefore() {
											}

											@Override
											public void onSuccess(String result) {
													try {
															JSONObject object = new JSONObject(result);

															if(object.getInt("code") == 200){
																		getView().showRenLingResult();
															}else{
																	ToastUtils.show(object.getString("msg"));
															}
													} catch (JSONException e) {
															// Parse errors are logged and reported through
															// showErr.
															e.printStackTrace();
															getView().showErr();
													}
											}

											@Override
											public void onFailure(String error) {
													getView().showErr();
											}

											@Override
											public void onComplete() {
											}

									});
			}
    }
}
