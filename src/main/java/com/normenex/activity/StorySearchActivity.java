/*
 * Lets the user find a city by name and pick one from hot cities, past choices or search results,
 * then records it in shared preferences and opens StoryDestActivity. init loads the hot list and
 * every searchable city from JSON assets once, and each onResume rebuilds the recent list from the
 * stored comma-joined title string. A search joins its matches into a second comma-joined string,
 * and each item view keeps only its index into the string it came from. Leaving by the back arrow
 * or the Back key saves an empty city before finishing.
 */
package com.normenex.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.StoryHotAdapter;
import com.normenex.entity.jsonEntity.City;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.normenex.widget.HorizontalListView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.JsonUtils;
import com.selviro.ly.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class StorySearchActivity extends BaseActivity implements StoryHotAdapter.OnItemClick{

    private Context context;

    @ViewInject(R.id.m_search_one)
    private SearchEditText mSearchOne;

    @ViewInject(R.id.sc_hot_h_lv)
    private HorizontalListView ldHotHLv;

    @ViewInject(R.id.sc_result_lyt)
    private LinearLayout scResultLyt;

    @ViewInject(R.id.sc_hot_lyt)
    private LinearLayout scHotLyt;

    @ViewInject(R.id.sc_recent_tv)
    private TextView scRecentTv;

    /**
     * Hot-city entities from the two hot assets; only the first entity of each feeds the hot list.
     */
    private ArrayList<LocalCityEntity> localHotCityList = new ArrayList<>();
    private ArrayList<LocalCityEntity> foreignHotCityList = new ArrayList<>();
    /**
     * Full city entities from the local and foreign assets; their cities are flattened into
     * allCityList.
     */
    private ArrayList<LocalCityEntity> localCityList = new ArrayList<>();
    private ArrayList<LocalCityEntity> foreignCityList = new ArrayList<>();
    /**
     * Every city that loadSearch can match, filled once by loadHotData.
     */
    private List<City> allCityList = new ArrayList<>();

    private StoryHotAdapter mHotAdapter;
    private List<City> mHotList;

    /**
     * Recent picks as one comma-joined string, mirrored in shared preferences and extended
     * whenever a new city is chosen.
     */
    private String storyTitles;
    /**
     * Comma-joined names of the latest search matches; search result views index into this string.
     */
    private String storyTitlesTemp;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_story_search;
    }

    @Override
    protected void init() {
        // Kept so the anonymous listeners can pass this activity to SharePreferenceUser.
        context = this;
            initHot();
        initEditTextSearchWatcher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored titles must be read before the view is rebuilt, so picks saved on
        // StoryDestActivity show up when the user returns.
        initSeachRecent();
        initRecentView();
    }

    @OnClick(value = {R.id.sc_back_iv})
    private void backClick(View view) {
        // Saving an empty city clears any earlier choice before leaving.
        SharePreferenceUser.saveCity(context,"");
        finish();
    }

    private void initHot() {
        mHotAdapter = new StoryHotAdapter(this);
        mHotList = new ArrayList<>();
        // The adapter holds mHotList itself, so loadHotData can fill that list and only notify.
        mHotAdapter.setList(mHotList);
        mHotAdapter.setmClick(this);
        ldHotHLv.setAdapter(mHotAdapter);
        loadHotData();
    }

    private void initSeachRecent() {
        storyTitles = SharePreferenceUser.readStoryTitle(this);

    }

    private void initRecentView() {
        // With no stored titles, nothing is removed and the result area keeps its current views.
        if (!TextUtils.isEmpty(storyTitles)) {
            scResultLyt.removeAllViews();
            // Each title gets a view tagged with its index; for "A,B" the items are A at 0 and B
            // at 1.
            if (storyTitles.contains(",")) {
                String[] titleArr = storyTitles.split(",");
                int len = titleArr.length;
                for (int i = 0; i < len; i++) {
                    scResultLyt.addView(initRecentItemView(titleArr[i], i, false));

                }
            } else {
                scResultLyt.addView(initRecentItemView(storyTitles, 0, false));
            }
        }
    }

    /**
     * isSearch selects which joined string the click handler splits again, so poisition must match
     * that string's order at click time.
     */
    private View initRecentItemView(final String titleStr, final int poisition, final boolean isSearch){
        View view = LayoutInflater.from(this).inflate(R.layout.item_story_search_recent, null);
        TextView title = (TextView) view.findViewById(R.id.item_search_title_tv);
        title.setText(titleStr);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titles;
                if (!isSearch) {
                    titles = storyTitles;
                } else {
                    titles = storyTitlesTemp;
                }

                // The string is split again on click; for "Ann,Anna" with poisition 1 the chosen
                // city is "Anna".
                if (titles.contains(",")) {
                    String[] titleArr = titles.split(",");
                    SharePreferenceUser.saveCity(context, titleArr[poisition]);
                    if (TextUtils.isEmpty(storyTitles)) {
                        SharePreferenceUser.saveStoryTitle(context, titleArr[poisition]);
                    } else {
                        // The duplicate check is a substring test on the whole joined string, so a
                        // name contained in a stored title is not appended.
                        if (!storyTitles.contains(titleArr[poisition])) {
                            storyTitles += "," + titleArr[poisition];
                            SharePreferenceUser.saveStoryTitle(context, storyTitles);
                        }
                    }

                } else {
                    SharePreferenceUser.saveCity(context, titleStr);
                    if (TextUtils.isEmpty(storyTitles)) {
                        SharePreferenceUser.saveStoryTitle(context, titleStr);
                    } else {
                        if (!storyTitles.contains(titleStr)) {
                            storyTitles += "," + titleStr;
                            SharePreferenceUser.saveStoryTitle(context, storyTitles);
                        }
                    }

                }
                // The city is always saved first, so StoryDestActivity can read it from shared
                // preferences.
                showActivity(StoryDestActivity.class);
            }
        });
        return view;
    }

    /**
     * 热门
     */
    private void loadHotData() {
        localCityList = JsonUtils.getEntitiyFromAsset(this, "localCity.json");
        foreignCityList = JsonUtils.getEntitiyFromAsset(this, "foreignCity.json");

        // Local cities come first, then foreign ones, which sets the order of search results.
        for (LocalCityEntity cityEntity : localCityList) {
            allCityList.addAll(cityEntity.getCity());
        }
        for (LocalCityEntity cityEntity : foreignCityList) {
            allCityList.addAll(cityEntity.getCity());
        }

        localHotCityList = JsonUtils.getEntitiyFromAsset(this, "localHotCity.json");
        foreignHotCityList = JsonUtils.getEntitiyFromAsset(this, "foreignHotCity.json");
        // Needs at least one entity in each hot asset, since get(0) is called on both lists.
        mHotList.addAll(localHotCityList.get(0).getCity());
        mHotList.addAll(foreignHotCityList.get(0).getCity());
        mHotAdapter.setList(mHotList);
        mHotAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the result area first, so a search with no matches leaves it empty while the hot
     * section stays visible.
     */
    private void loadSearch(String search) {
        scResultLyt.removeAllViews();
        List<City> searchCityList = new ArrayList<>();
        for (City city : allCityList) {
            // Case-sensitive substring match; an empty query matches every city, because
            // contains("") is true.
            if (city.getCity().contains(search)) {
                searchCityList.add(city);
            }
        }
        if (!searchCityList.isEmpty() && searchCityList.size() > 0) {
            StringBuilder titles = new StringBuilder();
            int i = 0;
            int len = searchCityList.size();
            for (; i < len; i++) {
                // Joins the names with commas and no trailing comma; matches "Ann" and "Anna" give
                // "Ann,Anna".
                if (i == searchCityList.size() - 1) {
                    titles.append(searchCityList.get(i).getCity());
                } else {
                    titles.append(searchCityList.get(i).getCity() + ",");
                }
            }
            if (!TextUtils.isEmpty(storyTitlesTemp)) {
                storyTitlesTemp = "";
            }
            storyTitlesTemp = titles.toString();
            // Hides the hot section and the recent label, and nothing in this class shows them
            // again.
            scHotLyt.setVisibility(View.GONE);
            scRecentTv.setVisibility(View.GONE);
            if (storyTitlesTemp.contains(",")) {
                String[] titleArr = storyTitlesTemp.split(",");
                i = 0;
                len = titleArr.length;
                for (; i < len; i++) {
                    scResultLyt.addView(initRecentItemView(titleArr[i], i, true));

                }
            } else {
                scResultLyt.addView(initRecentItemView(storyTitlesTemp, 0, true));
            }
        }

    }

    private void initEditTextSearchWatcher() {
        mSearchOne.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning true consumes it, and
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchOne.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the focused view's window token to close the keyboard, so a view must
                    // have focus.
                    imm.hideSoftInputFromWindow(StorySearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    loadSearch(mSearchOne.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(String city) {
        // A hot-city tap updates the recent string in the same way as a list tap, then saves the
        // city and opens StoryDestActivity.
        if (TextUtils.isEmpty(storyTitles)) {
            storyTitles = city;
            SharePreferenceUser.saveStoryTitle(context, city);
        } else {
            if (!storyTitles.contains(city)) {
                storyTitles += "," + city;
                SharePreferenceUser.saveStoryTitle(context, storyTitles);
            }
        }
        SharePreferenceUser.saveCity(context, city);
        showActivity(StoryDestActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the saved city and finishes directly, returning false instead of passing the
        // key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharePreferenceUser.saveCity(context, "");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
