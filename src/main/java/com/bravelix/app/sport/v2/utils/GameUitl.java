/*
 * Wraps the activity-game server calls as RxJava Observables and adds map-point helpers. Each
 * network Observable runs its blocking WebApi call on the io scheduler when subscribed, then emits
 * one item and completes, or emits an error built from the response; some also deliver on the main
 * thread. Requests identify the user by XAccountManager's login account id. loadList also gives
 * each fetched activity's score points a marker direction, built from getAngle bearings, while the
 * distance helpers and fillScorePoint serve proximity checks and the point list view.
 */
package com.bravelix.app.sport.v2.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.model.ScorePointSignResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.QuestionAnswerRequest;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.FileUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameUitl {

    /**
     * Emits the activities registered for the logged-in user once, then completes; a failed
     * response becomes an XException via createError. There is no observeOn, so items arrive on
     * the io thread.
     */
    public static Observable<List<ActivitySport>> loadList() {
        return Observable.create(new Observable.OnSubscribe<List<ActivitySport>>() {
            @Override
            public void call(Subscriber<? super List<ActivitySport>> subscriber) {
                // Checking the subscription before and after the blocking call keeps a disposed
                // subscriber from receiving anything; most network methods here repeat this
                // pattern.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                XResponse<List<ActivitySport>> resp = WebApi.createApi().activityRegistedList(XAccountManager.getInstance().getLoginAccountId());
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    List<ActivitySport> data = resp.getData();
                    if (CollectionUtils.isNotEmpty(data)) {
                        for (ActivitySport activitySport : data) {
                            // Marker directions are computed only for activities whose type is not
                            // the literal "积分". The list is changed in place before it is emitted,
                            // so subscribers see the computed directions.
                            if (!activitySport.getActivityType().equals("积分")) {
                                GameUitl.calculateMarkerPosition(activitySport.getScorePoints());
                            }
                        }
                    }
                    // A successful response is emitted as is, including an empty or null list.
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    // 为每隔一个点计算标记方向：取与前后相邻点连线的反方向，并同时设置相邻点的方向
    private static void calculateMarkerPosition(List<ScorePoint> scorePoints) {
        // Holds one bearing per point. A point reached twice, first as the next neighbour of one
        // odd index and then as the previous neighbour of the following one, has its two values
        // merged. Only indices 1, 3, 5, ... are walked, so a list with fewer than two points
        // leaves the map empty.
        Map<ScorePoint, Double> tempMap = new HashMap<>();
        for (int index = 1; index < scorePoints.size(); index += 2) {
            ScorePoint scorePoint = scorePoints.get(index);
            // index starts at 1, so a previous point always exists here; the next point is absent
            // only when index is the last one.
            ScorePoint prePoint = index > 0 ? scorePoints.get(index - 1) : null;
            ScorePoint nextPoint = index < scorePoints.size() - 1 ? scorePoints.get(index + 1) : null;
            Double angleToPreMarker = null;
            Double angleToNextMarker = null;
            if (prePoint != null) {
                angleToPreMarker = getAngle(scorePoint.getLongitude(), scorePoint.getLatitude(), prePoint.getLongitude(), prePoint.getLatitude());
                // The previous point may already hold the bearing toward it from the odd point
                // before it; the bearing toward it from this side is averaged in, so its marker
                // faces away from both neighbours.
                if (tempMap.get(prePoint) != null) {
                    // Averages on the circle. For a stored 350 and a new 10 the gap is 340 > 180,
                    // so the plain mean 180 is turned into (180 + 180) % 360 = 0, the true
                    // bisector. For 80 and 100 the plain mean 90 is kept.
                    if (Math.abs(angleToPreMarker - tempMap.get(prePoint)) > 180) {
                        tempMap.put(prePoint, ((angleToPreMarker + tempMap.get(prePoint)) / 2 + 180) % 360);
                    } else {
                        tempMap.put(prePoint, (angleToPreMarker + tempMap.get(prePoint)) / 2);
                    }
                } else {
                    tempMap.put(prePoint, angleToPreMarker);
                }
            }
            if (nextPoint != null) {
                angleToNextMarker = getAngle(scorePoint.getLongitude(), scorePoint.getLatitude(), nextPoint.getLongitude(), nextPoint.getLatitude());
                // Overwrites any earlier value, because the next point is only ever set from this
                // side first; the following odd index then averages its own bearing into it.
                tempMap.put(nextPoint, angleToNextMarker);
            }
            Double opposite1 = null;
            Double opposite2 = null;
            // Reversing a bearing by 180 degrees gives the direction facing away from that
            // neighbour; a neighbour at 90 gives 270.
            if (angleToPreMarker != null) opposite1 = (angleToPreMarker + 180) % 360;
            if (angleToNextMarker != null) opposite2 = (angleToNextMarker + 180) % 360;
            // With both neighbours present, the odd point gets the circular mean of the two
            // reversed bearings under the same wraparound rule; with one neighbour, it gets that
            // reversed bearing.
            if (opposite2 != null && opposite1 != null) {
                if (Math.abs(opposite1 - opposite2) > 180) {
                    tempMap.put(scorePoint, ((opposite1 + opposite2) / 2 + 180) % 360);
                } else {
                    tempMap.put(scorePoint, (opposite1 + opposite2) / 2);
                }
            } else if (opposite2 != null) {
                tempMap.put(scorePoint, opposite2);
            } else if (opposite1 != null) {
                tempMap.put(scorePoint, opposite1);
            }
        }
        // Only points that have no marker position yet are assigned one, so preset positions
        // survive; a point absent from the map is given null.
        for (ScorePoint scorePoint : scorePoints) {
            if (scorePoint.getMarkerPosition() == null) {
                scorePoint.setMarkerPosition(tempMap.get(scorePoint));
            }
        }
    }

    /**
     * Returns the bearing in degrees from a to b, measured clockwise from +y (north) toward +x
     * (east), in the range [0, 360). It works on raw coordinate differences as a flat plane.
     */
    public static double getAngle(double ax, double ay, double bx, double by) {
        double tempx = Math.abs(ax - bx);
        double tempy = Math.abs(ay - by);
        // atan2(|dx|, |dy|) gives the angle from the y-axis, from 0 to 90 degrees, and the
        // quadrant of b then places it on the full circle. With a = (0,0): b = (1,1) gives 45,
        // (1,-1) gives 135, (-1,-1) gives 225, (-1,1) gives 315, and b equal to a gives 0.
        double tempAngle = Math.atan2(tempx, tempy);
        double diffAngle;
        if (bx >= ax) {
            if (by >= ay) {
                diffAngle = tempAngle;
            } else {
                diffAngle = Math.PI - tempAngle;
            }
        } else {
            if (by >= ay) {
                diffAngle = 2 * Math.PI - tempAngle;
            } else {
                diffAngle = Math.PI + tempAngle;
            }
        }
        return (diffAngle * 180 / Math.PI);
    }


    /**
     * position is indexed without a null check, so it must hold at least two entries, unlike
     * subSign and subStart, which accept null.
     */
    public static Observable<Void> subStop(final ActivitySport mActivitySport, final Double[] position) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                XResponse<Void> resp = WebApi.createApi().activityQuite(mActivitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId(), position[0], position[1], mActivitySport.getActivityType(), mActivitySport.getGroup());
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    // Emits the response's Void data, which is null, so subscribers get exactly
                    // one onNext before completion.
                    subscriber.onNext(resp.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * The request is filled in when this method is called, not when the Observable is subscribed,
     * so it captures the question, the point and the login account as they are now. Score and id
     * are sent as strings, imageUrl travels as the user's answer, and results are delivered on the
     * main thread.
     */
    public static Observable<Void> subAnswerQuestion(final ActivitySport activitySport, final ScorePoint scorePoint, final Question mQuestion, final String imageUrl, final boolean result) {
        final QuestionAnswerRequest questionAnswerRequest = new QuestionAnswerRequest();
        questionAnswerRequest.setActivityCode(activitySport.getActivityCode());
        questionAnswerRequest.setActivityId(activitySport.getActivityId());
        questionAnswerRequest.setAnswerResult(result);
        questionAnswerRequest.setGroupId(activitySport.getGroupId());
        questionAnswerRequest.setGroupName(activitySport.getGroupName());
        questionAnswerRequest.setUserAnswer(imageUrl);
        questionAnswerRequest.setQuestionType(mQuestion.getType());
        questionAnswerRequest.setQuestionName(mQuestion.getName());
        questionAnswerRequest.setQuestionScore(String.valueOf(mQuestion.getScore()));
        questionAnswerRequest.setQuestionId(String.valueOf(mQuestion.getId()));
        questionAnswerRequest.setScorePointId(scorePoint.getId());
        questionAnswerRequest.setUserId(XAccountManager.getInstance().getLoginAccountId());

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                XResponse<Void> resp = WebApi.createApi().answerQuestion(questionAnswerRequest);
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    subscriber.onNext(resp.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one Question by id and delivers it on the main thread; a successful response with
     * null data is emitted as null and not turned into an error.
     */
    public static Observable<Question> subPointQuestion(final String questionId) {
        return Observable.create(new Observable.OnSubscribe<Question>() {
            @Override
            public void call(Subscriber<? super Question> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                XResponse<Question> resp = WebApi.createApi().getQuestionById(questionId);
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    Question question = resp.getData();
                    subscriber.onNext(question);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the sign-in with the activity code and the group's id and name, then emits true on
     * success instead of the response data. A null position sends null coordinates, and getGroup()
     * must not return null.
     */
    public static Observable<Boolean> subSign(final ActivitySport activitySport, final Double[] position) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                Double lon = null;
                Double lat = null;
                if (position != null) {
                    lon = position[0];
                    lat = position[1];
                }
                XResponse<Void> resp = WebApi.createApi().activityAckSign(activitySport.getActivityId(), getUserId(),
                        lon, lat, activitySport.getActivityCode(),
                        activitySport.getGroup().getId(), activitySport.getGroup().getGroupName());
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same flow as subSign for the start call and also sends the activity type; here
     * the group name is passed before the group id.
     */
    public static Observable<Boolean> subStart(final ActivitySport activitySport, final Double[] position) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                Double lon = null;
                Double lat = null;
                if (position != null) {
                    lon = position[0];
                    lat = position[1];
                }
                XResponse<Void> resp = WebApi.createApi().activityAckStart(activitySport.getActivityId(), getUserId(),
                        lon, lat, activitySport.getGroup().getGroupName(), activitySport.getGroup().getId(), activitySport.getActivityCode(), activitySport.getActivityType());
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Checks in at the score point identified by scorePointUrl. signDistance and signTime are not
     * sent; they are copied onto the returned result, so subscribers receive the locally measured
     * values along with the server's.
     */
    public static Observable<ScorePointSignResult> subPointSing(final Double longitude, final Double latitude, final String scorePointUrl, final double signDistance, final long signTime, final Double distanceAdd, final Integer stepNum, final ActivitySport activitySport) {
        return Observable.create(new Observable.OnSubscribe<ScorePointSignResult>() {
            @Override
            public void call(Subscriber<? super ScorePointSignResult> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                XResponse<ScorePointSignResult> resp = WebApi.createApi().activityAckSignPoint(longitude, latitude, scorePointUrl, getUserId(), distanceAdd, stepNum, activitySport);
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (resp.isSuccess()) {
                    // A success with no result, or with a result that has no scorePoint, still
                    // counts as a failure and is reported as XException code -1 with a fixed
                    // message.
                    if (resp.getData() == null || resp.getData().getScorePoint() == null) {
                        subscriber.onError(new XException(-1, "打卡失败，未知的打卡地点"));
                    } else {
                        resp.getData().setSignDistance(signDistance);
                        resp.getData().setSignTime(signTime);
                        subscriber.onNext(resp.getData());
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(createError(resp));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Turns a failed response into an XException carrying the server's error code and message;
     * most methods here pass this to onError.
     */
    public static Throwable createError(XResponse<?> resp) {
        return new XException(resp.getErrorCode(), resp.getErrorMsg());
    }


    /**
     * 判断是否到达点（20米内）
     */
    public static Boolean isCanNotifyNowScorePoint(LatLng latLng, ScorePoint scorePoint) {
        // True only when the point exists, isHasNotifyFast is set, the point is not yet passed, a
        // location is known, and the straight-line distance in metres is at most 20; exactly 20 m
        // counts as arrived.
        if (scorePoint == null
                || !scorePoint.isHasNotifyFast()
                || scorePoint.isPassed()
                || latLng == null) {
            return false;
        }
        if (AMapUtils.calculateLineDistance(latLng, scorePoint.latLng()) <= 20) {
            return true;
        }
        return false;
    }


    public static Boolean inScorePoint(LatLng latLng, ScorePoint scorePoint) {
        // Applies the same 20 m test without the notify and passed flags, so it stays true for
        // points already passed.
        if (scorePoint == null || latLng == null) {
            return false;
        }
        if (AMapUtils.calculateLineDistance(latLng, scorePoint.latLng()) <= 20) {
            return true;
        }
        return false;
    }

    public static double distance(LatLng l, LatLng s) {
        return AMapUtils.calculateLineDistance(l, s);
    }

    private static String getUserId() {
        return XAccountManager.getInstance().getLoginAccountId();
    }

    /**
     * Unlike the other network methods, it does not check for unsubscription and reports failures
     * as plain Throwables carrying only the message, so no error code reaches the subscriber; a
     * success with null data is also an error.
     */
    public static Observable<ActivitySport> getDetail(final String activityId) {
        return Observable.create(new Observable.OnSubscribe<ActivitySport>() {
            @Override
            public void call(Subscriber<? super ActivitySport> subscriber) {
                XResponse<ActivitySport> res = WebApi.createApi().activityDetail(activityId);
                if (res.isSuccess()) {
                    ActivitySport data = res.getData();
                    if (data == null) {
                        subscriber.onError(new Throwable("未获取到数据"));
                    } else {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(new Throwable(res.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Binds one score point into a reusable row inside vGroup and returns the row, or null. A null
     * point removes the existing row. Otherwise a missing row is inflated without being attached
     * and is added only if it has no parent, so passing the returned view back in updates it in
     * place instead of adding a duplicate.
     */
    public static View fillScorePoint(ViewGroup vGroup, View existScorePointView, ScorePoint scorePoint, int i) {

        if (scorePoint == null && existScorePointView != null) {
            vGroup.removeView(existScorePointView);
            return null;
        }
        if (scorePoint == null) {
            return null;
        }

        if (existScorePointView == null) {
            existScorePointView = LayoutInflater.from(vGroup.getContext()).inflate(R.layout.v2_view_item_score_point, vGroup, false);
        }
        TextView vTxLabel = (TextView) existScorePointView.findViewById(R.id.vTxPointLabel);
        TextView vTxName = (TextView) existScorePointView.findViewById(R.id.vTxPointName);

        // Index 0 is labelled as the start plus the point's name; any other index shows only its
        // number, so i = 3 gives "3-".
        if (i == 0) {
            vTxLabel.setText("起点-" + scorePoint.getName());
        } else {
            vTxLabel.setText(String.format("%d-", i));
        }

        if (scorePoint.isPassed()) {
            vTxName.setText(scorePoint.getName() + "[已完成]");
        } else {
            vTxName.setText("" + scorePoint.getName());
        }
        if (existScorePointView.getParent() == null) {
            vGroup.addView(existScorePointView);
        }
        return existScorePointView;
    }

    /**
     * Opens the share panel limited to two targets. The title is the activity name, the text is
     * the description (or the name when the description is empty), the image is the launcher icon,
     * and the target page address is built from the activity id.
     */
    public static void shareGame(final Activity context, final ActivitySport activitySport) {
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                withText(TextUtils.isEmpty(activitySport.getActivityDesc()) ? activitySport.getActivityName() : activitySport.getActivityDesc()).
                withTitle(activitySport.getActivityName()).
                withMedia(new UMImage(context.getApplicationContext(), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))).
                withTargetUrl(String.format("http://app-api.example/content.html?aid=%1$s", activitySport.getActivityId())).
                open();

    }

    /**
     * Reads the whole file as Base64 on the io thread, uploads it with its file name, emits the
     * returned string and delivers it on the main thread. Like getDetail, it skips unsubscription
     * checks, and its errors carry only the message.
     */
    public static Observable<String> subQaUpload(final File bitmapFile) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                XResponse<String> res = WebApi.createApi().uploadAnswerImg(FileUtil.encodeBase64(bitmapFile), bitmapFile.getName());
                if (res.isSuccess()) {
                    String data = res.getData();
                    if (data == null) {
                        subscriber.onError(new Throwable("未获取到数据"));
                    } else {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(new Throwable(res.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
