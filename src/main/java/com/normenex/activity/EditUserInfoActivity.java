/*
 * Lets the user edit their profile: up to six photos (slot 0 is the avatar), several text fields,
 * and three label lists for frequent places, marks and hobbies. init reads the cached account into
 * the views and asks the server for an upload token. Photo picks and deletions are recorded per
 * slot in headPhotoURLs and urlMap, and chooser screens report back through fetchSelValue and
 * onActivityResult. On save, newly picked photos are uploaded on background threads, mHandler
 * merges the returned keys into strs, and saveUserInfo joins every field into strings and sends
 * them with modifyUsrInfo, closing the screen when the return code is "0000".
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.UserDataTo;
import com.normenex.widget.LineBreakLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the callbacks declared by ImageSelResoureActivity (fetehBmp, del, fetchSelValue and
 * others). The photo slot they act on is the one stored in imgClickType by the last tap.
 */
public class EditUserInfoActivity extends ImageSelResoureActivity {

    /**
     * The six photo views map to slot indexes 0 to 5 in that order in initView, showImg and del,
     * so headerPhotoOne shows the avatar.
     */
    @ViewInject(R.id.add_pd_header_photo_l_default_img)
    private RoundImageView headerPhotoOne;
    @ViewInject(R.id.add_pd_header_photo_ll_item_up_img_default)
    private RoundImageView headerPhotoTwo;
    @ViewInject(R.id.add_pd_header_photo_ll_item_down_img_default)
    private RoundImageView headerPhotoThree;
    @ViewInject(R.id.add_pd_header_photo_lll_item_one_img_default)
    private RoundImageView headerPhotoFour;
    @ViewInject(R.id.add_pd_header_photo_lll_item_two_img_default)
    private RoundImageView headerPhotoFive;
    @ViewInject(R.id.add_pd_header_photo_lll_item_three_img_default)
    private RoundImageView headerPhotoSix;

    @ViewInject(R.id.add_pd_item_sign_edit)//签名
    private EditText addPdItemSignEdit;
    @ViewInject(R.id.add_pd_item_nickname_edit)//昵称
    private EditText addPdItemNickNameEdit;
    @ViewInject(R.id.add_pd_item_sex_edit)//性别
    private TextView addPdItemSexEdit;
    /**
     * The text shows the age, but the tag holds the birthday string, and the tag is what
     * saveUserInfo sends.
     */
    @ViewInject(R.id.add_pd_item_age_edit)//年龄
    private TextView addPdItemAgeEdit;
    @ViewInject(R.id.add_pd_item_hometown_edit)//家乡
    private TextView addPdItemHomeTownEdit;
    @ViewInject(R.id.add_pd_item_work_edit)//职业
    private EditText addPdItemWorkEdit;

    /**
     * These label rows show addrs, marks and hobbys and are redrawn whenever those lists are
     * replaced.
     */
    @ViewInject(R.id.user_city)
    private LineBreakLayout userCity;
    @ViewInject(R.id.user_mark)
    private LineBreakLayout userMark;
    @ViewInject(R.id.user_interest)
    private LineBreakLayout userInterest;

    private LoadingDialog loading;


    /**
     * Read once in initView; when it is null every view and list stays at its empty start value.
     */
    private UsrAccountDTO usrAccountDTO;

    /**
     * Filled asynchronously by queryUplodImgToken, so it stays "" until the server answers, and
     * uploads started before then pass that "".
     */
    private String fileUploadToken = "";

    /**
     * Slot index 0 to 5 of the last tapped photo, -1 before any tap. fetehBmp, del and showImg all
     * index by it.
     */
    private int imgClickType = -1;

