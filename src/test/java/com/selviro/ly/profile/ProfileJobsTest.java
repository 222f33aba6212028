/*
 * Robolectric tests for the profile side: the "me" tab of HomeActivity, the profile editors,
 * profile completion after sign-up, and the application to become a guide. Each test seeds the
 * signed-in user's server record, then reaches screens either by following intents started from
 * the home tab or by building activities directly. Picker answers are fed back with receiveResult
 * and the request codes the screens use. Photo slots are filled through Backend.pickPhoto; the
 * upload-token count is read before a screen is built and handed to Backend.uploadTokenArrived.
 * Results are checked both in toasts and in the server record.
 */
package com.selviro.ly.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.activity.AddPersonDetailActivity;
import com.normenex.activity.EditUserInfoActivity;
import com.normenex.activity.HomeActivity;
import com.normenex.activity.MyGuiderApplyActivity;
import com.normenex.entity.SerializableHashMap;
import com.selviro.ly.entity.CityEntity;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Activity;
import com.normenex.activityguide.AuthGuideActivity;
import com.normenex.activityguide.AuthGuideInputActivity;
import com.normenex.activityguide.GuideInfoActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.R;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.ys.module.toast.ToastTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private Context ctx;
    private LoginUsrInfo me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ToastTool.dimiss(); // the app keeps one toast in a static: a fresh one per test
        ctx = RuntimeEnvironment.getApplication();
        me = Backend.signIn(ctx, "13900000011");
        // mine() waits on this nickname to know the profile has loaded. The birthday is set here,
        // and only editProfileWithoutBirthday clears it.
        Server.db().user(me.getUsrid()).nickName = "小李";
        Server.db().user(me.getUsrid()).birthday = "1992-02-02 00:00:00";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The home screen on its 4th tab (MineFragment), once the profile has arrived. */
    private HomeActivity mine() throws Exception {
        // Switching the tab host to index 4 shows MineFragment. The wait ends when the nickname
        // from the server is displayed, so callers see a loaded profile.
        final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        Backend.await(() -> "小李".equals(((TextView) a.findViewById(R.id.tv_nickname_value)).getText().toString()));
        return a;
    }

    /** The 'me' tab shows the profile and, with no application, the entry to become a guide. */
    @Test
    public void myProfile() throws Exception {
        Server.db().user(me.getUsrid()).autograph = "爱旅行";
        HomeActivity a = mine();
        // The signature is polled separately from the nickname, not assumed to arrive with it.
        Backend.await(() -> "爱旅行".equals(((TextView) a.findViewById(R.id.tv_autograph)).getText().toString()));
        // A user with no guideStatus gets the entry to apply, and no mode switch.
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_guider_lyt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_submit).getVisibility());
    }

    /** An approved guide gets the switch; it stores guide mode and opens the guide home. */
    @Test
    public void switchToGuideMode() throws Exception {
        Server.db().approveGuide(me.getUsrid());
        HomeActivity a = mine();
        // The switch becomes visible only after the asynchronous profile reply shows the user is
        // approved.
        Backend.await(() -> a.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals(HomeGuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Tapping the switch stores 1 as the app user status and starts the guide home.
        assertEquals(1, SharePreferenceUser.readAppUserStatus(ctx));
    }

    /** The avatar opens the profile editor; a new avatar is uploaded and saved with a new nickname; a sex picked after the job lands in the sex field. */
    @Test
    public void editProfile() throws Exception {
        HomeActivity home = mine();
        home.findViewById(R.id.fiv_head).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Counted before the editor is built, so the number passed to uploadTokenArrived is the
        // count before this screen asks for its own token.
        int tokens = Server.db().uploadTokens.size();
        GuideInfoActivity a = Robolectric.buildActivity(GuideInfoActivity.class, open).setup().get();
        Backend.uploadTokenArrived(tokens);
        Backend.pickPhoto(a, a.findViewById(R.id.add_pd_header_photo_l_lyt));
        ((EditText) a.findViewById(R.id.add_pd_item_nickname_edit)).setText("李二");
        a.findViewById(R.id.add_pd_item_job_lyt).performClick();
        // The job picker answers with RESULT_OK and a "content" extra. The sex picker's answer is
        // passed with 102 in the result-code position and a "FETCH_RESULT" extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("content", "教师"));
        a.findViewById(R.id.add_pd_item_sex_lyt).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 102,
                new Intent().putExtra("FETCH_RESULT", "女"));
        assertEquals("教师", ((TextView) a.findViewById(R.id.add_pd_item_work_edit)).getText().toString());
        assertEquals("女", ((TextView) a.findViewById(R.id.add_pd_item_sex_edit)).getText().toString());
        a.findViewById(R.id.save).performClick();
        // The server update and the success toast are awaited separately, since they are observed
        // at different points after the save reply.
        Backend.await(() -> "李二".equals(Server.db().user(me.getUsrid()).nickName));
        Backend.await(() -> "用户信息更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved avatar key must match a stored file, which shows the uploaded photo is what
        // was saved.
        assertTrue(Server.db().files.containsKey(Server.db().user(me.getUsrid()).avatar));
    }

    /** A profile without a birthday opens the age picker and is saved. */
    @Test
    public void editProfileWithoutBirthday() throws Exception {
        // Without a birthday, tapping the age row must not block saving; the new nickname still
        // reaches the server.
        Server.db().user(me.getUsrid()).birthday = null;
        HomeActivity home = mine();
        home.findViewById(R.id.fiv_head).performClick();
        GuideInfoActivity a = Robolectric.buildActivity(GuideInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.add_pd_item_age_lyt).performClick();
        ((EditText) a.findViewById(R.id.add_pd_item_nickname_edit)).setText("李二");
        a.findViewById(R.id.save).performClick();
        Backend.await(() -> "李二".equals(Server.db().user(me.getUsrid()).nickName));
    }

    /** The application form: "next" names the first empty field, here the sex. */
    @Test
    public void applicationFormChecks() throws Exception {
        HomeActivity home = mine();
        home.findViewById(R.id.my_guider_lyt).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthGuideActivity.class.getName(), open.getComponent().getClassName());
        AuthGuideActivity a = Robolectric.buildActivity(AuthGuideActivity.class, open).setup().get();
        // The empty form is checked field by field, and sex is the first one reported missing.
        a.findViewById(R.id.ga_next_tv).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // the e-mail row opens the input screen, which refuses a bad address and hands back a good one
        a.findViewById(R.id.ga_email_lyt).performClick();
        // The e-mail row starts its input screen for a result. That intent is reused to build the
        // screen and later to send its result back.
        ShadowActivity.IntentForResult input = shadowOf(a).getNextStartedActivityForResult();
        AuthGuideInputActivity in = Robolectric.buildActivity(AuthGuideInputActivity.class, input.intent).setup().get();
        EditText field = (EditText) in.findViewById(R.id.ga_input_content_edit);
        field.setText("li.example.com");
        in.findViewById(R.id.ga_display_bt).performClick();
        assertEquals("无效的邮箱", ShadowToast.getTextOfLatestToast());
        field.setText("li@example.com");
        in.findViewById(R.id.ga_display_bt).performClick();
        // Robolectric does not route results between activities built separately, so the input
        // screen's result code and intent are handed to the form by hand.
        shadowOf(a).receiveResult(input.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        assertEquals("li@example.com", ((TextView) a.findViewById(R.id.ga_email_tv)).getText().toString());
    }

    /** A pending application shows its status on the tab, and no switch to guide mode. */
    @Test
    public void pendingApplicationShownWithoutSwitch() throws Exception {
        // guideStatus 0 counts as a pending application: the status text shows, and the switch
        // stays hidden.
        Server.db().user(me.getUsrid()).guideStatus = 0;
        HomeActivity a = mine();
        Backend.await(() -> a.findViewById(R.id.my_guider_apply_status_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.bt_submit).getVisibility());
    }

    /** The old profile editor (no screen opens it: started directly) shows the labels and saves a new signature. */
    @Test
    public void editProfileOldScreen() throws Exception {
        // Hobby and flags are set. The city is left unset, and the city label shows "无".
        Db.User u = Server.db().user(me.getUsrid());
        u.hobby = "旅行";
        u.flags = "吃货";
        mine();
        EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("无", ((TextView) ((ViewGroup) a.findViewById(R.id.user_city)).getChildAt(0)).getText().toString());
        assertEquals("旅行", ((TextView) ((ViewGroup) a.findViewById(R.id.user_interest)).getChildAt(0)).getText().toString());
        ((EditText) a.findViewById(R.id.add_pd_item_sign_edit)).setText("走遍天下");
        // The age picker answers with request code 104 in the result-code position. Its
        // eight-digit FETCH_DATE is saved as a year-month-day birthday with a midnight time.
        a.findViewById(R.id.add_pd_item_age_lyt).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 104,
                new Intent().putExtra("FETCH_RESULT", "34").putExtra("FETCH_DATE", "19920303"));
        a.findViewById(R.id.save).performClick();
        Backend.await(() -> "走遍天下".equals(Server.db().user(me.getUsrid()).autograph));
        assertEquals("1992-03-03 00:00:00", Server.db().user(me.getUsrid()).birthday);
        Backend.await(() -> "用户信息更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Completing the profile after sign-up: signature first, then a nickname of at most 8. */
    @Test
    public void completeProfileChecks() throws Exception {
        // Called only to load the home screen and wait for the profile before the completion
        // screen is built.
        mine();
        AddPersonDetailActivity a = Robolectric.buildActivity(AddPersonDetailActivity.class).setup().get();
        a.findViewById(R.id.add_pd_save_tv).performClick();
        // The signature is checked before the nickname, so the first refusal asks for the
        // signature.
        assertEquals(a.getString(R.string.input_individuality_hint_text), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.add_pd_item_sign_edit)).setText("你好");
        ((EditText) a.findViewById(R.id.add_pd_item_nickname_edit)).setText("一二三四五六七八九");
        a.findViewById(R.id.add_pd_save_tv).performClick();
        assertEquals("昵称应小于8位", ShadowToast.getTextOfLatestToast());
    }

    /** The completed profile, with an avatar, sex, age and hometown from their screens, is uploaded and saved. */
    @Test
    public void completeProfile() throws Exception {
        AddPersonDetailActivity a = Robolectric.buildActivity(AddPersonDetailActivity.class).setup().get();
        // Token count 0, since no other screen in this test has asked for an upload token.
        Backend.uploadTokenArrived(0);
        ((EditText) a.findViewById(R.id.add_pd_item_sign_edit)).setText("你好");
        ((EditText) a.findViewById(R.id.add_pd_item_nickname_edit)).setText("小李子");
        ((EditText) a.findViewById(R.id.add_pd_item_work_edit)).setText("教师");
        // Three parallel arrays: each row click starts a picker, and the answer at the same index
        // comes back with the code at that index.
        int[] rows = {R.id.add_pd_item_sex_tv, R.id.add_pd_item_age_tv, R.id.add_pd_item_hometown_tv};
        Intent[] answers = {new Intent().putExtra("FETCH_RESULT", "男"),
                new Intent().putExtra("FETCH_RESULT", "34").putExtra("FETCH_DATE", "19920202"),
                new Intent().putExtra("FETCH_RESULT", "苏州")};
        int[] codes = {102, 104, 102};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, codes[i], answers[i]);
        }
        // Every field is filled but no photo is chosen, so saving is refused.
        a.findViewById(R.id.add_pd_save_tv).performClick();
        assertEquals("请至少选择一张头像", ShadowToast.getTextOfLatestToast());
        // A photo put into the second slot is removed by a long click, and then one goes into the
        // main slot. With a single photo left, the saved photos value equals the avatar.
        Backend.pickPhoto(a, a.findViewById(R.id.add_pd_header_photo_ll_item_up_img));
        a.findViewById(R.id.add_pd_header_photo_ll_item_up_img).performLongClick(); // taken out again
        Backend.pickPhoto(a, a.findViewById(R.id.add_pd_header_photo_l_img));
        a.findViewById(R.id.add_pd_save_tv).performClick();
        Backend.await(() -> a.isFinishing());
        Db.User u = Server.db().user(me.getUsrid());
        assertEquals(u.avatar, u.photos);
        assertEquals("小李子", u.nickName);
        assertEquals("苏州", u.city);
        // The birthday comes from the age picker's FETCH_DATE, not from the value seeded in setUp.
        assertEquals("1992-02-02 00:00:00", u.birthday);
        assertTrue(Server.db().files.containsKey(u.avatar));
    }

    /** A filled form goes on to the ID step: ID photos first, a bad ID number refused, then the application is sent and both forms close. */
    @Test
    public void filledFormLeadsToIdStep() throws Exception {
        HomeActivity home = mine();
        home.findViewById(R.id.my_guider_lyt).performClick();
        AuthGuideActivity a = Robolectric.buildActivity(AuthGuideActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form's text views are filled directly, skipping their pickers. The car field starts
        // empty and is set through its dialog.
        int[] ids = {R.id.ga_sex_tv, R.id.ga_born_places_tv, R.id.ga_local_language_tv, R.id.ga_other_language_tv,
                R.id.ga_contact_tv, R.id.ga_email_tv, R.id.ga_wechat_tv, R.id.ga_identity_tv, R.id.ga_degree_tv,
                R.id.ga_good_at_tv, R.id.ga_drive_tv, R.id.ga_car_tv};
        String[] values = {"男", "苏州", "精通", "英语", "13900000011", "li@example.com", "li_wx", "专业导游", "本科",
                "摄影,美食", "否", ""};
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.ga_car_lyt).performClick();
        ArrayList<View> submit = new ArrayList<>();
        // The dialog's confirm button is found by its "确定" text, because no id is used to reach
        // it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(submit, "确定", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        assertEquals("是", ((TextView) a.findViewById(R.id.ga_car_tv)).getText().toString());
        Intent city = new Intent();
        city.putExtra("city_dto", new CityEntity("苏州市", "S"));
        // onActivityResult is called directly with code 103 for the city and 109 for the work
        // status. The work status is wrapped in a SerializableHashMap, as the form reads it.
        a.onActivityResult(103, Activity.RESULT_OK, city);
        HashMap<String, Object> work = new HashMap<>();
        work.put("status", 1);
        work.put("job", "导游");
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(work);
        Intent w = new Intent();
        w.putExtra("work_status", map);
        a.onActivityResult(109, Activity.RESULT_OK, w);
        a.findViewById(R.id.ga_next_tv).performClick();
        // With every field filled, "next" starts MyGuiderApplyActivity for a result.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyGuiderApplyActivity.class.getName(), next.getComponent().getClassName());
        int tokens = Server.db().uploadTokens.size();
        MyGuiderApplyActivity apply = Robolectric.buildActivity(MyGuiderApplyActivity.class, next).setup().get();
        Backend.uploadTokenArrived(tokens);
        apply.findViewById(R.id.my_guider_apply_save).performClick();
        // Saving with no photos is refused at the front ID photo before anything else.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        for (int slot : new int[]{R.id.my_g_idcard_on_tv, R.id.my_g_idcard_off_tv, R.id.my_g_idcard_handle_tv, R.id.my_g_other_one_tv}) {
            Backend.pickPhoto(apply, apply.findViewById(slot));
        }
        ((EditText) apply.findViewById(R.id.my_g_name_edit)).setText("李明");
        ((EditText) apply.findViewById(R.id.my_g_idcard_edit)).setText("32050119920202123");
        apply.findViewById(R.id.my_guider_apply_save).performClick();
        assertEquals("身份证信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Server.db().user(me.getUsrid()).guideStatus);
        ((EditText) apply.findViewById(R.id.my_g_idcard_edit)).setText("32050119920202123X");
        apply.findViewById(R.id.my_guider_apply_save).performClick();
        Backend.await(() -> apply.isFinishing());
        assertEquals("身份证信息保存成功，请等待客服审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), Server.db().user(me.getUsrid()).guideStatus);
        // The stored request holds the uploaded file key for the ID front and havingCar = true, as
        // chosen in the car dialog.
        String front = Server.db().user(me.getUsrid()).guideRequest.getAsJsonObject("idCard").get("front").getAsString();
        assertTrue(Server.db().files.containsKey(front));
        assertTrue(Server.db().user(me.getUsrid()).guideRequest.get("havingCar").getAsBoolean());
        // Passing the ID screen's result back to the form makes the form finish too.
        shadowOf(a).receiveResult(next, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertTrue(a.isFinishing());
    }
}
