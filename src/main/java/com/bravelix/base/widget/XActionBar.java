/*
 * A fixed three-part title bar inflated from base_x_action_bar into itself. The constructor reads
 * the styled attributes once to set the title, the optional action text and the back arrow's
 * visibility. It then wires the default clicks: back finishes the Activity found by unwrapping the
 * context, and the action text forwards to whichever ActionClickListener is set at click time.
 * Setters change the texts, the action's visibility and the listeners afterwards.
 */
package com.bravelix.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelix.base.R;
import com.bravelix.base.util.ViewUtils;

/**
 * Title bar: back arrow on the left, title in the middle, action text on the right.
 * XML attributes: app:xabTitle, app:xabAction (absent = no action), app:xabBack (default true).
 * The back arrow finishes the hosting Activity unless setBackViewClickListener replaces that.
 */
public class XActionBar extends RelativeLayout {

    public interface ActionClickListener {
        void onActionClick(View view);
    }

    private TextView vXabBack;
    private TextView vXabTitle;
    private TextView vXabAction;

    private ActionClickListener actionClickListener;

    public XActionBar(Context context) {
        this(context, null);
    }

    public XActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's children to this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.base_x_action_bar, this, true);
        // The bar is at least 48 dp tall, whatever the inflated content measures.
        setMinimumHeight(ViewUtils.dp2px(context, 48));
        vXabBack = (TextView) findViewById(R.id.vXabBack);
        vXabTitle = (TextView) findViewById(R.id.vXabTitle);
        vXabAction = (TextView) findViewById(R.id.vXabAction);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XActionBar);
        // A missing xabTitle gives null, which shows as empty text.
        vXabTitle.setText(a.getString(R.styleable.XActionBar_xabTitle));
        String action = a.getString(R.styleable.XActionBar_xabAction);
        // The action view keeps the layout's own visibility unless xabAction is set;
        // setActionVisibility can change it later.
        if (action != null) {
            vXabAction.setText(action);
            vXabAction.setVisibility(VISIBLE);
        }
        vXabBack.setVisibility(a.getBoolean(R.styleable.XActionBar_xabBack, true) ? VISIBLE : GONE);
        // The TypedArray is recycled once read and is not used after this.
        a.recycle();

        vXabBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read at click time; if no Activity is found, the click does
                // nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        vXabAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so setting it after construction takes
                // effect without rewiring.
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(v);
                }
            }
        });
    }

    public void setTitleText(String title) {
        vXabTitle.setText(title);
    }

    public void setActionText(String text) {
        vXabAction.setText(text);
    }

    public void setActionVisibility(int visibility) {
        vXabAction.setVisibility(visibility);
    }

    public void setOnActionBarClickListener(ActionClickListener l) {
        actionClickListener = l;
    }

    public void setBackViewClickListener(View.OnClickListener l) {
        // Replaces the default finish behaviour entirely; passing null leaves the back view with
        // no click action.
        vXabBack.setOnClickListener(l);
    }

    private static Activity findActivity(Context c) {
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around the Activity, until
        // an Activity turns up; an application context ends the loop with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
