/*
 * Subclasses give a layout id and the init hooks, and onCreate runs the setup steps in a fixed
 * order. onDestroy undoes what onCreate and later calls set up: the event bus registration, the Rx
 * subscriptions and the progress dialog. The progress dialog is built once and reused by every
 * showProgress call on the same screen. Clicks on views injected through getInjectViewTarget all
 * reach onViewClick with the view's id.
 */
package com.bravelix.app.sport.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.bravelix.app.sport.utils.event.LogoutEvent;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: content view, view binding, the initView / initListener / initData order,
 * Rx subscriptions that end with the screen, a progress dialog, and EventBus registration (a
 * LogoutEvent closes every open screen).
 */
public abstract class BaseActivity extends AppCompatActivity implements InjectUtil.InjectViewAble {

    /**
     * One composite lives as long as the screen. onDestroy unsubscribes it, and after that RxJava
     * unsubscribes any subscription added to it at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Built on the first showProgress and reused, so later calls change the message of one dialog
     * instead of stacking new ones.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a subclass can request window features or read the intent
        // before the layout is inflated.
        prepareOnCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding needs the inflated layout, so it must come after setContentView.
        ButterKnife.bind(this);
        // Null by default, so injection is skipped unless a subclass overrides
        // getInjectViewTarget.
        InjectUtil.InjectViewAble target = getInjectViewTarget();
        if (target != null) {
            InjectUtil.injectViews(target, this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(v.getId(), v);
                }
            });
        }
        // Registered before the init hooks, so events posted while they run already reach this
        // screen. EventBus rejects classes with no @Subscribe method, but onEvent here gives every
        // subclass one.
        getEventBus().register(this);
        // initData often emits into a subject that initListener subscribes to, so this order stays.
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected void prepareOnCreate(Bundle savedInstanceState) {
    }

    protected abstract int getContentViewId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    protected abstract void initListener();

    protected void onViewClick(int viewId, View view) {
    }

    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return null;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showProgress(String msg) {
        showProgress(msg, false, null);
    }

    /**
     * The cancel flag and listener are set on every call, so a plain showProgress(msg) after a
     * cancelable one makes the dialog non-cancelable again with no listener.
     */
    public void showProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        // The message and flags are updated either way, but the dialog is only shown while the
        // screen is not finishing, because a window cannot be shown for a finishing activity.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing when no dialog was ever built or it is already hidden, so callers may call
        // it without checking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Explains why the permissions are needed, then asks for them and reports to the callback.
     */
    public void showPermDialog(String explainMessage, final OnPermission callback, final List<String> permissions) {
        // The dialog cannot be cancelled, so the only way out is the button, which always goes on
        // to the system request. The result reaches the callback.
        new AlertDialog.Builder(this)
                .setMessage(explainMessage)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXPermissions.with(BaseActivity.this).permission(permissions).request(callback);
                    }
                })
                .show();
    }

    /**
     * MAIN delivery makes finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        dismissProgress();
        getEventBus().unregister(this);
        // Stops outstanding Rx work so its callbacks cannot update a destroyed screen.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
