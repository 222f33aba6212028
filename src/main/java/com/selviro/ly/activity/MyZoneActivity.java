/*
 * Shows a paged feed of posts (EssayDTO), 20 per request, with pull-to-refresh and load-more. With
 * no "value" extra it shows the whole friend circle. With the current user's id it shows that
 * user's own posts, and with any other id it shows that user's posts. mOffset drives paging:
 * getData clears the list when it is 0 or less, and initNet fetches from that offset. Adapter
 * callbacks for commenting, replying, liking, unliking and deleting each call the server. On the
 * "0000" success code they update the EssayDTO in place and redraw its row. Returning from the
 * publish screen reloads from the top.
 */
package com.selviro.ly.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.PublishTrendsActivity;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.CustomDialog;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.MyZoneAdapter;
import com.selviro.ly.adapter.ZoneCommentAdapter;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.dialog.ReplyDialog;
import com.selviro.ly.sdk.CommentDTO;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.EssayDTO;
import com.selviro.ly.sdk.LikeDTO;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈
 */
public class MyZoneActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener{
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.prv_zone)
    private PullLoadMoreRecyclerView prv_zone;
    private RecyclerView rlv_zone;

    /**
     * Null means the whole feed; the value is passed unchanged to findEssay, so it also selects
     * whose posts the server returns.
     */
    private Long userid;
    private UsrAccountDTO usrAccountDTO;
    private List<EssayDTO> mEssayDTOList = new ArrayList<>();
    private MyZoneAdapter adapter;
    /**
     * Number of posts already loaded, sent as the start of the next page. 0 makes getData clear
     * the list before fetching.
     */
    private int mOffset = 0;
    /**
     * Set from the server's next-page flag after every successful page; onLoadMore reads it to
     * decide whether to request more.
     */
    private boolean canLoadMore = false;//是否可以加载更多的标志

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_zone;
    }

    @Override
    public void init() {
        // Sets these shared-preference flags to true as soon as the screen opens.
        ShardPreUtils.writeThumbUpComments(this, true);
        ShardPreUtils.writeFriendZone(this, true);
        ShardPreUtils.writeFriendZone(this, true);//去掉原生朋友圈的小红点

        // The extra carries the user id as decimal text; Long.parseLong throws
        // NumberFormatException on any non-numeric, non-empty value.
        String id = getIntent().getStringExtra("value");
        // no user id given: show the whole friend circle
        userid = TextUtils.isEmpty(id) ? null : Long.parseLong(id);
        usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        // Picks the title. Null gives the friend-circle title plus the edit button, a match with
        // the logged-in member's id gives "my posts" plus the edit button, and any other id gives
        // a plain title with no edit button.
        if(userid ==null) {
            tb_title.setTitleColor(R.mipmap.back2, "朋友圈", R.color.blue_text_color, R.color.white_bg_color);
            tb_title.setRightImage(R.mipmap.ico_edit_blue);
        }else if(usrAccountDTO.getId().equals(userid)){
            tb_title.setTitleColor(R.mipmap.back2, "我的动态", R.color.blue_text_color, R.color.white_bg_color);
            tb_title.setRightImage(R.mipmap.ico_edit_blue);
        }else{
            tb_title.setTitleColor(R.mipmap.back2, "动态", R.color.blue_text_color, R.color.white_bg_color);
        }

        // The adapter goes on the inner RecyclerView, while refresh and load-more events come from
        // the wrapper through this activity's listener methods.
        rlv_zone=prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);
        // Shows the refresh spinner for the first load; setPullLoadMoreCompleted in initNet's
        // complete callback hides it.
        prv_zone.setRefreshing(true);
        prv_zone.setFooterViewText("loading");
        prv_zone.setFooterViewTextColor(R.color.white_color);
        prv_zone.setLinearLayout();
        prv_zone.setOnPullLoadMoreListener(this);

        // The dimension resource is truncated to whole pixels and used as the spacing between
        // posts.
        int tbSpace = (int) getResources().getDimension(R.dimen.DIMEN_2PX);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(tbSpace, 0, true, false, false, false);
        prv_zone.addItemDecoration(decoration);

        adapter = new MyZoneAdapter(this);
        rlv_zone.setAdapter(adapter);
        // The adapter keeps this list, so initNet only has to add to mEssayDTOList and notify.
        adapter.setList(mEssayDTOList);
        adapter.setIcommentOrlike(new MyZoneAdapter.IcommentOrlike() {
            @Override
            public void commentReply(final ZoneCommentAdapter adapter, final EssayDTO dto, final int position) {
                // Only one reply dialog is kept; any dialog still open is cancelled before a new
                // one is created.
                if (mReplyDialog != null) {
                    mReplyDialog.cancel();
                    mReplyDialog = null;
                }

                mReplyDialog = ReplyDialog.ReplyDialogHelper.create(MyZoneActivity.this).show(new ReplyDialog.Call() {
                    @Override
                    public String getNickName(ReplyDialog dialog) {
                        // The dialog names the author of the comment being replied to, preferring
                        // the friend remark over the nickname when one is set.
                        CommentDTO mCommentDTO = dto.getCommentList().get(position);
                        String mNickName = mCommentDTO.getNickName();
                        if (!TextUtils.isEmpty(mCommentDTO.getFriendRemarks())) {
                            mNickName = mCommentDTO.getFriendRemarks();
                        }
                        return mNickName;
                    }

                    @Override
                    public void onContent(final ReplyDialog dialog, final String content) {
                        final CommentDTO mCommentDTO = dto.getCommentList().get(position);
                        String token = SharePreferenceUser.readToken(MyZoneActivity.this);

                        // Sends the post id and the replied comment's author id, so the server
                        // stores this as a reply to that user.
                        getHttp().saveComment(token, String.valueOf(dto.getId()), String.valueOf(mCommentDTO.getUsrid()), content, new RequestListener<DataMessageDTO<CommentDTO>>() {
                            @Override
                            public void onSuccess(DataMessageDTO<CommentDTO> data) {
                                // On success the server's comment, or a new empty one if it
                                // returns none, is filled in locally. This covers the replier's
                                // name and id, the content and the reply target's name, id and
                                // remark, so the row can show it without a reload.
                                if ("0000".equals(data.getReturnCode())) {
                                    UsrAccountDTO mUsrAccountDTO = SharePreferenceUserInfo.readShareMember(dialog.getContext());
                                    CommentDTO mNewCommentDTO = data.getData();
                                    if (null == mNewCommentDTO) mNewCommentDTO = new CommentDTO();

                                    mNewCommentDTO.setNickName(mUsrAccountDTO.getNickName());
                                    mNewCommentDTO.setTopUsrid(String.valueOf(mCommentDTO.getUsrid()));
                                    mNewCommentDTO.setTopNickName(mCommentDTO.getNickName());
                                    mNewCommentDTO.setTopFriendMarks(mCommentDTO.getFriendRemarks());
                                    mNewCommentDTO.setUsrid(SharePreferenceUser.readShareMember(dialog.getContext()).getUsrid());
                                    mNewCommentDTO.setContents(content);

                                    // Keeps the shown count in step with the list, for example 3
                                    // comments become 4 after the reply is appended.
                                    int commentNum = dto.getComment();
                                    dto.setComment(commentNum + 1);
                                    dto.getCommentList().add(mNewCommentDTO);
                                    // The outer adapter is named explicitly because the parameter
                                    // called adapter is the comment adapter. The whole feed is
                                    // redrawn because this callback gets no post position.
                                    MyZoneActivity.this.adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                } else {
                                    ToastTool.showNormalLong(MyZoneActivity.this, data.getReturnMessage());
                                }
                            }
                        });
                    }
                });
            }

            // Shared by comment and commentReply, so opening either kind of dialog closes the
            // other.
            ReplyDialog mReplyDialog;

            @Override
            public void comment(final EssayDTO essayDTO, final int groupPosition) {
                if (null != mReplyDialog) {
                    mReplyDialog.cancel();
                    mReplyDialog = null;
                }

                mReplyDialog = ReplyDialog.ReplyDialogHelper.create(MyZoneActivity.this).show(new ReplyDialog.Call() {
                    @Override
                    public String getNickName(ReplyDialog dialog) {
                        String mNickName = essayDTO.getNickName();
                        if (!TextUtils.isEmpty(essayDTO.getFriendRemarks())) {
                            mNickName = essayDTO.getFriendRemarks();
                        }
                        return mNickName;
                    }

                    @Override
                    public void onContent(final ReplyDialog dialog, final String content) {
                        String token = SharePreferenceUser.readToken(MyZoneActivity.this);

                        // A top-level comment: only the post id and the text are sent, with no
                        // reply target.
                        getHttp().saveComment(token, essayDTO.getId(), content, new RequestListener<DataMessageDTO<CommentDTO>>() {
                            @Override
                            public void onSuccess(DataMessageDTO<CommentDTO> data) {
                                if ("0000".equals(data.getReturnCode())) {
                                    UsrAccountDTO mUsrAccountDTO = SharePreferenceUserInfo.readShareMember(dialog.getContext());
                                    CommentDTO mNewCommentDTO = data.getData();
                                    if (null == mNewCommentDTO) mNewCommentDTO = new CommentDTO();

                                    mNewCommentDTO.setNickName(mUsrAccountDTO.getNickName());
                                    mNewCommentDTO.setFriendRemarks(mUsrAccountDTO.getNickName());
                                    mNewCommentDTO.setUsrid(SharePreferenceUser.readShareMember(dialog.getContext()).getUsrid());
                                    mNewCommentDTO.setContents(content);

                                    int commentNum = essayDTO.getComment();
                                    essayDTO.setComment(commentNum + 1);
                                    essayDTO.getCommentList().add(mNewCommentDTO);
                                    // Only the post at groupPosition is redrawn, since the change
                                    // is limited to its count and comment list.
                                    adapter.notifyItemChanged(groupPosition);
                                    dialog.dismiss();
                                } else {
                                    ToastTool.showNormalLong(dialog.getContext(), data.getReturnMessage());
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void zan(final EssayDTO essayDTO, final int position) {
                // Like a post. On success the count goes up by one (5 becomes 6) and checkLiked is
                // flipped. The list of likers is replaced with the list the server returns, and a
                // new list is created if the post had none.
                String token = SharePreferenceUser.readToken(MyZoneActivity.this);
                getHttp().likedEssay(token, essayDTO.getId(), new RequestListener<ListMessageDTO<LikeDTO>>() {
                    @Override
                    public void onSuccess(ListMessageDTO<LikeDTO> data) {
                        if ("0000".equals(data.getReturnCode())) {
                            int liked = essayDTO.getLiked();
                            liked = liked + 1;
                            boolean checkLiked = essayDTO.getCheckLiked();

                            essayDTO.setCheckLiked(!checkLiked);
                            essayDTO.setLiked(liked);
                            List<LikeDTO> mList = essayDTO.getUsrAccount();
                            if (null == mList) {
                                List<LikeDTO> mList1 = new ArrayList<>();
                                mList1.addAll(data.getList());
                                essayDTO.setUsrAccount(mList1);
                            } else {
                                essayDTO.getUsrAccount().clear();
                                essayDTO.getUsrAccount().addAll(data.getList());
                            }

                            adapter.notifyItemChanged(position);
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
            }

            @Override
            public void cancelZan(final EssayDTO essayDTO, final int position) {
                // Mirror of zan: on success the count goes down by one (6 becomes 5), checkLiked
                // is flipped and the likers list is replaced with the server's list.
                String token = SharePreferenceUser.readToken(MyZoneActivity.this);

                getHttp().unLikedEssay(token, essayDTO.getId(), new RequestListener<ListMessageDTO<LikeDTO>>() {
                    @Override
                    public void onSuccess(ListMessageDTO<LikeDTO> data) {
                        if ("0000".equals(data.getReturnCode())) {
                            int liked = essayDTO.getLiked();
                            liked = liked - 1;
                            boolean checkLiked = essayDTO.getCheckLiked();

                            essayDTO.setCheckLiked(!checkLiked);
                            essayDTO.setLiked(liked);
                            List<LikeDTO> mList = essayDTO.getUsrAccount();
                            if (null == mList) {
                                List<LikeDTO> mList1 = new ArrayList<>();
                                mList1.addAll(data.getList());

                                essayDTO.setUsrAccount(mList1);
                            } else {
                                essayDTO.getUsrAccount().clear();
                                essayDTO.getUsrAccount().addAll(data.getList());
                            }

                            adapter.notifyItemChanged(position);
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
            }

            @Override
            public void delete(final EssayDTO essayDTO, final int position) {
                // Asks for confirmation first; the delete request is sent only if the post has an
                // id.
                new CustomDialog(MyZoneActivity.this).builder().setTitle("提示").setTitle("确定删除吗？").
                        setNegativeButton("取消", null).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (essayDTO.getId() != null) {
                            deleteMyZone(essayDTO.getId(), position);
                        }
                    }
                }).show();
            }

            @Override
            public void deleteComment(final ZoneCommentAdapter adapter, final EssayDTO dto, final int groupPosition, final int position) {
                // The comment is looked up by its index in the post's list. On success that index
                // is removed and the count is reduced by one, for example 4 becomes 3, and only
                // that post's row is redrawn.
                CommentDTO mCommentDTO = dto.getCommentList().get(position);
                String token = SharePreferenceUser.readToken(MyZoneActivity.this);
                getHttp().delComment(token, dto.getId(), String.valueOf(mCommentDTO.getId()), new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        if ("0000".equals(data.getReturnCode())) {
                            dto.getCommentList().remove(position);
                            int count = dto.getComment();
                            dto.setComment(count - 1);
                            MyZoneActivity.this.adapter.notifyItemChanged(groupPosition);
                        } else {
                            ToastTool.showNormalLong(MyZoneActivity.this, data.getReturnMessage());
                        }
                    }
                });
            }
        });

        // A tap on a post opens its author's detail screen.
        adapter.setOnItemClickListener(mOnItemClickListener);

        getData();
    }

    /*我的动态发表按钮*/
    @OnClick(R.id.title_right_fl)
    private void editFriends(View view) {
        // Request code 100 is the one onActivityResult checks to reload after publishing.
        showActivityForResult(PublishTrendsActivity.class, 100);
    }

    private void getData() {
        // The 10 ms post defers the work to a later pass of the main thread. When mOffset is 0 or
        // less, both the activity's list and the adapter's list are cleared first, so a refresh
        // replaces the feed instead of adding to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mOffset<=0){
                    if(mEssayDTOList!=null) mEssayDTOList.clear();
                    if(adapter!=null&&adapter.getList()!=null){
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                initNet();
            }
        }, 10);
    }

    private void initNet() {
        String token = SharePreferenceUser.readToken(this);
        // The offset and the page size "20" are sent as strings. For example, with 20 posts loaded
        // the next request asks for posts starting at 20.
        getHttp().findEssay(token, userid, mOffset + "", "20", new RequestListener<PageMessageDTO<EssayDTO>>() {
            @Override
            public void onSuccess(PageMessageDTO<EssayDTO> data) {
                if ("0000".equals(data.getReturnCode())) {
                    if(data.getList()!=null&&!data.getList().isEmpty()) {
                      mEssayDTOList.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                    }
                        // Updated even when the page is empty, so an empty last page still turns
                        // load-more off.
                        canLoadMore = data.getNext();//是否有下一页的标志
                } else {
                    ToastTool.showNormalShort(getApplicationContext(), data.getReturnMessage());
                }
            }

            @Override
            public void complete() {
                // Stops whichever indicator, refresh or load-more, the pull view started.
                prv_zone.setPullLoadMoreCompleted();
            }
        });
    }

    private void deleteMyZone(Long essayId, final int position) {
        String token = SharePreferenceUser.readToken(this);
        // Removes the row at the position captured when the delete dialog was opened, and uses
        // notifyItemRemoved so only that row animates out.
        getHttp().delEssay(token, essayId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                adapter.getList().remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting mOffset to 0 makes getData clear the list and fetch the first page again.
        if (requestCode == 100 && resultCode == 200) {//发表后返回
            mOffset = 0;
            getData();
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Offset 0 makes getData clear the list and reload the first page.
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {//上拉加载
        if (canLoadMore) {//有下一页标志位-可继续加载
            // The next page starts after what the adapter shows. For example, 40 items gives an
            // offset of 40.
            mOffset = adapter.getItemCount();
            getData();
        } else {//无-关闭loadMore
            // With no further page, the indicator is closed after 500 ms and the user gets a "no
            // more data" toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prv_zone.setPullLoadMoreCompleted();//关闭loadMore
                    adapter.addOneAllData(new ArrayList<EssayDTO>());//触发加载布局回调改文案
                    ToastTool.showNormalShort(MyZoneActivity.this,R.string.enough_data);//无更多数据
                }
            }, 500);
        }
    }

    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            // Items are EssayDTOs. The author's id goes under the key "value" as text, the same
            // key this activity reads for its own user id.
            EssayDTO essayDTO = (EssayDTO) item;
            Intent mIntent = new Intent(MyZoneActivity.this, TourPayUsrDetailActivity.class);
            mIntent.putExtra("value", "" + essayDTO.getUsrid());
            startActivity(mIntent);
        }
    };
}
