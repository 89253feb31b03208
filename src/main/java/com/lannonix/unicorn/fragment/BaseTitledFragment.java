/*
 * Wraps each subclass's content in a shared layout whose title bar holds a head image, center and
 * right slots, and a header or back mode. onCreateView inflates that layout, finds the title views
 * and lets the subclass fill the slots through setCustomTitleBar. It then inserts getContentView
 * into the container and loads the head image for the connected JID. The host activity must
 * implement HeadClickListener and receives head-image taps, and bus events for property or
 * connection changes reload the image.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class BaseTitledFragment extends BaseInjectFragment {

    @Inject
    RyConnection connection;

    @Inject
    EventBus eventBus;

    private LayoutInflater inflater;

    private RelativeLayout centerView;
    private RelativeLayout rightView;
    private LinearLayout baseContainer;
    private ImageView headView;
    private RelativeLayout headLayout;
    private RelativeLayout backLayout;
    private ImageView arrow;
    private TextView back;
    private TextView close;

    /**
     * Filled in onCreate from the generated ApplicationBean_ and used to load the head image.
     */
    ApplicationBean applicationBean;


    private HeadClickListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // A host that is not a HeadClickListener fails here with a RuntimeException.
            mListener = (HeadClickListener)activity;
        }catch (Exception e){
            throw new RuntimeException("must  implements HeadClickListener");
        }
    }

    /**
     * Hook for the close button; it does nothing unless a subclass overrides it.
     */
    protected void clickClose(){

    }

    /**
     * Hook for the back button; it does nothing unless a subclass overrides it.
     */
    protected void clickBack() {
        
    }

    /**
     * Header and back modes are exclusive: each one shows its own layout and hides the other.
     */
    protected void showHeaderLayout(){
        headLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
    }

    protected void showBackLayout(){
        headLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate performs the injection, so connection is already set before the views use
        // it.
        super.onCreate(savedInstanceState);
        applicationBean = ApplicationBean_.getInstance_(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before setCustomTitleBar runs, because the setCenterView(int) and
        // setRightView(int) overloads inflate with it.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_base_titled, container, false);
        centerView = (RelativeLayout) view.findViewById(R.id.center_view);
        rightView = (RelativeLayout) view.findViewById(R.id.right_view);
        headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
        backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        back = (TextView) view.findViewById(R.id.back);
        close = (TextView) view.findViewById(R.id.close);
        baseContainer = (LinearLayout) view.findViewById(R.id.base_container);
        // Runs after centerView and rightView are found, since the slot setters add views into
        // them.
        setCustomTitleBar();
        baseContainer.addView(getContentView(inflater, baseContainer));
        headView = (ImageView) view.findViewById(R.id.head_image);
        updateTitle();
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.clickHeadImage();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickClose();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        return view;
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void setCustomTitleBar();

    public void setCenterView(View view, ViewGroup.LayoutParams layoutParams) {
        centerView.addView(view, layoutParams);
    }

    public void setCenterView(int id) {
        // Inflated without a parent, so the layout's root layout attributes are dropped; the View
        // overload then gives it wrap-content size, centered in the slot.
        View view = inflater.inflate(id, null);
        setCenterView(view);
    }

    public void setCenterView(int id, ViewGroup.LayoutParams layoutParams) {
        View view = inflater.inflate(id, null);
        centerView.addView(view, layoutParams);
    }

    public void setCenterView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerView.addView(view, params);
    }

    /**
     * Must be called once the title views exist, i.e. from setCustomTitleBar.
     */
    public void setRightView(int id) {
        View view = inflater.inflate(id, null);
        setRightView(view);
    }

    public void setRightView(int id, ViewGroup.LayoutParams layoutParams) {
        View view = inflater.inflate(id, null);
        rightView.addView(view, layoutParams);
    }


    public void setRightView(View view, ViewGroup.LayoutParams layoutParams) {
        rightView.addView(view, layoutParams);
    }

    /**
     * Must be called once the title views exist, i.e. from setCustomTitleBar.
     */
    public void setRightView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightView.addView(view, params);
    }



    void updateTitle() {
        // Needs headView, applicationBean and connection, so it can only run once onCreate and
        // onCreateView have run.
        applicationBean.loadHeadImage(headView, connection.getJid());
    }

    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        // Reloads only when the change is for this user's own JID and touches the head image.
        if (XMPPUtils.sameJid(event.getJid(), connection.getJid(), false) && event.isHeadImageChanged()) {
            updateTitle();
        }
    }

    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
        updateTitle();
    }

    /**
     * Implemented by the host activity to handle taps on the title bar's head image.
     */
    public interface HeadClickListener{
        void clickHeadImage();
    }
}
