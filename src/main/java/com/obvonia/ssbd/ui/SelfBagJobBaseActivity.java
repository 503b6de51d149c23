/*
 * Provides the shared base for the self bag drop screens. It applies the SchemeManager colors,
 * fonts and radii to headers, buttons, cards and system bars, shows themed alert, confirm and
 * loading dialogs, and ends the flow through the SelfBagDropCore singleton. setLanguage and both
 * result callbacks read currentActivity, so a screen must call setCurrentActivity before showing
 * any dialog. messageDisplayFlag lets only one message dialog open at a time. Each exit path
 * unbinds the service, unregisters the receiver, shuts the connection down, reports success or
 * failure with the activity, and then finishes it.
 */
package com.obvonia.ssbd.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.config.SchemeManager;
import com.obvonia.ssbd.common.model.ClaimTagListObj;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every helper is protected or public, and all of them act on this activity's own window and
 * views, so a screen that extends this class gets the same look and the same exit handling.
 */
public class SelfBagJobBaseActivity extends AppCompatActivity {

    private static final Logger log = LoggerFactory.getLogger(SelfBagJobBaseActivity.class);
    /**
     * The activity that setLanguage updates resources on and that is passed to the success and
     * fail callbacks. It stays null until setCurrentActivity is called, and setLanguage runs at
     * the start of every dialog.
     */
    protected AppCompatActivity currentActivity;
    /**
     * The session singleton that every helper here reads: language code, passenger, flight,
     * confirmed bags and airline app id. The dialogs also use it to cancel the session, tear down
     * the service connection and report the result.
     */
    protected SelfBagDropCore selfBagDropCore = SelfBagDropCore.getInstance();
    /**
     * True while a dialog shown through displayAlert, displayAlertAndCancelSession or
     * displayConfirm is open. Those methods return at once when it is set, so a second message is
     * dropped rather than stacked. back() neither checks nor sets it.
     */
    protected boolean messageDisplayFlag = false;
    protected SchemeManager schemeManager = SchemeManager.getInstance();
    protected LanguageManager languageManager = LanguageManager.getInstance();
    /**
     * Non-null exactly while the loading dialog is shown. showLoading and hideLoading use it as
     * the guard that keeps a single spinner instance.
     */
    private AlertDialog loadingSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under the system bars. Because of this, initHeader must pad the header
        // by the status bar inset itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setTheme(com.obvonia.ssbd.R.style.whiteTheme);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Uses the scheme foreground color, the same color initHeader gives the header background,
        // so the status bar and the header read as one band.
        window.setStatusBarColor(schemeManager.getForegroundColor());
    }

    /**
     * Must run before any dialog or exit path. setLanguage dereferences this activity, and the
     * callbacks hand it to the host.
     */
    protected void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = activity;
    }

    /**
     * Shows a one-button informational alert. Pressing OK only clears messageDisplayFlag and
     * dismisses the dialog, and the session is left running.
     */
    protected void displayAlert(String message) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        // Reapplies the session language to the resources before the dialog is built.
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        // The custom layout supplies the positive_button that is styled and wired below.
        // Cancelable(false) means the dialog can only be closed through that button.
        builder.setMessage(message).setTitle(LanguageManager.lbl_cm_alertbox_title_alert).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null);
        AlertDialog alert = builder.create();
        // The dialog is shown before any lookups, because findViewById on an AlertDialog only
        // finds views once its content has been created.
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        // The title and message views come from the library's own dialog layout, so each lookup is
        // null-checked before it is styled.
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        // The button is looked up from the custom layout and used without a null check, so that
        // layout must contain positive_button.
        initButton(positiveButton);
        positiveButton.setText(LanguageManager.btn_cm_confirm_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is cleared here so that the next displayAlert call can open a new
                // dialog.
                messageDisplayFlag = false;
                alert.dismiss();
            }
        });
    }

    /**
     * Success alert whose button, labeled with successMsg, tears down the service connection,
     * hands the confirmed-bag JSON to successCallback and finishes the activity. Unlike back(), it
     * does not cancel the session or set shutDownFlag.
     */
    protected void displayAlert(String message, String successMsg) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(message)
                .setTitle(LanguageManager.lbl_cm_alertbox_title_alert).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(successMsg);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                messageDisplayFlag = false;
                alert.dismiss();
                // Teardown order is unbind service, unregister receiver, then shut the connection
                // down. The other exit paths repeat the same order.
                selfBagDropCore.unbindService();
                selfBagDropCore.unregisterReceiver();
                selfBagDropCore.shutdownConnection();
                // getClaimTag serializes the confirmed bags as a JSON array, which is "[]" when no
                // bag was confirmed.
                selfBagDropCore.selfBagDropInterface.successCallback(currentActivity, getClaimTag());
                finish();
            }
        });
    }

    /**
     * Error alert. On OK it cancels the session with the given error text and retry info, marks
     * the core for shutdown, tears down the connection, reports failure and finishes.
     */
    protected void displayAlert(String message, String errMsg, int retryInfo) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(message).setTitle(LanguageManager.lbl_cm_alertbox_title_alert).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(LanguageManager.btn_cm_confirm_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While the pairing view is current the session is not cancelled. The teardown and
                // the fail callback still run.
                if (SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW) {
                    selfBagDropCore.cancelSession("ERROR", errMsg, retryInfo);
                }
                // The static shutdown flag is set before the teardown calls.
                SelfBagDropCore.shutDownFlag = true;
                selfBagDropCore.unbindService();
                selfBagDropCore.unregisterReceiver();
                selfBagDropCore.shutdownConnection();
                selfBagDropCore.selfBagDropInterface.failCallback(currentActivity);
                finish();
                // The flag is reset only after finish() has been requested, so no other message
                // dialog can open in between.
                messageDisplayFlag = false;
            }
        });
    }

    /**
     * Same dialog as the error alert, but the session is cancelled and the connection torn down as
     * soon as the dialog is shown. The OK button then only reports failure and finishes the
     * activity.
     */
    protected void displayAlertAndCancelSession(String message, String errMsg, int retryInfo) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(message).setTitle(LanguageManager.lbl_cm_alertbox_title_alert).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(LanguageManager.btn_cm_confirm_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button neither dismisses the dialog nor repeats the teardown, because that
                // already ran when the dialog was shown.
                selfBagDropCore.selfBagDropInterface.failCallback(currentActivity);
                finish();
                messageDisplayFlag = false;
            }
        });
        // This runs right after show() and before any user input, so it executes even if the
        // dialog is never answered.
        if (SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW) {
            selfBagDropCore.cancelSession("ERROR", errMsg, retryInfo);
        }
        SelfBagDropCore.shutDownFlag = true;
        selfBagDropCore.unbindService();
        selfBagDropCore.unregisterReceiver();
        selfBagDropCore.shutdownConnection();
    }

    /**
     * Alert whose OK button runs a caller-supplied action before closing.
     */
    protected void displayAlert(String message, final Callable<Void> callbackMethod) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(message).setTitle(LanguageManager.lbl_cm_alertbox_title_alert).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(LanguageManager.btn_cm_confirm_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An exception from the callback is printed and swallowed. The dialog still closes
                // and the flag is still reset, so a failing action cannot leave the screen
                // blocked.
                try {
                    callbackMethod.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageDisplayFlag = false;
                alert.dismiss();
            }
        });
    }

    /**
     * Two-button confirm. The positive button runs the callback and then closes, and the negative
     * button only closes. The title uses the confirm label, not the alert label.
     */
    protected void displayConfirm(String message, String positiveText, String negativeText, final Callable<Void> callbackMethod) {
        if (messageDisplayFlag) {
            return;
        }
        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(message).setTitle(LanguageManager.lbl_cm_alertbox_title_confirm).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null)
                .setNegativeButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    callbackMethod.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageDisplayFlag = false;
                alert.dismiss();
            }
        });
        // The negative button is made visible here. The one-button alerts never touch it.
        Button negativeButton = alert.findViewById(com.obvonia.ssbd.R.id.negative_button);
        // Gets the outlined light style, so it contrasts with the filled positive button.
        initButtonLight(negativeButton);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel clears the flag as well, otherwise every later message dialog would be
                // suppressed.
                messageDisplayFlag = false;
                alert.dismiss();
            }
        });
    }

    /**
     * Shows a non-cancelable transparent spinner dialog. A second call while one is showing does
     * nothing, so showLoading and hideLoading calls do not nest.
     */
    protected void showLoading() {
        if (loadingSpinner != null) {
            return;
        }
        loadingSpinner = new AlertDialog.Builder(this, R.style.AlertDialogTransparentTheme).setCancelable(false).
                setView(R.layout.ssbd_dialog_loading_spinner).create();
        loadingSpinner.show();
    }

    /**
     * Does nothing when no spinner is showing. Clearing the field afterwards lets the next
     * showLoading create a fresh dialog.
     */
    protected void hideLoading() {
        if (loadingSpinner == null) {
            return;
        }
        loadingSpinner.dismiss();
        loadingSpinner = null;
    }

    /**
     * Quit confirmation. It does not use messageDisplayFlag, so it can open over another message
     * dialog, and calling it again opens another copy.
     */
    protected void back() {
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.obvonia.ssbd.R.style.AlertDialogThemeOne);
        builder.setMessage(LanguageManager.btn_cm_back).setTitle(LanguageManager.lbl_cm_alertbox_title_confirm).setCancelable(false)
                .setView(com.obvonia.ssbd.R.layout.ssbd_custom_alert_dialog).setPositiveButton("", null).setNegativeButton("", null);
        AlertDialog alert = builder.create();
        alert.show();
        TextView titleView = alert.findViewById(com.google.android.material.R.id.alertTitle);
        TextView messageView = alert.findViewById(android.R.id.message);
        if (titleView != null) {
            titleView.setTypeface(schemeManager.getMAIN_FONT());
            titleView.setTextColor(schemeManager.getFontColor());
            titleView.setIncludeFontPadding(false);
        }
        if (messageView != null) {
            messageView.setTypeface(schemeManager.getMAIN_FONT());
            messageView.setTextColor(schemeManager.getFontColor());
            messageView.setIncludeFontPadding(false);
        }
        Button positiveButton = alert.findViewById(com.obvonia.ssbd.R.id.positive_button);
        initButton(positiveButton);
        positiveButton.setText(LanguageManager.btn_cm_confirm_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A user quit is reported as a NORMAL cancel with retry info 0, and the text
                // passed as the message is fixed.
                selfBagDropCore.cancelSession("NORMAL", "manual quit self bag drop modular app", 0);
                SelfBagDropCore.shutDownFlag = true;
                selfBagDropCore.unbindService();
                selfBagDropCore.unregisterReceiver();
                selfBagDropCore.shutdownConnection();
                // Quitting calls successCallback, not failCallback, and passes the bags confirmed
                // so far.
                selfBagDropCore.selfBagDropInterface.successCallback(currentActivity, getClaimTag());
                finish();
            }
        });
        Button negativeButton = alert.findViewById(com.obvonia.ssbd.R.id.negative_button);
        initButtonLight(negativeButton);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(LanguageManager.btn_cm_confirm_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the session running.
                alert.dismiss();
            }
        });
    }

    /**
     * Header set up for a screen that only offers quit. The return icon is hidden, the close icon
     * is tinted with the header color, and tapping it opens the back() confirmation.
     */
    protected void initQuitButton() {
        ImageView imgView = findViewById(com.obvonia.ssbd.R.id.img_return);
        imgView.setVisibility(View.INVISIBLE);
        imgView = findViewById(com.obvonia.ssbd.R.id.img_close);
        imgView.getDrawable().setTint(schemeManager.getHeaderColor());
        if (imgView != null) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
    }

    /**
     * Mirror of initQuitButton. It hides close, shows the return icon and attaches the caller's
     * listener, so the caller decides what "return" does.
     */
    protected void initReturnButton(View.OnClickListener oclBtnBack) {
        ImageView imgView = findViewById(com.obvonia.ssbd.R.id.img_close);
        imgView.setVisibility(View.INVISIBLE);
        imgView = findViewById(com.obvonia.ssbd.R.id.img_return);
        imgView.getDrawable().setTint(schemeManager.getHeaderColor());
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            imgView.setOnClickListener(oclBtnBack);
        }
    }

    /**
     * Maps the session language code to a locale, sets it as the JVM default and pushes it into
     * currentActivity's resources. Resources read afterwards resolve in that locale.
     */
    public void setLanguage() {
        // Preset so that any code other than ENG, CHT or CHS falls back to US English.
        Locale mLocale = new Locale("en", "US");
        if (selfBagDropCore.lang.equals("ENG")) {
            mLocale = new Locale("en", "US");
        } else if (selfBagDropCore.lang.equals("CHT")) {
            mLocale = new Locale("zh", "TW");
        } else if (selfBagDropCore.lang.equals("CHS")) {
            mLocale = new Locale("zh", "CN");
        }
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        // The Configuration is freshly built with only the locale set, and it is applied to
        // currentActivity's resources, which need not be this activity's.
        currentActivity.getResources().updateConfiguration(config, currentActivity.
                getResources().getDisplayMetrics());
    }

    /**
     * Builds a full system UI flag set and then makes both bars transparent. Both branches lay
     * content out behind the status and navigation bars. Only the false branch adds
     * SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar. The navbar argument decides whether
     * the navigation bar is hidden.
     */
    public void setFullscreen(boolean fullscreen, boolean navbar) {
        int flag = 0;
        if (!fullscreen) {
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // For example, setFullscreen(true, false) yields LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
        // LAYOUT_FULLSCREEN, IMMERSIVE_STICKY and HIDE_NAVIGATION, so the status bar stays visible
        // and the navigation bar is hidden.
        if (!navbar) {
            flag = flag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // setSystemUiVisibility replaces the whole flag set, so any flags set earlier are
        // discarded.
        getWindow().getDecorView().setSystemUiVisibility(flag);
        // Transparent bars let the content that is now laid out behind them show through.
        setNavigationStatusColor(Color.TRANSPARENT);
    }

    /**
     * The bar background flag is added each time, because the window only paints the given bar
     * colors while it is set.
     */
    public void setNavigationStatusColor(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(color);
        getWindow().setStatusBarColor(color);
    }

    /**
     * Chooses the status bar icon color by replacing the decor view's flags. A call made after
     * setFullscreen overwrites the flags that setFullscreen set.
     */
    protected static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View view = activity.getWindow().getDecorView();
        // With dark true, the light status bar flag makes the system draw dark icons, for use over
        // a light background.
        if (dark) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Without the light status bar flag the status bar icons are drawn white.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reads the platform status_bar_height dimension in pixels, and returns 0 when the platform
     * does not define it.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, which the check below relies on.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Prepares a screen that draws under a visible status bar, with a white back arrow placed
     * below that bar. Tapping the arrow opens the back() confirmation.
     */
    public void initFullscreenView() {
        setFullscreen(true, true);
        // This call runs second, so the final flags are only LAYOUT_STABLE and LAYOUT_FULLSCREEN.
        // The flags from setFullscreen are replaced, and the status bar icons are drawn white.
        setAndroidNativeLightStatusBar(this, false);
        ImageButton returnButton = this.findViewById(com.obvonia.ssbd.R.id.img_return);
        returnButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Uses currentActivity, so setCurrentActivity must have run before this call.
        int statusBarHeight = getStatusBarHeight(currentActivity);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) returnButton.getLayoutParams();
        // The top margin is the status bar height plus 15dp converted to pixels and truncated. At
        // density 2.0 with a 48px status bar, the margin is 48 + 30 = 78px.
        layoutParams.setMargins(0,
                statusBarHeight + (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, getResources().getDisplayMetrics()))
                , 0, 0);
        returnButton.setLayoutParams(layoutParams);
    }

    /**
     * Styles the app bar with the scheme colors and pads it below the status bar. That padding is
     * needed because onCreate turned off fitting to system windows.
     */
    protected void initHeader() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(com.obvonia.ssbd.R.id.appBarLayout),
                (v, insets) -> {
                    // Pad the header below the status bar
                    int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                    // Each inset pass is logged through the core along with the current padding,
                    // and the top padding is then replaced by the status bar inset.
                    selfBagDropCore.logToWsg("Android PaddingLeft: " + v.getPaddingLeft() + " statusBarHeight: " + statusBarHeight + " PaddingRight: " + v.getPaddingRight() + " PaddingBottom: " + v.getPaddingBottom());
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), v.getPaddingBottom());
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                });

        ((LinearLayout) findViewById(com.obvonia.ssbd.R.id.appBarLayout)).setBackgroundColor(schemeManager.getForegroundColor());
        // The icon backgrounds use the header's foreground color, so the icons do not show their
        // own backgrounds against the bar.
        findViewById(com.obvonia.ssbd.R.id.img_return).setBackgroundColor(schemeManager.getForegroundColor());
        findViewById(com.obvonia.ssbd.R.id.img_close).setBackgroundColor(schemeManager.getForegroundColor());
        TextView textView = findViewById(com.obvonia.ssbd.R.id.header);
        textView.setTypeface(schemeManager.getFONT_HEADER());
        textView.setTextSize(19);
        textView.setTextColor(schemeManager.getHeaderColor());
        textView.setText(LanguageManager.lbl_cm_title);
    }

    /**
     * Needs a view with id layout in the current content. It paints that view with the scheme
     * background color.
     */
    protected void initBackground() {
        findViewById(com.obvonia.ssbd.R.id.layout).setBackgroundColor(schemeManager.getBackgroundColor());
    }

    /**
     * Applies the filled primary button style. For airline code "HX" the button is a flat
     * rectangle. Other codes get a rounded rectangle, and "SQ" adds a darker pressed state on top
     * of it.
     */
    protected void initButton(Button button) {
        button.setTypeface(schemeManager.getMAIN_FONT());
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(schemeManager.getButtonColor());
        // The airline code is looked up again in each branch, and for "HX" the flat color set just
        // above is kept.
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("HX")) {
            button.setBackgroundColor(schemeManager.getButtonColor());
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(schemeManager.getButtonColor());
            gradientDrawable.setCornerRadius(schemeManager.getButtonRadius());
            button.setBackground(gradientDrawable);
            if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("SQ")) {
                StateListDrawable stateListDrawable = new StateListDrawable();

                GradientDrawable pressedDrawable = new GradientDrawable();
                pressedDrawable.setShape(GradientDrawable.RECTANGLE);
                pressedDrawable.setColor(schemeManager.getPressedButtonColor());
                pressedDrawable.setCornerRadius(schemeManager.getButtonRadius());

                GradientDrawable defaultDrawable = new GradientDrawable();
                defaultDrawable.setShape(GradientDrawable.RECTANGLE);
                defaultDrawable.setColor(schemeManager.getButtonColor());
                defaultDrawable.setCornerRadius(schemeManager.getButtonRadius());

                // StateListDrawable uses the first entry whose states match. The pressed entry
                // therefore has to come before the empty-state entry, which matches every state
                // and serves as the default.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                stateListDrawable.addState(new int[]{}, defaultDrawable);

                button.setBackground(stateListDrawable);
            }
        }
        // Clears any background tint, which would otherwise recolor the custom background
        // drawable.
        button.setBackgroundTintList(null);
        button.setBackgroundTintMode(null);
    }


    /**
     * Secondary button style. For "HX" it is identical to the filled style. Other codes get white
     * fill, button-colored text and a 2px button-colored outline with the scheme radius.
     */
    protected void initButtonLight(Button button) {
        button.setTypeface(schemeManager.getMAIN_FONT());
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("HX")) {
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(schemeManager.getButtonColor());
        } else {
            button.setTextColor(schemeManager.getButtonColor());
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(2, schemeManager.getButtonColor());
            gradientDrawable.setCornerRadius(schemeManager.getButtonRadius());
            button.setBackground(gradientDrawable);
        }
        button.setBackgroundTintList(null);
        button.setBackgroundTintMode(null);
    }

    /**
     * Disabled look with a fixed fill parsed from a hex string. The "HX" branch leaves the text
     * color unchanged, and only the rounded branch forces white text.
     */
    protected void initButtonDisable(Button button) {
        button.setTypeface(schemeManager.getMAIN_FONT());
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("HX")) {
            button.setBackgroundColor(Color.parseColor("#808080"));
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#808080"));
            button.setTextColor(Color.WHITE);
            gradientDrawable.setCornerRadius(schemeManager.getButtonRadius());
            button.setBackground(gradientDrawable);
        }
        button.setBackgroundTintList(null);
        button.setBackgroundTintMode(null);
    }

    /**
     * Fills the flight card through UpdatePassengerInfo and then styles it. For airline code "CX"
     * it swaps in different icons, fonts, sizes and text spacing.
     */
    protected void initFlightCard() {
        // Runs before the styling, so the visibility that UpdatePassengerInfo chooses for the
        // route and transit views is already set.
        UpdatePassengerInfo();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(schemeManager.getCardviewColor());
        gradientDrawable.setCornerRadius(schemeManager.getCardRadius());
        findViewById(com.obvonia.ssbd.R.id.flightBox_1).setBackground(gradientDrawable);
        TextView textView = findViewById(com.obvonia.ssbd.R.id.txtPassengerName);
        textView.setTypeface(schemeManager.getMAIN_FONT());
        textView.setTextColor(schemeManager.getFontColor());
        textView = findViewById(com.obvonia.ssbd.R.id.txtFlightID);
        textView.setTypeface(schemeManager.getMAIN_FONT());
        textView.setTextColor(schemeManager.getFontColor());
        textView = findViewById(com.obvonia.ssbd.R.id.txtDepTime);
        textView.setTypeface(schemeManager.getMAIN_FONT());
        textView.setTextColor(schemeManager.getFontColor());
        textView = findViewById(com.obvonia.ssbd.R.id.txtAirportCodeFrom);
        textView.setTypeface(schemeManager.getFONT_TITLE());
        textView.setTextColor(schemeManager.getMainColor());
        textView = findViewById(com.obvonia.ssbd.R.id.txtAirportCodeTo);
        textView.setTypeface(schemeManager.getFONT_TITLE());
        textView.setTextColor(schemeManager.getMainColor());
        textView = findViewById(com.obvonia.ssbd.R.id.txtTo);
        textView.setTypeface(schemeManager.getMAIN_FONT());
        textView.setTextColor(schemeManager.getFontColor());
        ImageView imageView = findViewById(com.obvonia.ssbd.R.id.img_pax);
        Drawable pax = AppCompatResources.getDrawable(this, com.obvonia.ssbd.R.drawable
                .ssbd_display_info_pax);
        DrawableCompat.setTint(pax, schemeManager.getButtonColor());
        imageView.setImageDrawable(pax);
        imageView = findViewById(com.obvonia.ssbd.R.id.img_plane);
        Drawable plane = AppCompatResources.getDrawable(this, com.obvonia.ssbd.R.drawable
                .ssbd_flight);
        DrawableCompat.setTint(plane, schemeManager.getButtonColor());
        imageView.setImageDrawable(plane);
        TextView transitFlight = findViewById(com.obvonia.ssbd.R.id.txtTransitFlight);
        transitFlight.setTypeface(schemeManager.getFONT_TITLE());
        transitFlight.setTextColor(schemeManager.getMainColor());
        // This CX block runs after the generic styling, so its icons and fonts replace the tinted
        // ones set just above.
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX")) {
            imageView = findViewById(R.id.img_pax);
            imageView.setImageResource(com.obvonia.ssbd.R.drawable
                    .ssbd_display_info_pax_cx);
            // LayoutParams sizes are raw pixels, so the icons are 60px square on every screen
            // density.
            imageView.getLayoutParams().width = 60;
            imageView.getLayoutParams().height = 60;
            imageView.requestLayout();
            imageView = findViewById(R.id.img_plane);
            imageView.setImageResource(com.obvonia.ssbd.R.drawable
                    .ssbd_display_info_flight_cx);
            imageView.getLayoutParams().width = 60;
            imageView.getLayoutParams().height = 60;
            imageView.requestLayout();
            TextView ap = findViewById(R.id.txtAirportCodeFrom);
            // loadFontOrDefault is given the font name as a string, and as its name says, falls
            // back to a default when that font is missing. setTextSize(16) is in sp.
            ap.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_bold"));
            ap.setTextSize(16);
            ap = findViewById(R.id.txtAirportCodeTo);
            ap.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_bold"));
            ap.setTextSize(16);
            ap = findViewById(R.id.txtTo);
            ap.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_bold"));
            // Converts 2dp to pixels, rounded to nearest by adding 0.5 before truncating. At
            // density 3.0 this gives 6.5, so 6px. At density 1.5 it gives 3.5, so 3px.
            int cPx = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
            ViewGroup.MarginLayoutParams txtPName_marginParams = (ViewGroup.MarginLayoutParams) findViewById(com.obvonia.ssbd.R.id.txtPassengerName).getLayoutParams();
            ViewGroup.MarginLayoutParams txtDepTime_marginParams = (ViewGroup.MarginLayoutParams) findViewById(com.obvonia.ssbd.R.id.txtDepTime).getLayoutParams();
            ViewGroup.MarginLayoutParams txtFlightId_marginParams = (ViewGroup.MarginLayoutParams) findViewById(com.obvonia.ssbd.R.id.txtFlightID).getLayoutParams();
            txtPName_marginParams.topMargin = cPx;
            txtDepTime_marginParams.topMargin = cPx;
            txtFlightId_marginParams.topMargin = cPx;
            findViewById(com.obvonia.ssbd.R.id.txtPassengerName).setLayoutParams(txtPName_marginParams);
            findViewById(com.obvonia.ssbd.R.id.txtDepTime).setLayoutParams(txtDepTime_marginParams);
            findViewById(com.obvonia.ssbd.R.id.txtFlightID).setLayoutParams(txtFlightId_marginParams);
        }
    }

    /**
     * Writes passenger name, flight number, route or transit flight, and departure date into the
     * card. Any exception stops the remaining updates, and fields already written keep their new
     * text.
     */
    protected void UpdatePassengerInfo() {
        try {
            // The name is built as surname, optional middle name, then given name, separated by
            // single spaces and uppercased. With no middle name it reads SURNAME GIVEN.
            String _name = selfBagDropCore.pax.getSurName() + " ";
            // A null or empty middle name is skipped, so no double space appears.
            if (selfBagDropCore.pax.getMiddleName() != null && !selfBagDropCore.pax.getMiddleName().equals("")) {
                _name += selfBagDropCore.pax.getMiddleName() + " ";
            }
            _name += selfBagDropCore.pax.getGivenName();
            ((TextView) findViewById(com.obvonia.ssbd.R.id.txtPassengerName)).setText(_name.toUpperCase());
            ((TextView) findViewById(com.obvonia.ssbd.R.id.txtFlightID)).setText(selfBagDropCore.flightInfo.getFlightNumber());
            ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeFrom)).setText(selfBagDropCore.flightInfo.getDepartureAirportCode());
            ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeTo)).setText(selfBagDropCore.flightInfo.getArrivalAirportCode());
            // For a multi-leg flight the from/to codes and the "to" label are hidden, and the
            // transit flight text replaces them. A single leg shows the route and hides the
            // transit text.
            if (selfBagDropCore.flightInfo.getMultiLeg()) {
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeFrom)).setVisibility(View.GONE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtTo)).setVisibility(View.GONE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeTo)).setVisibility(View.GONE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtTransitFlight)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtTransitFlight)).setText(selfBagDropCore.flightInfo.getTransitFlight());
            } else {
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeFrom)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtTo)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtAirportCodeTo)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.obvonia.ssbd.R.id.txtTransitFlight)).setVisibility(View.GONE);
            }
            // Stays empty when parsing fails, so the date field is cleared rather than showing the
            // raw text.
            String newdatestr = "";
            try {
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Expects the departure date as yyyy-MM-dd and rewrites it as d MMM yyyy, with no
                // leading zero on the day and an English month abbreviation. English locales are
                // used on both sides so the output does not depend on setLanguage.
                Date dateObj = curFormater.parse(selfBagDropCore.flightInfo.getDepartureDate());
                SimpleDateFormat postFormater = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
                newdatestr = postFormater.format(dateObj);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(com.obvonia.ssbd.R.id.txtDepTime)).setText(newdatestr);
        } catch (Exception e) {
            // Errors reach stdout only. The card is left partly filled and no dialog is shown.
            System.out.println("Error in update flight information");
        }
    }

    /**
     * Title text style using the title font and the title color.
     */
    protected void initTitle(TextView textView) {
        textView.setTypeface(schemeManager.getFONT_TITLE());
        textView.setTextColor(schemeManager.getTitleColor());
    }

    /**
     * Body text style using the main font and the scheme font color, the same pair the dialogs
     * use.
     */
    protected void initText(TextView textView) {
        textView.setTypeface(schemeManager.getMAIN_FONT());
        textView.setTextColor(schemeManager.getFontColor());
    }

    /**
     * Gives any view the flight card's rounded card background, using the same color and radius as
     * initFlightCard.
     */
    protected void initCardView(View cardView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(schemeManager.getCardviewColor());
        gradientDrawable.setCornerRadius(schemeManager.getCardRadius());
        cardView.setBackground(gradientDrawable);
    }

    /**
     * Builds the JSON passed to successCallback. Each confirmed bag becomes one ClaimTagListObj
     * with claim tag, bag tag, print time, weight and sequence, in list order.
     */
    private String getClaimTag() {
        Gson gson = new Gson();
        ArrayList<ClaimTagListObj> claimTagList = new ArrayList<>();
        // Reads the shared confirmBagList at call time, so the result holds the bags confirmed at
        // the moment the user exits.
        for (ConfirmedBagObj bagObj : selfBagDropCore.confirmBagList) {
            claimTagList.add(new ClaimTagListObj(
                    bagObj.getClaimTagNo(),
                    bagObj.getBagTagNo(),
                    bagObj.getBagTagPrintTime(),
                    bagObj.getWeight(),
                    bagObj.getBagSequence()
            ));
        }
        // Gson writes an empty list as "[]".
        return gson.toJson(claimTagList);
    }
}
