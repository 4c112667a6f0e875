/*
 * Shows one user's profile and, when that user is the logged-in account, lets them edit it and
 * save it. A load pipeline on loadDataCMD takes the user id from the launch intent. It fetches the
 * user on an io thread, turns the province and city ids into objects from the province list, and
 * renders the rows on the main thread. Each editable row opens a picker, a date dialog or another
 * activity; results come back through onActivityResult and are kept as view tags. The save
 * pipeline on saveDataCMD copies those tags into the loaded UserInfo, uploads the head picture
 * first, then the other fields, and finally refreshes the cached login account.
 */
package com.bravelix.app.sport.activity;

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
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.City;
import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.model.event.AccountChangeEvent;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.view.dialog.PickerItem;
import com.bravelix.app.sport.view.dialog.PickerItemDialog;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ParamUtil;
import com.bravelix.base.util.TakePhotoUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;
import com.meg7.widget.CircleImageView;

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

public class PersonalInfoActivity extends BaseActivity {

    /**
     * Carries the user id to load. A PublishSubject only delivers items emitted after
     * subscription, so initListener must subscribe before initData calls onNext, or the load is
     * lost.
     */
    private PublishSubject<String> loadDataCMD = PublishSubject.create();

    /**
     * Void ticks from the action bar's save button; the 150 ms debounce in initListener turns taps
     * that come within that window into a single save.
     */
    private PublishSubject<Void> saveDataCMD = PublishSubject.create();

    /**
     * The row that a request-code-1 text input result is written into; set by invokeTextInput and
     * reset at the start of every click.
     */
    private TextView mTargetTextView = null;

    /**
     * Built on the first date pick and reused afterwards; later picks only move its date.
     */
    DatePickerDialog mDatePickerDialog = null;

    /**
     * Created in initView with its time fields zeroed, so stored birth dates are midnight millis;
     * shared by showDatePicker and the dialog's listener.
     */
    private Calendar mBirthCalendar = null;

    /**
     * Created in initView and cleared in onDestroy; it starts photo choosing and recognises its
     * own request codes in onActivityResult.
     */
    private TakePhotoUtil takePhotoUtil = null;

    /**
     * Null until a load succeeds; renderUserInfo stores the loaded object here and the save
     * pipeline mutates and sends this same instance.
     */
    private UserInfo mUserInfo = null;


    public static void launch(Activity mContext, String userId) {
        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
        // The user id travels under key_1, which isModifyMode and initData read back from the
        // intent.
        intent.putExtra("key_1", userId);
        mContext.startActivity(intent);

    }


    /**
     * Tappable rows; their view ids are the cases switched on in onViewClick.
     */
    private LinearLayout vChangePicHeadACK, vChangeUserNameACK, vChangeAgeACK, vChangeZoneACK, vChangeHighACK, vChangeWeightACK, vChangePhoneACK, vChangeMailACK, vChangeSexACK;
    private CircleImageView vImgHeaderView;

    /**
     * Text holds the display form, while the tag holds the raw value the save step reads: a string
     * for name, height, weight and mail, Long millis for birth date, a City for zone, the pick
     * value for sex.
     */
    private TextView vTxUserName, vTxAge, vTxZone, vTxHigh, vTxWeight, vTxPhone, vTxMail, vTxSex;


