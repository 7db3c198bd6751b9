/*
 * Shows a recommendation popup listing up to five apps from a MainPopBean. A right-hand column
 * holds names and icons, and a left-hand panel holds the selected app's name and three intro
 * lines. The base class builds the views during construction. Callers must then pass data through
 * setData and a PopuclickListener through setListener before the download button is tapped.
 * Tapping a row calls setLeftData, which stores the index in mPostion and highlights that row. The
 * download button hands that entry's Android link to the listener and closes the popup. Taps on
 * the outer area close it, while the inner content swallows its own taps.
 */
package org.cocos2dx.javascript.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.littlenglish.le2.R;

import org.cocos2dx.javascript.bean.MainPopBean;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.GlideUtils;
import org.cocos2dx.javascript.util.Utils;

/**
 * App推荐界面
 */
public class AppRecommendPopu extends BasePopWindow implements View.OnClickListener{

    RelativeLayout fl_content;
    LinearLayout fl_content2;
    private ImageView iv_man;
    private Button btn_down;
    private Button btn_back;
    private TextView tv_name_left;
    private TextView tv_name_info_1;
    private TextView tv_name_info_2;
    private TextView tv_name_info_3;
    private PopuclickListener listener;
    private TextView tv_name_right_1;
    private TextView tv_name_right_2;
    private TextView tv_name_right_3;
    private TextView tv_name_right_4;
    private TextView tv_name_right_5;

    private ImageView tv_right1;
    private ImageView tv_right2;
    private ImageView tv_right3;
    private ImageView tv_right4;
    private ImageView tv_right5;
    /**
     * Index of the entry shown on the left, which the download button reads. This initializer runs
     * after the base constructor has already called initContentView; that is harmless because
     * initContentView does not touch it.
     */
    int mPostion = 0;
    /**
     * Set only by setData and null until then.
     */
    MainPopBean mainPopBean;
    LinearLayout ll_name_right_1;
    LinearLayout ll_name_right_2;
    LinearLayout ll_name_right_3;
    LinearLayout ll_name_right_4;
    LinearLayout ll_name_right_5;

    /**
     * Receives the chosen app's Android link; the popup itself starts no download.
     */
    public interface PopuclickListener {

        void downApk(String str);
    }

    public AppRecommendPopu(Context context) {
        super(context);
    }

