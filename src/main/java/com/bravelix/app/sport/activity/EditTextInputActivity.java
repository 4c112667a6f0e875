/*
 * Shows a generic single-field editor and returns the typed text to the caller. The caller passes
 * an InputController through the launch Intent. initView reads it back and uses it to set the
 * field's input type, starting text, hint and the action-bar title. Tapping the action bar asks
 * the controller to validate the text. If that passes, the activity finishes with RESULT_OK and
 * the text under the same key used for the controller.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.ClearEditText;
import com.bravelix.base.widget.XActionBar;

public class EditTextInputActivity extends BaseActivity {


    /**
     * The controller is parceled into the Intent, so the activity receives a copy rebuilt by
     * CREATOR.
     */
    public static void launchForResult(Activity activity, int requestCode, InputController inputController) {
        Intent intent = new Intent(activity, EditTextInputActivity.class);
        intent.putExtra(KEY_1, inputController);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no controller in the Intent, the field keeps its layout defaults and the title is
        // not changed.
        this.inputController = getIntent().getParcelableExtra(KEY_1);
        if (inputController != null) {
            inputController.setUp(vEditText);
            xActionBar.setTitleText(inputController.mTitle);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_input;
    }

    @Override
    protected void onViewClick(int vid, View view) {

    }

    private static final String KEY_1 = "key_1";

    @BindView(R.id.xActionBar)
    XActionBar xActionBar;
    @BindView(R.id.vEditText)
    ClearEditText vEditText;

    private InputController inputController = null;

    @Override
    protected void initListener() {
        xActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // When there is no controller, any text, including empty, is accepted.
                if (inputController == null || inputController.validate(getApplicationContext(), vEditText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_1, vEditText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    /**
     * Holds the title, the current value and an android.text.InputType value describing one field
     * to edit.
     */
    public static class InputController implements Parcelable {
        private String mTitle;
        private String oldValue;
        private int inputType;

        public InputController(String title, String oldValue, int inputType) {
            this.mTitle = title;
            this.oldValue = oldValue;
            this.inputType = inputType;
        }

        /**
         * This implementation accepts every value.
         */
        public boolean validate(Context context, String nowValue) {
            return true;
        }

        public void setUp(EditText editText) {
            editText.setInputType(inputType);
            editText.setText(oldValue);
            // Puts the cursor after the prefilled text so typing appends to it.
            editText.setSelection(editText.getText().length());
            editText.setHint(String.format("请输入 %1$s", mTitle));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in the same order the Parcel constructor reads them; changing one
         * side without the other would mix up the values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mTitle);
            dest.writeString(this.oldValue);
            dest.writeInt(this.inputType);
        }

        protected InputController(Parcel in) {
            this.mTitle = in.readString();
            this.oldValue = in.readString();
            this.inputType = in.readInt();
        }

        public static final Parcelable.Creator<InputController> CREATOR = new Parcelable.Creator<InputController>() {
            @Override
            public InputController createFromParcel(Parcel source) {
                return new InputController(source);
            }

            @Override
            public InputController[] newArray(int size) {
                return new InputController[size];
            }
        };
    }


}
