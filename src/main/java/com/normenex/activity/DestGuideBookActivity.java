/*
 * Books a guide's services in a two-step form. loadGuideService fetches the guide's offer, fills
 * the base-service grid and the three unit prices, and works out a first total. The user picks
 * dates in MonthTimeActivity and changes the people, vehicle and house counts. caluateFee and the
 * submit code read prices and counts back from the TextViews' text, so those views hold the
 * working state and must contain numbers. The confirm button first switches to a read-only
 * summary. A second tap checks name and phone, posts createOrder as Gson JSON, and opens
 * OrderDetailActivity with the returned trade number.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activityguide.OrderDetailActivity;
import com.normenex.adapter.GuideBaseServiceAdapter;
import com.normenex.entity.to.BasicTo;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.entity.to.GuideServiceTo;
import com.normenex.util.TimeUtil;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layout fields are injected by xUtils from the ids in their annotations.
 */
public class DestGuideBookActivity extends BaseActivity {
    /**
     * Shown only once the first confirm tap switches the form into summary mode.
     */
    @ViewInject(R.id.dest_progress_lyt) private LinearLayout destProgressLyt;
    @ViewInject(R.id.dest_title_tv) private TextView destTitleTv;

    @ViewInject(R.id.gd_book_name_edit) private TextView gdBookNameEdit;

    @ViewInject(R.id.gd_book_phone_edit) private TextView gdBookPhoneEdit;

    @ViewInject(R.id.gs_base_grid) private GridView gsBaseGrid; // 包含的服务

    @ViewInject(R.id.gd_book_date_lyt) private LinearLayout gdBookDateLyt; // 出行时间
    @ViewInject(R.id.dest_date_arrow_img) private ImageView destDateArrowImg; // 出行时间

    @ViewInject(R.id.gd_book_confirm_tv) private TextView gdBookConfirmTv; // 预约确认按钮

    @ViewInject(R.id.gd_book_date_tv) private TextView gdBookDataTv; // 行程日期

    /**
     * The date check in okClick treats an empty text here as no date chosen; onActivityResult
     * fills it with the day count in brackets.
     */
    @ViewInject(R.id.gd_book_date_last_tv) private TextView gdBookDataLastTv; //享受导游服务时间

    @ViewInject(R.id.dest_people_minus_lyt) private LinearLayout destPeopleMnusLyt; // 人数minus
    @ViewInject(R.id.dest_people_count_tv) private TextView destPeopleCountTv; // 人数

    @ViewInject(R.id.dest_people_unit_tv) private TextView destPeopleUnitTv; // 人数单位

    @ViewInject(R.id.dest_people_add_lyt) private LinearLayout destPeopleAddLyt; // 人数add

    @ViewInject(R.id.dest_name_lyt) private LinearLayout destNameLyt; //名字Flag
    @ViewInject(R.id.dest_mobile_lyt) private LinearLayout destMobileLyt;

    /**
     * Set to the selected day count and multiplied by the base price in caluateFee.
     */
    @ViewInject(R.id.dest_base_count_tv) private TextView destBaseCountTv; // 天数
    @ViewInject(R.id.dest_base_unit_tv) private TextView destBaseUnitTv; // 天数单位

    /**
     * Holds the vehicle count, which caluateFee multiplies by the vehicle unit price.
     */
    @ViewInject(R.id.dest_vehicle_count_tv) private TextView destVehicleCountTv; // 天数
    @ViewInject(R.id.dest_vehicle_unit_tv) private TextView destVehicleUnitTv; // 天数单位

    /**
     * Holds the house count, which caluateFee multiplies by the house unit price.
     */
    @ViewInject(R.id.dest_house_count_tv) private TextView destHouseCountTv; // 天数
    @ViewInject(R.id.dest_house_unit_tv) private TextView destHouseUnitTv; // 天数单位

