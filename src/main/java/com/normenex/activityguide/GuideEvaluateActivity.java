/*
 * Shows a paged list of comments for a guide, filtered by tab into all, unreplied or replied, and
 * lets the user reply to one of them. init reads the token and usrId, then initList wires the
 * pull-to-refresh list to the adapter and starts the first load. Tab clicks, refresh, load-more
 * and a successful reply all set loadType and mOffset and then call getData. getData clears the
 * shared mList when mOffset is 0 and then calls loadNetData, which appends the returned page. Item
 * clicks open a reused popup whose send button or keyboard send action posts the reply through
 * saveComment.
 */
package com.normenex.activityguide;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.GuideEvaluateAdapter;
import com.normenex.entity.to.GuideEvaluateWithListTo;
import com.normenex.widget.BaseSelectPopupWindow;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;

/**
 * 功能说明：达人评论管理
 */
public class GuideEvaluateActivity extends BaseActivity implements
        PullLoadMoreRecyclerView.PullLoadMoreListener, GuideEvaluateAdapter.onItemClick {

    @ViewInject(R.id.ge_type_lyt)
    private RelativeLayout geTypeLyt;
    @ViewInject(R.id.ge_all_tv)
    private TextView geAllTv;
    @ViewInject(R.id.ge_evaluate_tv)
    private TextView geEvaluateTv;
    @ViewInject(R.id.ge_evaluated_tv)
    private TextView geEvaluatedTv;
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Inner RecyclerView taken from pullLoadMoreRecyclerView in initList; the decoration and the
     * adapter are set on it directly.
     */
    private RecyclerView partnerRecyclerView;
    private GuideEvaluateAdapter mAdapter;
    /**
     * Backing list handed to mAdapter through setList; loadNetData appends each page to it and
     * getData empties it on a reset.
     */
    private ArrayList<GuideEvaluateWithListTo> mList;
    private String token;
    /**
     * Read from the intent extra with a default of 0; a value of 0 makes loadNetData send the
     * stored user id instead.
     */
    private Long usrId; // 用户ID
    /**
     * Offset sent with each request; a value of 0 marks a fresh load that clears the list first.
     */
    private int mOffset = 0;
    /**
     * Holds "" for the all tab, "false" for the unreplied tab and "true" for the replied tab, and
     * is sent as the replied field.
     */
    private String loadType = "";// 请求标记类型 全部、已回复、未回复
    /**
     * Created on the first showPop call and reused afterwards, so its button and text field are
     * looked up again on each call.
     */
    private BaseSelectPopupWindow popWiw;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide_evaluate;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(this);
        usrId = getIntent().getLongExtra("usrId", 0);
        initList();
    }

    @OnClick(R.id.ge_back_lyt)
    private void backClick(View v) {
        finish();
    }

    /**
     * Clicking the tab that is already selected returns at once, so it neither recolours nor
     * reloads. Otherwise it highlights the clicked tab, sets loadType and reloads. This method
     * resets mOffset to 0, so getData clears the list before loading.
     */
    @OnClick({R.id.ge_all_lyt, R.id.ge_evaluate_lyt, R.id.ge_evaluated_lyt})
    private void typeClick(View v) {
        // In each case the clicked tab gets R.color._69a4e8 and the other two get R.color._666666,
        // unless loadType already holds that tab's value.
        switch (v.getId()) {
            case R.id.ge_all_lyt:
                if (!"".equals(loadType)) {
                    geAllTv.setTextColor(getResources().getColor(R.color._69a4e8));
                    geEvaluateTv.setTextColor(getResources()
                            .getColor(R.color._666666));
                    geEvaluatedTv.setTextColor(getResources()
                            .getColor(R.color._666666));
                } else {
                    return;
                }
                loadType = "";
                break;
            case R.id.ge_evaluate_lyt:
                if (!("false".equals(loadType))) {
                    geAllTv.setTextColor(getResources().getColor(R.color._666666));
                    geEvaluateTv.setTextColor(getResources()
                            .getColor(R.color._69a4e8));
                    geEvaluatedTv.setTextColor(getResources()
                            .getColor(R.color._666666));
                } else {
                    return;
                }
                loadType = "false";
                break;
            case R.id.ge_evaluated_lyt:
                if (!("true".equals(loadType))) {
                    geAllTv.setTextColor(getResources().getColor(R.color._666666));
                    geEvaluateTv.setTextColor(getResources()
                            .getColor(R.color._666666));
                    geEvaluatedTv.setTextColor(getResources()
                            .getColor(R.color._69a4e8));
                } else {
                    return;
                }
                loadType = "true";
                break;
        }
        mOffset = 0;
        getData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // An offset of 0 makes getData clear the list first, so a pull-down replaces the rows
        // rather than appending to them.
        mOffset = 0;
        getData();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // mOffset is sent with the request and tells getData not to clear the list. For example,
        // after 20 items mOffset becomes 20, so the next page is asked for and appended.
        mOffset = mAdapter.getItemCount();
        getData();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // Shows the refresh indicator for the load started at the end of this method; complete()
        // in loadNetData ends it.
        pullLoadMoreRecyclerView.setRefreshing(true);
        // 加载底部显示文字说明
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        // 设置列表的列数和滚动方向
        pullLoadMoreRecyclerView.setLinearLayout();
        // 下拉刷新，上拉加载更多事件监听
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mList = new ArrayList<>();
        // 列表分栏样式设置
        SimpleSpacesItemDecoration item = new SimpleSpacesItemDecoration(4, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(item);
        mAdapter = new GuideEvaluateAdapter(this);
        partnerRecyclerView.setAdapter(mAdapter);
        // The adapter gets the same list object that loadNetData later fills and getData clears.
        mAdapter.setList(mList);
        mAdapter.setItemClick(this);
        getData();
    }

    //请求分页评论列表参数封装
    private void getData() {
        // The clearing and the request run 10 ms later on a Handler bound to the calling thread's
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a reset with mOffset at or below 0 clears anything; load-more keeps the
                // existing rows and appends.
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    // The adapter's list is also cleared and notifyDataSetChanged is called, so
                    // the old rows disappear before the response arrives.
                    if (mAdapter != null && mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadNetData();
            }
        }, 10);
    }

    //请求分页评论列表
    private void loadNetData() {
        EvaluateParamTo mTo = new EvaluateParamTo();
        // usrId is unboxed for this comparison; a value of 0 falls back to the user id string from
        // shared preferences.
        if (usrId == 0) {
            String userId = SharePreferenceUser.readUserId(this);
            mTo.setGuideId(userId);
        } else {
            mTo.setGuideId(usrId + "");
        }
        mTo.setReplied(loadType);
        mTo.setOffset(mOffset);
        LogUtils.e("URL====================2" + mTo.toString());
        // The body is the Gson JSON of mTo, for example {"guideId":"12","replied":"false","offset":0}. For
        // the all tab, replied is sent as an empty string.
        getHttp().searchEvaluate(token, mTo.toString(),
                new RequestListener<PageMessageDTO<GuideEvaluateWithListTo>>() {
                    @Override
                    public void onSuccess(PageMessageDTO<GuideEvaluateWithListTo> data) {
                        // A null or empty page shows the enough_data toast and appends nothing;
                        // after a reset this leaves the list empty.
                        if (data != null && data.getList() != null
                                && data.getList().size() > 0) {
                            mList.addAll(data.getList());
                            // setList is called again with the same mList after addAll, so the
                            // adapter sees the appended rows.
                            mAdapter.setList(mList);
                        } else {
                            ToastTool.showNormalShort(GuideEvaluateActivity.this, com.ys.module.R.string.enough_data);
                        }
                    }

                    @Override
                    public void complete() {
                        // complete() stops the refresh or load-more indicator whatever the outcome
                        // of the request.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    //添加评论
    private void saveComment(String contents, String commentId) {
        // The request body is the Gson JSON of contents and commentId, produced by toString.
        saveCommentTo mTo = new saveCommentTo();
        mTo.setContents(contents);
        mTo.setCommentId(commentId);
        getHttp().saveComment(token, mTo.toString(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only the return code "0000" switches the view to the replied tab and reloads it
                // from offset 0; any other code leaves the list as it is.
                if ("0000".equals(data.getReturnCode())) {
                    geAllTv.setTextColor(getResources().getColor(R.color._666666));
                    geEvaluateTv.setTextColor(getResources()
                            .getColor(R.color._666666));
                    geEvaluatedTv.setTextColor(getResources()
                            .getColor(R.color._69a4e8));
                    loadType = "true";
                    mOffset = 0;
                    getData();
                }
            }
        });
    }

    @Override
    public void onItemClick(String nickName, String commentId) {
        showPop(nickName, commentId);
    }

    /**
     * commentId is captured by both send handlers, so the reply goes to the comment whose item was
     * clicked.
     */
    private void showPop(String nickname, final String commentId) {
        if (popWiw == null) {
            popWiw = new BaseSelectPopupWindow(this,
                    R.layout.edit_data);
            popWiw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popWiw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWiw.setShowTitle(false);
        }
        popWiw.setFocusable(true);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        final Button send = (Button) popWiw.getContentView().findViewById(
                R.id.btn_send);
        final EditText edt = (EditText) popWiw.getContentView().findViewById(
                R.id.edt_content);
        // A null nickname gives a generic hint; a non-null one makes the hint a reply prompt with
        // that name.
        if (nickname != null) {
            edt.setHint("回复" + nickname + ":");
        } else {
            edt.setHint("说点什么:");
        }
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND); //将软键盘默认设置成发送
        //监听输入框
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edt.getText())) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听软键盘选项
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME send action or a hardware Enter key; it returns true and
                // consumes the event even when the trimmed text is empty and nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                        //内容为空，不发送
                    } else {
                        // The trimmed text is sent and the popup is dismissed at once, before
                        // saveComment gets its response.
                        String content = edt.getText().toString().trim();
                        saveComment(content, commentId);
                        popWiw.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Same check as the keyboard path: only non-blank trimmed text is sent, and the popup is
        // then dismissed.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                    //内容为空，不发送
                } else {
                    String content = edt.getText().toString().trim();
                    saveComment(content, commentId);
                    popWiw.dismiss();
                }
            }
        });
        popWiw.setTitle("回复" + nickname);
        // geTypeLyt supplies the window to attach to; bottom gravity with zero offsets places the
        // popup at the bottom centre.
        popWiw.showAtLocation(geTypeLyt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Request body for searchEvaluate; offset has no getter but is still serialized, because Gson
     * reads the fields directly.
     */
    class EvaluateParamTo {
        private String guideId;
        private String replied;
        private int offset;

        public String getGuideId() {
            return guideId;
        }

        public String getReplied() {
            return replied;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public void setReplied(String replied) {
            this.replied = replied;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        @Override
        public String toString() {
            Gson json = new Gson();
            return json.toJson(this);
        }
    }

    /**
     * Request body for saveComment, serialized the same way through toString.
     */
    class saveCommentTo {
        private String contents;
        private String commentId;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public String toString() {
            Gson json = new Gson();
            return json.toJson(this);
        }
    }
}
