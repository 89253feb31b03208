/*
 * Holds handles to system services and offers goToCall, which lets the user pick one of a
 * contact's phone numbers and dial it. SystemBean_ fills the services and applicationBean, and
 * Dagger injection fills property. goToCall needs both applicationBean and property to be set.
 */
package com.lannonix.unicorn.bean;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class SystemBean extends BaseBean {

    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
    }

    @SystemService
    ConnectivityManager connectivityManager;
    @SystemService
    TelephonyManager telephonyManager;
    @SystemService
    ActivityManager activityManager;
    @SystemService
    InputMethodManager inputMethodManager;
    @SystemService
    WifiManager wifiManager;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyJidProperty property;


    /**
     * Does nothing for a null activity. The activity only owns the dialog; the call itself uses
     * the bean's context.
     */
    public void goToCall(final Activity activity, String jid) {
        if (activity != null) {
            List<String> list = new ArrayList<String>();
            // The mobile number is listed before the phone number and empty values are skipped,
            // e.g. an empty mobile and a set phone give a one-item list.
            if (!TextUtils.isEmpty(property.getMobile(jid)))
                list.add(property.getMobile(jid));
            if (!TextUtils.isEmpty(property.getPhone(jid)))
                list.add(property.getPhone(jid));
            if (list.size() == 0) {
                applicationBean.showToast(R.string.tips_phone_null);
            } else {
                // Copied into a final array so the click listener can pick the number by the
                // tapped index which.
                final String[] tels = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    tels[i] = list.get(i);
                }
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setItems(tels, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.doCallAction(tels[which], context);

                    }
                });
                b.create().show();
            }
        }
    }

}
