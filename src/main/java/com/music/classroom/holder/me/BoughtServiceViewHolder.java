/*
 * Binds one row of a single purchased order, where `position` indexes `bean.getServiceOrders()`
 * rather than a list of beans. The row shows the goods image, title and mark. Then it picks a
 * refund label (`tvState`) and an action label (`tvGo`) from the order type, the group status, the
 * refundable flag, the course's `must_buy_services`, the service order status and its teacher id.
 * Taps on either label go to `onChildClickListener` with the tapped view and the position, so the
 * receiver tells the actions apart by view and its current text.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.OrderShowBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

public class BoughtServiceViewHolder extends BaseViewHolder {

    private ImageView ivImage;
    private TextView tvTitle, tvContent, tvState, tvGo;
    private Activity activity;
    private View itemView;
    /**
     * One order shared by every row of this list; each row reads
     * `getServiceOrders().get(position)`, so `position` must be within that list.
     */
    private OrderShowBean.DataBean bean;

    private BaseAdapter.OnChildClickListener onChildClickListener;

    public BoughtServiceViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener,
                                   OrderShowBean.DataBean bean) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.bean = bean;
    }

    @Override
    public void init(final int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvState = itemView.findViewById(R.id.tvState);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvGo = itemView.findViewById(R.id.tvGo);

        // The same placeholder serves for loading and failure; DiskCacheStrategy.ALL caches both
        // the source and the resized image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(bean.getServiceOrders().get(position).getGoods().getSmall_mobile_image()).apply(options).into(ivImage);
        tvTitle.setText(bean.getServiceOrders().get(position).getGoods().getTitle());
        tvContent.setText(bean.getServiceOrders().get(position).getGoods().getMark());

        // Only type 3 consults the group. For any other type the else branch applies the same
        // rules as group status 1. Type 3 with a null group sets neither label, so both keep the
        // layout's or the previous bind's state.
        if (bean.getType() == 3) {
            if (bean.getGroup() != null) {
                // Group status 0 always hides `tvGo`; only the refund label may show.
                if (bean.getGroup().getStatus() == 0) {
                    if (bean.getServiceOrders().get(position).isCan_refund()) {
                        // `getCourse()` must be non-null here. With `must_buy_services` 1 the
                        // refund label is hidden, but its text is still updated below.
                        if (bean.getCourse().getMust_buy_services() == 1) {
                            tvState.setVisibility(View.GONE);
                        } else {
                            tvState.setVisibility(View.VISIBLE);
                        }
                        tvGo.setVisibility(View.GONE);
                        // Status codes map to labels: 1 "refund", 2 "refund in progress", 3
                        // "refund rejected" and 4 "refund succeeded". Any other code leaves the
                        // previous text and colour.
                        if (bean.getServiceOrders().get(position).getStatus() == 1) {
                            tvState.setText("退款");
                            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                        } else if (bean.getServiceOrders().get(position).getStatus() == 2) {
                            tvState.setText("退款中");
                            tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                        } else if (bean.getServiceOrders().get(position).getStatus() == 3) {
                            tvState.setText("退款拒绝");
                            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                        } else if (bean.getServiceOrders().get(position).getStatus() == 4) {
                            tvState.setText("退款成功");
                            tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                        }
                    } else {
                        // A non-refundable order in group status 0 shows neither label.
                        tvState.setVisibility(View.GONE);
                        tvGo.setVisibility(View.GONE);
                    }

                } else if (bean.getGroup().getStatus() == 1) {
                    if (bean.getServiceOrders().get(position).isCan_refund()) {
                        if (bean.getCourse().getMust_buy_services() == 1) {
                            tvState.setVisibility(View.GONE);
                        } else {
                            tvState.setVisibility(View.VISIBLE);
                        }
                        if (bean.getServiceOrders().get(position).getStatus() == 1) {
                            tvState.setText("退款");
                            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                            // A nonzero teacher id shows "add teacher WeChat". Only statuses 1 and
                            // 3 can show it; statuses 2 and 4 hide `tvGo`.
                            if (bean.getServiceOrders().get(position).getLearn_teacher_id() != 0) {
                                tvGo.setVisibility(View.VISIBLE);
                                tvGo.setText("加老师微信");
                            } else {
                                tvGo.setVisibility(View.GONE);
                            }
                        } else if (bean.getServiceOrders().get(position).getStatus() == 2) {
                            tvState.setText("退款中");
                            tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                            tvGo.setVisibility(View.GONE);
                        } else if (bean.getServiceOrders().get(position).getStatus() == 3) {
                            tvState.setText("退款拒绝");
                            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                            if (bean.getServiceOrders().get(position).getLearn_teacher_id() != 0) {
                                tvGo.setVisibility(View.VISIBLE);
                                tvGo.setText("加老师微信");
                            } else {
                                tvGo.setVisibility(View.GONE);
                            }
                        } else if (bean.getServiceOrders().get(position).getStatus() == 4) {
                            tvState.setText("退款成功");
                            tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                            tvGo.setVisibility(View.GONE);
                        }
                    } else {
                        // When no refund is possible, the row offers "go practise" instead of a
                        // refund label.
                        tvState.setVisibility(View.GONE);
                        tvGo.setVisibility(View.VISIBLE);
                        tvGo.setText("去练习");
                    }
                } else if (bean.getGroup().getStatus() == 2) {
                    tvState.setVisibility(View.GONE);
                    tvGo.setVisibility(View.GONE);
                }
            }
        } else {
            if (bean.getServiceOrders().get(position).isCan_refund()) {
                if (bean.getCourse().getMust_buy_services() == 1) {
                    tvState.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.VISIBLE);
                }
                if (bean.getServiceOrders().get(position).getStatus() == 1) {
                    tvState.setText("退款");
                    tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                    if (bean.getServiceOrders().get(position).getLearn_teacher_id() != 0) {
                        tvGo.setVisibility(View.VISIBLE);
                        tvGo.setText("加老师微信");
                    } else {
                        tvGo.setVisibility(View.GONE);
                    }
                } else if (bean.getServiceOrders().get(position).getStatus() == 2) {
                    tvState.setText("退款中");
                    tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                    tvGo.setVisibility(View.GONE);
                } else if (bean.getServiceOrders().get(position).getStatus() == 3) {
                    tvState.setText("退款拒绝");
                    tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
                    if (bean.getServiceOrders().get(position).getLearn_teacher_id() != 0) {
                        tvGo.setVisibility(View.VISIBLE);
                        tvGo.setText("加老师微信");
                    } else {
                        tvGo.setVisibility(View.GONE);
                    }
                } else if (bean.getServiceOrders().get(position).getStatus() == 4) {
                    tvState.setText("退款成功");
                    tvState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                    tvGo.setVisibility(View.GONE);
                }
            } else {
                tvState.setVisibility(View.GONE);
                tvGo.setVisibility(View.VISIBLE);
                tvGo.setText("去练习");
            }
        }

        // Listeners are reattached on every bind and capture this bind's `position`;
        // `onChildClickListener` must be non-null.
        tvState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvState, position);
            }
        });

        // Both "add teacher WeChat" and "go practise" arrive through this one callback,
        // distinguishable only by `tvGo`'s text.
        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvGo, position);
            }
        });
    }

}