    /**
     * Holds one server key or URL per slot. initView pads it to six entries, and mHandler may
     * append extra keys after those six.
     */
    private List<String> strs = new ArrayList<>();//获取的服务器头像
    /**
     * Rebuilt by saveUserInfo from strs on every save.
     */
    private List<String> imgUrls = new ArrayList<>();
    private List<String> addrs = new ArrayList<>();//获取的常去的地点
    private List<String> marks = new ArrayList<>();//获取的标签
    private List<String> hobbys = new ArrayList<>();//获取的兴趣
    /**
     * Local file path per slot; "" means the slot has no newly picked file. It always has six
     * entries, so set(imgClickType, ...) cannot go out of range.
     */
    private List<String> headPhotoURLs = new ArrayList<>();//头像图片字符串路径格式
    /**
     * Non-empty entries of headPhotoURLs in slot order, rebuilt on each save. Its size tells the
     * upload callbacks when every file is done.
     */
    private List<String> preUploadImgURLs = new ArrayList<>();//预上传的头像的路径

    /**
     * Filled from the upload callbacks in the order they finish, except that the slot-0 key is kept first.
     */
    private List<String> upimg_key_list = new ArrayList<>();//保存上传返回的图片key值

    /**
     * Key from the most recent upload callback; shared by all upload threads.
     */
    private String upimg = "";//上传返回的图片key

    /**
     * Records which chooser was opened (1 sex, 2 age, 3 hometown, 4 frequent cities), so
     * fetchSelValue knows where to put the returned value.
     */
    private int itemCickType = 0;

    /**
     * Keyed by the slot index as a decimal string. Each entry marks a slot touched since the
     * screen opened; the value is the new path, or "" after a delete.
     */
    private Map<String, String> urlMap = new HashMap<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void init() {

        loading = new LoadingDialog(this);
        initHeadImgUrlsList();
        queryUplodImgToken();
        initView();
    }

    private void initHeadImgUrlsList() {
        // Creates the six empty slots that fetehBmp and del overwrite by index.
        for (int i = 0; i < 6; i++)
            headPhotoURLs.add("");
    }


    /**
     * Sends the current list to the editor screen inside a UserDataTo under the "value" extra.
     * Marks use 10087 and hobbies 10086; the edited list comes back in onActivityResult.
     */
    @OnClick({R.id.user_mark_lyt, R.id.user_hobby_lyt})
    private void hobbyClick(View v) {
        switch (v.getId()) {
            case R.id.user_mark_lyt://标签
                UserDataTo mTo = new UserDataTo();
                mTo.setResultStrs(marks);
                Intent intent = new Intent(this, UserMarksActivity.class);
                intent.putExtra("value", mTo);
                startActivityForResult(intent, 10087);
                break;
            case R.id.user_hobby_lyt://兴趣

                mTo = new UserDataTo();
                mTo.setResultStrs(hobbys);
                intent = new Intent(this, UserHobbyActivity.class);
                intent.putExtra("value", mTo);
                startActivityForResult(intent, 10086);
                break;
        }
    }

    @OnClick({R.id.back})
    private void backClick(View v) {
        // Leaves without saving; edits and picked photos are dropped.
        finish();
    }

