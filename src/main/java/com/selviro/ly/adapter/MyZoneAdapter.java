/*
 * Binds a feed of posts (EssayDTO) into RecyclerView rows with avatar, name, text, time, place,
 * image grid, liker list, and a comment list that supports reply, copy and delete. The constructor
 * reads the current user id and image host from stored preferences once. render compares that id
 * with post and comment authors to decide which delete and reply actions appear. Every user action
 * is forwarded to the IcommentOrlike callback together with the post and its bind-time adapter
 * position. Only the post-delete tap checks that callback for null.
 */
package com.selviro.ly.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.adapter.FavortListAdapter;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.CommentDTO;
import com.selviro.ly.sdk.EssayDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;
import com.selviro.ly.widget.dian.FavortListView;

import java.util.ArrayList;
import java.util.List;

public class MyZoneAdapter extends BaseRecylerAdapter<EssayDTO> {
    //当前用户id
    private Long userId;
    /**
     * Prefix for avatar paths that lack "http"; empty when no member is stored, so such paths are
     * then loaded exactly as given.
     */
    private String imgBaseUrl;

    public MyZoneAdapter(BaseActivity context) {
        super(context);
        if (SharePreferenceUser.readShareMember(context) == null) {
            userId = Long.valueOf(0);
            imgBaseUrl = "";
        } else {
            userId = SharePreferenceUser.readShareMember(context).getUsrid();
            imgBaseUrl = SharePreferenceUser.readImgHost(context);
        }
    }

    private IcommentOrlike icommentOrlike;
    /**
     * Labels for the comment long-press menu; their order fixes the dialog indices, with copy at 0
     * and delete at 1.
     */
    private String[] items = new String[]{"复制信息", "删除"};

