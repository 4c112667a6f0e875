/*
 * The fields marked @Expose for Gson come from the server, and the whole object moves between
 * screens as a Parcelable. Status and sign-way codes are compared with private constants. canAdd,
 * canExit and canStart combine the user's registration flags with the activity status.
 * runningStatus carries no @Expose marker and is set on the client. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * An activity (event) as the server sends it, personalised for the logged-in user: register,
 * started and group are that user's state.
 */
public class ActivitySport implements Parcelable {

    /**
     * These are the values of activityStatus. getStatusLabel treats 0, and any value other than 1
     * or 2, as the registration label.
     */
    private static final int STATUS_NOT_STARTED = 0;
    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_ENDED = 2;

    /**
     * These are the values of signWay. QR code is the field's default and has no is-method; any
     * value other than 2, 3 or 4 counts as none of the three sign checks.
     */
    private static final int SIGN_WAY_QR_CODE = 1;
    private static final int SIGN_WAY_AUTO = 2;
    private static final int SIGN_WAY_BLUETOOTH = 3;
    private static final int SIGN_WAY_NFC = 4;

    @Expose
    private String activityId;
    @Expose
    private String activityCode;
    @Expose
    private String activityName;
    /** HTML. */
    @Expose
    private String activityDesc;
    /** "积分" is a points game, anything else a sequence game. */
    @Expose
    private String activityType;
    /** One of the STATUS_ values. */
    @Expose
    private int activityStatus;
    @Expose
    private String activityStatusDisplay;
    @Expose
    private String registerStatusDisplay;
    /** "Y" when the user registered. */
    @Expose
    private String register;
    /** "Y" when the user has started this activity. */
    @Expose
    private String started;
    @Expose
    private String levelLabel;
    @Expose
    private String backgroundPic;
    @Expose
    private String defaultImg;
    @Expose
    private Club club;
    /** Kilometres. */
    @Expose
    private Double distance;
    @Expose
    private String startAddr;
    @Expose
    private String endAddr;
    @Expose
    private String rendezvous;
    /** Epoch millis. */
    @Expose
    private Long startTime;
    @Expose
    private Long endTime;
    /** The user's group, null when not registered. */
    @Expose
    private ActivityGroup group;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String linkmanName;
    @Expose
    private String linkmanTelepone;
    @Expose
    private int peopleNum;
    @Expose
    private int peopleNumMin;
    @Expose
    private int peopleNumMax;
    @Expose
    private String price;
    /** Seconds per question score unit. */
    @Expose
    private int penaltyTime;
    /** Points per question score unit. */
    @Expose
    private int penaltyPoint;
    /** One of the SIGN_WAY_ values. */
    @Expose
    private int signWay = SIGN_WAY_QR_CODE;
    @Expose
    private List<ScorePoint> scorePoints;
    @Expose
    private SportMap smap;

    /** Client side only. */
    private RunningStatus runningStatus;

