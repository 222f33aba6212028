/*
 * Drives the journey screens end to end in Robolectric against a backend that each test starts
 * fresh and stops afterwards. Helpers seed tours straight into the server database, start
 * activities with prepared intents, fake the gallery, city and date pickers by feeding results
 * back to the screen, and lay out lists so their rows can be tapped. Each test then checks both
 * what the screens display and what the server database holds afterwards. Because signing in a
 * second user overwrites the stored session, `other` restores this user's login before any screen
 * is opened.
 */
package com.selviro.ly.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normenex.activity.HistoryTourActivity;
import com.normenex.adapter.HistoryTourAdapter;
import com.normenex.activity.JourneyDetailActivity;
import com.normenex.activity.LocationChooseAddressActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activity.MoreTourActivity;
import com.normenex.activity.MyLoveTourActivity;
import com.normenex.activity.PublishTravelActivity;
import com.normenex.adapter.TourPayAdapter;
import com.normenex.entity.to.ItemJourneyTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.normenex.activity.MonthTimeActivity;
import com.normenex.activity.ShareActivity;
import com.normenex.activity.TourPayDetailActivity;
import com.normenex.activity.TourPayPublishActivity;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.selviro.ly.R;
import com.selviro.ly.activity.ShareRouteActivity;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Journeys (旅拍/行程) published, shared, viewed, favoured and messaged. */
@RunWith(RobolectricTestRunner.class)
public class TourJobsTest {
    /**
     * Signed-in user's id and login, refreshed before every test; `other` writes `myLogin` back
     * into preferences.
     */
    private Application app;
    private long me;
    private LoginUsrInfo myLogin;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before signing in, because `signIn` talks to it.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        myLogin = Backend.signIn(app, "13900000001");
        me = myLogin.getUsrid();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Adds a fully filled tour to the server database and returns it, so the test can change
     * fields afterwards.
     */
    private static Db.Tour tour(long owner, String title) {
        Db.Tour t = new Db.Tour();
        // Ids follow the list size: on an empty database the first tour gets 500, the second 501,
        // and so on.
        t.id = Server.db().tours.size() + 500;
        t.createdBy = owner;
        t.title = title;
        t.comments = title + " 的安排";
        t.coverImg = "image/c.jpg";
        t.beginDate = "2027-03-01 00:00:00";
        t.endDate = "2027-03-04 00:00:00";
        t.beginCity = "成都";
        t.endCity = "拉萨";
        t.imgs = "image/a.jpg,image/b.jpg";
        Server.db().tours.add(t);
        return t;
    }

    /** The list entry a journey list hands to the detail screen. */
    private static TourPayResultEntity item(Db.Tour t) {
        // Carries only the id, title, focus count and owner id, with a placeholder owner name, so
        // the detail screen must fetch the rest from the backend.
        return new Gson().fromJson("{\"id\":" + t.id + ",\"title\":\"" + t.title + "\",\"focusedCount\":" + t.focus.size()
                + ",\"createdBy\":{\"usrId\":" + t.createdBy + ",\"name\":\"n\"}}", TourPayResultEntity.class);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // `setup()` runs create, start and resume, so the returned screen is already visible and
        // has sent its first requests.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main looper until it is idle, so work the click posts (dialogs, started
        // activities) has happened before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 20×20 PNG into the cache directory and returns its file Uri, which the chooser's
     * result then carries.
     */
    private Uri photo() throws Exception {
        File f = new File(app.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    /** Picks a photo from the gallery through the screen's own chooser. */
    private void pickPhoto(TourPayPublishActivity a, int viewId) throws Exception {
        click(a, viewId);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 of the chooser dialog starts the pick for result that the next line takes.
        shadowOf(d).clickOnItem(1);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(photo()));
    }

    private void chooseCity(TourPayPublishActivity a, int viewId, String city) {
        click(a, viewId);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationChooseAddressActivity.class.getName(), next.getComponent().getClassName());
        // 102 is the result code the screen accepts for a city, and the city travels as a
        // `CityEntity` under "city_dto".
        shadowOf(a).receiveResult(next, 102, new Intent().putExtra("city_dto", new CityEntity(city, "")));
    }

    private void chooseDates(TourPayPublishActivity a, String start, String end) {
        click(a, R.id.tp_date_tv);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MonthTimeActivity.class.getName(), next.getComponent().getClassName());
        // The picker answers with result code 10010 and the two dates as strings; an empty end
        // date is the case that `publishJourneyChecks` tests.
        shadowOf(a).receiveResult(next, 10010,
                new Intent().putExtra("START_DATE_STR", start).putExtra("STOP_DATE_STR", end));
    }

