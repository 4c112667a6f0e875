/*
 * Couples a calendar view with one sibling list view inside a CoordinatorLayout. Vertical drags
 * and flings move the list's top between an upper limit (calendar top plus getMinStatusHeight())
 * and a lower limit (calendar bottom), while child.flexScroll resizes the calendar on the same
 * steps. Input arrives either as raw touches on the calendar area, intercepted once they pass the
 * touch slop, or as nested scroll and fling callbacks from the list. Gestures that stop between
 * the limits end in a snap: startScroll drives a ScrollerCompat over 500 ms through
 * EndScrollRunnable frames. The isFling flag blocks touch handling and further snaps until the
 * list settles and child.endScrollAction is called.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CalendarBehavior extends CoordinatorLayout.Behavior<CalendarAssemblyView> {
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Y of the last ACTION_DOWN, used on release to judge the net drag direction.
     */
    private int mDownMotionY;
    /**
     * Y of the previous event; each MOVE while dragging scrolls by the difference from it.
     */
    private int mLastMotionY;
    private boolean mIsDragging = false;
    private VelocityTracker mVelocityTracker;
    /**
     * True when the DOWN landed between the parent top and the list top, i.e. on the calendar;
     * only such touches can start a drag.
     */
    private boolean isTouchStartInChild=false;
    private boolean isLockRequestLayout=false;
    private static final int INVALID_POINTER = -1;

    private View backView;
    private ScrollerCompat mScroller;

    /**
     * Dy of the latest nested pre-scroll or scroll; its sign picks the snap direction when the
     * nested gesture stops.
     */
    private int mScrollDirection = 0;
    /**
     * True from startScroll until the animation frames finish; while set, touch events are
     * swallowed and onNestedScrollFinished does nothing.
     */
    private boolean isFling = false;

    /**
     * Kept so a new animation can remove the previous runnable's pending frame before posting its
     * own.
     */
    private EndScrollRunnable endScrollRunnable=null;
    /**
     * Each run is one animation frame: it moves the list to the scroller's current Y and reposts
     * itself until the list top equals the scroller's final Y.
     */
    class EndScrollRunnable implements  Runnable {

        private final CalendarAssemblyView child;
        private final View target;
        private final int velocityY;

        public EndScrollRunnable(CalendarAssemblyView child, View target, int yvelocity) {
            this.child = child;
            this.target = target;
            this.velocityY = yvelocity;
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                final int nowTop = target.getTop();
                // deltaY is the scroller position minus the current top, negative while heading
                // up; scrollBy treats positive values as upward, hence the negation. Example: top
                // 300, current Y 260 gives deltaY -40 and scrollBy(40).
                int deltaY = mScroller.getCurrY() - nowTop;
                final int finalY = (int) mScroller.getFinalY();
                if(nowTop != finalY){
                    scrollBy(-deltaY, child, target);
                    ViewCompat.postOnAnimation(target, this);
                }else{
                    // Settled on the target edge: the flag is cleared so touches work again, and
                    // the view is told which state it ended in.
                    isFling=false;
                    ViewUtil.fixedOffsetToMarginTop(target);
                    child.endScrollAction(isMonthViewNow(child,target));
                }
            }else{
                // The scroller has already finished, so the gesture is closed the same way even if
                // the top did not land exactly on the final Y.
                isFling=false;
                ViewUtil.fixedOffsetToMarginTop(target);
                child.endScrollAction(isMonthViewNow(child, target));
            }
        }
    }

    public CalendarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop and fling velocity limits come from ViewConfiguration, already scaled for
        // screen density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller=ScrollerCompat.create(context,null);
    }


    /**
     * Takes the gesture from the calendar's children only after a vertical move beyond the touch
     * slop that began on the calendar area; once dragging or animating, every event is
     * intercepted. The list height is refreshed on each event before that check.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, CalendarAssemblyView child, MotionEvent ev) {
        isLockRequestLayout=true;
        resizeListHeightIfNeed(parent, child, backView);
        if(isFling || mIsDragging){
            return true;
        }
        final int action = ev.getAction();
        final int y = (int)ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touches above the parent or at or below the list top never start a drag here.
                isTouchStartInChild=!(y<0||y>=backView.getTop());
                mLastMotionY = y;
                mDownMotionY=y;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if(isTouchStartInChild){
                    // mLastMotionY stays at the DOWN position until the slop is passed, so the
                    // distance is cumulative: with slop 8, moves to +5 then +9 start a drag on the
                    // second event.
                    final int yDiff = Math.abs(y - mLastMotionY);
                    if (yDiff > mTouchSlop) {
                        mIsDragging = true;
                        mLastMotionY = y;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsDragging = false;
                isTouchStartInChild=false;
                break;
        }
        return mIsDragging;
    }


    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    /**
     * While an animation runs, events are reported as handled without processing. Otherwise a drag
     * moves the list by each event's Y change, and release either animates toward an edge or snaps
     * to the nearer one.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, CalendarAssemblyView child, MotionEvent ev) {
        boolean handled=isFling;
        final int y = (int)ev.getY();
        if(!handled){
            initVelocityTrackerIfNotExists();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownMotionY=y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if(mIsDragging){
                        // A finger moving up gives a negative Y change, so dy is positive and the
                        // list moves up; e.g. 420 to 400 scrolls by 20.
                        scrollBy(-(y-mLastMotionY),child,backView);
                        handled=true;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    if (mIsDragging) {

                        float initialVelocity = 0;
                        if (mVelocityTracker != null) {
                            // Units of 1000 give pixels per second, capped at the system maximum
                            // fling speed.
                            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                            initialVelocity = mVelocityTracker.getYVelocity();
                        }
                        // A fast release animates toward an edge; startScroll gets the sign of the
                        // negated velocity, so an upward fling (negative velocity) heads to the
                        // upper limit.
                        if ((Math.abs(initialVelocity) > mMinimumVelocity)&&canScroll(roundDirection(initialVelocity),child, backView)) {
                            startScroll(child,backView,roundDirection(-initialVelocity));
                            handled = true;
                        } else {
                            // A slow release snaps by the net drag since DOWN: positive when the
                            // finger ended higher than it started.
                            onNestedScrollFinished(child,backView,-(y-mDownMotionY));
                            handled=true;
                        }
                    }
                    mIsDragging=false;
                    recycleVelocityTracker();
                    break;
            }
            mLastMotionY = y;
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(ev);
            }

        }
        mLastMotionY = y;
        return handled;
    }


    /**
     * Maps a velocity to a direction of -1 or 1; zero counts as 1.
     */
    private int roundDirection(float y){
       return y<0?-1:1;
    }

    @Override
    public int getScrimColor(CoordinatorLayout parent, CalendarAssemblyView child) {
        return super.getScrimColor(parent, child);
    }

    @Override
    public float getScrimOpacity(CoordinatorLayout parent, CalendarAssemblyView child) {
        return super.getScrimOpacity(parent, child);
    }

    @Override
    public boolean blocksInteractionBelow(CoordinatorLayout parent, CalendarAssemblyView child) {
        return super.blocksInteractionBelow(parent, child);
    }

    /**
     * Every sibling is declared a dependency, and backView keeps whichever view was passed in
     * last; the rest of the class treats it as the list.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CalendarAssemblyView child, View dependency) {
        backView=dependency;
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CalendarAssemblyView child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, CalendarAssemblyView child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, Rect rectangle, boolean immediate) {
        return super.onRequestChildRectangleOnScreen(coordinatorLayout, child, rectangle, immediate);
    }



    @Override
    public boolean getInsetDodgeRect(@NonNull CoordinatorLayout parent, @NonNull CalendarAssemblyView child, @NonNull Rect rect) {
        return super.getInsetDodgeRect(parent, child, rect);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, CalendarAssemblyView child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, CalendarAssemblyView child, int layoutDirection) {
        Log.e("CCCCCC", "onLayoutChild " + child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Resets the remembered direction for the new gesture and accepts only vertical nested
     * scrolls.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View directTargetChild, View target, int nestedScrollAxes) {
        mScrollDirection=0;
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * Downward scroll the list did not use pulls the list down and expands the calendar;
     * mScrollDirection records the total requested dy.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        mScrollDirection=dyConsumed+dyUnconsumed;
        if(dyUnconsumed<0){
           scrollBy(dyUnconsumed, child, target);
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View target, int dx, int dy, int[] consumed) {
        mScrollDirection=dy;
        if(dy>0){
            consumed[1]=scrollBy(dy,child,target);
        }
        resizeListHeightIfNeed(coordinatorLayout, child, target);
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View target) {
        onNestedScrollFinished(child, target, mScrollDirection);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }


    /**
     * Positive dy moves the list up and negative dy moves it down, each clamped to its limit,
     * after child.flexScroll has taken -dy. The return value is whichever of the two amounts is
     * larger in size, which callers report as consumed.
     */
    private int scrollBy(int dy,CalendarAssemblyView child,View target){
        child.startScrollAction();
        if(dy>0){
            int consumed=0;
            //内容展开
            consumed=-child.flexScroll(-dy);

            int authorTop=child.getMinStatusHeight()+child.getTop();
            int nowTop=target.getTop();

            if(nowTop>authorTop){//当前列表位置在顶部之下
                int deltaY=dy;
                if(nowTop-dy<authorTop){
                    // Clamp at the upper limit: top 300, limit 100, dy 250 would reach 50, so
                    // deltaY becomes 250-(100-50)=200 and the top lands at 100.
                    deltaY=(dy-(authorTop-(nowTop-dy)));
                }
                if(deltaY!=0){
                    ViewCompat.offsetTopAndBottom(target,-deltaY);
                    consumed=Math.abs(deltaY)>Math.abs(consumed)?deltaY:consumed;
                }
            }

            return consumed;
        }else if(dy<0){

            int consumed=0;
            //内容最小化
            consumed=-child.flexScroll(-dy);

            int authorBottom=child.getBottom();
            int nowTop=target.getTop();
            if(nowTop<authorBottom){//当前列表位置在底部之上
                int deltaY=dy;
                if(nowTop-dy>authorBottom){
                    // Clamp at the lower limit: top 400, limit 500, dy -150 would reach 550, so
                    // deltaY becomes -150-(500-550)=-100 and the top lands at 500.
                    deltaY=(dy-(authorBottom-(nowTop-dy)));
                }
                ViewCompat.offsetTopAndBottom(target,-deltaY);
                consumed=Math.abs(deltaY)>Math.abs(consumed)?deltaY:consumed;
            }
            return consumed;
        }else {
            return 0;
        }
    }


    /**
     * Only the sign of dy matters: positive asks whether the list top is still below the upper
     * limit, negative whether it is still above the lower limit; zero is never scrollable.
     */
    private boolean canScroll(int dy,CalendarAssemblyView child,View target){
        if(dy>0){
            int authorBottom=child.getMinStatusHeight()+child.getTop();
            int nowTop=target.getTop();
            return nowTop>authorBottom;
        }else if(dy<0){
            int authorTop=child.getBottom();
            int nowTop=target.getTop();
            return nowTop<authorTop;
        }else{
            return false;
        }
    }

    /**
     * Sets the list height to the parent height minus the upper limit's offset, so a fully raised
     * list reaches the parent bottom. Layout params are reapplied only when the height differs,
     * and a null list is ignored.
     */
    private void resizeListHeightIfNeed(CoordinatorLayout coordinatorLayout,CalendarAssemblyView child,View target){
        if(target==null){
            return ;
        }
        int newHeight=coordinatorLayout.getHeight()-child.getMinStatusHeight()-child.getTop();
        if(newHeight!=target.getHeight()){
            ViewGroup.LayoutParams lp=target.getLayoutParams();
            lp.height=newHeight;
            target.setLayoutParams(lp);
        }
    }

    /**
     * A downward fling left unconsumed by the list animates it to the lower limit and reports the
     * fling as handled.
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View target, float velocityX, float velocityY, boolean consumed) {
        if(!consumed && velocityY < 0 && canScroll(roundDirection(velocityY),child,target)){
            startScroll(child, target, roundDirection(velocityY));
            return true;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    /**
     * Only the sign of velocityY is used, through canScroll; during an animation nothing happens,
     * since the animation closes the gesture itself.
     */
    private void onNestedScrollFinished(CalendarAssemblyView child,View target,int velocityY){
        if(isFling){
            return ;
        }
        if(canScroll(velocityY,child,target)){
            int authorBottom=child.getMinStatusHeight()+child.getTop();
            int nowTop=target.getTop();
            int authorTop=child.getBottom();


            // snap to whichever edge is nearer
            if(authorTop-nowTop>nowTop-authorBottom){
                // Example: upper limit 100, lower 500, top 250: the distance down (250) exceeds
                // the distance up (150), so the list goes to 100.
                startScroll(child, target, 1);
            }else{
                startScroll(child, target, -1);
            }

        }else{
            // Already at the limit in the gesture's direction, so the gesture is closed directly
            // without animating.
            ViewUtil.fixedOffsetToMarginTop(target);
            child.endScrollAction(isMonthViewNow(child, target));
        }
    }

    /**
     * Positive velocityY targets the upper limit, anything else the lower limit; the speed itself
     * is ignored and every animation takes 500 ms from the current top.
     */
    private void startScroll(CalendarAssemblyView child,View target,int velocityY){
        mScroller.abortAnimation();
        int nowTop=target.getTop();
        final int authorBottom=child.getMinStatusHeight()+child.getTop();
        final int authorTop=child.getBottom();
        int finalY = velocityY>0?authorBottom:authorTop;
        isFling=true;
        mScroller.startScroll(0, nowTop, 0, finalY - nowTop, 500);
        // Removing the old runnable keeps two frame loops from driving the list at once.
        if(endScrollRunnable!=null){
            target.removeCallbacks(endScrollRunnable);
        }
        endScrollRunnable=new EndScrollRunnable(child, target, velocityY);
        ViewCompat.postOnAnimation(target, endScrollRunnable);
    }

    /**
     * Returns false only when the list top sits exactly on the upper limit.
     */
    private boolean isMonthViewNow(CalendarAssemblyView child,View target){
        int authorBottom=child.getMinStatusHeight()+child.getTop();
        int nowTop=target.getTop();
        return authorBottom !=nowTop;
    }

    /**
     * An upward fling is taken before the list can fling its content, animating to the upper
     * limit; returning true keeps the list from flinging.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, View target, float velocityX, float velocityY) {
        if (velocityY > 0&&canScroll(roundDirection(velocityY),child,target)) {
            startScroll(child, target, roundDirection(velocityY));
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, CalendarAssemblyView child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, CalendarAssemblyView child, Parcelable state) {
        super.onRestoreInstanceState(parent, child, state);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, CalendarAssemblyView child) {
        return super.onSaveInstanceState(parent, child);
    }

}
