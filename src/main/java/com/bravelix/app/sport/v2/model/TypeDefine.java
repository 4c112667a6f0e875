/*
 * Groups constant sets for activity type, list order and game step as nested interfaces. Each
 * Values annotation has source retention, so it is dropped at compile time and adds no runtime
 * check.
 */
package com.bravelix.app.sport.v2.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TypeDefine {
    //活动类型
    interface ActivityType{
        String JIFEN = "积分";
        String PUSAI = "普赛";
        String TIAOZHAN = "挑战";

        @Retention(RetentionPolicy.SOURCE)
        @interface Values{};
    }
    //排序类型
    interface ListOrderType{
        int JULI = 0;
        int SHIIAN = 1;
        int RENQI = 2;
        @Retention(RetentionPolicy.SOURCE)
        @interface Values{};

    }


    //比赛步骤
    interface GameStep{
        int IDLE = 0;
        int SIGN = 1;
        int RUN = 2;
        int STOP = 3;
        @Retention(RetentionPolicy.SOURCE)
        @interface Values{};
    }
}