    public void setIcommentOrlike(IcommentOrlike icommentOrlike) {
        this.icommentOrlike = icommentOrlike;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_my_qzone));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        render(position, viewHolder);
    }

    private void render(final int position, ViewHolder holder) {
        final EssayDTO essayDTO = mList.get(position);
        List<String> imgs = new ArrayList<>();
        if (essayDTO != null) {
            if (!StringUtils.isEmpty(essayDTO.getImgUrls())) {
                // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" gives two grid
                // cells. A fresh ZoneImageAdapter is built on every bind, so a recycled row never
                // shows the previous post's images.
                String[] url = essayDTO.getImgUrls().split(",");
                for (int i = 0; i < url.length; i++) {
                    imgs.add(url[i]);
                }
                ZoneImageAdapter zoneImageAdapter = new ZoneImageAdapter(mContext);
                holder.gv_atlas.setAdapter(zoneImageAdapter);
                zoneImageAdapter.setList((ArrayList) imgs);
            } else {
                // Without images the grid still receives a new adapter, given a null list, which
                // clears whatever the recycled row showed.
                ZoneImageAdapter zoneImageAdapter = new ZoneImageAdapter(mContext);
                holder.gv_atlas.setAdapter(zoneImageAdapter);
                zoneImageAdapter.setList(null);
            }
            if (essayDTO.getCommentList() != null && essayDTO.getCommentList().size() > 0) {
                holder.lv_comment.setVisibility(View.VISIBLE);

                ZoneCommentAdapter zoneCommentAdapter = new ZoneCommentAdapter(mContext);
                zoneCommentAdapter.setCall(new ZoneCommentAdapter.Call() {
                    @Override
                    public void onClickFrom(ZoneCommentAdapter adapter, int position) {

                    }

                    @Override
                    public void onClickTO(ZoneCommentAdapter adapter, int position) {

                    }
                    //点击评论文字
                    @Override
                    public void onClickContent(ZoneCommentAdapter adapter, int commPosition) {
                        // A tap on comment text asks for a reply only when someone other than the
                        // current user wrote the comment; tapping one's own comment does nothing.
                        CommentDTO mCommentDTO = adapter.getItem(commPosition);
                        if (!mCommentDTO.getUsrid().equals(userId)){
                            icommentOrlike.commentReply(adapter, mList.get(position), commPosition);
                        }
                    }
                });
                holder.lv_comment.setAdapter(zoneCommentAdapter);
                // Row taps follow the same reply rule. The adapter is read from the parent and
                // type-checked before the cast, and position is the post position captured at
                // bind.
                holder.lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int commentPos, long id) {
                        CommentDTO mCommentDTO;
                        ZoneCommentAdapter mZoneCommentAdapter;
                        if (ZoneCommentAdapter.class.isInstance(parent.getAdapter())) {
                            mZoneCommentAdapter = (ZoneCommentAdapter) parent.getAdapter();
                            mCommentDTO = mZoneCommentAdapter.getItem(commentPos);
                            if (!mCommentDTO.getUsrid().equals(userId)) {
                                icommentOrlike.commentReply(mZoneCommentAdapter, mList.get(position), commentPos);
                            }
                        }
                    }
                });
                //长按评论弹出复制/删除菜单
                holder.lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int commentPos, long id) {
                        ZoneCommentAdapter mZoneCommentAdapter;
                        CommentDTO mCommentDTO;
                        String[] arr = null;
                        // Comments by others get only the copy label. The user's own comments get
                        // a copy of both labels, so delete is offered only for the user's own
                        // comments.
                        if (ZoneCommentAdapter.class.isInstance(parent.getAdapter())) {
                            mZoneCommentAdapter = (ZoneCommentAdapter) parent.getAdapter();
                            mCommentDTO = mZoneCommentAdapter.getItem(commentPos);
                            if (!mCommentDTO.getUsrid().equals(userId)) {
                                arr = new String[]{items[0]};
                            }else {
                                arr = items.clone();
                            }
                        }
                        new AlertDialog.Builder(parent.getContext()).setItems(arr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which indexes the array actually shown, so 0 is always copy and
                                // 1 can only arrive when delete was offered.
                                switch (which) {
                                    case 0:
                                        //复制
                                        ClipboardManager mClipboardManager = ((ClipboardManager) parent.getContext().getSystemService(Context.CLIPBOARD_SERVICE));
                                        // The copied text comes from the post's own comment list
                                        // at commentPos, the same list handed to the comment
                                        // adapter below.
                                        ClipData mClipData = ClipData.newPlainText("text", essayDTO.getCommentList().get(commentPos).getContents());
                                        mClipboardManager.setPrimaryClip(mClipData);
                                        Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        //删除
                                        icommentOrlike.deleteComment((ZoneCommentAdapter) parent.getAdapter(), mList.get(position), position, commentPos);
                                        break;
                                }
                                dialog.dismiss();

                            }
                        }).show();
                        // Returning true consumes the long press, so the list does not also
                        // deliver an ordinary item click for it.
                        return true;
                    }
                });
                // The data is set only after all listeners are wired, so the rows are filled by an
                // adapter whose handlers are already in place.
                zoneCommentAdapter.setList((ArrayList) essayDTO.getCommentList());
            } else {
                holder.lv_comment.setVisibility(View.GONE);
            }
            String url = "";
            if (!TextUtils.isEmpty(essayDTO.getAvatar())) {
                // Avatars containing "http" are used as full URLs; any other value is prefixed, so
                // "u/1.png" becomes imgBaseUrl + "u/1.png". An empty avatar leaves url as "".
                if (essayDTO.getAvatar().contains("http")) {
                    url = essayDTO.getAvatar();
                } else {
                    url = imgBaseUrl + essayDTO.getAvatar();
                }
            }
            // The memory cache is skipped while the disk cache is kept, so each bind reloads from
            // disk or network; ico_head is shown while loading and on failure.
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head)
                    .placeholder(R.mipmap.ico_head)
                    .into(holder.fiv_head);
            // Name priority: the friend remark, then the nickname, then a fixed default name when
            // both are empty.
            String mNickName = essayDTO.getNickName();
            if (!TextUtils.isEmpty(essayDTO.getFriendRemarks())) {
                mNickName = essayDTO.getFriendRemarks();
            }
            if (TextUtils.isEmpty(mNickName)) {
                mNickName = "旅人";
            }
            holder.tv_nickname.setText(mNickName);
            if (StringUtils.isEmpty(essayDTO.getContents())) {
                holder.tv_content.setVisibility(View.GONE);
            } else {
                holder.tv_content.setVisibility(View.VISIBLE);
            }

            // The post delete button appears only on the current user's own posts; equals returns
            // false for a null post author.
            if (userId.equals(essayDTO.getUsrid())) {
                holder.delete_my_zone_tv.setVisibility(View.VISIBLE);
            } else {
                holder.delete_my_zone_tv.setVisibility(View.GONE);
            }
            holder.tv_content.setText(essayDTO.getContents());
            // dateCreated is first converted by transformDate and then rendered as a relative time
            // by BeforeDateUtils.
            holder.tv_time.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(essayDTO.getDateCreated())));
            holder.tv_comment_number.setText(String.valueOf(essayDTO.getComment()));
            holder.tv_zan_number.setText(String.valueOf(essayDTO.getLiked()));
            if (!StringUtils.isEmpty(essayDTO.getAddr())) {
                holder.tv_attr.setVisibility(View.VISIBLE);
                holder.tv_attr.setText(essayDTO.getAddr());
            } else {
                holder.tv_attr.setVisibility(View.GONE);
            }
            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    icommentOrlike.comment(mList.get(position), position);
                }
            });
            //点赞
            holder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A post with a null or zero id cannot be liked: a toast reports failure and
                    // no callback runs.
                    if (essayDTO.getId() == null || essayDTO.getId() == 0) {
                        ToastTool.showNormalShort(mContext, "点赞失败");
                        return;
                    }
                    //checkLiked=true,已经点过赞.
                    if (essayDTO.getCheckLiked()) {
                        // This handler changes no views itself; the count and the flag are only
                        // refreshed when the row is bound again.
                        icommentOrlike.cancelZan(essayDTO, position);
                    } else {
                        icommentOrlike.zan(essayDTO, position);
                    }
                }
            });
            holder.delete_my_zone_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only action here that tolerates an unset callback.
                    if (icommentOrlike != null) {
                        icommentOrlike.delete(mList.get(position), position);
                    }
                }
            });
            // A new FavortListAdapter is created on every bind, replacing whatever the recycled
            // holder carried.
            holder.favortListAdapter = new FavortListAdapter();
            holder.favortListTv.setAdapter(holder.favortListAdapter);

            // The liker list and its container are shown only when the list is non-null and
            // non-empty.
            if (essayDTO.getUsrAccount() != null && essayDTO.getUsrAccount().size() != 0) {
                holder.favortListAdapter.setDatas(essayDTO.getUsrAccount());
                holder.favortListAdapter.notifyDataSetChanged();
                holder.favortListTv.setVisibility(View.VISIBLE);
                holder.dian_zan_ll.setVisibility(View.VISIBLE);
            } else {
                holder.favortListTv.setVisibility(View.GONE);
                holder.dian_zan_ll.setVisibility(View.GONE);
            }

            // The first test already requires a non-null liker list, so the area is shown exactly
            // when the liker list is non-empty or the comment list is non-null and non-empty.
            if((essayDTO.getUsrAccount() != null && (essayDTO.getUsrAccount()==null || essayDTO.getUsrAccount().size()!=0)) || (essayDTO.getCommentList() !=null && !essayDTO.getCommentList().isEmpty()) ){
                holder.dian_zan_ll2.setVisibility(View.VISIBLE);
            }else{
                holder.dian_zan_ll2.setVisibility(View.GONE);
            }
        }


    }

    public interface IcommentOrlike {
        void zan(EssayDTO essayDTO, int position);
        void cancelZan(EssayDTO essayDTO, int position);
        void comment(EssayDTO essayDTO, int position);
        //回复别人的评论
        void commentReply(ZoneCommentAdapter adapter, EssayDTO essayDTO, int commentPosition);
        void delete(EssayDTO essayDTO, int position);
        //删除评论
        void deleteComment(ZoneCommentAdapter adapter, EssayDTO mEssayDTO, int position, int commentPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.fiv_head)
        private ImageView fiv_head;
        @ViewInject(R.id.delete_my_zone_tv)
        private TextView delete_my_zone_tv;

        @ViewInject(R.id.gv_atlas)
        private GridView gv_atlas;
        @ViewInject(R.id.lv_comment)
        private ListView lv_comment;
        @ViewInject(R.id.tv_content)
        private TextView tv_content;
        @ViewInject(R.id.tv_time)
        private TextView tv_time;
        @ViewInject(R.id.tv_zan_number)
        private TextView tv_zan_number;
        @ViewInject(R.id.tv_comment_number)
        private TextView tv_comment_number;
        @ViewInject(R.id.ll_zan)
        private LinearLayout ll_zan;
        @ViewInject(R.id.ll_comment)
        private LinearLayout ll_comment;
        @ViewInject(R.id.tv_attr)
        private TextView tv_attr;
        @ViewInject(R.id.favortListTv)
        private FavortListView favortListTv;
        @ViewInject(R.id.dian_zan_ll)
        private LinearLayout dian_zan_ll;
        @ViewInject(R.id.dian_zan_ll2)
        private LinearLayout dian_zan_ll2;

        /**
         * Rebuilt by render on every bind; the holder keeps it only so the same row can reach it.
         */
        public FavortListAdapter favortListAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

    }
}
