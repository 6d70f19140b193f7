/*
 * Pages through full-size images in a ViewPager, one page per URL in mData. instantiateItem
 * inflates a page and starts a Glide download of that URL to a file. When the file is ready, it
 * hides the loading overlay and streams the file into a LargeImageView. Taps and long presses on
 * the image go to the supplied listener, and the long press carries the page's URL. Each page's
 * root view is added to the container and also returned as its key. That is why isViewFromObject
 * compares by identity and destroyItem can remove the key directly.
 */
package com.music.classroom.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.music.classroom.R;
import com.music.classroom.view.widget.largeImage.InputStreamBitmapDecoderFactory;
import com.music.classroom.view.widget.largeImage.LargeImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class NineGridViewVpAdapter extends PagerAdapter {

    private Activity mContext;
    private List<String> mData;//图片地址集合
    private NineGridViewItemCLickListener nineGridViewItemCLickListener;//item图片点击事件
    private boolean imgBigPicLocal;
    private boolean imgBigPicLocalCapacity;

    public NineGridViewVpAdapter(Activity mContext, List<String> mData, NineGridViewItemCLickListener nineGridViewItemCLickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.nineGridViewItemCLickListener = nineGridViewItemCLickListener;
    }

    public NineGridViewVpAdapter(Activity mContext, List<String> mData, NineGridViewItemCLickListener nineGridViewItemCLickListener, boolean imgBigPicLocal, boolean imgBigPicLocalCapacity) {
        this.mContext = mContext;
        this.mData = mData;
        this.nineGridViewItemCLickListener = nineGridViewItemCLickListener;
        this.imgBigPicLocal = imgBigPicLocal;
        this.imgBigPicLocalCapacity = imgBigPicLocalCapacity;
    }

    @Override
    public int getCount() {
        // mData must not be null, since its size is read directly.
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = View.inflate(mContext, R.layout.neighbour_big_pic_vp_item, null);
        // 首先执行inflate,然后再使用findviewbyid
        LargeImageView imageView = (LargeImageView) rootView.findViewById(R.id.liv_big_pic_vp_item);
        RelativeLayout rlDialog = (RelativeLayout) rootView.findViewById(R.id.rl_dialog);
        TextView tvLoadDialog = (TextView) rootView.findViewById(R.id.tv_load_dialog);
        // The callback fires only on success, so if the download fails nothing hides the loading
        // overlay or shows the image.
        Glide.with(mContext).load(mData.get(position)).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                rlDialog.setVisibility(View.GONE);
                try {
                    // The decoder reads from a stream on the cached file. If the file cannot be
                    // opened, the exception is only logged and the visibility change below is
                    // skipped.
                    imageView.setImage(new InputStreamBitmapDecoderFactory  (new FileInputStream(resource)));
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nineGridViewItemCLickListener.ItemClick();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                nineGridViewItemCLickListener.ItemLongClick(mData.get(position));
                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire when the finger lifts.
                return false;
            }
        });
        // The page is inflated without a parent, so it must be added here before the ViewPager can
        // show it.
        container.addView(rootView);
        return rootView;
    }

    //这个方法销毁每一个条目
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public interface NineGridViewItemCLickListener {
        //点击图片
        void ItemClick();

        //长按图片
        void ItemLongClick(String url);
    }
}
