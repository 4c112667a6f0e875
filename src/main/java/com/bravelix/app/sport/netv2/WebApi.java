/*
 * Wraps the app's calls to the sport service in one process-wide client object. createApi lazily
 * builds a single shared instance under the class lock, and its Context overload also records the
 * app's cache directory. prepareCreateClient, an override of the base class hook, adds an OkHttp
 * disk cache in that directory when it exists. The service methods either pass a caller-built
 * request object straight to the inherited invoke or assemble one from plain arguments first,
 * sometimes fixing a page size, stat type or URL template. They return the typed XResponse that
 * invoke produces.
 */
package com.bravelix.app.sport.netv2;

import android.content.Context;

import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.model.ActivityGroup;
import com.bravelix.app.sport.model.ActivityScore;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.City;
import com.bravelix.app.sport.model.Distancestat;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.model.RunningStatus;
import com.bravelix.app.sport.model.ScoreHistory;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.model.ScorePointSignResult;
import com.bravelix.app.sport.model.TimeSpeed;
import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.model.UserScore;
import com.bravelix.app.sport.model.UserStat;
import com.bravelix.app.sport.model.Version;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.core.XWebApi;
import com.bravelix.app.sport.netv2.request.ActivityCancelRequest;
import com.bravelix.app.sport.netv2.request.ActivityScoreRequest;
import com.bravelix.app.sport.netv2.request.BatchUploadLocationRequest;
import com.bravelix.app.sport.netv2.request.BatchUploadSpeedRequest;
import com.bravelix.app.sport.netv2.request.DistancestatRequest;
import com.bravelix.app.sport.netv2.request.FeedBackRequest;
import com.bravelix.app.sport.netv2.request.GetLastVersionRequest;
import com.bravelix.app.sport.netv2.request.GetProvinceRequest;
import com.bravelix.app.sport.netv2.request.GetUserInfoRequest;
import com.bravelix.app.sport.netv2.request.GetUserRedPackageRequest;
import com.bravelix.app.sport.netv2.request.GetUserScoreHistoryRequest;
import com.bravelix.app.sport.netv2.request.GetUserScoreRequest;
import com.bravelix.app.sport.netv2.request.GetUserStatRequest;
import com.bravelix.app.sport.netv2.request.ListActivityRequest;
import com.bravelix.app.sport.netv2.request.ListMyActivityRequest;
import com.bravelix.app.sport.netv2.request.Login3fRequest;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.netv2.request.ModifyPassRequest;
import com.bravelix.app.sport.netv2.request.ModifyPhoneRequest;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.app.sport.netv2.request.QuestionAnswerRequest;
import com.bravelix.app.sport.netv2.request.QuestionRequest;
import com.bravelix.app.sport.netv2.request.RegisterRequest;
import com.bravelix.app.sport.netv2.request.ResetPassRequest;
import com.bravelix.app.sport.netv2.request.RunningActivityRequest;
import com.bravelix.app.sport.netv2.request.RunningStatusRequest;
import com.bravelix.app.sport.netv2.request.SportApplyCancelRequest;
import com.bravelix.app.sport.netv2.request.SportApplyRequest;
import com.bravelix.app.sport.netv2.request.SportDetailRequest;
import com.bravelix.app.sport.netv2.request.SportPointSignRequest;
import com.bravelix.app.sport.netv2.request.SportSignRequest;
import com.bravelix.app.sport.netv2.request.SportStartRequest;
import com.bravelix.app.sport.netv2.request.UpdateHeadPicRequest;
import com.bravelix.app.sport.netv2.request.UpdateQaPictureRequest;
import com.bravelix.app.sport.netv2.request.UpdateUserInfoRequest;
import com.bravelix.app.sport.netv2.request.UploadPositionRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityAnalyseDistanceListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityAnalyseTimeListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityAnalyseTimesListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityDetailRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityDoneTimesDetailRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityExploreRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityGroupRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityHotRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityMyActivitysRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityMyCalendarRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityNewsRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityNoticeRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityPointSignRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityQuitRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityRegistedListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityRegisterRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityResultPoint2PointRankingListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityResultRankingListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityResultUserPoint2PointInfoRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityResultUserPointsInfoRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityResultUserPointsSpeedRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityRunningRankingJFRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityRunningRankingPSRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivitySignRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivitySortByDoneTimesRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivitySortListRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityStartRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityStatRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityThumbsRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityUnRegisterRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserDoneTimesRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserHistoryRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserThumbRequest;
import com.bravelix.app.sport.netv2.request.v2.ExitRequest;
import com.bravelix.app.sport.netv2.request.v2.GetUserSpeedRequest;
import com.bravelix.app.sport.v2.model.ActivityExploreInfo;
import com.bravelix.app.sport.v2.model.ActivityNews;
import com.bravelix.app.sport.v2.model.ActivityNotice;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.app.sport.v2.model.ActivityStat;
import com.bravelix.app.sport.v2.model.AnalyseDistance;
import com.bravelix.app.sport.v2.model.AnalyseTime;
import com.bravelix.app.sport.v2.model.AnalyseTimes;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;
import com.bravelix.app.sport.v2.model.Point2PointInfo;
import com.bravelix.app.sport.v2.model.RankingInfoJF;
import com.bravelix.app.sport.v2.model.RankingInfoPS;
import com.bravelix.app.sport.v2.model.ScorePointSpeed;
import com.bravelix.app.sport.v2.model.ScorePointsDoneInfo;
import com.bravelix.app.sport.v2.model.SpeedCollector;
import com.bravelix.app.sport.v2.model.UserRedPackage;
import com.bravelix.app.sport.v2.model.UserThumbInfo;
import com.bravelix.base.util.FileUtil;

