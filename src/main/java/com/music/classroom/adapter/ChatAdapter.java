/*
 * Turns a list of chat messages into rows of eight kinds, chosen by whether the user sent them
 * (is_me) and by msg_type. getItemViewType maps each message to a type code. createRelHolder
 * inflates the matching layout and builds its holder over the shared list, and onBindViewHolder
 * lets the holder fill itself from its index. Image, video and audio holders receive the child
 * click listener when they are created, so setOnChildClickListener must be called before the first
 * rows are built. Holders made earlier keep whatever listener they were given.
 */
package com.music.classroom.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.im.ImBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.im.MeChatAudioViewHolder;
import com.music.classroom.holder.im.MeChatImageViewHolder;
import com.music.classroom.holder.im.MeChatTextViewHolder;
import com.music.classroom.holder.im.MeChatVideoViewHolder;
import com.music.classroom.holder.im.OtherChatAudioViewHolder;
import com.music.classroom.holder.im.OtherChatImageViewHolder;
import com.music.classroom.holder.im.OtherChatTextViewHolder;
import com.music.classroom.holder.im.OtherChatVideoViewHolder;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private Activity activity;

    private List<ImBean.ParamsBean> list;

    private OnChildClickListener onChildClickListener;

    /**
     * Each field holds the most recently created holder of its kind and is overwritten each time
     * another is created.
     */
    private MeChatTextViewHolder meChatTextViewHolder;
    private MeChatImageViewHolder meChatImageViewHolder;
    private MeChatVideoViewHolder meChatVideoViewHolder;
    private MeChatAudioViewHolder meChatAudioViewHolder;

    private OtherChatTextViewHolder otherChatViewHolder;
    private OtherChatImageViewHolder otherChatImageViewHolder;
    private OtherChatVideoViewHolder otherChatVideoViewHolder;
    private OtherChatAudioViewHolder otherChatAudioViewHolder;

    /**
     * Codes that start with 1 are the user's own messages and codes that start with 2 are other
     * people's. The last digit matches msg_type 1 to 4.
     */
    private int TYPE_ME_TEXT = 1001 , TYPE_ME_IMAGE = 1002 , TYPE_ME_VIDEO = 1003 , TYPE_ME_AUDIO = 1004;
    private int TYPE_OTHER_TEXT = 2001 , TYPE_OTHER_IMAGE = 2002 , TYPE_OTHER_VIDEO = 2003 , TYPE_OTHER_AUDIO = 2004;

    public ChatAdapter( Activity activity , List<ImBean.ParamsBean> list ){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if( viewType == TYPE_ME_TEXT ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_me_text, parent, false);
            meChatTextViewHolder = new MeChatTextViewHolder( activity , view  , list );
            return meChatTextViewHolder;

        }else if( viewType == TYPE_ME_IMAGE ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_me_image, parent, false);
            meChatImageViewHolder = new MeChatImageViewHolder( activity , view  , list , onChildClickListener );
            return meChatImageViewHolder;

        }else if( viewType == TYPE_ME_VIDEO ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_me_video, parent, false);
            meChatVideoViewHolder = new MeChatVideoViewHolder( activity , view  , list , onChildClickListener );
            return meChatVideoViewHolder;

        }else if( viewType == TYPE_ME_AUDIO ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_me_audio, parent, false);
            meChatAudioViewHolder = new MeChatAudioViewHolder( activity , view  , list , onChildClickListener );
            return meChatAudioViewHolder;

        }else if( viewType == TYPE_OTHER_TEXT ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_other_text, parent, false);
            otherChatViewHolder = new OtherChatTextViewHolder( activity , view  , list );
            return otherChatViewHolder;

        }else if( viewType == TYPE_OTHER_IMAGE ){
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_other_image, parent, false);
            otherChatImageViewHolder = new OtherChatImageViewHolder( activity , view  , list , onChildClickListener );
            return otherChatImageViewHolder;

        }else if( viewType == TYPE_OTHER_VIDEO ){
            // Example: is_me false with msg_type 3 yields 2003, which builds this row from
            // item_chat_other_video.
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_other_video, parent, false);
            otherChatVideoViewHolder = new OtherChatVideoViewHolder( activity , view  , list , onChildClickListener );
            return otherChatVideoViewHolder;
        }else {
            // Any code not matched above lands here, including 2004 and the 0 returned for an
            // empty list.
            View view = LayoutInflater.from( activity ).inflate( R.layout.item_chat_other_audio, parent, false);
            otherChatAudioViewHolder = new OtherChatAudioViewHolder( activity , view  , list , onChildClickListener );
            return otherChatAudioViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields 0. A msg_type outside 1 to 4 falls back to a text row for
        // that sender, e.g. is_me true with msg_type 7 gives 1001.
        if( list != null && list.size() != 0 ){
            if( list.get( position ).isIs_me() ){
                if( list.get( position ).getMessage().getMsg_type() == 1 ){
                    return TYPE_ME_TEXT;

                }else if( list.get( position ).getMessage().getMsg_type() == 2 ){
                    return TYPE_ME_IMAGE;

                }else if( list.get( position ).getMessage().getMsg_type() == 3 ){
                    return TYPE_ME_VIDEO;

                }else if( list.get( position ).getMessage().getMsg_type() == 4 ){
                    return TYPE_ME_AUDIO;
                }else{
                    return TYPE_ME_TEXT;
                }

            }else{
                if( list.get( position ).getMessage().getMsg_type() == 1 ){
                    return TYPE_OTHER_TEXT;

                }else if( list.get( position ).getMessage().getMsg_type() == 2 ){
                    return TYPE_OTHER_IMAGE;

                }else if( list.get( position ).getMessage().getMsg_type() == 3 ){
                    return TYPE_OTHER_VIDEO;

                }else if( list.get( position ).getMessage().getMsg_type() == 4 ){
                    return TYPE_OTHER_AUDIO;
                }else {
                    return TYPE_OTHER_TEXT;
                }
            }
        }else {
            return 0;
        }
    }

    @Override
    public int getRelItemCount() {
        // The list must not be null here, unlike in getItemViewType, which checks for null.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * Item clicks and long clicks are dropped; only child clicks inside image, video and audio
     * rows reach a listener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Subtracts the size of the inherited mHeadViews so the holder gets an index into the
        // message list rather than an adapter position.
        holder.init( position -  mHeadViews.size());
    }
}
