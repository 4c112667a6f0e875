/*
 * Shows the logged-in user's activities on a month/week calendar and lists the activities of a
 * tapped day. On load, a background task clears the local schedule store, fetches the activity
 * list, writes one schedule per activity into the store and groups the activities under a
 * year|month|day key. The main thread then keeps that map and reloads the month view, which
 * redraws from the store. Date taps look up the same key to fill the list, and page changes update
 * the title. Each load replaces the map rather than merging into it.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.jeek.calendar.widget.calendar.week.WeekCalendarView;
import com.obrovio.common.bean.Schedule;
import com.obrovio.common.data.ScheduleDao;
import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.adapter.HistoryActivityAdapter;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.view.calendar.CalendarUtil;
import com.bravelix.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivityCalendarFragment extends BaseFragment implements ScheduleLayout.CalenderListener {

    @BindView(R.id.vTxDate)
    TextView vTxDate;
    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView rvScheduleList;
    @BindView(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @BindView(R.id.vIvToToday)
    ImageView vIvToToday;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.wcvCalendar)
    WeekCalendarView wcvCalendar;
    @BindView(R.id.rlMonthCalendar)
    RelativeLayout rlMonthCalendar;
    @BindView(R.id.rlScheduleList)
    RelativeLayout rlScheduleList;

    /**
     * Shared schedule store that the calendar views draw their markers from; loadData empties it
     * and refills it on every load.
     */
    ScheduleDao canlederDao = ScheduleDao.getInstance(MApplication.getInstance());

    private HistoryActivityAdapter xAdapter;

    private String userId;

    private Subscription subscription;

    /**
     * Activities grouped by createDayKey with a 1-based month; it starts empty, so taps before the
     * first successful load find nothing.
     */
    private HashMap<String, List<ActivitySport>> calenderDataMap = new HashMap<>();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Read once here; loadData sends this id to the server, so the login account must already
        // exist when the view is built.
        userId = XAccountManager.getInstance().getLoginAccount().getUserId();
        slSchedule.setOnCalendarClickListener(this);
        xAdapter = new HistoryActivityAdapter();
        // Share and row taps both receive the ActivitySport bound to the row; the detail screen is
        // opened with that activity's id only.
        xAdapter.setOnItemClickListener(new HistoryActivityAdapter.OnItemClickListener() {
            @Override
            public void onClickShare(ActivitySport activitySport) {
                GameUitl.shareGame(getActivity(), activitySport);
            }

            @Override
            public void onClick(ActivitySport activitySport) {
                ActivityDetailActivity.launch(getActivity(), activitySport.getActivityId());
            }
        });
        rvScheduleList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvScheduleList.setAdapter(xAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_activity_calendar;
    }

    @Override
    protected void initListener() {
        // Jumps to today in whichever calendar is showing: the month view when it is visible,
        // otherwise the week view.
        addSubscription(RxUtil.Views.clicks(vIvToToday).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MonthCalendarView view = slSchedule.getMonthCalendar();
                int visibility = view.getVisibility();
                if (visibility == View.VISIBLE) {
                    slSchedule.getMonthCalendar().setTodayToView();
                } else {
                    slSchedule.getWeekCalendar().setTodayToView();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Cancels a load still in flight so that an older response cannot overwrite the map after
        // a newer load starts.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<HashMap<String, List<ActivitySport>>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, List<ActivitySport>>> subscriber) {
                // Runs before the request, so the store stays empty if the request fails and no
                // markers are shown until a later successful load.
                canlederDao.removeAllSchedule();
                // A blocking call, which is why the whole task is subscribed on the io scheduler;
                // the two null arguments pass no extra filter.
                XResponse<List<ActivitySport>> response = WebApi.createApi().activityMyCalender(userId, null, null);
                if (response.isSuccess()) {
                    List<ActivitySport> list = response.getData();
                    HashMap<String, List<ActivitySport>> resultMap = new HashMap<String, List<ActivitySport>>();
                    if (CollectionUtils.isNotEmpty(list)) {
                        // One Calendar instance is reused for every activity, and each start time
                        // is set into it before its fields are read.
                        Calendar calendar = CalendarUtil.getCalendar();
                        for (ActivitySport sport : list) {
                            // 将实际数据装饰成日历数据
                            Schedule schedule = new Schedule();
                            schedule.setTitle(sport.getActivityName());
                            schedule.setState(0);
                            schedule.setColor(getResources().getColor(R.color.main_orange));
                            // The hash of the activity id acts as the event set id, so two
                            // activities whose ids share a hash share a set id.
                            schedule.setEventSetId(sport.getActivityId().hashCode());
                            schedule.setTime(sport.getStartTime());


                            calendar.setTimeInMillis(sport.getStartTime());
                            schedule.setYear(CalendarUtil.getYear(calendar));
                            schedule.setMonth(CalendarUtil.getMonth(calendar));
                            schedule.setDay(CalendarUtil.getDayOfMonth(calendar));
                            // 按日期，存储历史活动
                            String key = createDayKey(schedule.getYear(), schedule.getMonth() + 1, schedule.getDay());
                            List<ActivitySport> sports = resultMap.get(key);
                            // The first activity of a day creates that day's list; later
                            // activities on the same day are appended to it in server order.
                            if (sports == null) {
                                sports = new ArrayList<>();
                            }
                            sports.add(sport);
                            resultMap.put(key, sports);


                            Log.e("calender", "recoverList: add" + key);
                            // 设置本地日历数据
                            canlederDao.addSchedule(schedule);
                        }
                    }
                    // A successful response with an empty or missing list still emits an empty
                    // map, which clears the per-day lists.
                    subscriber.onNext(resultMap);
                    subscriber.onCompleted();
                } else {
                    // A failed response is turned into an XException carrying the server's error
                    // code and message, which reaches onError.
                    subscriber.onError(new XException(response.getErrorCode(), response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap<String, List<ActivitySport>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The error message is passed to showProgress and the error is reported; the
                // previous map is kept.
                showProgress(e.getMessage());
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(HashMap<String, List<ActivitySport>> map) {
                // Replaced on the main thread, so onClickDate, which also runs there, always sees
                // a whole map.
                calenderDataMap = map;
                // Redraws the visible month from the store that the background task has just
                // refilled.
                slSchedule.getMonthCalendar().getCurrentMonthView().reload();  // 加载本地日历数据
            }
        });
        // Also handed to addSubscription, as the today-button click stream is.
        addSubscription(subscription);
    }


    @Override
    public void onClickDate(int year, int month, int day) {
        // The calendar gives a 0-based month; it is made 1-based to match the keys built in
        // loadData.
        month++;
        Log.e("calender", "onClickDate: " + createDayKey(year, month, day));
        // 显示日历活动数据
        List<ActivitySport> sports = calenderDataMap.get(createDayKey(year, month, day));
        xAdapter.setDataList(sports);
    }

    private String createDayKey(int year, int month, int day) {
        // A month value of 3 and a day of 5 in year Y give the key "Y|3|5"; the separator keeps
        // month 1, day 12 apart from month 11, day 2.
        return year + "|" + month + "|" + day;
    }


    @Override
    public void onPageChange(int year, int month, int day) {
    }

    @Override
    public void onPageChange(boolean refreshData, int year, int month, int day) {
        // Same 0-based to 1-based shift as in onClickDate, used here only for the log line and the
        // title.
        month++;
        Log.e("calender", "onPageChange: fromMonth " + refreshData + " " + createDayKey(year, month, day));
        // Title text is the year, the character 年, the 1-based month, then the character 月.
        vTxDate.setText(year + "年" + month + "月");
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent aData) {

    }
}
