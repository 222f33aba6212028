/*
 * Collects a guide's application details in one form and turns them into an AuthGuideJsonEntitiy.
 * Each row fills its TextView in one of three ways: in place through an OptionPicker, through the
 * shared date popup, or by starting another screen with a request code that onActivityResult
 * routes back to that row. The text views hold most of the form state, while workMap, the popup
 * and the dateType and clickType fields carry state from a tap to its later callback. The next
 * button checks the required rows with hasEmptyField, builds the entity from the texts, and opens
 * the apply screen, whose result closes this one.
 */
package com.normenex.activityguide;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.LocationChooseAddressActivity;
import com.normenex.activity.MyGuiderApplyActivity;
import com.normenex.activityguide.fragment.AuthGuideWorkStatusActivity;
import com.normenex.entity.SerializableHashMap;
import com.normenex.entity.jsonEntity.AuthGuideJsonEntitiy;
import com.normenex.entity.jsonEntity.LiveAddr;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.widget.TimePopupWindow;
import com.selviro.ly.widget.wheel2.OptionPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AuthGuideActivity extends BaseActivity {

    /**
     * The ViewInject annotations bind each field to the layout view with that id, and the OnClick
     * annotations bind the row handlers below in the same way.
     */
    @ViewInject(R.id.ga_born_places_tv)
    private TextView gaBornPlacesTv;
    @ViewInject(R.id.ga_nickname_tv)
    private TextView gaNickNameTv;
    @ViewInject(R.id.ga_sex_tv)
    private TextView gaSexTv;
    @ViewInject(R.id.ga_born_tv)
    private TextView gaBornTv;
    @ViewInject(R.id.ga_country_city_tv)
    private TextView gaCountryCityTv;
    @ViewInject(R.id.ga_local_language_tv)
    private TextView gaLocalLanguageTv;
    @ViewInject(R.id.ga_other_language_tv)
    private TextView gaOtherLanguageTv;
    @ViewInject(R.id.ga_contact_tv)
    private TextView gaContactTv;
    @ViewInject(R.id.ga_email_tv)
    private TextView gaEmailTv;
    @ViewInject(R.id.ga_wechat_tv)
    private TextView gaWechatTv;
    @ViewInject(R.id.ga_identity_tv)
    private TextView gaIdentityTv;
    @ViewInject(R.id.ga_work_tv)
    private TextView gaWorkTv;
    @ViewInject(R.id.ga_degree_tv)
    private TextView gaDegreeTv;
    @ViewInject(R.id.ga_good_at_tv)
    private TextView gaGoodAtTv;
    @ViewInject(R.id.ga_drive_tv)
    private TextView gaDriveTv;
    @ViewInject(R.id.ga_car_tv)
    private TextView gaCarTv;
    /**
     * Holds the residence-time date; unlike the other rows it is not checked by hasEmptyField, and
     * like the birth date it starts with the current date from initView.
     */
    @ViewInject(R.id.ga_live_time_tv)
    private TextView gsLiveTimeTv;

    /**
     * One popup serves both date rows; dateClick sets dateType before showing it, and onTimeSelect
     * reads dateType to choose which text view to fill.
     */
    private TimePopupWindow pwTime;
    //0:出生年月 1：居住年限
    private int dateType = -1;
    //0：驾照 1：车辆
    private int clickType = -1;
    /**
     * Holds the keys status, school, major and job; workClick fills it with defaults while the
     * work row is empty, the 109 result replaces it, and createResultEntity reads it.
     */
    private SerializableHashMap workMap = new SerializableHashMap();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_guide;
    }

    @Override
    protected void init() {
        initView();
        // dateClick uses pwTime directly, so the popup is created here during setup, before any
        // date row can be tapped.
        initDatePicker();
    }

    @OnClick(R.id.toolbar_left)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.ga_next_tv)
    private void nextClick(View v) {
        // hasEmptyField returns true when a field is empty, so the next screen opens only when all
        // fields are filled. Request code 200 lets onActivityResult close this form afterwards.
        if (!hasEmptyField()) {
            showActivitySetResult(MyGuiderApplyActivity.class, 200, createResultEntity());
        }
    }

    @OnClick({R.id.ga_born_lyt, R.id.ga_live_time_lyt})
    private void dateClick(View v) {
        String dateStr = "";
        switch (v.getId()) {
            case R.id.ga_born_lyt:
                dateType = 0;
                dateStr = gaBornTv.getText().toString();
                break;
            case R.id.ga_live_time_lyt:
                dateType = 1;
                dateStr = gsLiveTimeTv.getText().toString();
                break;
        }
        // The pattern matches initView's text and the popup's output; a single-digit month or day
        // still parses because SimpleDateFormat reads the numbers between the dashes. On a parse
        // failure the stack trace is printed and no popup opens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(dateStr);
            // The isShowing check keeps a second tap from showing the popup again while it is
            // already open.
            if (!pwTime.isShowing())
                pwTime.showAtLocation(v, Gravity.BOTTOM, 0, 0, date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ga_sex_lyt)
    private void sexClick(View v) {
        // Each picker starts on the row's current text, or on the first option when the row is
        // still empty.
        String[] sexs = getResources().getStringArray(R.array.auth_sex);
        String selectedStr = gaSexTv.getText().toString();
        if (TextUtils.isEmpty(selectedStr))
            selectedStr = sexs[0];
        OptionPicker picker = initPicker(sexs, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                gaSexTv.setText(option);
            }
        });
        picker.show();
    }

    @OnClick({R.id.ga_born_places_lyt, R.id.ga_country_city_lyt})
    private void bornPlaceClick(View v) {
        // locType doubles as the request code: 102 marks the birthplace row and 103 the
        // country-and-city row, and onActivityResult uses it to decide which row to fill.
        int locType = 0;
        switch (v.getId()) {
            case R.id.ga_born_places_lyt:
                locType = 102;
                break;
            case R.id.ga_country_city_lyt:
                locType = 103;
                break;
        }
        showActivityForResult(LocationChooseAddressActivity.class, locType);
    }

    @OnClick(R.id.ga_local_language_lyt)
    private void localLanguageClick(View v) {
        String[] languages = getResources().getStringArray(R.array.auth_language);
        String selectedStr = gaLocalLanguageTv.getText().toString();
        if (TextUtils.isEmpty(selectedStr))
            selectedStr = languages[0];
        OptionPicker picker = initPicker(languages, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                gaLocalLanguageTv.setText(option);
            }
        });
        picker.show();
    }

    @OnClick(R.id.ga_identity_lyt)
    private void identityClick(View v) {
        String[] identitys = getResources().getStringArray(R.array.auth_identity);
        String selectedStr = gaIdentityTv.getText().toString();
        if (TextUtils.isEmpty(selectedStr))
            selectedStr = identitys[0];
        OptionPicker picker = initPicker(identitys, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                gaIdentityTv.setText(option);
            }
        });
        picker.show();
    }

    @OnClick({R.id.ga_drive_lyt, R.id.ga_car_lyt})
    private void flagClick(View v) {
        String[] flags = getResources().getStringArray(R.array.auth_flag);
        String selectedStr = "";
        switch (v.getId()) {
            case R.id.ga_drive_lyt:
                // The choice is kept in the clickType field because the picker listener runs later
                // and reads it to decide whether the drive or the car text is set.
                clickType = 0;
                selectedStr = gaDriveTv.getText().toString();
                break;
            case R.id.ga_car_lyt:
                clickType = 1;
                selectedStr = gaCarTv.getText().toString();
                break;
        }
        if (TextUtils.isEmpty(selectedStr))
            selectedStr = flags[0];
        OptionPicker picker = initPicker(flags, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                switch (clickType) {
                    case 0:
                        gaDriveTv.setText(option);
                        break;
                    case 1:
                        gaCarTv.setText(option);
                        break;
                }
            }
        });
        picker.show();
    }

    @OnClick({R.id.ga_other_language_lyt, R.id.ga_contact_lyt, R.id.ga_email_lyt, R.id.ga_wechat_lyt})
    private void inputClick(View v) {
        // Each of the four text rows opens AuthGuideInputActivity with a title, a hint and the
        // current text, and its content comes back under the same code, 104 to 107.
        Bundle bundle = new Bundle();
        String title = "";
        String remind = "";
        String content = "";
        int requestCode = 0;
        // This local clickType hides the field of the same name and is only sent in the bundle,
        // with the same value as the request code.
        int clickType = 0;
        switch (v.getId()) {
            case R.id.ga_other_language_lyt:
                title = "还精通其他语言";
                remind = "语言能力的类型可以是普通话、英语、法语甚至是方言，这样会让游客对您的认知更加精确。请如实填写，伪造、夸大语言能力，一经发现会被处罚。";
                content = gaOtherLanguageTv.getText().toString();
                requestCode = 104;
                clickType = 104;
                break;
            case R.id.ga_contact_lyt:
                title = "联系方式";
                remind = "";
                content = gaContactTv.getText().toString();
                requestCode = 105;
                clickType = 105;
                break;
            case R.id.ga_email_lyt:
                title = "邮箱";
                remind = "";
                content = gaEmailTv.getText().toString();
                requestCode = 106;
                clickType = 106;
                break;
            case R.id.ga_wechat_lyt:
                title = "微信";
                remind = "";
                content = gaWechatTv.getText().toString();
                requestCode = 107;
                clickType = 107;
                break;
        }
        bundle.putString("title", title);
        bundle.putString("remind", remind);
        bundle.putString("content", content);
        bundle.putInt("clickType", clickType);
        showActivityForResult(AuthGuideInputActivity.class, requestCode, bundle);
    }

    @OnClick(R.id.ga_degree_lyt)
    private void degreeClick(View v) {
        String[] degrees = getResources().getStringArray(R.array.auth_degree);
        String selectedStr = gaDegreeTv.getText().toString();
        if (TextUtils.isEmpty(selectedStr))
            selectedStr = degrees[0];
        OptionPicker picker = initPicker(degrees, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                gaDegreeTv.setText(option);
            }
        });
        picker.show();
    }

    @OnClick(R.id.ga_good_at_lyt)
    private void goodAtClick(View v) {
        String goodStr = gaGoodAtTv.getText().toString();
        // The row text is stored comma-joined, so it is split back into a list for the
        // multi-choice screen; "a,b" sends [a, b], and an empty row sends an empty list.
        ArrayList<String> arr = new ArrayList<>();
        Intent intent = new Intent(this, AuthGuideMutiActivity.class);
        if (!TextUtils.isEmpty(goodStr)) {
            if (goodStr.contains(",")) {
                String[] splitStr = goodStr.split(",");
                for (int i = 0; i < splitStr.length; i++) {
                    arr.add(splitStr[i]);
                }
            } else {
                arr.add(goodStr);
            }
        }
        intent.putStringArrayListExtra("muti_choose", arr);
        intent.putExtra("view_flag", 1);
        // Code 108 brings the chosen list back under the same muti_choose key.
        startActivityForResult(intent, 108);
    }

    @OnClick(R.id.ga_work_lyt)
    private void workClick(View v) {
        String workStr = gaWorkTv.getText().toString();
        // While nothing has been chosen, the work screen receives defaults: status 0 and an empty
        // school, major and job. Otherwise it gets back the map from the last 109 result.
        if (TextUtils.isEmpty(workStr)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", 0);
            map.put("school", "");
            map.put("major", "");
            map.put("job", "");
            workMap.setMap(map);
        }
        Intent intent = new Intent(this, AuthGuideWorkStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("work_status", workMap);
        intent.putExtras(bundle);
        startActivityForResult(intent, 109);
    }

    @OnClick(R.id.ga_phone_tv)
    private void phoneClick(View v) {
        // Asks for confirmation first; the right button opens the dialer with the number filled in
        // rather than placing the call.
        ContentDialog.ContentDialogHelper.create(this)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog Dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog Dialog, View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:400-0000000");
                        intent.setData(data);
                        startActivity(intent);
                        return false;
                    }
                })
                .show("400-0000000");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent returns here before any branch, so even a 200 result then leaves
        // the form open; resultCode is never read, so any returned Intent updates its row.
        if (data == null)
            return;
        if (requestCode == 102 || requestCode == 103) {
            // The birthplace row shows only the city. The country-and-city row shows
            // "country,city" and keeps the whole CityEntity as its tag for createResultEntity.
            CityEntity dto = (CityEntity) data.getSerializableExtra("city_dto");
            if (requestCode == 102) gaBornPlacesTv.setText(dto.getCity());
            if (requestCode == 103) {
                gaCountryCityTv.setText(dto.getCountry() + "," + dto.getCity());
                gaCountryCityTv.setTag(dto);
            }
        }
        if (requestCode == 104) {
            String content = data.getStringExtra("content");
            gaOtherLanguageTv.setText(content);
        }
        if (requestCode == 105) {
            String content = data.getStringExtra("content");
            gaContactTv.setText(content);
        }
        if (requestCode == 106) {
            String content = data.getStringExtra("content");
            gaEmailTv.setText(content);
        }
        if (requestCode == 107) {
            String content = data.getStringExtra("content");
            gaWechatTv.setText(content);
        }
        if (requestCode == 108) {
            // The chosen items are joined with commas and no trailing comma, so [a, b, c] becomes
            // "a,b,c", which goodAtClick and createResultEntity split again.
            ArrayList<String> resultArr = data.getStringArrayListExtra("muti_choose");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < resultArr.size(); i++) {
                if (i == resultArr.size() - 1) {
                    stringBuilder.append(resultArr.get(i));
                } else
                    stringBuilder.append(resultArr.get(i) + ",");
            }
            gaGoodAtTv.setText(stringBuilder.toString());
        }
        if (requestCode == 109) {
            // The returned map replaces workMap. Status 0 shows the student label "在读学生", any
            // other status shows the job text, and createResultEntity derives the job flag from
            // that same label.
            workMap = (SerializableHashMap) data.getExtras().getSerializable("work_status");
            int status = (int) workMap.getMap().get("status");
            if (status == 0) {
                gaWorkTv.setText("在读学生");
            } else
                gaWorkTv.setText(workMap.getMap().get("job").toString());
        }
        // 200 is the code used when MyGuiderApplyActivity was opened. Its result after a saved
        // application closes this form too.
        if (requestCode == 200) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initDatePicker() {
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Uses the same yyyy-MM-dd pattern as dateClick, so the chosen date parses back on
                // the next tap; dateType decides whether the birth row or the residence row is
                // filled.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = formatter.format(date);
                if (dateType == 0) gaBornTv.setText(dateStr);
                if (dateType == 1) gsLiveTimeTv.setText(dateStr);
                pwTime.dismiss();
            }
        });
    }

    private void initView() {
        // The nickname comes from the stored account and is only displayed; createResultEntity
        // does not copy it into the entity.
        UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        gaNickNameTv.setText(usrAccountDTO.getNickName());
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        // Calendar counts months from 0, hence the plus one; the parts are not zero-padded, so the
        // third month shows as 3, which dateClick still parses.
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = mYear + "-" + mMonth + "-" + mDay;
        gaBornTv.setText(dateStr);
        gsLiveTimeTv.setText(dateStr);
    }

    private OptionPicker initPicker(String[] dataSource, String selectedStr) {
        OptionPicker picker = new OptionPicker(this, dataSource);
        // Every picker gets the same label, text size and colours; setSelectedItem takes the
        // option text, so the row's current text preselects it.
        picker.setLabel("");
        picker.setTextSize(16);
        picker.setSelectedItem(selectedStr);
        picker.setTextColor(getResources().getColor(com.ys.module.R.color.black_one_color));
        picker.setTopBackgroundColor(getResources().getColor(R.color._69a4e8));
        picker.setCancelTextColor(Color.WHITE);
        picker.setSubmitTextColor(Color.WHITE);
        return picker;
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing that field's
     * own toast, so each tap shows at most one message.
     */
    private boolean hasEmptyField() {
        if (TextUtils.isEmpty(gaBornTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择出生年月");
            return true;
        }
        if (TextUtils.isEmpty(gaSexTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择性别");
            return true;
        }
        if (TextUtils.isEmpty(gaBornPlacesTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择籍贯");
            return true;
        }
        if (TextUtils.isEmpty(gaCountryCityTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择居住国家和城市");
            return true;
        }
        if (TextUtils.isEmpty(gaLocalLanguageTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择当地语言熟练程度");
            return true;
        }
        if (TextUtils.isEmpty(gaOtherLanguageTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请填写其他语言");
            return true;
        }
        if (TextUtils.isEmpty(gaContactTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请填写联系方式");
            return true;
        }
        if (TextUtils.isEmpty(gaEmailTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请填写邮箱");
            return true;
        }
        if (TextUtils.isEmpty(gaWechatTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请填写微信号");
            return true;
        }
        if (TextUtils.isEmpty(gaIdentityTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择您的身份");
            return true;
        }
        if (TextUtils.isEmpty(gaWorkTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择工作状态");
            return true;
        }
        if (TextUtils.isEmpty(gaDegreeTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择学历");
            return true;
        }
        if (TextUtils.isEmpty(gaGoodAtTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择其他专长领域");
            return true;
        }
        if (TextUtils.isEmpty(gaDriveTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择能否开车");
            return true;
        }
        if (TextUtils.isEmpty(gaCarTv.getText().toString())) {
            ToastTool.showNormalShort(this, "请选择车辆情况");
            return true;
        }
        return false;
    }

    /**
     * Reads every value from the text views at the moment of the tap, plus workMap and the country
     * tag. It relies on hasEmptyField having passed, since the tag and workMap are used directly.
     */
    private AuthGuideJsonEntitiy createResultEntity() {
        AuthGuideJsonEntitiy entitiy = new AuthGuideJsonEntitiy();
        // Both date texts get a midnight time part appended, and the birth and residence rows are
        // handled the same way.
        entitiy.setBirthday(gaBornTv.getText().toString() + " 00:00:00");
        // Only "男" maps to BOY; any other text, including the other sex option, maps to GIRL.
        entitiy.setGender("男".equals(gaSexTv.getText().toString()) ? "BOY" : "GIRL");
        entitiy.setBirthPlace(gaBornPlacesTv.getText().toString());
        LiveAddr liveAddr = new LiveAddr();
        // The tag is set only in the 103 result branch, the same place that fills this field's
        // text, which hasEmptyField requires to be non-empty.
        CityEntity dto = (CityEntity) gaCountryCityTv.getTag();
        // The province is copied from the tag even though the row text shows only country and
        // city; district and detail are always sent empty.
        liveAddr.setCountry(dto.getCountry());
        liveAddr.setProvince(dto.getProvince());
        liveAddr.setCity(dto.getCity());
        liveAddr.setDistrict("");
        liveAddr.setDetail("");
        entitiy.setLiveAddr(liveAddr);
        entitiy.setLiveAge(gsLiveTimeTv.getText().toString() + " 00:00:00");
        entitiy.setLiveLangLevel(gaLocalLanguageTv.getText().toString());
        entitiy.setLangs(gaOtherLanguageTv.getText().toString());
        entitiy.setMobile(gaContactTv.getText().toString());
        entitiy.setEmail(gaEmailTv.getText().toString());
        entitiy.setWx(gaWechatTv.getText().toString());
        entitiy.setRank(gaIdentityTv.getText().toString());
        // jobStatus is true for any work text other than the student label. Job, school and major
        // come from workMap, and because the work text is set only in the 109 branch, workMap then
        // holds that result's map.
        entitiy.setJobStatus(!"在读学生".equals(gaWorkTv.getText().toString()));
        entitiy.setJob((String) workMap.getMap().get("job"));
        entitiy.setSchool((String) workMap.getMap().get("school"));
        entitiy.setMajor((String) workMap.getMap().get("major"));
        entitiy.setEducation(gaDegreeTv.getText().toString());
        // Text without commas becomes a one-element array; otherwise it is split on commas,
        // matching how the 108 result joined it, so "a,b" gives {"a", "b"}.
        if (!gaGoodAtTv.getText().toString().contains(",")) {
            ArrayList<String> speList = new ArrayList<>();
            speList.add(gaGoodAtTv.getText().toString());
            String[] speArr = speList.toArray(new String[speList.size()]);
            entitiy.setSpeciality(speArr);
        } else {
            entitiy.setSpeciality(gaGoodAtTv.getText().toString().split(","));
        }
        // Only the option 是 counts as true; 否 gives false.
        entitiy.setDriveEnabled("是".equals(gaDriveTv.getText().toString()));
        entitiy.setHavingCar("是".equals(gaCarTv.getText().toString()));
        return entitiy;
    }

}
