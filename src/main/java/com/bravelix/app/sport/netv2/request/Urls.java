/*
 * Holds the server endpoints as String constants, each built from BASE_URL plus a path. Request
 * classes pass the templated ones to String.format with ids in argument order, and use the plain
 * ones as they stand, sometimes appending a query string afterwards.
 */
package com.bravelix.app.sport.netv2.request;

/**
 * Interface fields are implicitly public, static and final, so any class reads them as Urls.name
 * and the modifiers written on each constant change nothing.
 */
public interface Urls {

    /**
     * Every constant below starts with this value, so changing it moves all endpoints at once; the
     * concatenations are evaluated once, when the interface is initialized.
     */
    public static final String BASE_URL = "http://api.sport.example/";

    static final String urlLogin = BASE_URL + "moble/login";
    static final String urlLogin3f = BASE_URL + "moble/login/3if";
    static final String urlResetPass = BASE_URL + "moble/fpwd/phone";
    static final String urlPhoneVerCode = BASE_URL + "moble/phoneVerCode";
    static final String urlRegister = BASE_URL + "moble/user";
    /**
     * %1$s inserts the first format argument as a string, so String.format(urlGetUserInfo, "42")
     * gives BASE_URL + "moble/user/42"; the read and update templates share this path.
     */
    static final String urlGetUserInfo = BASE_URL + "moble/user/%1$s";
    static final String urlPutUserInfo = BASE_URL + "moble/user/%1$s";
    static final String urlUpdateHeadPic = BASE_URL + "moble/user/%1$s/headPicUrl";


    static final String urlModifyPhone = BASE_URL + "moble/user/%1$s/mphone";
    /**
     * The upper-case %1$S conversion upper-cases its argument, so an argument "abc" is inserted as
     * "ABC".
     */
    static final String urlModifyPass = BASE_URL + "moble/fpwd/passwd/%1$S";
    /**
     * Constants without a placeholder are complete URLs and need no formatting.
     */
    static final String urlGetLastVersion = BASE_URL + "getLastVersion";
    static final String urlFeedBack = BASE_URL + "moble/feedback";


    static final String urlGetProvince = BASE_URL + "moble/province";
    static final String urlListActivity = BASE_URL + "moble/activity";

    static final String urlGetUserScoreHistory = BASE_URL + "moble/user/%1$s/myhistoryscore";
    static final String urlGetUserScore = BASE_URL + "moble/userSec/%1$s/myBaseInfo";

    static final String urlDistancestatTotal = BASE_URL + "moble/distancestat/total";
    static final String urlDistancestatWeek = BASE_URL + "moble/distancestat/week";
    static final String urlDistancestatMonth = BASE_URL + "moble/distancestat/month";

    static final String urlActivityMyList = BASE_URL + "moble/user/%1$s/registeractivity";
    static final String urlRunningActivity = BASE_URL + "moble/user/%1$s/runningactivity";
    static final String urlActivityDetail = BASE_URL + "moble/activity/%1$s";
    /**
     * Two-argument templates: %1$s and %2$s take the first and second arguments, so ("7", "42")
     * gives moble/activity/7/register/42.
     */
    static final String urlActivityApply = BASE_URL + "moble/activity/%1$s/register/%2$s";
    static final String urlActivityCancel = BASE_URL + "moble/user/%1$s/quitactivity/%2$s";
    static final String urlActivityScore = BASE_URL + "moble/activity/%1$s/userdatastat/%2$s";
    static final String urlActivityStatus = BASE_URL + "moble/user/%1$s/activitystatus/%2$s";
    static final String urlUserStat = BASE_URL + "moble/user/%1$s/stat";

    /**
     * Filled with the user id by UploadPositionRequest.getUrl.
     */
    static final String urlUploadPosition = BASE_URL + "moble/user/%1$s/position";


    /**
     * The v2 templates use plain %s, which takes arguments strictly in order; for example
     * v2_urlActivityRegister with ("7", "42") gives moble/activitySec/7/register/42, so swapping
     * the arguments swaps the path segments.
     */
    static final String v2_urlActivitys = BASE_URL + "moble/activitySec";
    static final String v2_urlActivityDetail = BASE_URL + "moble/activitySec/%s";
    static final String v2_urlActivityGetGroup = BASE_URL + "moble/activitySec/%s/getGroups";
    static final String v2_urlActivityRegister = BASE_URL + "moble/activitySec/%s/register/%s";
    static final String v2_urlActivityRegisted = BASE_URL + "moble/userSec/%s/registedActivity";
    /**
     * ActivityMyActivitysRequest formats this with the user id and then appends its paging and
     * name parameters.
     */
    static final String v2_urlActivityMyActivitys = BASE_URL + "moble/userSec/%s/registedActivities";
    static final String v2_urlActivityUnregister = BASE_URL + "moble/activitySec/%s/unregister/%s";
    static final String v2_urlActivityQuit = BASE_URL + "moble/activitySec/%s/activityQuit/%s";
    static final String v2_urlActivityStart = BASE_URL + "moble/activitySec/%s/activitybegin/%s";
    static final String v2_urlActivitySort = BASE_URL + "moble/activitySec/%s/activityRanking";
    static final String v2_urlActivityPoint = BASE_URL + "/moble/activitySecScorePoint/nbSign";

