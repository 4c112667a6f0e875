/*
 * A multiple-choice question view. It splits the question's answer string on "|" into at most four
 * options, treats the first as the right one and places it in a random slot. A click selects one
 * option and reports its text, and whether it equals the right answer, to the listener.
 * showRightAnswer then reveals the right or wrong icon on every used slot, locks the options,
 * shakes a wrong pick and shows the bottom button. A click on that button asks the listener to
 * close. showQuestion has to succeed before clicks mean anything, because it sets rightAnswer and
 * finalAnswerLength.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Question;

import java.util.Random;

public class QuestionTextSelect extends ConstraintLayout implements QuestionView, View.OnClickListener {
    private static final Random random = new Random();
    /**
     * viewIds and viewIdsTip are parallel: index i pairs an option's text view with its result
     * icon, and their length of four caps the number of options.
     */
    private static final int[] viewIds = new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    private static final int[] viewIdsTip = new int[]{R.id.answer1_tip, R.id.answer2_tip, R.id.answer3_tip, R.id.answer4_tip};
    @BindView(R.id.answer1)
    public TextView answer1;
    @BindView(R.id.answer2)
    public TextView answer2;
    @BindView(R.id.answer3)
    public TextView answer3;
    @BindView(R.id.answer4)
    public TextView answer4;
    @BindView(R.id.vBtnBottom)
    Button vBtnBottom;
    private View selectedView;
    private QuestionView.OnAnswerSelectListener onAnswerSelectListener;
    private Question mQuestion;
    private String rightAnswer;
    /**
     * Number of option slots filled by the last successful showQuestion; showRightAnswer reveals
     * icons only for these.
     */
    private int finalAnswerLength;

    public QuestionTextSelect(Context context) {
        super(context);
        init();
    }

    public QuestionTextSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_qa_text_select, this, true);
        ButterKnife.bind(this);

        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        vBtnBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnswerSelectListener != null) {
                    onAnswerSelectListener.onQuestionCloseClick();
                }
            }
        });
    }

    @Override
    public boolean showQuestion(Question question) {
        // The bottom button stays hidden until showRightAnswer.
        vBtnBottom.setVisibility(INVISIBLE);
        mQuestion = question;
        selectedView = null;
        String answer = question.getAnswer();
        // On an empty answer it returns false after mQuestion and selectedView are already reset,
        // and the previous options stay on screen.
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        // split takes a regex, so the pipe is escaped; trailing empty parts are dropped, so an
        // answer of only pipes such as "||" gives length 0.
        String[] splits = answer.split("\\|");
        if (splits.length == 0) {
            return false;
        }
        // For example, "A|B|C|D|E" gives 4 (E is never shown) and "A|B" gives 2.
        finalAnswerLength = Math.min(splits.length, viewIds.length);
        // Swap trace: with splits ["A","B","C"] and index 2, rightAnswer becomes "A", splits
        // becomes ["C","B","A"] and the right option sits in slot 2; index 0 leaves the order
        // unchanged.
        int rightAnswerIndex = random.nextInt(finalAnswerLength);
        String rightAnswerString = splits[rightAnswerIndex];
        rightAnswer = splits[0];
        splits[rightAnswerIndex] = rightAnswer;
        splits[0] = rightAnswerString;
        // All four slots are reset, so options from a previous question never linger in unused
        // slots.
        for (int i = 0; i < viewIds.length; i++) {
            TextView tv = (TextView) findViewById(viewIds[i]);
            ImageView img = (ImageView) findViewById(viewIdsTip[i]);
            img.setVisibility(INVISIBLE);
            tv.setSelected(false);
            if (i < finalAnswerLength) {
                // The icon is chosen now but stays invisible until showRightAnswer.
                img.setImageResource(i == rightAnswerIndex ? R.drawable.qa_answer_right : R.drawable.qa_answer_wrong);
                tv.setText(splits[i]);
                tv.setVisibility(VISIBLE);
                tv.setClickable(true);
            } else {
                tv.setVisibility(INVISIBLE);
            }
        }
        return true;
    }


    @Override
    public boolean showRightAnswer(boolean isRight) {
        for (int i = 0; i < finalAnswerLength; i++) {
            findViewById(viewIdsTip[i]).setVisibility(VISIBLE);
        }
        answer1.setClickable(false);
        answer2.setClickable(false);
        answer3.setClickable(false);
        answer4.setClickable(false);
        // Only a wrong pick made by a click shakes: it moves from -6 to 6 px over three cycles in
        // 300 ms, and fillAfter false returns it to its place.
        if (selectedView != null && !isRight) {
            //play anim
            TranslateAnimation shakeAnimation = new TranslateAnimation(-6, 6, 0, 0);
            shakeAnimation.setInterpolator(new CycleInterpolator(3));
            shakeAnimation.setDuration(300);
            shakeAnimation.setFillAfter(false);
            selectedView.startAnimation(shakeAnimation);
        }
        vBtnBottom.setVisibility(VISIBLE);
        return true;
    }

    @Override
    public void setOnAnswerSelectListener(OnAnswerSelectListener l) {
        onAnswerSelectListener = l;
    }

    @Override
    public void onClick(View v) {
        // Exactly one option ends up selected, and a new click moves the selection.
        answer1.setSelected(v.getId() == R.id.answer1);
        answer2.setSelected(v.getId() == R.id.answer2);
        answer3.setSelected(v.getId() == R.id.answer3);
        answer4.setSelected(v.getId() == R.id.answer4);
        selectedView = v;
        String text = ((TextView) v).getText().toString();
        // The check compares text, so any option whose text equals rightAnswer counts as right.
        boolean isRight = text.equals(rightAnswer);
        if (onAnswerSelectListener != null) {
            onAnswerSelectListener.onQuestionSelect(mQuestion, text, isRight);
        }
    }

}
