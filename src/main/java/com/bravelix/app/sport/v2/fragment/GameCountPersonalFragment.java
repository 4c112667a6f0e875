/*
 * Builds a personal pace report for one activity group and the logged-in account: a combined chart
 * of per-minute pace bars and per-segment pace points, three summary totals and a segment list.
 * initView hides the content, sets up the chart and wires pull-to-refresh to initData. initData
 * starts two web requests and zips their results into a RenderData on a background thread, and
 * onNext then applies it to the views on the main thread. initData relies on activitySport, which
 * initView reads from the arguments, so initView must run first. The shared subscription field
 * lets each refresh cancel the load still in flight.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.TimeSpeed;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.adapter.PointSpeedAdapter;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.ScorePointSpeed;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GameCountPersonalFragment extends BaseFragment {

    /**
     * Created along with the fragment and bound to the list in initView. Its rows are replaced
     * with the segment data on each result.
     */
    private PointSpeedAdapter pointSpeedAdapter = new PointSpeedAdapter();

    private Subscription subscription;

    /**
     * The key "key_1" must match the one read back in initView.
     */
    public static Fragment newInstance(ActivitySport activitySport) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_1", activitySport);
        GameCountPersonalFragment f = new GameCountPersonalFragment();
        f.setArguments(bundle);
        return f;
    }

    @BindView(R.id.vChart)
    CombinedChart mChart;
    @BindView(R.id.vDividerView)
    View vDividerView;
    @BindView(R.id.vLeft)
    RelativeLayout vLeft;
    @BindView(R.id.vRyList)
    RecyclerView vRyList;
    @BindView(R.id.vSwipeLayout)
    SwipeRefreshLayout vSwipeLayout;
    @BindView(R.id.vTxTotalDistance)
    TextView vTxTotalDistance;
    @BindView(R.id.vTxTotalTime)
    TextView vTxTotalTime;
    @BindView(R.id.vTxTotalSpeed)
    TextView vTxTotalSpeed;

    /**
     * Set in initView; its group id and activity id feed both requests.
     */
    ActivitySport activitySport = null;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The first child stays invisible until onNext receives a result, so a failed load leaves
        // it hidden.
        vSwipeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
        activitySport = getArguments().getParcelable("key_1");
        vSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        vRyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pointSpeedAdapter.bindToRecyclerView(vRyList);
        // This text stays on screen when neither data set gets built.
        mChart.setNoDataText("暂无数据");
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.setPinchZoom(false);
        // Scaling, pinch zoom and dragging are all turned off, so the chart is a fixed view.
        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setAutoScaleMinMaxEnabled(true);
        // Bars are drawn before lines, so the segment line sits on top of the minute bars.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
        mChart.getLegend().setForm(Legend.LegendForm.NONE);
        // Only the left axis is used, and both data sets attach to it.
        mChart.getAxisRight().setEnabled(false);
        YAxis rightAxis = mChart.getAxisLeft();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(true);
        // The y axis starts at zero pace.
        rightAxis.setAxisMinimum(0f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        // The x axis counts minutes. At zero or below the label shows the unit instead of a
        // number, so the origin reads "min/km".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value <= 0) {
                    return "min/km";
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The samples are sorted in TimeSpeed's natural order, then flattened, and any sample
        // whose createTime was already seen is dropped, keeping the first. toList gathers the rest
        // back into one list, still in sorted order.
        Observable<List<TimeSpeed>> timeSpeedObservable = Observable.create(new Observable.OnSubscribe<List<TimeSpeed>>() {
                    @Override
                    public void call(Subscriber<? super List<TimeSpeed>> subscriber) {
                        XResponse<List<TimeSpeed>> response = WebApi.createApi().getUserSpeeds(XAccountManager.getInstance().getLoginAccountId(), activitySport.getGroup().getId(), activitySport.getActivityId());
                        // A failed response that has no message is handled as a success; only a
                        // failure with a message becomes an error.
                        if (response.isSuccess() || response.getErrorMsg() == null) {
                            if (response.getData() != null) {
                                Collections.sort(response.getData());
                                subscriber.onNext(response.getData());
                            } else {
                                subscriber.onNext(null);
                            }
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new XException(-1, response.getErrorMsg()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<TimeSpeed>, Observable<TimeSpeed>>() {
                    @Override
                    public Observable<TimeSpeed> call(List<TimeSpeed> timeSpeeds) {
                        // Null data becomes an empty stream, so toList still emits one empty list
                        // and zip still gets its item.
                        return timeSpeeds != null ? Observable.from(timeSpeeds) : Observable.<TimeSpeed>empty();
                    }
                })
                .distinct(new Func1<TimeSpeed, Long>() {
                    @Override
                    public Long call(TimeSpeed timeSpeed) {
                        return timeSpeed.getCreateTime();
                    }
                })
                .toList();


        // This source has no subscribeOn of its own, so its blocking call runs on the computation
        // thread that zip is subscribed on.
        Observable<List<ScorePointSpeed>> pointSpeedObservable = Observable.create(new Observable.OnSubscribe<List<ScorePointSpeed>>() {
            @Override
            public void call(Subscriber<? super List<ScorePointSpeed>> subscriber) {
                XResponse<List<ScorePointSpeed>> response = WebApi.createApi().activityResultUserPointsSpeed(activitySport.getActivityId(), activitySport.getGroup().getId(), XAccountManager.getInstance().getLoginAccountId());
                // If the load was cancelled during the request, nothing is emitted.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (response.isSuccess() || response.getErrorMsg() == null) {
                    // The data may be null here; then no line and no totals are built.
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new XException(-1, response.getErrorMsg()));
                }
            }
        });

        // Cancels the previous load so that its result cannot reach the views after a newer one
        // has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // zip waits for one item from each source. An error from either request ends the whole
        // load in onError.
        subscription = Observable.zip(pointSpeedObservable, timeSpeedObservable, new Func2<List<ScorePointSpeed>, List<TimeSpeed>, RenderData>() {
                    @Override
                    public RenderData call(List<ScorePointSpeed> scorePointSpeeds, List<TimeSpeed> timeSpeeds) {
                        RenderData result = new RenderData();
                        //构建柱状图

                        if (CollectionUtils.isNotEmpty(timeSpeeds)) {
                            // The first and last samples are taken as the earliest and latest,
                            // which depends on the sort order set above.
                            long startTime = timeSpeeds.get(0).getCreateTime();
                            List<BarEntry> entrys = new ArrayList<>();
                            long endTime = timeSpeeds.get(timeSpeeds.size() - 1).getCreateTime();
                            // There is one bar per minute. Example: samples at 0 s, 70 s and 150 s
                            // after the start give a barCount of 2, so bars 1 to 3 check up to 60
                            // s, 120 s and 180 s.
                            long barCount = (endTime - startTime) / (60 * 1000);
                            for (int i = 1; i <= barCount + 1; i++) {
                                long checkTime = startTime + (60 * 1000) * i;
                                float speed = 0f;
                                // Each bar takes the speed of the last sample at or before its
                                // check time. A minute with no samples gets speed 0, not the
                                // previous minute's value. In the example above, bars 1, 2 and 3
                                // take the samples at 0 s, 70 s and 150 s. Used samples are
                                // removed, so the loop empties the list.
                                while (timeSpeeds.size() > 0 && timeSpeeds.get(0).getCreateTime() <= checkTime) {
                                    speed = timeSpeeds.get(0).getSpeed();
                                    timeSpeeds.remove(0);
                                }
                                // ConvertUtil turns the raw speed into a pace value before it is
                                // plotted.
                                entrys.add(new BarEntry(i, ConvertUtil.speedToMinKmValue(speed)));
                            }

                            BarDataSet set1 = new BarDataSet(entrys, "");
                            set1.setColor(0xfff536a7);
                            set1.setDrawValues(false);
                            set1.setHighlightEnabled(false);
                            set1.setDrawIcons(false);
                            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                            Log.e("------", String.valueOf(set1.getYMax()));
                            result.barData = new BarData(set1);
                            // A bar width of 1 fills each one-minute slot, so neighbouring bars
                            // touch.
                            result.barData.setBarWidth(1f);
                        }

                        //构建分段图
                        if (CollectionUtils.isNotEmpty(scorePointSpeeds)) {
                            result.lineData = new LineData();
                            List<Entry> entries = new ArrayList<>();
                            double maxSpeed = 0;
                            double minSpeed = 0;
                            double toatlSpeed = 0;
                            double totalDistance = 0;
                            long timeUse = 0;
                            int count = 0;
                            // Each segment adds to the running sums. A point's x is the total time
                            // so far in minutes, so segments of 300000 ms and 360000 ms plot at x
                            // 5 and 11.
                            for (ScorePointSpeed item : scorePointSpeeds) {
                                count++;
                                totalDistance += item.getDistance();
                                toatlSpeed += item.getSpeed();
                                timeUse += item.getTimeUse();
                                maxSpeed = Math.max(maxSpeed, item.getSpeed());
                                minSpeed = Math.min(minSpeed, item.getSpeed());
                                entries.add(new Entry(timeUse * 1.0f / (60 * 1000f), ConvertUtil.speedToMinKmValue((float) item.getSpeed())));
                            }
                            // The average is the plain mean of the segment speeds, with no
                            // weighting by distance or time. count is at least 1 because the list
                            // is not empty.
                            double speedAvg = toatlSpeed / count;
                            // timeUse is in milliseconds, so it is divided by 1000 to get seconds.
                            String totalTime = ConvertUtil.secToHourMinSec(timeUse / 1000);
                            String totalAvgSpeed = ConvertUtil.speedToMinKm((float) speedAvg);
                            result.totalTime = totalTime;
                            result.totalSpeed = totalAvgSpeed;

                            String total = String.format("%skm", ConvertUtil.meterToKm(totalDistance));
                            result.totalDistance = total;
                            // The totals and the segment list stay null when no segment data came
                            // back.
                            result.scorePointSpeeds = scorePointSpeeds;

                            LineDataSet set1 = new LineDataSet(entries, "");
                            set1.setColor(0xff333333);
                            set1.setLineWidth(1f);
                            set1.setCircleColor(0xff55a6ef);
                            set1.setCircleRadius(3f);
                            set1.setCircleHoleRadius(2f);
                            set1.setDrawValues(false);
                            set1.setDrawCircleHole(true);
                            set1.setValueTextSize(10f);
                            set1.setValueTextColor(Color.rgb(240, 238, 70));
                            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                            result.lineData.addDataSet(set1);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RenderData>() {
                    @Override
                    public void onCompleted() {
                        vSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The chart, the totals and the list keep whatever the last successful
                        // load put there.
                        vSwipeLayout.setRefreshing(false);
                        ToastUtil.showToast(getContext(), e.getMessage());
                        CrashUtil.reportOther(e);
                    }

                    @Override
                    public void onNext(RenderData renderData) {
                        vSwipeLayout.getChildAt(0).setVisibility(View.VISIBLE);
                        CombinedData data = new CombinedData();
                        boolean hasData = false;
                        if (renderData.barData != null) {
                            hasData = true;
                            // Bars and line can be set on the same CombinedData, and either one
                            // alone is drawn as well.
                            data.setData(renderData.barData);
                        }

                        if (renderData.lineData != null) {
                            hasData = true;
                            data.setData(renderData.lineData);
                        }
                        // With no data at all, the chart keeps its previous data or its no-data
                        // text, but the animation below still runs.
                        if (hasData) {
                            mChart.setData(data);
                        }
                        mChart.animateY(2000);

                        // These values are null when no segment data came back.
                        vTxTotalTime.setText(renderData.totalTime);
                        vTxTotalDistance.setText(renderData.totalDistance);
                        vTxTotalSpeed.setText(renderData.totalSpeed);
                        pointSpeedAdapter.setNewData(renderData.scorePointSpeeds);
                    }
                });
        addSubscription(subscription);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_game_count_personal;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Result of the zip step, built on the computation thread and read on the main thread in
     * onNext. A field left null means that part of the data was missing.
     */
    static class RenderData {
        BarData barData = null;
        LineData lineData = null;
        String totalTime;
        String totalSpeed;
        String totalDistance;
        List<ScorePointSpeed> scorePointSpeeds = null;
    }
}
