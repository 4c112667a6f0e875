/*
 * Runs the first step of a two-step location picker. On start it emits into loadDataCMD, whose
 * pipeline fetches the province list on an io thread and shows it on the main thread. Tapping a
 * province remembers it and opens SelectCityActivity with request code 1. When that returns
 * RESULT_OK, the province is added under "key_2" to the returned intent, which already holds the
 * city under "key_1". That intent becomes this activity's own result, so the caller gets both
 * choices.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.view.adapter.ListItemAdapter;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.widget.adapter.BaseListAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SelectProvinceActivity extends BaseActivity {

    /**
     * Filled in by SelectProvinceActivity_ViewBinding from R.id.viewList.
     */
    @BindView(R.id.viewList)
    ListView viewList;


    /**
     * The trigger carries no data, which is why initData emits null.
     */
    private final PublishSubject<Void> loadDataCMD = PublishSubject.create();

    private ListItemAdapter<Province> listItemAdapter = null;

    /**
     * Holds the last tapped province until the city picker reports back.
     */
    private Province mProvince = null;

    public static void launchForResult(int reqCode, Activity activity) {
        Intent intent = new Intent(activity, SelectProvinceActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_province;
    }


    @Override
    protected void initView(Bundle bundle) {
        listItemAdapter = new ListItemAdapter<Province>(this);
        viewList.setAdapter(listItemAdapter);
        listItemAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<Province>() {
            @Override
            public void onItemClick(Province o) {
                // Assigning mProvince right after the launch is enough, because the result is
                // delivered later on the main thread.
                SelectCityActivity.launchForResult(1, SelectProvinceActivity.this, o);
                mProvince = o;
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city pick keeps this screen open so another province can be chosen;
        // requestCode is not checked since 1 is the only code this activity launches.
        if (resultCode == Activity.RESULT_OK) {
            // The city's result intent is reused, so both "key_1" (city) and "key_2" (province)
            // reach the caller.
            data.putExtra("key_2", mProvince);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initListener() {
        // Same shape as the city pipeline: progress on main, the blocking request inside a flatMap
        // subscribed on io, then back on main for the adapter.
        addSubscription(loadDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("");
                    }
                })
                .flatMap(new Func1<Void, Observable<XResponse<List<Province>>>>() {
                    @Override
                    public Observable<XResponse<List<Province>>> call(final Void aVoid) {
                        return Observable.create(new Observable.OnSubscribe<XResponse<List<Province>>>() {
                            @Override
                            public void call(Subscriber<? super XResponse<List<Province>>> subscriber) {
                                // Checking before and after the request means no list is emitted
                                // to a subscriber that has unsubscribed meanwhile.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                XResponse<List<Province>> xListResponse = WebApi.createApi().getProvinceList();
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                subscriber.onNext(xListResponse);
                            }
                        })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<List<Province>>>() {
                    @Override
                    public void call(XResponse<List<Province>> response) {
                        dismissProgress();
                        // On success the adapter's list is replaced; on failure it keeps its
                        // previous contents.
                        if (response.isSuccess()) {
                            listItemAdapter.setDataList(response.getData());
                        } else {
                            ToastUtil.showToast(getApplicationContext(), response.getErrorMsg());
                        }
                    }
                })
        );


    }

    @Override
    protected void initData() {
        // Emitting null is the only value a Void subject can carry; it starts one province-list
        // load.
        loadDataCMD.onNext(null);
    }

}
