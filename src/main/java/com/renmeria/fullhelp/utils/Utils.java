/*
 * Gathers helpers the screens call directly, plus one static reference to the last rating dialog.
 * The update dialog takes its title, message, link and closability from values stored through
 * Shared, while the store helpers build links from the running app's package name and need no
 * setup. Rate_App is reached both directly and from the rating dialog's rate button.
 */
package com.renmeria.fullhelp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;

/**
 * Helpers shared by the screens: connection check, store page, share, privacy text and the update
 * and rating dialogs.
 */
public class Utils {

    /**
     * The rating dialog last shown, so a screen can tell whether one is already up.
     */
    private static Dialog dialogRating;

    /**
     * 0 when there is no connection, 1 for mobile data or another network, 2 for wifi.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats like a disconnected network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi, such as ethernet, also yields 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /**
     * Opens the app's store page, or its web page when no store app handles the market link.
     */
    public static void Rate_App(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme is handled only by a store app; with none installed, startActivity
            // throws and the https link opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(packageName))));
        }
    }

    public static void share_app(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, storeLink(activity.getPackageName()));
        // The chooser lets the user pick the target app and is titled with the app's name.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }

    private static String storeLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Returns HTML markup rather than plain text, so it has to be rendered as HTML to show its
     * headings.
     */
    public static String getPrivacyPolicy() {
        return "<p>This app shows tips for free. To pay for them it shows ads, and it does not ask you for "
                + "your name, e-mail or any other account.</p>"
                + "<h4>Ads</h4><p>Ads come from AdMob, AppLovin MAX, MoPub, Audience Network and our own offers. "
                + "These networks may use your device's advertising id and IP address to choose and count "
                + "the ads. You can reset the advertising id or opt out of personalised ads in your device's "
                + "settings.</p>"
                + "<h4>Notifications</h4><p>Push messages are sent through OneSignal, which keeps a push token "
                + "for this device.</p>"
                + "<h4>Country</h4><p>When the app first starts it looks up your city, country and time zone "
                + "from your IP address, to show offers that are available where you are. This is kept only "
                + "on your device.</p>"
                + "<h4>Contact</h4><p>If you have questions about this policy, contact us through the store "
                + "page of the app.</p>";
    }

    /**
     * Shows the stored update message. Its button opens the stored link, and the dialog can be
     * closed only when UpdateClosed is true.
     */
    public static void showDialogUpdate(Activity activity) {
        Shared shared = new Shared(activity);
        // Unset means false, so the dialog is locked unless the config allows closing.
        boolean closable = shared.getBoolean(Config.UpdateClosed, false);
        Dialog dialog = new Dialog(activity);
        // When it is not cancelable, back presses and outside taps do not dismiss it, and with the
        // close button hidden the only action left is the update link.
        dialog.setCancelable(closable);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.text_title);
        TextView msg = dialog.findViewById(R.id.text_msg);
        Button btnUpdate = dialog.findViewById(R.id.btn_update);
        Button btnClose = dialog.findViewById(R.id.btn_close);
        title.setText(shared.getString(Config.UpdateTitle, ""));
        msg.setText(shared.getString(Config.UpdateMsg, ""));
        btnUpdate.setOnClickListener(v -> {
            try {
                // A link with no handler only logs the exception; the dialog stays open either
                // way, as this button never dismisses it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shared.getString(Config.UpdateAction, ""))));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        btnClose.setVisibility(closable ? View.VISIBLE : View.GONE);
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showDialogRating(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissed before leaving for the store, so the dialog is gone when the user returns.
        dialog.findViewById(R.id.btn_rate).setOnClickListener(v -> {
            dialog.dismiss();
            Rate_App(activity);
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(v -> dialog.dismiss());
        // Overwritten on every call, so only the newest dialog is tracked.
        dialogRating = dialog;
        dialog.show();
    }

    public static boolean isShowingDialogRating(Activity activity) {
        // False before any rating dialog was shown, when the last one belongs to another activity,
        // or once it is dismissed.
        return dialogRating != null && dialogRating.getOwnerActivity() == activity && dialogRating.isShowing();
    }
}
