/*
 * A two-button confirm dialog configured through chained setters before it is shown. Title and
 * message are copied into the layout once in onCreate, which runs on the first show, so later
 * changes are not displayed. Each button calls its own listener if one is set and otherwise just
 * dismisses the dialog.
 */
package com.bravelix.app.sport.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravelix.app.sport.R;

public class AlertDialog extends Dialog implements View.OnClickListener {
  TextView vTxTitle;
  TextView vTxMessage;
  Button vBtnCancel;
  Button vBtnConfirm;
  private String title;
  private String message;
  /**
   * Both listeners are optional; when one is null, its button falls back to dismiss.
   */
  private DialogInterface.OnClickListener confirmClickListener;
  private DialogInterface.OnClickListener cancelClickListener;

  public AlertDialog(@NonNull Context context) {
    super(context, R.style.V2_Alert_Dialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_alert_dialog, null);
    vTxTitle = (TextView) view.findViewById(R.id.vTxTitle);
    vTxMessage = (TextView) view.findViewById(R.id.vTxMessage);
    vBtnCancel = (Button) view.findViewById(R.id.vBtnCancel);
    vBtnConfirm = (Button) view.findViewById(R.id.vBtnConfirm);
    vBtnCancel.setOnClickListener(this);
    vBtnConfirm.setOnClickListener(this);
    // An empty or null title leaves the text the layout defines.
    if (!TextUtils.isEmpty(title)) {
      vTxTitle.setText(title);
    }
    // The message is set without a check, so a null message leaves the text view empty.
    vTxMessage.setText(message);
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }


  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  public AlertDialog title(String title) {
    this.title = title;
    return this;
  }

  public AlertDialog title(@StringRes int resId) {
    // The resource id is resolved at once, so the string has to exist when this is called.
    return this.title(getContext().getResources().getString(resId));
  }

  public AlertDialog message(String message) {
    this.message = message;
    return this;
  }

  public AlertDialog message(int resId) {
    return this.message(getContext().getResources().getString(resId));
  }

  public AlertDialog confirmClickListener(DialogInterface.OnClickListener clickListener) {
    this.confirmClickListener = clickListener;
    return this;
  }

  public AlertDialog cancelClickListener(DialogInterface.OnClickListener clickListener) {
    this.cancelClickListener = clickListener;
    return this;
  }

  /**
   * When a listener is set, it receives which as 0 every time, and the dialog stays open unless
   * the listener dismisses it.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.vBtnCancel:
        if (this.cancelClickListener != null) {
          this.cancelClickListener.onClick(this, 0);
        } else {
          this.dismiss();
        }
        break;
      case R.id.vBtnConfirm:
        if (this.confirmClickListener != null) {
          this.confirmClickListener.onClick(this, 0);
        } else {
          this.dismiss();
        }

        break;
    }
  }

  /**
   * Static factory equal to the constructor, which allows a chain such as
   * create(activity).title(...).message(...).show().
   */
  public static AlertDialog create(Activity activity) {
    return new AlertDialog(activity);
  }
}
