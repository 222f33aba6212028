/*
 * Fragment for picking a gift. It splits emojiList into pages of columns × rows items, each shown
 * as a grid inside a ViewPager, and a page indicator follows the swipes. Each page's grid adapter
 * goes into faceAdapter in page order. Tapping a gift clears the selection in every adapter, marks
 * the gift in its own grid, and flags the matching entry of emojiList by its global index. The
 * send button takes the first flagged entry in chooseList and checks it against myGold before
 * passing it to giveGift.
 */
package com.selviro.ly.widget.face;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.NoScrollGridView;
import com.selviro.ly.R;
import com.selviro.ly.adapter.FaceGVAdapter;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.GiftDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择礼物
 */
public class FaceFragment extends BaseFragment {
    @ViewInject(R.id.toolbox_pagers_face)
    private ViewPager faceViewPager;

    /**
     * One view per page, rebuilt on each initViewPager call and handed to the pager adapter.
     */
    ArrayList<View> ViewPagerItems = new ArrayList<>();
    @ViewInject(R.id.face_indicator)
    EmojiIndicatorView faceIndicator;
    ArrayList<GiftDTO> emojiList = new ArrayList<>();
    /**
     * Filled by setListSelect with every gift in emojiList, each carrying its current select flag;
     * the send button reads from this list.
     */
    ArrayList<GiftDTO> chooseList = new ArrayList<>();
    /**
     * Grid adapters in page order, so index i belongs to page i; the tap handler walks it to clear
     * selections.
     */
    ArrayList<FaceGVAdapter> faceAdapter;
    private int columns = 4;
    private int rows = 1;

    @ViewInject(R.id.my_gold_number_tv)
    private TextView my_gold_number_tv;
    /**
     * Index of the page the pager last reported as selected; it is passed to the indicator as the
     * starting point of its transition.
     */
    int oldPosition = 0;
    GiftDTO dto = null;
    private String usrID;
    private Integer myGold;
    GiftCallBack callBack;

    public static FaceFragment Instance() {
        FaceFragment apf = new FaceFragment();
        Bundle args = new Bundle();
        apf.setArguments(args);
        return apf;
    }

    public FaceFragment() {
        // Created in the constructor so the list exists before any page is built.
        faceAdapter = new ArrayList<>();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_gifts_show;
    }

    @Override
    protected void init() {
    }

    private void initViews() {
        initViewPager(emojiList);
    }

    private void initViewPager(ArrayList<GiftDTO> emojiList) {
        // The indicator is sized to the same page count as the pages built below.
        intiIndicator(emojiList);
        ViewPagerItems.clear();
        for (int i = 0; i < getPagerCount(emojiList); i++) {
            ViewPagerItems.add(getViewPagerItem(i, emojiList));
        }

        FaceVPAdapter mVpAdapter = new FaceVPAdapter(ViewPagerItems);
        faceViewPager.setAdapter(mVpAdapter);

        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Moves the indicator from the previous page to the new one, then records the new
                // page.
                faceIndicator.playBy(oldPosition, arg0);
                oldPosition = arg0;
            }
        });

    }

    private void intiIndicator(ArrayList<GiftDTO> emojiList) {
        faceIndicator.init(getPagerCount(emojiList));

    }

    private int getPagerCount(ArrayList<GiftDTO> emojiList) {
        int count = emojiList.size();
        // Rounds up so a partial last page still gets its own page. For example, 10 gifts at 4 per
        // page give 2 full pages plus 1 more, so 3 pages.
        return count % (columns * rows) == 0 ? count / (columns * rows) : count / (columns * rows) + 1;
    }

    private View getViewPagerItem(final int position, ArrayList<GiftDTO> emojiList) {
        assert getContext() != null;
        View layout = View.inflate(mActivity, R.layout.layout_face_grid, null);
        NoScrollGridView gridview = (NoScrollGridView) layout.findViewById(R.id.chart_face_gv);

        List<GiftDTO> subList = new ArrayList<>();
        // Takes this page's slice and caps the end at the list size. For example, page 2 of 10
        // gifts covers indices 8 to 10, which is 2 items.
        subList.addAll(emojiList.subList(position * (columns * rows), (columns * rows) * (position + 1) > emojiList.size() ? emojiList.size() : (columns * rows) * (position + 1)));

        final FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, getActivity());
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        faceAdapter.add(mGvAdapter);
        mGvAdapter.setListener(new FaceGVAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(GiftDTO emoji, int pos) {
                // Only the adapter at oldPosition is cleared with false; all other pages are
                // cleared with true.
                for (int i = 0; i < faceAdapter.size(); i++) {
                    if (i != oldPosition) {
                        faceAdapter.get(i).clearAll(true);
                    } else {
                        faceAdapter.get(i).clearAll(false);
                    }
                }
                mGvAdapter.setSelect(pos);
                // Converts the grid position to an index in emojiList using 4 items per page. For
                // example, page 1 and position 2 give index 6.
                setListSelect(position * 4 + pos);
            }
        });
        return gridview;
    }

    private void setListSelect(int currSelect) {
        chooseList.clear();
        // Marks only currSelect as selected and unselects every other gift, so at most one entry
        // is flagged afterwards.
        for (int i = 0; i < emojiList.size(); i++) {
            GiftDTO currDTO = emojiList.get(i);
            if (i == currSelect) {
                currDTO.setSelect(true);
            } else {
                currDTO.setSelect(false);

            }
            chooseList.add(currDTO);
        }
        for (GiftDTO e : chooseList) {
            LogUtils.e("-----------" + e.getName() + "  " + e.isSelect());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findBuyGift() {
    }

    @OnClick(R.id.send_gift)
    private void sendGiftOnClick(View v) {
        // Reset first so a gift chosen on an earlier click is not reused.
        dto = null;
        if (chooseList.size() != 0) {
            for (int i = 0; i < chooseList.size(); i++) {
                LogUtils.e("-------------------" + i + "  " + chooseList.get(i).isSelect());
                if (chooseList.get(i).isSelect()) {
                    dto = chooseList.get(i);
                    break;
                }
            }
            if (dto != null) {
                // A selected gift whose buy price is above the gold balance is stopped with a
                // toast and never reaches giveGift.
                if (myGold < dto.getBuyPrice()) {
                    ToastTool.showNormalShort(mActivity, R.string.toast_no_enough_gold);
                    return;
                }
                giveGift(dto);
                return;
            } else {
                ToastTool.showNormalShort(mActivity, R.string.toast_select_gift);
                return;
            }

        } else {
            // If no gift has ever been tapped, chooseList is empty, and this branch shows the same
            // prompt as the case with no flagged entry.
            ToastTool.showNormalShort(mActivity, R.string.toast_select_gift);
            return;
        }
    }

    public String getUsrID() {
        return usrID;
    }

    public void setUsrID(String usrID) {
        this.usrID = usrID;
    }

    private void giveGift(final GiftDTO dto) {
    }

    public GiftCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(GiftCallBack callBack) {
        this.callBack = callBack;
    }

    public interface GiftCallBack {
        void sendGift(GiftDTO dto);
    }
}
