/*
 * Screen for composing a travel story with a title, body text, photos, a destination city and an
 * optionally picked user, then saving it. Each picked photo path goes into contentImgURLs and gets
 * a tappable thumbnail that can be removed. Save first validates the inputs and runs a
 * sensitive-word check. It then uploads every photo on its own thread with the upload token
 * fetched in init. The last successful upload signals mPlanHandler on the main thread, which posts
 * the story JSON built from the generated object keys. The first failure clears the bookkeeping
 * lists so that late callbacks are ignored.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.sensitive.WordFilter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class StoryAddActivity extends ImageSelResoureActivity {
    private Context context;
    @ViewInject(R.id.story_add_img_lyt)
    private LinearLayout storyAddImgLyt;
    @ViewInject(R.id.story_add_title_et)
    private EditText storyAddTitleEt;
    @ViewInject(R.id.story_add_content_et)
    private EditText storyAddContentEt;
    @ViewInject(R.id.story_add_loc_tv)
    private TextView storyAddLocTv;
    @ViewInject(R.id.story_add_usr_tv)
    private TextView storyAddUsrTv;
    /**
     * Login token read in init and sent with every server request.
     */
    private String token;
    /**
     * Local paths of the photos currently shown, in the order they were picked; thumbnail deletion
     * removes entries from it.
     */
    private ArrayList<String> contentImgURLs = new ArrayList<String>();
    /**
     * Object keys generated for the current save attempt, in the order uploads were started; this
     * order becomes the image order of the saved story.
     */
    private ArrayList<String> contentImgNames = new ArrayList<String>();
    /**
     * Keys whose upload has finished successfully. Its size is compared with contentImgURLs to decide
     * when the save can go ahead.
     */
    private ArrayList<String> contentImgKeys = new ArrayList<String>();
    private LoadingDialog loading;
    /**
     * Upload token for the storage service; it stays empty until queryUplodImgToken succeeds, so
     * an early save uploads with an empty token.
     */
    private String fileUploadToken = "";
    private String pickedUsrId="";
    private String pickedUsrName="";


    /**
     * Called with each photo the user picked; records the path and appends a thumbnail row for it.
     */
    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        contentImgURLs.add(filePath);
        storyAddImgLyt.addView( createContentImg(filePath,bt));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_story_add;
    }

    /**
     * Requests the upload token asynchronously as soon as the screen starts, so it is usually
     * ready before the user presses save.
     */
    @Override
    protected void init() {
        context=this;
        token = SharePreferenceUser.readToken(this);
        loading=new LoadingDialog(this);
        queryUplodImgToken();

    }

    @OnClick(R.id.story_add_back)
    private void backClick()  {
        finish();
    }

    @OnClick(R.id.story_add_img_add)
    private void addImgClick(View v){
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }
    @OnClick(R.id.story_add_loc_ll)
    private void locClick(View v){
        // Request code 102 is matched in onActivityResult to read the chosen city.
        showActivityForResult(LocationChooseAddressActivity.class,102);
    }

    @OnClick(R.id.story_add_user_add)
    private void usrAddClick(View v){
        // Request code 1001 is matched in onActivityResult to read the picked user's id and name.
        showActivitySetResult(MsgSearchActivity.class,1001,true);
    }
    /**
     * Checks run in order and stop at the first problem, each with its own toast: title, content,
     * at least one photo, destination, then sensitive words in title and content. Only then do the
     * uploads start.
     */
    @OnClick(R.id.story_add_save_btn)
    private void saveClick(View v){
        if(TextUtils.isEmpty(storyAddTitleEt.getText().toString())){
            ToastTool.showNormalShort(context,"请填写标题");
            return;
        }
        if(TextUtils.isEmpty(storyAddContentEt.getText().toString())){
            ToastTool.showNormalShort(context,"请填写内容");
            return;
        }
        if(contentImgURLs.isEmpty()||contentImgURLs.size()<=0){
            ToastTool.showNormalShort(context,"请添加图片");
            return;
        }
        if(TextUtils.isEmpty(storyAddLocTv.getText().toString())){
            ToastTool.showNormalShort(context,"请选择目的地");
            return;
        }
        WordFilter filter=new WordFilter(this);
        if(filter.isContains(storyAddTitleEt.getText().toString())) {
            ToastTool.showNormalShort(this, "主题包含敏感词");
            return;
        }
        if(filter.isContains(storyAddContentEt.getText().toString())) {
            ToastTool.showNormalShort(this, "游记内容包含敏感词");
            return;
        }
         loading.show("游记图片上传中");
        // Clearing both lists starts a fresh attempt; callbacks from an earlier attempt then find
        // their key missing and return without effect.
        contentImgNames.clear();
        contentImgKeys.clear();
        for(String str:contentImgURLs){
            if(!TextUtils.isEmpty(str))
                uploadPlanImgToQN(str);
        }
    }


    /**
     * The result is handled, and the superclass is called, only when data is non-null, so a
     * cancelled picker that returns no intent is ignored entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null){
            if(requestCode == 1001){
                pickedUsrId=data.getStringExtra("usr_id");
                pickedUsrName=data.getStringExtra("usr_name");
                storyAddUsrTv.setText(pickedUsrName+"  TZ"+pickedUsrId);
            }
            if(requestCode == 102){
                CityEntity dto=(CityEntity)data.getSerializableExtra("city_dto");
                // Only the city name is kept; it is what the save sends as the travel city and
                // what the empty-destination check inspects.
                storyAddLocTv.setText(dto.getCity());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void fetchSelValue(String value) {

    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> flags) {

    }

    @Override
    public void del() {

    }

    /**
     * Builds one thumbnail row with full width and a fixed height from a dimension resource.
     * Confirming the delete dialog drops the path from contentImgURLs and removes the row. Because
     * List.remove(Object) removes only the first equal entry, picking the same file twice leaves
     * one copy after a single delete.
     */
    private   View createContentImg(final String filePath, Bitmap bt){
        LinearLayout view = (LinearLayout) View.inflate(context,R.layout.tour_content_img,null);
       LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_462PX));
        view.setLayoutParams(lp);
        final RoundImageView img = (RoundImageView) view.findViewById(R.id.content_img);
        view.setLayoutParams(lp);
        // Loading an empty string always fails, so Glide shows the error drawable, which wraps the
        // picked bitmap; this is how the local bitmap is displayed.
        Glide.with(context).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(new BitmapDrawable(bt)).into(img);
        final View childView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog.ContentDialogHelper.create(context).setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {
                        return false;
                    }
                }).setRight("确定", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {
                        contentImgURLs.remove(filePath);
                        storyAddImgLyt.removeView(childView);
                        return false;
                    }
                }).show("您确定删除这张图片？");
            }
        });
        return view;
    }

    /**
     * The key is generated and added to contentImgNames on the calling thread before the worker
     * starts, so the name list is complete before any callback can compare counts.
     */
    private void uploadPlanImgToQN(final String filePath){
        final String planImgName = getPhotoName();
        contentImgNames.add(planImgName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, planImgName, fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A missing key means a failure or a new save cleared the lists after this
                        // upload began, so this stale result is dropped.
                        if(!contentImgNames.contains(planImgName)){
                            return;
                        }
                        if(info == null || !info.isOK()){
                            // Failure handling is posted to the main thread. The re-check there
                            // means that only the first failing upload clears the lists and shows
                            // the toast, because later ones find their key gone.
                            mPlanHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(contentImgNames.contains(planImgName)){
                                        contentImgNames.clear();
                                        contentImgKeys.clear();
                                        loading.dismiss();
                                        ToastTool.showNormalShort(context,"游记图片上传失败");
                                    }
                                }
                            });
                            return;
                        }
                        contentImgKeys.add(planImgName);
                        // When all photos have succeeded, the key count equals the path count.
                        // Example: with 3 photos, the third successful callback makes the sizes 3
                        // and 3 and triggers the save.
                        if(contentImgKeys.size() == contentImgURLs.size()){
                            mPlanHandler.sendEmptyMessage(819);
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * Builds a unique object key: "image/user/", then today's date as eight digits in yyyyMMdd
     * form, then a random UUID and ".jpg".
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        String retKey = "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
        return retKey;
    }

    private void queryUplodImgToken() {
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its work touches views safely. Any message triggers the save, because msg.what is not
     * checked.
     */
    private Handler mPlanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(context,"游记图片上传成功");
            PublishTourPayParam payParam = new PublishTourPayParam();
            payParam.setTitle(storyAddTitleEt.getText().toString());
            payParam.setContent(storyAddContentEt.getText().toString());
            // Uses the generated keys, not local paths, in the order the uploads were started
            // rather than the order they finished.
            payParam.setImages(contentImgNames.toArray(new String[contentImgNames.size()]));
            payParam.setTravelCity(storyAddLocTv.getText().toString());
            payParam.setGuideId(pickedUsrId);
            getHttp().saveTourPay(token,payParam.toString(),new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    // The screen closes only when the server reports success; otherwise the dialog
                    // is already gone and the user stays on the form.
                    if(data.ok()) {
                        ToastTool.showNormalShort(context,"游记保存成功");
                        finish();
                    }
                }
            });
        }
    };
    /**
     * Request body for saving a story; Gson serializes its five fields by name into the JSON sent
     * to saveTourPay.
     */
    class PublishTourPayParam{
        private String title;
        private String content;
        private String[] images;
        private String travelCity;
        private String guideId;
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String[] getImages() {
            return images;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public String getTravelCity() {
            return travelCity;
        }

        public void setTravelCity(String travelCity) {
            this.travelCity = travelCity;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        /**
         * Returns the JSON form of this object; the save request passes it as a string.
         */
        @Override
        public String toString() {
            Gson gson=new Gson();
            return gson.toJson(this);
        }
    }

}
