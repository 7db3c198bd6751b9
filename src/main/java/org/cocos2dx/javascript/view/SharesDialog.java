/*
 * Shows a centered, title-less dialog with a close button and a share button, using the view_share
 * layout. onCreate binds the views and routes both buttons to onClick: close dismisses, and share
 * calls the registered ButtonClickListener and then dismisses. Unlike ShareStarDialog, it takes no
 * counts and writes no text into its text views. show() clears the window frame after the base
 * class has shown it.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.littlenglish.le2.R;

public class SharesDialog extends Dialog implements View.OnClickListener {
    Button btn_close;
    Button btn_fenxiang;
    TextView tv_persongNum;
    TextView tv_starNum;

    ButtonClickListener lisner;

    private Activity mActivity;

    private int type;


    public void setButtonClickListnener(ButtonClickListener lisner)
    {
        this.lisner = lisner;
    }

    public SharesDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }



    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_close:
                    dismiss();
                    break;
                case R.id.btn_fenxiang:
                    // A listener must be set with setButtonClickListnener before this button is
                    // tapped. share() runs before dismiss.
                    lisner.share();
                    dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.view_share);

        btn_close = findViewById(R.id.btn_close);
        btn_fenxiang = findViewById(R.id.btn_fenxiang);
        tv_persongNum = findViewById(R.id.tv_persongNum);
        tv_starNum = findViewById(R.id.tv_starNum);
        btn_close.setOnClickListener(this);
        btn_fenxiang.setOnClickListener(this);


    }


    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public interface ButtonClickListener
    {
        void share();
    }
}
