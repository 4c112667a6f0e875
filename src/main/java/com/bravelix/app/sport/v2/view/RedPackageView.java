/*
 * A red-package result overlay. When the package was obtained, it shows the amounts in a message
 * and plays an animation; when the animation finishes, it hides the animation view and itself and
 * runs the callback. Otherwise it shows an all-gone message and hides itself after three seconds
 * before running the callback. destroy forwards to the animation view.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.RedPackage;
import com.bravelix.base.util.TextUtil;

public class RedPackageView extends ConstraintLayout {

    private AnimateBitmapView vAnimateView = null;
    private TextView vTxRedPacketTitle = null;

    public RedPackageView(@NonNull Context context) {
        super(context);
        init();
    }


    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_red_package, this, true);
        vAnimateView = findViewById(R.id.vAnimateView);
        vTxRedPacketTitle = findViewById(R.id.vTxRedPacketTitle);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // views beneath it.
        setClickable(true);

    }

    public void showRedPackage(@NonNull RedPackage rp, final Runnable whenFinish) {
        this.setVisibility(VISIBLE);
        if (rp.got()) {
            vAnimateView.setVisibility(VISIBLE);
            // %.2f rounds to two decimals, so money 1.5 shows as 1.50. The formatted text goes to
            // TextUtil.modifyNumStr with the main orange colour, and its result is shown as the
            // title.
            CharSequence colorString = TextUtil.modifyNumStr(String.format("恭喜您，此点有红包，您获得了 %.2f 元 \r\n 剩余红包 %s个，共计%.2f元", rp.getMoney(), rp.getRemainSize(), rp.getRemainMoney()), new TextUtil.ColorModifyCallBack(getResources().getColor(R.color.main_orange)));
            vTxRedPacketTitle.setText(colorString);
            // The finish listener is set before start so the end of this run is caught, and the
            // callback runs only after both views are hidden.
            vAnimateView.finishListener(new AnimateBitmapView.FinishListener() {
                @Override
                public void onFinish(AnimateBitmapView view) {
                    view.setVisibility(GONE);
                    setVisibility(GONE);
                    if (whenFinish != null) {
                        whenFinish.run();
                    }
                }
            });
            vAnimateView.start();
        } else {
            vTxRedPacketTitle.setText("好心塞T-T这里红包都被领完了\r\n 赶快去下一个地点碰碰运气吧～");
            // The callback runs 3000 ms after the message is shown, and only if it is not null.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    RedPackageView.this.setVisibility(GONE);
                    if (whenFinish != null) {
                        whenFinish.run();
                    }
                }
            }, 3000);
        }
    }

    public void destroy() {
        // Only the animation view is told to release its resources.
        vAnimateView.destroy();
    }


}
