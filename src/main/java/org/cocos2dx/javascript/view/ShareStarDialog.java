/*
 * Shows a centered, title-less dialog that reports how many people viewed a shared link and how
 * many stars were earned, both passed to the constructor. onCreate inflates the layout, fills the
 * two text views and routes both buttons to onClick. The close button only dismisses, while the
 * share button calls the registered ButtonClickListener and then dismisses. show() reconfigures
 * the window after the base class has shown it.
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

public class ShareStarDialog extends Dialog implements View.OnClickListener {
    Button btn_close;
    Button btn_fenxiang;
    TextView tv_persongNum;
    TextView tv_starNum;

    ButtonClickListener lisner;

    private Activity mActivity;

    private int type;

    private int personNum,starNum;

    public void setButtonClickListnener(ButtonClickListener lisner)
    {
        this.lisner = lisner;
    }

    /**
     * The counts are only stored here. They reach the text views in onCreate, which runs when the
     * dialog is first shown.
     */
    public ShareStarDialog(Activity activity,int personNum,int starNum) {
        super(activity);
        this.personNum=personNum;
        this.starNum=starNum;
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
                    // tapped. share() runs before dismiss, while the dialog is still showing.
                    lisner.share();
                    dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.view_share_star);

        btn_close = findViewById(R.id.btn_close);
        btn_fenxiang = findViewById(R.id.btn_fenxiang);
        tv_persongNum = findViewById(R.id.tv_persongNum);
        tv_starNum = findViewById(R.id.tv_starNum);
        tv_persongNum.setText("有"+personNum+"人查看了你分享的连接");
        tv_starNum.setText("你获得"+starNum+"个星星");
        btn_close.setOnClickListener(this);
        btn_fenxiang.setOnClickListener(this);


    }


    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A no-argument ColorDrawable is transparent, so it replaces the default dialog frame and
        // only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public interface ButtonClickListener
    {
        void share();
    }
}
