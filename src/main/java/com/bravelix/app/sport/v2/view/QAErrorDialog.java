/*
 * Full-screen dialog showing an error message and a confirm button that dismisses it. Text passed
 * to setErrorTip before the dialog is created is kept in errorTip and applied in onCreate. Once
 * the views exist, setErrorTip writes to the view directly. create builds the dialog for an
 * Activity, and setErrorTip returns this so the calls can be chained.
 */
package com.bravelix.app.sport.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravelix.app.sport.R;

public class QAErrorDialog extends Dialog implements View.OnClickListener {

    TextView tvErrorTip;
    Button vBtnConfirm;

    private String errorTip;

    public QAErrorDialog(@NonNull Context context) {
        super(context, R.style.V2_Alert_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflating with a null parent drops the root's layout params, so setContentView supplies
        // MATCH_PARENT params explicitly.
        View contentView =  LayoutInflater.from(getContext()).inflate(R.layout.v2_view_qa_error_dialog,null);

        tvErrorTip = (TextView)contentView.findViewById(R.id.tvErrorTip);
        vBtnConfirm = (Button)contentView.findViewById(R.id.vBtnConfirm);

        vBtnConfirm.setOnClickListener(this);

        // A null or empty tip leaves whatever text the layout already has.
        if(!TextUtils.isEmpty(errorTip)){
            tvErrorTip.setText(errorTip);
        }

        setContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Sizing the window to match its parent as well makes the dialog cover the whole screen,
        // not just wrap its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);




    }



    public QAErrorDialog setErrorTip(String title){
        errorTip = title;
        if(tvErrorTip!= null){
            tvErrorTip.setText(title);
        }
        return  this;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button has this dialog registered as its click listener.
        switch (view.getId()){
            case R.id.vBtnConfirm:
                dismiss();
                break;
        }
    }

    public  static QAErrorDialog create(Activity context){


        return new QAErrorDialog(context);
    }
}
