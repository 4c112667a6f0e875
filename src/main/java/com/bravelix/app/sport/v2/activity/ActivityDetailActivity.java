/*
 * Shows one sport activity, looked up by the id in the "key_1" extra. loadActivityDetail fetches
 * it on the io scheduler, and renderDetail fills the texts, images, action buttons and HTML
 * description on the main thread, caching the result in mActivitySport. The three image buttons
 * register (fetch groups, pick one in an action sheet, register), exit (confirm, then unregister)
 * or start GameActivity, and each successful outcome reloads the detail so the buttons match the
 * new state. Two toggle buttons flip a ViewFlipper between the description and a lazily added
 * SortFragment that pages ranking items by the activity code from mActivitySport.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivityGroup;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.fragment.SortFragment;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.v2.view.AlertDialog;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.MathsUtils;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivityDetailActivity extends BaseActivity {

    /**
     * Request code handed to GameActivity.launch; onActivityResult reloads the detail only when a
     * result arrives with this code and RESULT_OK.
     */
    private static final int REQUEST_KEY = 100;

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vIvActivityPic)
    ImageView vIvActivityPic;
    @BindView(R.id.vIvClubPic)
    RoundedImageView vIvClubPic;
    @BindView(R.id.vTxActivityStatus)
    TextView vTxActivityStatus;
    @BindView(R.id.vTxActivityName)
    TextView vTxActivityName;
    @BindView(R.id.vTxPlayNumber)
    TextView vTxPlayNumber;
    @BindView(R.id.vTxTotalDistance)
    TextView vTxTotalDistance;
    @BindView(R.id.vTxRegisterStatus)
    TextView vTxRegisterStatus;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.vBtnSeeDetail)
    Button vBtnSeeDetail;
    @BindView(R.id.vBtnSeeSortList)
    Button vBtnSeeSortList;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.vFaAckAdd)
    ImageButton vFaAckAdd;
    @BindView(R.id.vFaAckStart)
    ImageButton vFaAckStart;
    @BindView(R.id.vFaAckExit)
    ImageButton vFaAckExit;
    @BindView(R.id.vWebView)
    WebView vWebView;
    @BindView(R.id.vFlipper)
    ViewFlipper vFlipper;

    /**
     * Null until the first switch to the ranking page, then created and added once and reused for
     * every later switch.
     */
    SortFragment sortFragment = null;

    /**
     * Set from the "key_1" extra in initData and passed to the detail, group, register and
     * unregister requests.
     */
    private String mActivityId;



    /**
     * Null until the first detail load reaches onNext, then replaced on every reload; the sort
     * button ignores clicks while it is null.
     */
    private ActivitySport mActivitySport;



    protected void initView(Bundle savedInstanceState) {
        // The detail page starts out as the selected one, which the click guards in initListener
        // depend on to decide whether to flip.
        vBtnSeeDetail.setSelected(true);


        // Zoom is turned off and its on-screen controls hidden, so the description renders at a
        // fixed scale.
        vWebView.getSettings().setSupportZoom(false);
        vWebView.getSettings().setJavaScriptEnabled(true);
        vWebView.getSettings().setDisplayZoomControls(false);
        // The progress callback only defers to the default behaviour.
        vWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        // Downloads are not handled inside the WebView: http and https links go to an ACTION_VIEW
        // intent, while null and other schemes are silently dropped.
        vWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initListener() {
        // Each click stream's subscription is passed to addSubscription, so the base class holds
        // all five.
        addSubscription(RxUtil.Views.clicks(vFaAckAdd).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ackRegister();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vFaAckExit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ackExit();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vFaAckStart).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ackStart();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vBtnSeeDetail).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Without this guard, showPrevious would move the flipper even though the detail
                // page is already showing, leaving the pages and the selected button out of step.
                if(vBtnSeeDetail.isSelected()) {
                    return;
                }
                vBtnSeeSortList.setSelected(false);
                vBtnSeeDetail.setSelected(true);
                vFlipper.showPrevious();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vBtnSeeSortList).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Ranking requests need the activity code from mActivitySport, so clicks are
                // ignored until the first detail load has finished.
                if(mActivitySport == null) {
                    return;
                }
                if(vBtnSeeSortList.isSelected()) {
                    return;
                }
                vBtnSeeSortList.setSelected(true);
                vBtnSeeDetail.setSelected(false);
                // The fragment is added before the flip so the ranking page already has content to
                // show.
                renderSortContent();
                vFlipper.showNext();
            }
        }));
    }

    /**
     * Only the first call does anything. commitAllowingStateLoss avoids the exception commit
     * throws after state is saved, but the transaction may then be lost. The commit runs on a
     * later main-thread pass, so the callback is set before the fragment starts.
     */
    private void renderSortContent() {
        if(sortFragment == null){
            sortFragment = new SortFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.vSortContent,sortFragment).commitAllowingStateLoss();
            sortFragment.setDataCallBack(new SortFragment.DataCallBack() {
                @Override
                public XResponse<PageResult<ActivitySortItem>> loadMoreData(Long length) {
                    // mActivitySport is read each time a page is requested, so the latest loaded
                    // code is used; length is passed through unchanged.
                    return WebApi.createApi().activitySortItem(mActivitySport.getActivityCode(),length);
                }
            });
        }
    }

    private void ackStart() {
        // The result comes back through onActivityResult under REQUEST_KEY.
        GameActivity.launch(this,REQUEST_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled game, or any other request code, leaves the screen as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_KEY) {
            loadActivityDetail(mActivityId);
        }
    }

    private void ackExit() {
        // Asks for confirmation first. On confirm, the unregister call runs on the io scheduler
        // with the account id and the group id, group name and activity code from mActivitySport;
        // the outcome is delivered on the main thread.
        AlertDialog.create(this).message("确定退出?").confirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgress("处理中");
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        XResponse<Void> result = WebApi.createApi().activityAckUnregister(mActivityId, XAccountManager.getInstance().getLoginAccountId(),
                                mActivitySport.getGroup().getId(),mActivitySport.getGroup().getGroupName(),mActivitySport.getActivityCode());
                        // No onNext is emitted, so success is signalled by completion alone and
                        // the toast and reload happen in onCompleted.
                        if (result.isSuccess()) {
                            subscriber.onCompleted();
                        } else {
                            // The server's error message becomes the Throwable message that
                            // onError shows as a toast.
                            subscriber.onError(new Throwable(result.getErrorMsg()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                        showToast("退出成功");
                        loadActivityDetail(mActivityId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aBoolean) {

                    }
                });
            }
        }).show();

    }


    private void ackRegister() {
        // getGroup already subscribes on the io scheduler. Progress is shown when the subscription
        // starts, and the group list is handled on the main thread.
        getGroup(mActivityId).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgress("加载中");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ActivityGroup>>() {
            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported to CrashUtil before the message is shown, unlike the other
                // requests in this class.
                CrashUtil.reportOther(e);
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onNext(final List<ActivityGroup> activityGroups) {
                // Progress is dismissed before the sheet opens; onCompleted then dismisses it a
                // second time.
                dismissProgress();
                showGroupDialog(activityGroups);
            }
        });
    }

    /**
     * If the list is empty, or CollectionUtils does not count it as non-empty, only a toast is
     * shown. Example: groups [A, B] give rows ["请选择您的组别", "A", "B"], and tapping row 2 registers
     * group B at list index 1.
     */
    private void showGroupDialog(final List<ActivityGroup> activityGroups) {

        if (CollectionUtils.isNotEmpty(activityGroups)) {
            // first entry is a prompt, groups follow at index + 1
            String[] strings = new String[activityGroups.size() + 1];
            strings[0] = "请选择您的组别";
            for (int index = 0; index < activityGroups.size(); index++) {
                strings[index + 1] = activityGroups.get(index).getGroupName();
            }
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(strings)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            actionSheet.dismiss();
                            // Row 0 is the prompt, so tapping it only closes the sheet.
                            if (index != 0) {
                                doRegister(activityGroups.get(index - 1));
                            }
                        }
                    })
                    .show();
        } else {
            showToast("未获取到分组信息");
        }
    }

    /**
     * Emits true and then completes on success; onNext reloads the detail so the register button
     * can give way to the exit and start buttons as the server now reports.
     */
    private void doRegister(final ActivityGroup activityGroup) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The account id is read on the io thread when the request runs, not when the
                // group was picked.
                String userId = XAccountManager.getInstance().getLoginAccountId();
                XResponse<String> response = WebApi.createApi().activityRegister(mActivityId, userId, mActivitySport.getActivityCode(), activityGroup.getGroupName(), activityGroup.getId());
                if (response.isSuccess()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onNext(Boolean aBoolean) {
                dismissProgress();
                loadActivityDetail(mActivityId);
            }
        });
    }

    protected void initData() {
        // The key must match the one written by launch; a missing extra yields a null id, which is
        // passed on unchanged.
        mActivityId = getIntent().getStringExtra("key_1");
        loadActivityDetail(mActivityId);
    }

    private void loadActivityDetail(final String activityCode) {
        // The parameter named activityCode receives mActivityId from every caller here. Progress
        // shows when the subscription starts; each emitted detail is rendered, and failures show
        // their message as a toast.
        GameUitl.getDetail(activityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress("加载中");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivitySport>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ActivitySport activitySport) {
                        renderDetail(activitySport);
                    }
                });

    }

    /**
     * Nothing is requested until someone subscribes. A failed response becomes an error carrying
     * the server message, and a successful one emits its data as is, leaving empty or null lists
     * for showGroupDialog to handle.
     */
    private Observable<List<ActivityGroup>> getGroup(final String activityCode) {
        return Observable.create(new Observable.OnSubscribe<List<ActivityGroup>>() {
            @Override
            public void call(Subscriber<? super List<ActivityGroup>> subscriber) {
                XResponse<List<ActivityGroup>> response = WebApi.createApi().activityGroup(activityCode);
                if (response.isSuccess()) {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    private void renderActStatus(ActivitySport activitySport){
        // Each button is shown only while its flag is true; GONE also frees the button's layout
        // space.
        vFaAckAdd.setVisibility(activitySport.canAdd()?View.VISIBLE:View.GONE);
        vFaAckExit.setVisibility(activitySport.canExit()?View.VISIBLE:View.GONE);
        vFaAckStart.setVisibility(activitySport.canStart()?View.VISIBLE:View.GONE);
    }

    private void renderDetail(ActivitySport activitySport) {
        // The detail is cached first, because the sort and exit handlers read it later.
        mActivitySport = activitySport;
        vActionBar.setTitleText(mActivitySport.getActivityName());

        vTxActivityStatus.setText(mActivitySport.getActivityStatusDisplay());
        vTxActivityName.setText(mActivitySport.getActivityName());
        vTxPlayNumber.setText(String.valueOf(mActivitySport.getPeopleNum()));
        vTxRegisterStatus.setText(mActivitySport.getRegisterstatusDisplay());
        // The distance value is multiplied by 1000 before formatting; for example, 5.2 is passed
        // on as 5200.0.
        vTxTotalDistance.setText(MathsUtils.convertDistanceToStr(mActivitySport.getDistance().doubleValue() * 1000));

        renderActStatus(activitySport);

        // The bundled default background drawable is passed together with the picture url.
        XImageLoader.getDefault().displayImage(mActivitySport.getBackgroundPic(), vIvActivityPic, getResources().getDrawable(R.drawable.v2_ic_activity_default_bg));
        // Without a club, the club image is left as it was.
        if(mActivitySport.getClub() != null){
            XImageLoader.getDefault().displayImage(mActivitySport.getClub().getClubTempUrl(),vIvClubPic);
        }

        // The description is loaded as an HTML string with a null base URL, encoded as utf-8.
        vWebView.loadDataWithBaseURL(null, mActivitySport.getActivityDesc(), "text/html", "utf-8", null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped before destroy, since the WebView cannot be used after destroy;
        // releaseContext is then given both the view and this activity.
        vWebView.stopLoading();
        vWebView.destroy();
        SystemUtil.releaseContext(vWebView,this);
    }

    public static void launch(Context context, ActivitySport activitySport) {
        // Forwards only the activity id; the screen fetches everything else itself.
        launch(context,activitySport.getActivityId());
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_1", id);
        context.startActivity(intent);
    }

    protected int getContentViewId() {
        return R.layout.activity_detail;
    }
}
