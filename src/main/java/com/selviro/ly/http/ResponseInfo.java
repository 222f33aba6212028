/*
 * Turns a server result code into feedback for the user on Android. The one override,
 * responseInfo, receives an already parsed ReturnCodeType plus the server's MessageDTO. For nearly
 * every code it shows a fixed short toast, taken either from a string resource or from a literal.
 * The token exception code also ends the session and opens the login screen, but only when the
 * context is an activity. Codes without their own case fall through to the server's own return
 * message, and mContext is inherited from OktCallback, which the constructor feeds.
 */
package com.selviro.ly.http;

import android.widget.Toast;

import com.normenex.activity.LoginActivity;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

public class ResponseInfo extends OktCallback {


    /**
     * Passes the activity, listener and varargs class list straight to OktCallback; this class
     * adds no state of its own, so every toast below uses the inherited mContext.
     */
    public ResponseInfo(BaseActivity context, RequestListener requestListener, Class<?>... clazz) {
        super(context, requestListener, clazz);
    }


    /**
     * Precondition: type must be non-null, since a switch on a null enum throws
     * NullPointerException, and messageDTO must be non-null for the TOKENEXCE and default
     * branches, which read its return message. ReturnCodeType.getType yields UNKNOW rather than
     * null for empty or unmatched codes.
     */
    @Override
    public void responseInfo(ReturnCodeType type, MessageDTO messageDTO) {
        // Falls back to the application context when none is set so toasts can still be shown;
        // that context is never a BaseActivity, so the TOKENEXCE branch then skips its logout
        // steps.
        if (mContext == null) {
            mContext = MyApp.getInstance().getApplicationContext();
        }

        // The constants without a case here, SUCCEE, RANGEFAIL, NOTAUTH and UNKNOW, reach the
        // default branch and show the server's message; for example a "0000" code mapped to SUCCEE
        // shows whatever text the server returned.
        switch (type) {

            case NOTEXISTTOREG:
                Toast.makeText(mContext, R.string.return_not_exist_text, Toast.LENGTH_SHORT).show();

                break;
            case ENCODEERROE:
                Toast.makeText(mContext, "包含敏感词", Toast.LENGTH_SHORT).show();
                break;
            case INTERFACEFAILE:
                Toast.makeText(mContext, "解口调用频繁", Toast.LENGTH_SHORT).show();
                break;
            case TOKENERROR:
                Toast.makeText(mContext, "接口令牌错误", Toast.LENGTH_SHORT).show();
                break;
            case RESIGNIN:
                // RESIGNIN is the only fixed message routed through ToastTool instead of
                // Toast.makeText.
                ToastTool.showNormalShort(mContext, "服务器异常");
                break;
            case PARAMERROR:
                Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
                break;
            case REPEATSUBMI:
                Toast.makeText(mContext, "重复提交", Toast.LENGTH_SHORT).show();
                break;
            case DATANOTFOUND:
                Toast.makeText(mContext, "找不到数据", Toast.LENGTH_SHORT).show();
                break;
            case FILETOLARGE:
                Toast.makeText(mContext, "上传文件太大", Toast.LENGTH_SHORT).show();
                break;

            case STARTDATEOVERENDERROR:
                Toast.makeText(mContext, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                break;
            case SHORTPARAM:
                Toast.makeText(mContext, "缺少必填参数", Toast.LENGTH_SHORT).show();
                break;
            case RECORDNOTFOUND:
                Toast.makeText(mContext, "记录没有找到", Toast.LENGTH_SHORT).show();
                break;
            case CONFIRMPSWNOTEQUALPSW:
                Toast.makeText(mContext, "密码跟确认密码不相等", Toast.LENGTH_SHORT).show();
                break;
            case RECOIDERROR:
                Toast.makeText(mContext, R.string.return_code_text, Toast.LENGTH_SHORT).show();
                break;
            // With an activity context the steps run in this order: close every activity tracked
            // by ActivityCollectorUtils, clear both user preference stores, then open
            // LoginActivity from the same context. The login screen therefore starts with the
            // stored user data already wiped, and the server's message is shown as well.
            case TOKENEXCE:
                if (mContext instanceof BaseActivity) {
                    ActivityCollectorUtils.finishAll();
                    SharePreferenceUserInfo.clearAll(mContext);
                    SharePreferenceUser.clearAll(mContext);
                    ((BaseActivity) mContext).showActivity(LoginActivity.class);
                    ToastTool.showNormalShort(mContext, messageDTO.getReturnMessage());
                }
                // Runs whether or not the logout steps ran, so with an activity context the user
                // sees two toasts, the server's message followed by this fixed one.
                Toast.makeText(mContext, "用户令牌异常", Toast.LENGTH_SHORT).show();
                break;
            case PSWDERROR:
                Toast.makeText(mContext, R.string.return_pswd_error_error, Toast.LENGTH_SHORT).show();
                break;
            case PSWNOTSET:
                Toast.makeText(mContext, "用户未设置密码", Toast.LENGTH_SHORT).show();
                break;
            case PAYPSWERROR:
                Toast.makeText(mContext, "您输入的支付密码有误，请重新输入", Toast.LENGTH_SHORT).show();
                break;
            case EXIST:
                Toast.makeText(mContext, R.string.return_exist_text, Toast.LENGTH_SHORT).show();
                break;
            case NOTEXIST:
                Toast.makeText(mContext, "用户不存在", Toast.LENGTH_SHORT).show();
                break;
            // These two codes show nothing and leave the switch with no side effect.
            case DIMISSION:
            case FINSH:
                break;
            case NOTENOUGHMONEY:
                Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                break;
            case PHONEBINDED:
                Toast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT).show();
                break;
            case PHONENOTBINDED:
                Toast.makeText(mContext, "该手机号已被绑定", Toast.LENGTH_SHORT).show();
                break;
            case USERBINEDPHONE:
                Toast.makeText(mContext, "该账户未绑定手机号", Toast.LENGTH_SHORT).show();
                break;
            case MAILBINDED:
                Toast.makeText(mContext, "用户已绑定城市", Toast.LENGTH_SHORT).show();
                break;
            case ACCOUNTNOTBINDEMAIL:

                Toast.makeText(mContext, "邮箱已被绑定", Toast.LENGTH_SHORT).show();
                break;

            case ACCOUNTBINDEDEMAIL:
                Toast.makeText(mContext, "该账户未绑定邮箱", Toast.LENGTH_SHORT).show();
                break;

            case REPEATORDERED:
                Toast.makeText(mContext, "您在相同的时间段内已经接受了订单，不能重复接受，如果您想接此订单，请先将前面的订单结束/取消", Toast.LENGTH_SHORT).show();
                break;

            case USERNAMETYPEERROR:
                Toast.makeText(mContext, "用户名格式错误", Toast.LENGTH_SHORT).show();
                break;
            case EMAILERROR:
                Toast.makeText(mContext, "邮箱格式错误", Toast.LENGTH_SHORT).show();
                break;

            case NOTENOUGHGOLD:
                Toast.makeText(mContext, "金币不足", Toast.LENGTH_SHORT).show();
                break;

            case NOTENOUGHPOCKETMONEY:
                Toast.makeText(mContext, "零钱不足", Toast.LENGTH_SHORT).show();
                break;
            case OVERTIXIAN:
                Toast.makeText(mContext, "今日已超过提现最大限额", Toast.LENGTH_SHORT).show();
                break;
            case USERBINDEDCITY:
                Toast.makeText(mContext, "用户已绑定手机号", Toast.LENGTH_SHORT).show();


                break;
            case OVERBOOKDATE:
                Toast.makeText(mContext, "已超过预约时间不可取消", Toast.LENGTH_SHORT).show();
                break;
            case ORDERSTATUSERROR:
                Toast.makeText(mContext, "订单状态错误", Toast.LENGTH_SHORT).show();
                break;
            case NOTBINDEDBANKCARD:
                Toast.makeText(mContext, "没有绑定银行卡/支付宝", Toast.LENGTH_SHORT).show();
                break;
            case NOTCERTIFATION:
                Toast.makeText(mContext, "您还没有实名认证，请您先进行实名认证", Toast.LENGTH_SHORT).show();
                break;
            case FAIL:
                Toast.makeText(mContext, R.string.return_fail_text, Toast.LENGTH_SHORT).show();
                break;

            // Shows the text from messageDTO through ToastTool, passing the return message on
            // unchanged, whatever it holds.
            default:
                ToastTool.showNormalShort(mContext, messageDTO.getReturnMessage());
                break;
        }

    }
}
