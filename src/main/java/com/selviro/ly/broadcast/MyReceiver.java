/*
 * Handles JPush broadcasts. Every intent's extras are logged, and a non-empty custom payload is
 * saved through SharePreferenceUser. A received-notification broadcast then either opens the
 * overlay-permission settings screen (API 23+ without that permission) or shows a ContentDialog
 * with the alert text. That dialog's confirm button passes the payload to shiftView. shiftView
 * parses the payload as JSON and sends in-app broadcasts for some channels. For order payloads it
 * stores tab indices and order parameters, which the order screens read after their load(), and
 * then either reloads the order screen in front or starts one.
 */
package com.selviro.ly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.normenex.activityguide.OrderDetailActivity;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.TzActivityManager;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.shared.SharePreferenceUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each broadcast works only from its own intent, so the payload captured by the
 * dialog listener belongs to that one push.
 */
public class MyReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        // This one Bundle feeds the log line, the saved payload and the dialog's alert text.
        Bundle bundle = intent.getExtras();

        Log.e("URL=====1",printBundle(context, bundle));

        final String extra_extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The payload is saved only when it is non-empty and not the literal "{}", so a push
        // without custom fields never calls saveBundleData and leaves the previously saved data
        // untouched.
        if(!TextUtils.isEmpty(extra_extra)&&!extra_extra.equals("{}")){

            Log.e("URL","==========="+"extra_extra:"+extra_extra);

        SharePreferenceUser.saveBundleData(context,extra_extra);

        }
        // Only notification-received broadcasts reach the UI below; every other action stops after
        // the logging and saving above.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            //先判断当前系统版本是否大于等于6.0，且没有悬浮窗权限
            if(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)){

                    //没有悬浮窗权限则申请权限
                    Intent intent1 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");

                    // The package: URI makes the settings screen open on this app's own entry
                    // rather than the full list of apps.
                    intent1.setData(Uri.parse("package:" + context.getPackageName()));
                    // A receiver's Context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent1);
                    // In this branch no dialog is shown, so the push's payload can only be acted
                    // on through the saved bundle data.
                    ToastTool.showNormalShort(context, "请打开悬浮窗权限");

            }else{

            // Reached only below API 23 or when the app may already draw overlays. The dialog is
            // built on the receiver's context, not on an activity.
            ContentDialog.ContentDialogHelper.create(context)
                    .setLeft("取消", new ContentDialog.OnClickListener() {
                        @Override
                        public boolean onClick(ContentDialog dialog, View v) {

                            // Cancel performs no action of its own beyond returning false to the
                            // dialog.
                            return false;
                        }
                    })
                    .setRight("确认", new ContentDialog.OnClickListener() {
                        @Override
                        public boolean onClick(ContentDialog dialog, View v) {

                                // Acts on this push's own extras. A push without extras
                                // navigates nowhere.
                                if (!TextUtils.isEmpty(extra_extra)) {
                                    shiftView(context, extra_extra);
                                }

                            return false;
                        }
                    }).show(bundle.getString(JPushInterface.EXTRA_ALERT));
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Context context, Bundle bundle) {
        // Builds a multi-line text with one line per key for the log call in onReceive.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is read with getInt and the connection-change key with
            // getBoolean, matching the types those keys carry. Every other key goes through
            // getString, which gives null for a value that is not a String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey1:" + key + ", value1:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey2:" + key + ", value2:" + bundle.getBoolean(key));
            } else{
                sb.append("\nkey3:" + key + ", value3:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Gson serialises this class in toString. With default Gson settings the JSON names are the
     * Java field names, so renaming a field changes the JSON that shiftView stores through
     * saveGuideDetailParam.
     */
    class OrderDetailEntity {

        private String isGuide;
        private String tradeNo;
        private int type;
        private Long usrId;
        private String status;              // 订单的状态
        private Boolean isEvaluated;
        private Boolean isReported;     // 是否投诉
        private Boolean isGuideReported;    // 是否投诉

        public String getIsGuide() {
            return isGuide;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setIsGuide(String isGuide) {
            this.isGuide = isGuide;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Long getUsrId() {
            return usrId;
        }

        public void setUsrId(Long usrId) {
            this.usrId = usrId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Boolean getEvaluated() {
            return isEvaluated;
        }

        public Boolean getReported() {
            return isReported;
        }

        public Boolean getGuideReported() {
            return isGuideReported;
        }

        public void setEvaluated(Boolean evaluated) {
            isEvaluated = evaluated;
        }

        public void setReported(Boolean reported) {
            isReported = reported;
        }

        public void setGuideReported(Boolean guideReported) {
            isGuideReported = guideReported;
        }

        @Override
        public String toString() {
            // Gson leaves out null fields by default. When shiftView sets only isGuide and
            // tradeNo, the output has those two plus "type":0 from the unset int, e.g.
            // {"isGuide":"false","tradeNo":"T1","type":0}.
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }


    // 根据推送的 channel 记录要显示的订单标签页，并刷新或打开对应页面
    private void shiftView(Context context,String str){

        // A malformed payload makes the JSONObject constructor throw before anything is saved or
        // broadcast, so that push changes no state.
        try {

            JSONObject jsonObject = new JSONObject(str);
            // optString returns "" for a missing key, so the equals and contains calls on these
            // values below cannot throw on an absent field.
            String channel=jsonObject.optString("channel");
            String sellerUsrid=jsonObject.optString("sellerUsrid");
            String createdBy = jsonObject.optString("createdBy");
            String tradeNo = jsonObject.optString("tradeNo");
            Intent intent=null;

            // Set for every payload that parses, whatever its channel, and again inside the order
            // branch.
            SharePreferenceUser.saveNewSysMsg(context, true);

            // These two broadcasts do not end processing. A payload that also mentions an order
            // goes on into the order handling below.
            if(channel.equals("essay_all")){
                context.sendBroadcast(new Intent().setAction("com.selviro.ly.UN_READ_STORY"));
            }
            if(channel.equals("user")){
                context.sendBroadcast(new Intent().setAction("com.selviro.ly.THUMB_UP_COMMENTS"));
            }

            // The test runs on the raw JSON text, not on channel. Any payload with "order"
            // anywhere, in a key or a value, and without "AUTH" enters. For example
            // {"channel":"order_done"} enters, while a payload with neither "order" nor "AUTH"
            // ends here.
            if (!str.contains("AUTH") && str.contains("order")) {
                SharePreferenceUser.saveNewSysMsg(context, true);

            // Compared against createdBy to tell the order's creator from the other party, and
            // later against sellerUsrid when picking a screen to launch.
            String LocalUID = SharePreferenceUser.readUserId(context);

            // The branch is chosen by whichever activity TzActivityManager reports as current.
            // Only the last branch starts a new activity; the others reload the screen already in
            // front.
            if (TzActivityManager.getInstance().getCurrentActivity() instanceof OrderDetailActivity) {
                // isGuide becomes the string "false" when the local user created the order and
                // "true" otherwise. The JSON is saved before load() so the reload reads this
                // push's tradeNo and role.
                OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
                if (LocalUID.equals(createdBy)) {
                    orderDetailEntity.setIsGuide("false");
                } else
                    orderDetailEntity.setIsGuide("true");

                orderDetailEntity.setTradeNo(tradeNo);
                SharePreferenceUser.saveGuideDetailParam(context, orderDetailEntity.toString());
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) TzActivityManager.getInstance().getCurrentActivity();
                orderDetailActivity.load();

            } else if (TzActivityManager.getInstance().getCurrentActivity() instanceof HomeGuideActivity) {

                // The first matching test wins, and one test uses contains, so any channel
                // containing "order_cancel_g_to_g" maps to 3. Channels not listed also get 3, e.g.
                // "order_foo" → 3, "order_created" → 0.
                if(channel.equals("order_created")){

                    SharePreferenceUser.saveGuideContentTabId(context, 0);

                }else if(channel.equals("order_accepted")){
                    SharePreferenceUser.saveGuideContentTabId(context, 0);

                } else if(channel.contains( "order_cancel_g_to_g")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_usr_agree_start")){
                    SharePreferenceUser.saveGuideContentTabId(context, 2);

                } else if(channel.equals("order_confirmed_to_guide")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_cancel_to_guide")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_confirmed_to_guide")){
                    SharePreferenceUser.saveGuideContentTabId(context, 1);

                } else if(channel.equals("order_done_to_guide")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_payed")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_rejected")){
                    SharePreferenceUser.saveGuideContentTabId(context, 3);

                } else if(channel.equals("order_usr_agree_start")){
                    SharePreferenceUser.saveGuideContentTabId(context, 2);

                } else if(channel.equals("order_guide_new_order")){
                    SharePreferenceUser.saveGuideContentTabId(context, 1);

                }else {
                    SharePreferenceUser.saveGuideContentTabId(context, 3);
                }

                // Guide tab 1 is stored along with the content tab, then load() is called on the
                // same activity instance that passed the instanceof check.
                SharePreferenceUser.saveGuideTabId(context, 1);
                HomeGuideActivity homeGuideActivity=(HomeGuideActivity) TzActivityManager.getInstance().getCurrentActivity();
                homeGuideActivity.load();

            }else if(TzActivityManager.getInstance().getCurrentActivity() instanceof UserOrderInfoActivity){

                // These ifs are not chained. The tab is reset to 0 and each later match overwrites
                // it, so the last matching test decides. For example, "order_accepted" writes 0
                // then 1, and "order_done" writes 0 then 3 in the final chain.
                SharePreferenceUser.saveCurrentTabId(context, 0);
                if(channel.equals("order_accepted")){
                    SharePreferenceUser.saveCurrentTabId(context, 1);

                }
                if(channel.contains("cancel_u")){
                    SharePreferenceUser.saveCurrentTabId(context, 3);
                }
                if(channel.equals("order_cancel_to_usr")){
                    SharePreferenceUser.saveCurrentTabId(context, 0);
                }
                if(channel.equals( "order_confirmed")){
                    SharePreferenceUser.saveCurrentTabId(context, 2);

                } else if(channel.equals("order_done")){
                    SharePreferenceUser.saveCurrentTabId(context, 3);

                } else if(channel.equals("order_guide_req_start")){
                    SharePreferenceUser.saveCurrentTabId(context, 1);

                } else if(channel.equals("order_guide_req_stop")){
                    SharePreferenceUser.saveCurrentTabId(context, 1);

                } else if(channel.equals("order_usr_agree_start")){
                    SharePreferenceUser.saveCurrentTabId(context, 2);

                } else if(channel.equals("order_usr_cancel_to_usr")){
                    SharePreferenceUser.saveCurrentTabId(context, 3);

                }else if(channel.equals("order_payed")){
                    SharePreferenceUser.saveCurrentTabId(context, 1);

                }
                UserOrderInfoActivity userOrderInfoActivity=(UserOrderInfoActivity) TzActivityManager.getInstance().getCurrentActivity();
                userOrderInfoActivity.load();

            }else {

                    // This test stands on its own, and the else-if chain starts at
                    // "order_accepted". So "order_created" stores guide-content tab 0, then runs
                    // through the chain without another match.
                    if(channel.equals("order_created")){
                        SharePreferenceUser.saveGuideContentTabId(context, 0);

                    }if(channel.equals("order_accepted")){
                        SharePreferenceUser.saveCurrentTabId(context, 1);

                    } else if(channel.contains("cancel_u")){
                        SharePreferenceUser.saveCurrentTabId(context, 3);

                    } else if(channel.equals("order_cancel_to_usr")){
                        SharePreferenceUser.saveCurrentTabId(context, 0);

                    } else if(channel.equals( "order_confirmed")){
                        SharePreferenceUser.saveCurrentTabId(context, 2);

                    } else if(channel.equals("order_done")){
                        SharePreferenceUser.saveCurrentTabId(context, 3);

                    } else if(channel.equals("order_guide_new_order")){

                        SharePreferenceUser.saveCurrentTabId(context, 1);

                    } else if(channel.contains("cancel_g")){
                        SharePreferenceUser.saveGuideContentTabId(context, 3);

                    }else if(channel.equals("order_confirmed_to_guide")){
                        SharePreferenceUser.saveGuideContentTabId(context, 3);

                    } else if(channel.equals("order_cancel_to_guide")){
                        SharePreferenceUser.saveGuideContentTabId(context, 3);

                    } else if(channel.equals("order_confirmed_to_guide")){
                        SharePreferenceUser.saveGuideContentTabId(context, 1);

                    } else if(channel.equals("order_done_to_guide")){
                        SharePreferenceUser.saveGuideContentTabId(context, 3);

                    } else if(channel.equals("order_guide_req_start")){
                        SharePreferenceUser.saveCurrentTabId(context, 1);

                    } else if(channel.equals("order_guide_req_stop")){
                        SharePreferenceUser.saveCurrentTabId(context, 1);

                    }else if(channel.equals("order_payed")){
                        SharePreferenceUser.saveCurrentTabId(context, 1);

                    } else if(channel.equals("order_rejected")){
                        // These two channels write both the guide-content tab and the current tab,
                        // so the tab is already stored whichever screen the ids below choose to
                        // launch.
                        SharePreferenceUser.saveGuideContentTabId(context, 3);
                        SharePreferenceUser.saveCurrentTabId(context, 3);

                    } else if(channel.equals("order_usr_agree_start")){
                        SharePreferenceUser.saveGuideContentTabId(context, 2);
                        SharePreferenceUser.saveCurrentTabId(context, 2);

                    } else if(channel.equals("order_usr_cancel_to_guide")){
                        SharePreferenceUser.saveGuideContentTabId(context, 3);

                    } else if(channel.equals("order_usr_cancel_to_usr")){
                        SharePreferenceUser.saveCurrentTabId(context, 3);

                    }

                // This unread-message broadcast is sent only here, when no order screen was in
                // front.
                context.sendBroadcast(new Intent().setAction("com.selviro.ly.UN_READ_MESSAGE"));

                // If the local user created the order, the user order screen opens. If the local
                // user is the seller, the guide home opens on guide tab 1. Otherwise intent stays
                // null.
                if(LocalUID.equals(createdBy)){

                    intent=new Intent(context,UserOrderInfoActivity.class);

                }else if(LocalUID.equals(sellerUsrid)){

                    SharePreferenceUser.saveGuideTabId(context, 1);

                    intent=new Intent(context,HomeGuideActivity.class);

                }
                // When the local id matches neither party, the tabs are stored but no screen is
                // started.
                if (intent != null) {
                    // 从广播中启动需要新任务，并清掉目标页面之上的页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                }

                }


            }

        } catch (JSONException e) {
            // The exception is only printed, so shiftView returns normally and the dialog's
            // confirm handler carries on.
            e.printStackTrace();
        }




    }
    
	
}