    static final String v2_urlActivityEvents = BASE_URL + "moble/events";
    static final String v2_urlActivityUserHistory = BASE_URL + "moble/userSec/%s/historyActivities";
    static final String v2_urlActivityStat = BASE_URL + "moble/activityStat";

    /**
     * Uses {userId}, {activityId} and {groupId} brace placeholders, which String.format treats as
     * literal text; they have to be replaced by some other substitution before the URL is used.
     */
    static final String v2_urlUserSpeed = BASE_URL + "moble/analyse/{userId}/{activityId}/{groupId}/userSpeedDetail";

    static final String v2_urlActivityResultUserPointsInfo = BASE_URL + "userActivityRanking/%s/%s";
    static final String v2_urlActivityResultUserPointsSpeed = BASE_URL + "moble/activityStat/%s/%s/userSpeedStat/%s";
    static final String v2_urlActivityResultRankingList = BASE_URL + "userActivityRanking/%s/%s/detailWithPenalty";

    static final String v2_urlRunningRankingPS = BASE_URL + "userActivityRanking/%s/%s/running";
    static final String v2_urlRunningRankingJF = BASE_URL + "userActivityRanking/%s/%s/JFRunning";

    /**
     * Three-argument templates, filled in order into the three segments after activityStat.
     */
    static final String v2_urlActivityResultStart2PointRanking = BASE_URL + "moble/activityStat/%s/%s/%s/totalusetimeranking";
    static final String v2_urlActivityResultUserStart2Point = BASE_URL + "moble/activityStat/%s/%s/%s/pointtotaltimeuse";
    static final String v2_urlActivityResultPoint2PointRanking = BASE_URL + "moble/activityStat/%s/%s/%s/usetimeranking";
    static final String v2_urlActivityResultUserPoint2Point = BASE_URL + "moble/activityStat/%s/%s/%s/pointtimeuse";
    static final String v2_urlHotActivitys = BASE_URL + "moble/hotActivitySec";
    static final String v2_urlActivityNotice = BASE_URL + "moble/discover/notice";

    static final String v2_urlUserDoneList = BASE_URL + "moble/userStat/%s/finishactivity/%s";
    static final String v2_urlUserDoneTimes = BASE_URL + "moble/userStat/%s/stat/%s";
    static final String v2_urlSortByDoneTimes = BASE_URL + "moble/finishedStat/%s";
    static final String v2_urlActivityMyCalendar = BASE_URL + "moble/userSec/%s/activityCalendar";
    /**
     * ActivityExploreRequest uses this as the base and builds its own query string after it.
     */
    static final String v2_urlActivityExploreList = BASE_URL + "moble/discover";

    /**
     * Two %s segments after userSec, filled in order.
     */
    static final String v2_urlUploadPositionBatch = BASE_URL + "moble/userSec/%s/%s/positionbatch";
    static final String v2_urlBatchUploadSpeed = BASE_URL + "moble/userSec/%s/%s/speedbatch";

    static final String v2_urlExit = BASE_URL + "moble/logout";
    static final String v2_userThumbs = BASE_URL + "moble/userSec/thumbsUp/%s";

    /**
     * Each analyse template takes the user id; the distance and time variants are formatted by
     * ActivityAnalyseDistanceListRequest and ActivityAnalyseTimeListRequest, which then add a page
     * cursor.
     */
    static final String v2_urlActivityAnalyseDistance = BASE_URL + "moble/analyse/%s/meter";
    static final String v2_urlActivityAnalyseTimes = BASE_URL + "moble/analyse/%s/activities";
    static final String v2_urlActivityAnalyseTime = BASE_URL + "moble/analyse/%s/time";
    static final String v2_urlActivityThumbsUp = BASE_URL + "moble/discover/thumbsUp";
    static final String v2_urlActivityUnThumbsUp = BASE_URL + "moble/discover/unThumbsUp";

    static final String v2_urlActivitySign = BASE_URL + "moble/activitySec/%s/sign/%s";

    /**
     * Uses a {userId} brace placeholder like v2_urlUserSpeed, so String.format does not fill it.
     */
    static final String v2_urlRedPackage = BASE_URL + "/moble/userSec/{userId}/myRedPackage";
    static final String urlRequestQuestion = BASE_URL + "/moble/question/getById/%s";
    static final String urlQuestionAnswer= BASE_URL+"/moble/question/questionAnswer";
    static final String urlQuestionUpload = BASE_URL + "/moble/question/upload";
}
