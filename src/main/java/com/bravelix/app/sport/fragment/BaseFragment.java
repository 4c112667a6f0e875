/*
 * The root view inflated in onCreateView is kept for getRootView. onViewCreated does the view
 * binding and then the init hooks. Subscriptions and the progress dialog belong to the view and
 * are released in onDestroyView, so a fragment whose view is built again starts clean. There are
 * two loading displays: a blocking dialog, and a row placed inside a container the caller gives,
 * with only one row tracked at a time. Event bus registration is left to subclasses, and activity
 * results are passed on to onResult.
 */
package com.bravelix.app.sport.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravelix.base.util.InjectUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every fragment: inflates getContentViewId(); once the view is created, binds it and runs
 * initListener, initView and initData. Several fragments emit their first load from initView into
 * a subject that initListener subscribes to, so the listeners come first here.
 */
public abstract class BaseFragment extends Fragment implements InjectUtil.InjectViewAble {

    /**
     * Set on every onCreateView and not cleared when the view is destroyed. It is null before the
     * first inflate.
     */
    private View rootView = null;
    /**
     * onDestroyView uses clear() rather than unsubscribe(), so the composite still accepts new
     * subscriptions when the fragment builds its view again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Built on the first showProgress with cancelling turned off and then reused. Unlike the
     * activity's dialog, callers cannot make it cancelable.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The loading row now shown by showProgressInner, or null when there is none.
     */
    private View progressInner = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves the view unattached here; the Fragment attaches the returned view to its
        // container itself.
        rootView = inflater.inflate(getContentViewId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        InjectUtil.InjectViewAble target = getInjectViewTarget();
        if (target != null) {
            // Clicks on the injected views reach onViewClick with the view's id.
            InjectUtil.injectViews(target, getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(v.getId(), v);
                }
            });
        }
        // The order here is the reverse of BaseActivity, where initView comes before initListener.
        // Code moved between an activity and a fragment has to follow the order of its new host.
        initListener();
        initView(savedInstanceState);
        initData();
    }

    protected abstract int getContentViewId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    protected abstract void initListener();

    protected void onResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onViewClick(int viewId, View view) {
    }

    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super, so subclasses override onResult instead of
        // onActivityResult.
        onResult(requestCode, resultCode, data);
    }

    public View getRootView() {
        return rootView;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // Each call reuses the same dialog and only replaces its message.
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a loading row with the message inside container until dismissProgressBarInner.
     */
    public void showProgressInner(String msg, ViewGroup container) {
        // The previous row is removed first, so repeated calls replace the row instead of stacking
        // rows, even when the container differs.
        dismissProgressBarInner();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(msg);
        layout.addView(text);
        container.addView(layout);
        progressInner = layout;
    }

    public void dismissProgressBarInner() {
        // The parent check covers a row whose container has already removed it. The field is reset
        // in either case.
        if (progressInner != null && progressInner.getParent() != null) {
            ((ViewGroup) progressInner.getParent()).removeView(progressInner);
        }
        progressInner = null;
    }

    public void registerEventBus() {
        // Nothing in the base class registers or unregisters, so each call must be paired with
        // unRegisterEventBus. EventBus rejects a class with no @Subscribe method.
        getEventBus().register(this);
    }

    public void unRegisterEventBus() {
        getEventBus().unregister(this);
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The status bar colour the host shows while this fragment is the current tab; 0 keeps it.
     */
    public int getStatusBarColorResId() {
        return 0;
    }

    /**
     * Offered the back key first by the host; true when consumed.
     */
    public boolean onBackPressed() {
        // The default lets the host handle the back key.
        return false;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and the subscriptions cleared before super, so neither outlives
        // the view it updates.
        dismissProgress();
        subscriptions.clear();
        super.onDestroyView();
    }
}