    @ViewInject(R.id.dest_vehicle_minus_lyt) private LinearLayout destVehicleMnusLyt; // 车数minus
    @ViewInject(R.id.dest_vehicle_add_lyt) private LinearLayout destVehicleAddLyt; // 车数add
    @ViewInject(R.id.dest_house_minus_lyt) private LinearLayout destHouseMnusLyt; // 房数minus
    @ViewInject(R.id.dest_house_add_lyt) private LinearLayout destHouseAddLyt; // 房数add

    @ViewInject(R.id.gs_base_price_tv) private TextView gsBasePriceTv;
    @ViewInject(R.id.gs_vehicle_price_tv) private TextView gsVehiclePriceTv;
    @ViewInject(R.id.gs_vehicle_desc_tv) private TextView gsVehicleDescTv;
    @ViewInject(R.id.gs_house_price_tv) private TextView gsHousePriceTv;
    @ViewInject(R.id.gs_house_desc_tv) private TextView gsHouseDescTv;

    @ViewInject(R.id.dest_total_tv) private TextView destTotalTv; // 费用合计

    /**
     * Read once in init and sent with both the viewService and createOrder requests.
     */
    private String token;
    private Context context;
    /**
     * Guide chosen on the previous screen. Its usrId is used as the guide id both when loading
     * services and when ordering.
     */
    private GuideListInfoTo item;
    /**
     * Stays null until viewService succeeds. okClick refuses to continue while it is null.
     */
    private GuideServiceTo mTo;
    /**
     * Date strings for calculation and submission. getLast appends " 00:00" to them and the order
     * appends " 00:00:00".
     */
    private String startDateStr = "", endDateStr = "";
    /**
     * False means edit mode. The first confirm tap sets it to true, and nothing in this class sets
     * it back.
     */
    private boolean isConfirm = false;
    /**
     * Set just before createOrder and cleared in complete(), so extra taps during a request return
     * early.
     */
    private boolean isSubmitting = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dest_guide_book;
    }

    @Override
    protected void init() {
        // Kept for the toasts and for the resource lookups in initGridView.
        context = this;

        token = SharePreferenceUser.readToken(this);

        // Must run before loadGuideService, which reads item.getUsrId().
        initIntentData();

        loadGuideService();
    }

    @OnClick(R.id.dest_back_img) private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.gd_book_date_lyt) private void dateClick(View v) {
        // onActivityResult checks the result code, not this request code, so the picker must
        // finish with result code 10010.
        showActivityForResult(MonthTimeActivity.class, 10010);
    }

    @OnClick({ R.id.dest_people_minus_lyt, R.id.dest_people_add_lyt }) private void peopleClick(View v) {
        // The count view must hold an integer string, or parseInt throws.
        int baseCount = Integer.parseInt(destPeopleCountTv.getText().toString());

        switch (v.getId()) {
        case R.id.dest_people_minus_lyt:
            // The people count cannot go below 1. It has no effect on the fee, so caluateFee is
            // not called here.
            if (baseCount != 1) {
                destPeopleCountTv.setText(String.valueOf(baseCount - 1));
            }

            break;
        case R.id.dest_people_add_lyt:
            destPeopleCountTv.setText(String.valueOf(baseCount + 1));
            break;
        }
    }

    @OnClick({ R.id.dest_vehicle_minus_lyt, R.id.dest_vehicle_add_lyt }) private void vehicleClick(View v) {
        int vehicleCount = Integer.parseInt(destVehicleCountTv.getText().toString());

        switch (v.getId()) {
        case R.id.dest_vehicle_minus_lyt:
            // The vehicle count stops at 0: 3 becomes 2, 1 becomes 0, and 0 stays 0.
            if (vehicleCount > 1) {
                destVehicleCountTv.setText(String.valueOf(vehicleCount - 1));
            } else {
                destVehicleCountTv.setText("0");
            }

            break;
        case R.id.dest_vehicle_add_lyt:
            destVehicleCountTv.setText(String.valueOf(vehicleCount + 1));
            break;
        }
        // The total is refreshed after every vehicle change.
        caluateFee();
    }

    @OnClick({ R.id.dest_house_minus_lyt, R.id.dest_house_add_lyt }) private void houseClick(View v) {
        int houseCount = Integer.parseInt(destHouseCountTv.getText().toString());

        switch (v.getId()) {
        case R.id.dest_house_minus_lyt:
            // Same floor of 0 as the vehicle stepper.
            if (houseCount > 1) {
                destHouseCountTv.setText(String.valueOf(houseCount - 1));
            } else {
                destHouseCountTv.setText("0");
            }
            break;
        case R.id.dest_house_add_lyt:
            destHouseCountTv.setText(String.valueOf(houseCount + 1));
            break;
        }
        caluateFee();
    }

    /**
     * 第一次点击切换为确认模式，第二次点击提交订单
     */
    @OnClick(R.id.gd_book_confirm_tv) private void okClick(View v) {
        // This text stays empty until a date result has arrived.
        if (TextUtils.isEmpty(gdBookDataLastTv.getText().toString())) {
            ToastTool.showNormalShort(context, "请选择出行时间");
            return;
        }

        // Covers a service load that has not yet succeeded.
        if (item == null || mTo == null) {
            ToastTool.showNormalShort(context, "网络不稳定，请重新预约");
            return;
        }

        // First tap: the form turns into a summary. Steppers are hidden, the name and mobile rows
        // are shown, and the unit labels appear, with no submit. The vehicle and house minus
        // buttons are INVISIBLE rather than GONE, so they keep their layout space.
        if (!isConfirm) {
            isConfirm = true;
            gdBookConfirmTv.setText("提交");
            destTitleTv.setText("提交订单");
            destProgressLyt.setVisibility(View.VISIBLE);
            // Makes the date row stop responding to taps, so dates stay fixed once the summary is
            // shown.
            gdBookDateLyt.setClickable(false);
            gdBookDateLyt.clearFocus();
            destDateArrowImg.setVisibility(View.GONE);
            destNameLyt.setVisibility(View.VISIBLE);
            destMobileLyt.setVisibility(View.VISIBLE);
            destPeopleMnusLyt.setVisibility(View.GONE);
            destPeopleAddLyt.setVisibility(View.GONE);

            destVehicleMnusLyt.setVisibility(View.INVISIBLE);
            destVehicleAddLyt.setVisibility(View.GONE);
            destHouseMnusLyt.setVisibility(View.INVISIBLE);
            destHouseAddLyt.setVisibility(View.GONE);

            destPeopleUnitTv.setVisibility(View.VISIBLE);
            destBaseUnitTv.setVisibility(View.VISIBLE);
            destVehicleUnitTv.setVisibility(View.VISIBLE);
            destHouseUnitTv.setVisibility(View.VISIBLE);
            return;
        } else {
            if (TextUtils.isEmpty(gdBookNameEdit.getText().toString())) {
                ToastTool.showNormalShort(context, "请填写真实姓名");
                return;
            }

            if (TextUtils.isEmpty(gdBookPhoneEdit.getText().toString())) {
                ToastTool.showNormalShort(context, "请填写真实手机号");
                return;
            }

            // Checked after validation, so a missing name or phone still shows a toast while a
            // request is pending.
            if (isSubmitting) {
                return;
            }

            OrderEntity entity = new OrderEntity();
            // One empty array is used for both items and imgs on all three service entries.
            String[] items = new String[] {};

            entity.setGuideId("" + item.getUsrId());
            // If only a start date was picked, onActivityResult has already copied it into
            // endDateStr, so start and end are the same day.
            entity.setStartDate(startDateStr + " 00:00:00");
            entity.setEndDate(endDateStr + " 00:00:00");
            entity.setPeoples(destPeopleCountTv.getText().toString());
            entity.setUsrName(gdBookNameEdit.getText().toString());
            entity.setUsrMobile(gdBookPhoneEdit.getText().toString());
            // Sent as the displayed text, which caluateFee writes from a double, for example
            // "700.0".
            entity.setTotal(destTotalTv.getText().toString());

            ServiceEntity service = new ServiceEntity();
            service.setUsrId("");

            Basic basic = new Basic();
            basic.setName("基础服务");
            // Parsed as a double and then cut to an int, so "199.5" is sent as 199.
            basic.setPrice((int) Double.parseDouble(gsBasePriceTv.getText().toString()));
            // The base count is the number of travel days.
            basic.setCount(Integer.parseInt(destBaseCountTv.getText().toString()));
            basic.setDescription("");
            basic.setItems(items);
            basic.setImgs(items);

            service.setBasic(basic);
            List<Basic> basics = new ArrayList<>();

            Basic vehicelBasic = new Basic();
            vehicelBasic.setName("车辆服务");
            vehicelBasic.setPrice((int) Double.parseDouble(gsVehiclePriceTv.getText().toString()));
            vehicelBasic.setCount(Integer.parseInt(destVehicleCountTv.getText().toString()));
            vehicelBasic.setDescription("");
            vehicelBasic.setItems(items);
            vehicelBasic.setImgs(items);

            Basic houseBasic = new Basic();
            houseBasic.setName("房屋服务");
            houseBasic.setPrice((int) Double.parseDouble(gsHousePriceTv.getText().toString()));
            houseBasic.setCount(Integer.parseInt(destHouseCountTv.getText().toString()));
            houseBasic.setDescription("");
            houseBasic.setItems(items);
            houseBasic.setImgs(items);

            // The extra services are always sent in this order: vehicle first, then house.
            basics.add(vehicelBasic);
            basics.add(houseBasic);

            service.setAdded(basics);

            entity.setService(service);

            isSubmitting = true;
            // entity.toString() returns the Gson JSON of the whole order tree.
            getHttp().createOrder(token, entity.toString(), new RequestListener<MessageDTO>() {

                @Override
                public void complete() {
                    // Clears the guard when the listener's complete callback runs, so the user can
                    // submit again.
                    isSubmitting = false;
                }

                @Override
                public void onSuccess(MessageDTO data) {
                    ToastTool.showNormalShort(context, "预约提交成功");

                    OrderDetailEntity detailEntity = new OrderDetailEntity();
                    detailEntity.setIsGuide("false");
                    detailEntity.setUsrId(item.getUsrId());
                    Gson gson = new Gson();
                    // resultData is parsed as JSON and only tradeNo is read from it.
                    TradeEntity tradeEntity = gson.fromJson(data.getResultData(), TradeEntity.class);
                    detailEntity.setTradeNo(tradeEntity.getTradeNo());

                    // The detail screen gets its arguments as this JSON string. The activity then
                    // finishes, so back does not return to the form.
                    showActivity(OrderDetailActivity.class, detailEntity.toString());

                    finish();
                }
            });
        }
    }

    /**
     * One priced service line: a name, a unit price and a count. It is serialized inside
     * ServiceEntity, and Gson uses the field names as JSON keys.
     */
    class Basic {
        private String name;
        private String[] items;
        private String description;
        private int price;
        private int count;
        private String[] imgs;

        public String getName() {
            return name;
        }

        public String[] getItems() {
            return items;
        }

        public String getDescription() {
            return description;
        }

        public int getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String[] getImgs() {
            return imgs;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

    }

    /**
     * Service part of the order: basic is the base service and added lists the extra services.
     */
    class ServiceEntity {
        private String usrId;
        private Basic basic;
        private List<Basic> added;

        public String getUsrId() {
            return usrId;
        }

        public Basic getBasic() {
            return basic;
        }

        public List<Basic> getAdded() {
            return added;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public void setBasic(Basic basic) {
            this.basic = basic;
        }

        public void setAdded(List<Basic> added) {
            this.added = added;
        }

    }

    /**
     * Shape used to parse createOrder's resultData. Only tradeNo is read.
     */
    class TradeEntity {
        private String tradeNo;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    /**
     * Request body for createOrder. Its field names become the JSON keys, so renaming a field
     * changes the request.
     */
    class OrderEntity {
        private String guideId;
        private String startDate;
        private String endDate;
        private String peoples;
        private String usrName;
        private String usrMobile;
        private String total;
        private ServiceEntity service;

        public String getGuideId() {
            return guideId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPeoples() {
            return peoples;
        }

        public String getUsrName() {
            return usrName;
        }

        public String getUsrMobile() {
            return usrMobile;
        }

        public String getTotal() {
            return total;
        }

        public ServiceEntity getService() {
            return service;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPeoples(String peoples) {
            this.peoples = peoples;
        }

        public void setUsrName(String usrName) {
            this.usrName = usrName;
        }

        public void setUsrMobile(String usrMobile) {
            this.usrMobile = usrMobile;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setService(ServiceEntity service) {
            this.service = service;
        }

        @Override
        public String toString() {
            // Gson skips null fields by default, so unset fields are left out of the JSON.
            return new Gson().toJson(this);
        }

    }

    /**
     * Arguments for OrderDetailActivity. Only isGuide, usrId and tradeNo are set here. The boxed
     * fields left null are omitted by Gson, and type is sent as 0.
     */
    class OrderDetailEntity {
        private String isGuide;
        private String tradeNo;
        private int type;
        private Long usrId;
        private String status;
        private Boolean isEvaluated;
        private Boolean isReported;
        private Boolean isGuideReported;

        public String getIsGuide() {
            return isGuide;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setIsGuide(String isGuide) {
            this.isGuide = isGuide;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Long getUsrId() {
            return usrId;
        }

        public void setUsrId(Long usrId) {
            this.usrId = usrId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Boolean getEvaluated() {
            return isEvaluated;
        }

        public Boolean getReported() {
            return isReported;
        }

        public Boolean getGuideReported() {
            return isGuideReported;
        }

        public void setEvaluated(Boolean evaluated) {
            isEvaluated = evaluated;
        }

        public void setReported(Boolean reported) {
            isReported = reported;
        }

        public void setGuideReported(Boolean guideReported) {
            isGuideReported = guideReported;
        }

        @Override
        public String toString() {
            // Gives the JSON string that showActivity passes on.
            return new Gson().toJson(this);
        }

    }

    /**
     * 初始化gridview
     *
     * @param texts 基础服务项
     */
    private void initGridView(String[] texts) {
        // Each grid entry maps "ItemImage" to the icon and "ItemText" to one service text, the
        // keys used with the adapter.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        // The icon is decoded once and shared by every entry. texts must be non-null for the loop
        // below.
        Bitmap bt = BitmapFactory
                .decodeResource(context.getResources(), R.mipmap.guide_service_item_xhdpi);

        for (int i = 0; i < texts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", bt);
            map.put("ItemText", texts[i]);
            lstImageItem.add(map);
        }

        GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(this, lstImageItem,
                R.layout.item_guide_base_service, null, null);

        saImageItems.setSelectedList(null);

        saImageItems.setClickable(false);

        int rows;

        // Two items per row, rounded up: 5 items give 3 rows, 6 items give 3 rows.
        if (lstImageItem.size() % 2 == 0) {
            rows = lstImageItem.size() / 2;
        } else {
            rows = (lstImageItem.size() + 1) / 2;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        int baseHeight = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_30PX);
        int baseDeviderHeight = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_12PX);

        // Four items or fewer always use a single row; this also gives one row when the list is
        // empty.
        if (lstImageItem.size() <= 4) {
            rows = 1;
        }

        // The grid height is rows times the 30px dimension minus the 12px dimension for each gap
        // between rows. For 3 rows: 3×30 − 2×12 = 66 dimension units.
        lp.height = baseHeight * rows - (rows - 1) * baseDeviderHeight;
        lp.topMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_56PX);
        lp.leftMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
        lp.rightMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
        lp.bottomMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_44PX);

        gsBaseGrid.setLayoutParams(lp);
        gsBaseGrid.setAdapter(saImageItems);
    }

    private void initIntentData() {
        // Null if the "value" extra is missing. loadGuideService dereferences it straight away.
        item = (GuideListInfoTo) getIntent().getSerializableExtra("value");
    }

    /**
     * Counts days inclusively from the hour difference between the two midnights. 48 hours gives
     * 48/24+1 = 3 days, and the same day gives 1. getTimeDifferenceHour must return an integer
     * string.
     */
    private String getLast(String startDate, String endDate) {
        TimeUtil timeUtil = new TimeUtil();
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");

        return String.valueOf(Integer.parseInt(diffTime) / 24 + 1);
    }

    private void caluateFee() {
        // All six views must hold numeric text, or parseDouble throws.
        double basePrice = Double.parseDouble(gsBasePriceTv.getText().toString());
        double baseLast = Double.parseDouble(destBaseCountTv.getText().toString());
        double vehiclePrice = Double.parseDouble(gsVehiclePriceTv.getText().toString());
        double vehicleLast = Double.parseDouble(destVehicleCountTv.getText().toString());
        double housePrice = Double.parseDouble(gsHousePriceTv.getText().toString());
        double houseLast = Double.parseDouble(destHouseCountTv.getText().toString());
        // Example: base 200 × 3 days + vehicle 100 × 1 + house 0 × 2 = 700.0, shown as "700.0".
        // The people count is not part of the total.
        double totalFee = basePrice * baseLast + vehiclePrice * vehicleLast
                + housePrice * houseLast;

        destTotalTv.setText(totalFee + "");
    }

    private void loadGuideService() {
        // Fetches the offer for the guide id taken from item.
        getHttp().viewService(token, "" + item.getUsrId(),
                new RequestListener<DataMessageDTO<GuideServiceTo>>() {

                    @Override
                    public void onSuccess(DataMessageDTO<GuideServiceTo> data) {
                        mTo = data.getData();

                        // 初始化基础服务
                        String[] arr = mTo.getBasic().getItems();

                        initGridView(arr);

                        // All three prices start at the base price and are then replaced by
                        // matching extra services. A guide with no vehicle or house entry keeps
                        // the base price for it.
                        gsBasePriceTv.setText(String.valueOf(mTo.getBasic().getPrice()));
                        gsVehiclePriceTv.setText(String.valueOf(mTo.getBasic().getPrice()));
                        gsHousePriceTv.setText(String.valueOf(mTo.getBasic().getPrice()));

                        // 其他服务
                        List<BasicTo> otherList = mTo.getAdded();

                        for (int i = 0; i < otherList.size(); i++) {
                            BasicTo itemTo = otherList.get(i);

                            // Matching is by name substring. An entry whose name contains both
                            // words sets both rows, and a later entry overwrites an earlier match.
                            if (itemTo.getName().contains("车辆")) {
                                gsVehicleDescTv.setText(itemTo.getDescription());
                                gsVehiclePriceTv.setText(String.valueOf(itemTo.getPrice()));
                            }

                            if (itemTo.getName().contains("房")) {
                                gsHouseDescTv.setText(itemTo.getDescription());
                                gsHousePriceTv.setText(String.valueOf(itemTo.getPrice()));
                            }

                        }

                        caluateFee(); // 计算费用
                    }
                });
    }

    /**
     * 接收 START_DATE, STOP_DATE, START_DATE_STR, STOP_DATE_STR
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A cancelled picker that returns another code leaves the
        // dates unchanged.
        if (resultCode == 10010) {
            // START_DATE and STOP_DATE are only displayed. The *_STR values feed getLast and the
            // order.
            String startDate = data.getStringExtra("START_DATE");
            String endDate = data.getStringExtra("STOP_DATE");

            startDateStr = data.getStringExtra("START_DATE_STR");
            endDateStr = data.getStringExtra("STOP_DATE_STR");

            // One day is the default when only a start date comes back.
            String last = "1";

            // A single-day pick has no end: start is copied into end, and the count stays "1".
            if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endDateStr)) {
                endDate = startDate;
                endDateStr = startDateStr;
            } else {
                last = getLast(startDateStr, endDateStr);
            }

            gdBookDataTv.setText(startDate + "-" + endDate);
            gdBookDataLastTv.setText("(" + last + "日)");
            gdBookDataLastTv.setTag(last);

            // The day count becomes the base count, so the total below scales with the number of
            // days.
            destBaseCountTv.setText(last);

            caluateFee(); // 计算费用
        }
        // super is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
