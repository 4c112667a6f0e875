/*
 * Builds the signed-in user's "mine" screen. It shows the name and avatar from the stored login
 * account, plus distance, time, activity-count and red-packet totals fetched from WebApi on the io
 * scheduler. It also holds a three-page ViewPager of PersonalDataFragment pages, switched by a
 * RadioGroup. initData builds the pages and calls loadData, and pull-to-refresh refreshes every
 * page and then calls loadData again. Changing the avatar runs as a chain: an ActionSheet starts
 * the camera or gallery through TakePhotoUtil, and onResult stores the picked File as a tag on the
 * avatar view and pushes upDateHeadPicCMD. An io-thread upload then emits its response on
 * postHeadPicCMD, which a main-thread handler applies to the account and the image.
 */
package com.bravelix.app.sport.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.UserScore;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.activity.HistoryActivity;
import com.bravelix.app.sport.v2.activity.MyLikesActivity;
import com.bravelix.app.sport.v2.activity.PersonalInfoActivity;
import com.bravelix.app.sport.v2.activity.SettingActivity;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.UserRedPackage;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.TakePhotoUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vImgHeaderViewACK)
    RoundedImageView vImgHeaderViewACK;
    @BindView(R.id.vIvTakePhoto)
    ImageView vIvTakePhoto;
    @BindView(R.id.vTxUserName)
    TextView vTxUserName;
    @BindView(R.id.vLytInfo)
    LinearLayout vLytInfo;
    @BindView(R.id.vTxTotalTime)
    TextView vTxTotalTime;
    @BindView(R.id.vTxTotalTimes)
    TextView vTxTotalTimes;
    @BindView(R.id.vTxTotalDistance)
    TextView vTxTotalDistance;
    @BindView(R.id.vLytCountInfo)
    LinearLayout vLytCountInfo;
    @BindView(R.id.vRbShowTime)
    RadioButton vRbShowTime;
    @BindView(R.id.vRbShowTimes)
    RadioButton vRbShowTimes;
    @BindView(R.id.vRbShowDistance)
    RadioButton vRbShowDistance;
    @BindView(R.id.vRgMineType)
    RadioGroup vRgMineType;
    @BindView(R.id.vContentViewPager)
    ViewPager vContentViewPager;
    @BindView(R.id.vMyRedPacket)
    TextView vMyRedPacket;
    @BindView(R.id.vTxMyMoney)
    TextView vTxMyMoney;
    @BindView(R.id.vLlMyRedPacket)
    LinearLayout vLlMyRedPacket;
    @BindView(R.id.vMyHistory)
    TextView vMyHistory;
    @BindView(R.id.vMyFav)
    TextView vMyFav;
    @BindView(R.id.vSetting)
    TextView vSetting;
    @BindView(R.id.vLytBottom)
    LinearLayout vLytBottom;
    @BindView(R.id.lytSwipeRefresh)
    SwipeRefreshLayout lytSwipeRefresh;
    /**
     * Created in initData from the child fragment manager, so the pages are nested inside this
     * fragment.
     */
    private PageAdapterImpl pageAdapterImpl = null;
    /**
     * Page position follows list order: onCheckedChanged sends time to 0, times to 1 and distance
     * to 2, and onRefresh calls refresh on every entry.
     */
    private List<PersonalDataFragment> personalDataFragmentList = new ArrayList<>();
    /**
     * Request code for PersonalInfoActivity; onResult compares it to tell a profile edit apart
     * from a photo result.
     */
    private int REQUEST_USERINFO = 102;
    /**
     * Extra keys that onResult reads from the profile activity's result Bundle.
     */
    private final String USER_NAME = "username";
    private final String USER_HEADURL = "userheadurl";
    /**
     * Set in initView only when a login account exists, so it stays null otherwise; it is sent to
     * PersonalInfoActivity and to the avatar upload.
     */
    private String userId;
    /**
     * Created in initView, then used both to launch the camera or gallery and to turn the returned
     * result into a file Uri in onResult.
     */
    private TakePhotoUtil takePhotoUtil = null;
    /**
     * Each emission triggers one avatar upload; the String itself is ignored, because the file is
     * read from the avatar view's tag.
     */
    private PublishSubject<String> upDateHeadPicCMD = PublishSubject.create();
    /**
     * Carries each upload response from the io thread to the main-thread handler registered in
     * initListener.
     */
    private PublishSubject<XResponse<String>> postHeadPicCMD = PublishSubject.create();

    /**
     * The inner upload subscription for the latest pick; it is unsubscribed before the next upload
     * starts, so work not yet run on the io scheduler is dropped.
     */
    private Subscription subscription = null;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    public MineFragment() {
    }

    @Override
    public void onRefresh() {
        for (PersonalDataFragment fragment : personalDataFragmentList) {
            fragment.refresh();
        }
        loadData();
    }

    private void loadData() {
        // Two independent requests follow; only the score subscriber clears the spinner (on next,
        // completion or error), so a red-packet failure leaves it to the score result.
        lytSwipeRefresh.setRefreshing(true);
            addSubscription(Observable.create(new Observable.OnSubscribe<UserRedPackage>() {
                @Override
                public void call(Subscriber<? super UserRedPackage> subscriber) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    // Blocking call made on Schedulers.io because of subscribeOn below; the
                    // unsubscribed checks before and after it avoid emitting to a subscriber that
                    // is already gone.
                    XResponse<UserRedPackage> response = WebApi.createApi().getUserRedPackage(XAccountManager.getInstance().getLoginAccountId());
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    } else {
                        // A server failure becomes an XException carrying the server's error code
                        // and message, routed to onError.
                        subscriber.onError(new XException(response.getErrorCode(), response.getErrorMsg()));
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserRedPackage>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Any failure hides the balance rather than showing a stale or empty
                            // value.
                            vTxMyMoney.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(UserRedPackage data) {
                            if (data != null) {
                                vTxMyMoney.setVisibility(View.VISIBLE);
                                // The amount is formatted with %s, so a value of 12.5 shows as
                                // 12.5 followed by 元; a null payload hides the field instead.
                                vTxMyMoney.setText(String.format("%s元", data.getRedPackageMoney()));
                            } else {
                                vTxMyMoney.setVisibility(View.GONE);
                            }
                        }
                    }));

            addSubscription(Observable.create(new Observable.OnSubscribe<UserScore>() {
                @Override
                public void call(Subscriber<? super UserScore> subscriber) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    XResponse<UserScore> response = WebApi.createApi().getUserScore(XAccountManager.getInstance().getLoginAccountId());
                    if (response.isSuccess()) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new XException(response.getErrorCode(), response.getErrorMsg()));
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserScore>() {
                        @Override
                        public void onCompleted() {
                            lytSwipeRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are reported, the spinner is stopped, and the exception
                            // message is shown as a toast.
                            CrashUtil.reportOther(e);
                            lytSwipeRefresh.setRefreshing(false);
                            ToastUtil.showToast(getActivity(), e.getMessage());
                        }

                        @Override
                        public void onNext(UserScore data) {
                            lytSwipeRefresh.setRefreshing(false);
                            if (data != null) {
                                // Distance goes through ConvertUtil.meterToKm with a km suffix
                                // appended; a null payload leaves all three totals unchanged.
                                vTxTotalDistance.setText(ConvertUtil.meterToKm(data.getDistance()) + "km");
                                // getTimeTotal is divided by 1000 before secToHourMinSec, so it is
                                // treated as milliseconds, for example 3600000 becomes 3600
                                // seconds.
                                vTxTotalTime.setText(ConvertUtil.secToHourMinSec(data.getTimeTotal() / 1000));
                                vTxTotalTimes.setText(String.valueOf(data.getActivityNum()));
                            }

                        }
                    }));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Passes the folder name, flag and 300 by 300 size that TakePhotoUtil uses for the picked
        // head picture.
        takePhotoUtil = new TakePhotoUtil(getActivity(), "head_pic", true, 300, 300);
        lytSwipeRefresh.setOnRefreshListener(this);
        XAccount account = XAccountManager.getInstance().getLoginAccount();
        // With no login account, the name and avatar keep their layout defaults and userId stays
        // null.
        if (account != null) {
            userId = account.getUserId();
            vTxUserName.setText(account.getUserName());
            // The default head drawable is handed to the image loader alongside the stored URL.
            XImageLoader.getDefault().displayImage(account.getHeadPicUrl(), vImgHeaderViewACK, getActivity().getResources().getDrawable(R.drawable.v2_ic_head_default));
        }
    }

    @Override
    protected void initListener() {
        vActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View v) {
                // The profile screen gets userId under key_1 and is started for a result, which
                // returns through onResult with REQUEST_USERINFO.
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtra("key_1", userId);
                startActivityForResult(intent, REQUEST_USERINFO);
            }
        });

        // Each click stream is registered through addSubscription, as are both upload streams
        // further down.
        addSubscription(RxUtil.Views.clicks(vIvTakePhoto).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showGroupDialog();
            }
        }));

        addSubscription(RxUtil.Views.clicks(vSetting).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SettingActivity.launch(getActivity());
            }
        }));

        addSubscription(RxUtil.Views.clicks(vMyHistory).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                HistoryActivity.launch(getActivity());
            }
        }));

        addSubscription(RxUtil.Views.clicks(vMyFav).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MyLikesActivity.launch(getActivity());
            }
        }));
        vRgMineType.setOnCheckedChangeListener(this);

        // The progress dialog is shown on the main thread first, then the stream hops to io before
        // the upload is set up.
        addSubscription(upDateHeadPicCMD.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showProgress("上传中...");
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        // A fresh subject per upload emits exactly once and completes, so each
                        // trigger runs the network call once on io.
                        PublishSubject<String> invokenDataCMD = PublishSubject.create();
                        subscription = invokenDataCMD
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // Reads the File that onResult stored under R.id.file_tag;
                                        // the tag must be set before upDateHeadPicCMD fires, or
                                        // this reads the previous file or null.
                                        XResponse<String> postResponse = WebApi.createApi().updateUserHead((File) vImgHeaderViewACK.getTag(R.id.file_tag), userId);
                                        postHeadPicCMD.onNext(postResponse);
                                    }
                                });
                        invokenDataCMD.onNext(s);
                        invokenDataCMD.onCompleted();
                    }
                }));

        addSubscription(postHeadPicCMD.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<String>>() {
            @Override
            public void call(XResponse<String> postResponse) {
                // The progress dialog is dismissed before the result is checked, so it closes on
                // both success and failure.
                dismissProgress();
                if (postResponse.isSuccess()) {
                    String imgUrl = postResponse.getData();
                    // On success the returned URL becomes the account's new head picture URL, and
                    // the same URL is then displayed.
                    XAccountManager.getInstance().updateLoginAccount(XAccountManager.UpdateBuilder.create().headPicUrl(imgUrl));
                    XImageLoader.getDefault().displayImage(imgUrl, vImgHeaderViewACK, getActivity().getResources().getDrawable(R.drawable.v2_ic_head_default));
                    ToastUtil.showToast(getActivity(), "上传成功");
                } else {
                    ToastUtil.showToast(getActivity(), "上传失败，请重试");
                }
            }
        }));
    }

    @Override
    protected void initData() {
        this.personalDataFragmentList.add(PersonalDataFragment.newInstance(0));
        this.personalDataFragmentList.add(PersonalDataFragment.newInstance(1));
        this.personalDataFragmentList.add(PersonalDataFragment.newInstance(2));
        this.pageAdapterImpl = new PageAdapterImpl(getChildFragmentManager());
        // An offscreen limit of 3 covers both neighbours of any of the three pages, so all pages
        // stay created while switching.
        vContentViewPager.setOffscreenPageLimit(3);
        vContentViewPager.setAdapter(pageAdapterImpl);
        loadData();
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("WebApi", "调用了");
        // Only RESULT_OK results are handled; cancelled profile edits and photo picks change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_USERINFO) {
                Bundle extras = data.getExtras();
                // Name and avatar URL come from the profile activity's extras and replace what is
                // shown, but the stored account is not touched here.
                String username = extras.getString(USER_NAME);
                LogUtils.d("WebApi", username);
                String url = extras.getString(USER_HEADURL);
                vTxUserName.setText(username);
                XImageLoader.getDefault().displayImage(url, vImgHeaderViewACK, getActivity().getResources().getDrawable(R.drawable.v2_ic_head_default));
            } else if (TakePhotoUtil.canHandle(requestCode)) {
                // TakePhotoUtil turns the camera or gallery result into a file Uri; when it
                // returns null, nothing is uploaded.
                Uri data1 = takePhotoUtil.defaultHandleResult(requestCode, data, getActivity(), this);
                if (data1 != null) {
                    BitmapFactory.decodeFile(data1.getPath());
                    // The File is parked on the avatar view so the io-thread upload can find it;
                    // it has to be set before the trigger on the next line.
                    vImgHeaderViewACK.setTag(R.id.file_tag, new File(data1.getPath()));
                    // The empty string is only a signal; its value is never read.
                    upDateHeadPicCMD.onNext("");
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each radio button selects a fixed page index; checked ids not listed here leave the
        // pager as it is.
        switch (checkedId) {
            case R.id.vRbShowDistance:
                vContentViewPager.setCurrentItem(2);
                break;
            case R.id.vRbShowTime:
                vContentViewPager.setCurrentItem(0);
                break;
            case R.id.vRbShowTimes:
                vContentViewPager.setCurrentItem(1);
                break;
        }
    }

    private void showGroupDialog() {

        String[] others = {"拍照", "打开相册"};
        ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                actionSheet.dismiss();
                // Button 0 is the first of the two titles above and opens the camera; any other
                // index opens the gallery, and both return through onResult.
                if (index == 0) {
                    takePhotoUtil.invokeTakePhoto(getActivity(), MineFragment.this);
                } else {
                    takePhotoUtil.invokeChoosePhoto(getActivity(), MineFragment.this);
                }
            }
        };
        // Cancel or a tap outside closes the sheet without starting anything, since onDismiss does
        // nothing.
        ActionSheet.createBuilder(getActivity(), getFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(others).setCancelableOnTouchOutside(true).setListener(listener).show();
    }

    /**
     * Serves the fragments straight from personalDataFragmentList, so the page count is that
     * list's size, three after initData.
     */
    public class PageAdapterImpl extends FragmentPagerAdapter {

        public PageAdapterImpl(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return personalDataFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return personalDataFragmentList.size();
        }
    }

}
