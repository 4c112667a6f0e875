/*
 * Lets an ObjectAnimator animate a view's layout height over 200 ms through the height property.
 * Starting a new animation cancels the running one.
 */
package com.bravelix.base.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewWraper {

    private View mView;

    private ObjectAnimator mObjectAnimator = null;

    public ViewWraper(View mView) {
        this.mView = mView;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        lp.height = height;
        mView.setLayoutParams(lp);
    }

    public void aniamteHeight(int height) {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mObjectAnimator = ObjectAnimator.ofInt(this, "height", height).setDuration(200);
        mObjectAnimator.start();
    }

    public boolean isAniate() {
        return mObjectAnimator != null && mObjectAnimator.isRunning();
    }

    /**
     * With only a target height given, ObjectAnimator reads this getter for the start value, so
     * each animation begins from the current drawn height.
     */
    public int getHeight() {
        return mView.getHeight();
    }
}
