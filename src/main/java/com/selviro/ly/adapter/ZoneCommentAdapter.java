/*
 * Binds social-feed comments to list rows, each row a single TextView that reads "name : text" or
 * "name 回复 target : text". Names are clickable spans, and the whole TextView is clickable too.
 * Each click reports the row position to the Call listener registered through setCall, which must
 * be set before any row is tapped because the handlers call it without checking. getStr and render
 * build an HTML-coloured version of the same text with no click handling.
 */
package com.selviro.ly.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.sdk.CommentDTO;
import com.selviro.ly.widget.dian.CircleMovementMethod;
import com.selviro.ly.widget.dian.ISpanClick;
import com.selviro.ly.widget.dian.NameClickable;

/**
 * 评论
 */
public class ZoneCommentAdapter extends ArrayListAdapter<CommentDTO> {

    /**
     * Receives every click from every row; it is shared by all rows and set once through setCall.
     */
    private Call mCall;

    public ZoneCommentAdapter(Activity c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is rebuilt on every call because a recycled convertView still holds the
        // previous comment's spans and listener.
        bindComment(viewHolder.tv_content, mList.get(position), position);
        return convertView;
    }

    public void setCall(Call call) {
        mCall = call;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_content)
        private TextView tv_content;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * HTML 样式的评论文本
     */
    public Spanned getStr(String from, String to, String content) {
        String ssl;
        // A non-empty reply target adds a grey "回复" and the target's name in blue between the
        // author and the colon.
        if (!TextUtils.isEmpty(to)) {
            ssl = "<font color=#016f9e>" + from + "</font>" + " <font color=#666666>回复</font> <font color=#016f9e>" + to + "</font><font color=#616161> : </font> <font color=#666666>" + content + "</font>";
        } else {
            ssl = "<font color=#016f9e>" + from + "</font><font color=#616161> : </font> <font color=#666666>" + content + "</font>";
        }
        // The strings are inserted into the markup as they are, so any markup in a name or in the
        // content is parsed as HTML too.
        return Html.fromHtml(ssl);
    }

    /**
     * Builds the row text from four parts (author, optional reply marker with target, separator,
     * content) and wires all three click callbacks to the given position.
     */
    private void bindComment(TextView textView, CommentDTO dto, final int position) {
        String mNickName = dto.getNickName();
        String mTopNickName = null;
        // A friend remark set by the viewer replaces the author's own nickname.
        if (!TextUtils.isEmpty(dto.getFriendRemarks())) {
            mNickName = dto.getFriendRemarks();
        }
        // A positive commentId marks this comment as a reply, and only then is a reply target
        // shown. For example, remark "Bob", commentId 5 and top nickname "C" give "Bob 回复 C :
        // text".
        if (dto.getCommentId() > 0) {
            mTopNickName = dto.getTopNickName();
            if (!TextUtils.isEmpty(dto.getTopFriendMarks())) {
                mTopNickName = dto.getTopFriendMarks();
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span carries its own position, so a tap on the author reports the row it was built
        // for rather than the one currently in view.
        builder.append(bindClickableSpan(mNickName, position, new ISpanClick() {
            @Override
            public void onClick(int position) {
                mCall.onClickFrom(ZoneCommentAdapter.this, position);
            }
        }));

        if (!TextUtils.isEmpty(mTopNickName)) {
            SpannableString replySpannableString = new SpannableString(" 回复 ");
            ForegroundColorSpan replySpan = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color._666666));
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended next to this
            // piece in the builder.
            replySpannableString.setSpan(replySpan, 0, replySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(replySpannableString);
            builder.append(bindClickableSpan(mTopNickName, position, new ISpanClick() {
                @Override
                public void onClick(int position) {
                    mCall.onClickTO(ZoneCommentAdapter.this, position);
                }
            }));
        }

        SpannableString flagSpannableString = new SpannableString(" : ");
        ForegroundColorSpan flagSpan = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color._666666));
        flagSpannableString.setSpan(flagSpan, 0, flagSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(flagSpannableString);

        SpannableString contentSpannableString = new SpannableString(dto.getContents());
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color._666666));
        contentSpannableString.setSpan(contentSpan, 0, contentSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(contentSpannableString);

        textView.setText(builder);
        // A TextView only passes taps on to clickable spans through a movement method, so without
        // this line the name spans would not respond.
        textView.setMovementMethod(new CircleMovementMethod(R.color.black_four_color));

        // A tap on the text outside the name spans is reported as a click on the comment content.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCall.onClickContent(ZoneCommentAdapter.this, position);
            }
        });
    }

    @NonNull
    private SpannableString bindClickableSpan(String textStr, final int position, ISpanClick click) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new NameClickable(click, position), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    /**
     * Chooses names by the same rules as bindComment but sets the HTML text from getStr, so names
     * are coloured but cannot be clicked.
     */
    private void render(int position, ViewHolder viewHolder) {
        CommentDTO mCommentDTO = mList.get(position);
        if (mCommentDTO != null) {

            //从昵称，到回复人。
            String mNickName = mCommentDTO.getNickName();
            String mTopNickName = null;
            if (!TextUtils.isEmpty(mCommentDTO.getFriendRemarks())) {
                mNickName = mCommentDTO.getFriendRemarks();
            }
            if (mCommentDTO.getCommentId() > 0) {
                mTopNickName = mCommentDTO.getTopNickName();
                if (!TextUtils.isEmpty(mCommentDTO.getTopFriendMarks())) {
                    mTopNickName = mCommentDTO.getTopFriendMarks();
                }
            }
            viewHolder.tv_content.setText(getStr(mNickName, mTopNickName, mCommentDTO.getContents()));
        }
    }

    /**
     * Each callback receives the adapter and the row position, so one host can handle several
     * comment lists and look the comment up in that adapter's list.
     */
    public interface Call {
        /**
         * 点击评论内容
         */
        void onClickContent(ZoneCommentAdapter adapter, int position);

        /**
         * 点击发布者
         */
        void onClickFrom(ZoneCommentAdapter adapter, int position);

        /**
         * 点击回复者
         */
        void onClickTO(ZoneCommentAdapter adapter, int position);

    }
}
