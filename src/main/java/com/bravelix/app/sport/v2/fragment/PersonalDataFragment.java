/*
 * Shows one statistic of the logged-in user as a curve chart, with average, peak and low values
 * below it. The type argument selects the data. Type 0 pages through time values and any value
 * other than 0 or 1 pages through distance values, five dated entries per page. Type 1 loads the
 * twelve months of the current year in one request, with paging hidden. loadData fetches on an IO
 * thread and turns each row into a chart item through bindEntry. Back on the main thread it pushes
 * the cursor it used, draws through setData and updates vPre and vNext. popData and refresh change
 * the cursor state and call loadData again.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.AnalyseItem;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.view.CurveView;
import com.bravelix.app.sport.view.calendar.CalendarUtil;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PersonalDataFragment extends BaseFragment {
    @BindView(R.id.vLineChart)
    CurveView mChart;
    @BindView(R.id.vPre)
    TextView vPre;
    @BindView(R.id.vNext)
    TextView vNext;
    @BindView(R.id.vController)
    LinearLayout vController;
    @BindView(R.id.vTxHighValue)
    TextView vTxHighValue;
    @BindView(R.id.vTxAvgValue)
    TextView vTxAvgValue;
    @BindView(R.id.vTxLowValue)
    TextView vTxLowValue;
    @BindView(R.id.vInforLayout)
    LinearLayout vInforLayout;
    @BindView(R.id.vProgressBar)
    ProgressBar vProgressBar;
    /**
     * Page size given to hasMore: 12 for type 1 and 5 otherwise, as set in initData.
     */
    private int mPageSize = 5;
    /**
     * Holds the cursors of pages already loaded: each shown page pushes the cursor it was loaded
     * with, so the top is the shown page and the one under it the page vPre goes back to.
     */
    private List<Long> pageQueryStack = new ArrayList<>();
    /**
     * Cursor the next loadData sends; null means the first page. After a page loads it moves on
     * only if more pages exist.
     */
    private Long nextPageQuery;
    /**
     * At most one load runs; each new load cancels this one.
     */
    private Subscription loadSubscription = null;
    /**
     * Read from the "key_1" argument in initData; stays 0 when that key is absent.
     */
    private int type = 0;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, getRootView());
        mChart.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void initListener() {
        addSubscription(RxUtil.Views.clicks(vNext).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadData();
            }
        }));

        addSubscription(RxUtil.Views.clicks(vPre).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popData();
            }
        }));
    }

    @Override
    protected void initData() {
        // getArguments() returns null for an instance not created through newInstance.
        type = getArguments().getInt("key_1", type);
        if (type == 1) {
            // Type 1 has no paging, so both buttons are hidden, and onNext never shows vPre for
            // it.
            vNext.setVisibility(View.INVISIBLE);
            vPre.setVisibility(View.INVISIBLE);
            mPageSize = 12;
        } else {
            mPageSize = 5;
        }
        loadData();
    }

    /**
     * Example: the stack [null, c1, c2] means page 3, loaded with c2, is shown. Dropping c2, then
     * popping c1 into nextPageQuery, reloads page 2, and onNext pushes c1 back to give [null, c1].
     * With one entry there is no earlier page.
     */
    private void popData() {
        if (pageQueryStack.size() > 1) {
            pageQueryStack.remove(pageQueryStack.size() - 1);
            nextPageQuery = pageQueryStack.remove(pageQueryStack.size() - 1);
            loadData();
        }
    }


    private void loadData() {
        // Shown here and hidden by onNext or onError.
        vProgressBar.setVisibility(View.VISIBLE);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }

        loadSubscription = Observable.create(new Observable.OnSubscribe<DataModel>() {
            @Override
            public void call(Subscriber<? super DataModel> subscriber) {
                // Blocking call on the IO thread; the isUnsubscribed check drops the result if
                // this load was cancelled meanwhile.
                XResponse<? extends DataModel> xResponse = loadMoreData(nextPageQuery);
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (xResponse.isSuccess()) {
                    if (xResponse.getData() != null && xResponse.getData().getAnalyses() != null &&
                            xResponse.getData().getAnalyses().hasData()) {
                        // Chart items are built here on the IO thread, so setData on the main
                        // thread only gathers them.
                        int index = 0;
                        for (AnalyseItem item : xResponse.getData().getAnalyses().getRows()) {
                            bindEntry(index, item);
                            index++;
                        }
                    }
                    // The success path never calls onCompleted, so onNext hides the progress bar
                    // itself.
                    subscriber.onNext(xResponse.getData());
                } else {
                    // Carries the server code and message; onError shows the message as a toast.
                    subscriber.onError(new XException(xResponse.getErrorCode(), xResponse.getErrorMsg()));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataModel>() {
            @Override
            public void onCompleted() {
                vProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                vProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(getContext(), e.getMessage());
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(DataModel dataModel) {
                vProgressBar.setVisibility(View.GONE);
                if (type != 1) {
                    // nextPageQuery still holds the cursor used for this page, so the pushed value
                    // reloads it later; the push happens even for an empty page.
                    pageQueryStack.add(nextPageQuery);
                }
                if (dataModel != null && dataModel.getAnalyses() != null) {
                    if (dataModel.getAnalyses().hasData()) {
                        setData(dataModel);
                    }
                    // Without more pages nextPageQuery keeps the shown page's cursor and vNext is
                    // hidden, so it cannot repeat this page.
                    if (dataModel.getAnalyses().hasMore(mPageSize) && type != 1) {
                        nextPageQuery = dataModel.getAnalyses().getNextPageQuery();
                        vNext.setVisibility(View.VISIBLE);
                    } else {
                        vNext.setVisibility(View.INVISIBLE);
                    }
                } else {
                    vNext.setVisibility(View.INVISIBLE);
                }
                if (type != 1) {
                    // vPre shows only when an earlier page lies below the shown one on the stack.
                    vPre.setVisibility(pageQueryStack.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        addSubscription(loadSubscription);

    }

    private void setData(DataModel model) {
        List<CurveView.CurveItem> items = new ArrayList<>();

        for (AnalyseItem item : model.getAnalyses().getRows()) {
            items.add(item.getBindEntry());
        }
        // Pads to five points with zero items marked "-月-日". Example: three rows leave i = 3 and 4
        // empty, so two placeholders are added and the chart gets five.
        if (type == 0) {
            for (int i = 0; i < 5; i++) {

                CurveView.CurveItem data = i < items.size() ? items.get(i) : null;

                if (data == null) {
                    items.add(i, new CurveView.CurveItem("-月-日", 0f).valueDisplay("0"));
                }
            }

        } else if (type == 1) {

            int year = CalendarUtil.getYear(CalendarUtil.getCalendar());
            // The month label is the four-digit year, a dash and a two-digit month, e.g. the year
            // followed by "-03" for March.
            String dateFormat = year + "-%02d";


            // fill in missing months of the current year
            for (int i = 0; i < 12; ) {

                String label = String.format(dateFormat, i + 1);
                CurveView.CurveItem data = i < items.size() ? items.get(i) : null;

                // Rows must arrive in ascending month order with labels in this format. Example:
                // rows for months 2 and 5 keep those two and insert zero items for 1, 3, 4 and 6
                // to 12, giving twelve.
                if (data == null || !data.label.equals(label)) {
                    items.add(i, new CurveView.CurveItem(label, 0f).valueDisplay("0"));
                }
                i++;
            }

            for (int i = 0; i < 12; i++) {
                CurveView.CurveItem data = items.get(i);
                // substring(5) drops the year and dash, so "…-03" becomes "03月".
                data.label = data.label.substring(5) + "月";

            }

        } else {
            // Same five-point padding as type 0, for the distance values.
            for (int i = 0; i < 5; i++) {

                CurveView.CurveItem data = i < items.size() ? items.get(i) : null;

                if (data == null) {
                    items.add(i, new CurveView.CurveItem("-月-日", 0f).valueDisplay("0"));
                }
            }

        }
        // Chart captions and the three summary texts all come from the response model.
        mChart.yLabelDesc(model.getDataYDesc()).dataTitle(model.getDataTitle()).dataDesc(model.getDataTitleDesc());
        mChart.render(items, true);
        vTxAvgValue.setText(String.format("平均:%s", model.getAvgValue()));
        vTxHighValue.setText(String.format("峰值:%s", model.getHighValue()));
        vTxLowValue.setText(String.format("谷值:%s", model.getLowValue()));

    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_personal_data;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The type is stored under "key_1", which initData reads.
     */
    public static PersonalDataFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("key_1", type);
        PersonalDataFragment fragment = new PersonalDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the cursor and the back stack so the chart starts again at the first page.
     */
    public void refresh() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        nextPageQuery = null;
        pageQueryStack.clear();
        loadData();
    }

    /**
     * Picks the endpoint by type; type 1 ignores pageQuery. Blocking, so it is called from
     * loadData's IO thread.
     */
    public XResponse<? extends DataModel> loadMoreData(Long pageQuery) {
        String userId = XAccountManager.getInstance().getLoginAccountId();
        if (type == 0) {
            return WebApi.createApi().activityAnalyseTime(userId, pageQuery);
        } else if (type == 1) {
            return WebApi.createApi().activityAnalyseTimes(userId);
        } else {
            return WebApi.createApi().activityAnalyseDistance(userId, pageQuery);
        }
    }

    /**
     * Types 0 and others parse the label as a long and format it with "MM月dd日". Type 0 plots
     * milsToHourValue and shows milsToHour, type 1 keeps the raw value, and others use
     * meterToKmValue and meterToKm.
     */
    public void bindEntry(int index, AnalyseItem item) {
        if (type == 0) {

            item.setBindEntry(new CurveView.CurveItem(DateUtils.formatDate(Long.valueOf(item.label), "MM月dd日"), ConvertUtil.milsToHourValue(item.value)).valueDisplay(ConvertUtil.milsToHour(item.value)));
        } else if (type == 1) {
            item.setBindEntry(new CurveView.CurveItem(item.label, item.value).valueDisplay(String.valueOf(item.value)));
        } else {
            item.setBindEntry(new CurveView.CurveItem(DateUtils.formatDate(Long.valueOf(item.label), "MM月dd日"), (float) ConvertUtil.meterToKmValue(item.value)).valueDisplay(String.valueOf(ConvertUtil.meterToKm(item.value))));
        }

    }


    /**
     * getAnalyses gives the paged rows; the other getters fill the chart captions and the three
     * summary texts.
     */
    public interface DataModel {
        String getDataTitle();

        String getDataTitleDesc();

        String getDataYDesc();

        String getAvgValue();

        String getHighValue();

        String getLowValue();

        PageResult<AnalyseItem> getAnalyses();
    }
}
