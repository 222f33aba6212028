/*
 * Drives the guide side of the app end to end under Robolectric against a local server started by
 * Backend, checking both what the screens show and the records the server keeps. Each test starts
 * a fresh server, signs a member in through the app's own client, makes that member an approved
 * guide and seeds or edits records directly through Server.db(). Screens are chained by passing
 * each started intent to the next buildActivity call. Results of activities started for a result
 * go back through receiveResult. Replies arrive on OkHttp threads, so every server-dependent check
 * goes through Backend.await, which idles the main looper until the condition holds or ten seconds
 * pass. Order tests seed one order with order(), open it with guideOrder() on a tab stage and
 * answer its dialogs with confirmDialog().
 */
package com.selviro.ly.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.normenex.activity.HomeActivity;
import com.normenex.activity.AddVehicleActivity;
import com.normenex.activity.MyPublishServiceActivity;
import com.normenex.activity.MyPublishTravelActivity;
import com.normenex.activity.fragment.GuiderPreOrderFragment;
import com.normenex.activityguide.GuideConfirmOrderActivity;
import com.normenex.activityguide.GuideEvaluateActivity;
import com.normenex.activityguide.GuideRecommendActivity;
import com.normenex.activityguide.GuideServiceActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.normenex.activityguide.OrderDetailActivity;
import com.normenex.widget.CommomDialog;
import com.selviro.ly.R;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.google.gson.JsonObject;
import com.ys.module.toast.ToastTool;
import com.ys.module.swip.PullLoadMoreRecyclerView;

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