    /**
     * Takes one of three paths: nothing touched saves directly; only deletions blank slots in strs
     * and save; otherwise every newly picked file is uploaded first and mHandler finishes the
     * save.
     */
    @OnClick({R.id.save})
    private void saveClick(View v) {
        // An empty urlMap means no photo slot was picked or deleted, so the else branch saves the
        // current values with no upload.
        if (!urlMap.isEmpty() && urlMap.size() > 0 && urlMap != null) {
            loading.show("");
            // isDirecDel stays true only when no slot has a local file, which means every touched
            // slot was a delete.
            boolean isDirecDel = true;
            for (String str : headPhotoURLs) {
                if (!TextUtils.isEmpty(str)) {
                    isDirecDel = false;
                    break;
                }
            }
            if (isDirecDel) {//直接调服务器接口删除服务器图片
                int len = strs.size();
                // Example: strs [a, b, c, "", "", ""] with slot 1 deleted gives [a, "", c, "", "",
                // ""], and saveUserInfo then sends avatar a and photos "c".
                for (int i = 0; i < len; i++) {
                    if (urlMap.containsKey(i + ""))
                        strs.set(i, "");
                }
                loading.dismiss();
                saveUserInfo();
                return;
            }


            int len = headPhotoURLs.size();
            // Both lists are cleared so that keys and paths from an earlier save cannot be counted
            // again.
            preUploadImgURLs.clear();
            upimg_key_list.clear();
            for (int i = 0; i < len; i++) {
                String str = headPhotoURLs.get(i);
                if (!TextUtils.isEmpty(str))
                    preUploadImgURLs.add(str);
            }

            // Starts one thread per file, each with its own upload manager and a fresh key from
            // getPhotoName. Callbacks can finish in any order.
            for (int j = 0; j < preUploadImgURLs.size(); j++) {
                final String url = preUploadImgURLs.get(j);
                // True only for the first file, and only when slot 0 holds a new file. Because the
                // paths are collected in slot order, that first file is then the avatar.
                final boolean isAvatar = j == 0 && !TextUtils.isEmpty(headPhotoURLs.get(0));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = MyApp.newUploadManager();
                        uploadManager.put(url, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息
                                if (res == null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading.dismiss();
                                            ToastTool.showNormalLong(EditUserInfoActivity.this, "上传失败");
                                        }
                                    });
                                    return;
                                }
                                try {
                                    upimg = res.getString("key");
                                    if (isAvatar)
                                        upimg_key_list.add(0, upimg);
                                    else
                                        upimg_key_list.add(upimg);

                                    // The last callback to finish triggers the save. Example: new
                                    // files in slots 0 and 3 mean two uploads; after the second
                                    // key arrives the list size is 2, so message 819 is sent to
                                    // mHandler.
                                    if (upimg_key_list.size() == preUploadImgURLs.size())
                                        mHandler.sendEmptyMessage(819);

                                } catch (JSONException e) {
                                    // When the response has no "key" the list never reaches full
                                    // size, so no message is sent and the save does not run.
                                    loading.dismiss();
                                    ToastTool.showNormalLong(EditUserInfoActivity.this, "上传失败");
                                }

                            }
                        }, null);
                    }
                }).start();
            }
        } else {
            // Sends the fields and the unchanged photo keys as they are.
            saveUserInfo();
        }
    }

    /**
     * Rebuilds strs from the upload keys. If slot 0 was touched, it takes the first key in the list,
     * which the upload step keeps for the slot-0 file. Other touched slots are blanked, and all remaining
     * keys are appended after the six slots. Example: strs [a, b, "", "", "", ""], slots 0 and 2
     * touched, keys k1 and k2 returned: the result is [k1, b, "", "", "", "", k2].
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops keys appended by an earlier save, so that indexes 0 to 5 match the photo slots
            // again before they are overwritten.
            while (strs.size() > 6)
                strs.remove(6);
            for (int i = 0; i < 6; i++) {
                if (urlMap.containsKey(i + "")) {
                    if (i == 0) {
                        strs.set(i, upimg_key_list.get(0));
                        upimg_key_list.remove(0);
                    } else {
                        strs.set(i, "");
                    }
                }
            }
            strs.addAll(upimg_key_list);
            loading.dismiss();
            // Runs after the dialog is closed and after every key has been placed, so strs holds
            // the final photo list when it is joined.
            saveUserInfo();
        }
    };


    @OnClick({R.id.add_pd_header_photo_l_lyt, R.id.add_pd_header_photo_ll_item_up_lyt, R.id.add_pd_header_photo_ll_item_down_lyt,
            R.id.add_pd_header_photo_lll_item_one_lyt, R.id.add_pd_header_photo_lll_item_two_lyt, R.id.add_pd_header_photo_lll_item_two_lyt,
            R.id.add_pd_header_photo_lll_item_three_lyt})
    private void headerClick(View v) {
        switch (v.getId()) {
            case R.id.add_pd_header_photo_l_lyt:
                imgClickType = 0;
                break;
            case R.id.add_pd_header_photo_ll_item_up_lyt:
                imgClickType = 1;
                break;
            case R.id.add_pd_header_photo_ll_item_down_lyt:
                imgClickType = 2;
                break;
            case R.id.add_pd_header_photo_lll_item_one_lyt:
                imgClickType = 3;
                break;
            case R.id.add_pd_header_photo_lll_item_two_lyt:
                imgClickType = 4;
                break;
            case R.id.add_pd_header_photo_lll_item_three_lyt:
                imgClickType = 5;
                break;
        }
        if (imgClickType == 0) {
            goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, false);
        } else {
            if (TextUtils.isEmpty(strs.get(imgClickType))) {
                goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, false);
            } else {
                goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, true);
            }
        }
    }

    @OnClick({R.id.add_pd_item_sex_lyt, R.id.add_pd_item_age_lyt, R.id.add_pd_item_hometown_lyt, R.id.user_city_lyt})
    private void sexClick(View v) {
        switch (v.getId()) {
            case R.id.add_pd_item_sex_lyt:
                itemCickType = 1;
                showActivityForResult(SexSelActivity.class, 102);
                break;
            case R.id.add_pd_item_age_lyt:
                itemCickType = 2;
                showActivityForResult(AlterAgeActivity.class, 102);
                break;
            case R.id.add_pd_item_hometown_lyt:
                itemCickType = 3;
                showActivityForResult(LocationChooseAddressActivity.class, 102);
                break;
            case R.id.user_city_lyt:
                itemCickType = 4;
                Intent intent = new Intent(this, LocationChooseAddressActivity.class);
                intent.putExtra("IS_MUTI_CITY_CHOOSE", true);
                startActivityForResult(intent, 103);
                break;
        }
    }

    private void initView() {
        usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        if (usrAccountDTO != null) {
            // strs starts with just the avatar. The loop below pads it: with size 1, i from 2 to 6
            // each adds "", so there are exactly six entries and slots 1 to 5 are blank.
            strs.clear();
            strs.add(usrAccountDTO.getAvatar());

            List<View> views = new ArrayList<>();

            views.add(headerPhotoOne);
            views.add(headerPhotoTwo);
            views.add(headerPhotoThree);
            views.add(headerPhotoFour);
            views.add(headerPhotoFive);
            views.add(headerPhotoSix);
            for (int i = 1; i < 7; i++) {
                if (i > strs.size())
                    strs.add("");
            }
            for (int i = 0; i < strs.size(); i++) {
                String url = "";
                // Values containing "http" are loaded as full URLs. Any other value is prefixed
                // with the saved image host; a blank slot then loads only the host and shows the
                // placeholder drawable on failure.
                if (strs.get(i).contains("http"))
                    url = strs.get(i);
                else
                    url = SharePreferenceUser.readImgHost(this) + strs.get(i);

                // skipMemoryCache makes each image come from the disk cache or the network, not
                // from a bitmap kept in memory.
                Glide.with(this)
                        .load(url)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.person_info_add_xhdpi)
                        .placeholder(R.mipmap.person_info_add_xhdpi)
                        .into((RoundImageView) views.get(i));

            }
            // A literal "null" string from the account is treated like an empty value and shown as
            // blank.
            addPdItemSignEdit.setText(("null".equals(usrAccountDTO.getAutograph()) || TextUtils.isEmpty(usrAccountDTO.getAutograph())) ? "" : usrAccountDTO.getAutograph());
            addPdItemNickNameEdit.setText("null".equals(usrAccountDTO.getNickName()) ? "" : usrAccountDTO.getNickName());
            // Only "BOY" shows 男; any other gender, including null, shows 女.
            addPdItemSexEdit.setText("BOY".equals(usrAccountDTO.getGender()) ? "男" : "女");

            // A null birthday shows "0" and leaves a null tag, so saveUserInfo then sends "" as
            // the age.
            addPdItemAgeEdit.setText(usrAccountDTO.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(usrAccountDTO.getBirthday())));
            addPdItemAgeEdit.setTag(usrAccountDTO.getBirthday());
            addPdItemHomeTownEdit.setText("null".equals(usrAccountDTO.getCity()) ? "" : usrAccountDTO.getCity());
            addPdItemWorkEdit.setText("null".equals(usrAccountDTO.getJob()) ? "" : usrAccountDTO.getJob());

            // The comma-separated travel addresses are split into labels. An empty or "null" value
            // gives the single placeholder entry "无", which saveUserInfo treats as nothing set.
            // Example: "a,b" gives [a, b].
            addrs = new ArrayList<>();
            if (StringUtils.isEmpty(usrAccountDTO.getTravelAddrs()) || "null".equals(usrAccountDTO.getTravelAddrs())) {
                addrs.add("无");
            } else {
                if (!usrAccountDTO.getTravelAddrs().contains(",")) {
                    addrs.add(usrAccountDTO.getTravelAddrs());
                } else {
                    String[] addrsArr = usrAccountDTO.getTravelAddrs().split(",");
                    for (int i = 0; i < addrsArr.length; i++)
                        addrs.add(addrsArr[i]);
                }
            }

            // Flags use the same parsing as travel addresses: empty or "null" gives ["无"],
            // otherwise one label per comma-separated part.
            marks = new ArrayList<>();
            if (StringUtils.isEmpty(usrAccountDTO.getFlags()) || "null".equals(usrAccountDTO.getFlags())) {
                marks.add("无");
            } else {
                if (!usrAccountDTO.getFlags().contains(",")) {
                    marks.add(usrAccountDTO.getFlags());
                } else {
                    String[] marksArr = usrAccountDTO.getFlags().split(",");
                    for (int i = 0; i < marksArr.length; i++)
                        marks.add(marksArr[i]);
                }
            }

            // Hobbies are parsed the same way as flags and addresses.
            hobbys = new ArrayList<>();
            if (StringUtils.isEmpty(usrAccountDTO.getHobby()) || "null".equals(usrAccountDTO.getHobby())) {
                hobbys.add("无");
            } else {
                if (!usrAccountDTO.getHobby().contains(",")) {
                    hobbys.add(usrAccountDTO.getHobby());
                } else {
                    String[] hobbysArr = usrAccountDTO.getHobby().split(",");
                    for (int i = 0; i < hobbysArr.length; i++)
                        hobbys.add(hobbysArr[i]);
                }
            }

            userCity.setLablesWithOutClick(addrs, true, R.layout.item_jd_places_lable);
            userMark.setLablesWithOutClick(marks, true, R.layout.item_jd_mark_lable);
            userInterest.setLablesWithOutClick(hobbys, true, R.layout.item_jd_interest_lable);
        }
    }


    /**
     * Wraps the JSON array text in an object under "data" so that JSONObject can parse it, then
     * collects each element's "resUrl". optString gives "" when the field is missing, and a parse
     * error makes the result null. Example: [{"resUrl":"a"}] gives ["a"].
     */
    private List<String> photoUrls(String jsonStr) {
        String s = "{\"data\"" + ":" + jsonStr + "}";
        List<String> imgs = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONObject(s).getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                imgs.add(((JSONObject) jsonArray.get(i)).optString("resUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            imgs = null;
        }
        return imgs;
    }


    /**
     * Only a successful reply sets fileUploadToken; on any other outcome it keeps its previous
     * value.
     */
    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });
    }


    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        headPhotoURLs.set(imgClickType, filePath);
        urlMap.put(imgClickType + "", filePath);
        showImg(bt);
    }

    @Override
    public void fetchSelValue(String str) {

        switch (itemCickType) {
            case 1:
                addPdItemSexEdit.setText(str);
                break;
            case 2:
                // The age chooser returns "shown&stored". The part before & is displayed, and the
                // part after it (yyyyMMdd) becomes the tag that is saved, as yyyy-MM-dd 00:00:00.
                String[] strs = str.split("&");
                addPdItemAgeEdit.setText(strs[0]);
                addPdItemAgeEdit.setTag(strs[1].substring(0, 4) + "-" + strs[1].substring(4, 6) + "-"
                        + strs[1].substring(6, 8) + " 00:00:00");
                break;
            case 3:
                addPdItemHomeTownEdit.setText(str);
                break;
            // The multi-city chooser returns a comma-joined string that replaces addrs entirely.
            // Example: "A,B" redraws the row as [A, B].
            case 4:
                String[] resultArr = str.split(",");
                addrs.clear();
                for (int i = 0; i < resultArr.length; i++)
                    addrs.add(resultArr[i]);
                userCity.removeAllViews();
                userCity.setLablesWithOutClick(addrs, true, R.layout.item_jd_places_lable);
                break;
        }
    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> arr) {

    }

    @Override
    public void del() {
        RoundImageView view = null;
        switch (imgClickType) {
            case 0:
                view = headerPhotoOne;
                break;
            case 1:
                view = headerPhotoTwo;
                break;
            case 2:
                view = headerPhotoThree;
                break;
            case 3:
                view = headerPhotoFour;
                break;
            case 4:
                view = headerPhotoFive;
                break;
            case 5:
                view = headerPhotoSix;
                break;
        }
        Glide.with(this)
                .load("")
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.person_info_add_xhdpi)
                .placeholder(R.mipmap.person_info_add_xhdpi)
                .into(view);
        headPhotoURLs.set(imgClickType, "");
        urlMap.put(imgClickType + "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10086) {//兴趣
            UserDataTo mTo = (UserDataTo) data.getSerializableExtra("value");
            List<String> resultStrs = mTo.getResultStrs();
            if (resultStrs != null && resultStrs.size() > 0) {
                userInterest.removeAllViews();
                hobbys.clear();
                hobbys.addAll(resultStrs);

                userInterest.setLablesWithOutClick(hobbys, true, R.layout.item_jd_interest_lable);
            }
        }
        if (resultCode == 10087) {//标签
            UserDataTo mTo = (UserDataTo) data.getSerializableExtra("value");
            List<String> resultStrs = mTo.getResultStrs();
            if (resultStrs != null && resultStrs.size() > 0) {
                userMark.removeAllViews();
                marks.clear();
                // Empty and "null" marks are dropped; hobbies are copied as they are.
                for (String str : resultStrs) {
                    if (!TextUtils.isEmpty(str) && !"null".equals(str))
                        marks.add(str);
                }
                userMark.setLablesWithOutClick(marks, true, R.layout.item_jd_mark_lable);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showImg(Bitmap bt) {

        RoundImageView view = null;
        switch (imgClickType) {
            case 0:
                view = headerPhotoOne;
                break;
            case 1:
                view = headerPhotoTwo;
                break;
            case 2:
                view = headerPhotoThree;
                break;
            case 3:
                view = headerPhotoFour;
                break;
            case 4:
                view = headerPhotoFive;
                break;
            case 5:
                view = headerPhotoSix;
                break;
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load("")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(new BitmapDrawable(bt))
                .placeholder(new BitmapDrawable(bt))
                .into(view);
    }

    private void save(String nickName, String avatar, String sex, String age, String homeTown, String sign
            , String hobby, String job, String flags, String travelAddrs, String degree, String isMarried, String photos) {
        String token = SharePreferenceUser.readToken(this);
        getHttp().modifyUsrInfo(token, nickName, avatar, sex, age, homeTown, sign, hobby
                , job, flags, travelAddrs, degree, isMarried, photos, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {

                        if ("0000".equals(data.getReturnCode())) {
                            ToastTool.showNormalLong(getApplicationContext(), "用户信息更新成功");
                            finish();
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
    }


    private void saveUserInfo() {
        // Reads every field and joins the lists into comma-separated strings, then sends them
        // through save. degree and isMarried are always sent as "".
        String nickName = addPdItemNickNameEdit.getText().toString().trim();
        String sex = "";

        // Only 男 maps to BOY; any other text, including an empty field, maps to GIRL.
        if ("男".equals(addPdItemSexEdit.getText().toString().trim())) {
            sex = "BOY";
        } else {
            sex = "GIRL";
        }
        String age = addPdItemAgeEdit.getTag() == null ? "" : addPdItemAgeEdit.getTag().toString().trim();
        String homeTown = addPdItemHomeTownEdit.getText().toString().trim();
        String sign = addPdItemSignEdit.getText().toString().trim();
        String job = addPdItemWorkEdit.getText().toString().trim();
        String hobby = "";
        StringBuilder hobbybuilder = new StringBuilder();
        StringBuilder flagsBuilder = new StringBuilder();
        StringBuilder addrsBuilder = new StringBuilder();
        // The check reads entry 0, so each list needs at least one entry here. A first entry of
        // "无" sends an empty string. Example: [a, b, c] joins to "a,b,c".
        if (!"无".equals(hobbys.get(0))) {
            for (int i = 0; i < hobbys.size(); i++) {
                if (i == hobbys.size() - 1)
                    hobbybuilder.append(hobbys.get(i));
                else
                    hobbybuilder.append(hobbys.get(i) + ",");
            }
        }
        if (!"无".equals(addrs.get(0))) {
            for (int i = 0; i < addrs.size(); i++) {
                if (i == addrs.size() - 1)
                    addrsBuilder.append(addrs.get(i));
                else
                    addrsBuilder.append(addrs.get(i) + ",");
            }
        }

        if (!"无".equals(marks.get(0))) {
            for (int i = 0; i < marks.size(); i++) {
                if (i == marks.size() - 1)
                    flagsBuilder.append(marks.get(i));
                else
                    flagsBuilder.append(marks.get(i) + ",");
            }
        }
        hobby = hobbybuilder.toString();
        String flags = flagsBuilder.toString();
        String travelAddrs = addrsBuilder.toString();
        // The literal "null" is sent as an empty job.
        if ("null".equals(job))
            job = "";

        StringBuilder photosBuilder = new StringBuilder();
        String degree = "";
        String isMarried = "";

        List<String> photoList = new ArrayList<>();
        String headImgURL = "";
        String headImgURLs = "";


        // imgUrls is rebuilt from the non-empty entries of strs on every save. Empty slots are
        // therefore skipped, not sent as gaps.
        imgUrls.clear();
        for (String str : strs) { //用户没有做任何头像相关操作,直接保存
            if (!TextUtils.isEmpty(str))
                imgUrls.add(str);
        }


        // Every entry after the first becomes a gallery photo. Example: strs [k0, "", k2, "", "",
        // "", k6] gives imgUrls [k0, k2, k6], so the avatar is k0 and the photos are "k2,k6".
        if (imgUrls != null && !imgUrls.isEmpty() && imgUrls.size() > 1) {
            for (int i = 1; i < imgUrls.size(); i++) {
                if (!TextUtils.isEmpty(imgUrls.get(i)))
                    photoList.add(imgUrls.get(i));
            }
        }


        for (int i = 0; i < photoList.size(); i++) {
            if ((i + 1) == photoList.size()) {
                photosBuilder.append(photoList.get(i));
            } else {
                photosBuilder.append(photoList.get(i) + ",");
            }
        }


        // The first non-empty entry becomes the avatar. When slot 0 is blank, the first filled
        // gallery slot takes that role.
        if (imgUrls != null && !imgUrls.isEmpty() && imgUrls.size() > 0)
            headImgURL = imgUrls.get(0);


        if (!TextUtils.isEmpty(photosBuilder.toString()))
            headImgURLs = photosBuilder.toString();

        save(nickName, headImgURL, sex, age, homeTown, sign, hobby, job, flags, travelAddrs, degree, isMarried, headImgURLs);
    }

    private String getPhotoName() {//格式为:image/user/yyyyMMdd/uuid.jpg
        // Each call builds a new formatter in the default time zone. The random UUID gives every
        // upload its own key, even for files picked on the same day.
        final Date date = new Date(System.currentTimeMillis());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        final String expectKey = UUID.randomUUID().toString();

        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }

}
