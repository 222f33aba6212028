/*
 * Edits a guide's service offer: at least three base services with a price, plus optional vehicle
 * and room offers that each carry a description, a price and photos. init asks for an upload token
 * and the saved offer; the offer's reply fills the photo grids and text fields and then builds the
 * base service grid. Photos come either from that reply as hosted paths or from the photo picker
 * as local files. Each photo grid keeps a parallel list of paths and ends with an add tile. Saving
 * checks the form, uploads local vehicle photos, then local room photos, with each stage finishing
 * through its Handler on the main thread, and finally posts the whole offer.
 */
package com.normenex.activityguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.ImageSelResoureActivity;
import com.normenex.adapter.AddHouseAdapter;
import com.normenex.adapter.AddVehicleAdapter;
import com.normenex.adapter.GuideBaseServiceAdapter;
import com.normenex.entity.to.BasicTo;
import com.normenex.entity.to.GuideServiceTo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements the callbacks of both photo grids and of the base service grid; fetehBmp receives the
 * photos picked through the inherited picker.
 */
public class GuideServiceActivity extends ImageSelResoureActivity implements
        AddHouseAdapter.onDelImg, GuideBaseServiceAdapter.onItemClick,
        AddVehicleAdapter.onDelImg {

    @ViewInject(R.id.gs_base_grid)
    private GridView gsBaseGrid;
    @ViewInject(R.id.gs_base_price_ed)
    private EditText gsBasePriceEd;
    @ViewInject(R.id.gs_add_house_view)
    private GridView gsAddHouseView;
    @ViewInject(R.id.gs_add_vehicle_view)
    private GridView gsAddVehicleView;
    /**
     * Names of the selected base services, toggled by onItemClick and reset by initGridView from
     * selectedArr.
     */
    private ArrayList<String> baseServiceArr = new ArrayList<String>();
    /**
     * Paths of the room images in grid order, hosted ones containing http and local ones as file
     * paths; indexes match the image entries at the front of imageItem.
     */
    private ArrayList<String> addHouseArr = new ArrayList<String>();
    private AddHouseAdapter addHouseAdapter;
    /**
     * Room grid entries, all images first and the add tile, when present, last.
     */
    private List<Map<String, Object>> imageItem = new ArrayList<>();
    /**
     * Chooses which grid the next picked photo joins; set just before the picker opens.
     */
    private boolean isAddVehicle = false;
    private List<Map<String, Object>> imageVehicleItem = new ArrayList<>();
    private ArrayList<String> addVehicleArr = new ArrayList<>();
    private AddVehicleAdapter addVehicleAdapter;
    private LoadingDialog loading;
    private Context context;
    private String token;
    private String usrId;
    /**
     * Upload token sent with every UploadManager call, filled by the queryUplodImgToken reply.
     */
    private String fileUploadToken = "";
    /**
     * Keys of vehicle uploads that finished successfully; its size is compared with
     * vehicleFilePathList to detect the end of the vehicle stage.
     */
    private List<String> vehicleKeyList = new ArrayList<>();
    private List<String> houseKeyList = new ArrayList<>();
    @ViewInject(R.id.gs_vehicle_desc_et)
    private EditText gsVehicleDescEt;
    @ViewInject(R.id.gs_vehicle_price_et)
    private EditText gsVehiclePriceEt;
    @ViewInject(R.id.gs_house_desc_et)
    private EditText gsHouseDescEt;
    @ViewInject(R.id.gs_house_price_et)
    private EditText gsHousePriceEt;
    /**
     * Image names sent for the vehicle offer: hosted paths kept from the grid plus the keys
     * generated for new uploads.
     */
    private List<String> vehicleNameList = new ArrayList<>();
    private List<String> houseNameList = new ArrayList<>();
    /**
     * Local vehicle file paths that still need uploading in the current save.
     */
    private List<String> vehicleFilePathList = new ArrayList<>();
    private List<String> houseFilePathList = new ArrayList<>();
    private String upimg = "";
    /**
     * Holds only the most recently started vehicle upload thread.
     */
    private Thread VehicleThread;

    /**
     * Android creates the activity on the main thread, so this Handler runs there. Upload
     * callbacks post to it instead of touching views. It fires once every vehicle upload has
     * succeeded, then starts the room uploads, or saves directly when there are no local room
     * images.
     */
    private Handler mVehicleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            // Because VehicleThread is replaced by each upload call, only the last started vehicle
            // thread is interrupted here.
            VehicleThread.interrupt();
            ToastTool.showNormalLong(GuideServiceActivity.this, "车辆图片上传成功");
            // Room uploads begin only now, after every vehicle upload, so houseNameList and
            // houseKeyList are filled in this second stage.
            if (houseFilePathList != null && houseFilePathList.size() > 0) {
                loading.show("住宿图片上传中.....");
                int len = houseFilePathList.size();
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(houseFilePathList.get(i))) {
                        uploadHouseImgToQN(houseFilePathList.get(i), i);
                    }
                }
            } else {
                saveService();
            }

        }
    };


    /**
     * Runs on the main thread once every local room image has been uploaded; both staged paths end
     * here by saving the offer, whether or not vehicle images went first.
     */
    private Handler mHouseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(GuideServiceActivity.this, "住宿图片上传成功");
            saveService();
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide_service;
    }

    @Override
    protected void init() {
        context = this;
        loading = new LoadingDialog(this);
        usrId = SharePreferenceUser.readUserId(this);
        token = SharePreferenceUser.readToken(this);
        queryUplodImgToken();
        loadGuideService();
        addHouseView();
        addVehicleView();
    }

    /**
     * Base service names to preselect, filled by loadGuideService; null when the saved offer has
     * no basic part.
     */
    private String[] selectedArr;

    @OnClick(R.id.titlebar_name_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.titlebar_right_btn)
    private void saveClick(View v) {
        // Checks run in this order: at least three base services, a base price, then a description
        // and price for vehicles and for rooms only when that grid holds an image. The first
        // failing check shows its tip and returns, so nothing is uploaded or saved.
        if (baseServiceArr.size() < 3) {
            ToastTool.showNormalShort(this, "基础服务至少选择3种");
        } else if (TextUtils.isEmpty(gsBasePriceEd.getText().toString())) {
            ToastTool.showNormalShort(this, "基础服务价格不能为空");
        } else {
            // 判断是否填写车辆信息
            if (addVehicleArr.size()>0) {
                if (!addVehicleArr.isEmpty() && addVehicleArr != null) {
                    if (TextUtils.isEmpty(gsVehicleDescEt.getText().toString())) {
                        ToastTool.showNormalShort(this, "车辆描述不能为空");
                        return;
                    } else if (TextUtils.isEmpty(gsVehiclePriceEt.getText().toString())) {
                        ToastTool.showNormalShort(this, "车辆服务价格不能为空");
                        return;
                    }
                }
            }

            //判断是否填写了客房信息
            if (addHouseArr.size() > 0) {
                if (!addHouseArr.isEmpty() && addHouseArr != null) {
                    if (TextUtils.isEmpty(gsHouseDescEt.getText().toString())) {
                        ToastTool.showNormalShort(this, "客房描述不能为空");
                        return;
                    } else if (TextUtils.isEmpty(gsHousePriceEt.getText().toString())) {
                        ToastTool.showNormalShort(this, "客房服务价格不能为空");
                        return;
                    }
                }
            }
            //将未上传的图片过滤出
            // A second save starts from the grids again, not from the last save's paths and keys.
            vehicleFilePathList.clear();
            vehicleNameList.clear();
            vehicleKeyList.clear();
            houseFilePathList.clear();
            houseNameList.clear();
            houseKeyList.clear();
            if (addVehicleArr.size() > 0) {
                if (!addVehicleArr.isEmpty() && addVehicleArr != null) {
                    for (String vehicleStr : addVehicleArr) {
                        // A path containing "http" was loaded from the server and is already
                        // hosted, so it is saved as it is, ahead of the new keys. Every other path
                        // is a local file that still has to be uploaded.
                        if (!vehicleStr.contains("http")) {
                            vehicleFilePathList.add(vehicleStr);
                        } else {
                            vehicleNameList.add(vehicleStr);
                        }
                    }
                }
            }
            if (addHouseArr.size() > 0) {
                if (!addHouseArr.isEmpty() && addHouseArr != null) {
                    for (String houseStr : addHouseArr) {
                        if (!houseStr.contains("http")) {
                            houseFilePathList.add(houseStr);

                        } else {
                            houseNameList.add(houseStr);
                        }
                    }
                }
            }

            // Uploads run in stages. With local vehicle images those go first and mVehicleHandler
            // starts the room stage; with only local room images the room stage starts here; with
            // none the offer is saved at once. Example: one kept hosted vehicle path and two
            // picked room files skip the vehicle stage and upload the two room files.
            if ((vehicleFilePathList != null && !vehicleFilePathList.isEmpty()) || (houseFilePathList != null && !houseFilePathList.isEmpty())) {
                // 上传到七牛 车辆图片
                if (vehicleFilePathList != null && !vehicleFilePathList.isEmpty()) {
                    loading.show("车辆图片上传中.....");
                    int len = vehicleFilePathList.size();
                    for (int i = 0; i < len; i++) {
                        if (!TextUtils.isEmpty(vehicleFilePathList.get(i))) {
                            // The index i becomes part of the generated key, and each call starts
                            // its own upload thread.
                            uploadVehicleImgToQN(vehicleFilePathList.get(i), i);
                        }
                    }
                } else {
                    loading.show("房屋图片上传中.....");
                    int len = houseFilePathList.size();
                    for (int i = 0; i < len; i++) {
                        if (!TextUtils.isEmpty(houseFilePathList.get(i))) {
                            uploadHouseImgToQN(houseFilePathList.get(i), i);
                        }
                    }

                }
            } else {
                saveService();
            }
        }
    }


    /**
     * Builds exactly eight cells, taking their texts in order from the base_service array, so that
     * array needs at least eight entries. The adapter marks the names in selectedArr, and
     * baseServiceArr is reset to a copy of them so later toggles start from what is shown; with
     * selectedArr null nothing is selected.
     */
    private void initGridView() {
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        String[] texts = getResources().getStringArray(R.array.base_service);
        for (int i = 0; i < 8; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemImage", "");//图像资源的ID
            map.put("ItemText", texts[i]); //按序号做ItemText
            lstImageItem.add(map);
        }
        GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(
                this, lstImageItem,//数据源
                R.layout.item_guide_base_service,//ImageItem的XML实现
                null, null);
        saImageItems.setSelectedList(selectedArr);
        saImageItems.setItemClick(this);
        //添加并且显示
        gsBaseGrid.setAdapter(saImageItems);
        baseServiceArr = selectedArr == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(selectedArr));
    }


    /**
     * Starts the room grid with only the add tile; onAddHouse and onDel keep that tile last while
     * more images may be added.
     */
    private void addHouseView() {
        imageItem.add(addImgView());
        addHouseAdapter = new AddHouseAdapter(this, imageItem,
                R.layout.item_guide_house, null, null);
        addHouseAdapter.setOnclickLister(this);
        gsAddHouseView.setAdapter(addHouseAdapter);
    }

    private void addVehicleView() {
        imageVehicleItem.add(addImgView());
        addVehicleAdapter = new AddVehicleAdapter(this, imageVehicleItem,
                R.layout.item_guide_vich, null, null);
        addVehicleAdapter.setOnclickLister(this);
        gsAddVehicleView.setAdapter(addVehicleAdapter);
    }

    /**
     * Appends one room image to addHouseArr and imageItem, keeping images first and the add tile
     * last. Hosted paths are shown by url, local ones by the given bitmap. Trace: [add] becomes
     * [img, add]; from four images plus tile the tile is removed, the fifth image added and the
     * tile put back, giving six entries; a sixth image leaves six images and no tile, so no add
     * tile is offered once six are shown.
     */
    private void onAddHouse(String path, Bitmap bt) {

        addHouseArr.add(path);
        //多图显示
        HashMap<String, Object> itemMap = new HashMap<>();
        if (path.contains("http")) {
            itemMap.put("isNetImg", true);
            itemMap.put("url", path);
        } else {
            if (addBt != null) {
                addBt = null;
            }
            itemMap.put("isNetImg", false);
            itemMap.put("bitmap", bt);

        }
        itemMap.put("isAddImg", false);//控件类型
        itemMap.put("isDel", true);

        if (imageItem != null && imageItem.size() > 0 && !imageItem.isEmpty()) {
            // A single entry is the lone add tile, so the list is cleared; from two entries up the
            // last entry is taken as the tile and removed before the image is appended.
            if (imageItem.size() == 1) {
                imageItem.clear();
            }
            if (imageItem.size() >= 2)
                imageItem.remove(imageItem.size() - 1);  //删除加号
            imageItem.add(itemMap);  //图片放到队尾
            if (imageItem.size() <= 5) {
                imageItem.add(addImgView());
            }
        } else {
            imageItem.add(itemMap);
            imageItem.add(addImgView());
        }

        // Beyond three entries the grid gets a fixed DIMEN_400PX height with margins; onDel
        // restores wrap_content once it drops to three or fewer.
        if (imageItem.size() > 3) {  //多3张图片调整
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            lp.height = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_400PX);
            lp.leftMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            lp.topMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            gsAddHouseView.setLayoutParams(lp);
        }
        addHouseAdapter.setShowDel(true);
        addHouseAdapter.setList(imageItem);
        addHouseAdapter.notifyDataSetChanged();
    }

    /**
     * Same bookkeeping as onAddHouse with a lower limit: [add] becomes [img, add], then [img, img,
     * add], and a third image leaves three images and no tile, so no tile is offered once three
     * vehicle images are shown. The grid is not resized here.
     */
    private void onAddVehicle(String path, Bitmap bt) {

        addVehicleArr.add(path);
        //多图显示
        HashMap<String, Object> itemMap = new HashMap<>();
        if (path.contains("http")) {
            itemMap.put("isNetImg", true);
            itemMap.put("url", path);
        } else {
            itemMap.put("isNetImg", false);
            itemMap.put("bitmap", bt);
        }
        itemMap.put("isAddImg", false);//控件类型
        itemMap.put("isDel", true);
        if (imageVehicleItem != null && imageVehicleItem.size() > 0 && !imageVehicleItem.isEmpty()) {

            if (imageVehicleItem.size() == 1) {
                imageVehicleItem.clear();
            }
            if (imageVehicleItem.size() >= 2)
                imageVehicleItem.remove(imageVehicleItem.size() - 1);  //删除加号
            imageVehicleItem.add(itemMap);  //图片放到队尾
            if (imageVehicleItem.size() <= 2) {
                imageVehicleItem.add(addImgView());
            }
        } else {
            imageVehicleItem.add(itemMap);
            imageVehicleItem.add(addImgView());
        }

        addVehicleAdapter.setShowDel(true);
        addVehicleAdapter.setList(imageVehicleItem);
        addVehicleAdapter.notifyDataSetChanged();
    }


    /**
     * Holds the bitmap decoded by the latest addImgView call; onDestroy recycles it.
     */
    private Bitmap addBt;

    /**
     * Decodes the add icon anew on each call and returns a tile entry marked isAddImg and not
     * deletable; onDel and onDelVehicle tell it apart from images by its isDel flag.
     */
    private Map<String, Object> addImgView() {
        addBt = BitmapFactory
                .decodeResource(getResources(), R.mipmap.guide_service_add_xhdpi);
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("bitmap", addBt);
        itemMap.put("isNetImg", false);
        itemMap.put("isDel", false);
        itemMap.put("isAddImg", true);
        return itemMap;
    }


    /**
     * Asks for the token every upload passes to UploadManager; fileUploadToken keeps its initial
     * value until this reply arrives.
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

    /**
     * Fills the form from the saved offer. With no saved offer every base service name is
     * preselected; with one, the basic part supplies selection and price, and each added part is
     * routed by name: containing 房 fills the room grid and fields, containing 车 the vehicle grid
     * and fields. initGridView runs last, once selectedArr is known.
     */
    private void loadGuideService() {
        getHttp().viewService(token, usrId, new RequestListener<DataMessageDTO<GuideServiceTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuideServiceTo> data) {
                GuideServiceTo mTo = data.getData();
                if (mTo == null) {
                    selectedArr =  getResources().getStringArray(R.array.base_service);
                } else {
                    selectedArr = mTo.getBasic() == null ? null : mTo.getBasic().getItems();
                    if (mTo.getBasic() != null) {
                        gsBasePriceEd.setText(String.valueOf(mTo.getBasic().getPrice()));
                    }
                    //显示附加服务信息
                    List<BasicTo> otherList = mTo.getAdded();
                    if (otherList != null && otherList.size() > 0 && !otherList.isEmpty()) {
                        for (int i = 0; i < otherList.size(); i++) {
                            BasicTo itemTo = otherList.get(i);
                            // 房屋赋值
                            if (itemTo.getName().contains("房")) {
                                String[] houseArr = itemTo.getImgs();
                                for (int j = 0; j < houseArr.length; j++) {
                                    // Relative paths get the image host from preferences in front,
                                    // so a path such as a/b.jpg becomes host plus a/b.jpg;
                                    // saveClick later treats paths containing http as already
                                    // hosted and sends them unchanged.
                                    String path = SharePreferenceUser.readImgHost(context);
                                    if (!houseArr[j].contains("http")) {  //相对路径加上图片服务器地址
                                        path += houseArr[j];
                                    } else {
                                        path = houseArr[j];
                                    }
                                    // A null bitmap is enough because these entries are shown by
                                    // url.
                                    onAddHouse(path, null);
                                }
                                gsHouseDescEt.setText(itemTo.getDescription());
                                gsHousePriceEt.setText(String.valueOf(itemTo.getPrice()));
                            }
                            //车辆赋值
                            if (itemTo.getName().contains("车")) {
                                String[] vehicleArr = itemTo.getImgs();
                                for (int j = 0; j < vehicleArr.length; j++) {
                                    String path = SharePreferenceUser.readImgHost(context);
                                    if (!vehicleArr[j].contains("http")) {
                                        path += vehicleArr[j];
                                    } else {
                                        path = vehicleArr[j];
                                    }
                                    onAddVehicle(path, null);
                                }
                                gsVehicleDescEt.setText(itemTo.getDescription());
                                gsVehiclePriceEt.setText(String.valueOf(itemTo.getPrice()));

                            }
                        }
                    }
                }
                initGridView();
            }
        });
    }


    /**
     * Left empty: this screen reacts to no flags, selected values or addresses from the base
     * activity.
     */
    @Override
    public void fetchflags(ArrayList<String> arr) {

    }

    /**
     * Receives each picked photo and adds it to the vehicle or room grid according to
     * isAddVehicle.
     */
    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        if (isAddVehicle) {
            onAddVehicle(filePath, bt);
        } else
            onAddHouse(filePath, bt);

    }

    @Override
    public void fetchSelValue(String str) {

    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void del() {
    }

    /**
     * Removes the room image at position from addHouseArr and imageItem; the indexes match because
     * images come first and the tile last. Five entries left with a deletable fifth one means the
     * grid was full and had no tile, so the tile is added back. Example: six images, delete one,
     * five images plus tile; from five images plus tile, deleting leaves four images plus tile and
     * nothing is added. The adapter is then rebuilt and set again.
     */
    @Override
    public void onDel(int position) {
        addHouseArr.remove(position);
        Map<String, Object> imgDelMap = imageItem.get(position);
        imageItem.remove(imgDelMap);
        //判断是否最后一个是加号按钮，不是的话，将加号按钮添加
        if (imageItem.size() == 5) {
            boolean isDel = (boolean) imageItem.get(4).get("isDel");
            if (isDel) {
                imageItem.add(addImgView());
            }
        }
        addHouseAdapter = new AddHouseAdapter(this, imageItem,
                R.layout.item_guide_house, null, null);
        addHouseAdapter.setOnclickLister(this);
        // Three entries or fewer fit without the fixed height set in onAddHouse, so the grid
        // returns to wrap_content.
        if (imageItem.size() <= 3) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            lp.rightMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            gsAddHouseView.setLayoutParams(lp);
        }
        addHouseAdapter.setShowDel(true);
        gsAddHouseView.setAdapter(addHouseAdapter);
        addHouseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShow(int position) {
        // position indexes addHouseArr directly, which matches the grid as long as the tile stays
        // last.
        Intent intent = new Intent(context, PhotoPrviewActivity.class);
        intent.putExtra("position", position);//点击的位置
        intent.putExtra("data", addHouseArr);//显示的图片列表
        startActivity(intent);
    }

    @Override
    public void onSelected() {
        // Marks the next picked photo as a room image before opening the picker.
        isAddVehicle = false;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @Override
    protected void onDestroy() {
        // Only the tile bitmap from the latest addImgView call is recycled.
        super.onDestroy();
        if (addBt != null)
            addBt.recycle();
    }

    @Override
    public void onItemClick(String itemStr) {
        // Toggles a base service name: present names are removed, others appended. The empty-list
        // branch gives the same result, since an empty list never contains the name.
        if (!baseServiceArr.isEmpty() && baseServiceArr.size() > 0) {
            if (baseServiceArr.contains(itemStr)) {   //如果包含该item，则取出，否则添加
                baseServiceArr.remove(itemStr);
            } else {
                baseServiceArr.add(itemStr);
            }
        } else {
            baseServiceArr.add(itemStr);
        }
    }

    /**
     * The generated key is added to houseNameList before the upload starts, so saveService sends
     * it next to the kept hosted paths. Each call uploads on a new thread with a fresh
     * UploadManager, and only a successful reply records the key in houseKeyList.
     */
    private void uploadHouseImgToQN(final String filePath, int id) {
        final String fileName = getPhotoName(id);
        houseNameList.add(fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, fileName, fileUploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info == null || !info.isOK()) {
                                    postUploadFailure("住宿图片上传失败");
                                    return;
                                }
                                houseKeyList.add(fileName);
                                // Each successful upload is counted. The batch counts as done
                                // when that number equals the number of local room paths; a
                                // failed upload stops the chain.
                                if (houseKeyList.size() == houseFilePathList.size()) {
                                    mHouseHandler.sendEmptyMessage(819);
                                }
                            }
                        }, null);
            }
        }).start();
    }

    /**
     * Vehicle counterpart of uploadHouseImgToQN: the key goes into vehicleNameList, successes into
     * vehicleKeyList, and when their count equals vehicleFilePathList's size mVehicleHandler
     * starts the room stage. Each call replaces VehicleThread with its new thread.
     */
    private void uploadVehicleImgToQN(final String filePath, int id) {
        final String fileName = getPhotoName(id);
        vehicleNameList.add(fileName);
        VehicleThread = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, fileName, fileUploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info == null || !info.isOK()) {
                                    postUploadFailure("车辆图片上传失败");
                                    return;
                                }
                                vehicleKeyList.add(fileName);
                                if (vehicleKeyList.size() == vehicleFilePathList.size()) {
                                    mVehicleHandler.sendEmptyMessage(819);
                                }
                            }
                        }, null);
            }
        });
        VehicleThread.start();
    }

    /**
     * A failed upload ends the chain: the dialog closes and the tip shows on the main thread.
     */
    private void postUploadFailure(final String tip) {
        // Goes through mHouseHandler because it is called from upload callbacks.
        mHouseHandler.post(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                ToastTool.showNormalShort(context, tip);
            }
        });
    }

    /**
     * 保存服务信息
     */
    private void saveService() {
        // Builds the request from the form and the upload results: the basic part always, then a
        // vehicle part and a room part only when that offer has images. The base price is parsed
        // directly because saveClick rejected an empty one, while an empty vehicle or room price
        // is sent as 0.0.
        GuideServiceTo mTo = new GuideServiceTo();
        mTo.setUsrId(usrId);
        //basic-item
        int size = baseServiceArr.size();
        String basePrice = gsBasePriceEd.getText().toString();
        BasicTo basicTo = new BasicTo();
        basicTo.setName("基础服务");
        String[] baseArr = baseServiceArr.toArray(new String[size]);
        basicTo.setItems(baseArr);
        basicTo.setImgs(null);
        basicTo.setDescription("");
        basicTo.setPrice(Double.parseDouble(basePrice));
        mTo.setBasic(basicTo);

        //--added
        List<BasicTo> added = new ArrayList<>();
        //车辆
        if (vehicleNameList != null && vehicleNameList.size() > 0 && !vehicleNameList.isEmpty()) {
            // When vehicle images were uploaded, the kept hosted paths and the new keys are sent.
            int vehicleSize = vehicleNameList.size();
            BasicTo vehicleTo = new BasicTo();
            String[] vehicleArr = vehicleNameList.toArray(new String[vehicleSize]);
            vehicleTo.setImgs(vehicleArr);
            vehicleTo.setName("车辆服务");
            vehicleTo.setItems(null);
            vehicleTo.setDescription(gsVehicleDescEt.getText().toString());
            if (TextUtils.isEmpty(gsVehiclePriceEt.getText().toString()))
                vehicleTo.setPrice(0.0);
            else
                vehicleTo.setPrice(Double.parseDouble(gsVehiclePriceEt.getText().toString()));
            added.add(vehicleTo);
        } else {
            if (addVehicleArr.size()>0) {
                int vehicleSize = addVehicleArr.size();
                BasicTo vehicleTo = new BasicTo();
                String[] vehicleArr = addVehicleArr.toArray(new String[vehicleSize]);
                vehicleTo.setImgs(vehicleArr);
                vehicleTo.setName("车辆服务");
                vehicleTo.setItems(null);
                vehicleTo.setDescription(gsVehicleDescEt.getText().toString());
                if (TextUtils.isEmpty(gsVehiclePriceEt.getText().toString()))
                    vehicleTo.setPrice(0.0);
                else
                    vehicleTo.setPrice(Double.parseDouble(gsVehiclePriceEt.getText().toString()));
                added.add(vehicleTo);
            }
        }
        //房屋
        if (houseNameList != null && houseNameList.size() > 0 && !houseNameList.isEmpty()) {
            // Same choice for rooms: kept paths and new keys when images were uploaded, otherwise
            // the displayed paths.
            int houseSize = houseNameList.size();
            BasicTo houseTo = new BasicTo();
            String[] houseArr = houseNameList.toArray(new String[houseSize]);
            houseTo.setImgs(houseArr);
            houseTo.setName("客房服务");
            houseTo.setItems(null);
            houseTo.setDescription(gsHouseDescEt.getText().toString());
            if (TextUtils.isEmpty(gsHousePriceEt.getText().toString()))
                houseTo.setPrice(0.0);
            else
                houseTo.setPrice(Double.parseDouble(gsHousePriceEt.getText().toString()));
            added.add(houseTo);
        } else {
            if (addHouseArr.size()>0) {
                int houseSize = addHouseArr.size();
                BasicTo houseTo = new BasicTo();
                String[] houseArr = addHouseArr.toArray(new String[houseSize]);
                houseTo.setImgs(houseArr);
                houseTo.setName("客房服务");
                houseTo.setItems(null);
                houseTo.setDescription(gsHouseDescEt.getText().toString());
                if (TextUtils.isEmpty(gsHousePriceEt.getText().toString()))
                    houseTo.setPrice(0.0);
                else
                    houseTo.setPrice(Double.parseDouble(gsHousePriceEt.getText().toString()));
                added.add(houseTo);
            }
        }
        mTo.setAdded(added);
        // The offer is sent as the string form of GuideServiceTo; only reply code 0000 shows the
        // success tip and closes the screen, and any other reply leaves it open.
        getHttp().saveService(token, mTo.toString(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if ("0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalShort(context, "服务保存成功");
                    finish();
                }
            }
        });
    }


    /**
     * Builds the storage key from image/user/, the current day as yyyyMMdd, the upload index and a
     * random UUID with .jpg. The UUID keeps keys distinct even when a room and a vehicle upload
     * share an index on the same day.
     */
    private String getPhotoName(int id) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + id + "/"
                + expectKey + ".jpg";
    }

    /**
     * Vehicle counterpart of onDel for the three-image limit: two entries left with a deletable
     * second one means the grid was full, so the tile is added back. Example: three images, delete
     * one, two images plus tile; from one image plus tile, deleting the image leaves only the
     * tile. The grid layout is not changed here.
     */
    @Override
    public void onDelVehicle(int position) {
        addVehicleArr.remove(position);
        Map<String, Object> imgDelMap = imageVehicleItem.get(position);
        imageVehicleItem.remove(imgDelMap);
        //判断是否最后一个是加号按钮，不是的话，将加号按钮添加
        if (imageVehicleItem.size() == 2) {
            boolean isDel = (boolean) imageVehicleItem.get(1).get("isDel");
            if (isDel) {
                imageVehicleItem.add(addImgView());
            }
        }
        addVehicleAdapter = new AddVehicleAdapter(this, imageVehicleItem,
                R.layout.item_guide_vich, null, null);
        addVehicleAdapter.setOnclickLister(this);
        addVehicleAdapter.setShowDel(true);
        gsAddVehicleView.setAdapter(addVehicleAdapter);
        addVehicleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowVehicle(int position) {
        // Previews addVehicleArr from the tapped position, which matches the grid because the tile
        // stays last.
        Intent intent = new Intent(context, PhotoPrviewActivity.class);
        intent.putExtra("position", position);//点击的位置
        intent.putExtra("data", addVehicleArr);//显示的图片列表
        startActivity(intent);
    }

    @Override
    public void onSelectedVehicle() {
        // Marks the next picked photo as a vehicle image before opening the picker.
        isAddVehicle = true;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }
}
