/*
 * Shows the user's chat groups in a RecyclerView, each row with the group's avatar, its name and
 * member count, and the preview and time of its latest message. Message data comes from the chat
 * SDK's local conversation for the group. When the local group reports no members, the group is
 * fetched from the server and the name line is updated once the answer arrives. Tapping a row
 * opens the group chat through ChatStartUtils.
 */
package com.selviro.ly.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.Config;
import com.ys.module.utils.DateUtilsYs;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.chat.ChatDataUtils;
import com.selviro.ly.chat.ChatStartUtils;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupAdapter extends BaseRecylerAdapter<EMGroup> {

    public GroupAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_group));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final EMGroup item = mList.get(position);
        // Looks up the local conversation by group id; it can be null, for example for a group
        // with no chat yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(item.getGroupId());
        if (conversation != null) {
            List<EMMessage> mEMMessages = conversation.getAllMessages();
            if (mEMMessages.isEmpty()) {
                viewHolder.user_name.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            } else {
                // The last message in the list is used for the preview and the time.
                EMMessage mLastEMMessage = mEMMessages.get(mEMMessages.size() - 1);
                viewHolder.tv_date.setText(DateUtilsYs.TimeInMillsTrasToDateOne(mLastEMMessage.getMsgTime(),5));
                viewHolder.user_name.setText(ChatDataUtils.getString(mLastEMMessage));
            }
        } else {
            viewHolder.user_name.setText("暂无任何消息");
        }
        // The description holds the avatar path, with plus signs and spaces turned into slashes;
        // the default group icon resource is passed along with it.
        viewHolder.guide_user_head_iv.loadView(Config.RESOURCE_URL + item.getDescription().replace("+", "/").replace(" ", "/"), R.mipmap.icon_group_def);
        viewHolder.tv_nickname.setText(item.getGroupName()+"("+item.getMemberCount()+")");
        // Tags the name view with the group id so that the async reply below can tell whether the
        // holder still shows this group.
        viewHolder.tv_nickname.setTag(item.getGroupId());
        // A count of zero or less counts as not loaded, so each bind of such a row starts a server
        // fetch.
        if (item.getMemberCount() <= 0){
            EMClient.getInstance().groupManager().asyncGetGroupFromServer(item.getGroupId(), new EMValueCallBack<EMGroup>() {
                @Override
                public void onSuccess(final EMGroup emGroup) {
                    // The text is set through post so that it runs on the UI thread.
                    viewHolder.tv_nickname.post(new Runnable() {
                       @Override
                       public void run() {
                            // Skips the update if the holder has been bound to another group in
                            // the meantime.
                            if (item.getGroupId().equals(viewHolder.tv_nickname.getTag())) {
                                viewHolder.tv_nickname.setText(emGroup.getGroupName()+"("+emGroup.getMemberCount()+")");
                            }
                       }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    // Failures are only logged, and the row keeps the local count.
                    Log.i("AAA",i + ":" + s);
                }
            });

        }

        Log.i("AAA",position + ":" + item.getDescription().replace("+", "//").replace(" ", "/"));
        Log.i("AAA",position + ":" + item.getDescription());
        Log.i("AAA",item.getAffiliationsCount() + " - " +item.getMemberCount() + " - " + item.getMembers().size());
        // Rebound each time so a recycled row opens the chat of the group it shows.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatStartUtils.chat(mContext, item.getGroupId(), null, item.getGroupName(), false, null);
            }
        });
    }



    /**
     * xUtils fills these fields from the ids in their annotations.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.guide_user_head_iv)
        private FrescoImageView guide_user_head_iv;
        @ViewInject(R.id.user_name)
        private TextView user_name;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.ll_root)
        private LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

    }
}
