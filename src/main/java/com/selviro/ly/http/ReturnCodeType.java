/*
 * Lists the result codes the server returns as four-digit strings and converts them in both
 * directions. Each constant stores its code in nCode; toString returns that code, and getType maps
 * a code string back to its constant through an explicit switch. Every constant except UNKNOW has
 * a matching case, so getType(c.toString()) returns c for each of them, and any empty, null or
 * unrecognised string becomes UNKNOW. ResponseInfo switches on the resulting constant to pick the
 * message shown.
 */
package com.selviro.ly.http;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Declaration order has no effect on lookup, since getType never uses values() or ordinals. A new
 * constant needs both a code here and a case in getType, or its code will resolve to UNKNOW.
 */
public enum ReturnCodeType implements Serializable {


    SUCCEE("0000"),
    //成功
    RANGEFAIL("0101"),
    FAIL("9999"),
    //失败
    INTERFACEFAILE("9998"),
    TOKENERROR("9997"),
    //接口令牌错误
    ENCODEERROE("9996"),
    RESIGNIN("9995"),
    //服务器异常
    PARAMERROR("9994"),
    //参数错误
    STARTDATEOVERENDERROR("9100"),
    //开始时间不能在结束时间之后
    SHORTPARAM("8001"),
    //缺少必填参数
    RECORDNOTFOUND("8002"),
    //记录没有找到
    CONFIRMPSWNOTEQUALPSW("8003"),
    //密码跟确认密码不相等
    REPEATSUBMI("9993"),
    //重复提交
    DATANOTFOUND("9992"),
    //找不到数据
    FILETOLARGE("9991"),
    //上传文件太大
    NOTAUTH("9990"),
    RECOIDERROR("0001"),
    TOKENEXCE("0002"),
    //token异常
    PSWDERROR("0003"),
    //密码错误
    PSWNOTSET("0004"),
    //用户未设置密码
    PAYPSWERROR("0005"),
    //支付密码错误
    NOTEXISTTOREG("0013"),
    NOTEXIST("0014"),
    //帐号不存在
    EXIST("0015"),
    //账户已存在
    USERNAMETYPEERROR("0016"),
    //用户名格式错误
    EMAILERROR("0017"),
    //邮箱格式错误
    DIMISSION("0018"),
    //已离职
    PHONEBINDED("0019"),
    //该手机号已被绑定
    PHONENOTBINDED("0020"),
    //该账户未绑定手机号
    USERBINEDPHONE("0021"),
    //用户已绑定手机号
    USERBINDEDCITY("0022"),
    //用户已绑定城市
    MAILBINDED("0023"),
    //邮箱已被绑定
    ACCOUNTNOTBINDEMAIL("0024"),
    //该账户未绑定邮箱
    ACCOUNTBINDEDEMAIL("0025"),
    //该账户未绑定邮箱


    NOTENOUGHMONEY("0026"),
    //余额不足


    NOTENOUGHGOLD("1001"),
    //金币不足
    NOTENOUGHPOCKETMONEY("1002"),
    //零钱不足
    OVERTIXIAN("1003"),
    //超过了今日的提现限制
    OVERBOOKDATE("1004"),
    //超过了预约时间
    ORDERSTATUSERROR("1005"),
    //订单状态错误
    NOTBINDEDBANKCARD("1006"),
    //用户没有绑定银行卡/支付宝
    NOTCERTIFATION("1007"),
    //用户没有实名认证
    REPEATORDERED("1008"),

    FINSH("6666"),


    /**
     * Fallback returned by getType; its own code "1111" has no case there and reaches UNKNOW
     * through the default branch instead.
     */
    UNKNOW("1111");//未知

    /**
     * Holds the code given in each constant's declaration; every constant passes a non-null
     * literal, and no method changes it after construction.
     */
    private String nCode;

    ReturnCodeType(String _nCode) {
        this.nCode = _nCode;
    }