import java.io.File;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class WebApi extends XWebApi {
    /**
     * Shared instance returned by both createApi overloads. It stays null until the first call,
     * and nothing in this class sets it back to null, so every later call gets the same object.
     */
    private static WebApi webApi = null;

    /**
     * Directory for the HTTP response cache, read by prepareCreateClient. Only createApi(Context)
     * sets it, and only at the moment it creates the instance. While it is null, no disk cache is
     * added.
     */
    private File mCacheDir = null;
    /**
     * Maximum cache size in bytes, fixed once by the constructor and handed to OkHttp's Cache.
     */
    private final long mCacheSize;

    /**
     * Public, so code can create instances outside createApi. Such instances never get a cache
     * directory and therefore run without a disk cache.
     */
    public WebApi() {
        super();
        // 1024 * 1024 * 10 = 10,485,760 bytes, which is 10 MiB, the size limit OkHttp's Cache
        // enforces on its directory.
        mCacheSize = 1024 * 1024 * 10;
    }

    /**
     * Synchronized on the class so two threads making the first call cannot create two instances.
     * The context's cache directory is stored only when this call creates the instance. If
     * createApi() ran first, this returns the existing object with mCacheDir still null and the
     * context unused. A null context on first creation fails at getCacheDir.
     */
    public static synchronized WebApi createApi(Context context) {
        if (webApi == null) {
            webApi = new WebApi();
            // Assigned after the constructor has returned, and prepareCreateClient reads this
            // field. The cache therefore applies only if the base class builds its OkHttp client
            // after this line runs.
            webApi.mCacheDir = context.getCacheDir();
        }
        return webApi;
    }

    /**
     * Same lazy creation but without a cache directory. A later createApi(Context) cannot add one,
     * because the instance already exists by then.
     */
    public static synchronized WebApi createApi() {
        if (webApi == null) {
            webApi = new WebApi();
        }
        return webApi;
    }

    @Override
    protected void prepareCreateClient(OkHttpClient.Builder builder) {
        // Calling the base hook first keeps whatever client settings XWebApi applies; the cache is
        // then added on top of them.
        super.prepareCreateClient(builder);
        // isDirectory is false when the path is missing or is a plain file. In that case, and when
        // mCacheDir is null, requests go out with no disk cache rather than failing.
        if (mCacheDir != null && mCacheDir.isDirectory()) {
            builder.cache(new Cache(mCacheDir, mCacheSize));
        }
    }


    /**
     * login and login3f forward a request the caller has already filled in, and return the account
     * carried in the response.
     */
    public XResponse<XAccount> login(LoginRequest request) {
        return invoke(request);
    }

    public XResponse<XAccount> login3f(Login3fRequest request) {
        return invoke(request);
    }


    /**
     * Builds a ModifyPhoneRequest through chained setters from the new phone number, the
     * verification code and the logged-in account id, then invokes it.
     */
    public XResponse<UserInfo> bindPhone(String loginAccountId, String phoneVerCode, String newPhone) {
        ModifyPhoneRequest request = new ModifyPhoneRequest();
        request.newphone(newPhone).phoneVerCode(phoneVerCode).userId(loginAccountId);
        return this.invoke(request);
    }


    /**
     * Forwards a caller-built request; the Void response carries only the call's outcome, with no
     * payload.
     */
    public XResponse<Void> phoneVerCode(PhoneVerCodeRequest request) {
        return invoke(request);
    }

    public XResponse<XAccount> register(RegisterRequest request) {
        return invoke(request);
    }

    /**
     * Forwards the list request as given, so paging and filters are whatever the caller set on it.
     */
    public XResponse<PageResult<ActivitySport>> listSport(ListActivityRequest request) {
        return invoke(request);
    }

    public XResponse<ActivitySport> sportDetail(SportDetailRequest request) {
        XResponse<ActivitySport> response = this.invoke(request);
        return response;
    }

    public XResponse<Void> activityApply(SportApplyRequest request) {
        return this.invoke(request);
    }

    public XResponse<Void> activityApplyCancel(SportApplyCancelRequest request) {
        return this.invoke(request);
    }


    public XResponse<Void> activitySign(SportSignRequest request) {
        return this.invoke(request);
    }

    public XResponse<Void> activityStart(SportStartRequest request) {
        return this.invoke(request);
    }

    public XResponse<ScorePoint> activityPointSign(SportPointSignRequest request) {
        return this.invoke(request);
    }

    public XResponse<Void> uploadLocation(UploadPositionRequest request) {
        return this.invoke(request);
    }

    public XResponse<Void> uploadLocationBatch(BatchUploadLocationRequest request) {
        return this.invoke(request);
    }

    /**
     * Unlike listSport, the result is a plain List rather than a PageResult, so there is no paging
     * cursor to continue from.
     */
    public XResponse<List<ActivitySport>> loadMySports(ListMyActivityRequest request) {
        return this.invoke(request);
    }

    public XResponse<List<Distancestat>> listDistancestat(DistancestatRequest request) {
        return this.invoke(request);
    }

    /**
     * Leaves the request's stat type unset; the two-argument overload further down sets it.
     */
    public XResponse<UserScore> getUserScore(String loginAccountId) {
        return this.invoke(
                new GetUserScoreRequest(loginAccountId)
        );
    }

    /**
     * The whole image file goes through FileUtil.encodeBase64 and is sent as text together with
     * the file's name and the account id. imgFile must be non-null, because getName is called on
     * it.
     */
    public XResponse<String> updateUserHead(File imgFile, String loginAccountId) {
        return this.invoke(new UpdateHeadPicRequest(FileUtil.encodeBase64(imgFile), imgFile.getName(), loginAccountId));
    }

    public XResponse<UserInfo> getUserInfo(String loginAccountId) {
        return this.invoke(
                new GetUserInfoRequest(loginAccountId)
        );
    }

    /**
     * Sends the complete UserInfo object in one request; the response returns a UserInfo.
     */
    public XResponse<UserInfo> updateUserInfo(UserInfo userInfo) {
        return this.invoke(
                new UpdateUserInfoRequest(userInfo)
        );
    }

    public XResponse<List<Province>> getProvinceList() {
        return this.invoke(new GetProvinceRequest());
    }

    /**
     * provinceCode is never read. Callers get null itself rather than an XResponse, so they must
     * test for null before reading any result field.
     */
    public XResponse<List<City>> getCityList(String provinceCode) {
        // No server request for cities; always null
        return null;
    }


    /**
     * Resets the password using a phone number and verification code instead of the current
     * password; modifyMass below needs the old password and the account id.
     */
    public XResponse<Void> resetPass(String phone, String verCode, String newPass) {
        return this.invoke(new ResetPassRequest(phone, verCode, newPass));
    }

    public XResponse<Void> modifyMass(String pass, String newPass, String loginAccountId) {
        return this.invoke(new ModifyPassRequest(pass, newPass, loginAccountId));
    }

    public XResponse<UserStat> getUserStat(String loginAccountId) {
        return this.invoke(new GetUserStatRequest(loginAccountId));
    }

    public XResponse<ScoreHistory> getUserScoreHistory(String loginAccountId) {
        return this.invoke(new GetUserScoreHistoryRequest(loginAccountId));
    }

    public XResponse<Void> feedBack(FeedBackRequest feedBackRequest) {
        return this.invoke(feedBackRequest);
    }

    /**
     * Looks up by account id alone and returns a String result.
     */
    public XResponse<String> activityRestore(String loginAccountId) {
        return this.invoke(new RunningActivityRequest(loginAccountId));
    }

    /**
     * Takes userId before activityId, the same order the request constructor receives them in.
     */
    public XResponse<RunningStatus> activityRunningStatus(String userId, String activityId) {
        return this.invoke(new RunningStatusRequest(userId, activityId));
    }

    public XResponse<Void> activityCancel(String loginAccountId, String activityId) {
        return this.invoke(new ActivityCancelRequest(loginAccountId, activityId));
    }

    public XResponse<Version> checkNewVersion() {
        return this.invoke(new GetLastVersionRequest());
    }

    public XResponse<ActivityScore> activityScore(String activityId, String loginAccountId) {
        return this.invoke(new ActivityScoreRequest(activityId, loginAccountId));
    }

    /**
     * Same request type as getUserScore(String), with statType set on it before invoke.
     */
    public XResponse<UserScore> getUserScore(String userId, String statType) {
        GetUserScoreRequest request = new GetUserScoreRequest(userId);
        request.setStatType(statType);
        return this.invoke(request);
    }

    /**
     * This overload builds the request from a cursor and page size supplied by the caller; the
     * next overload forwards a prepared request. The same pairing appears for
     * userDoneTimesRankingList, userDoneList, userDoneTimeInfo, activityStat and userThumb.
     */
    public XResponse<PageResult<ActivitySport>> activityUserHistory(String userId, String activityName, Long nextPageQuery, Long pageSize) {
        return this.invoke(new ActivityUserHistoryRequest(userId, activityName, nextPageQuery, pageSize));
    }

    public XResponse<PageResult<ActivitySport>> activityUserHistory(ActivityUserHistoryRequest request) {
        return this.invoke(request);
    }

    /**
     * Position is passed as longitude then latitude. The boxed Doubles are handed on unchanged, so
     * nulls reach the request as they are.
     */
    public XResponse<Void> activityAckSign(String activityId, String userId, Double longitude, Double latitude, String activityCode, String groupId, String groupName) {
        return this.invoke(new ActivitySignRequest(activityId, userId, longitude, latitude, activityCode, groupId, groupName));
    }

    /**
     * Parameter order differs from activityAckSign: here groupName comes before groupId, while
     * activityAckSign and activityAckUnregister take groupId first. Swapping arguments at a call
     * site silently sends each value to the other field.
     */
    public XResponse<Void> activityAckStart(String activityId, String userId, Double longitude, Double latitude, String groupName, String groupId, String activityCode, String activityType) {
        return this.invoke(new ActivityStartRequest(activityId, userId, longitude, latitude, groupName, groupId, activityCode, activityType));
    }

    public XResponse<Void> activityAckUnregister(String activityId, String userId, String groupId, String groupName, String activityCode) {
        return this.invoke(new ActivityUnRegisterRequest(activityId, userId, groupId, groupName, activityCode));
    }

    /**
     * activitySport goes to the constructor and is also read for getActivityType, which is set
     * through the chained activityType call. A null activitySport therefore throws before any
     * request is sent.
     */
    public XResponse<ScorePointSignResult> activityAckSignPoint(Double longitude, Double latitude, String scorePointUrl, String userId, Double distance, Integer stepNum, ActivitySport activitySport) {
        return this.invoke(new ActivityPointSignRequest(longitude, latitude, scorePointUrl, userId, distance, stepNum, activitySport)
                .activityType(activitySport.getActivityType()));
    }

    public XResponse<List<ActivityNews>> activityNews() {
        return this.invoke(new ActivityNewsRequest());
    }

    public XResponse<List<ActivitySport>> activityHots() {
        return this.invoke(new ActivityHotRequest());
    }

    public XResponse<List<ActivityGroup>> activityGroup(String activityId) {
        return this.invoke(new ActivityGroupRequest(activityId));
    }

    /**
     * Sets only the paging cursor and a fixed page size of 10. Every other filter is left at
     * whatever the request object starts with.
     */
    public XResponse<PageResult<ActivitySport>> activitySearch(Long nextPageQuery) {
        ActivityListRequest request = new ActivityListRequest();
        request.setNextPageQuery(nextPageQuery);
        request.setPageSize(10);
        return this.invoke(request);
    }

    /**
     * Same fixed page size of 10. Each filter argument is copied onto the request even when it is
     * null.
     */
    public XResponse<PageResult<ActivitySport>> activitySearch(String activityType, Integer clubCode, Long nextPageQuery, Integer orderType, String activityName) {
        ActivityListRequest request = new ActivityListRequest();
        request.setActivityType(activityType);
        request.setClubCode(clubCode);
        request.setNextPageQuery(nextPageQuery);
        request.setOrderType(orderType);
        request.setPageSize(10);
        request.setActivityName(activityName);
        return this.invoke(request);
    }

    public XResponse<PageResult<ActivitySortItem>> activitySortItem(String activityCode, Long nextQuery) {
        // The constructor takes the cursor, the page size of 10, and then activityCode, which is a
        // different order from this method's parameters.
        return this.invoke(new ActivitySortListRequest(nextQuery, 10, activityCode));
    }

    public XResponse<ActivitySport> activityDetail(String activityId) {
        // The extra parentheses around the new request change nothing. The local variable only
        // holds the response before it is returned.
        XResponse<ActivitySport> reposne = this.invoke((new ActivityDetailRequest(activityId)));
        return reposne;
    }

    /**
     * Takes groupName before groupId, like activityAckStart and unlike activityAckUnregister.
     */
    public XResponse<String> activityRegister(String activityId, String userId, String activityCode, String groupName, String groupId) {
        return this.invoke(new ActivityRegisterRequest(activityId, userId, activityCode, groupName, groupId));
    }

    public XResponse<List<ActivitySport>> activityRegistedList(String loginAccountId) {
        return this.invoke(new ActivityRegistedListRequest(loginAccountId));
    }

    public XResponse<AnalyseTime> activityAnalyseTime(String userId, Long nextPageQuery) {
        return this.invoke(new ActivityAnalyseTimeListRequest(userId, nextPageQuery));
    }

    public XResponse<AnalyseTimes> activityAnalyseTimes(String userId) {
        return this.invoke(new ActivityAnalyseTimesListRequest(userId));
    }

    public XResponse<AnalyseDistance> activityAnalyseDistance(String userId, Long nextPageQuery) {
        return this.invoke(new ActivityAnalyseDistanceListRequest(userId, nextPageQuery));
    }

    public XResponse<List<ActivitySport>> activityMyCalender(String userId, Long beginDate, Long endDate) {
        // The date range travels through the chained beginDate and endDate setters, not the
        // constructor, which receives only userId.
        return this.invoke(new ActivityMyCalendarRequest(userId).beginDate(beginDate).endDate(endDate));
    }

    public XResponse<PageResult<ActivitySport>> activityMyActivitys(String userId, String activityName, Long currentQueryPage, Long pageSize) {
        return this.invoke(new ActivityMyActivitysRequest(userId, activityName, currentQueryPage, pageSize));
    }

    public XResponse<Void> activityQuite(String activityId, String userId, Double longitude, Double latitude, String activityType, ActivityGroup activityGroup) {
        // This method takes activityId before userId, but the request constructor is given userId
        // first; keep that swap when editing either side. The group is sent as a whole
        // ActivityGroup object, not as separate id and name values.
        return this.invoke(new ActivityQuitRequest(userId, activityId, longitude, latitude, activityType, activityGroup));
    }

    public XResponse<ScorePointsDoneInfo> activityResultUserScorePointDoneInfo(String activityId, String userId) {
        return this.invoke(new ActivityResultUserPointsInfoRequest(activityId, userId));
    }

    public XResponse<PageResult<ActivitySortItem>> activityResultRankingList(String activityId, String userId, Long nextPageQuery, Long pageSize) {
        return this.invoke(new ActivityResultRankingListRequest(activityId, userId, nextPageQuery, pageSize));
    }

    public XResponse<List<Point2PointInfo>> activityResultUserPoint2PointInfo(String activityId, String groupId, String userId) {
        // This method and the next share one request type and differ only in the last path segment
        // of the URL template. Each template has three %s slots, and the request receives the
        // template together with activityId, groupId and userId.
        return this.invoke(new ActivityResultUserPoint2PointInfoRequest(activityId,
                groupId,
                userId,
                "http://app-api.sport.example/moble/activityStat/%s/%s/%s/pointtimeuse"));
    }

    public XResponse<List<Point2PointInfo>> activityResultUserStart2PointInfo(String activityId, String groupId, String userId) {
        return this.invoke(new ActivityResultUserPoint2PointInfoRequest(activityId,
                groupId,
                userId,
                "http://app-api.sport.example/moble/activityStat/%s/%s/%s/pointtotaltimeuse"));
    }


    public XResponse<PageResult<ActivitySortItem>> activityResultPoint2PointRankingList(String activityId, String groupId, String pointId, Long nextPageQuery) {
        // Same template pattern, with pointId passed in the third position. The cursor comes from
        // the caller, while the page size is fixed at 10 through the chained pageSize setter.
        return this.invoke(new ActivityResultPoint2PointRankingListRequest(activityId, groupId, pointId, "http://app-api.sport.example/moble/activityStat/%s/%s/%s/usetimeranking").nextPageQuery(nextPageQuery).pageSize(10L));
    }

    public XResponse<PageResult<ActivitySortItem>> activityResultStart2PointRankingList(String activityId, String groupId, String pointId, Long nextPageQuery) {
        // Identical to the previous method apart from the template's last path segment, so both
        // share the same paging rules.
        return this.invoke(new ActivityResultPoint2PointRankingListRequest(activityId, groupId, pointId, "http://app-api.sport.example/moble/activityStat/%s/%s/%s/totalusetimeranking").nextPageQuery(nextPageQuery).pageSize(10L));
    }

    public XResponse<List<ScorePointSpeed>> activityResultUserPointsSpeed(String activityId, String groupId, String userId) {
        // Takes no template argument, unlike the point-to-point methods above.
        return this.invoke(new ActivityResultUserPointsSpeedRequest(activityId, groupId, userId));
    }

    public XResponse<PageResult<DoneTimesInfo>> userDoneTimesRankingList(Long nextPageQuery, Long pageSize, String type) {
        // type is passed through unchanged, and paging is left entirely to the caller, unlike
        // activitySearch.
        return this.invoke(new ActivitySortByDoneTimesRequest(nextPageQuery, pageSize, type));
    }

    public XResponse<PageResult<DoneTimesInfo>> userDoneTimesRankingList(ActivitySortByDoneTimesRequest request) {
        return this.invoke(request);
    }

    public XResponse<PageResult<ActivityStat>> userDoneList(String userId, Long nextPageQuery, Long pageSize, String type) {
        return this.invoke(new ActivityDoneTimesDetailRequest(userId, nextPageQuery, pageSize, type));
    }

    public XResponse<PageResult<ActivityStat>> userDoneList(ActivityDoneTimesDetailRequest request) {
        return this.invoke(request);
    }

    public XResponse<DoneTimesInfo> userDoneTimeInfo(String userId, String type) {
        // Returns a single DoneTimesInfo for one user, where userDoneTimesRankingList returns a
        // page of them.
        return this.invoke(new ActivityUserDoneTimesRequest(userId, type));
    }

    public XResponse<DoneTimesInfo> userDoneTimeInfo(ActivityUserDoneTimesRequest request) {
        return this.invoke(request);
    }

    public XResponse<RankingInfoPS> activityPSRankingInfo(String activityId, String userId, Long nextPageQuery, Long pageSize) {
        // The PS and JF ranking methods take the same arguments in the same order and differ only
        // in the request type and the model they return.
        return this.invoke(new ActivityRunningRankingPSRequest(activityId, userId, nextPageQuery, pageSize));
    }

    public XResponse<RankingInfoJF> activityJFRankingInfo(String activityId, String userId, Long nextPageQuery, Long pageSize) {
        return this.invoke(new ActivityRunningRankingJFRequest(activityId, userId, nextPageQuery, pageSize));
    }

    public XResponse<PageResult<ActivityExploreInfo>> activityExplore(ActivityExploreRequest request) {
        return this.invoke(request);
    }

    public XResponse<String> activityThumbs(ActivityThumbsRequest request) {
        return this.invoke(request);
    }

    public XResponse<PageResult<ActivityStat>> activityStat(Long nextPageQuery, Long pageSize, String activityName, Integer order, String userId) {
        // Constructor order is cursor, page size, activity name, order, then userId, matching this
        // method's parameters.
        return this.invoke(new ActivityStatRequest(nextPageQuery, pageSize, activityName, order, userId));
    }

    public XResponse<PageResult<ActivityStat>> activityStat(ActivityStatRequest request) {
        return this.invoke(request);
    }

    public XResponse<PageResult<UserThumbInfo>> userThumb(Long nextPageQuery, Long pageSize, String userId) {
        // Built with setters rather than a constructor. The page size is the caller's choice here,
        // unlike the fixed 10 used by activitySearch.
        ActivityUserThumbRequest request = new ActivityUserThumbRequest();
        request.setUserId(userId);
        request.setNextPageQuery(nextPageQuery);
        request.setPageSize(pageSize);
        return this.invoke(request);
    }

    public XResponse<PageResult<UserThumbInfo>> userThumb(ActivityUserThumbRequest request) {
        return this.invoke(request);
    }

    public XResponse<PageResult<ActivityNotice>> activityNotice(ActivityNoticeRequest request) {
        return this.invoke(request);
    }

    public XResponse<Void> userExit() {
        // Builds an ExitRequest with no arguments; no user id is passed from this side.
        return this.invoke(new ExitRequest());
    }


    public XResponse<Void> batchUploadSpeed(String userId, ActivitySport activitySport, List<SpeedCollector.SpeedItem> speedItems) {
        // Only the activity id and the id from getGroup() are taken from activitySport. Both
        // activitySport and its group must be non-null, or the call throws before anything is
        // sent. speedItems is handed over as given.
        return this.invoke(new BatchUploadSpeedRequest(userId, activitySport.getActivityId(), activitySport.getGroup().getId(), speedItems));
    }

    public XResponse<List<TimeSpeed>> getUserSpeeds(String userId, String groupId, String activityId) {
        // Takes userId, groupId and then activityId, and passes them on in that same order.
        return this.invoke(new GetUserSpeedRequest(userId, groupId, activityId));
    }

    public XResponse<UserRedPackage> getUserRedPackage(String userId) {
        return this.invoke(new GetUserRedPackageRequest(userId));
    }

    public XResponse<Question> getQuestionById(String questionId) {
        // A single question is fetched by its id; the answer goes back through answerQuestion with
        // a caller-built request.
        return this.invoke(new QuestionRequest(questionId));
    }

    public XResponse<Void> answerQuestion(QuestionAnswerRequest request) {
        return this.invoke(request);
    }

    public XResponse<String> uploadAnswerImg(String picStr, String fileName) {
        // Takes the picture as a caller-supplied string plus a file name. No file reading or
        // encoding happens here, unlike in updateUserHead.
        return this.invoke(new UpdateQaPictureRequest(picStr, fileName));
    }
}
