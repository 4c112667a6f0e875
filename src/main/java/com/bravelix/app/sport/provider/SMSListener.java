/*
 * Watches the SMS content provider and pulls a six-digit code out of the newest unread inbox
 * message that contains both TAGS strings, publishing the code through a BehaviorSubject. start
 * registers the content observer and stop unregisters it, and isStarted turns repeated calls into
 * no-ops. The latest code is also kept in the static lastResult, which is shared by all instances;
 * getContentObservable pushes it again on each call, and the clear flag of start or stop can reset
 * it.
 */
package com.bravelix.app.sport.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.bravelix.base.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class SMSListener {

    /**
     * Static, so the last code found is shared by every instance and survives a stop made without
     * clear.
     */
    private static String lastResult = null;
    private Context mAppContext = null;
    private final BehaviorSubject<String> resultSubject = BehaviorSubject.create();
    /**
     * find returns the first run of six consecutive digits, so "12345678" gives "123456".
     */
    private Pattern pattern = Pattern.compile("[0-9]{6}");
    private final String[] TAGS = {"乐嘉体育", "验证码"};

    public SMSListener(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Calls made while already started are ignored, so the observer is never registered twice.
     */
    public void start(boolean clear) {
        if (isStarted) {
            return;
        }
        isStarted = true;
        if (clear) {
            lastResult = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // notifyForDescendants is true, so changes under child URIs of the SMS provider also
            // trigger onChange.
            mAppContext.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, mContentObserver);
        }else{
            mAppContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mContentObserver);
        }

    }

    public void stop(boolean clear) {
        if (!isStarted) {
            return;
        }
        isStarted = false;
        if (clear) {
            lastResult = null;
        }
        mAppContext.getContentResolver().unregisterContentObserver(mContentObserver);
    }


    private ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.logMethod("onChange:" + this.hashCode());
            Cursor cursor = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Only unread inbox messages are read, newest first.
                    cursor = mAppContext.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, "read = ?", new String[]{"0"}, "date DESC");
                } else {
                    cursor = mAppContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read = ?", new String[]{"0"}, "date DESC");
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String content = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            content = cursor.getString(cursor.getColumnIndex("body"));
                        } else {
                            content = cursor.getString(cursor.getColumnIndex("body"));
                        }
                        // march stays true only if the body is non-empty and contains every TAGS
                        // entry; a body holding just one of them is skipped.
                        boolean march = !TextUtils.isEmpty(content);
                        if (!TextUtils.isEmpty(content)) {
                            for (String s : TAGS) {
                                if (!(march = content.contains(s) && march)) {
                                    break;
                                }
                            }
                        }
                        if (march) {
                            Matcher matcher = pattern.matcher(content);
                            if (matcher.find()) {
                                String group = matcher.group();
                                if(!TextUtils.isEmpty(group)) {
                                    lastResult = group;
                                    resultSubject.onNext(group);
                                }
                            }
                            // Stops at the first message holding both markers, even when it has no
                            // six-digit run, so older messages are never examined.
                            break;
                        }
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };
    private boolean isStarted = false;


    /**
     * Pushes the cached code into the subject again, so existing subscribers receive it once more.
     * onBackpressureLatest keeps only the newest code for a slow consumer.
     */
    public Observable<String> getContentObservable() {
        if (lastResult != null) {
            resultSubject.onNext(lastResult);
        }
        return resultSubject.asObservable().onBackpressureLatest();
    }
}