    /** Publish a journey with a cover, dates, cities, topic, plan and one plan photo, then go to share. */
    @Test
    public void publishJourney() throws Exception {
        // Saving checks the overlay permission first, so it is granted here to get past that
        // check.
        ShadowSettings.setCanDrawOverlays(true);
        // Token count taken before the screen opens, so the wait below is for the request this
        // screen sends.
        int tokens = Server.db().uploadTokens.size();
        TourPayPublishActivity a = start(TourPayPublishActivity.class, new Intent(app, TourPayPublishActivity.class));
        Backend.uploadTokenArrived(tokens);
        pickPhoto(a, R.id.tp_face_lyt);
        pickPhoto(a, R.id.pt_add_img_tv);
        // Only the plan photo adds a child to this layout, so after picking a cover and one plan
        // photo there is one child.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.tp_content_img_lyt)).getChildCount());
        chooseDates(a, "2027-03-01", "2027-03-05");
        // Dates in the same year are shown as month and day only; `publishJourneyChecks` shows
        // that across a year boundary the years are included.
        assertEquals("03月01日-03月05日", text(a, R.id.tp_date_tv));
        chooseCity(a, R.id.tp_start_city_tv, "成都");
        chooseCity(a, R.id.tp_end_city_tv, "拉萨");
        ((EditText) a.findViewById(R.id.tp_topic_et)).setText("川藏线");
        ((EditText) a.findViewById(R.id.tp_plan_et)).setText("骑行二十天");
        click(a, R.id.tp_save_tv);
        // Saving ends by showing a `ContentDialog`, so the test waits for it before reading the
        // database.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof com.selviro.ly.dialog.ContentDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // Index 0 is the new tour because no test tour was seeded.
        Db.Tour t = Server.db().tours.get(0);
        assertEquals("川藏线", t.title);
        assertEquals("骑行二十天", t.comments);
        assertEquals("成都", t.beginCity);
        assertEquals("拉萨", t.endCity);
        assertEquals("2027-03-01 00:00:00", t.beginDate);
        assertEquals(me, t.createdBy);
        // Both images have been uploaded, and the server stored their paths under "image/user/".
        assertTrue(t.coverImg.startsWith("image/user/"));
        assertTrue(t.imgs.startsWith("image/user/"));

        // The dialog's ok button opens the share screen and finishes the publish screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(a.isFinishing());
        SharePreferenceUserInfo.saveShareMember(app, new UsrAccountDTO());
        // The share screen is built from the intent the publish screen started.
        ShareActivity s = start(ShareActivity.class, share); // no id: the card shows the journey just saved
        Backend.await(() -> "拉萨".equals(text(s, R.id.pt_end_city)));
        // The share card shows the start date as year-month-day, without the time stored on the
        // server.
        assertEquals("2027-03-01", text(s, R.id.pt_start_date));
    }
    private TourPayDetailActivity detail(Db.Tour t) throws Exception {
        Intent intent = new Intent(app, TourPayDetailActivity.class).putExtra("value", item(t));
        TourPayDetailActivity a = start(TourPayDetailActivity.class, intent);
        // Returns only when both the owner's name and the focus count are filled in, which means
        // the backend's replies have reached the screen.
        Backend.await(() -> !text(a, R.id.name_tv).isEmpty() && !text(a, R.id.focus_num_tv).isEmpty());
        return a;
    }

