/*
 * Builds a centred dialog that lists PickerItem choices as tappable text rows and reports the
 * tapped one. Both static factories store the listener, enable cancel on outside touch, inflate
 * the base layout with initBaseContent and only then fill it with initContentView. That order
 * matters because initContentView reads contentView, which is null until initBaseContent has run.
 * A tap runs onClick, which reads the PickerItem stored as the row's tag, passes it to the
 * listener and dismisses the dialog. show stretches the window to full width before showing it.
 */
package com.bravelix.app.sport.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PickerItemDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmClickListener {
        void onConfirm(PickerItem pickerItem);
    }

    private OnConfirmClickListener onConfirmClickListener = null;

    /**
     * Outside-touch cancel starts off here, but both factories turn it on again. The soft keyboard
     * is kept hidden when the dialog opens.
     */
    public PickerItemDialog(Context context) {
        super(context, R.style.Dialog_Menu);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Inflated layout holding the vLytContent row container; stays null until initBaseContent
     * runs.
     */
    private View contentView = null;

    /**
     * Builds a dialog with two fixed options whose pick values are 1 and 2, in that display order.
     */
    public static PickerItemDialog newSexSelect(Activity context, OnConfirmClickListener onConfirmClickListener) {

        PickerItemDialog pickerItemDialog = new PickerItemDialog(context);
        pickerItemDialog.onConfirmClickListener = onConfirmClickListener;
        pickerItemDialog.setCanceledOnTouchOutside(true);
        pickerItemDialog.initBaseContent();

        List<PickerItem> list = new ArrayList<>();
        list.add(new PickerItem() {
            @Override
            public String getPickName() {
                return "男";
            }

            @Override
            public long getPickValue() {
                return 1;
            }
        });
        list.add(new PickerItem() {
            @Override
            public String getPickName() {
                return "女";
            }

            @Override
            public long getPickValue() {
                return 2;
            }
        });


        pickerItemDialog.initContentView(list);
        return pickerItemDialog;
    }


    /**
     * Rows appear in list order; an empty list yields a dialog with no rows, still shown with the
     * base layout.
     */
    public static PickerItemDialog create(Activity activity,List<? extends  PickerItem>  list, OnConfirmClickListener onConfirmClickListener) {
        PickerItemDialog pickerItemDialog = new PickerItemDialog(activity);
        pickerItemDialog.onConfirmClickListener = onConfirmClickListener;
        pickerItemDialog.setCanceledOnTouchOutside(true);
        pickerItemDialog.initBaseContent();
        pickerItemDialog.initContentView(list);
        return pickerItemDialog;
    }

    /**
     * The tag is always the PickerItem set in createItemView. The dialog is dismissed even when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onConfirmClickListener != null) {
            onConfirmClickListener.onConfirm((PickerItem) v.getTag());
        }
        dismiss();
    }


    private void initBaseContent() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_item, null, false);
    }

    /**
     * Adds one row per item, then installs contentView at full width with wrap-content height.
     */
    private void initContentView(List<? extends  PickerItem>  list) {
        LinearLayout vLytContent = (LinearLayout) contentView.findViewById(R.id.vLytContent);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PickerItem item = list.get(i);
            vLytContent.addView(createItemView(item));
        }

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each row is full width, 18sp text with 8dp padding above and below, and carries its item as
     * the tag that onClick reads back.
     */
    private View createItemView(PickerItem item) {
        TextView textView = new TextView(getContext());
        textView.setText(item.getPickName());

        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getContext().getResources().getColor(R.color.black_container));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int paddingVertical = ViewUtils.dp2px(getContext(), 8);
        textView.setPadding(0, paddingVertical, 0, paddingVertical);
        textView.setOnClickListener(this);
        textView.setTag(item);

        return textView;
    }


    /**
     * The width must be written into the window attributes before super.show, so the dialog opens
     * already full width.
     */
    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        super.show();
    }
}
