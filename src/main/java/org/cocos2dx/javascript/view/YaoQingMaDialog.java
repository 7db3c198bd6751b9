/*
 * Collects a code typed by the user and hands it to a TijiaoListener. onCreate binds the input and
 * submit views and attaches a TextWatcher that restyles the submit view on each edit. It uses one
 * drawable when text is present and another when the field is empty. A click on the submit view
 * checks the text again, passes it as a String to onTijiao and dismisses. With empty input nothing
 * happens and the dialog stays open. show() centers the window and clears its frame.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.littlenglish.le2.R;

import org.cocos2dx.javascript.util.StringUtils;

public class YaoQingMaDialog extends Dialog implements View.OnClickListener {


    EditText etv_yzm;
    TextView tv_duihuanma,btn_jigou;

    public void setTijiaoListener(TijiaoListener lisner)
    {
        this.lisner = lisner;
    }

    TijiaoListener lisner;

    private Activity mActivity;

    private int type;

    private String title,url;

    public YaoQingMaDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_jigou:
                    // The text is checked again at click time, so empty input never reaches the
                    // listener, whatever the button's clickable state is.
                    if (!StringUtils.isEmpty(etv_yzm.getText())) {
                        // Prepending an empty string turns the Editable into a String holding its
                        // current text.
                        lisner.onTijiao(""+etv_yzm.getText());
                        dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.view_yaoqingma);

        etv_yzm = findViewById(R.id.etv_yzm);
        tv_duihuanma = findViewById(R.id.tv_duihuanma);
        btn_jigou = findViewById(R.id.btn_jigou);
        btn_jigou.setClickable(false);
        // Enable the submit button only while a code has been entered
        etv_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the field rather than s, but both hold the text after the change. So
                // deleting the last character switches the button back to the _u drawable and
                // makes it unclickable.
                if(!StringUtils.isEmpty(etv_yzm.getText())){
                    btn_jigou.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.center_free_btn_commit_n));
                    btn_jigou.setClickable(true);
                }else{
                    btn_jigou.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.center_free_btn_commit_u));
                    btn_jigou.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_jigou.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public interface TijiaoListener
    {
        void onTijiao(String msg);
    }
}