    public void setListener(PopuclickListener listener){
        this.listener = listener;
    }


    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.comtoppopu, null);
        btn_down = view.findViewById(R.id.btn_down);
        iv_man= view.findViewById(R.id.iv_man);
        btn_back= view.findViewById(R.id.btn_backMain);
        tv_name_left= view.findViewById(R.id.tv_name_left);
        tv_name_info_1= view.findViewById(R.id.tv_name_info_1);
        tv_name_info_2= view.findViewById(R.id.tv_name_info_2);
        tv_name_info_3= view.findViewById(R.id.tv_name_info_3);
        tv_name_right_1= view.findViewById(R.id.tv_name_right_1);
        tv_name_right_2= view.findViewById(R.id.tv_name_right_2);
        tv_name_right_3= view.findViewById(R.id.tv_name_right_3);
        tv_name_right_4= view.findViewById(R.id.tv_name_right_4);
        tv_name_right_5= view.findViewById(R.id.tv_name_right_5);
        tv_right1= view.findViewById(R.id.tv_img1);
        tv_right2= view.findViewById(R.id.tv_img2);
        tv_right3= view.findViewById(R.id.tv_img3);
        tv_right4= view.findViewById(R.id.tv_img4);
        tv_right5= view.findViewById(R.id.tv_img5);
        ll_name_right_1= view.findViewById(R.id.ll_name_right_1);
        ll_name_right_2= view.findViewById(R.id.ll_name_right_2);
        ll_name_right_3= view.findViewById(R.id.ll_name_right_3);
        ll_name_right_4= view.findViewById(R.id.ll_name_right_4);
        ll_name_right_5= view.findViewById(R.id.ll_name_right_5);

        fl_content = view.findViewById(R.id.fl_content);
        fl_content2 = view.findViewById(R.id.fl_content2);


        fl_content.setOnClickListener(this);

        // Uses the entry last selected through setLeftData and closes only after handing the link
        // over.
        btn_down.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastClick reports as too quick are ignored.
                if(!Utils.isFastClick()){
                    listener.downApk(mainPopBean.data.get(mPostion).app_link_android);
                    dismiss();
                }
            }
        });

        // The back button only closes the popup, behind the same fast-click guard.
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!Utils.isFastClick())
                    dismiss();
            }
        });


        // 拦截内容区的点击，避免触发外层的关闭
        fl_content2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // Picks one of two cartoon images from the Config flag.
        if(Config.getIsMan()) iv_man.setImageResource(R.drawable.pop_cartoon_1);
        else                  iv_man.setImageResource(R.drawable.pop_cartoon_2);

        return view;
    }

    /**
     * Selects the first entry, then fills the right column according to the list size. Each branch
     * fills rows 1 to n, hides the names and icons of the remaining rows, and attaches click
     * listeners to filled rows only. For example, 3 entries take the "> 2" branch: rows 1 to 3 are
     * filled and rows 4 and 5 are hidden. More than five entries show only the first five, and an
     * empty list fills nothing.
     */
    public void setData(MainPopBean mainPopBean){
        this.mainPopBean = mainPopBean;
        // Runs first so the left panel and highlight show row 1. With an empty list it changes
        // nothing, because setLeftData checks the size.
        setLeftData(0);
        if(mainPopBean.data.size() >4){
            tv_name_right_1.setText(mainPopBean.data.get(0).app_name);
            tv_name_right_2.setText(mainPopBean.data.get(1).app_name);
            tv_name_right_3.setText(mainPopBean.data.get(2).app_name);
            tv_name_right_4.setText(mainPopBean.data.get(3).app_name);
            tv_name_right_5.setText(mainPopBean.data.get(4).app_name);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(0).app_icon,tv_right1);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(1).app_icon,tv_right2);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(2).app_icon,tv_right3);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(3).app_icon,tv_right4);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(4).app_icon,tv_right5);
            ll_name_right_1.setOnClickListener(this);
            ll_name_right_2.setOnClickListener(this);
            ll_name_right_3.setOnClickListener(this);
            ll_name_right_4.setOnClickListener(this);
            ll_name_right_5.setOnClickListener(this);
        }else if(mainPopBean.data.size() >3){
            tv_name_right_1.setText(mainPopBean.data.get(0).app_name);
            tv_name_right_2.setText(mainPopBean.data.get(1).app_name);
            tv_name_right_3.setText(mainPopBean.data.get(2).app_name);
            tv_name_right_4.setText(mainPopBean.data.get(3).app_name);

            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(0).app_icon,tv_right1);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(1).app_icon,tv_right2);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(2).app_icon,tv_right3);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(3).app_icon,tv_right4);


            // Only the text and icon are hidden; the row container keeps its visibility and simply
            // gets no click listener.
            tv_name_right_5.setVisibility(View.GONE);
            tv_right5.setVisibility(View.GONE);
            ll_name_right_1.setOnClickListener(this);
            ll_name_right_2.setOnClickListener(this);
            ll_name_right_3.setOnClickListener(this);
            ll_name_right_4.setOnClickListener(this);
        }else if(mainPopBean.data.size() >2){
            tv_name_right_1.setText(mainPopBean.data.get(0).app_name);
            tv_name_right_2.setText(mainPopBean.data.get(1).app_name);
            tv_name_right_3.setText(mainPopBean.data.get(2).app_name);

            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(0).app_icon,tv_right1);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(1).app_icon,tv_right2);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(2).app_icon,tv_right3);
            tv_name_right_4.setVisibility(View.GONE);
            tv_name_right_5.setVisibility(View.GONE);
            tv_right4.setVisibility(View.GONE);
            tv_right5.setVisibility(View.GONE);
            ll_name_right_1.setOnClickListener(this);
            ll_name_right_2.setOnClickListener(this);
            ll_name_right_3.setOnClickListener(this);
        }else if(mainPopBean.data.size() >1){
            tv_name_right_1.setText(mainPopBean.data.get(0).app_name);
            tv_name_right_2.setText(mainPopBean.data.get(1).app_name);

            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(0).app_icon,tv_right1);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(1).app_icon,tv_right2);

            tv_name_right_3.setVisibility(View.GONE);
            tv_name_right_4.setVisibility(View.GONE);
            tv_name_right_5.setVisibility(View.GONE);
            tv_right3.setVisibility(View.GONE);
            tv_right4.setVisibility(View.GONE);
            tv_right5.setVisibility(View.GONE);
            ll_name_right_1.setOnClickListener(this);
            ll_name_right_2.setOnClickListener(this);
        }else if(mainPopBean.data.size() >0){
            tv_name_right_1.setText(mainPopBean.data.get(0).app_name);
            GlideUtils.LoadGlide(mActivity,mainPopBean.data.get(0).app_icon,tv_right1);


            tv_name_right_2.setVisibility(View.GONE);
            tv_name_right_3.setVisibility(View.GONE);
            tv_name_right_4.setVisibility(View.GONE);
            tv_name_right_5.setVisibility(View.GONE);

            tv_right2.setVisibility(View.GONE);
            tv_right3.setVisibility(View.GONE);
            tv_right4.setVisibility(View.GONE);
            tv_right5.setVisibility(View.GONE);

            ll_name_right_1.setOnClickListener(this);
        }
    }

    /**
     * Shows entry postion on the left and moves the highlight to its row. The index is stored even
     * when it is out of range, but the views are updated only when the list holds that entry.
     * Every row background is cleared first, so at most one row is highlighted. Indexes above 4
     * have no row to highlight.
     */
    public void setLeftData(int postion){
        this.mPostion = postion;

        if(mainPopBean.data.size()>postion){
            MainPopBean.Data bean = mainPopBean.data.get(postion);
            tv_name_left.setText(bean.app_name);
            tv_name_info_1.setText(bean.app_intro_1);
            tv_name_info_2.setText(bean.app_intro_2);
            tv_name_info_3.setText(bean.app_intro_3);
            ll_name_right_1.setBackgroundDrawable(null);
            ll_name_right_2.setBackgroundDrawable(null);
            ll_name_right_3.setBackgroundDrawable(null);
            ll_name_right_4.setBackgroundDrawable(null);
            ll_name_right_5.setBackgroundDrawable(null);
            if (postion==0) {
                ll_name_right_1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_list_app_selected));
            }else if (postion==1) {
                ll_name_right_2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_list_app_selected));
            }else if (postion==2) {
                ll_name_right_3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_list_app_selected));
            }else if (postion==3) {
                ll_name_right_4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_list_app_selected));
            }else if (postion==4) {
                ll_name_right_5.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_list_app_selected));
            }
        }

    }


    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Row n maps to index n-1, matching the order in which setData filled the rows.
        switch (v.getId()){
            // fl_content is the outer area. fl_content2 inside it has its own empty listener, so
            // taps on it never arrive here.
            case R.id.fl_content:
                dismiss();
                break;
            case R.id.ll_name_right_1:
                setLeftData(0);
                break;
                case R.id.ll_name_right_2:
                setLeftData(1);
                break;
                case R.id.ll_name_right_3:
                setLeftData(2);
                break;
                case R.id.ll_name_right_4:
                setLeftData(3);
                break;
                case R.id.ll_name_right_5:
                setLeftData(4);
                break;
            default:
                break;
        }
    }
}