    /**
     * Returns the raw code rather than the constant name, so concatenating or logging a constant
     * shows "0002" for TOKENEXCE; name() still gives the identifier.
     */
    @Override
    public String toString() {
        return String.valueOf(nCode);
    }


    /**
     * Lookup is by exact string match, so leading zeros and whitespace matter: "0002" yields
     * TOKENEXCE, while "2" or " 0002" yields UNKNOW. The method never returns null.
     */
    public static ReturnCodeType getType(final String type) {
        // TextUtils.isEmpty covers both null and "", and catching null here keeps the string
        // switch below from throwing NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return UNKNOW;
        }
        ReturnCodeType retType;
        // Cases are not in code order ("0026" comes before "0025"). This has no effect because
        // each string matches at most one case; each case mirrors one constant declared above and
        // must be kept in step with it.
        switch (type) {

            case "0005":
                retType = PAYPSWERROR;
                break;
            case "0000":

                retType = SUCCEE;
                break;

            case "9997":
                retType = TOKENERROR;

                break;
            case "0101":
                retType = RANGEFAIL;
                break;
            case "0003":
                retType = PSWDERROR;

                break;
            case "9999":
                retType = FAIL;
                break;
            case "9998":
                retType = INTERFACEFAILE;
                break;
            case "9996":
                retType = ENCODEERROE;
                break;
            case "9995":
                retType = RESIGNIN;
                break;
            case "9994":
                retType = PARAMERROR;
                break;
            case "9993":
                retType = REPEATSUBMI;
                break;

            case "9992":
                retType = DATANOTFOUND;
                break;
            case "9991":
                retType = FILETOLARGE;
                break;
            case "9990":
                retType = NOTAUTH;
                break;
            case "0001":
                retType = RECOIDERROR;
                break;
            case "0002":
                retType = TOKENEXCE;
                break;
            case "0004":
                retType = PSWNOTSET;
                break;
            case "0013":
                retType = NOTEXISTTOREG;
                break;

            case "0014":
                retType = NOTEXIST;
                break;
            case "0015":
                retType = EXIST;
                break;
            case "0016":
                retType = USERNAMETYPEERROR;
                break;
            case "0017":
                retType = EMAILERROR;
                break;
            case "0018":
                retType = DIMISSION;
                break;
            case "0019":
                retType = PHONEBINDED;
                break;
            case "0020":
                retType = PHONENOTBINDED;

                break;
            case "0021":
                retType = USERBINEDPHONE;

                break;
            case "0022":
                retType = USERBINDEDCITY;

                break;
            case "0023":
                retType = MAILBINDED;
                break;
            case "0024":
                retType = ACCOUNTNOTBINDEMAIL;
                break;
            case "0026":
                retType = NOTENOUGHMONEY;
                break;
            case "0025":
                retType = ACCOUNTBINDEDEMAIL;
                break;
            case "1001":
                retType = NOTENOUGHGOLD;
                break;
            case "1002":
                retType = NOTENOUGHPOCKETMONEY;
                break;

            case "1003":
                retType = OVERTIXIAN;
                break;
            case "1004":
                retType = OVERBOOKDATE;
                break;
            case "1005":
                retType = ORDERSTATUSERROR;
                break;
            case "1006":
                retType = NOTBINDEDBANKCARD;
                break;

            case "1007":
                retType = NOTCERTIFATION;
                break;
            case "1008":
                retType = REPEATORDERED;
                break;
            case "8003":
                retType = CONFIRMPSWNOTEQUALPSW;
                break;
            case "8002":
                retType = RECORDNOTFOUND;
                break;
            case "8001":
                retType = SHORTPARAM;
                break;
            case "9100":
                retType = STARTDATEOVERENDERROR;
                break;

            case "6666":
                retType = FINSH;
                break;

            // Catches every code not listed, including "1111" and any server code without a case
            // here; for example "0099" returns UNKNOW.
            default:
                retType = UNKNOW;
                break;
        }
        return retType;
    }
}
