/*
 * Shows a user's profile and, when the signed-in account opens its own profile, adds a submit
 * action for edits to avatar, name, sex, birth date, region, height, weight and phone. Loading and
 * saving run as two RxJava pipelines fed by PublishSubjects: initData pushes the user id into
 * loadDataCMD, and the action-bar button pushes into saveDataCMD. Edited values live in view tags
 * (raw numbers, a City, a Long birth time, and the picked avatar File under R.id.file_tag), while
 * the view text only carries formatting or placeholders. The save pipeline reads those tags back
 * into mUserInfo, which is set only after a successful load. Child screens report back through
 * onActivityResult, keyed by request codes 1, 6 and 100 and by whatever codes TakePhotoUtil
 * claims.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.activity.BindPhoneActivity;
import com.bravelix.app.sport.activity.EditTextInputActivity;
import com.bravelix.app.sport.activity.SelectProvinceActivity;
import com.bravelix.app.sport.model.City;
import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.model.event.AccountChangeEvent;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.view.dialog.PickerItem;
import com.bravelix.app.sport.view.dialog.PickerItemDialog;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.ParamUtil;
import com.bravelix.base.util.TakePhotoUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * initData's emission reaches the load pipeline only if initListener has already subscribed to
 * loadDataCMD, because a PublishSubject does not replay values sent before a subscriber exists.
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Bundle keys for the extras returned through setResult after a successful save.
     */
    private final String USER_NAME="username";
    private final String USER_HEADURL="userheadurl";
    @BindView(R.id.vChangePicHeadACK)
    LinearLayout vChangePicHeadACK;
    @BindView(R.id.vImgHeaderView)
    RoundedImageView vImgHeaderView;
    @BindView(R.id.vChangeUserNameACK)
    LinearLayout vChangeUserNameACK;
    @BindView(R.id.vChangeSexACK)
    LinearLayout vChangeSexACK;
    @BindView(R.id.vChangeAgeACK)
    LinearLayout vChangeAgeACK;
    @BindView(R.id.vChangeZoneACK)
    LinearLayout vChangeZoneACK;
    @BindView(R.id.xActionBar)
    XActionBar xActionBar;
    @BindView(R.id.vChangeHighACK)
    LinearLayout vChangeHighACK;
    @BindView(R.id.vChangeWeightACK)
    LinearLayout vChangeWeightACK;
    @BindView(R.id.vChangePhoneACK)
    LinearLayout vChangePhoneACK;
    @BindView(R.id.vTxUserName)
    TextView vTxUserName;
    @BindView(R.id.vTxSex)
    TextView vTxSex;
    @BindView(R.id.vTxZone)
    TextView vTxZone;
    @BindView(R.id.vTxAge)
    TextView vTxAge;
    @BindView(R.id.vTxHigh)
    TextView vTxHigh;
    @BindView(R.id.vTxWeight)
    TextView vTxWeight;
    @BindView(R.id.vTxPhone)
    TextView vTxPhone;

    /**
     * Each user id emitted here is fetched, resolved to province and city, and rendered, or closes
     * the screen on failure.
     */
    private PublishSubject<String> loadDataCMD =PublishSubject.create();
    /**
     * Each null emission asks the save pipeline to validate and submit; the 150 ms debounce
     * collapses rapid taps into one submit.
     */
    private PublishSubject<Void> saveDataCMD =PublishSubject.create();

    /**
     * The text view that the next request-code-1 result writes into; invokeTextInput sets it just
     * before launching the input screen.
     */
    private TextView mTargetTextView=null;

    /**
     * Built lazily on the first showDatePicker call and reused afterwards, so its max date is
     * fixed at creation time.
     */
    DatePickerDialog mDatePickerDialog =null;

    /**
     * Holds the picked birth date at midnight; initView starts it at today, so the picker's max
     * date is the day the dialog is first built.
     */
    private Calendar mBirthCalendar=null;

    /**
     * Built in initView with a 300x300 size and released in onDestroy; onActivityResult relies on
     * it for photo results.
     */
    private TakePhotoUtil takePhotoUtil=null;

    /**
     * Set only by renderUserInfo; the sex, region, phone and save handlers write into it and
     * assume a load has already succeeded.
     */
    private UserInfo mUserInfo=null;

    /**
     * The user id travels under "key_1", the same key that initData and isModifyMode read back; on
     * a save the caller gets USER_NAME and USER_HEADURL extras under its requestCode.
     */
    public static void launch(Activity activity, String userId,int requestCode) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra("key_1", userId);
        activity.startActivityForResult(intent,requestCode);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void showDatePicker() {
        // The Long tag exists only after a date has been picked, so a later open reselects that
        // date instead of the calendar's current value.
        if(vTxAge.getTag() instanceof  Long ) {
            mBirthCalendar.setTimeInMillis(((Long) vTxAge.getTag()) );
        }
        final int inYear = mBirthCalendar.get(Calendar.YEAR);
        final int inMonth = mBirthCalendar.get(Calendar.MONTH);
        final int inDay = mBirthCalendar.get(Calendar.DAY_OF_MONTH);

        // Switches the process default locale and the resource configuration to Simplified Chinese
        // before the dialog is built; nothing here restores the previous locale.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // First call: the max date comes from the calendar as it stands, which is today unless a
        // pick already moved it. Later calls only move the selection with updateDate.
        if(mDatePickerDialog==null){
            mDatePickerDialog =new DatePickerDialog(this, R.style.MyDatePickerDialog,new DatePickerDialog.OnDateSetListener(){
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    mBirthCalendar.set(Calendar.YEAR, year);
                    mBirthCalendar.set(Calendar.MONTH, monthOfYear);
                    mBirthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    vTxAge.setText(DateUtils.formatDate(mBirthCalendar.getTime(), "yyyy-MM-dd"));
                    // The save pipeline reads this Long tag into the birth date; the text is
                    // display only.
                    vTxAge.setTag(mBirthCalendar.getTimeInMillis());
                }
            }, inYear, inMonth, inDay);
            mDatePickerDialog.getDatePicker().setMaxDate(mBirthCalendar.getTimeInMillis());
            mDatePickerDialog.setTitle("请选择");
            mDatePickerDialog.getDatePicker().setCalendarViewShown(false);
        }else{
            mDatePickerDialog.getDatePicker().updateDate(inYear, inMonth, inDay);
        }
        mDatePickerDialog.show();
    }
    /**
     * Request code 1 sends the result to onActivityResult, which writes it into mTargetTextView.
     */
    private void invokeTextInput(TextView targetView, EditTextInputActivity.InputController inputController){
        mTargetTextView=targetView;
        EditTextInputActivity.launchForResult(this,1,inputController);
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. The photo check runs first because
        // TakePhotoUtil claims its own request codes before 1, 6 and 100 are tested.
        if(Activity.RESULT_OK==resultCode){
            if(TakePhotoUtil.canHandle(requestCode)){
                Uri photoUri= takePhotoUtil.defaultHandleResult(requestCode,data,this);
                if(photoUri!=null){
                    // Decodes the file only for preview; the File tag is what the save pipeline
                    // uploads.
                    Bitmap bitmap= BitmapFactory.decodeFile(photoUri.getPath());
                    vImgHeaderView.setImageBitmap(bitmap);
                    vImgHeaderView.setTag(R.id.file_tag,new File(photoUri.getPath()));
                }
            }else if(requestCode==1){
                // An empty value leaves both tag and text unchanged. Otherwise the tag keeps the
                // raw input, e.g. "175", while height and weight text gets a unit suffix, e.g.
                // "175cm".
                String v= data.getStringExtra("key_1");
                if(!TextUtils.isEmpty(v)){
                    mTargetTextView.setTag(v);
                    if(mTargetTextView==vTxHigh){
                        setHightText(v);
                    }else if(mTargetTextView==vTxWeight){
                        setWeightText(v);
                    }else {
                        mTargetTextView.setText(v);
                    }
                }
            }else if(requestCode==6){
                // The region picker returns the province under "key_2" and the city under "key_1".
                // The City tag is what save reads for both ids, while renderCity shows names from
                // mUserInfo.
                Province province= data.getParcelableExtra("key_2");
                City city =data.getParcelableExtra("key_1");
                vTxZone.setTag(city);

                mUserInfo.setCity(city);
                mUserInfo.setProvince(province);
                renderCity(mUserInfo);

            }else if(requestCode==100){
                // Writes the phone returned by the binding screen into both the model and the
                // text; save then sends it with the rest of mUserInfo.
                mUserInfo.setTelephone(BindPhoneActivity.decode(data));
                vTxPhone.setText(BindPhoneActivity.decode(data));
            }
        }
    }

    private void setWeightText(String value){
        // Example: "65" becomes "65kg". Used both on load and after text input.
        vTxWeight.setText(String.format("%1$skg",value));
    }

    private void setHightText(String value){
        vTxHigh.setText(String.format("%1$scm",value));
    }
    @Override protected void initView(Bundle savedInstanceState) {
        // Truncates the calendar to midnight of today, so picked dates carry no time-of-day part
        // in their millis tag.
        takePhotoUtil=new TakePhotoUtil(this,"head_pic",true,300,300);

        mBirthCalendar=Calendar.getInstance();
        mBirthCalendar.set(Calendar.HOUR_OF_DAY,0);
        mBirthCalendar.set(Calendar.MINUTE,0);
        mBirthCalendar.set(Calendar.SECOND,0);
        mBirthCalendar.set(Calendar.MILLISECOND,0);
    }

    @Override protected void initListener() {
        mTargetTextView=null;
        addSubscription(RxUtil.Views.clicks(vChangePicHeadACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showGroupDialog();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangeUserNameACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Seeds the editor from the tag rather than the text, so the placeholder shown for
                // a missing name is never offered as the old value.
                invokeTextInput(vTxUserName,new EditTextInputActivity.InputController("用户名", ParamUtil.filterNull(vTxUserName.getTag()),1){
                    @Override public void setUp(EditText facusEditText) {
                        super.setUp(facusEditText);

                    }

                    @Override public boolean validate(Context context,String newValue) {

                        return super.validate(context,newValue);
                    }
                });
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangeHighACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Range checks for the entered value live in HeightInputController.validate;
                // weight uses WeightInputController the same way.
                invokeTextInput(vTxHigh,new HeightInputController("身高cm", ParamUtil.filterNull(vTxHigh.getTag()),2));
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangeWeightACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                invokeTextInput(vTxWeight,new WeightInputController("体重kg", ParamUtil.filterNull(vTxWeight.getTag()),2));
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangePhoneACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                BindPhoneActivity.launch(PersonalInfoActivity.this,100);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangeSexACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PickerItemDialog.newSexSelect(PersonalInfoActivity.this, new PickerItemDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(PickerItem pickerItem) {
                        // Sets the text and a Long tag, and writes sex straight into mUserInfo;
                        // the save step's own sex branch reads the tag only when it is an Integer.
                        vTxSex.setText(pickerItem.getPickName());
                        vTxSex.setTag(Long.valueOf(pickerItem.getPickValue()));
                        mUserInfo.setSex((int) pickerItem.getPickValue());
                    }
                }).show();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vChangeAgeACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showDatePicker();
            }
        }));

        addSubscription(RxUtil.Views.clicks(vChangeZoneACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The result comes back to onActivityResult as request code 6.
                SelectProvinceActivity.launchForResult(6,PersonalInfoActivity.this);
            }
        }));

        // Load pipeline: shows progress on the main thread, fetches the user on io, resolves
        // province and city on io with a second request, then renders on the main thread or closes
        // with the server message.
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String aVoid) {
                showProgress("");
            }
        }).flatMap(new Func1<String, Observable<XResponse<UserInfo>>>() {
            @Override
            public Observable<XResponse<UserInfo>> call(final String userId) {
                return Observable.create(new Observable.OnSubscribe<XResponse<UserInfo>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<UserInfo>> subscriber) {
                        // Skips the blocking request if already unsubscribed; the inner observable
                        // emits one value and never completes.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        XResponse<UserInfo> data = WebApi.createApi().getUserInfo(userId);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(Schedulers.io()).map(new Func1<XResponse<UserInfo>, XResponse<UserInfo>>() {
            // Example: provinceId 11 and cityId 1101 scan the full province list for 11, attach
            // it, then scan its cities for 1101 and attach the match. The outer loop breaks after
            // the matching province. Without a provinceId nothing is fetched and both stay as
            // returned.
            @Override public XResponse<UserInfo> call(XResponse<UserInfo> userInfoXResponse) {
                UserInfo userInfo = userInfoXResponse.getData();
                if (userInfoXResponse.isSuccess() && userInfo != null) {
                    Integer cityId =userInfoXResponse.getData().getCityId();
                    Integer provinceId = userInfoXResponse.getData().getProvinceId();
                    if (provinceId != null) {
                        XResponse<List<Province>> provinceResponse = WebApi.createApi().getProvinceList();
                        if(provinceResponse.isSuccess()){
                            for (Province province : provinceResponse.getData()) {
                                if(provinceId.equals(province.getProvinceId())){
                                    userInfo.setProvince(province);
                                    if (province.getCityList() != null&&cityId!=null) {
                                        for(City city :province.getCityList()){
                                            // No break here, so scanning continues through the
                                            // remaining cities after a match.
                                            if(city.getCityId()==cityId){
                                                userInfo.setCity(city);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }else{
                            // A failed province list copies its error code onto the user response
                            // that continues downstream.
                            userInfoXResponse.setErrorCode(provinceResponse.getErrorCode());
                        }
                    }

                }
                return userInfoXResponse;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserInfo>>() {
            @Override
            public void call(XResponse<UserInfo> xResponse) {
                dismissProgress();
                if (xResponse.isSuccess()) {
                    renderUserInfo(xResponse.getData());
                } else {
                    // A failed load closes the screen, then toasts using the application context,
                    // which outlives the finishing activity.
                    finish();
                    ToastUtil.showToast(getApplicationContext(), xResponse.getErrorMsg());
                }
            }
        }));
        // Save pipeline. debounce emits on a background scheduler, so observeOn moves back to the
        // main thread before validateForm and the map read views. Upload and update then run on
        // io.
        addSubscription(saveDataCMD.debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return validateForm();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("");
                    }
                })
                .map(new Func1<Void, UserInfo>() {
            @Override
            public UserInfo call(Void aVoid) {
                // Each tag is present only if load found a value or the user edited one, so absent
                // fields keep whatever mUserInfo already holds.
                if(vTxUserName.getTag()!=null){
                    mUserInfo.setUserName(String.valueOf(vTxUserName.getTag()));
                }
                if(vTxAge.getTag() instanceof Long){
                    mUserInfo.setBirthDate((Long)vTxAge.getTag());
                }
                if(vTxZone.getTag()!=null){
                    // The region tag is the City from request code 6; the province id is taken
                    // from that city, not from the picked Province.
                    City city=(City)vTxZone.getTag();
                    mUserInfo.setCityId(city.getCityId());
                    mUserInfo.setProvinceId(city.getProvinceId());
                }
                if(vTxSex.getTag() instanceof  Integer ){
                    mUserInfo.setSex((Integer) vTxSex.getTag());
                }
                if(vTxHigh.getTag()!=null){
                    // The tag holds the raw string, e.g. "175", parsed to 175.0; load stores it in
                    // the same unsuffixed form.
                    mUserInfo.setHeight(Double.valueOf(String.valueOf(vTxHigh.getTag())));
                }
                if(vTxWeight.getTag()!=null){
                    mUserInfo.setWeight(Double.valueOf(String.valueOf(vTxWeight.getTag())));
                }
                return mUserInfo;
            }
        }).flatMap(new Func1<UserInfo, Observable<XResponse<UserInfo>>>() {
            @Override
            public Observable<XResponse<UserInfo>> call(final UserInfo updateData) {
                return Observable.create(new Observable.OnSubscribe<XResponse<UserInfo>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<UserInfo>> subscriber) {
                        if(subscriber.isUnsubscribed()){
                            return;
                        }

                        // The avatar is uploaded first, only when a new photo was picked. If the
                        // upload fails, a response with null data and the upload's error is
                        // emitted and the info update is skipped. If it succeeds, the returned URL
                        // goes onto updateData before updateUserInfo.
                        if(vImgHeaderView.getTag(R.id.file_tag)!=null){
                            XResponse<String> uploadHeadResp = WebApi.createApi().updateUserHead((File) vImgHeaderView.getTag(R.id.file_tag),String.valueOf(updateData.getUserId()));
                            if (!uploadHeadResp.isSuccess()) {
                                if(!subscriber.isUnsubscribed()){
                                    subscriber.onNext(new XResponse<UserInfo>(null,uploadHeadResp.getErrorMsg(),uploadHeadResp.getErrorCode()));
                                }
                                return;
                            }
                            updateData.setHeadPicUrl(uploadHeadResp.getData());
                        }

                        XResponse<UserInfo> data = WebApi.createApi().updateUserInfo(updateData);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserInfo>>() {
            @Override
            public void call(XResponse<UserInfo> xResponse) {
                dismissProgress();
                if(xResponse.isSuccess()){
                    // On success, the stored login account gets the new name and avatar URL, the
                    // result extras are set, and AccountChangeEvent is posted. The screen stays
                    // open.
                    UserInfo userInfo = xResponse.getData();
                    XAccountManager xAccountManager = XAccountManager.getInstance(getApplicationContext());

                    XAccountManager.UpdateBuilder builder = new XAccountManager.UpdateBuilder();
                    builder.userName(userInfo.getUserName());
                    builder.headPicUrl(userInfo.getHeadPicUrl());

                    xAccountManager.updateLoginAccount(builder);
                    ToastUtil.showToast(getApplicationContext(), "修改成功");

                    //结束返回值
                    Intent intent = new Intent();
                    Bundle conData = new Bundle();
                    conData.putString(USER_NAME,userInfo.getUserName());
                    conData.putString(USER_HEADURL,userInfo.getHeadPicUrl());
                    intent.putExtras(conData);
                    PersonalInfoActivity.this.setResult(Activity.RESULT_OK, intent);

                    getEventBus().post(new AccountChangeEvent());
                }else{
                    ToastUtil.showToast(getApplicationContext(),xResponse.getErrorMsg());
                }

            }
        }));

    }

    /**
     * Only the user name field is checked; a false result drops the save emission at the filter,
     * so no progress is shown.
     */
    private Boolean validateForm() {
        if (!ValidateUtils.validateBlank(vTxUserName, "用户名")) {
            return false;
        }
        return true;
    }

    /**
     * Stores the model, then fills views: missing values show "未填写" and leave tags unset, so save
     * does not treat placeholders as input. vTxAge gets no tag here, so a birth date is written on
     * save only after a pick.
     */
    private void renderUserInfo(UserInfo userInfo) {
        this.mUserInfo =userInfo;
        XImageLoader.getDefault().displayImage(userInfo.getHeadPicUrl(), vImgHeaderView, getResources().getDrawable(R.drawable.v2_ic_head_default));
        vTxUserName.setText(ParamUtil.filterNull(userInfo.getUserName(), "未填写"));
        if(!TextUtils.isEmpty(userInfo.getUserName())) {
            vTxUserName.setTag(userInfo.getUserName());
        }
        vTxAge.setText((userInfo.getBirthDate() != null ? DateUtils.formatDate(userInfo.getBirthDate(), "yyyy-MM-dd") : "未填写"));
        // An empty string after filtering means no height; otherwise the unsuffixed value becomes
        // the tag.
        String high=ParamUtil.filterNull(userInfo.getHeight());
        if(TextUtils.isEmpty(high)){
            vTxHigh.setText("未填写");
        }else{
            setHightText(high);
            vTxHigh.setTag(high);
        }
        String weight=ParamUtil.filterNull(userInfo.getWeight());
        if(TextUtils.isEmpty(weight)){
            vTxWeight.setText("未填写");
        }else{
            vTxWeight.setTag(weight);
            setWeightText(weight);
        }
        vTxPhone.setText(ParamUtil.filterNull(userInfo.getTelephone(),"未填写"));
        vTxSex.setText(String.valueOf(userInfo.getSexStr()));

        renderCity(userInfo);

    }
    /**
     * Concatenates province and city names with no separator, e.g. "ProvinceA" and "CityB" give
     * "ProvinceACityB". With neither present it shows "未知".
     */
    private void renderCity(UserInfo userInfo) {
        City city = userInfo.getCity();
        Province province = userInfo.getProvince();
        StringBuffer cityText =new StringBuffer();
        if(province!=null){
            cityText.append(province.getProvinceName());
        }
        if(city!=null){
            cityText.append(city.getCityName());
        }
        vTxZone.setText(cityText.length()>0?cityText.toString():"未知");
    }
    @Override protected void initData() {
        // The submit action is shown only when the profile belongs to the signed-in account; the
        // load is triggered either way.
        if(isModifyMode()){
            xActionBar.setActionText("提交");
            xActionBar.setActionVisibility(View.VISIBLE);
            xActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    saveDataCMD.onNext(null);
                }
            });
        }
        loadDataCMD.onNext(getIntent().getStringExtra("key_1"));
    }

    /**
     * False when no account is logged in; otherwise compares the account's user id with the id the
     * screen was launched for.
     */
    private boolean isModifyMode(){
        String targetUserId = getIntent().getStringExtra("key_1");
        XAccount xAccount  = XAccountManager.getInstance(getApplicationContext()).getLoginAccount();
        return xAccount!=null&&xAccount.getUserId().equals(targetUserId);
    }

    @Override protected int getContentViewId() {
        return R.layout.v2_activity_personal_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and relies on initView having created takePhotoUtil.
        takePhotoUtil.clear();
    }

    private void showGroupDialog() {
        String[] items=new String[]{"拍照","打开相册"};
        ActionSheet.createBuilder(PersonalInfoActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(items)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        actionSheet.dismiss();
                        // Index 0 is the first item, the camera; any other index opens the album.
                        if (index == 0) {
                            takePhotoUtil.invokeTakePhoto(PersonalInfoActivity.this);
                        } else {
                            takePhotoUtil.invokeChoosePhoto(PersonalInfoActivity.this);
                        }
                    }
                }).show();
    }


    /**
     * The input screen calls validate on the new text. HeightInputController accepts 50 to 300
     * inclusive: 49.5 and 300.1 are rejected with a toast, 300 passes. Text that
     * ParamUtil.forDouble cannot turn into a number yields null and passes.
     */
    static class HeightInputController extends EditTextInputActivity.InputController{


        public HeightInputController(String title, String OldValue, int inputType) {
            super(title, OldValue, inputType);
        }


        @Override public boolean validate(Context context,String newValue) {
            Double pValue  = ParamUtil.forDouble(newValue);
            if(pValue !=null&& (pValue.compareTo(Double.valueOf(  300 )) >0||pValue.compareTo(Double.valueOf(  50 ))<0 ) ){
                ToastUtil.showToast(context,"对不起，您输入的身高为非法数值，请重新输入");
                return false;
            }
            return true;
        }

        /**
         * Rebuilds the controller from a Parcel through the Parcel constructor, so it can travel
         * with the launch Intent.
         */
        public static final Parcelable.Creator<HeightInputController> CREATOR = new Parcelable.Creator<HeightInputController>() {
            @Override public HeightInputController createFromParcel(Parcel in) {
                return new HeightInputController(in);
            }

            @Override public HeightInputController[] newArray(int size) {
                return new HeightInputController[size];
            }
        };

        public HeightInputController(Parcel in) {
            super(in);
        }
    }

    /**
     * Same scheme as HeightInputController with a 10 to 300 inclusive range: 9.9 is rejected, 10
     * passes, and text that cannot be parsed passes.
     */
    static class WeightInputController extends EditTextInputActivity.InputController{
        public WeightInputController(String title, String OldValue, int inputType) {
            super(title, OldValue, inputType);
        }


        @Override public boolean validate(Context context,String newValue) {
            Double pValue  = ParamUtil.forDouble(newValue);
            if(pValue !=null&& (pValue.compareTo(Double.valueOf(  300 )) >0||pValue.compareTo(Double.valueOf(  10 ))<0 ) ){
                ToastUtil.showToast(context,"对不起，您输入的体重是非法数值，请重新输入");
                return false;
            }
            return true;
        }

        /**
         * Parcel counterpart for the weight controller, delegating to the Parcel constructor like
         * the height version.
         */
        public static final Parcelable.Creator<WeightInputController> CREATOR = new Parcelable.Creator<WeightInputController>() {
            @Override public WeightInputController createFromParcel(Parcel in) {
                return new WeightInputController(in);
            }

            @Override public WeightInputController[] newArray(int size) {
                return new WeightInputController[size];
            }
        };

        public WeightInputController(Parcel in) {
            super(in);
        }
    }

}