    /**
     * Declaring the Parcel constructor removes Java's default one, so this no-arg constructor is
     * written out. When Gson builds the object through it, field initializers run, and a JSON
     * without signWay keeps the QR-code default.
     */
    public ActivitySport() {
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityStatusDisplay() {
        return activityStatusDisplay;
    }

    public String getRegisterstatusDisplay() {
        return registerStatusDisplay;
    }

    /**
     * Status text derived from activityStatus.
     */
    public String getStatusLabel() {
        // Trace: activityStatus 1 returns the running label, 2 the ended label, and 0, 5 or any
        // other value the default label.
        switch (activityStatus) {
            case STATUS_RUNNING:
                return "进行中";
            case STATUS_ENDED:
                return "已结束";
            default:
                return "报名中";
        }
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public Club getClub() {
        return club;
    }

    public Double getDistance() {
        return distance;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getRendezvous() {
        return rendezvous;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public ActivityGroup getGroup() {
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getLinkmanTelepone() {
        return linkmanTelepone;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getPeopleNumMin() {
        return peopleNumMin;
    }

    public int getPeopleNumMax() {
        return peopleNumMax;
    }

    public String getPrice() {
        return price;
    }

    public int getPenaltyTime() {
        return penaltyTime;
    }

    public int getPenaltyPoint() {
        return penaltyPoint;
    }

    public int getSignWay() {
        return signWay;
    }

    public boolean isAutoSign() {
        return signWay == SIGN_WAY_AUTO;
    }

    public boolean isBlueToothSign() {
        return signWay == SIGN_WAY_BLUETOOTH;
    }

    public boolean isNFCSign() {
        return signWay == SIGN_WAY_NFC;
    }

    /**
     * Only the exact string "Y" counts; null, "N" and "y" are all false.
     */
    public boolean isRegister() {
        return "Y".equals(register);
    }

    /**
     * @param register "Y" or "N"
     */
    public void setRegister(String register) {
        this.register = register;
    }

    public boolean canAdd() {
        // Example: register "N" with activityStatus 1 gives true; the same with activityStatus 2
        // gives false.
        return !isRegister() && activityStatus != STATUS_ENDED;
    }

    public boolean canExit() {
        // The activity status is not checked. A registered user with started null or "N" can exit
        // even after the end, and started "Y" always blocks it.
        return isRegister() && !"Y".equals(started);
    }

    public boolean canStart() {
        // started is not checked here, so a user who has already started still gets true while the
        // activity has not ended. Example: register "Y" with status 0 gives true.
        return isRegister() && activityStatus != STATUS_ENDED;
    }

    public RunningStatus getRunningStatus() {
        // This value is set on the client and travels only through the parcel.
        return runningStatus;
    }

    public void setRunningStatus(RunningStatus runningStatus) {
        this.runningStatus = runningStatus;
    }

    public List<ScorePoint> getScorePoints() {
        return scorePoints;
    }

    public SportMap getSmap() {
        return smap;
    }

    @Override
    public String toString() {
        // Only the identifying and state fields are printed; descriptions, addresses, contacts and
        // the map are left out.
        return "ActivitySport{" +
                "activityId='" + activityId + '\'' +
                ", activityCode='" + activityCode + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityType='" + activityType + '\'' +
                ", activityStatus=" + activityStatus +
                ", register='" + register + '\'' +
                ", started='" + started + '\'' +
                ", groupId='" + groupId + '\'' +
                ", signWay=" + signWay +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", scorePoints=" + scorePoints +
                '}';
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.activityCode);
        dest.writeString(this.activityName);
        dest.writeString(this.activityDesc);
        dest.writeString(this.activityType);
        dest.writeInt(this.activityStatus);
        dest.writeString(this.activityStatusDisplay);
        dest.writeString(this.registerStatusDisplay);
        dest.writeString(this.register);
        dest.writeString(this.started);
        dest.writeString(this.levelLabel);
        dest.writeString(this.backgroundPic);
        dest.writeString(this.defaultImg);
        // writeParcelable stores the class name and then the contents, and it accepts null.
        // Reading it back therefore needs a class loader that knows the class.
        dest.writeParcelable(this.club, flags);
        // writeValue keeps a null Double or Long as null, where writeDouble or writeLong would
        // need a primitive.
        dest.writeValue(this.distance);
        dest.writeString(this.startAddr);
        dest.writeString(this.endAddr);
        dest.writeString(this.rendezvous);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeParcelable(this.group, flags);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.linkmanName);
        dest.writeString(this.linkmanTelepone);
        dest.writeInt(this.peopleNum);
        dest.writeInt(this.peopleNumMin);
        dest.writeInt(this.peopleNumMax);
        dest.writeString(this.price);
        dest.writeInt(this.penaltyTime);
        dest.writeInt(this.penaltyPoint);
        dest.writeInt(this.signWay);
        // writeTypedList writes the size and then each item, or -1 for a null list.
        // createTypedArrayList reads that back, and ScorePoint.CREATOR rebuilds each item.
        dest.writeTypedList(this.scorePoints);
        dest.writeParcelable(this.smap, flags);
        dest.writeParcelable(this.runningStatus, flags);
    }

    /**
     * Every read must follow the write order exactly. A field added at one place but not the other
     * shifts every value after it, so it has to go into both methods at the same position.
     */
    protected ActivitySport(Parcel in) {
        this.activityId = in.readString();
        this.activityCode = in.readString();
        this.activityName = in.readString();
        this.activityDesc = in.readString();
        this.activityType = in.readString();
        this.activityStatus = in.readInt();
        this.activityStatusDisplay = in.readString();
        this.registerStatusDisplay = in.readString();
        this.register = in.readString();
        this.started = in.readString();
        this.levelLabel = in.readString();
        this.backgroundPic = in.readString();
        this.defaultImg = in.readString();
        this.club = in.readParcelable(Club.class.getClassLoader());
        // readValue returns the boxed value written by writeValue, or null, so the cast keeps a
        // missing distance as null.
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.startAddr = in.readString();
        this.endAddr = in.readString();
        this.rendezvous = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.group = in.readParcelable(ActivityGroup.class.getClassLoader());
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.linkmanName = in.readString();
        this.linkmanTelepone = in.readString();
        this.peopleNum = in.readInt();
        this.peopleNumMin = in.readInt();
        this.peopleNumMax = in.readInt();
        this.price = in.readString();
        this.penaltyTime = in.readInt();
        this.penaltyPoint = in.readInt();
        this.signWay = in.readInt();
        this.scorePoints = in.createTypedArrayList(ScorePoint.CREATOR);
        this.smap = in.readParcelable(SportMap.class.getClassLoader());
        this.runningStatus = in.readParcelable(RunningStatus.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by name to rebuild the object from a parcel, also
     * for arrays of it.
     */
    public static final Parcelable.Creator<ActivitySport> CREATOR = new Parcelable.Creator<ActivitySport>() {
        @Override
        public ActivitySport createFromParcel(Parcel source) {
            return new ActivitySport(source);
        }

        @Override
        public ActivitySport[] newArray(int size) {
            return new ActivitySport[size];
        }
    };

    /**
     * The organising club; only its logo is shown.
     */
    public static class Club implements Parcelable {
        @Expose
        private String clubTempUrl;

        public String getClubTempUrl() {
            return clubTempUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This single string is read back by Club(Parcel).
            dest.writeString(this.clubTempUrl);
        }

        /**
         * Declaring Club(Parcel) removes the default constructor, so this no-arg one is written
         * out for code that builds a Club without a parcel.
         */
        public Club() {
        }

        protected Club(Parcel in) {
            this.clubTempUrl = in.readString();
        }

        public static final Parcelable.Creator<Club> CREATOR = new Parcelable.Creator<Club>() {
            @Override
            public Club createFromParcel(Parcel source) {
                return new Club(source);
            }

            @Override
            public Club[] newArray(int size) {
                return new Club[size];
            }
        };
    }
}
