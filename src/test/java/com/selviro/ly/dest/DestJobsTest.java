/*
 * Exercises the destination, guide and home screens under Robolectric against a backend started
 * before each test and stopped after it. Helpers build the data a test needs. guide() signs a
 * number in, approves it as a guide and fills profile fields on the server's Db.User.
 * publishService() attaches a JSON service offer to such a user, place() picks a City from the
 * app's asset lists, and item() turns a guide into the GuideListInfoTo that list screens pass on.
 * Tests drive a screen by clicks, IME actions and activity results, let posted work and requests
 * finish through settle or Backend.await, then assert on views, toasts, started intents, shared
 * preferences or the server's database.
 */
package com.selviro.ly.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.baidu.location.LocationClient;
import com.normenex.activity.DestGuideActivity;
import com.normenex.activity.DestSearchActivity;
import com.normenex.activity.HomeActDetailActivity;
import com.normenex.activity.LocationChooseAddressActivity;
import com.normenex.activity.MonthTimeActivity;
import com.normenex.activity.MoreGuideActivity;
import com.normenex.activity.MyLoveGuideActivity;
import com.normenex.activity.TourPayDetailActivity;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.normenex.activityguide.OrderDetailActivity;
import com.selviro.ly.shared.ShardPreUtils;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.normenex.activity.DestGuideBookActivity;
import com.normenex.activity.DestGuideDetailActivity;
import com.normenex.entity.to.GuideListInfoTo;
import com.selviro.ly.shared.SharePreferenceUser;
import com.normenex.activity.HomeActivity;
import com.normenex.activity.fragment.DestinationFragment;
import com.normenex.activity.fragment.HomeFragment;
import com.normenex.entity.jsonEntity.City;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.selviro.ly.utils.JsonUtils;
import com.selviro.ly.R;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.CityShareUtils;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DestJobsTest {
    /** Robolectric's Activity.getCurrentFocus stays null although the window has a focused view. */
    public static class FocusedDestSearch extends DestSearchActivity {
        @Override
        public View getCurrentFocus() {
            // Returns the decor view's focused descendant, so after the test calls requestFocus on
            // the search field the screen gets that field back.
            return getWindow().getDecorView().findFocus();
        }
    }

    /** Runs tasks the screens post with a short delay, then waits for the condition. */
    private static void settle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Moves the main looper's clock 50 ms ahead so delayed posts run, then polls for request
        // results the condition depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Backend.await(condition);
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A guide in the stand-in, living in the given city. */
    private static Db.User guide(String mobile, String nick, String city) throws Exception {
        // Each call leaves this guide as the signed-in user, so tests that need a different
        // current user sign that user in after creating their guides. The fields set below change
        // the Db.User the server holds, so later requests see them.
        LoginUsrInfo info = Backend.signIn(RuntimeEnvironment.getApplication(), mobile);
        Db.User g = Server.db().user(info.getUsrid());
        Server.db().approveGuide(g.id);
        g.nickName = nick;
        g.city = city;
        g.country = "中国";
        g.birthday = "1990-05-01 00:00:00";
        return g;
    }

    /** A place from the app's own asset lists. */
    private static City place(String asset, String name) {
        // Scans every group in the asset for the first City whose name equals name exactly; a name
        // not in the asset fails the test with the name as the message.
        for (LocalCityEntity e : JsonUtils.getEntitiyFromAsset(RuntimeEnvironment.getApplication(), asset)) {
            for (City c : e.getCity()) if (c.getCity().equals(name)) return c;
        }
        throw new AssertionError(name);
    }

    @Test
    public void browseDestinationsAndKeepRecent() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tab 0 is expected to host DestinationFragment; idling runs the fragment transaction that
        // the tab switch posts.
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(f instanceof DestinationFragment);
        GridView all = f.getView().findViewById(R.id.dest_all_grid);
        assertEquals(6, all.getAdapter().getCount()); // overseas hot list
        LinearLayout labels = f.getView().findViewById(R.id.dest_world_lyt);
        // The label click filters the same grid again, so row 0 is read from the grid's adapter
        // after it.
        labels.getChildAt(1).performClick(); // 免签
        assertEquals("新加坡", text(all.getAdapter().getView(0, null, all), R.id.item_dest_tv));
        // local_tv switches the grid to the domestic lists before label 2 is chosen, which gives
        // seven cities.
        f.getView().findViewById(R.id.local_tv).performClick();
        labels.getChildAt(2).performClick(); // 华东
        assertEquals(7, all.getAdapter().getCount());
        // One click both starts DestGuideActivity with the City as "value" and puts that city at
        // the head of the recent list that CityShareUtils saves.
        all.getAdapter().getView(1, null, all).performClick(); // 杭州
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DestGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州", ((City) next.getSerializableExtra("value")).getCity());
        assertEquals("杭州", CityShareUtils.readCityList(home).get(0).getCity());
    }

    @Test
    public void recentKeepsSixDistinctCities() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        List<City> seen = new java.util.ArrayList<>();
        // Eight picks with 北京 twice. In first-seen order without the repeat they run 北京, 天津, 上海,
        // 杭州, 南京, 苏州, 厦门. The asserts expect six of them in the grid, with 天津 at index 1.
        for (String c : new String[] {"北京", "天津", "北京", "上海", "杭州", "南京", "苏州", "厦门"}) {
            seen.add(place("localCity.json", c));
        }
        CityShareUtils.saveCityList(RuntimeEnvironment.getApplication(), seen);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        GridView recent = f.getView().findViewById(R.id.dest_recent_grid);
        assertEquals(6, recent.getAdapter().getCount());
        assertEquals("天津", text(recent.getAdapter().getView(1, null, recent), R.id.item_dest_tv));
        GridView all = f.getView().findViewById(R.id.dest_all_grid);
        all.getAdapter().getView(0, null, all).performClick(); // 东京, a seventh city
        // onResume is called by hand so the fragment reads the recent list again after the click
        // has saved a new head.
        f.onResume();
        assertEquals("日本", text(recent.getAdapter().getView(0, null, recent), R.id.item_dest_tv)); // 东京 shows its country
    }

    /** The guide as the list screens pass it on ("value"). */
    private static GuideListInfoTo item(Db.User g) {
        // Only the fields the screens read are set. The nick and city are pasted into the JSON
        // text as they are, so they must not contain quote characters.
        return new Gson().fromJson("{\"usrId\":" + g.id + ",\"nickName\":\"" + g.nickName + "\",\"followed\":false,\"score\":0,\"addr\":{\"city\":\"" + g.city + "\"}}",
                GuideListInfoTo.class);
    }

    private static void publishService(Db.User g) {
        // Gives a basic offer at 300 and two extras, a vehicle at 200 and a house at 150.9. The
        // detail screen's prices and the booking total of 800.0 rest on these numbers.
        g.service = new JsonParser().parse("{\"usrId\":\"" + g.id + "\",\"basic\":{\"name\":\"基础服务\",\"price\":300,"
                + "\"items\":[\"接送机\",\"景点讲解\"],\"imgs\":[]},\"added\":[{\"name\":\"车辆服务\",\"price\":200,"
                + "\"description\":\"七座商务车\",\"imgs\":[]},{\"name\":\"房屋服务\",\"price\":150.9,"
                + "\"description\":\"西湖边民宿\",\"imgs\":[]}]}").getAsJsonObject();
    }

    @Test
    public void findGuidesInCityAndFollowFromList() throws Exception {
        Db.User g = guide("13800000002", "小杭", "杭州"); // no tags
        // A guide in 北京 must stay out of the 杭州 list, so the count settles at exactly 1.
        guide("13800000003", "小京", "北京");
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000009");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DestGuideActivity.class)
                .putExtra("value", place("localCity.json", "杭州"));
        DestGuideActivity a = Robolectric.buildActivity(DestGuideActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.t_lv);
        // The ListView wraps its adapter with header rows; the wrapped adapter holds only guides,
        // so position 0 is the first guide.
        ListAdapter guides = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        settle(() -> guides.getCount() == 1);
        assertEquals("共有1个向导", ((TextView) a.findViewById(R.id.dg_num_tv)).getText().toString());
        View row = guides.getView(0, null, lv);
        assertEquals("小杭", ((TextView) row.findViewById(R.id.dg_name_tv)).getText().toString());
        row.findViewById(R.id.dg_love_lyt).performClick();
        Backend.await(() -> Server.db().user(me.getUsrid()).follows.contains(g.id));
        // Waiting for the item's followed flag as well as the server makes the second click below
        // an unfollow.
        Backend.await(() -> ((GuideListInfoTo) guides.getItem(0)).getFollowed());
        guides.getView(0, null, lv).findViewById(R.id.dg_love_lyt).performClick();
        Backend.await(() -> !Server.db().user(me.getUsrid()).follows.contains(g.id));
        // The first row view, built before the follow, still opens the guide's detail page.
        row.performClick();
        assertEquals(DestGuideDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCityShowsNoMoreData() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DestGuideActivity.class)
                .putExtra("value", place("foreignHotCity.json", "东京"));
        // No guide is created in this test, so the 东京 list comes back empty. The expected toast is
        // the list library's enough_data string, read from that library's own resources.
        DestGuideActivity a = Robolectric.buildActivity(DestGuideActivity.class, i).setup().get();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(com.ys.module.R.string.enough_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideProfileServicesAndFollow() throws Exception {
        Db.User g = guide("13800000002", "小杭", "杭州");
        g.profile = "杭州土生土长，带你走遍西湖。";
        publishService(g);
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000009");
        g.avatar = "g.jpg";
        // One evaluation by me on g, with a reply, so the comment area should get exactly one
        // child.
        Db.Eval e = new Db.Eval();
        e.guideId = g.id;
        e.creator = me.getUsrid();
        e.contents = "很专业";
        e.reply = "谢谢惠顾";
        Server.db().evals.add(e);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DestGuideDetailActivity.class).putExtra("value", item(g));
        DestGuideDetailActivity a = Robolectric.buildActivity(DestGuideDetailActivity.class, i).setup().get();
        ViewGroup comments = a.findViewById(R.id.gr_comment_lyt);
        settle(() -> comments.getChildCount() == 1);
        assertEquals("很专业", text(comments, R.id.ge_content_tv));
        // The reply is shown after other text and a space, hence endsWith rather than equals.
        assertTrue(text(comments, R.id.ge_guide_content_tv).endsWith(" 谢谢惠顾"));
        ViewGroup profile = a.findViewById(R.id.gr_content_et);
        // The profile is laid out as TextView children, so the check waits until the first one
        // holds the text.
        settle(() -> profile.getChildCount() > 0
                && ((TextView) profile.getChildAt(0)).getText().toString().contains("西湖"));
        a.findViewById(R.id.dest_guide_service_tv).performClick();
        // The service tab loads the offer set by publishService; the price is shown with one
        // decimal, so 300 reads "300.0" while 150.9 stays as it is.
        settle(() -> "300.0".equals(text(a, R.id.gs_base_price_tv)));
        assertEquals("七座商务车", text(a, R.id.gs_vehicle_desc_tv));
        assertEquals("150.9", text(a, R.id.gs_house_price_Tv));
        a.findViewById(R.id.dest_love_img).performClick();
        Backend.await(() -> Server.db().user(me.getUsrid()).follows.contains(g.id));
        a.findViewById(R.id.gs_book_tv).performClick();
        assertEquals(DestGuideBookActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailRefusesSelfFollowAndTellsNoService() throws Exception {
        // The signed-in user is made a guide and opened as the subject, so following from the
        // detail page means following oneself.
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Db.User g = Server.db().user(me.getUsrid());
        Server.db().approveGuide(g.id);
        g.birthday = "1990-05-01 00:00:00";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DestGuideDetailActivity.class).putExtra("value", item(g));
        DestGuideDetailActivity a = Robolectric.buildActivity(DestGuideDetailActivity.class, i).setup().get();
        a.findViewById(R.id.dest_love_img).performClick();
        assertEquals("亲，自己不能关注自己哦", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.dest_guide_service_tv).performClick();
        // No service was published for this user, so the service tab ends in a toast that arrives
        // only after a request, hence settle.
        settle(() -> "该游导未发布服务".equals(ShadowToast.getTextOfLatestToast()));
        // With the stored user ID cleared, the next follow click gives a different toast, and
        // follows stays empty through all three clicks.
        SharePreferenceUser.saveUserId(a, "");
        a.findViewById(R.id.dest_love_img).performClick();
        assertEquals("亲，关注不能太快哦", ShadowToast.getTextOfLatestToast());
        assertTrue(g.follows.isEmpty());
    }

    @Test
    public void searchDestinationByPlaceOrWord() throws Exception {
        // FocusedDestSearch makes getCurrentFocus return the field after requestFocus.
        DestSearchActivity a = Robolectric.buildActivity(FocusedDestSearch.class).setup().get();
        EditText q = a.findViewById(R.id.m_search_one);
        q.requestFocus();
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // empty query: ignored
        assertNull(shadowOf(a).getNextStartedActivity());
        LinearLayout results = a.findViewById(R.id.sc_result_lyt);
        q.setText("杭");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "杭" matches one place, listed as a single result row whose click opens with that City.
        assertEquals(1, results.getChildCount());
        results.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("杭州", ((City) next.getSerializableExtra("value")).getCity());
        q.setText("小杭");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // no such place: a guide name
        assertEquals("小杭", shadowOf(a).getNextStartedActivity().getStringExtra("GUIDE_NAME"));
        // Both searches are kept in the history in the order they were chosen, and the guide name
        // is stored as a City name too.
        List<City> history = CityShareUtils.readCityHisList(a);
        assertEquals("杭州", history.get(0).getCity());
        assertEquals("小杭", history.get(1).getCity());
    }

    @Test
    public void bookGuideCreatesOrder() throws Exception {
        Db.User g = guide("13800000002", "小杭", "杭州");
        publishService(g);
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000009");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DestGuideBookActivity.class).putExtra("value", item(g));
        DestGuideBookActivity a = Robolectric.buildActivity(DestGuideBookActivity.class, i).setup().get();
        View ok = a.findViewById(R.id.gd_book_confirm_tv);
        ok.performClick();
        assertEquals("请选择出行时间", ShadowToast.getTextOfLatestToast());
        // The total is filled in once the service has loaded, which the date and count steps below
        // depend on.
        settle(() -> !text(a, R.id.dest_total_tv).isEmpty());
        a.findViewById(R.id.gd_book_date_lyt).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MonthTimeActivity.class.getName(), pick.getComponent().getClassName());
        // The calendar's answer is fed back as the result for request code 10010, with both
        // display dates and yyyy-MM-dd dates for a two-day trip.
        shadowOf(a).receiveResult(pick, 10010, new Intent().putExtra("START_DATE", "05月01日")
                .putExtra("STOP_DATE", "05月02日").putExtra("START_DATE_STR", "2027-05-01")
                .putExtra("STOP_DATE_STR", "2027-05-02"));
        a.findViewById(R.id.dest_people_minus_lyt).performClick(); // people stay at least 1
        a.findViewById(R.id.dest_house_minus_lyt).performClick(); // houses stay at least 0
        assertEquals("1", text(a, R.id.dest_people_count_tv));
        assertEquals("0", text(a, R.id.dest_house_count_tv));
        // After these two clicks, people is 2 and vehicles is 1; by the total below, the basic
        // price is multiplied by days and not by people.
        a.findViewById(R.id.dest_people_add_lyt).performClick();
        a.findViewById(R.id.dest_vehicle_add_lyt).performClick();
        assertEquals("800.0", text(a, R.id.dest_total_tv)); // 300 x 2 days + 200 x 1 vehicle
        ok.performClick(); // confirm mode
        // Validation runs in order, name and then phone, and each failure stops the submit with
        // its own toast.
        ok.performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.gd_book_name_edit)).setText("张三");
        ok.performClick();
        assertEquals("请填写真实手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.gd_book_phone_edit)).setText("13900000000");
        ok.performClick();
        // The submit creates exactly one order on the server, whose buyer, seller, head count and
        // name come from this screen.
        Backend.await(() -> !Server.db().orders.isEmpty());
        Db.Order o = Server.db().orders.values().iterator().next();
        assertEquals(me.getUsrid().longValue(), o.buyer);
        assertEquals(g.id, o.seller);
        assertEquals(2, o.peoples);
        assertEquals("张三", o.usrName);
        Backend.await(() -> "预约提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order as a string "value" that includes its tradeNo.
        assertTrue(detail.getStringExtra("value").contains(o.tradeNo));
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // 聊天 reads the guide's profile, which loadGuideInfo asks for once the order has come back
        settle(() -> "小杭".equals(text(d, R.id.od_name_tv)) && ReflectionHelpers.getField(d, "mUsrAccountDTO") != null);
        d.findViewById(R.id.od_chat_tv).performClick();
        // The chat intent carries the guide's ID as "userId".
        assertEquals(String.valueOf(g.id), shadowOf(d).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void moreGuides() throws Exception {
        guide("13800000002", "小杭", "杭州");
        guide("13800000003", "小京", "北京");
        MoreGuideActivity a = Robolectric.buildActivity(MoreGuideActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.t_lv);
        ListAdapter guides = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Both approved guides are listed, and row 1 is expected to be 小京, the second one created.
        settle(() -> guides.getCount() == 2);
        guides.getView(1, null, lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DestGuideDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小京", ((GuideListInfoTo) next.getSerializableExtra("value")).getNickName());
    }

    @Test
    public void myFollowedGuidesAndHotGuides() throws Exception {
        Db.User g = guide("13800000002", "小杭", "杭州");
        Db.User h = guide("13800000003", "小京", "北京");
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000009");
        // Only h is followed, so the followed list settles at one row.
        Server.db().user(me.getUsrid()).follows.add(h.id);
        MyLoveGuideActivity a = Robolectric.buildActivity(MyLoveGuideActivity.class).setup().get();
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
        settle(() -> rv.getAdapter().getItemCount() == 1);
        // Nineteen users with IDs 8100 to 8118 are approved as guides straight in the database,
        // which makes 21 guides with g and h.
        for (int i = 0; i < 19; i++) {
            Db.User more = new Db.User();
            more.id = 8100 + i;
            more.nickName = "向导" + i;
            Server.db().users.put(more.id, more);
            Server.db().approveGuide(more.id);
        }
        // An int "value" of 1 switches the same screen to the hot list, with the title checked
        // below.
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), MyLoveGuideActivity.class).putExtra("value", 1);
        MyLoveGuideActivity b = Robolectric.buildActivity(MyLoveGuideActivity.class, hot).setup().get();
        assertEquals("樱花向导", text(b, R.id.act_guide_title_tv));
        RecyclerView hv = ((PullLoadMoreRecyclerView) b.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
        settle(() -> hv.getAdapter().getItemCount() == 20); // 21 hot guides: a page of 20, a pull for more brings the 21st
        // A pull for more fetches the next page, which holds the 21st guide.
        b.onLoadMore();
        settle(() -> hv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void homePromotionDetail() throws Exception {
        LoginUsrInfo me = Backend.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        // Three comma-separated URLs are expected to become three banner children.
        SharePreferenceUser.saveBannerImgUrls(RuntimeEnvironment.getApplication(), "b1.jpg,b2.jpg,b3.jpg");
        Db.Story story = new Db.Story();
        story.id = 7001;
        story.createdBy = me.getUsrid();
        story.title = "西湖一日";
        story.content = "断桥、苏堤与龙井";
        story.images = "";
        story.travelCity = "杭州";
        Server.db().stories.add(story);
        // Two tours with IDs 9001 and 9002, taken from the list size, both ending in 杭州; their
        // other string fields are set to empty rather than left null.
        for (String title : new String[]{"苏州两日", "杭州三日"}) {
            Db.Tour t = new Db.Tour();
            t.id = 9001 + Server.db().tours.size();
            t.createdBy = me.getUsrid();
            t.title = title;
            t.comments = t.coverImg = t.imgs = t.beginCity = t.beginDate = t.endDate = "";
            t.endCity = "杭州";
            Server.db().tours.add(t);
        }
        // The second tour gets one follower and is expected at row 0 of the hot tours, ahead of
        // the first.
        Server.db().tours.get(1).focus.add(me.getUsrid());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // No tab is switched here, so the default tab is expected to host HomeFragment.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(f instanceof HomeFragment);
        LinearLayout banners = f.getView().findViewById(R.id.home_act_lyt);
        assertEquals(3, banners.getChildCount());
        ListView hots = f.getView().findViewById(R.id.home_story_hot_lv);
        Backend.await(() -> hots.getAdapter().getCount() == 1);
        hots.getAdapter().getView(0, null, hots).performClick();
        assertEquals(String.valueOf(story.id), shadowOf(home).getNextStartedActivity().getStringExtra("value"));
        RecyclerView tours = f.getView().findViewById(R.id.home_tour_hot_rv);
        Backend.await(() -> tours.getAdapter().getItemCount() == 2);
        // A holder is created and bound by hand, so the row's views are checked without depending
        // on a layout pass.
        RecyclerView.ViewHolder row = tours.getAdapter().createViewHolder(tours, 0);
        tours.getAdapter().bindViewHolder(row, 0);
        assertEquals("杭州三日", ((TextView) row.itemView.findViewById(R.id.tp_title_tv)).getText().toString());
        row.itemView.performClick();
        Intent tour = shadowOf(home).getNextStartedActivity();
        assertEquals(TourPayDetailActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("杭州三日", ((TourPayResultEntity) tour.getSerializableExtra("value")).getTitle());
        banners.getChildAt(2).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        // The banner's index, 2, is passed as the int "value".
        assertEquals(2, i.getIntExtra("value", -1));
        HomeActDetailActivity a = Robolectric.buildActivity(HomeActDetailActivity.class, i).setup().get();
        View img = a.findViewById(R.id.act_img);
        // The width is fixed at 720 and the height is left unbounded, so the height follows the
        // image's ratio: 720 / 360 x 640 = 1280.
        img.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1280, img.getMeasuredHeight()); // the 360x640 asset, scaled to the width
        a.findViewById(R.id.act_back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeKeepsCurrentCity() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        // The location library's static city is changed for this test only and restored in
        // finally, because pickCity expects 苏州 as the located city.
        LocationClient.city = "杭州市";
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The trailing 市 is dropped, so "杭州市" is stored as "杭州".
            settle(() -> ShardPreUtils.readShareLocation(home) != null
                    && "杭州".equals(ShardPreUtils.readShareLocation(home).getGetCity()));
        } finally {
            LocationClient.city = "苏州市";
        }
    }

    @Test
    public void pickCity() throws Exception {
        LocationChooseAddressActivity a = Robolectric.buildActivity(LocationChooseAddressActivity.class).setup().get();
        ListView china = a.findViewById(R.id.listview_all_city);
        ListAdapter cities = china.getAdapter();
        settle(() -> text(cities.getView(0, null, china), R.id.tv_located_city).equals("苏州"));
        // Rows from index 2 on are scanned for 北京.
        int row = 2;
        while (!"北京".equals(text(cities.getView(row, null, china), R.id.tv_item_city_listview_name))) row++;
        cities.getView(row, null, china).findViewById(R.id.tv_item_city_listview_name).performClick();
        // 400 ms lets the screen's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(a.isFinishing());
        // Choosing a city finishes with result code 102 and the name as FETCH_RESULT.
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("FETCH_RESULT"));
        // The stored location stays at the located city, 苏州, after 北京 is picked.
        assertEquals("苏州", ShardPreUtils.readShareLocation(a).getGetCity());
    }

    /**
     * Two overloads, one for row views and one for whole screens, each reading a TextView's text
     * as a String.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