    /**
     * Signs in a second user and gives it a nickname, then restores this user's login, token and
     * id in preferences, because signing in overwrote them.
     */
    private long other(String mobile, String nick) throws Exception {
        long id = Backend.signIn(app, mobile).getUsrid();
        Server.db().user(id).nickName = nick;
        SharePreferenceUser.saveShareMember(app, myLogin);
        SharePreferenceUser.saveToken(app, myLogin.getToken());
        SharePreferenceUser.saveUserId(app, String.valueOf(me));
        return id;
    }

    /** View a journey's details and messages; its owner's card opens the owner's page. */
    @Test
    public void viewJourney() throws Exception {
        Db.Tour t = tour(other("13900000002", "阿飞"), "川西小环线");
        // A message uses the same shape the detail screen reads: a `createdBy` map holding a name,
        // a creation time and the note text.
        java.util.Map<String, Object> by = new java.util.HashMap<>(), msg = new java.util.HashMap<>();
        by.put("name", "路人");
        msg.put("createdBy", by);
        msg.put("dateCreated", "2027-01-01 10:00:00");
        msg.put("notes", "同去");
        t.reports.add(msg);
        TourPayDetailActivity a = detail(t);
        Backend.await(() -> text(a, R.id.pt_detail_sms_tv).contains("1条"));
        assertEquals("阿飞", text(a, R.id.name_tv));
        assertEquals("川西小环线", text(a, R.id.pt_detail_topic_tv));
        // The content is shown with leading spaces in front of the stored comments.
        assertEquals("       川西小环线 的安排", text(a, R.id.pt_detail_content_tv));
        assertEquals("成都", text(a, R.id.pt_detail_start_city_tv));
        assertEquals("03月04日", text(a, R.id.pt_detail_end_date_tv));
        // The two comma-separated image paths of the seeded tour become two image views.
        assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.pt_detail_img_lyt)).getChildCount());
        TextView note = (TextView) a.findViewById(R.id.pt_detail_sms_lyt).findViewById(R.id.sms_content_tv);
        assertEquals("同去", note.getText().toString());
        click(a, R.id.tour_detail_usr_lyt);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The owner card starts the owner's page and passes the owner id as a string in "value".
        assertEquals("" + t.createdBy, next.getStringExtra("value"));
    }

    /** A journey saved without an end date opens, its end shown as unknown. */
    @Test
    public void journeyWithoutEndDate() throws Exception {
        Db.Tour t = tour(other("13900000002", "阿飞"), "川西小环线");
        // An empty end date has to be shown as unknown instead of breaking the date format.
        t.endDate = "";
        TourPayDetailActivity a = detail(t);
        assertEquals("03月01日", text(a, R.id.pt_detail_start_date_tv));
        assertEquals("未知", text(a, R.id.pt_detail_end_date_tv));
    }

    /** Favour a journey, then remove it: the count and the backend follow. */
    @Test
    public void favourJourney() throws Exception {
        Db.Tour t = tour(other("13900000002", "阿飞"), "川西小环线");
        t.focus.add(777L);
        TourPayDetailActivity a = detail(t);
        assertEquals("1", text(a, R.id.focus_num_tv));
        click(a, R.id.tour_detail_love_img);
        Backend.await(() -> "已关注".equals(text(a, R.id.tour_detail_focus_tv)));
        assertEquals("2", text(a, R.id.focus_num_tv));
        assertTrue(t.focus.contains(me));
        click(a, R.id.tour_detail_love_img);
        Backend.await(() -> "关注".equals(text(a, R.id.tour_detail_focus_tv)));
        assertEquals("1", text(a, R.id.focus_num_tv));
        assertFalse(t.focus.contains(me));
    }

    /** Leave a message on a journey; an empty message is not sent. */
    @Test
    public void messageJourney() throws Exception {
        Db.Tour t = tour(other("13900000002", "阿飞"), "川西小环线");
        TourPayDetailActivity a = detail(t);
        click(a, R.id.pt_detail_add_sms_tv);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // With an empty box, send leaves the popup open and nothing is posted.
        pop.getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.edt_content)).setText("  带上我  ");
        pop.getContentView().findViewById(R.id.btn_send).performClick();
        assertFalse(pop.isShowing());
        Backend.await(() -> text(a, R.id.pt_detail_sms_tv).contains("1条"));
        assertEquals("带上我", t.reports.get(0).get("notes"));
        TextView note = (TextView) a.findViewById(R.id.pt_detail_sms_lyt).findViewById(R.id.sms_content_tv);
        assertEquals("带上我", note.getText().toString());
    }

    /** Share a journey from its detail screen to WeChat: the card is drawn and the share reported. */
    @Test
    public void shareJourney() throws Exception {
        UsrAccountDTO member = new UsrAccountDTO();
        member.setId(me);
        member.setNickName("小旅");
        member.setUsrName("xl001");
        SharePreferenceUserInfo.saveShareMember(app, member);
        Db.Tour t = tour(other("13900000002", "阿飞"), "川西小环线");
        TourPayDetailActivity d = detail(t);
        click(d, R.id.tour_detail_share_img);
        Intent intent = shadowOf(d).getNextStartedActivity();
        ShareActivity a = start(ShareActivity.class, intent);
        Backend.await(() -> "拉萨".equals(text(a, R.id.pt_end_city)));
        assertEquals("小旅", text(a, R.id.share_name_tv));
        assertEquals("2027-03-01", text(a, R.id.pt_start_date));
        // The card shows the length of the trip as days between the stored dates: 03-01 to 03-04
        // gives 3 days.
        assertEquals("3天", text(a, R.id.pt_last));
        click(a, R.id.share_wechat_img);
        Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    /** Error path: a journey without its end city closes the share screen with "暂无行程". */
    @Test
    public void shareIncompleteJourney() throws Exception {
        Db.Tour t = tour(me, "半截行程");
        t.endCity = "";
        // The share screen reads the id as a serializable extra, so it is narrowed to int and
        // boxed as an Integer.
        Intent intent = new Intent(app, ShareActivity.class).putExtra("value", (java.io.Serializable) (int) t.id);
        ShareActivity a = start(ShareActivity.class, intent);
        Backend.await(a::isFinishing);
        assertEquals("暂无行程", ShadowToast.getTextOfLatestToast());
    }
    private static RecyclerView list(Activity a) {
        // The pull-to-load view wraps a plain `RecyclerView`, which holds the adapter and rows.
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
    }

    /** Lays the list out and taps one row; returns the screen it opens. */
    private static Intent tapRow(Activity a, int position) {
        RecyclerView rv = list(a);
        // Robolectric creates no row views until the list is measured and laid out; without this
        // `findViewHolderForAdapterPosition` returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Browse all journeys: a page of 20, a pull for more brings the 21st, a row opens its detail. */
    @Test
    public void browseJourneys() throws Exception {
        long owner = other("13900000002", "阿飞");
        // 21 tours: one more than a page, so exactly one row arrives on load more.
        for (int i = 0; i < 21; i++) {
            tour(owner, "行程" + i);
        }
        MoreTourActivity a = start(MoreTourActivity.class, new Intent(app, MoreTourActivity.class));
        Backend.await(() -> list(a).getAdapter().getItemCount() > 0);
        assertEquals(20, list(a).getAdapter().getItemCount());
        a.onLoadMore();
        // Moves the main looper clock forward 20 ms so any load that `onLoadMore` posts with a
        // short delay runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Backend.await(() -> list(a).getAdapter().getItemCount() > 20);
        assertEquals(21, list(a).getAdapter().getItemCount());
        // Newest first: the first tour seeded ("行程0") comes last, at index 20, after the second
        // page.
        assertEquals("行程0", ((TourPayAdapter) list(a).getAdapter()).getList().get(20).getTitle());
        Intent next = tapRow(a, 0);
        assertEquals(TourPayDetailActivity.class.getName(), next.getComponent().getClassName());
        // For the same reason row 0 is the last tour seeded, and tapping it passes that list entry
        // to the detail screen.
        assertEquals("行程20", ((TourPayResultEntity) next.getSerializableExtra("value")).getTitle());
    }

    /** My favourite journeys: the ones I follow, none shows "暂无数据"; a pull for more adds no copy. */
    @Test
    public void favouriteJourneys() throws Exception {
        long owner = other("13900000002", "阿飞");
        tour(owner, "未关注");
        MyLoveTourActivity empty = start(MyLoveTourActivity.class, new Intent(app, MyLoveTourActivity.class));
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(empty).getAdapter().getItemCount());
        tour(owner, "已关注").focus.add(me);
        MyLoveTourActivity a = start(MyLoveTourActivity.class, new Intent(app, MyLoveTourActivity.class));
        Backend.await(() -> list(a).getAdapter().getItemCount() == 1);
        a.onLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Load more must not append the followed tour again, so the count is checked once the
        // backend has settled.
        Backend.settle();
        assertEquals(1, list(a).getAdapter().getItemCount());
        Intent next = tapRow(a, 0);
        assertEquals("已关注", ((TourPayResultEntity) next.getSerializableExtra("value")).getTitle());
    }

    /**
     * Builds a partner's plan with the fields the plan screen formats: route, dates, cost and head
     * count.
     */
    private ItemJourneyTo plan(long owner) {
        ItemJourneyTo p = new ItemJourneyTo();
        p.setCreatedBy("" + owner);
        p.setUsrName("阿飞");
        p.setModify("2027-01-01 10:00:00");
        p.setBeginCity("成都");
        p.setEndCity("拉萨");
        p.setBeginDate("2027-03-01 00:00:00");
        // The end date is set in a different year from the start, and the screen shows both full
        // dates.
        p.setEndDate("2028-03-04 00:00:00");
        p.setCostType("AA");
        p.setAveCost("300");
        p.setPeoples("4");
        p.setInvitees("");
        p.setComments("骑行");
        return p;
    }

    /** A travel partner's plan: shown with the partner's profile; follow and unfollow change the fans. */
    @Test
    public void partnerPlan() throws Exception {
        long owner = other("13900000002", "阿飞");
        UsrAccountDTO member = new UsrAccountDTO();
        member.setId(me);
        SharePreferenceUserInfo.saveShareMember(app, member);
        Intent intent = new Intent(app, JourneyDetailActivity.class).putExtra("value", plan(owner));
        JourneyDetailActivity a = start(JourneyDetailActivity.class, intent);
        Backend.await(() -> "关注".equals(text(a, R.id.jd_focus_tv)));
        assertEquals("成都 - 拉萨", text(a, R.id.jd_route_tv));
        assertEquals("2027-03-01 - 2028-03-04", text(a, R.id.jd_date_tv));
        assertEquals("300元", text(a, R.id.jd_cost_tv));
        // The owner starts with no fans; following gives 1 and adds the owner to my follows on the
        // server, and unfollowing undoes both.
        assertEquals("0", text(a, R.id.jd_fensi_num_tv));
        click(a, R.id.jd_focus_lyt);
        Backend.await(() -> "已关注".equals(text(a, R.id.jd_focus_tv)));
        assertEquals("1", text(a, R.id.jd_fensi_num_tv));
        assertTrue(Server.db().user(me).follows.contains(owner));
        click(a, R.id.jd_focus_lyt);
        Backend.await(() -> "关注".equals(text(a, R.id.jd_focus_tv)));
        assertEquals("0", text(a, R.id.jd_fensi_num_tv));
        assertFalse(Server.db().user(me).follows.contains(owner));
    }

    /** Without a sign-in the profile comes from the open endpoint, and following sends to login. */
    @Test
    public void partnerPlanSignedOut() throws Exception {
        long owner = other("13900000002", "阿飞");
        // An empty token counts as signed out, so the profile request goes to the endpoint that
        // needs no login.
        SharePreferenceUser.saveToken(app, "");
        Intent intent = new Intent(app, JourneyDetailActivity.class).putExtra("value", plan(owner));
        JourneyDetailActivity a = start(JourneyDetailActivity.class, intent);
        Backend.await(() -> "关注".equals(text(a, R.id.jd_focus_tv)));
        // The chat entry is hidden when signed out.
        assertEquals(View.GONE, a.findViewById(R.id.jd_chat_lyt).getVisibility());
        click(a, R.id.jd_focus_lyt);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Following while signed out opens the login screen and closes this one, and no follow is
        // recorded.
        assertTrue(a.isFinishing());
        assertTrue(Server.db().user(me).follows.isEmpty());
    }
    /** Publish a travel plan (old form): topic, plan and cost are required, in that order; then saved. */
    @Test
    public void publishTravelPlan() throws Exception {
        UsrAccountDTO member = new UsrAccountDTO();
        member.setId(me);
        SharePreferenceUserInfo.saveShareMember(app, member);
        PublishTravelActivity a = start(PublishTravelActivity.class, new Intent(app, PublishTravelActivity.class));
        click(a, R.id.pt_commit_btn);
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.pt_topic_content)).setText("找驴友");
        click(a, R.id.pt_commit_btn);
        assertEquals("请填写行程计划", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.pt_plan)).setText("稻城亚丁");
        click(a, R.id.pt_commit_btn);
        assertEquals("请输入费用", ShadowToast.getTextOfLatestToast());
        // Failed checks send nothing: the server holds no journey for me yet.
        assertEquals(null, Server.db().user(me).journey);
        click(a, R.id.pt_end_city);
        // The end city comes back under "FETCH_RESULT" with result code 102.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 102, new Intent().putExtra("FETCH_RESULT", "稻城"));
        ((EditText) a.findViewById(R.id.pt_pay_num)).setText("500");
        click(a, R.id.pt_commit_btn);
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        java.util.Map<String, Object> j = Server.db().user(me).journey;
        assertEquals("找驴友", j.get("notes"));
        assertEquals("稻城亚丁", j.get("comments"));
        assertEquals("稻城", j.get("endCity"));
        // The cost typed as text is stored as the number 500; the cost type was never chosen, so
        // the stored "AA" comes from the form itself.
        assertEquals(500, j.get("aveCost"));
        assertEquals("AA", j.get("costType"));
        // The begin date sent is the value held in the start date view's tag, not its displayed
        // text.
        assertEquals(a.findViewById(R.id.pt_start_date).getTag(), j.get("beginDate"));
        assertTrue(a.isFinishing());
    }
    /** Checks: overlay permission first, then cover, dates (a picker without dates), topic words; nothing saved. */
    @Test
    public void publishJourneyChecks() throws Exception {
        // Permission off: save must stop at this first check and open the system overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        TourPayPublishActivity a = start(TourPayPublishActivity.class, new Intent(app, TourPayPublishActivity.class));
        click(a, R.id.tp_save_tv);
        assertEquals("请打开悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        click(a, R.id.tp_save_tv);
        assertEquals("请上传您的封面图片", ShadowToast.getTextOfLatestToast());
        pickPhoto(a, R.id.tp_face_lyt);
        click(a, R.id.tp_save_tv);
        assertEquals("请选择您的行程时间", ShadowToast.getTextOfLatestToast());
        // A picker result with no end date is rejected and the user is asked to choose again.
        chooseDates(a, "2027-03-01", "");
        assertEquals("请重新选择", ShadowToast.getTextOfLatestToast());
        chooseDates(a, "2027-12-30", "2028-01-02");
        // Dates that cross a year boundary are shown with their years.
        assertEquals("2027年12月30日-2028年01月02日", text(a, R.id.tp_date_tv));
        click(a, R.id.tp_save_tv);
        assertEquals("请选择您的出发城市", ShadowToast.getTextOfLatestToast());
        chooseCity(a, R.id.tp_start_city_tv, "成都");
        chooseCity(a, R.id.tp_end_city_tv, "拉萨");
        ((EditText) a.findViewById(R.id.tp_plan_et)).setText("骑行");
        click(a, R.id.tp_save_tv);
        assertEquals("请填写您的行程主题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tp_topic_et)).setText("傻逼之旅");
        click(a, R.id.tp_save_tv);
        assertEquals("主题包含敏感词", ShadowToast.getTextOfLatestToast());
        // None of the failed saves reached the server.
        assertTrue(Server.db().tours.isEmpty());
    }

    /** My journey history lists only my own journeys, 20 a page, a pull for more brings the 21st; a row opens its detail. */
    @Test
    public void journeyHistory() throws Exception {
        // Another user's tour that the history list must leave out.
        tour(other("13900000002", "阿飞"), "别人的");
        for (int i = 0; i < 21; i++) {
            tour(me, "我的" + i);
        }
        HistoryTourActivity a = start(HistoryTourActivity.class, new Intent(app, HistoryTourActivity.class));
        Backend.await(() -> list(a).getAdapter().getItemCount() == 20);
        a.onLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Backend.await(() -> list(a).getAdapter().getItemCount() > 20);
        // Newest first, as in `browseJourneys`: the oldest of my tours ends the second page, at
        // index 20.
        assertEquals("我的0", ((HistoryTourAdapter) list(a).getAdapter()).getList().get(20).getTitle());
        Intent next = tapRow(a, 0);
        assertEquals("我的20", ((TourPayResultEntity) next.getSerializableExtra("value")).getTitle());
    }

    /** Share my route (opened by no screen): loads my journey into the card; cut captures the card and shares it
     *  to WeChat; back (pinned id 2131559225) finishes. */
    @Test
    public void shareRoute() throws Exception {
        UsrAccountDTO member = new UsrAccountDTO();
        member.setId(me);
        member.setNickName("小旅");
        SharePreferenceUserInfo.saveShareMember(app, member);
        java.util.Map<String, Object> plan = new java.util.HashMap<>();
        plan.put("notes", "找驴友");
        plan.put("beginCity", "成都");
        plan.put("endCity", "拉萨");
        plan.put("beginDate", "2027-03-01");
        plan.put("endDate", "2027-03-04");
        // The route screen loads my journey from the server, so it is stored on my user record
        // before the screen opens.
        Server.db().user(me).journey = plan;
        ShareRouteActivity a = start(ShareRouteActivity.class, new Intent(app, ShareRouteActivity.class));
        Backend.await(() -> "找驴友".equals(text(a, R.id.travelTitle)));
        assertEquals("小旅", text(a, R.id.travelName));
        assertEquals("拉萨", text(a, R.id.travelEndCity));
        // 2027-03-01 to 2027-03-04 gives 3 days.
        assertEquals("3天", text(a, R.id.travelDateCount));
        click(a, R.id.cut);
        // Cut captures the card and shows the frame dialog as a fragment, which can be looked up
        // by its helper's tag.
        Backend.await(() -> a.getSupportFragmentManager().findFragmentByTag(com.selviro.ly.dialog.FrameDialog.FrameDialogHelper.TAG) != null);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag(com.selviro.ly.dialog.FrameDialog.FrameDialogHelper.TAG);
        d.getView().findViewById(R.id.wechat_friend).performClick();
        Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The back control is clicked by its raw id, the one pinned in the test's description.
        click(a, 2131559225);
        assertTrue(a.isFinishing());
    }
}