    private XActionBar xActionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        mTargetTextView = null;
        // Other users' profiles are read-only, so every row click is ignored unless the intent's
        // user id is the logged-in account.
        if (!isModifyMode()) {
            return;
        }
        switch (viewId) {
            case R.id.vChangeAgeACK:
                showDatePicker();
                break;
            case R.id.vChangeHighACK: {
                // The editor starts from the bare number in the tag, e.g. "175", not the displayed
                // "175cm".
                invokeTextInput(vTxHigh, new HeightInputController("身高cm", ParamUtil.filterNull(vTxHigh.getTag()), InputType.TYPE_CLASS_NUMBER));
            }
            break;
            case R.id.vChangeMailACK:
                invokeTextInput(vTxMail, new EmailInputController("邮箱", ParamUtil.filterNull(vTxMail.getTag()), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
                break;
            case R.id.vChangePhoneACK:
                // The result comes back with request code 100 and is decoded with
                // BindPhoneActivity.decode.
                BindPhoneActivity.launch(this, 100);
                break;
            case R.id.vChangePicHeadACK:{
                takePhotoUtil.invokeChoosePhoto(this);
                break;
            }
            case R.id.vChangeSexACK:
                // The chosen sex goes into the tag for saving and straight into mUserInfo when it
                // is loaded.
                PickerItemDialog kickerItemDialog = PickerItemDialog.newSexSelect(this, new PickerItemDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(PickerItem pickerItem) {
                        PersonalInfoActivity.this.vTxSex.setText(pickerItem.getPickName());
                        PersonalInfoActivity.this.vTxSex.setTag(pickerItem.getPickValue());
                        if (mUserInfo != null) {
                            mUserInfo.setSex((int) pickerItem.getPickValue());
                        }
                    }
                });
                kickerItemDialog.show();
                break;

            case R.id.vChangeUserNameACK:
                // The anonymous subclass keeps the base setUp and validate behaviour by calling
                // super in both.
                invokeTextInput(vTxUserName, new EditTextInputActivity.InputController("用户名", ParamUtil.filterNull(vTxUserName.getTag()), InputType.TYPE_CLASS_TEXT){
                    @Override
                    public void setUp(EditText mEditText) {
                        super.setUp(mEditText);

                    }

                    @Override
                    public boolean validate(Context mContext, String newValue) {
                        return super.validate(mContext, newValue);
                    }
                });
                break;
            case R.id.vChangeWeightACK:
                invokeTextInput(vTxWeight, new WeightInputController("体重kg", ParamUtil.filterNull(vTxWeight.getTag()), InputType.TYPE_CLASS_NUMBER));
                break;
            case R.id.vChangeZoneACK:
                // The result comes back with request code 6, carrying a Province under key_2 and a
                // City under key_1.
                SelectProvinceActivity.launchForResult(6, this);
                break;
            default:
                break;
        }


    }

