/*
 * A photo-answer question view: the single button first asks for a photo by posting an event, then
 * asks for that photo file to be uploaded, and the upload result becomes the answer. Requests go
 * out and results come back over the default EventBus. The view only receives results while
 * attached to a window, because it registers on attach and unregisters on detach. The first upload
 * result after showQuestion is reported to the listener as a right answer carrying the returned
 * file URL. showQuestion clears the photo, file and answer, so the cycle restarts for each
 * question.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.model.event.QAUploadPhotoEvent;
import com.bravelix.app.sport.model.event.QAUploadResultEvent;
import com.bravelix.app.sport.model.event.TakePhotoEvent;
import com.bravelix.app.sport.model.event.TakePhotoResultEvent;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionPhotoUpload extends ConstraintLayout implements QuestionView, View.OnClickListener {
    private static final Random random = new Random();
    @BindView(R.id.vBtnPickPhoto)
    public Button vBtnPickPhoto;
    @BindView(R.id.vPhoto)
    public ImageView vPhoto;
    private QuestionView.OnAnswerSelectListener onAnswerSelectListener;
    private Question mQuestion;
    private String rightAnswer;
    private Bitmap bitmap;
    /**
     * A non-null bitmapFile means a photo has been taken; onClick uses it together with
     * rightAnswer to decide the next step.
     */
    private File bitmapFile;

    public QuestionPhotoUpload(Context context) {
        super(context);
        init();
    }

    public QuestionPhotoUpload(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_qa_photo, this, true);
        ButterKnife.bind(this);
        vBtnPickPhoto.setOnClickListener(this);
    }

    @Override
    public boolean showQuestion(Question question) {
        // Always returns true, whatever the question holds.
        mQuestion = question;
        vBtnPickPhoto.setText("点击拍照");
        // The old bitmap is kept in b and recycled only after the ImageView has switched to the
        // placeholder drawable, so the view never draws a recycled bitmap.
        Bitmap b = bitmap;
        vPhoto.setImageResource(R.drawable.qa_photo_pic_bg);
        bitmap = null;
        bitmapFile = null;
        rightAnswer = null;
        if (b != null) {
            b.recycle();
        }
        return true;
    }

    @Override
    public void setOnAnswerSelectListener(OnAnswerSelectListener l) {
        onAnswerSelectListener = l;
    }

    @Override
    public void onClick(View v) {
        // Two-step flow: with no file, a click asks for a photo; with a file but no answer, it
        // asks for an upload; once an answer is set, clicks do nothing.
        if (bitmapFile == null) {
            EventBus.getDefault().post(new TakePhotoEvent());
        } else if (rightAnswer == null) {
            EventBus.getDefault().post(new QAUploadPhotoEvent(bitmapFile));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TakePhotoResultEvent evt) {
        bitmap = evt.getBitmap();
        // Storing the file moves the next click from taking a photo to uploading, and the label
        // changes to match.
        bitmapFile = evt.getBitmapFile();
        vPhoto.setImageBitmap(bitmap);
        vBtnPickPhoto.setText("点击上传");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QAUploadResultEvent evt) {
        // The first upload result for the question is reported as a right answer with the returned
        // file URL. mQuestion is whatever showQuestion last set.
        if (rightAnswer != null) {
            return;
        }
        rightAnswer = evt.fileUrl;
        if (onAnswerSelectListener != null) {
            onAnswerSelectListener.onQuestionSelect(mQuestion, evt.fileUrl, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means results posted while the view is
        // detached are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getRightTip() {
        return "上传成功!";
    }

    @Override
    public String getTip() {
        return "拍照后记得上传哦!";
    }

    /**
     * Returns the same text as getRightTip, since onEvent only ever reports uploads as right.
     */
    @Override
    public String getWrongTip() {
        return "上传成功!";
    }

    @Override
    public boolean showRightAnswer(boolean isRight) {
        return false;
    }
}
