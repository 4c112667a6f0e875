/*
 * Provides shared RxJava plumbing: transformers that set the subscription and delivery threads,
 * observers and a subscribe helper that send every error to one logger that also reports it to the
 * crash service, throttled click streams, and a seconds countdown. Every helper is a static method
 * with no mutable state.
 */
package com.bravelix.app.sport.v2.utils;

import android.util.Log;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * A single raw instance serves every element type; applySchedulers only casts it to the
     * caller's type. It subscribes upstream on io and delivers on the main thread.
     */
    private final static Observable.Transformer schedulersTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((Observable) o).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    private final static Observable.Transformer schedulersTransformerMain = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            // Moves only the delivery to the main thread; upstream work stays on whatever thread
            // it already used.
            return ((Observable) o).observeOn(AndroidSchedulers.mainThread());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return (Observable.Transformer<T, T>) schedulersTransformer;
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applyMain() {
        return (Observable.Transformer<T, T>) schedulersTransformerMain;
    }

    /**
     * This variant ignores completion and sends errors to rxError tagged with info.
     */
    public static <T> Observer<T> createObserver(final Action1<? super T> onNext, final String info) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                rxError(info, e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }


    /**
     * This variant handles items, completion and errors.
     */
    public static <T> Observer<T> createObserver(final Action1<? super T> onNext, final Action0 onCompleted, final String info) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
                onCompleted.call();
            }

            @Override
            public void onError(Throwable e) {
                rxError(info, e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    /**
     * Returns the Subscription so the caller can unsubscribe; errors are logged and reported
     * instead of being thrown as OnErrorNotImplementedException.
     */
    public static <T> Subscription subscribe(Observable<T> src, final Action1<? super T> onNext, final String info) {
        return src.subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                rxError(info, throwable);
            }
        });
    }

    private static void rxError(String infomame, Throwable throwable) {
        Log.e("rxjava", infomame + " :发生错误");
        Log.e("rxjava", "" + throwable);
        throwable.printStackTrace();
        // Wrapping the error in a RuntimeException puts the info tag in the reported message and
        // keeps the original throwable as the cause.
        CrashReport.postCatchedException(new RuntimeException(String.format("rxjava error:%s", infomame), throwable));
    }


    public static class Views {


        public static Observable<Void> clicks(View view) {
            // throttleFirst passes the first click and drops any further clicks within the next
            // 200 ms, which absorbs double taps.
            return RxView.clicks(view)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        public static Observable<Void> clicks(View view, long mils) {
            return RxView.clicks(view)
                    .throttleFirst(mils, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }


    }


    public static class Times {
        /**
         * Emits seconds, seconds - 1, ..., 0, one per second starting at once, and then completes:
         * interval ticks 0, 1, 2, ..., map subtracts each tick from seconds, and take keeps
         * seconds + 1 items. For seconds = 3 that gives 3, 2, 1, 0.
         */
        public static Observable<Integer> countDown(final int seconds) {
            return Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Integer>() {
                        @Override
                        public Integer call(Long aLong) {
                            return seconds - aLong.intValue();
                        }
                    }).take(seconds + 1);
        }
    }
}