/**
 * The Robolectric runner supplies the application, shadows and main looper that every
 * buildActivity, shadowOf and ShadowToast call here relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {
    /**
     * Application context, used to read and write the same shared preferences the screens read.
     */
    private Context ctx;
    /**
     * The member signed in for the current test; its user id selects the server records that the
     * assertions inspect.
     */
    private LoginUsrInfo guide;

    /**
     * Runs before every test, so each test begins with an empty server and a newly registered
     * guide.
     */
    @Before
    public void setUp() throws Exception {
        // Stops any earlier server, starts a new one, points the Config URLs at it, clears the
        // recorded URL list and adds the recording interceptor to the shared client once.
        Backend.start();
        ToastTool.dimiss(); // the app keeps one toast in a static: a fresh one per test
        ctx = RuntimeEnvironment.getApplication();
        // Sends a validation code, registers with the code the server last issued for this mobile,
        // logs in, and stores the member, token and user id in preferences as the login screen
        // does.
        guide = Backend.signIn(ctx, "13900000021");
        SharePreferenceUser.saveImgHost(ctx, Backend.server.baseUrl + "/"); // as the login screen stores it from the config
        // Server records are edited in place, so they take effect on the next request without any
        // call from the app.
        Server.db().approveGuide(guide.getUsrid());
        // guideMine waits for this nickname to appear, which is how the tests know the profile
        // reply has reached the screen.
        Server.db().user(guide.getUsrid()).nickName = "王导";
        Server.db().user(guide.getUsrid()).birthday = "1990-01-01 00:00:00";
    }

    /**
     * Stopping the server after each test lets the next setUp start from an empty database.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The guide home on its 5th tab (MineGuideFragment), once the profile has arrived. */
    private HomeGuideActivity guideMine() throws Exception {
        // setup() takes the activity through create, start and resume, so the tab host and its
        // first fragment exist before the tab is switched.
        final HomeGuideActivity a = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The nickname only shows once the profile request has been answered and handled on the
        // main looper; views clicked later depend on that data.
        Backend.await(() -> "王导".equals(((TextView) a.findViewById(R.id.tv_nickname_value)).getText().toString()));
        return a;
    }

    /** The guide home shows the guide's own page; its switch goes back to tourist mode. */
    @Test
    public void guideHome() throws Exception {
        // The guide page must be loaded first because the switch button lives on it.
        HomeGuideActivity a = guideMine();
        a.findViewById(R.id.iv_shift).performClick();
        // Only the intent is inspected; Robolectric does not launch HomeActivity, so the test
        // stays on the guide screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The switch must also persist the user status in preferences, where 0 is the value the
        // test expects after leaving guide mode.
        assertEquals(0, SharePreferenceUser.readAppUserStatus(ctx));
    }

    /** The recommendation opened from the guide page, with a picture from the gallery, is saved; an empty title is refused first. */
    @Test
    public void recommendation() throws Exception {
        // The recommendation screen is reached from the guide page so that it receives the intent
        // the page really builds.
        HomeGuideActivity home = guideMine();
        home.findViewById(R.id.tv_reco).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Counting tokens before the screen exists lets uploadTokenArrived wait for the one this
        // screen requests, not for tokens already handed out.
        int tokens = Server.db().uploadTokens.size();
        GuideRecommendActivity a = Robolectric.buildActivity(GuideRecommendActivity.class, open).setup().get();
        // Without a token the picture upload could not start, so the pick is delayed until the
        // token reply has been handled.
        Backend.uploadTokenArrived(tokens);
        // Tapping the image button starts a picker for a result; its intent is read back right
        // after.
        a.findViewById(R.id.gr_image_iv).performClick();
        // A real 8 by 8 JPEG in the cache dir gives the screen a readable file to decode and
        // upload.
        java.io.File pic = new java.io.File(a.getCacheDir(), "garden.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker as the gallery would: RESULT_OK with the file's URI as data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));
        ViewGroup content = a.findViewById(R.id.gr_content_et);
        Backend.await(() -> Server.db().files.size() == 1 && content.getChildCount() > 1); // the upload's answer puts the picture in
        // Exactly one file was stored, so its key is the uploaded picture; the saved profile must
        // later reference it.
        String key = Server.db().files.keySet().iterator().next();
        ((EditText) content.getChildAt(0)).setText("苏州园林一日游");
        // The first save is made with the title still empty and must be refused with the
        // empty-title toast.
        a.findViewById(R.id.gr_save_lyt).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.gr_title_et)).setText("我的推荐"); // typed by the user
        a.findViewById(R.id.gr_save_lyt).performClick();
        // Waiting on the stored profile, not on the toast, proves the content typed into the first
        // child field reached the server.
        Backend.await(() -> Server.db().user(guide.getUsrid()).profile.contains("苏州园林一日游"));
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The profile must hold the uploaded file's key as well as the text.
        assertTrue(Server.db().user(guide.getUsrid()).profile.contains(key));
    }

    /** The reviews of the guide are listed. */
    @Test
    public void reviews() throws Exception {
        // A second user is added so the review list has a creator whose nickname can be shown.
        Db.User tourist = new Db.User();
        tourist.id = 902;
        tourist.nickName = "游客甲";
        Server.db().users.put(tourist.id, tourist);
        // The review belongs to the signed-in guide, so it is the only one the guide's list should
        // return.
        Db.Eval e = new Db.Eval();
        e.id = 901;
        e.guideId = guide.getUsrid();
        e.creator = tourist.id;
        e.score = 5;
        e.contents = "很专业";
        // The test keeps a reference to this same object, so later checks of e.reply see any
        // change the server makes to the stored review.
        Server.db().evals.add(e);
        HomeGuideActivity home = guideMine();
        home.findViewById(R.id.lv_custom_evaluate).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the guide page started, so the screen gets whatever extras the
        // page passes.
        GuideEvaluateActivity a = Robolectric.buildActivity(GuideEvaluateActivity.class, open).setup().get();
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView);
        // The list is filled asynchronously; one item means the single seeded review arrived.
        Backend.await(() -> list.getRecyclerView().getAdapter().getItemCount() == 1);
        RecyclerView rv = list.getRecyclerView();
        // Robolectric lays nothing out on its own; measuring and laying out the RecyclerView at
        // 1080 by 1920 makes it create child views to read and click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("游客甲", ((TextView) rv.getChildAt(0).findViewById(R.id.ge_name_tv)).getText().toString());
        a.onLoadMore(); // the one review is not listed again
        // Runs main-looper tasks posted with a delay up to 20 ms, so the load-more request gets
        // sent before settle waits for it to finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // settle waits until the client has no running or queued call and the main looper has
        // handled the answer.
        Backend.settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        // Opens the reply popup for the first row; it is found through the application shadow
        // because it is a PopupWindow, not a dialog.
        rv.getChildAt(0).findViewById(R.id.ge_reply_tv).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Pressing send with the field still empty must leave the stored review without a reply.
        pop.findViewById(R.id.btn_send).performClick();
        assertEquals(null, e.reply); // an empty reply is ignored
        ((EditText) pop.findViewById(R.id.edt_content)).setText("谢谢惠顾");
        pop.findViewById(R.id.btn_send).performClick();
        // The typed reply must be sent and written onto the seeded review.
        Backend.await(() -> "谢谢惠顾".equals(e.reply));
    }

    /** The services screen from the guide page: an empty base price, then a car photo without description are refused;
     *  a failed upload saves nothing; then the service is saved with the car photo, and later with a second one beside it. */
    @Test
    public void services() throws Exception {
        // The services screen is opened from the guide page so it gets the page's real intent.
        HomeGuideActivity home = guideMine();
        home.findViewById(R.id.tv_service).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Token count taken before building the screen, for the same reason as in the
        // recommendation test.
        int tokens = Server.db().uploadTokens.size();
        GuideServiceActivity a = Robolectric.buildActivity(GuideServiceActivity.class, open).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gs_base_grid);
        // The base-service grid gets an adapter with 8 entries only after the screen's load, so
        // the test waits for that before clicking.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        Backend.uploadTokenArrived(tokens);
        // The save button is tapped with the base price still empty, so the first refusal is
        // expected.
        a.findViewById(R.id.titlebar_right_btn).performClick();
        assertEquals("基础服务价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.gs_base_price_ed)).setText("300");
        GridView cars = (GridView) a.findViewById(R.id.gs_add_vehicle_view);
        // The last cell of the vehicle grid serves as the photo slot; pickPhoto taps it, picks the
        // first chooser item and answers the camera with an 8 by 8 bitmap.
        Backend.pickPhoto(a, cars.getAdapter().getView(cars.getAdapter().getCount() - 1, null, cars));
        a.findViewById(R.id.titlebar_right_btn).performClick();
        assertEquals("车辆描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.gs_vehicle_desc_et)).setText("七座商务车");
        ((EditText) a.findViewById(R.id.gs_vehicle_price_et)).setText("200");
        // Saving the handed-out tokens and clearing the list makes the server reject the car photo
        // upload, so the failure path runs next.
        java.util.List<String> valid = new java.util.ArrayList<>(Server.db().uploadTokens);
        Server.db().uploadTokens.clear();
        a.findViewById(R.id.titlebar_right_btn).performClick();
        Backend.await(() -> "车辆图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload no service may be stored for the guide.
        assertEquals(null, Server.db().user(guide.getUsrid()).service);
        // Restoring the tokens lets the next save upload the photo and store the service.
        Server.db().uploadTokens.addAll(valid);
        a.findViewById(R.id.titlebar_right_btn).performClick();
        Backend.await(() -> Server.db().user(guide.getUsrid()).service != null);
        com.google.gson.JsonObject service = Server.db().user(guide.getUsrid()).service;
        // The typed base price 300 must be saved under basic.price.
        assertEquals(300, service.getAsJsonObject("basic").get("price").getAsInt());
        // The car photo keys sit in the imgs array of the first entry in the added array.
        com.google.gson.JsonArray carKeys = service.getAsJsonArray("added").get(0).getAsJsonObject().getAsJsonArray("imgs");
        assertEquals(1, carKeys.size());
        String car = carKeys.get(0).getAsString();
        // The stored key must name a file the server really received.
        assertTrue(Server.db().files.containsKey(car));
        Backend.await(() -> "服务保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second screen built with the same intent must load the saved service.
        tokens = Server.db().uploadTokens.size();
        GuideServiceActivity again = Robolectric.buildActivity(GuideServiceActivity.class, open).setup().get();
        GridView kept = (GridView) again.findViewById(R.id.gs_add_vehicle_view);
        // Two cells in the vehicle grid once the stored car photo is back.
        Backend.await(() -> kept.getAdapter().getCount() == 2);
        Backend.uploadTokenArrived(tokens);
        // Cell 1 is used as the photo slot this time, so the new picture joins the stored one.
        Backend.pickPhoto(again, kept.getAdapter().getView(1, null, kept));
        again.findViewById(R.id.titlebar_right_btn).performClick();
        // Compares object identity, so it only passes once the server stores a new JsonObject for
        // the service.
        Backend.await(() -> Server.db().user(guide.getUsrid()).service != service);
        com.google.gson.JsonArray both = Server.db().user(guide.getUsrid()).service.getAsJsonArray("added").get(0).getAsJsonObject().getAsJsonArray("imgs");
        assertEquals(2, both.size());
        // The first key may carry a prefix; only its ending has to match the earlier key, proving
        // the old photo was kept in front.
        assertTrue(both.get(0).getAsString().endsWith(car));
        assertTrue(Server.db().files.containsKey(both.get(1).getAsString()));
    }

    /** The stories tab of the guide home lists the guide's own stories only. */
    @Test
    public void myStories() throws Exception {
        // One story for the guide and one for user 999; ids are 1000 plus the owner, so they never
        // collide.
        for (long owner : new long[]{guide.getUsrid(), 999}) {
            Db.Story s = new Db.Story();
            s.id = 1000 + owner;
            s.createdBy = owner;
            s.title = "游记" + owner;
            s.content = "内容";
            // A non-empty image path is set on each story so the list rows have a picture to show.
            s.images = "image/a.jpg";
            s.travelCity = "苏州";
            Server.db().stories.add(s);
        }
        final HomeGuideActivity a = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The stories fragment is found by view id each pass because its view only exists after
        // tab 3 is shown; one item means only the guide's own story was listed.
        Backend.await(() -> {
            PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView);
            return list != null && list.getRecyclerView().getAdapter() != null
                    && list.getRecyclerView().getAdapter().getItemCount() == 1;
        });
    }

    /** The travel plan from the guide page: a missing topic is refused, then the plan is saved. */
    @Test
    public void travelPlan() throws Exception {
        HomeGuideActivity home = guideMine();
        // The travel plan screen is opened from the guide page so it receives the page's intent.
        home.findViewById(R.id.mgf_travel).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MyPublishTravelActivity a = Robolectric.buildActivity(MyPublishTravelActivity.class, open).setup().get();
        Backend.await(() -> a.findViewById(R.id.pt_start_date).getTag() != null); // the screen's own journey load
        ((TextView) a.findViewById(R.id.pt_plan)).setText("第一天拙政园");
        ((TextView) a.findViewById(R.id.pt_pay_num)).setText("200");
        ((TextView) a.findViewById(R.id.pt_topic_content)).setText("");
        a.findViewById(R.id.pt_commit).performClick();
        assertEquals(a.getString(R.string.pt_topic_null), ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.pt_topic_content)).setText("苏州两日");
        a.findViewById(R.id.pt_commit).performClick();
        // Saving is checked on the server: the plan text goes to comments and the topic to notes.
        Backend.await(() -> Server.db().user(guide.getUsrid()).journey != null);
        assertEquals("第一天拙政园", Server.db().user(guide.getUsrid()).journey.get("comments"));
        assertEquals("苏州两日", Server.db().user(guide.getUsrid()).journey.get("notes"));
        // After the save the screen shows a ContentDialog; waiting for it to be showing avoids
        // clicking before the reply is handled.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof com.selviro.ly.dialog.ContentDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Pressing ok on that dialog starts ShareActivity with an intent read back below.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(com.normenex.activity.ShareActivity.class.getName(), share.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(com.normenex.activity.ShareActivity.class, share).setup().get();
        // The share screen must show the end city stored with the journey, so the expected text
        // comes from the server record.
        String end = (String) Server.db().user(guide.getUsrid()).journey.get("endCity");
        Backend.await(() -> end.equals(((TextView) s.findViewById(R.id.pt_end_city)).getText().toString()));
    }

    /** The old service screen (no screen opens it: started directly): a car needs its 3 photos, price required, then published. */
    @Test
    public void publishServiceOldScreen() throws Exception {
        // Runs the guide home until the profile shows before the old service screen is built
        // directly.
        guideMine();
        // Token count taken before the screen starts, so the wait covers this screen's own token
        // request.
        int tokens = Server.db().uploadTokens.size();
        MyPublishServiceActivity a = Robolectric.buildActivity(MyPublishServiceActivity.class).setup().get();
        // Service options are added as child views after the screen's load; clicking before then
        // would find none.
        Backend.await(() -> ((ViewGroup) a.findViewById(R.id.gs_add_service)).getChildCount() > 0);
        Backend.uploadTokenArrived(tokens);
        a.findViewById(R.id.gs_vehicle_tv).performClick();
        // The car screen is opened for a result; its request is kept to hand the result back
        // later.
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        AddVehicleActivity v = Robolectric.buildActivity(AddVehicleActivity.class, add.intent).setup().get();
        // Four fields and four values are paired by index; the loop relies on both arrays having
        // the same length.
        int[] fields = {R.id.add_vehicle_name_tv, R.id.add_vehicle_num_tv, R.id.add_vehicle_age_tv, R.id.add_vehicle_driver_age_tv};
        String[] values = {"别克GL8", "苏E12345", "3", "10"};
        for (int i = 0; i < fields.length; i++) ((TextView) v.findViewById(fields[i])).setText(values[i]);
        Backend.pickPhoto(v, v.findViewById(R.id.add_vehicle_lyt_one));
        Backend.pickPhoto(v, v.findViewById(R.id.add_vehicle_lyt_two));
        // Saving with only two of the three photo slots filled must be refused.
        v.findViewById(R.id.title_save_btn).performClick();
        assertEquals("请添加爱车图片", ShadowToast.getTextOfLatestToast());
        Backend.pickPhoto(v, v.findViewById(R.id.add_vehicle_lyt_three));
        v.findViewById(R.id.title_save_btn).performClick();
        // Hands the car screen's own result code and intent to the service screen, as the
        // framework would on return.
        shadowOf(a).receiveResult(add.intent, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        // backing out of the city chooser, or of the car screen opened again, keeps the car just set
        a.findViewById(R.id.gs_loc_lyt).performClick();
        // The city chooser is cancelled with no data; the car set earlier must survive this.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        a.findViewById(R.id.gs_vehicle_tv).performClick();
        add = shadowOf(a).getNextStartedActivityForResult();
        AddVehicleActivity again = Robolectric.buildActivity(AddVehicleActivity.class, add.intent).setup().get();
        again.findViewById(R.id.title_back_btn).performClick();
        // Backing out of the car screen returns its result code with no intent; the earlier car
        // must survive this too.
        shadowOf(a).receiveResult(add.intent, shadowOf(again).getResultCode(), null);
        // Picks the service type option; the saved servType is checked below.
        a.findViewById(R.id.ld_service_yri_tv).performClick();
        ((EditText) a.findViewById(R.id.gs_service_comm_edit)).setText("园林讲解");
        ((EditText) a.findViewById(R.id.gs_phone_num_edit)).setText("13900000021");
        ((EditText) a.findViewById(R.id.gs_advance_edit)).setText("十年经验");
        // The first commit, still without a price, is refused only after the car photos have been
        // uploaded.
        a.findViewById(R.id.gs_commit_tv).performClick();
        Backend.await(() -> "请输入价格".equals(ShadowToast.getTextOfLatestToast())); // after the car photos went up
        ((EditText) a.findViewById(R.id.gs_price_edit)).setText("500");
        a.findViewById(R.id.gs_commit_tv).performClick();
        Backend.await(() -> Server.db().user(guide.getUsrid()).guideV1 != null);
        // The stored record holds the chosen service type and added value as readable text.
        assertEquals("一日游", Server.db().user(guide.getUsrid()).guideV1.get("servType"));
        assertEquals("接车", Server.db().user(guide.getUsrid()).guideV1.get("addedValue"));
        assertEquals("别克GL8", Server.db().user(guide.getUsrid()).guideV1.get("carName"));
        String carImgs = (String) Server.db().user(guide.getUsrid()).guideV1.get("carImgs");
        // carImgs is a comma-separated list of file keys; each must exist on the server.
        for (String key : carImgs.split(",")) {
            assertTrue(Server.db().files.containsKey(key));
        }

        // editing: the car screen confirmed with the stored photos keeps them; "no vehicle" drops the car
        MyPublishServiceActivity edit = editService();
        edit.findViewById(R.id.gs_vehicle_tv).performClick();
        add = shadowOf(edit).getNextStartedActivityForResult();
        AddVehicleActivity same = Robolectric.buildActivity(AddVehicleActivity.class, add.intent).setup().get();
        // Saving the car screen without changes returns the stored photos as its result.
        same.findViewById(R.id.title_save_btn).performClick();
        shadowOf(edit).receiveResult(add.intent, shadowOf(same).getResultCode(), shadowOf(same).getResultIntent());
        edit.findViewById(R.id.gs_commit_tv).performClick();
        // The screen finishes only after a successful commit, so waiting on isFinishing waits for
        // the save.
        Backend.await(edit::isFinishing);
        // Confirming the stored photos must leave carImgs exactly as before, with no new upload.
        assertEquals(carImgs, Server.db().user(guide.getUsrid()).guideV1.get("carImgs"));
        MyPublishServiceActivity none = editService();
        // The no-vehicle option must clear the car: both carName and carImgs are saved as empty
        // strings.
        none.findViewById(R.id.gs_vehicle_no_tv).performClick();
        none.findViewById(R.id.gs_commit_tv).performClick();
        Backend.await(none::isFinishing);
        assertEquals("", Server.db().user(guide.getUsrid()).guideV1.get("carName"));
        assertEquals("", Server.db().user(guide.getUsrid()).guideV1.get("carImgs"));
    }

    /** The old service screen in edit mode, once the stored service (its city 苏州) and an upload token have arrived;
     *  the phone is typed again, as the screen fills it from the device. */
    private static MyPublishServiceActivity editService() throws Exception {
        // Counted before building so uploadTokenArrived waits for this screen's token.
        int tokens = Server.db().uploadTokens.size();
        MyPublishServiceActivity a = Robolectric.buildActivity(MyPublishServiceActivity.class).setup().get();
        // The city text only reads 苏州 once the stored service has been loaded into the screen.
        Backend.await(() -> "苏州".equals(((TextView) a.findViewById(R.id.gs_loc_tv)).getText().toString()));
        Backend.uploadTokenArrived(tokens);
        ((EditText) a.findViewById(R.id.gs_phone_num_edit)).setText("13900000021");
        return a;
    }

    /** A tourist's order with the guide (two days at 300), in the given status. */
    private Db.Order order(int status, int subStatus) {
        // The tourist always gets id 903, so each test may call this helper only once; a second
        // call would reuse the id and trade number.
        Db.User tourist = new Db.User();
        tourist.id = 903;
        tourist.nickName = "游客乙";
        Server.db().users.put(tourist.id, tourist);
        Db.Order o = new Db.Order();
        o.tradeNo = "2027000101";
        o.buyer = tourist.id;
        o.seller = guide.getUsrid();
        o.startDate = "2027-01-02";
        o.endDate = "2027-01-03";
        // 600 is the two days of basic service at 300 each, matching the count and price set
        // below.
        o.amount = 600;
        o.status = status;
        o.subStatus = subStatus;
        // The service JSON carries basic.price and basic.count, the two values behind the amount.
        o.service = new JsonObject();
        JsonObject basic = new JsonObject();
        basic.addProperty("price", 300);
        basic.addProperty("count", 2);
        o.service.add("basic", basic);
        // Stored under its trade number, which the order detail screen must show.
        Server.db().orders.put(o.tradeNo, o);
        return o;
    }

    /** The guide home's order tab (OrderGuideFragment) on the given stage: taps the one row, opens OrderDetail. */
    private OrderDetailActivity guideOrder(int stage) throws Exception {
        // The saved tab id makes the order fragment open on the requested stage.
        SharePreferenceUser.saveGuideContentTabId(ctx, stage);
        HomeGuideActivity home = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The stage fragment's view may not exist yet, so stageList is polled until it returns the
        // list.
        Backend.await(() -> stageList(home, stage) != null);
        RecyclerView rv = stageList(home, stage);
        // The view holder is needed as well as the count, because the click goes to the bound row
        // view.
        Backend.await(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen is built from the intent the row click started.
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // An empty order number means the detail reply has not been handled yet.
        Backend.await(() -> ((TextView) a.findViewById(R.id.order_num_tv)).getText().length() > 0);
        return a;
    }

    /**
     * Scans the fragments for the order list whose "arg" argument equals the stage and whose view
     * exists, and returns null when there is none, so callers can poll it.
     */
    private static RecyclerView stageList(HomeGuideActivity home, int stage) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuiderPreOrderFragment && f.getArguments().getInt("arg") == stage && f.getView() != null) {
                return ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.partnerRecyclerView)).getRecyclerView();
            }
        }
        return null;
    }

    /**
     * Must follow the action that opened the dialog, because it clicks ok on whatever dialog is
     * latest.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /** An incoming order is listed on the guide's "待接单" tab and opens as the guide's order to accept. */
    @Test
    public void incomingOrders() throws Exception {
        // An order in status 1 is expected on stage 0, the tab waiting for the guide to accept.
        order(1, 0);
        OrderDetailActivity a = guideOrder(0);
        assertEquals("2027000101", ((TextView) a.findViewById(R.id.order_num_tv)).getText().toString());
        // Both accept and reject must be offered on an order not yet accepted.
        assertEquals(View.VISIBLE, a.findViewById(R.id.od_confirm_tv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.od_reject_tv).getVisibility());
    }

    /** Accepting asks for a total, then the guide pays the deposit (1/5) from the wallet. */
    @Test
    public void acceptAndPayDeposit() throws Exception {
        Db.Order o = order(1, 0);
        Db.User me = Server.db().user(guide.getUsrid());
        // The wallet password and balance are set on the server record so the payment can succeed.
        me.payPwd = "135790";
        me.balance = 1000;
        OrderDetailActivity a = guideOrder(0);
        EditText total = (EditText) a.findViewById(R.id.od_amount_tv);
        // The total is cleared so the first accept is refused for an empty total.
        total.setText("");
        a.findViewById(R.id.od_confirm_tv).performClick();
        assertEquals("总价不能为空", ShadowToast.getTextOfLatestToast());
        // With a total of 500 the deposit is 500 / 5 = 100, shown on the next screen as ￥100.0.
        total.setText("500");
        a.findViewById(R.id.od_confirm_tv).performClick();
        confirmDialog();
        Intent open = shadowOf(a).getNextStartedActivity();
        GuideConfirmOrderActivity c = Robolectric.buildActivity(GuideConfirmOrderActivity.class, open).setup().get();
        assertEquals("￥100.0", ((TextView) c.findViewById(R.id.gc_money_tv)).getText().toString());
        c.findViewById(R.id.gd_book_others_tv).performClick();
        c.findViewById(R.id.gc_pay_bt).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pm_pay_psw)).setText("135790");
        Backend.await(() -> "钱包支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After paying, the test expects status 3 and the order amount changed from 600 to the
        // agreed 500.
        assertEquals(3, o.status);
        assertEquals(500, o.amount, 0.001);
        // 1000 minus the 100 deposit leaves 900 in the wallet.
        assertEquals(900, me.balance, 0.001);
        // The recorded request URLs must not contain the payment password.
        assertFalse(Backend.urls.toString().contains("135790"));
    }

    /** Rejecting an incoming order. */
    @Test
    public void reject() throws Exception {
        Db.Order o = order(1, 0);
        OrderDetailActivity a = guideOrder(0);
        a.findViewById(R.id.od_reject_tv).performClick();
        // Rejecting needs a confirmation in the dialog before the request is sent.
        confirmDialog();
        Backend.await(() -> "您已拒绝此订单".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected order is expected in status 7, and the detail screen closes.
        assertEquals(7, o.status);
        assertTrue(a.isFinishing());
    }

    /** On a paid order the guide asks the tourist to start; refused (and shown) while the order was cancelled meanwhile. */
    @Test
    public void askToStart() throws Exception {
        // A paid order in status 2 is expected on stage 1.
        Db.Order o = order(2, 0);
        OrderDetailActivity a = guideOrder(1);
        assertEquals("待出行", ((TextView) a.findViewById(R.id.od_status_title_tv)).getText().toString());
        // The status changes on the server after the screen loaded, so the screen still offers the
        // start button but the server refuses it.
        o.status = 5;
        a.findViewById(R.id.od_start_tv).performClick();
        confirmDialog();
        Backend.await(() -> "订单状态错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request must leave subStatus at 0.
        assertEquals(0, o.subStatus);
        // Restoring status 2 lets the same action succeed and set subStatus to 1.
        o.status = 2;
        a.findViewById(R.id.od_start_tv).performClick();
        confirmDialog();
        Backend.await(() -> "开始行程申请已经发送游客，请等待游客确认".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, o.subStatus);
        assertTrue(a.isFinishing());
    }

    /** During the trip the guide asks the tourist to finish it. */
    @Test
    public void askToFinish() throws Exception {
        // An order in status 9 is expected on stage 2, the trip in progress.
        Db.Order o = order(9, 0);
        OrderDetailActivity a = guideOrder(2);
        assertEquals("出行中", ((TextView) a.findViewById(R.id.od_status_title_tv)).getText().toString());
        a.findViewById(R.id.od_finish_tv).performClick();
        confirmDialog();
        Backend.await(() -> "行程已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Asking to finish sets subStatus to 2 while the status stays 9.
        assertEquals(2, o.subStatus);
        assertEquals(9, o.status);
    }
}
