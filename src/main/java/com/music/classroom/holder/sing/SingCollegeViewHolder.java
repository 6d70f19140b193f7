/*
 * Binds one college row of the singing-course list. It loads the college background and logo with
 * Glide, fills the name and description, and builds a three-column grid of that college's rank
 * items in a nested RecyclerView. A tap on a rank item checks the network and the stored login
 * token. It then opens login, opens the accompaniment detail page for an unpaid item, or, for a
 * paid item, asks the server through getSingPermission whether the song list may open.
 */
package com.music.classroom.holder.sing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.sing.SingRankAdapter;
import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.sing.SingListActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：唱歌教程 学院列表布局
 */
public class SingCollegeViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    /**
     * College list passed in by the caller; init reads only the entry at its position, and the
     * rank grid reads that entry's goods.
     */
    private List<AiSingListBean.DataBean> list;
    private ImageView ivImgBg;
    private XCRoundRectImageView ivImage;
    private TextView tvCollegeName;
    private TextView tvCollegeDesc;
    private RecyclerView rvRank;

    /**
     * Rebuilt on every init call, so each bind gives the grid a fresh adapter and click listener
     * for the current college.
     */
    private SingRankAdapter singRankAdapter;

    public SingCollegeViewHolder(Activity activity, View itemView, List<AiSingListBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        ivImgBg = itemView.findViewById(R.id.ivImgBg);
        ivImage = itemView.findViewById(R.id.ivImage);
        tvCollegeName = itemView.findViewById(R.id.tvCollegeName);
        tvCollegeDesc = itemView.findViewById(R.id.tvCollegeDesc);
        rvRank = itemView.findViewById(R.id.rvRank);
        // The background image has no placeholder or error image, unlike the logo below.
        Glide.with(activity).load("http://image.example/" + list.get(position).getThumb()).into(ivImgBg);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)//图片加载出来前，显示的图片
                .error(R.mipmap.zhanweitu) //url为空或图片加载失败时，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load("http://image.example/" + list.get(position).getLogo()).apply(options).into(ivImage);
        tvCollegeName.setText(list.get(position).getName());
        tvCollegeDesc.setText(list.get(position).getChief());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvRank.setLayoutManager(gridLayoutManager);
        singRankAdapter = new SingRankAdapter(activity, list.get(position).getGoods());
        rvRank.setAdapter(singRankAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the outer
        // list.
        rvRank.setNestedScrollingEnabled(false);

        singRankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int rankPosition) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored token counts as logged out and sends the user to login
                    // before any purchase or permission step.
                    String token = SpUtil.getInstance(activity).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // A paid item still goes through the server check, which can still answer
                        // 403; an unpaid item opens the detail page with type "sing".
                        if (list.get(position).getGoods().get(rankPosition).isPaid()) {
                            getSingPermission(list.get(position).getCollege_id(), list.get(position).getGoods().get(rankPosition).getRank().getId());
                        } else {
                            Intent intent = new Intent(activity, AccompanyDetailActivity.class);
                            intent.putExtra("type", "sing");
                            activity.startActivity(intent);
                        }
                    }

                } else {
                    ToastUtils.show(activity.getResources().getString(R.string.no_network));
                }

            }
        });
    }


    //获取唱歌权限
    public void getSingPermission(int college_id, int rank_id) {
        // The rank id is appended as text to the permission URL prefix, e.g. rank_id 7 gives the
        // prefix followed by "7". college_id is not sent and only travels on to the next screen.
        String url = UrlConfig.getSingPermission + rank_id;
        String token = SpUtil.getInstance(activity).getString("token", "");
        // The request model is named by its full class name as a string, and the current token is
        // re-read and sent with the request.
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {// 成功
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Code 200 opens the song list for this college and rank, 403 shows a
                            // toast asking the user to buy first, 401 sends the user to login, and
                            // any other code shows the server's msg text.
                            if (jsonObject.getInt("code") == 200) {
                                Intent intent = new Intent(activity, SingListActivity.class);
                                intent.putExtra("college_id", college_id);
                                intent.putExtra("rank_id", rank_id);
                                activity.startActivity(intent);
                            }else if (jsonObject.getInt("code") == 403){
                                ToastUtils.show( "没有权限，请先去购买");
                            }else if (jsonObject.getInt("code") == 401){
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }else {
                                ToastUtils.show( jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {// 失败
                    }

                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
