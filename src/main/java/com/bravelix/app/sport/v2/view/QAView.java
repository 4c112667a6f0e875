/*
 * Shows one quiz question at a check-in point and reports the player's answer. showQuestion picks
 * a view for the question's type, or, when the type has none, renders the question's HTML content
 * in the WebView with a confirm button. Both paths lead to onQuestionSelect, which submits the
 * answer through GameUitl and then either reveals the result and explanation or closes.
 * finishQuestion hides the view and runs the caller's finish callback once. setActivitySport must
 * be called before showQuestion, because the image, penalty and submit steps all read
 * activitySport, and the view's context must be a BaseActivity.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.base.util.XImageLoader;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Subscriber;

public class QAView extends ConstraintLayout implements QuestionView.OnAnswerSelectListener, View.OnClickListener {
    /**
     * Every Bundle key below starts with this prefix, so the entries written by
     * onSaveInstanceStats2 can be told apart inside a Bundle the host also uses.
     */
    private static final String KEY_PRE = "QAView_PREFIX_";
    private static final String KEY_IS_PICK_PHOTO = KEY_PRE + "KEY_IS_PICK_PHOTO";
    private static final String KEY_QUESTION = KEY_PRE + "KEY_QUESTION";
    private static final String KEY_SCORE_POINT = KEY_PRE + "KEY_SCORE_POINT";
    private static final String TAG = "QAView";
    @BindView(R.id.lytQuestionContent)
    LinearLayout lytQuestionContent;
    @BindView(R.id.tvBottomTip)
    TextView tvBottomTip;
    @BindView(R.id.vGetIt)
    Button vGetIt;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.vWebView)
    XWebView vWebView;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    /**
     * Built lazily from the bundled asset GIF; it is shown until a downloaded image is available.
     */
    private GifDrawable localGifDrawable = null;
    /**
     * GIF built from the activity's downloaded default image; once set, showQAImage prefers it
     * over localGifDrawable.
     */
    private GifDrawable defaultGifDrawable = null;
    /**
     * Null when the question type has no dedicated view; several methods then take the web-content
     * path.
     */
    private QuestionView mQuestionView = null;
    private Question question = null;
    /**
     * Callback supplied by showQuestion; finishQuestion runs it at most once and then clears it.
     */
    private Runnable finishRunnable = null;
    private QAErrorDialog qaErrorDialog = null;

    /**
     * Slide-out animation, loaded once by geQuestionOutAnimation and reused.
     */
    private Animation outAnimation = null;
    private ActivitySport activitySport;
    private ScorePoint scorePoint;



    public QAView(Context context) {
        super(context);
        init();
    }

    public QAView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setActivitySport(ActivitySport activitySport) {
        this.activitySport = activitySport;
    }

    public QAView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_qa, this, true);
        ButterKnife.bind(this);
        vGetIt.setOnClickListener(this);
        vWebView.getSettings().setSupportZoom(false);
        vWebView.getSettings().setJavaScriptEnabled(true);
        // Any SSL error cancels that load instead of proceeding, so such content simply does not
        // appear.
        vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: " + error);
                handler.cancel();
            }
        });
        vWebView.getSettings().setDisplayZoomControls(false);
        vWebView.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            vWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        vWebView.getSettings().setBlockNetworkImage(false);
        vWebView.getSettings().setBlockNetworkLoads(false);
        vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Download links in the content are handed to another app through a VIEW intent, but only
        // for http and https URLs; other schemes are ignored.
        vWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            }
        });
    }

    /**
     * Shows the cached downloaded GIF if there is one, else the bundled GIF. If the activity names
     * a default image and none is cached yet, it is downloaded in the background. A failed asset
     * load leaves localGifDrawable null, so nothing is shown until a download succeeds.
     */
    private void showQAImage() {
        if (this.localGifDrawable == null) {
            try {
                this.localGifDrawable = new GifDrawable(getResources().getAssets(), "default_qa_logo.gif");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        GifDrawable useDrawable = localGifDrawable;

        if (defaultGifDrawable != null) {
            useDrawable = defaultGifDrawable;

        } else if (!TextUtils.isEmpty(activitySport.getDefaultImg())) {
            XImageLoader.getDefault().loadFile(getContext(), activitySport.getDefaultImg(), new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // Returning false leaves the failure to the loader's default handling; the
                    // bundled GIF stays on screen.
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // Stored even when the view is hidden, so the next showQAImage call uses it
                    // without downloading again; it replaces the visible image only while this
                    // view is visible.
                    try {
                        defaultGifDrawable = new GifDrawable(resource);
                        if (getVisibility() == View.VISIBLE) {
                            gifImageView.setImageDrawable(defaultGifDrawable);
                            defaultGifDrawable.start();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
        if (useDrawable != null) {
            gifImageView.setImageDrawable(useDrawable);
            useDrawable.start();
        }
    }

    /**
     * The two branches share the tip text but differ in what the confirm button does. With a
     * QuestionView the button starts hidden and, once shown, just closes. In the web path it is
     * visible at once and submits the question as answered.
     */
    public void showQuestion(ScorePoint scorePoint, final Question q, Runnable finishRunnable) {
        this.scorePoint = scorePoint;
        this.finishRunnable = finishRunnable;
        this.mQuestionView = createQuestionView(q);
        this.question = q;
        tvQuestion.setText(q.getName());
        showQAImage();
        if (mQuestionView != null) {
            // Clearing first keeps a single question view in the container when showQuestion is
            // called again.
            lytQuestionContent.removeAllViews();
            lytQuestionContent.addView(mQuestionView.getView(), new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            mQuestionView.showQuestion(q);
            mQuestionView.setOnAnswerSelectListener(this);
            tvBottomTip.setText("您已经到达任务点标\r\n完成互动任务方可成功打卡");
            vGetIt.setOnClickListener(this);
            vGetIt.setVisibility(View.GONE);
            lytQuestionContent.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
        } else {
            lytQuestionContent.setVisibility(View.INVISIBLE);
            vWebView.loadDataWithBaseURL(null, q.getContent(), "text/html", "utf-8", null);
            vWebView.setVisibility(View.VISIBLE);
            vGetIt.setVisibility(View.VISIBLE);
            tvBottomTip.setText("您已经到达任务点标\r\n完成互动任务方可成功打卡");
            this.setVisibility(View.VISIBLE);
            vGetIt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Web-only questions have nothing to choose, so pressing the button submits
                    // them as right with a null answer. mQuestionView is null here, so onNext then
                    // finishes the question.
                    onQuestionSelect(q, null, true);
                }
            });
        }
    }

    /**
     * Maps the question's type code to a view: "0" text choice, "1" photo upload, "3" image
     * choice. "2" and any other code return null, which sends showQuestion down the web-content
     * path.
     */
    private QuestionView createQuestionView(Question question) {
        if ("0".equals(question.getType())) {
            return new QuestionTextSelect(getContext());
        } else if ("1".equals(question.getType())) {
            // Photo-upload questions drop their content, so after answering or closing there is no
            // explanation to show and the question finishes directly.
            question.setContent(null);
            return new QuestionPhotoUpload(getContext());
        } else if ("2".equals(question.getType())) {
            return null;
        } else if ("3".equals(question.getType())) {
            return new QuestionImgSelect(getContext());
        }
        return null;
    }


    /**
     * Submits the answer while a progress indicator is up. On success, a wrong answer first shows
     * the penalty dialog. If the question view then agrees to show the right answer, the
     * explanation content is loaded, or, when it is empty, the web view and confirm button are
     * hidden; otherwise the question finishes. On error only a toast is shown and the question
     * stays open.
     */
    @Override
    public void onQuestionSelect(final Question q, final String answer, final boolean isRight) {
        // Throws ClassCastException if this view is hosted outside a BaseActivity.
        final BaseActivity activity = (BaseActivity) getContext();
        activity.showProgress("");
        GameUitl.subAnswerQuestion(activitySport, scorePoint, q, answer, isRight)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        activity.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.dismissProgress();
                        activity.showToast(e.getMessage());

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        activity.dismissProgress();
                        if (!isRight) {
                            showQaErrorDalog();
                        }
                        if (mQuestionView != null && mQuestionView.showRightAnswer(isRight)) {
                            if (TextUtils.isEmpty(q.getContent())) {
                                vWebView.setVisibility(View.GONE);
                                vGetIt.setVisibility(View.GONE);
                            } else {
                                vWebView.setVisibility(View.VISIBLE);
                                vWebView.loadDataWithBaseURL(null, q.getContent(), "text/html", "utf-8", null);
                            }
                        } else {
                            finishQuestion();
                        }
                    }
                });
    }

    /**
     * Penalties scale with the question's score. For example, penalty time 10 and penalty point 5
     * on a question scored 2 give 20 seconds and 10 points. The dialog appears only when at least
     * one of them is positive, and it is created once and reused.
     */
    private void showQaErrorDalog() {
        int errTime = activitySport.getPenaltyTime() * question.getScore();
        int errScore = activitySport.getPenaltyPoint() * question.getScore();
        if (errTime > 0 || errScore > 0) {
            if (qaErrorDialog == null) {
                qaErrorDialog = new QAErrorDialog(getContext());
            }
            qaErrorDialog.setErrorTip(String.format("罚时%s秒，扣%s分", errTime, errScore));
            qaErrorDialog.show();
        }
    }

    /**
     * Called from the question view's bottom button. Without explanation content the question
     * finishes at once. Otherwise the confirm button is revealed and the question slides away,
     * leaving the content loaded in onNext readable until the button is pressed.
     */
    @Override
    public void onQuestionCloseClick() {
        if (TextUtils.isEmpty(question.getContent())) {
            finishQuestion();
        } else {
            vGetIt.setVisibility(View.VISIBLE);
            lytQuestionContent.startAnimation(geQuestionOutAnimation());
        }
    }

    /**
     * At the end of the slide the container is set GONE, so it no longer takes space or clicks.
     */
    private Animation geQuestionOutAnimation() {
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lytQuestionContent.setVisibility(View.GONE);
                    lytQuestionContent.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return outAnimation;
    }

    /**
     * Only the confirm button uses this listener, and the web-content path replaces it with its
     * own.
     */
    @Override
    public void onClick(View view) {
        finishQuestion();
    }

    /**
     * Clearing the callback after running it means a second call, such as a confirm click after an
     * automatic finish, only hides the view.
     */
    private void finishQuestion() {
        this.setVisibility(GONE);
        if (finishRunnable != null) {
            finishRunnable.run();
            finishRunnable = null;
        }
    }

    /**
     * Stops both GIFs so they do not keep animating after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (defaultGifDrawable != null) {
            defaultGifDrawable.stop();
        }
        if (localGifDrawable != null) {
            localGifDrawable.stop();
        }
    }

    /**
     * Writes the current question only while it is on screen. Otherwise it stores nulls
     * explicitly, so a question saved earlier in the same Bundle is not restored after it was
     * finished.
     */
    public void onSaveInstanceStats2(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (scorePoint != null && question != null && getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onSaveInstanceStats2: " + "保存问答界面");
            bundle.putParcelable(KEY_SCORE_POINT, scorePoint);
            bundle.putParcelable(KEY_QUESTION, question);

        } else {
            bundle.putParcelable(KEY_SCORE_POINT, null);
            bundle.putParcelable(KEY_QUESTION, null);
        }
    }

    /**
     * Reopens the saved question with no finish callback, so finishing a restored question only
     * hides the view. setActivitySport must already have been called.
     */
    public void onRestoreInstanceState2(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ScorePoint scorePoint = bundle.getParcelable(KEY_SCORE_POINT);
        Question question = bundle.getParcelable(KEY_QUESTION);
        if (scorePoint != null && question != null) {
            Log.d(TAG, "onRestoreInstanceState2: " + "恢复问答界面");
            showQuestion(scorePoint, question, null);
        }
    }
}
