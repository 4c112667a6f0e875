/*
 * Shows a full-screen service and privacy agreement prompt that back press and outside touches
 * cannot close, and passes each of its four button taps to one listener.
 */
package com.bravelix.app.sport.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelix.app.sport.R;

public class AgreeDialog extends Dialog {

  private TextView vShowService;
  private TextView vShowPrivacy;
  private TextView vCancel;
  private TextView vAgree;
  private OnOperateListener onOperateListener;

  public AgreeDialog(Context context) {
    super(context, R.style.V2_Alert_Dialog);
    // With both flags off, the user can only leave through a button. The dialog never dismisses
    // itself, so the listener has to dismiss it.
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_agress);
    vShowService = (TextView) findViewById(R.id.vShowService);
    vShowPrivacy = (TextView) findViewById(R.id.vShowPrivacy);
    vCancel = (TextView) findViewById(R.id.vCancel);
    vAgree = (TextView) findViewById(R.id.vAgree);

    // These handlers call the listener without a check, so setOnOperateListener must be called
    // before any button is tapped.
    vShowService.setOnClickListener(view -> {
      onOperateListener.onService();
    });

    vShowPrivacy.setOnClickListener(view -> {
      onOperateListener.onPrivacy();
    });

    vCancel.setOnClickListener(view -> {
      onOperateListener.onCancel();
    });

    vAgree.setOnClickListener(view -> {
      onOperateListener.onAgree();
    });

    // Set after setContentView so the window spans the whole screen.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }


  public void setOnOperateListener(OnOperateListener onOperateListener) {
    this.onOperateListener = onOperateListener;
  }

  public static interface OnOperateListener {
    void onService();

    void onPrivacy();

    void onCancel();

    void onAgree();
  }
}
