/*
 * Gathers small device helpers: reading the line-1 phone number through the telephony service,
 * measuring an activity's display width in pixels, and formatting a double with two decimals. The
 * phone-number helper depends on the context constructor, since it reads both the stored context
 * and the telephony manager; the other two use only their arguments.
 */
package com.normenex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

public class CommUtils {
    private Context mContext;
    private TelephonyManager mTelephonyManager;

    /**
     * Leaves mContext and mTelephonyManager null, so only getDisplayWidth and doubleToString can
     * be used on an instance built this way.
     */
    public CommUtils(){
    }

    public CommUtils(Context context){
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//获取系统服务
    }

    /**
     * 获取手机号/注意SIM在某些手机中有可能不可用，返回的也是null
     * @return
     */
    public String getNativePhoneNumber(){
        // Stays null when neither SMS nor phone-state permission is granted; the else branch runs
        // once at least one of the two is granted.
        String NativePhoneNumber=null;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

        } else {
            NativePhoneNumber=mTelephonyManager.getLine1Number();

            //做工处理，有的手机号码前缀为+86或者86
            if("".equals(NativePhoneNumber) || NativePhoneNumber==null)
                NativePhoneNumber="";
            // A longer number is taken to carry a "+86" or "86" prefix; only its last 11
            // characters are kept.
            if(NativePhoneNumber.length()>11)
                NativePhoneNumber=NativePhoneNumber.substring(NativePhoneNumber.length()-11);

        }
        // Null without permission, "" when nothing is reported, otherwise at most 11 characters:
        // "+8612345678901" (14 characters) becomes "12345678901".
        return NativePhoneNumber;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity
     * @return
     */
    public int getDisplayWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 转换double类型精确到小数点后2位
     * @param dbl
     * @return
     */
    public String doubleToString(double dbl){
        // Pattern "0.00" always prints two decimals and at least one integer digit: 3.456 gives
        // "3.46", 0.5 gives "0.50"; the separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return  decimalFormat.format(dbl);
    }
}
