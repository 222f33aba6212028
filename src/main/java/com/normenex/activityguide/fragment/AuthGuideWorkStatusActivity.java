/*
 * Lets the user choose between a working profile (status 1) and a student profile (status 0), edit
 * job, school and major, and hand the edited values back to the calling screen. The caller must
 * pass a SerializableHashMap under the extra key "work_status" holding the keys status, school,
 * major and job. init reads that map before initView uses it. Tapping either option rewrites
 * workStatus, restyles both choices and refills the fields from the incoming map. Save checks the
 * fields, then returns a new map with the same four keys under the same extra key with RESULT_OK.
 */
package com.normenex.activityguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.SerializableHashMap;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.util.HashMap;

public class AuthGuideWorkStatusActivity extends BaseActivity {

    @ViewInject(R.id.ga_work_tv)
    private TextView gaWorkTv;
    @ViewInject(R.id.ga_work_check_img)
    private ImageView gaWorkCheckImg;
    @ViewInject(R.id.ga_stu_tv)
    private TextView gaStuTv;
    @ViewInject(R.id.ga_stu_check_img)
    private ImageView gaStuCheckImg;
    @ViewInject(R.id.ga_job_lyt)
    private LinearLayout gaJobLyt;
    @ViewInject(R.id.ga_job_edit)
    private EditText gaJobEdit;
    @ViewInject(R.id.ga_stu_school_tv)
    private TextView gaStuSchoolTv;
    @ViewInject(R.id.ga_stu_school_edit)
    private EditText gaStuSchoolEdit;
    @ViewInject(R.id.ga_stu_major_edit)
    private EditText gaStuMajorEdit;

    //用户工作信息
    private SerializableHashMap workMap;

    //工作状态 1:职业 0:学生

    private int workStatus = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_guide_work_status;
    }

    @Override
    protected void init() {
        // Must run before initView, because initView and initData read workMap and fail if it is
        // still unset.
        initIntentData(); //获取到用户工作信息
        initView();
    }

    @OnClick({R.id.ga_back})
    private void backClick(View view){
        finish();
    }

    @OnClick({R.id.ga_save})
    private void saveClick(View view){
        // Checks run in order and the first failure shows a toast and keeps the screen open; job
        // is checked only in working mode, while school and major are required in both modes, e.g.
        // status 0 with an empty school shows the school toast.
        if(workStatus == 1 && TextUtils.isEmpty(gaJobEdit.getText().toString())){
            ToastTool.showNormalShort(this,"请填写工作");
        }else if(TextUtils.isEmpty(gaStuSchoolEdit.getText().toString())){
            ToastTool.showNormalShort(this,"请填写学校");
        }else if(TextUtils.isEmpty(gaStuMajorEdit.getText().toString())){
            ToastTool.showNormalShort(this,"请填写专业");
        }else{
            HashMap<String,Object> map = new HashMap<>();
            map.put("status",workStatus);
            map.put("school",gaStuSchoolEdit.getText().toString());
            map.put("major",gaStuMajorEdit.getText().toString());
            // Job is stored in both modes, so in student mode it holds whatever text the hidden
            // job field still has.
            map.put("job",gaJobEdit.getText().toString());
            // A fresh map is built here; the workMap field keeps the values that came in with the
            // intent.
            SerializableHashMap workMap = new SerializableHashMap();
            workMap.setMap(map);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Uses the same key the activity was started with, so the caller can read the result
            // the same way it passed the input.
            bundle.putSerializable("work_status",workMap);
            intent.putExtras(bundle);
            // The caller reads the returned bundle in its result handler.
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    @OnClick({R.id.ga_work_lyt,R.id.ga_stu_lyt})
    private void workStatusClick(View view){
        // Each branch updates workStatus first, because initViewShow and initData take it as their
        // argument.
        switch (view.getId()){
            case R.id.ga_work_lyt:
                workStatus = 1;
                initViewShow(workStatus);
                initData(workStatus);
                break;
            case R.id.ga_stu_lyt:
                workStatus = 0;
                initViewShow(workStatus);
                initData(workStatus);
                break;
        }
    }

    //获取到用户工作信息
    private void initIntentData(){
        Bundle extras = getIntent().getExtras();
        // The key matches the one saveClick writes into the result bundle.
        workMap = (SerializableHashMap)extras.getSerializable("work_status");
    }

    //初始化界面
    private void initView(){
        // The cast unboxes the stored value, so "status" must be present and hold an Integer.
        workStatus = (int)workMap.getMap().get("status") ;  //工作状态  1:职业 0:学生

        initViewShow(workStatus);
        initData(workStatus); //初始化数据
    }

    //展示
    private void initViewShow(int workStatus){
        // Only 0 and 1 change the views; any other status leaves the layout as inflated.
        if(workStatus == 0){  //学生
            gaJobLyt.setVisibility(View.GONE);
            gaStuTv.setTextColor(getResources().getColor(R.color._333333));
            gaStuCheckImg.setVisibility(View.VISIBLE);
            gaWorkTv.setTextColor(getResources().getColor(R.color._999999));
            gaWorkCheckImg.setVisibility(View.GONE);
        }
        if(workStatus == 1){  //职业
            gaJobLyt.setVisibility(View.VISIBLE);
            gaStuTv.setTextColor(getResources().getColor(R.color._999999));
            gaStuCheckImg.setVisibility(View.GONE);
            gaWorkTv.setTextColor(getResources().getColor(R.color._333333));
            gaWorkCheckImg.setVisibility(View.VISIBLE);
        }
    }

    //初始化数据
    private void initData(int workStatus){
        // Values come from the map received at start, not from current edits, so switching modes
        // discards unsaved typing; each needed key must be non-null because toString is called on
        // it.
        HashMap<String, Object> map = workMap.getMap();
        if(workStatus == 0){
            gaStuSchoolTv.setText("在读院校（请填写中文）");
        }
        if(workStatus == 1){
            gaStuSchoolTv.setText("毕业院校（请填写中文）");
            // Job is filled only in working mode; in student mode its field is hidden and left as
            // it is.
            gaJobEdit.setText(map.get("job").toString());
        }
        gaStuSchoolEdit.setText(map.get("school").toString());
        gaStuMajorEdit.setText(map.get("major").toString());
    }


}
