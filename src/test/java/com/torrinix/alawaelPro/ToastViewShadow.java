/*
 * Robolectric shadow of Toast.makeText that keeps the shadow's toast but sets on it the platform's
 * transient_notification view holding the message text, so getView() on the toast returns that
 * view.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: a toast with the platform's view, as a device at targetSdk 29 gives it.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        Resources system = Resources.getSystem();
        // Layout and message ids are looked up by name among the android package's system
        // resources.
        View view = LayoutInflater.from(context).inflate(
                system.getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(system.getIdentifier("message", "id", "android"))).setText(text);
        toast.setView(view);
        return toast;
    }
}
