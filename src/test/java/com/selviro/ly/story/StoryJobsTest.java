/*
 * Walks story, moment, fan and user-page flows through the app's own screens under Robolectric,
 * against the Backend server with one member signed in. Static helpers seed users, stories and
 * essays straight into Server.db(). Others start activities with an optional "value" extra and
 * read list rows. Each test clicks real views, then uses Backend.await to poll until the server
 * data or the screen shows the expected result. Moment tests first cache the signed-in member
 * through signedInAccount.
 */
package com.selviro.ly.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normenex.activity.JourneyFansActivity;
import com.normenex.activity.JourneyFocusActivity;
import com.normenex.activity.MoreStoryActivity;
import com.normenex.activity.MyNoteActivity;
import com.normenex.activity.PublishTrendsActivity;
import com.normenex.activity.StoryAddActivity;
import com.normenex.activity.StoryDestActivity;
import com.normenex.activity.StoryDetailActivity;
import com.normenex.activity.StorySearchActivity;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.normenex.activity.fragment.StoryFragment;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.activity.AboutUsActivity;
import com.selviro.ly.activity.MyZoneActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Stories, moments, fans and user pages, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {
    private Application app;
    /**
     * Signed-in member's id, used as owner, follower and "value" extra across the tests.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        me = Backend.signIn(app, "13800000001").getUsrid();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Appends a story to the server database with id = list size + 1000, so the first is 1000 and
     * the next 1001; ids stay unique only while stories are appended and never removed. Content is
     * the title plus a fixed suffix, which readAndLikeStory checks.
     */
    static Db.Story story(long owner, String title, String city) {
        Db.Story s = new Db.Story();
        s.id = Server.db().stories.size() + 1000;
        s.createdBy = owner;
        s.title = title;
        s.content = title + " 的内容";
        s.images = "image/a.jpg";
        s.travelCity = city;
        Server.db().stories.add(s);
        return s;
    }

    /**
     * Builds and fully sets up an activity; a non-null value goes in the "value" extra, which the
     * tests use to pass ids, and null leaves the extra out.
     */
    static <T extends Activity> T start(Class<T> cls, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (value != null) {
            intent.putExtra("value", value);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Read a story, like and unlike it. */
    @Test
    public void readAndLikeStory() throws Exception {
        final Db.Story s = story(me, "成都三日", "成都");
        StoryDetailActivity a = start(StoryDetailActivity.class, "" + s.id);
        Backend.await(() -> text(a, R.id.sd_title_tv).contains("成都三日"));
        assertEquals("成都三日 的内容", text(a, R.id.sd_content_tv));

        a.findViewById(R.id.sd_zan_lyt).performClick();
        // One click must both add me to the story's likes and switch the like icon to
        // comm_zan_white_content_xhdpi; the second click must empty likes again.
        Backend.await(() -> s.likes.contains(me) && shadowOf(a.findViewById(R.id.sd_zan_btn_img).getBackground())
                .getCreatedFromResId() == R.mipmap.comm_zan_white_content_xhdpi);
        a.findViewById(R.id.sd_zan_lyt).performClick();
        Backend.await(() -> s.likes.isEmpty());
    }

    /** Comment on a story; empty text is ignored, a sensitive word is refused. */
    @Test
    public void commentOnStory() throws Exception {
        final Db.Story s = story(me, "成都三日", "成都");
        StoryDetailActivity a = start(StoryDetailActivity.class, "" + s.id);
        Backend.await(() -> text(a, R.id.sd_title_tv).length() > 0);

        a.findViewById(R.id.story_detail_add_sms_tv).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        EditText edt = (EditText) pop.getContentView().findViewById(R.id.edt_content);
        View send = pop.getContentView().findViewById(R.id.btn_send);
        // Blank text and a sensitive word are sent before the valid comment; afterwards exactly
        // one comment exists, so neither of the first two reached the server.
        edt.setText("   ");
        send.performClick();
        edt.setText("你个傻逼");
        send.performClick();
        assertEquals("内容包含敏感信息", ShadowToast.getTextOfLatestToast());

        edt.setText("写得真好");
        send.performClick();
        // Waits for the rendered comment row before checking the stored comment and the success
        // toast.
        Backend.await(() -> ((LinearLayout) a.findViewById(R.id.story_detail_sms_lyt)).getChildCount() == 1);
        assertEquals(1, s.comments.size());
        assertEquals("写得真好", s.comments.get(0).get("content"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Puts a user under id, replacing any user already stored with that id.
     */
    static Db.User user(long id, String nickName) {
        Db.User u = new Db.User();
        u.id = id;
        u.nickName = nickName;
        Server.db().users.put(id, u);
        return u;
    }

    /**
     * Appends an essay with id = list size + 3000, so ids do not overlap story ids while there are
     * fewer than 2000 stories.
     */
    static Db.Essay essay(long owner, String contents) {
        Db.Essay e = new Db.Essay();
        e.id = Server.db().essays.size() + 3000;
        e.usrid = owner;
        e.contents = contents;
        e.imgUrls = "image/e.jpg";
        e.addr = "";
        e.geo = "";
        Server.db().essays.add(e);
        return e;
    }

    static int rows(Activity a, int id) {
        return rv(a, id).getAdapter().getItemCount();
    }

    /**
     * The view at id must be a PullLoadMoreRecyclerView; the inner RecyclerView holds the adapter
     * and the rows.
     */
    static RecyclerView rv(Activity a, int id) {
        return ((com.ys.module.swip.PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /**
     * Measures and lays out the list at 480x2000 so view holders get bound; without a layout pass
     * findViewHolderForAdapterPosition returns null, and so does any position that does not fit in
     * 2000 pixels.
     */
    static View row(Activity a, int id, int position) {
        RecyclerView r = rv(a, id);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 2000);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Browse the story feed (StoryFragment, Home's tab 3), a tap opens the story. */
    @Test
    public void browseStoryFeed() throws Exception {
        story(me, "成都三日", "成都");
        final Db.Story s2 = story(me, "北京一日", "北京");
        // AboutUsActivity only hosts StoryFragment here, added to the content view synchronously.
        AboutUsActivity home = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StoryFragment()).commitNow();
        Backend.await(() -> rows(home, R.id.partnerRecyclerView) == 2);
        // Row 0 opens s2, the story added second, so the feed lists it before the first one.
        row(home, R.id.partnerRecyclerView, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + s2.id, next.getStringExtra("value"));
    }

    /** Find stories by destination: tap a hot city, StoryDest lists its stories. */
    @Test
    public void findStoriesByDestination() throws Exception {
        story(me, "成都三日", "成都");
        story(me, "北京一日", "北京");
        StorySearchActivity a = start(StorySearchActivity.class, null);
        ArrayList<View> found = new ArrayList<>();
        // The hot-city label is found by text and its parent holds the image that is clicked. The
        // choice is saved as both city and story title, and StoryDest then lists only the one
        // story in that city.
        a.findViewById(R.id.sc_hot_h_lv).findViewsWithText(found, "成都", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.item_hot_story_img).performClick();
        assertEquals("成都", SharePreferenceUser.readCity(a));
        assertEquals("成都", SharePreferenceUser.readStoryTitle(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        StoryDestActivity dest = Robolectric.buildActivity(StoryDestActivity.class, next).setup().get();
        Backend.await(() -> rows(dest, R.id.partnerRecyclerView) == 1);
    }

    /** Input checks in order: title, content, image, sensitive title. */
    @Test
    public void publishStoryChecks() throws Exception {
        // Each click fails the first missing input in turn: title, content, image, destination.
        // The title typed here passes the empty check and is only refused as sensitive at the end,
        // so no story is saved.
        StoryAddActivity a = start(StoryAddActivity.class, null);
        View save = a.findViewById(R.id.story_add_save_btn);
        save.performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.story_add_title_et)).setText("妈的好累");
        save.performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.story_add_content_et)).setText("内容");
        save.performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        Backend.pickPhoto(a, a.findViewById(R.id.story_add_img_add));
        save.performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.story_add_loc_tv)).setText("成都");
        save.performClick();
        assertEquals("主题包含敏感词", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.db().stories.isEmpty());
    }

    /** Browse a user's moments, like one and comment on it (empty comment refused). */
    @Test
    public void momentsLikeAndComment() throws Exception {
        signedInAccount();
        user(7001, "小王");
        final Db.Essay e = essay(7001, "今天去了九寨沟");
        MyZoneActivity a = start(MyZoneActivity.class, "7001");
        Backend.await(() -> rows(a, R.id.prv_zone) == 1);
        // Liking adds me to the essay's likes; the comment button opens a dialog that refuses an
        // empty submit with a toast.
        row(a, R.id.prv_zone, 0).findViewById(R.id.ll_zan).performClick();
        Backend.await(() -> e.likes.contains(me));

        row(a, R.id.prv_zone, 0).findViewById(R.id.ll_comment).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.submit).performClick();
        assertEquals("输入评语", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.content)).setText("真美");
        reply.findViewById(R.id.submit).performClick();
        // A valid submit closes the dialog; moment comments are stored under "contents", unlike
        // story comments under "content".
        Backend.await(() -> !reply.isShowing());
        assertEquals("真美", e.comments.get(0).get("contents"));
    }

    /** Delete my own moment after confirming in the dialog; cancelling keeps it. */
    @Test
    public void deleteOwnMoment() throws Exception {
        signedInAccount();
        essay(me, "要删掉的动态");
        MyZoneActivity a = start(MyZoneActivity.class, "" + me);
        Backend.await(() -> rows(a, R.id.prv_zone) == 1);
        row(a, R.id.prv_zone, 0).findViewById(R.id.delete_my_zone_tv).performClick();
        // Cancelling leaves the essay on the server; confirming on the second try removes it from
        // the list and the database.
        ShadowDialog.getLatestDialog().findViewById(com.ys.module.R.id.ys_custom_dialog_negative).performClick();
        assertEquals(1, Server.db().essays.size());
        row(a, R.id.prv_zone, 0).findViewById(R.id.delete_my_zone_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ys.module.R.id.ys_custom_dialog_positive).performClick();
        Backend.await(() -> rows(a, R.id.prv_zone) == 0);
        assertTrue(Server.db().essays.isEmpty());
    }

    /** Moments come in pages of 20; loading more brings the rest without skipping one. */
    @Test
    public void momentsLoadMore() throws Exception {
        signedInAccount();
        // Twenty-one essays give a full first page of 20 plus one left over, so reaching exactly
        // 21 rows shows the second page neither skips nor repeats an essay.
        for (int i = 0; i < 21; i++) {
            essay(me, "动态 " + i);
        }
        MyZoneActivity a = start(MyZoneActivity.class, "" + me);
        Backend.await(() -> rows(a, R.id.prv_zone) == 20);
        a.onLoadMore();
        // onLoadMore is called directly, and 20ms of looper time lets delayed main-thread work run
        // before waiting for the extra row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Backend.await(() -> rows(a, R.id.prv_zone) == 21);
    }

    /** Post a moment from MyZone: no photo is refused; one photo and text are uploaded and saved. */
    @Test
    public void postMoment() throws Exception {
        signedInAccount();
        MyZoneActivity zone = start(MyZoneActivity.class, "" + me);
        // The title button starts PublishTrendsActivity for result with request code 100; the test
        // builds that screen from the same intent.
        zone.findViewById(R.id.title_right_fl).performClick();
        ShadowActivity.IntentForResult open = shadowOf(zone).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);
        PublishTrendsActivity a = Robolectric.buildActivity(PublishTrendsActivity.class, open.intent).setup().get();
        Backend.uploadTokenArrived(0);
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        Backend.pickPhoto(a, a.findViewById(R.id.pt_img_one));
        ((EditText) a.findViewById(R.id.et_info)).setText("第一条动态");
        a.findViewById(R.id.tv_send).performClick();
        Backend.await(() -> a.isFinishing());
        // Success finishes with result code 200, and the saved essay's imgUrls must be a key the
        // upload stored, proving the upload ran before the save.
        assertEquals(200, shadowOf(a).getResultCode());
        Db.Essay e = Server.db().essays.get(0);
        assertEquals("第一条动态", e.contents);
        assertTrue(Server.db().files.containsKey(e.imgUrls));
    }

    /** Publish a story: photo, title, content, destination; uploaded then saved. */
    @Test
    public void publishStory() throws Exception {
        StoryAddActivity a = start(StoryAddActivity.class, null);
        Backend.uploadTokenArrived(0);
        Backend.pickPhoto(a, a.findViewById(R.id.story_add_img_add));
        ((EditText) a.findViewById(R.id.story_add_title_et)).setText("成都游记");
        ((EditText) a.findViewById(R.id.story_add_content_et)).setText("吃了火锅");
        // The location row starts a picker for result; returning a CityEntity in "city_dto" fills
        // the destination.
        a.findViewById(R.id.story_add_loc_ll).performClick();
        CityEntity city = new CityEntity();
        city.setCity("成都");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city_dto", city));
        a.findViewById(R.id.story_add_save_btn).performClick();
        Backend.await(() -> a.isFinishing());
        Db.Story s = Server.db().stories.get(0);
        assertEquals("成都游记", s.title);
        assertEquals("成都", s.travelCity);
        assertTrue(Server.db().files.containsKey(s.images));
        assertEquals("游记保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** My fans list, follow a fan back; the followings list then shows them. */
    @Test
    public void fansAndFollowBack() throws Exception {
        // The fan follows me; tapping the follow icon in my fans list makes me follow 7002, and my
        // following list then holds that one user, whose row opens a page with "7002" as value.
        Db.User fan = user(7002, "粉丝甲");
        fan.follows.add(me);
        JourneyFansActivity fans = start(JourneyFansActivity.class, "" + me);
        Backend.await(() -> rows(fans, R.id.jd_focus_recycler_view) == 1);
        row(fans, R.id.jd_focus_recycler_view, 0).findViewById(R.id.jd_focus_img).performClick();
        Backend.await(() -> Server.db().user(me).follows.contains(7002L));

        JourneyFocusActivity focus = start(JourneyFocusActivity.class, "" + me);
        Backend.await(() -> rows(focus, R.id.jd_focus_recycler_view) == 1);
        row(focus, R.id.jd_focus_recycler_view, 0).performClick();
        assertEquals("7002", shadowOf(focus).getNextStartedActivity().getStringExtra("value"));
    }

    /** Another user's page: name and stories shown, follow them; following yourself is refused. */
    @Test
    public void otherUserPage() throws Exception {
        // 7003 has a birthday; the page for me has none and shows age "0", and following yourself
        // is refused with a toast.
        user(7003, "导游老李").birthday = "1990-01-01 00:00:00";
        story(7003, "老李的游记", "西安");
        TourPayUsrDetailActivity a = start(TourPayUsrDetailActivity.class, "7003");
        Backend.await(() -> text(a, R.id.name_tv).contains("导游老李")
                && ((LinearLayout) a.findViewById(R.id.story_lyt)).getChildCount() == 1);
        a.findViewById(R.id.jd_focus_lyt).performClick();
        Backend.await(() -> Server.db().user(me).follows.contains(7003L));

        TourPayUsrDetailActivity mine = start(TourPayUsrDetailActivity.class, "" + me);
        Backend.await(() -> text(mine, R.id.age_tv).equals("0")); // no birthday set
        mine.findViewById(R.id.jd_focus_lyt).performClick();
        assertEquals("自己不能关注自己", ShadowToast.getTextOfLatestToast());
    }

    /** Browse more stories. */
    @Test
    public void moreStories() throws Exception {
        // More stories lists everyone's stories, so both appear.
        story(me, "成都三日", "成都");
        user(7004, "别人");
        story(7004, "别人的", "北京");
        MoreStoryActivity a = start(MoreStoryActivity.class, null);
        Backend.await(() -> rows(a, R.id.partnerRecyclerView) == 2);
    }

    /** My stories: only my own. */
    @Test
    public void myStories() throws Exception {
        // Only my story is listed, and the right icon opens the story editor.
        story(me, "成都三日", "成都");
        user(7004, "别人");
        story(7004, "别人的", "北京");
        MyNoteActivity a = start(MyNoteActivity.class, null);
        Backend.await(() -> rows(a, R.id.partnerRecyclerView) == 1);
        a.findViewById(R.id.my_note_ab_right_iv).performClick();
        assertEquals(StoryAddActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Caches a member with my id and a nickname; the moment screens need this cached member, so
     * those tests call it first.
     */
    private void signedInAccount() {
        UsrAccountDTO account = new UsrAccountDTO();
        account.setId(me);
        account.setNickName("我");
        SharePreferenceUserInfo.saveShareMember(app, account);
    }
}
