/*
 * Shows a centred dialog with a close button and a share button. Share calls the
 * ButtonClickListener and then dismisses, while close only dismisses. setButtonClickListnener must
 * be called before the share button is tapped.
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

import com.littlenglish.le2.R;

public class NoShareDialog extends Dialog implements View.OnClickListener  {

    private String url;
    private String title;
    private int type;

    Button btn_fenxiang;
    Button btn_close;
    ButtonClickListener lisner;
    public void setButtonClickListnener(ButtonClickListener lisner) {
        this.lisner = lisner;
    }
    /**
     * Called once per share tap, before the dialog closes.
     */
    public interface ButtonClickListener {
        void share();
    }
    private Activity mActivity;
    public NoShareDialog(Activity activity) {
        super(activity);
        mActivity=activity;
    }

    @Override
    public void onClick(View v) {
        if(null != v) {
            switch(v.getId()) {
                case R.id.btn_close:
                        dismiss();
                    break;
                case R.id.btn_fenxiang:
                    lisner.share();
                    dismiss();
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
        setContentView(R.layout.view_noshare);
        btn_close= findViewById(R.id.btn_close);
        btn_fenxiang= findViewById(R.id.btn_fenxiang);

       btn_close.setOnClickListener(this);
        btn_fenxiang.setOnClickListener(this);


    }

    @Override
    public void show() {
        super.show();
        // Centred and given an empty ColorDrawable, which is transparent, so no default frame
        // shows behind the layout.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }



}
