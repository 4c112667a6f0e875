/*
 * A quiz question carrying its text, a type code, a score, the encoded answer options and optional
 * HTML content. It is filled by deserialization or from a Parcel, and content is the only field
 * with a setter.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Question implements Parcelable {

    @Expose
    private String id;
    /** The question text. */
    @Expose
    private String name;
    /** "0" text choice, "1" photo upload, "2" HTML info, "3" image choice. */
    @Expose
    private String type;
    /**
     * Primitive, so a question without a score reads as 0.
     */
    @Expose
    private int score;
    /** Options separated by "|", the first one is the right answer. */
    @Expose
    private String answer;
    /** HTML, may be null. */
    @Expose
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    /**
     * Lets a caller replace the HTML after parsing; the new value is what writeToParcel sends on.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as String, String, String, int, String, String, and Question(Parcel) must read
        // in exactly that order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.score);
        dest.writeString(this.answer);
        dest.writeString(this.content);
    }

    public Question() {
    }

    /**
     * Each read must mirror the write order in writeToParcel, since a Parcel holds no field names.
     */
    protected Question(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.score = in.readInt();
        this.answer = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
