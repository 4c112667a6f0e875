/*
 * Presents an image multiple-choice question with up to four pictures and reports the picked one
 * to an OnAnswerSelectListener. showQuestion splits the pipe-separated answer URLs, moves the
 * correct first entry to a random slot and fills the image views. A click compares the tapped
 * image's tag with the correct URL and forwards the result. showRightAnswer then reveals the
 * right/wrong marks, locks the choices and shows the bottom button, whose click asks the listener
 * to close. Two parallel id arrays pair each image slot i with its mark view.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Question;
import com.bravelix.base.util.XImageLoader;

import java.util.Random;

public class QuestionImgSelect extends ConstraintLayout implements QuestionView, View.OnClickListener {
    /**
     * Shared by all instances to pick the slot for the correct answer.
     */
    private static final Random random = new Random();
    @BindView(R.id.answer1)
    public ImageView answer1;
    @BindView(R.id.answer2)
    public ImageView answer2;
    @BindView(R.id.answer3)
    public ImageView answer3;
    @BindView(R.id.answer4)
    public ImageView answer4;
    @BindView(R.id.vBtnBottom)
    Button vBtnBottom;
    private OnAnswerSelectListener onAnswerSelectListener;
    private static final int[] viewIds = new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    private static final int[] viewIdsTip = new int[]{R.id.answer1_tip, R.id.answer2_tip, R.id.answer3_tip, R.id.answer4_tip};


    public QuestionImgSelect(Context context) {
        super(context);
        init();
    }

    public QuestionImgSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_qa_img_select, this, true);
        ButterKnife.bind(this);
        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        vBtnBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAnswerSelectListener != null) {
                    onAnswerSelectListener.onQuestionCloseClick();
                }
            }
        });
    }

    private Question mQuestion;
    private String rightAnswer;
    /**
     * Number of slots in use, at most four; showRightAnswer reveals marks only for these.
     */
    private int finalAnswerLength;

    /**
     * Returns false without touching the images when the answer string is empty or splits into no
     * entries, as "|" does.
     */
    @Override
    public boolean showQuestion(Question question) {
        mQuestion = question;
        selectedView = null;
        vBtnBottom.setVisibility(View.GONE);
        String answer = question.getAnswer();
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        String[] allAnswers = answer.split("\\|");
        if (allAnswers.length == 0) {
            return false;
        }
        // Entries beyond four are dropped. The correct answer is always kept, because it is first
        // and the slot it moves to is below finalAnswerLength.
        finalAnswerLength = Math.min(allAnswers.length, viewIds.length);
        //第一个为正确答案，将其换到随机位置
        int rightAnswerIndex = random.nextInt(finalAnswerLength);
        // Example: answers A|B|C with random index 2 become C, B, A. rightAnswer stays A, and slot
        // 2 gets the right-mark icon.
        String temp = allAnswers[rightAnswerIndex];
        rightAnswer = allAnswers[0];
        allAnswers[rightAnswerIndex] = rightAnswer;
        allAnswers[0] = temp;
        for (int i = 0; i < viewIds.length; i++) {
            ImageView answerView = (ImageView) findViewById(viewIds[i]);
            ImageView answerTipView = (ImageView) findViewById(viewIdsTip[i]);
            answerView.setSelected(false);
            answerTipView.setVisibility(View.INVISIBLE);
            if (i < finalAnswerLength) {
                // The tag carries the answer URL so onClick can compare it with rightAnswer.
                answerView.setTag(allAnswers[i]);
                answerTipView.setImageResource(i == rightAnswerIndex ? R.drawable.qa_answer_right : R.drawable.qa_answer_wrong);
                XImageLoader.getDefault().displayImage(allAnswers[i], answerView);
                answerView.setVisibility(View.VISIBLE);
                answerView.setClickable(true);
            } else {
                answerView.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }

    /**
     * Always returns true, so QAView keeps the question open to show the result instead of
     * finishing at once.
     */
    @Override
    public boolean showRightAnswer(boolean rightOrWrong) {
        for (int i = 0; i < finalAnswerLength; i++) {
            ImageView answerTipView = (ImageView) findViewById(viewIdsTip[i]);
            answerTipView.setVisibility(View.VISIBLE);
        }
        // Disabling clicks stops a second answer being submitted for the same question;
        // showQuestion re-enables the slots it fills.
        answer1.setClickable(false);
        answer2.setClickable(false);
        answer3.setClickable(false);
        answer4.setClickable(false);
        if (selectedView != null && !rightOrWrong) {
            // A wrong pick shakes the chosen image: a 2-pixel sideways sway repeated three times
            // over 300 ms, after which the image is left in its normal place.
            Animation a = new TranslateAnimation(-2, 2, 0, 0);
            a.setInterpolator(new CycleInterpolator(3));
            a.setDuration(300);
            a.setFillAfter(false);
            selectedView.startAnimation(a);
        }
        vBtnBottom.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void setOnAnswerSelectListener(OnAnswerSelectListener listener) {
        this.onAnswerSelectListener = listener;
    }

    private View selectedView;

    /**
     * Marks only the tapped image as selected and reports its URL together with whether it equals
     * the correct one. The check compares strings, so a wrong entry identical to the correct URL
     * also counts as right.
     */
    @Override
    public void onClick(View view) {
        answer1.setSelected(view.getId() == R.id.answer1);
        answer2.setSelected(view.getId() == R.id.answer2);
        answer3.setSelected(view.getId() == R.id.answer3);
        answer4.setSelected(view.getId() == R.id.answer4);

        selectedView = view;

        String answer = view.getTag().toString();

        boolean rightOrWrong = answer.equals(rightAnswer);

        if (onAnswerSelectListener != null) {
            onAnswerSelectListener.onQuestionSelect(mQuestion, answer, rightOrWrong);
        }
    }

}