    private void showDatePicker() {

        //设置初识birth
        if (vTxAge.getTag() instanceof Long) {
            // Starts from the tagged birth date when one exists; otherwise from the calendar's
            // current value, which is today at midnight until a date is picked.
            mBirthCalendar.setTimeInMillis((Long) vTxAge.getTag());
        }




        // Read once so the same values seed either the new dialog or updateDate on the reused one.
        int birthYear = mBirthCalendar.get(Calendar.YEAR);
        int birthMonth = mBirthCalendar.get(Calendar.MONTH);
        int birthDay = mBirthCalendar.get(Calendar.DAY_OF_MONTH);

        //中文

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

        Configuration config = getResources().getConfiguration();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(this,
                    R.style.MyDatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {

                        // The month arrives zero-based as Calendar expects, e.g. picking
                        // 1990-05-15 gives month 4; the text becomes "1990-05-15" and the tag
                        // holds that day's midnight millis.
                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                            mBirthCalendar.set(Calendar.YEAR, year);
                            mBirthCalendar.set(Calendar.MONTH, month);
                            mBirthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            vTxAge.setText(DateUtils.formatDate(mBirthCalendar.getTime(), "yyyy-MM-dd"));
                            vTxAge.setTag(mBirthCalendar.getTimeInMillis());
                        }
                    }, birthYear, birthMonth, birthDay);
            // The maximum is the calendar's value when the dialog is first built, which is today
            // when no birth date was tagged; it is never updated for the reused dialog.
            mDatePickerDialog.getDatePicker().setMaxDate(mBirthCalendar.getTimeInMillis());
            mDatePickerDialog.setTitle("请选择");
            mDatePickerDialog.getDatePicker().setCalendarViewShown(false);

        } else {
            // On later calls only the shown date moves to the current birth date.
            mDatePickerDialog.getDatePicker().updateDate(birthYear, birthMonth, birthDay);
        }

        mDatePickerDialog.show();

    }


    private void invokeTextInput(TextView v, EditTextInputActivity.InputController inputController) {
        // Remembered here because the result only carries the new string, not which row asked for
        // it.
        mTargetTextView = v;
        EditTextInputActivity.launchForResult(this, 1, inputController);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Photo codes are checked first so TakePhotoUtil's own codes are routed before the numeric
        // cases below.
        if (TakePhotoUtil.canHandle(requestCode)) {
            Uri headPic = takePhotoUtil.defaultHandleResult(requestCode, data, this);
            if (headPic != null) {
                // The picked file is shown at once and kept in the tag; the save step uploads it
                // before the other fields.
                Bitmap headPicBitmp = BitmapFactory.decodeFile(headPic.getPath());
                vImgHeaderView.setImageBitmap(headPicBitmp);
                vImgHeaderView.setTag(new File(headPic.getPath()));
            }
        } else if (requestCode == 1) {
            String newValue = data.getStringExtra("key_1");
            // An empty result leaves the row unchanged.
            if (!TextUtils.isEmpty(newValue)) {
                // The tag gets the raw value and the text gets the display form, e.g. "70" for
                // weight shows "70kg".
                mTargetTextView.setTag(newValue);
                if (mTargetTextView == vTxHigh) {
                    setHightText(newValue);
                } else if (mTargetTextView == vTxWeight) {
                    setWeightText(newValue);
                } else {
                    mTargetTextView.setText(newValue);
                }
            }
        } else if (requestCode == 6) {
            Province province = data.getParcelableExtra("key_2");
            City city = data.getParcelableExtra("key_1");
            // The City in the tag is what the save step takes both city id and province id from;
            // the display only refreshes when a user is loaded.
            vTxZone.setTag(city);
            if (mUserInfo != null) {
                mUserInfo.setCity(city);
                mUserInfo.setProvince(province);
                renderCity(mUserInfo);
            }

        }else if(requestCode == 100){
            if (mUserInfo != null) {
                // Phone has no tag, so it reaches the server only through mUserInfo.
                mUserInfo.setTelephone(BindPhoneActivity.decode(data));
            }
            vTxPhone.setText(BindPhoneActivity.decode(data));
        }
    }

    private void setWeightText(String weight) {
        // e.g. "70" becomes "70kg".
        vTxWeight.setText(String.format("%1$skg", weight));
    }

    private void setHightText(String hight) {
        // e.g. "175" becomes "175cm".
        vTxHigh.setText(String.format("%1$scm", hight));
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        takePhotoUtil = new TakePhotoUtil(this, "head_pic", true, 300, 300);
        mBirthCalendar = Calendar.getInstance();
        // Zeroing the time makes every birth date picked from this calendar land on midnight.
        mBirthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mBirthCalendar.set(Calendar.MINUTE, 0);
        mBirthCalendar.set(Calendar.SECOND, 0);
        mBirthCalendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void initListener() {
        // Progress is shown on the main thread, then the blocking fetch runs on io inside flatMap,
        // then enrichment runs on io, and the result returns to the main thread.
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String userId) {
                showProgress("");
            }
        }).flatMap(new Func1<String, Observable<XResponse<UserInfo>>>() {
            @Override
            public Observable<XResponse<UserInfo>> call(final String userId) {
                return Observable.create(new Observable.OnSubscribe<XResponse<UserInfo>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<UserInfo>> subscriber) {
                        // Skips the blocking call if already unsubscribed, and after it returns
                        // delivers nothing if the subscriber has gone meanwhile.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        XResponse<UserInfo> xResponse = WebApi.createApi().getUserInfo(userId);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(xResponse);
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(Schedulers.io()).map(new Func1<XResponse<UserInfo>, XResponse<UserInfo>>() {
            @Override
            public XResponse<UserInfo> call(XResponse<UserInfo> response) {
                // Resolves the province and city ids into objects by fetching the whole province
                // list; it stays on io because this is another blocking call.
                UserInfo userInfo = response.getData();
                // Failed or data-less responses pass through untouched so the subscriber shows
                // their error.
                if (!response.isSuccess() || userInfo == null) {
                    return response;
                }
                Integer cityId = response.getData().getCityId();
                Integer provinceId = response.getData().getProvinceId();

                if (provinceId != null) {
                    XResponse<List<Province>> xResponseProvinceList = WebApi.createApi().getProvinceList();
                    if (xResponseProvinceList.isSuccess()) {
                        // Stops at the first province with a matching id; within it every city is
                        // checked and the last match is kept.
                        for (Province province : xResponseProvinceList.getData()) {
                            if (provinceId.equals(province.getProvinceId())) {
                                userInfo.setProvince(province);
                                if (province.getCityList() != null && cityId != null) {
                                    for (City city : province.getCityList()) {
                                        if (city.getCityId() == cityId) {
                                            userInfo.setCity(city);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // The list's error code is copied onto the user response that goes on to
                        // the subscriber.
                        response.setErrorCode(xResponseProvinceList.getErrorCode());
                    }

                }


                return response;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserInfo>>() {
            @Override
            public void call(XResponse<UserInfo> xResponse) {
                dismissProgress();
                // On success the rows are filled; otherwise the response's error message is shown
                // as a toast.
                if (xResponse.isSuccess()) {
                    renderUserInfo(xResponse.getData());
                } else {
                    ToastUtil.showToast(getApplicationContext(), xResponse.getErrorMsg());
                }

            }
        }));


        //saveDataCMD
        addSubscription(saveDataCMD.debounce(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // A failed check drops the tick before any progress is shown.
                return validateForm();
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgress("");
            }
        }).map(new Func1<Void, UserInfo>() {
            @Override
            public UserInfo call(Void aVoid) {
                // Copies only the tagged values into mUserInfo, so a field whose tag was never set
                // keeps its loaded value.
                if (vTxUserName.getTag() != null) {
                    mUserInfo.setUserName(String.valueOf(vTxUserName.getTag()));
                }
                if (vTxAge.getTag() instanceof Long) {
                    mUserInfo.setBirthDate((Long)vTxAge.getTag());
                }
                if (vTxZone.getTag() != null) {
                    City city = (City) vTxZone.getTag();
                    // Both ids come from the City chosen in the province screen.
                    mUserInfo.setCityId(city.getCityId());
                    mUserInfo.setProvinceId(city.getProvinceId());
                }
                if(vTxSex.getTag()instanceof Integer){
                    mUserInfo.setSex((Integer)vTxSex.getTag());
                }
                if(vTxHigh.getTag()!=null){
                    // The tag string is parsed, e.g. "175" becomes 175.0; tags come from
                    // renderUserInfo or the text input.
                    mUserInfo.setHeight(Double.valueOf(String.valueOf(vTxHigh.getTag())));
                }
                if(vTxWeight.getTag()!=null){
                    mUserInfo.setWeight(Double.valueOf(String.valueOf(vTxWeight.getTag())));
                }
                if (vTxMail.getTag() != null) {
                    mUserInfo.setEmail(String.valueOf(vTxMail.getTag()));
                }
                return mUserInfo;
            }
        }).flatMap(new Func1<UserInfo, Observable<XResponse<UserInfo>>>() {
            @Override
            public Observable<XResponse<UserInfo>> call(final UserInfo updateData) {
                return Observable.create(new Observable.OnSubscribe<XResponse<UserInfo>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<UserInfo>> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        //update pic
                        if (vImgHeaderView.getTag() != null) {
                            XResponse<String> headXResponse = WebApi.createApi().updateUserHead((File) vImgHeaderView.getTag(), String.valueOf(updateData.getUserId()));
                            if (!headXResponse.isSuccess()) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new XResponse<UserInfo>(null, headXResponse.getErrorMsg(), headXResponse.getErrorCode()));
                                }
                                return;
                            }
                            updateData.setHeadPicUrl(headXResponse.getData());
                        }
                        //update other info
                        XResponse<UserInfo> xResponse = WebApi.createApi().updateUserInfo(updateData);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(xResponse);
                        }

                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserInfo>>() {
            @Override
            public void call(XResponse<UserInfo> xResponse) {
                dismissProgress();
                if (xResponse.isSuccess()) {
                    // Only the name and head URL from the response reach the cached login account;
                    // the AccountChangeEvent tells other screens the account changed.
                    UserInfo userInfo = xResponse.getData();
                    XAccountManager accountManager = XAccountManager.getInstance(getApplicationContext());
                    XAccountManager.UpdateBuilder updateBuilder = new XAccountManager.UpdateBuilder();
                    updateBuilder.userName(userInfo.getUserName());
                    updateBuilder.headPicUrl(userInfo.getHeadPicUrl());
                    accountManager.updateLoginAccount(updateBuilder);
                    ToastUtil.showToast(getApplicationContext(), "修改成功");
                    getEventBus().post(new AccountChangeEvent());
                } else {
                    ToastUtil.showToast(getApplicationContext(), xResponse.getErrorMsg());
                }
            }
        }));


    }


    private Boolean validateForm() {
        // Only the user name is checked, and only for being blank.
        Boolean result = ValidateUtils.validateBlank(vTxUserName, "用户名");

        return result;
    }

    private void renderUserInfo(UserInfo userInfo) {
        // Kept so later edits and the save pipeline work on this same object.
        this.mUserInfo = userInfo;
        XImageLoader.getDefault().displayImage(userInfo.getHeadPicUrl(), vImgHeaderView, getResources().getDrawable(R.drawable.icon_default_head));

        // The name, mail and phone rows get text only and no tag, so the save step changes them
        // only after they are edited.
        vTxUserName.setText(ParamUtil.filterNull(userInfo.getUserName(), "未知"));
        vTxAge.setText(userInfo.getBirthDate() != null ? DateUtils.formatDate(userInfo.getBirthDate(), "yyyy-MM-dd") : "未知");
        // An empty result shows the placeholder and leaves the tag unset, so saving leaves the
        // height alone.
        String hight = ParamUtil.filterNull(userInfo.getHeight());
        if (TextUtils.isEmpty(hight)) {
            vTxHigh.setText("未知");
        } else {
            setHightText(hight);
            vTxHigh.setTag(hight);
        }

        String weight = ParamUtil.filterNull(userInfo.getWeight());
        if (TextUtils.isEmpty(weight)) {
            vTxWeight.setText("未知");
        } else {
            vTxWeight.setTag(weight);
            setWeightText(weight);
        }
        vTxMail.setText(ParamUtil.filterNull(userInfo.getEmail(), "未知"));
        vTxPhone.setText(ParamUtil.filterNull(userInfo.getTelephone(), "未知"));
        // The sex tag is not set here, so the save step changes sex only after a pick.
        vTxSex.setText(String.valueOf(userInfo.getSexStr()));


        renderCity(userInfo);
    }

    /**
     * Province and city names are joined with no separator; the placeholder shows when both are
     * missing.
     */
    private void renderCity(UserInfo userInfo){
        City city = userInfo.getCity();
        Province province = userInfo.getProvince();
        StringBuffer strBuffer = new StringBuffer();
        if (province != null) {
            strBuffer.append(province.getProvinceName());
        }
        if (city != null) {
            strBuffer.append(city.getCityName());
        }
        vTxZone.setText(strBuffer.length() > 0 ? strBuffer.toString() : "未知");
    }

    @Override
    protected void initData() {
        // The save action is offered only for one's own profile, but the load is requested in
        // every case.
        if (isModifyMode()) {
            xActionBar.setActionText("保存");
            xActionBar.setActionVisibility(View.VISIBLE);
            xActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    // Emits a null Void item purely as a tick for the debounced save pipeline.
                    saveDataCMD.onNext(null);
                }
            });
        }
        loadDataCMD.onNext(getIntent().getStringExtra("key_1"));
    }


    /**
     * True only when someone is logged in and their user id equals the intent's user id.
     */
    private boolean isModifyMode() {
        String userId = getIntent().getStringExtra("key_1");
        XAccount account = XAccountManager.getInstance(getApplicationContext()).getLoginAccount();
        return account != null && account.getUserId().equals(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the photo helper's state when the screen goes away.
        takePhotoUtil.clear();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }


    /**
     * Passed to EditTextInputActivity through the intent, so it is Parcelable, with a CREATOR for
     * unmarshalling.
     */
    static class HeightInputController extends EditTextInputActivity.InputController {
        public static final Parcelable.Creator<HeightInputController> CREATOR = new Parcelable.Creator<HeightInputController>() {
            @Override
            public HeightInputController createFromParcel(Parcel source) {
                return new HeightInputController(source);
            }

            @Override
            public HeightInputController[] newArray(int size) {
                return new HeightInputController[size];
            }
        };

        public HeightInputController(Parcel in) {
            super(in);
        }

        public HeightInputController(String title, String oldValue, int inputType) {
            super(title, oldValue, inputType);
        }

        @Override
        public boolean validate(Context mContext, String newValue) {
            Double height = ParamUtil.forDouble(newValue);
            if (height != null) {
                // The accepted range is 50 to 300 inclusive: 49.9 and 300.1 are rejected, 50 and
                // 300 pass; text that ParamUtil.forDouble does not parse gives null and passes.
                if (height.compareTo(300D) > 0 || height.compareTo(50D) < 0) {
                    ToastUtil.showToast(mContext, "对不起，您输入的身高为非法数值，请重新输入");
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Same Parcelable setup as HeightInputController, with its own range check.
     */
    static class WeightInputController extends EditTextInputActivity.InputController {
        public static final Parcelable.Creator<WeightInputController> CREATOR = new Parcelable.Creator<WeightInputController>() {
            @Override
            public WeightInputController createFromParcel(Parcel source) {
                return new WeightInputController(source);
            }

            @Override
            public WeightInputController[] newArray(int size) {
                return new WeightInputController[size];
            }
        };

        public WeightInputController(Parcel in) {
            super(in);
        }

        public WeightInputController(String title, String oldValue, int inputType) {
            super(title, oldValue, inputType);
        }

        @Override
        public boolean validate(Context mContext, String newValue) {
            Double weight = ParamUtil.forDouble(newValue);
            if (weight != null) {
                // The accepted range is 10 to 300 inclusive, e.g. 9.5 is rejected and 10 passes;
                // text that ParamUtil.forDouble does not parse passes.
                if (weight.compareTo(300D) > 0 || weight.compareTo(10D) < 0) {
                    ToastUtil.showToast(mContext, "对不起，您输入的体重是非法数值，请重新输入");
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Accepts only text that ValidateUtils.validateEmail approves, and shows a toast otherwise.
     */
    static class EmailInputController extends EditTextInputActivity.InputController {
        public static final Parcelable.Creator<EmailInputController> CREATOR = new Parcelable.Creator<EmailInputController>() {
            @Override
            public EmailInputController createFromParcel(Parcel source) {
                return new EmailInputController(source);
            }

            @Override
            public EmailInputController[] newArray(int size) {
                return new EmailInputController[size];
            }
        };

        public EmailInputController(String title, String oldValue, int inputType) {
            super(title, oldValue, inputType);
        }

        @Override
        public boolean validate(Context mContext, String newValue) {
            if (!ValidateUtils.validateEmail(newValue)) {
                ToastUtil.showToast(mContext, "您输入的邮箱格式有误，请重新输入");
                return false;
            }
            return true;
        }

        /**
         * Used by CREATOR when the controller is rebuilt from its parcel.
         */
        public EmailInputController(Parcel in) {
            super(in);
        }
    }


}
