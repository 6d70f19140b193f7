/*
 * Binds one school row: a cover image loaded with Glide, up to three grade labels and, when the
 * school has more than three grade entries, a nested three-column grid of all of them through
 * SchoolGradeAdapter. Everything is read from the list handed in by the owning adapter, at the
 * index passed to init, and init runs again on every bind, so each bind must reset what an earlier
 * bind of a recycled row left behind. Each label and grid cell follows the same tap rule: with no
 * network it shows a toast, with no saved token it opens LoginActivity, and otherwise it opens
 * MusicQuestionActivity for a paid entry or AccompanyDetailActivity for an unpaid one.
 */
package com.music.classroom.holder.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.SchoolGradeAdapter;
import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.main.MusicQuestionActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

/**
 * View fields are looked up again in init rather than in the constructor, so they always refer to
 * the views of the row being bound.
 */
public class SchoolListViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private RecyclerView recyclerView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    /**
     * Same list object the caller passed in, so indexes given to init must stay valid for it.
     */
    private List<MusicHomeBean.DataBean> list;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    /**
     * Replaced with a new SchoolGradeAdapter on each bind of a school that has more than three
     * goods.
     */
    private SchoolGradeAdapter adapter;
    private TextView tvNameOne, tvNameTwo, tvNameThree;
    private XCRoundRectImageView ivImage;

    /**
     * Only stores references; no view lookup or binding happens until init is called.
     */
    public SchoolListViewHolder(Activity activity, View itemView, List<MusicHomeBean.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init(final int position) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
        ivImage = itemView.findViewById(R.id.ivImage);
        tvNameOne = itemView.findViewById(R.id.tvNameOne);
        tvNameTwo = itemView.findViewById(R.id.tvNameTwo);
        tvNameThree = itemView.findViewById(R.id.tvNameThree);
        // The placeholder and error image are the same, so a failed load looks like a load still
        // in progress; DiskCacheStrategy.ALL keeps both the fetched and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The address is a fixed base string with the thumb value appended as is, so thumb is
        // expected to be a path relative to that base.
        Glide.with(activity)
                .load("http://cdn.example/" + list.get(position).getThumb())
                .apply(options).
                into(ivImage);
        // Only the first three rows get their own label backgrounds; rows from index 3 on keep
        // whatever background the labels already have.
        if (position == 0){
            tvNameOne.setBackgroundResource(R.mipmap.question_bg_one);
            tvNameTwo.setBackgroundResource(R.mipmap.question_bg_one);
            tvNameThree.setBackgroundResource(R.mipmap.question_bg_one);
        } else if (position == 1){
            tvNameOne.setBackgroundResource(R.mipmap.question_bg_two);
            tvNameTwo.setBackgroundResource(R.mipmap.question_bg_two);
            tvNameThree.setBackgroundResource(R.mipmap.question_bg_two);
        } else if (position == 2){
            tvNameOne.setBackgroundResource(R.mipmap.question_bg_three);
            tvNameTwo.setBackgroundResource(R.mipmap.question_bg_three);
            tvNameThree.setBackgroundResource(R.mipmap.question_bg_three);
        }
        // Detaching first means a recycled row that last showed a school with more than three
        // goods does not keep that grid; only the branch below re-attaches one.
        recyclerView.setAdapter(null);
        // A school needs at least two goods to fill the labels; anything shorter falls through to
        // the clearing branch at the end.
        if (list != null && list.get(position).getGoods().size() >= 2) {
            // With exactly two goods the third label is hidden with GONE, so its click listener,
            // which reads goods index 2, cannot be reached.
            if (list.get(position).getGoods().size() == 2){
                tvNameOne.setText(list.get(position).getGoods().get(0).getRank().getName() + "训练题");
                tvNameTwo.setText(list.get(position).getGoods().get(1).getRank().getName() + "训练题");
                tvNameThree.setVisibility(View.GONE);
            } else if (list.get(position).getGoods().size() == 3){
                // Made visible again because a recycled row may have hidden it during an earlier
                // bind of a two-goods school.
                tvNameThree.setVisibility(View.VISIBLE);
                tvNameOne.setText(list.get(position).getGoods().get(0).getRank().getName() + "训练题");
                tvNameTwo.setText(list.get(position).getGoods().get(1).getRank().getName() + "训练题");
                tvNameThree.setText(list.get(position).getGoods().get(2).getRank().getName() + "训练题");
            } else {
                // More than three grades: also show all of them in a three-column grid
                tvNameThree.setVisibility(View.VISIBLE);
                tvNameOne.setText(list.get(position).getGoods().get(0).getRank().getName() + "训练题");
                tvNameTwo.setText(list.get(position).getGoods().get(1).getRank().getName() + "训练题");
                tvNameThree.setText(list.get(position).getGoods().get(2).getRank().getName() + "训练题");
                // The grid shows every goods entry, including the three already in the labels; for
                // example, five goods give one full row of three and a second row of two.
                GridLayoutManager manager = new GridLayoutManager(activity, 3);
                recyclerView.setLayoutManager(manager);
                adapter = new SchoolGradeAdapter(activity, list.get(position).getGoods(), position);
                recyclerView.setAdapter(adapter);
                // With nested scrolling off, the grid does not scroll by itself, and the outer
                // list handles the scroll gesture.
                recyclerView.setNestedScrollingEnabled(false);
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if (Mutils.isNetworkAvailable()) {
                            // An empty saved token is treated as not logged in.
                            if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            } else {
                                if (list.get(position).getGoods().get(pos).isPaid()){
                                    Intent intent = new Intent(activity, MusicQuestionActivity.class);
                                    // college_id comes from the school row, not from the tapped
                                    // grade, so every paid grade of one school opens the question
                                    // screen with the same value.
                                    intent.putExtra("college_id", list.get(position).getCollege_id());
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, AccompanyDetailActivity.class);
                                    // Only the type marker is passed; neither the school nor the
                                    // tapped grade goes along with it.
                                    intent.putExtra("type", "question");
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            ToastUtils.show("请检查您的网络设置");
                        }
                    }
                });
            }
            // Listeners are set again on every bind so the captured position matches the school
            // now shown; this one always checks goods index 0.
            tvNameOne.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (Mutils.isNetworkAvailable()) {
                        if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } else {
                            if (list.get(position).getGoods().get(0).isPaid()){
                                Intent intent = new Intent(activity, MusicQuestionActivity.class);
                                intent.putExtra("college_id", list.get(position).getCollege_id());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, AccompanyDetailActivity.class);
                                intent.putExtra("type", "question");
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            });
            // Same rule as the first label, but for goods index 1.
            tvNameTwo.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (Mutils.isNetworkAvailable()) {
                        if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } else {
                            if (list.get(position).getGoods().get(1).isPaid()){
                                Intent intent = new Intent(activity, MusicQuestionActivity.class);
                                intent.putExtra("college_id", list.get(position).getCollege_id());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, AccompanyDetailActivity.class);
                                intent.putExtra("type", "question");
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            });
            // Checks goods index 2, which exists whenever this label is visible, since that
            // requires three or more goods.
            tvNameThree.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (Mutils.isNetworkAvailable()) {
                        if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } else {
                            if (list.get(position).getGoods().get(2).isPaid()){
                                Intent intent = new Intent(activity, MusicQuestionActivity.class);
                                intent.putExtra("college_id", list.get(position).getCollege_id());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, AccompanyDetailActivity.class);
                                intent.putExtra("type", "question");
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            });
        } else {
            // Reached when the list is null or the school has fewer than two goods: the labels are
            // blanked and their listeners removed, so listeners left by an earlier bind cannot
            // fire with an old position.
            tvNameOne.setText("");
            tvNameTwo.setText("");
            tvNameThree.setText("");
            // The third label is left visible but empty, unlike the two-goods case, which hides
            // it.
            tvNameThree.setVisibility(View.VISIBLE);
            tvNameOne.setOnClickListener(null);
            tvNameTwo.setOnClickListener(null);
            tvNameThree.setOnClickListener(null);
        }
    }
}
