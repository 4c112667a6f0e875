/*
 * Vertical strip that draws a letter array top to bottom and turns touch positions into letter
 * indexes. onDraw splits the height evenly among the letters, and touch handling reuses that
 * itemHeight to map a y coordinate to an index. An OnLetterScrollListener hears each change of
 * index and the end of each touch. Measurement uses the widest letter plus margins on both sides,
 * and a default height of 480 px when the parent does not fix it.
 */
package com.bravelix.base.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LetterScroller extends View {

    private Paint paint = null; //画笔

    private int viewWidth = 10, viewHeight = 480; //默认水平边距和默认高度


    private String[] letters; //字母数组
    /**
     * itemHeight stays 0 until the first onDraw computes it.
     */
    private int letterLength, itemHeight; //字母个数、每个字母的高度
    /**
     * -1 means no touch is in progress; resetting it on up or cancel makes the next press report
     * its letter even if it is the same one.
     */
    private int selectIndex; //当前选择下标

    private OnLetterScrollListener mOnLetterScrollListener; //回调对象

    //滑动监听器 选择字母的时候 调用其方法  onScroll会携带 当前选中字母的下标
    public interface OnLetterScrollListener {
        void onScroll(LetterScroller letterScroller, int index);

        void onScrollEnd();
    }

    public LetterScroller(Context context) {
        this(context, null);
    }

    public LetterScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // letters is always null at this point, so letterLength starts at 0 until setLetters is
        // called.
        letterLength = letters == null ? 0 : letters.length;
        itemHeight = 0;

        selectIndex = -1; //默认未选择
        mOnLetterScrollListener = null;

        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            //预设宽度为字体宽度+两个字体水平的边距
            width = viewWidth * 2 + getTextWith();
            // Example: 10 px margins and a widest letter of 20 px give 40 px, capped by the
            // AT_MOST size.
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = viewHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 触摸监听
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveY = event.getY();
        int tempIndex = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tempIndex = changeSeletcd(moveY);
                // The listener fires only when the index changes, so moving within one letter's
                // band sends nothing.
                if (tempIndex != selectIndex) {
                    selectIndex = tempIndex;
                    changeListener(selectIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE: //移动
                tempIndex = changeSeletcd(moveY);
                if (tempIndex != selectIndex) {
                    selectIndex = tempIndex;
                    changeListener(selectIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                selectIndex = -1;
                if(mOnLetterScrollListener != null){
                    mOnLetterScrollListener.onScrollEnd();
                }
                break;
        }
        // Returning true consumes the down event, so the move and up events keep arriving.
        return true;
    }

    /**
     * 绘制视图界面
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters == null || letterLength <= 0) {
            return;
        }

        //每一个字母所占的高度
        itemHeight = (super.getHeight() - super.getPaddingBottom()) / letterLength;
        //文字居中显示
        float xText = super.getWidth() / 2;

        // After this shift, y = 0 is the first letter's baseline, and letter i is drawn itemHeight
        // * i below it.
        canvas.translate(0, getPaddingTop() + getTextHeight());

        for (int i = 0; i < letterLength; i++) {
            canvas.drawText(letters[i], xText, itemHeight * i, paint);
        }

    }

    /**
     * 画笔初始化
     */
    private void init() {
        paint = new Paint();

        //字体风格为抗锯齿
        paint.setAntiAlias(true);
        //设置字体对齐
        paint.setTextAlign(Paint.Align.CENTER);
        // The 14 is converted as sp, so the text size follows the user's font scale.
        paint.setTextSize(translateDpToPx(getContext(),14f));
        paint.setColor(Color.GRAY);
    }

    /**
     * Treats its argument as sp and truncates the result to whole pixels.
     */
    private int translateDpToPx(Context context, float sp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }

    /**
     * 根据y坐标计算当前选择的字母索引
     */
    private int changeSeletcd(float y) {
        if (y < 0) {
            y = 0;
        }
        int result = (int) (y / itemHeight);
        if (result >= letterLength) {
            result = letterLength - 1;
        }
        return result;
    }

    /**
     * 调用监听器
     */
    private void changeListener(int index) {
        if (mOnLetterScrollListener != null) {
            mOnLetterScrollListener.onScroll(this, index);
        }
    }

    /**
     * 计算文字高度
     */
    private int getTextHeight() {
        //paint.descent descent是一个字母下边缘的坐标

        //paint.ascent   ascent是一个字母上边缘的坐标

        //height       就是两个字母上下边缘的距离
        return (int) (-paint.ascent() + paint.descent());


    }

    /**
     * 计算文字的最大宽度
     */
    private int getTextWith() {
        if (letters == null || letterLength == 0) {
            return 0;
        }

        int max = 0;
        // Measured with the current paint size, so the width depends on the text size set at
        // measure time.
        for (String letter : letters) {
            //measureText 获取字符串的宽度
            int temp = (int) paint.measureText(letter);
            max = max < temp ? temp : max;
        }
        return max;
    }


    /**
     * 设置文字颜色
     */
    public void setLetterTextColor(int color) {
        paint.setColor(color);
        invalidate(); //刷新界面
    }

    /**
     * 设置文字大小
     */
    public void setLetterTextSize(float textSize) {
        // The size is in pixels, unlike the sp value in init. Only invalidate is called, so the
        // measured width is not recomputed.
        paint.setTextSize(textSize);
        invalidate();
    }

    /**
     * 设置滑动监听器
     */
    public void setOnLetterScrollListener(OnLetterScrollListener listener) {
        mOnLetterScrollListener = listener;
    }


    /**
     * letters must be non-null, since its length is read.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        this.letterLength = letters.length;
        // The width depends on the widest letter, so the view is measured again.
        requestLayout();
        invalidate();
    }

    /**
     * Returns the stored array itself, so changes to it show up on the next draw.
     */
    public String[] getLetters() {
        return letters;
    }


}
