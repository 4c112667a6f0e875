/*
 * Lets the user pick a city of a province handed in by the caller, then returns that city as the
 * activity result. initData reads the Province from the "key_1" extra. If the province already
 * carries cities, they go straight into the adapter. Otherwise its id is pushed through
 * loadDataCMD, whose pipeline fetches the city list on an io thread and fills the adapter on the
 * main thread. Tapping a row puts the City under "key_1" in the result intent and finishes.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.City;
import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.view.adapter.ListItemAdapter;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.InjectUtil;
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

public class SelectCityActivity extends BaseActivity {
    /**
     * Carries the province id as a string; each emission triggers one city-list request.
     */
    private final PublishSubject<String> loadDataCMD = PublishSubject.create();


    private ListView viewList = null;
    private ListItemAdapter<City> listItemAdapter = null;

    private Province mTargetProvince = null;

    /**
     * The caller receives the chosen City under "key_1" in onActivityResult for reqCode, with
     * RESULT_OK.
     */
    public static void launchForResult(int reqCode, Activity activity, Province province) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("key_1", province);
        activity.startActivityForResult(intent, reqCode);
    }


    @Override
    protected int getContentViewId() {
        // The layout is shared with SelectProvinceActivity; both only need the list view.
        return R.layout.activity_select_province;
    }


    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onViewClick(int id, View view) {
    }

    @Override
    protected void initView(Bundle bundle) {
        // The adapter must exist before initData, which may fill it directly from the province's
        // own city list.
        listItemAdapter = new ListItemAdapter<City>(this);
        viewList.setAdapter(listItemAdapter);
        listItemAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<City>() {
            @Override
            public void onItemClick(City o) {
                Intent intent = new Intent();
                intent.putExtra("key_1", o);
                // Only a tap sets RESULT_OK; leaving by back gives the caller no City.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


    }

    @Override
    protected void initListener() {
        // Unlike a plain map, flatMap subscribes each inner observable on io independently.
        // Several emitted ids can therefore run concurrently, and their responses may arrive in
        // any order.
        addSubscription(loadDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String aVoid) {
                        showProgress("");
                    }
                })
                .flatMap(new Func1<String, Observable<XResponse<List<City>>>>() {
                    @Override
                    public Observable<XResponse<List<City>>> call(final String provinceId) {
                        return Observable.create(new Observable.OnSubscribe<XResponse<List<City>>>() {
                            @Override
                            public void call(Subscriber<? super XResponse<List<City>>> subscriber) {
                                // Checking before and after the blocking call means a subscriber
                                // that unsubscribed while the request ran is never handed a
                                // response.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                // The blocking call runs on the io thread chosen by subscribeOn
                                // below.
                                XResponse<List<City>> xListResponse = WebApi.createApi().getCityList(provinceId);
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
                .subscribe(new Action1<XResponse<List<City>>>() {
                    @Override
                    public void call(XResponse<List<City>> response) {
                        dismissProgress();
                        if (response.isSuccess()) {
                            // Replaces the adapter's whole list with the fetched cities.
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
        mTargetProvince = getIntent().getParcelableExtra("key_1");
        // Reuses cities already carried by the passed province and only hits the network when it
        // has none.
        if (CollectionUtils.isEmpty(mTargetProvince.getCityList())) {
            // The id is sent as text, so a numeric id such as 32 becomes "32".
            loadDataCMD.onNext(String.valueOf(mTargetProvince.getProvinceId()));
        } else {
            listItemAdapter.setDataList(mTargetProvince.getCityList());
        }

    }

}
