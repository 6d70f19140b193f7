/*
 * Dialog anchored to the bottom at full width that shows a QR code image loaded by Glide from a
 * URL, with a caption built from a name; the delete icon closes it. Only the four-argument
 * constructor builds the content. Dialogs made with the other two constructors get no content view
 * or window sizing from this class.
 */
package com.music.classroom.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;

public class QRCodeDialog extends BaseDialog implements View.OnClickListener {
    private ImageView ivDelete;
    private TextView tvText;
    private ImageView ivQRcode;

    public QRCodeDialog(@NonNull Context context, int themeResId,
                        String url, String name) {
        super(context, themeResId);
        initView(context, url, name);
    }

    protected QRCodeDialog(@NonNull Context context, boolean cancelable,
                           @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public QRCodeDialog(Context context) {
        super(context);
    }

    /**
     * Inflates with the dialog's own context from getContext, while Glide is bound to the context
     * passed in.
     */
    private void initView(Context context, String qrCode, String text) {
        Context dialogContext = getContext();
        getOwnerActivity();
        // The layout is inflated with a null parent, so the root's size from the XML is not
        // applied; the window size set below takes its place.
        View view = ((LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_qrcode, null);
        ivDelete = view.findViewById(R.id.ivDelete);
        ivQRcode = view.findViewById(R.id.ivQRcode);
        tvText = view.findViewById(R.id.tvText);

        RequestOptions requestOptions = new RequestOptions()
                // 占位图
                .placeholder(R.mipmap.zhanweitu)
                // 加载失败图
                .error(R.mipmap.zhanweitu)
                // 优先级
                .priority(Priority.HIGH)
                // 磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(qrCode)
                .apply(requestOptions)
                .into(ivQRcode);
        // For a name of "Piano", the caption reads "进入Piano专属服务群".
        tvText.setText("进入" + text + "专属服务群");
        ivDelete.setOnClickListener(this);
        setContentView(view);
        // Window attributes are set after the content view: bottom gravity, width MATCH_PARENT and
        // height WRAP_CONTENT.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    @Override
    public void show() {
        // Only delegates to the parent show.
        super.show();
    }

    private IMode iMode;

    public void setModeListener(IMode iMode) {
        this.iMode = iMode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                // The delete icon is the only view given this listener, and it dismisses the
                // dialog directly.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface IMode {
        void getMode(int mode);
    }
}
