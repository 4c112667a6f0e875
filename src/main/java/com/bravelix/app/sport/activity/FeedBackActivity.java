/*
 * Collects user feedback, made up of a type choice, a message and contact details, and posts it to
 * the server. Taps on the action bar feed a subject. One Rx chain on that subject debounces the
 * taps, validates the form, shows progress and sends the request on an I/O thread. Back on the
 * main thread, it closes the screen on success or toasts the server error. A second subscription
 * keeps a remaining-character counter in step with the message box, and both run only once
 * initListener has subscribed them.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.FeedBackRequest;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.XActionBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FeedBackActivity extends BaseActivity {
    /**
     * Emits one empty event per action bar tap and is the only input of the submit chain.
     */
    private PublishSubject<Void> submitCMD = PublishSubject.create();
    private XActionBar xActionBar;
    private RadioButton vRbFeedBackBug;
    private RadioButton vRbFeedBackSuggestion;
    private RadioGroup vRgFeedBackType;
    private EditText vEtxSuggestion;
    private TextView vTxCount;
    private EditText vEtxContact;

    public static void launch(Activity activity) {
        SystemUtil.launchActivity(activity, FeedBackActivity.class);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        xActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View v) {
                // Null is the only value a Void subject can carry, so the event just marks a tap.
                submitCMD.onNext(null);
            }
        });


        this.addSubscription(RxTextView.afterTextChangeEvents(vEtxSuggestion).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                // Shows the characters left out of 200; for example, 37 typed characters display
                // 163.
                vTxCount.setText(String.valueOf(200 - vEtxSuggestion.getText().length()));
            }
        }));


        // Debounce passes a tap only after 150 ms without another tap, so a quick double tap sends
        // once. It delivers off the main thread, which is why the chain switches back before
        // validation reads the views.
        this.addSubscription(submitCMD
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return FeedBackActivity.this.validateForm();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("");
                    }
                })
                .flatMap(new Func1<Void, Observable<XResponse<Void>>>() {
                    @Override
                    public Observable<XResponse<Void>> call(Void aVoid) {
                        // The request is wrapped in its own observable subscribed on the I/O
                        // scheduler, so the network call runs off the main thread.
                        return Observable.create(new Observable.OnSubscribe<XResponse<Void>>() {
                            @Override
                            public void call(Subscriber<? super XResponse<Void>> subscriber) {
                                if (subscriber.isUnsubscribed()) return;
                                // A checked suggestion button gives type 1; the other button, or
                                // no choice at all, gives 2.
                                int feedbackType = vRgFeedBackType.getCheckedRadioButtonId() == R.id.vRbFeedBackSuggestion ? 1 : 2;
                                subscriber.onNext(WebApi.createApi().feedBack(new FeedBackRequest(feedbackType, vEtxSuggestion.getText().toString(), vEtxContact.getText().toString())));

                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            // The toast uses the application context, so it can still be shown
                            // after this activity finishes.
                            FeedBackActivity.this.finish();
                            ToastUtil.showToast(getApplicationContext(),"提交成功");
                        } else {
                            ToastUtil.showToast(getApplicationContext(),voidXResponse.getErrorMsg());
                        }
                    }
                })
        );
    }

    private Boolean validateForm() {
        // The && stops at the first blank field, so the contact check runs only when the content
        // is filled in.
        return ValidateUtils.validateBlank(vEtxSuggestion, "内容") && ValidateUtils.validateBlank(vEtxContact, "联系方式");
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onViewClick(int viewId, View view) {

    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }
}
