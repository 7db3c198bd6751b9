/*
 * Base for popups that dim the screen behind them. Each show adds a translucent view to the
 * anchor's root view and fades it in, and dismiss removes that view. Every constructor passes
 * focusable true and calls init. init builds the dim view and takes the subclass's content from
 * initContentView.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {

    protected Context mContext;
    @Nullable
    protected Activity mActivity;
    protected ViewGroup mRootView;
    protected View mBackground;

    public BasePopWindow(Context context) {
        // The content view starts null and is set in init through initContentView.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        init(context);
    }

    public BasePopWindow(Context context, int width, int height) {
        super(null, width, height, true);
        init(context);
    }

    public BasePopWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        init(contentView.getContext());
    }

    public BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        init(contentView.getContext());
    }


    private void init(Context context) {
        mContext = context;
        // mActivity stays null when the context is not an Activity, such as an application
        // context.
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        setFocusable(true);
        mBackground = new View(context);
        mBackground.setBackgroundColor(Color.parseColor("#88000000"));
        setOutsideTouchable(true);
        // Called from the constructor, so subclass field initializers have not run yet when
        // initContentView executes. Any values they set afterwards overwrite what initContentView
        // assigned.
        setContentView(initContentView());
    }

    protected abstract View initContentView();


    @Override
    public void dismiss() {
        // mRootView is set only by the show methods, so dismiss expects the popup to have been
        // shown through one of them.
        mRootView.removeView(mBackground);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Routes to the three-argument version so the background is added in one place.
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Read after the popup is shown. The cast expects the anchor window's root to be a
        // ViewGroup, and the dim view is added there.
        mRootView = (ViewGroup) anchor.getRootView();
        setShowBackground(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mRootView = (ViewGroup) parent.getRootView();
        setShowBackground(parent);
    }

    // 在根视图上叠加半透明背景并淡入
    protected void setShowBackground(View anchor) {


        mRootView.addView(mBackground);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        mBackground.setAnimation(alphaAnimation);
    }
}
