/*
 * Turns JSON text from the server into the app's transfer objects: a user account with a nested
 * address, lists of banners, header images, plain strings and orders, and the first bound Alipay
 * or bank account. Each method parses with org.json and copies fields by fixed key through opt
 * getters, so a missing key yields that getter's default instead of an error. On a JSONException a
 * method prints the stack trace and returns null rather than a partly built result. The list
 * methods receive a bare JSON array and wrap it as {"data": ...} so that JSONObject can parse it.
 */
package com.normenex.util;

import com.normenex.entity.to.BannersTo;
import com.normenex.entity.to.BindedAccountTo;
import com.normenex.entity.to.OrderTo;
import com.normenex.entity.to.UserAddr;
import com.normenex.entity.to.UserHeaderTo;
import com.selviro.ly.sdk.UsrAccountDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleResultUtils {
    /**
     * json String ->  UsrAccountDTO
     * @param jsonStr
     * @return
     */
    public static UsrAccountDTO transTo(String jsonStr) {
        // Only malformed outer JSON reaches the catch; absent keys give empty strings, 0 or false.
        UsrAccountDTO usrAccountDTO;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            usrAccountDTO = new UsrAccountDTO();
            usrAccountDTO.setUsrName(jsonObject.optString("usrName"));
            usrAccountDTO.setMobile(jsonObject.optString("mobile"));
            usrAccountDTO.setNickName(jsonObject.optString("nickName"));
            usrAccountDTO.setGender(jsonObject.optString("gender"));
            // isNull is true for both a missing key and a JSON null, so either case stores Java
            // null here rather than text from optString.
            usrAccountDTO.setBirthday(jsonObject.isNull("birthday") ? null : jsonObject.optString("birthday"));
            usrAccountDTO.setAvatar(jsonObject.optString("avatar"));
            usrAccountDTO.setAutograph(jsonObject.optString("autograph"));
            usrAccountDTO.setHobby(jsonObject.optString("hobby"));
            usrAccountDTO.setUsrRole(jsonObject.optString("usrRole"));
            usrAccountDTO.setGuide(jsonObject.optInt("guide"));
            usrAccountDTO.setJob(jsonObject.optString("job"));
            usrAccountDTO.setFans(jsonObject.optInt("fans"));
            usrAccountDTO.setFollow(jsonObject.optInt("follow"));
            usrAccountDTO.setLevel(jsonObject.optInt("level"));
            usrAccountDTO.setLevelImg(jsonObject.optString("levelImg"));
            usrAccountDTO.setEnablePush(jsonObject.optBoolean("enablePush"));
            usrAccountDTO.setCity(jsonObject.optString("city"));
            // Some JSON keys differ from the setter names: "photos" fills the head images, and
            // "blackList", "tbuserid" and "isMarried" feed blacklist, Tbusrid and married.
            usrAccountDTO.setHeadImgs(jsonObject.optString("photos"));
            usrAccountDTO.setChat(jsonObject.optBoolean("chat"));
            usrAccountDTO.setFollowed(jsonObject.optBoolean("followed"));
            usrAccountDTO.setBlacklist(jsonObject.optBoolean("blackList"));
            usrAccountDTO.setId(jsonObject.optLong("id"));
            usrAccountDTO.setLastLogin(jsonObject.optString("lastLogin"));
            usrAccountDTO.setLastCity(jsonObject.optString("lastCity"));
            usrAccountDTO.setLastGeo(jsonObject.optString("lastGeo"));
            usrAccountDTO.setTbusrid(jsonObject.optString("tbuserid"));
            usrAccountDTO.setGeoFlag(jsonObject.optBoolean("geoFlag"));
            usrAccountDTO.setTourFlag(jsonObject.optBoolean("tourFlag"));
            usrAccountDTO.setGuiFlag(jsonObject.optBoolean("guiFlag"));
            usrAccountDTO.setTravelAddrs(jsonObject.optString("travelAddrs"));
            usrAccountDTO.setFlags(jsonObject.optString("flags"));
            usrAccountDTO.setDegree(jsonObject.optString("degree"));
            usrAccountDTO.setMarried(jsonObject.optBoolean("isMarried"));
            usrAccountDTO.setLang(jsonObject.optString("lang"));
            usrAccountDTO.setRank(jsonObject.optString("rank"));
            usrAccountDTO.setGuideUsrName(jsonObject.optString("guideUsrName"));
            // addr holds nested JSON; optString returns it as text whether it arrives as a string
            // or an object, and shiftAddr parses it again. A missing addr gives "", which
            // shiftAddr cannot parse, so the address becomes null while the account is still
            // returned.
            usrAccountDTO.setAddr(shiftAddr(jsonObject.optString("addr")));
            // optDouble yields NaN, not 0, when "score" is absent or not numeric.
            usrAccountDTO.setScore(jsonObject.optDouble("score"));
        } catch (JSONException e) {
            e.printStackTrace();
            // The partly filled object is dropped, so the caller receives either a full mapping or
            // null.
            usrAccountDTO=null;
        }

        return usrAccountDTO;
    }

    /**
     * json String ->  userAddr
     * @param jsonStr
     * @return
     */
    private static UserAddr shiftAddr(String jsonStr){
        // Reads five address parts; text that isn't a JSON object, including the empty string,
        // prints a stack trace and returns null.
        UserAddr userAddr;
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            userAddr = new UserAddr();
            userAddr.setCountry(jsonObject.optString("country"));
            userAddr.setProvince(jsonObject.optString("province"));
            userAddr.setCity(jsonObject.optString("city"));
            userAddr.setDistrict(jsonObject.optString("district"));
            userAddr.setDetail(jsonObject.optString("detail"));
        } catch (JSONException e) {
            e.printStackTrace();
            userAddr=null;
        }
        return userAddr;
    }

    /**
     * json String -> bannersTo
     * @param jsonStr
     * @return
     */
    public static ArrayList<BannersTo> transBannerTo(String jsonStr){
        ArrayList<BannersTo> mTos=new ArrayList<>();
        // Wraps the incoming array so it parses as an object: "[{\"id\":1}]" becomes
        // {"data":[{"id":1}]}. A null argument concatenates as "null", giving {"data":null}, which
        // getJSONArray rejects with a JSONException, so the method returns null.
        String jsonStr2 = "{\"data\":"+jsonStr+"}";
        try {
            JSONArray jsonArray = new JSONObject(jsonStr2).getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsElement = (JSONObject) jsonArray.get(i);
                BannersTo mTo = new BannersTo();
                mTo.setId(jsElement.optLong("id"));
                mTo.setDateCreated(jsElement.optString("dateCreated"));
                mTo.setCreatedBy(jsElement.optInt("createdBy"));
                mTo.setDateModified(jsElement.optString("dateModified"));
                mTo.setModifiedBy(jsElement.optInt("modifiedBy"));
                mTo.setVersion(jsElement.optInt("version"));
                mTo.setModule(jsElement.optString("module"));
                mTo.setTitle(jsElement.optString("title"));
                mTo.setTargetUrl(jsElement.optString("targetUrl"));
                mTo.setImgUrl(jsElement.optString("imgUrl"));
                mTo.setIndx(jsElement.optInt("indx"));

                mTos.add(mTo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any banners already added are discarded with the list, never returned partially.
            mTos=null;
        }
        return mTos;
    }

    /**
     * Same wrapping and failure handling as transBannerTo, but each element contributes only its
     * "resUrl".
     */
    public static ArrayList<UserHeaderTo> transUserHeader(String jsonStr){
        ArrayList<UserHeaderTo> mTos=new ArrayList<>();
        String jsonStr2 = "{\"data\":"+jsonStr+"}";
        try {
            JSONArray jsonArray = new JSONObject(jsonStr2).getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsElement = (JSONObject) jsonArray.get(i);
                UserHeaderTo mTo=new UserHeaderTo();
                mTo.setResUrl(jsElement.optString("resUrl"));
                mTos.add(mTo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mTos=null;
        }
        return mTos;
    }

    public static BindedAccountTo transAlipayInfo(String jsonStr){
        BindedAccountTo to=null;
        try {
            // Expects an object whose "ali" key holds an array and reads only its first element.
            // An empty array makes get(0) throw a JSONException, so the object created just before
            // is replaced by null.
            JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("ali");
            to = new BindedAccountTo();
            JSONObject jsElement = (JSONObject) jsonArray.get(0);
            to.setId(jsElement.optLong("id"));
            to.setAliPay(jsElement.optString("aliPay"));
            to.setAliUsrName(jsElement.optString("aliUsrName"));
            to.setAliIcon(jsElement.optString("aliIcon"));
        } catch (JSONException e) {
            e.printStackTrace();
            to=null;
        }
        return to;
    }

    public static BindedAccountTo transBankInfo(String jsonStr){
        BindedAccountTo to = null;
        try {
            // Same shape as transAlipayInfo, reading only the first entry of the "banks" array.
            JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("banks");
            to=new BindedAccountTo();
            JSONObject jsElement = (JSONObject) jsonArray.get(0);
            to.setId(jsElement.optLong("id"));
            to.setBank(jsElement.optString("bank"));
            to.setBankName(jsElement.optString("bankName"));
            to.setBankCard(jsElement.optString("bankCard"));
            to.setBankCardUsr(jsElement.optString("bankCardUsr"));
            to.setBankCardMobile(jsElement.optString("bankCardMobile"));
            to.setBankIcon(jsElement.optString("bankIcon"));
        } catch (JSONException e) {
            e.printStackTrace();
            to=null;
        }
        return to;
    }

    public static List<String> transEssayImgs(String jsonStr){
        String jsonStr2 = "{\"data\":"+jsonStr+"}";
        List<String> strs=new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonStr2).getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                // Each element is kept as its string form: "a.jpg" stays "a.jpg", a nested object
                // becomes its JSON text, and a JSON null becomes "null".
                strs.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            strs=null;
        }
        return strs;
    }

    public static ArrayList<OrderTo> transOrderInfo(String jsonStr){
        ArrayList<OrderTo> tos = new ArrayList<>();
        String strs = "{\"data\":"+jsonStr+"}";
        try {
            JSONArray jsonArray = new JSONObject(strs).getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                OrderTo mTo = new OrderTo();
                JSONObject jsElement = (JSONObject) jsonArray.get(i);
                // Only three flags are copied, from keys prefixed with "is"; a missing key leaves
                // the flag false.
                mTo.setEvaluated(jsElement.optBoolean("isEvaluated"));
                mTo.setReported(jsElement.optBoolean("isReported"));
                mTo.setGuideReported(jsElement.optBoolean("isGuideReported"));

                tos.add(mTo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tos=null;
        }
        return tos;
    }
}
