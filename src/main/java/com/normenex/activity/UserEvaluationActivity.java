/*
 * Collects a star rating and a written review for one order and submits them. init reads the trade
 * number and order item from the intent extras and registers the activity as the rating bar's
 * listener. Each rating change updates a label describing the chosen score. On save, the trade
 * number and sensitive-word check act as gates before UserEvaluationEntity is filled in, turned
 * into JSON by its toString, and posted with the stored token.
 */
package com.normenex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.OrderTo;
import com.normenex.util.sensitive.WordFilter;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * Listens to its own rating bar so each change in stars rewrites the label under it.
 */
public class UserEvaluationActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    @ViewInject(R.id.evaluation_rating_bar)
    private RatingBar evaluationRatingBar;     //评分条
    @ViewInject(R.id.evaluation_rb_comm_tv)
    private TextView evaluationRbCommTv;   //评价文字控件
    @ViewInject(R.id.evaluation_content_edit)
    private EditText evaluationContentEdit; //评论内容

    /**
     * Filled from the "TRADE_NO" extra; when null or empty, save shows a toast and sends nothing.
     */
    private String tradeNo;   //订单号
    /**
     * Order passed as the "ORDER_ITEM" extra; only its user id is read, as the guide id.
     */
    private OrderTo item; //订单数据源

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_evaluation;
    }

    @Override
    protected void init() {
        tradeNo = getIntent().getStringExtra("TRADE_NO");
        item = (OrderTo) getIntent().getSerializableExtra("ORDER_ITEM");
        // Registered in init so that a rating set before save already has a label.
        evaluationRatingBar.setOnRatingBarChangeListener(this);
    }

    @OnClick(R.id.user_evaluation_back)
    private void backClick(View view) {
        finish();
    }

    @OnClick(R.id.header_inner_right_lyt)
    private void saveClick(View view) {
        // TextUtils.isEmpty is true for both null and "", so a missing extra is handled the same
        // as an empty one.
        if (TextUtils.isEmpty(tradeNo)) {
            ToastTool.showNormalLong(this, "订单号为空");
        } else {
            // Trimmed so surrounding whitespace is neither checked by the filter nor sent.
            String content = evaluationContentEdit.getText().toString().trim();

            //过滤敏感词汇
            WordFilter wordFilter = new WordFilter(UserEvaluationActivity.this);
            // When the filter reports a match the screen stays open with the text intact, so the
            // user can edit and retry.
            if (wordFilter.isContains(content)) {
                ToastTool.showNormalShort(this, "内容包含敏感信息");
            } else {
                String token = SharePreferenceUser.readToken(this);
                // The cast drops the fraction, so 3.5 stars is sent as 3.
                int score = (int) evaluationRatingBar.getRating();
                UserEvaluationEntity entity = new UserEvaluationEntity();
                entity.setContents(content);
                // Appending "" turns the numeric user id into the string field the entity uses.
                entity.setGuideId(item.getUser().getUsrId() + "");
                entity.setScore(String.valueOf(score));
                entity.setTradeNo(tradeNo);

                // entity.toString() is the Gson JSON body; only onSuccess is overridden here, and
                // it thanks the user and closes the screen.
                getHttp().saveEvals(token, entity.toString(), new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalLong(UserEvaluationActivity.this, "感谢您的评价");
                        finish();
                    }
                });
            }

        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Truncated like the saved score; there is no default case, so a value such as 0 leaves
        // the previous label text unchanged.
        int i = (int) rating;
        switch (i) {
            case 1:
                evaluationRbCommTv.setText("非常差，服务与描述严重不符");
                break;
            case 2:
                evaluationRbCommTv.setText("差，服务态度恶劣");
                break;
            case 3:
                evaluationRbCommTv.setText("一般，没特色");
                break;
            case 4:
                evaluationRbCommTv.setText("满意，活地图");
                break;
            case 5:
                evaluationRbCommTv.setText("非常满意，这个导游不一般");
                break;
        }
    }

    /**
     * Request body for saveEvals; every field is a String and Gson writes each one as a JSON key
     * of the same name.
     */
    class UserEvaluationEntity {

        /**
         * 导游 +评价
         */
        private String guideId;
        /**
         * Whole-star count as text, e.g. "4".
         */
        private String score;
        private String contents;
        private String tradeNo;

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        @Override
        public String toString() {

            // A new Gson per call; the field names shown above become the JSON keys, e.g.
            // {"guideId":"12","score":"4",...}.
            return new Gson().toJson(this);
        }
    }
}
