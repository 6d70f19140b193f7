package com.music.classroom.im.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.classroom.R;
import com.music.classroom.adapter.im.EmojiAdapter;
import com.music.classroom.adapter.im.EmojiVpAdapter;
import com.music.classroom.bean.im.EmojiBean;
import com.music.classroom.view.widget.RecordButton;
import com.music.classroom.view.widget.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat input bar of ChatFragment and LiveChatActivity: switches between the keyboard, the
 * emoji panel, the "more" panel (picture / video) and hold-to-talk, and fills the emoji panel.
 * Built with with(activity) and the bind* calls; the panels live in the bottom layout under the
 * message area (the content layout), whose height is held while the keyboard and a panel swap so
 * the messages do not jump.
 */
public class ChatUiHelper {

    /** Emoji per page, plus the delete key: 3 rows of 7. */
    private static final int EMOJI_PER_PAGE = 20;
    private static final int EMOJI_COLUMNS = 7;
    private static final int EMOJI_PANEL_DP = 180;

    private final Activity mActivity;
    private final InputMethodManager mInputManager;
    private LinearLayout mContentLayout;
    private StateButton mSendButton;
    private EditText mEditText;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;
    private ImageView mAddButton;
    private ImageView mEmojiButton;
    private RecordButton mAudioButton;
    private ImageView mAudioIv;
    /** The voice button's own icon, shown again when the bar returns to typing. */
    private Drawable mAudioIcon;
    /** The message area's own height and weight, kept while it is held. */
    private boolean mContentLocked;
    private int mContentHeight;
    private float mContentWeight;

