/*
 * Edits a resume's basic personal details: name, gender, birth date, city, degree, phone, email
 * and QQ, prefilled from the "basicInfo" bean the caller passes. Gender and degree are kept in int
 * fields that the radio group and spinner listeners update, while the other values are read from
 * the views at save time. The city comes back through onActivityResult, and the birth date from a
 * date picker; both are written into text views. save validates the inputs in a fixed order and
 * sends a PUT. On a response code of 1 it copies the sent values into the bean and returns it with
 * result code 1.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.bean.ResumeBasicInfoBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.utils.ValidationUtil;
import com.milalix.dev.myjob.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_basicinfo)
public class ResumeBasicInfoActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;
    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;
    @ViewInject(R.id.header_forward_iv)
    private ImageView headerSave;

    @ViewInject(R.id.username_tv)
    private EditText usernameEdit;
    @ViewInject(R.id.gender_rg)
    private RadioGroup genderGroup;
    @ViewInject(R.id.birth_tv)
    private TextView birthText;
    @ViewInject(R.id.city_tv)
    private TextView cityText;
    @ViewInject(R.id.degree_sp)
    private Spinner degreeSpinner;
    @ViewInject(R.id.phone_tv)
    private EditText phoneEdit;
    @ViewInject(R.id.email_tv)
    private EditText emailEdit;
    @ViewInject(R.id.qq_tv)
    private EditText qqEdit;

    private Resources resources;
    private ResumeBasicInfoBean basicInfo;
    private int resumeId;
    /**
     * Read from the "YSX" shared preferences under "uid", 0 if absent, and written into the
     * returned bean on success.
     */
    private int userId;
    /**
     * 0 for male and 1 for female, the same encoding sent as "sex".
     */
    private int gender;
    /**
     * Index into DefaultTags.DEGREES, used both as the spinner position and as the value sent to
     * the server.
     */
    private int degree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        headerBack.setVisibility(View.VISIBLE);
        headerTitle.setText(resources.getString(R.string.basic_info));
        headerSave.setVisibility(View.VISIBLE);
        headerSave.setImageResource(R.drawable.save_btn_selector);

        SharedPreferences sp = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        userId = sp.getInt("uid", 0);

        // A missing or incomplete bean throws inside this block. The exception is printed, the
        // remaining views keep their layout values, and the listeners below are still attached.
        try {
            resumeId = getIntent().getIntExtra("resumeid", 0);
            basicInfo = (ResumeBasicInfoBean) getIntent().getSerializableExtra("basicInfo");


            usernameEdit.setText(basicInfo.getTruename());
            // 监听器尚未设置，需同步记录当前性别
            if(basicInfo.getSex() == 0) {
                genderGroup.check(R.id.male_rb);
                gender = 0;
            }else{
                // Any sex value other than 0 is shown as female.
                genderGroup.check(R.id.female_rb);
                gender = 1;
            }

            try {
                // The stored birthday is multiplied by 1000 before it goes into Date, so it is
                // taken as seconds. save later parses this same yyyy.MM.dd text back with
                // DateUtil.getTimeStamp.
                birthText.setText(DateUtil.getFormatDateTime(new Date(basicInfo.getBirthday() * 1000), "yyyy.MM.dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            cityText.setText(basicInfo.getLiving_city());

            degree = basicInfo.getDegree();

            List<String> degreeList = new ArrayList<>();
            // The spinner's items copy DefaultTags.DEGREES in order, so an item's position equals
            // its degree value.
            for(int i = 0; i < DefaultTags.DEGREES.length;i++){
                degreeList.add(DefaultTags.DEGREES[i]);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, degreeList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            degreeSpinner.setAdapter(adapter);
            // The stored degree is used directly as the position, so it has to be a valid index
            // into DEGREES. Passing false skips the selection animation.
            degreeSpinner.setSelection(degree, false);

            phoneEdit.setText(basicInfo.getMobile());
            emailEdit.setText(basicInfo.getEmail());
            qqEdit.setText(basicInfo.getQq());

        }catch (Exception e){
            e.printStackTrace();
        }

        // From here on, degree tracks the spinner position; save reads the field, not the spinner.
        degreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degree = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, such as -1 when the group is cleared, leaves gender
                // unchanged.
                switch (checkedId) {
                    case R.id.male_rb:
                        gender = 0;
                        break;
                    case R.id.female_rb:
                        gender = 1;
                        break;
                }
            }
        });
    }

    /**
     * 添加点击事件
     * @param v
     */
    @Event({R.id.header_goback_ll, R.id.header_forward_iv, R.id.city_tv, R.id.birth_tv})
    private void onClickListener(View v){
        switch (v.getId()) {
            case R.id.city_tv:
                openActivityForResult(CityActivity.class, null, 1);
                break;
            case R.id.birth_tv:
                // The picker opens on today's date, not on the stored birthday.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // The month is 0-based like Calendar.MONTH, hence the plus one. For
                        // example, year 1995, month 2, day 7 gives "1995.03.07", the pattern save
                        // parses.
                        String date = String.format("%d.%02d.%02d", year, month + 1, day);
                        birthText.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true).show();
                break;
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, and requestCode is not checked. A result code of 1 is read
        // as carrying the chosen city under "city_name".
        switch (resultCode) {
            case 1:
                String city = data.getExtras().getString("city_name");
                cityText.setText(city);  //显示城市
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        // Enter saves on key-down only, so one press sends one request. Returning false without
        // calling super keeps Enter from reaching the focused view.
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) save();
            return false;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void save(){
        final String truename = usernameEdit.getText().toString().trim();
        // The birth text is parsed back with the same yyyy.MM.dd pattern that onCreate and the
        // date picker write.
        final long birthday = DateUtil.getTimeStamp(birthText.getText().toString().trim(), "yyyy.MM.dd");
        final String cityName = cityText.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String qq = qqEdit.getText().toString().trim();

        // Checks run in this order and only the first failure is shown: empty fields first, then
        // the phone and email formats. The birth date is not checked here.
        if(TextUtils.isEmpty(truename)){
            showShortToast(resources.getString(R.string.username_empty_error));
        }else if(TextUtils.isEmpty(cityName)){
            showShortToast(resources.getString(R.string.city_empty_error));
        }else if(TextUtils.isEmpty(phone)){
            showShortToast(resources.getString(R.string.mobile_empty_error));
        }else if(TextUtils.isEmpty(email)){
            showShortToast(resources.getString(R.string.email_empty_error));
        }else if(TextUtils.isEmpty(qq)){
            showShortToast(resources.getString(R.string.qq_empty_error));
        }else if(!ValidationUtil.isPhoneNO(phone)){
            showShortToast(resources.getString(R.string.mobile_pattern_error));
        }else if(!ValidationUtil.isEmail(email)){
            showShortToast(resources.getString(R.string.email_pattern_error));
        }else {
            RequestParams requestParams = new RequestParams("https://api.example/ysx/Rest/Home/resumeBasicInfo/");
            requestParams.addHeader("Cookie", ApiRequest.getCookie(this));
            // gender and degree come from the tracked fields. The phone value is sent as "phone"
            // but stored in the bean as mobile.
            requestParams.addParameter("resumeid", resumeId);
            requestParams.addParameter("truename", truename);
            requestParams.addParameter("sex", gender);
            requestParams.addParameter("birthday", birthday);
            requestParams.addParameter("living_city", cityName);
            requestParams.addParameter("degree", degree);
            requestParams.addParameter("phone", phone);
            requestParams.addParameter("email", email);
            requestParams.addParameter("qq", qq);

            x.http().request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    int code = result.getRspCode();
                    if (code == 0) {  //请求错误
                        showShortToast(result.getRspMsg());
                    }else if(code == 1){  //请求成功
                        // The bean is changed only after the server reports code 1, so a failed
                        // save returns nothing and leaves it untouched.
                        basicInfo.setUid(userId);
                        basicInfo.setTruename(truename);
                        basicInfo.setSex(gender);
                        basicInfo.setBirthday(birthday);
                        basicInfo.setLiving_city(cityName);
                        basicInfo.setDegree(degree);
                        basicInfo.setMobile(phone);
                        basicInfo.setEmail(email);
                        basicInfo.setQq(qq);
                        Intent intent = new Intent();
                        intent.putExtra("basicInfo", basicInfo);
                        // Result code 1 returns the updated bean to the caller under "basicInfo".
                        setResult(1, intent);
                        finishWithoutAnimation();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showShortToast(getResources().getString(R.string.system_error));
                    // Failures show a system error message and then call doReLogin with this
                    // activity.
                    ApiRequest.doReLogin(ResumeBasicInfoActivity.this);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

}
