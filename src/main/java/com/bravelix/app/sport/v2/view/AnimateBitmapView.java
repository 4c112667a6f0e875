/*
 * Plays the images in the dh asset folder as a frame animation on a transparent SurfaceView drawn
 * above other views, then reports the end to a FinishListener. Playback waits until three signals
 * have all fired, in any order: bitmaps loaded, surface created and start called. combineLatest
 * then runs startAnimateBitmap on the main thread, and any later signal restarts it. Frames are
 * decoded once into a static array shared by every instance, and each playback runs on its own
 * thread.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class AnimateBitmapView extends SurfaceView implements SurfaceHolder.Callback {

  final PublishSubject<Void> cmdBitmapReady = PublishSubject.create();
  final PublishSubject<Void> cmdHolderReady = PublishSubject.create();
  final PublishSubject<Void> cmdStartAnimate = PublishSubject.create();
  /**
   * combineLatest emits only after each of the three sources has emitted at least once; the Void
   * values carry no data.
   */
  final Observable<Void> cmdPlayAnimate = Observable.combineLatest(cmdBitmapReady, cmdHolderReady, cmdStartAnimate, new Func3<Void, Void, Void, Void>() {
    @Override
    public Void call(Void v1, Void v2, Void v3) {
      return null;
    }
  });
  /**
   * Static, so once any instance has decoded the frames, later start calls skip the asset read.
   */
  private static Bitmap[] bitmapArray = null;

  private Subscription subscription = null;
  private AnimateThread animateThread = null;

  private FinishListener finishListener = null;

  Rect dsc = new Rect();
  private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public AnimateBitmapView(Context context) {
    super(context);
    init();

  }

  public AnimateBitmapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();

  }

  public AnimateBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Subscribed in the constructor so no signal from the subjects is missed; destroy ends this
    // subscription.
    subscription = this.cmdPlayAnimate.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        startAnimateBitmap();
      }
    });

    setZOrderOnTop(true);
    getHolder().setFormat(PixelFormat.TRANSPARENT);
    getHolder().addCallback(this);
  }

  private void startAnimateBitmap() {
    // The old thread is only flagged, not joined, so it may draw one more frame before it sees the
    // flag.
    if (animateThread != null) {
      animateThread.destroy = true;
    }
    animateThread = new AnimateThread();
    animateThread.start();
  }

  public AnimateBitmapView finishListener(FinishListener finishListener) {
    this.finishListener = finishListener;
    return this;
  }

  public void start() {
    prepareBitmap();
    cmdStartAnimate.onNext(null);
  }

  public void destroy() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
    if (animateThread != null) {
      animateThread.destroy = true;
      animateThread = null;
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  private void prepareBitmap() {

    // Decoding runs on an io thread and cmdBitmapReady fires from there; observeOn moves the start
    // of playback to the main thread.
    if (bitmapArray == null) {
      Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> subscriber) {
          try {
            String[] fileArray = getResources().getAssets().list("dh");
            Bitmap[] localArray = new Bitmap[fileArray.length];
            for (int i = 0; i < localArray.length; i++) {
              try {
                InputStream in = getResources().getAssets().open("dh/" + fileArray[i]);
                try {
                  localArray[i] = BitmapFactory.decodeStream(in);
                } finally {
                  in.close();
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            Log.e("animate", "cmdBitmapReady");
            // The array is published only after every file has been tried, so a thread never sees
            // it mid-loop.
            bitmapArray = localArray;
            cmdBitmapReady.onNext(null);
          } catch (IOException e) {
            e.printStackTrace();
          } finally {
            subscriber.onCompleted();
          }
        }
      }).subscribeOn(Schedulers.io()).subscribe();
    } else {
      cmdBitmapReady.onNext(null);
    }


  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    cmdHolderReady.onNext(null);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // dsc covers the whole surface, so each frame is scaled to fill it.
    dsc.left = 0;
    dsc.top = 0;
    dsc.right = width;
    dsc.bottom = height;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

  }

  private class AnimateThread extends Thread {

    volatile boolean destroy = false;
    long totalTime = 5000l;
    long sleepTime = 0l;
    int curIndex = 0;
    Bitmap[] bitmaps = null;
    SurfaceHolder surfaceHolder = null;
    Rect src = new Rect();

    AnimateThread() {
      bitmaps = bitmapArray;
      // Spreads the fixed 5000 ms over all frames, so 50 frames give 100 ms per frame.
      sleepTime = totalTime / bitmaps.length;
      curIndex = 0;
      surfaceHolder = getHolder();
      src.left = 0;
      src.top = 0;
      // The first frame's size is used as the source rectangle for every frame.
      src.right = bitmaps[0].getWidth();
      src.bottom = bitmaps[0].getHeight();
    }


    @Override
    public void run() {
      super.run();

      while (true && !destroy) {
        if (curIndex >= bitmaps.length) {
          break;
        }
        // lockCanvas returns null while the surface is not ready. The index is not advanced in
        // that case, so the same frame is retried after the sleep.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
          // Clears to fully transparent so the views under the surface show through.
          canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
          Bitmap bitmap = bitmaps[curIndex];
          canvas.drawBitmap(bitmap, src, dsc, mPaint);
          surfaceHolder.unlockCanvasAndPost(canvas);
          curIndex++;
        }
        SystemClock.sleep(sleepTime);
      }

      // Finish is reported only when all frames were drawn and the thread was not stopped.
      if (!destroy && curIndex == bitmaps.length) {
        dispatchFinish();
      }
    }
  }

  private void dispatchFinish() {
    // Posting with no delay moves the listener call from the animation thread to the UI thread.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        if (finishListener != null) {
          finishListener.onFinish(AnimateBitmapView.this);
        }
      }
    }, 0);
  }


  public static interface FinishListener {
    void onFinish(AnimateBitmapView animateBitmapView);
  }
}