    private ChatUiHelper(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window shrinks above the keyboard instead of being covered by it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static ChatUiHelper with(Activity activity) {
        return new ChatUiHelper(activity);
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindttToSendButton(StateButton sendButton) {
        mSendButton = sendButton;
        return this;
    }

    /**
     * A tap in the text field brings the keyboard back in place of a panel. The send button shows
     * only while there is text; the "more" button takes its place otherwise.
     */
    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mBottomLayout.isShown()) {
                lockContentHeight();
                hideBottomLayout(true);
                mEmojiButton.setImageResource(R.mipmap.im_img_icon);
                unlockContentHeightDelayed();
            }
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSendButton(s.toString().trim().length() > 0);
            }
        });
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    /**
     * Opens the "more" panel, or goes back to the keyboard when it is open. Bound after the send
     * button and the text field, it also sets which of the two buttons shows first.
     */
    public ChatUiHelper bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        mAddButton.setOnClickListener(v -> togglePanel(mAddLayout, mEmojiLayout));
        showSendButton(mEditText.getText().toString().trim().length() > 0);
        return this;
    }

    /** Opens the emoji panel (the button shows the keyboard icon), or goes back to the keyboard. */
    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        mEmojiButton = emojiButton;
        mEmojiButton.setOnClickListener(v -> togglePanel(mEmojiLayout, mAddLayout));
        return this;
    }

    public ChatUiHelper bindAudioBtn(RecordButton audioButton) {
        mAudioButton = audioButton;
        return this;
    }

    /** Switches between typing and hold-to-talk (the record button replaces the text field). */
    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        mAudioIv = audioIv;
        mAudioIcon = audioIv.getDrawable();
        mAudioIv.setOnClickListener(v -> {
            if (mAudioButton.isShown()) {
                mAudioButton.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                mAudioIv.setImageDrawable(mAudioIcon);
                showSoftInput();
            } else {
                hideSoftInput();
                hideBottomLayout(false);
                mEmojiButton.setImageResource(R.mipmap.im_img_icon);
                mEditText.setVisibility(View.GONE);
                mAudioButton.setVisibility(View.VISIBLE);
                mAudioIv.setImageResource(R.mipmap.im_keyboard_icon);
            }
        });
        return this;
    }

    /**
     * Fills the emoji panel: pages of EMOJI_PER_PAGE emoji and a delete key in a ViewPager added
     * to the emoji layout. A tap puts the emoji at the cursor; the delete key removes what is
     * before the cursor, like the keyboard's.
     */
    public ChatUiHelper bindEmojiData() {
        List<EmojiBean> emojis = new ArrayList<>();
        // The Unicode block of faces, U+1F600 to U+1F64F.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new EmojiBean(codePoint, new String(Character.toChars(codePoint))));
        }
        int pageHeight = dp(EMOJI_PANEL_DP);
        List<View> pages = new ArrayList<>();
        for (int from = 0; from < emojis.size(); from += EMOJI_PER_PAGE) {
            List<EmojiBean> page = new ArrayList<>(emojis.subList(from, Math.min(from + EMOJI_PER_PAGE, emojis.size())));
            page.add(new EmojiBean(0, ""));
            pages.add(emojiPage(page, pageHeight));
        }
        ViewPager viewPager = new ViewPager(mActivity);
        viewPager.setAdapter(new EmojiVpAdapter(pages));
        mEmojiLayout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
        return this;
    }

    private View emojiPage(final List<EmojiBean> page, int pageHeight) {
        final RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, EMOJI_COLUMNS));
        recyclerView.setAdapter(new EmojiAdapter(page, EMOJI_COLUMNS, pageHeight));
        final GestureDetector detector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onEmojiClick(page.get(recyclerView.getChildAdapterPosition(child)));
                }
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
        return recyclerView;
    }

    private void onEmojiClick(EmojiBean emoji) {
        if (emoji.getId() == 0) {
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else {
            int start = Math.max(mEditText.getSelectionStart(), 0);
            mEditText.getText().insert(start, emoji.getUnicodeInt());
        }
    }

    /**
     * Shows panel in the bottom layout, or, when it is already showing, closes it and brings the
     * keyboard back. The content height is held meanwhile.
     */
    private void togglePanel(LinearLayout panel, LinearLayout other) {
        lockContentHeight();
        if (mBottomLayout.isShown() && panel.isShown()) {
            hideBottomLayout(true);
        } else {
            if (mAudioButton.isShown()) {
                // Back from hold-to-talk to the text field, which the panels write into.
                mAudioButton.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                mAudioIv.setImageDrawable(mAudioIcon);
            }
            hideSoftInput();
            panel.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mEmojiButton.setImageResource(panel == mEmojiLayout ? R.mipmap.im_keyboard_icon : R.mipmap.im_img_icon);
        }
        unlockContentHeightDelayed();
    }

    /** Closes the bottom layout if it is open, then shows the keyboard when asked to. */
    public void hideBottomLayout(boolean showSoftInput) {
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            mEmojiButton.setImageResource(R.mipmap.im_img_icon);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /** Closes the "more" panel. */
    public void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showSoftInput() {
        mEditText.requestFocus();
        mEditText.post(() -> mInputManager.showSoftInput(mEditText, 0));
    }

    /** Holds the message area at its current height while the keyboard and a panel swap. */
    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        if (!mContentLocked) {
            mContentLocked = true;
            mContentHeight = params.height;
            if (params instanceof LinearLayout.LayoutParams) {
                mContentWeight = ((LinearLayout.LayoutParams) params).weight;
                ((LinearLayout.LayoutParams) params).weight = 0f;
            }
            params.height = mContentLayout.getHeight();
            mContentLayout.setLayoutParams(params);
        }
    }

    /** Lets the message area take the free height again once the keyboard has settled (200 ms). */
    public void unlockContentHeightDelayed() {
        mEditText.postDelayed(() -> {
            if (!mContentLocked) {
                return;
            }
            mContentLocked = false;
            ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
            params.height = mContentHeight;
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).weight = mContentWeight;
            }
            mContentLayout.setLayoutParams(params);
        }, 200L);
    }

    private void showSendButton(boolean hasText) {
        mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
