/*
 * The contract every question widget meets: show a question, reveal the answer, and report choices
 * or a close request to a listener. The default tip texts can be overridden, and getView returns
 * the implementer itself.
 */
package com.bravelix.app.sport.v2.view;

import android.view.View;

import com.bravelix.app.sport.model.Question;

public interface QuestionView {
    interface OnAnswerSelectListener {
        void onQuestionSelect(Question question, String answer, boolean isRight);

        void onQuestionCloseClick();
    }

    boolean showQuestion(Question question);

    boolean showRightAnswer(boolean isRight);

    void setOnAnswerSelectListener(OnAnswerSelectListener l);

    default String getRightTip() {
        return "答对啦 ^_^ 您真是博学多识! ";
    }

    default String getWrongTip() {
        return "答对啦 >_< 下次继续努力哦! ";
    }

    default String getTip() {
        return "机会只有一次哦!";
    }

    /**
     * The cast means an implementer must also be a View, or this throws ClassCastException.
     */
    default View getView() {
        return (View) this;
    }
}
