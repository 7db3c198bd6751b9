/*
 * Shows a centred dialog where the user types a code and submits it. The submit button looks
 * greyed while the field is empty and switches to the active look as soon as text appears. On tap,
 * non-empty text is passed to the TijiaoListener and the dialog closes. setTijiaoListener must be
 * called before the user submits.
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

public class DuiHuanMaDialog extends Dialog implements View.OnClickListener  {

    private String url;
    private String title;
    private int type;

        EditText etv_yzm;
        TextView tv_duihuanma;
        TextView btn_jigou;
    TijiaoListener lisner;
        public void setTijiaoListener(TijiaoListener lisner) {
            this.lisner = lisner;
        }
    /**
     * Receives the entered text unchanged, as a String.
     */
    public interface TijiaoListener{
            void onTijiao(String url);
        }
        private Activity mActivity;
        public DuiHuanMaDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
         mActivity=activity;
    }

    @Override
    public void onClick(View v) {
        if(null != v) {
            switch(v.getId()) {
                case R.id.btn_jigou:
                    // Re-checks the text, so an empty field never reaches the listener even when
                    // the button accepts taps.
                    if(!StringUtils.isEmpty(etv_yzm.getText())){
                        lisner.onTijiao(etv_yzm.getText()+"");
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.view_duihuanma);

        etv_yzm= findViewById(R.id.etv_yzm);
        tv_duihuanma= findViewById(R.id.tv_duihuanma);
        btn_jigou= findViewById(R.id.btn_jigou);
        btn_jigou.setClickable(false);
        btn_jigou.setOnClickListener(this);
        etv_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles the clickable state and background on every edit, so clearing the field
                // returns the button to its inactive look.
                if(!StringUtils.isEmpty(etv_yzm.getText())){
                    // Uses the Activity's resources, so the dialog must be built with a live
                    // Activity.
                    btn_jigou.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.center_free_btn_commit_n));
                    btn_jigou.setClickable(true);
                }
                else{
                    btn_jigou.setClickable(false);
                    btn_jigou.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.center_free_btn_commit_u));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void show() {
        super.show();
        // The window is adjusted after each show: it is centred and given an empty ColorDrawable.
        // That drawable is transparent, so only the layout's own background shows.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }



}
