/*
 * Builds and shows a modal account panel that switches between an account summary and a login
 * form. show() inflates the layout, finds the child views and loads their asset icons, fills the
 * summary from the stored login and pay status, wires the menu buttons, then hands the view to
 * DialogBuilder and sizes it. The login form starts VerifyLoginThread workers, which report
 * progress to loginHandler and getCodeHandler. Those handlers flip the form's state and, after a
 * successful login, redraw the summary. Every view field stays null until show() runs, so
 * showLoginPage(), dismissDialog() and both handlers depend on show() having been called first.
 */
package com.com.wechat.special.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovia.lib.utils.DefaultTextProvider;
import com.welnovia.lib.utils.TextResources;
import com.welnovo.lib.FileUtils;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.VerifyLoginThread;
import com.solrolor.lib.bean.LoginResponse;

import java.util.regex.Pattern;

import unnamed.ErrorMessages;
import unnamed.ProxyApplication;
import unnamed.ReflectionUtils;
import unnamed.ResourceIds;
import unnamed.SplashAdManager;
import unnamed.StringDecoder;
import unnamed.StringUtil2;

/**
 * Holds the view references and the two login workers for one dialog. Each call to show() inflates
 * a fresh layout and overwrites every view field.
 */
public class AccountDialog implements View.OnClickListener {
    private DialogBuilder dialog;
    private View dialogView;
    /**
     * Gate for the login button. Only getCodeHandler's message 4 sets it to true, and nothing sets
     * it back to false, so it stays true for the life of this object.
     */
    private boolean dataLoaded = false;
    private int dialogColor;
    /**
     * Both flags go straight to DialogBuilder in show(). Only the three-argument constructor
     * changes cancelOnTouchOutside from its default of true.
     */
    private boolean cancelable = false;
    private boolean cancelOnTouchOutside = true;
    /**
     * cornerRadius and elevation are passed, together with the style, to dialog.show(). Their
     * units are set by DialogBuilder.
     */
    private double cornerRadius;
    private double elevation;
    private boolean dimEnabled;
    private View.OnClickListener closeListener = null;
    private LinearLayout accountLayout;
    private LinearLayout myAccountLayout;
    private LinearLayout loginLayout;

    private ImageView vipFirstImage;
    private ImageView vipLastImage;
    private ImageView kefuFirstImage;
    private ImageView kefuLastImage;
    private ImageView aboutFirstImage;
    private ImageView aboutLastImage;
    private ImageView exitFirstImage;
    private ImageView exitLastImage;
    private LinearLayout vipButton;
    private LinearLayout kefuButton;
    private LinearLayout aboutButton;
    private LinearLayout exitButton;
    private ImageView loginNameImage;
    private ImageView loginPasswordImage;
    private EditText loginNameText;
    private EditText loginPasswordText;
    private TextView getCodeView;
    private ImageView loginButton;
    private TextView messageText;
    private TextView accountTitle;
    private TextView accountUsername;
    private TextView accountTime;

    /**
     * Inputs to adjustLayoutHeight(). Every constructor re-assigns the same 44 and 0.7 that the
     * initializers already give.
     */
    private int marginDp = 44;
    private float widthRatio = 0.7F;
    /**
     * Reused buffer that adjustLayoutHeight() fills with the current display metrics before
     * reading widthPixels.
     */
    private DisplayMetrics displayMetrics;

    /**
     * context is used for inflation, assets, the data stores and the worker threads. parentContext
     * is used to create the DialogBuilder and is passed on to VipPayDialog and AboutDialog.
     */
    private Context context;
    private Context parentContext;

    /**
     * Uses the same context for both roles. Color.parseColor throws IllegalArgumentException for
     * text it cannot parse, so a bad colour string makes construction fail instead of falling
     * back.
     */
    public AccountDialog(Context context) {
        dialogColor = Color.parseColor(SplashAdManager.decode(""));
        cornerRadius = 8;
        elevation = 2;
        dimEnabled = true;
        marginDp = 44;
        widthRatio = 0.7F;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        parentContext = context;
    }

    /**
     * Same as the one-argument form, except that the parent context is separate and the colour
     * text comes from ErrorMessages instead of SplashAdManager.
     */
    public AccountDialog(Context context, Context parentContext) {
        dialogColor = Color.parseColor(ErrorMessages.decode(""));
        cornerRadius = 8;
        elevation = 2;
        dimEnabled = true;
        marginDp = 44;
        widthRatio = 0.7F;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.parentContext = parentContext;
    }

    /**
     * Only constructor that lets the caller choose whether a touch outside the panel closes it.
     */
    public AccountDialog(Context context, Context parentContext, boolean cancelOnTouchOutside) {
        dialogColor = Color.parseColor(SplashAdManager.decode(""));
        cornerRadius = 8;
        elevation = 2;
        dimEnabled = true;
        marginDp = 44;
        widthRatio = 0.7F;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.parentContext = parentContext;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Compiles the pattern on every call. matches() requires the whole string to fit the pattern,
     * not just a prefix.
     */
    public static boolean matchesPattern(String text) {
        return Pattern.compile(SplashAdManager.decode("")).matcher(text).matches();
    }

    private boolean isValidPassword(String password) {
        return true;
    }

    /**
     * Sets accountLayout's height from the screen width: (widthPixels - px of 2 * marginDp) /
     * widthRatio. For example, with widthPixels 1080 and dpToPx returning 264 for 88 dp, the
     * height is (1080 - 264) / 0.7 = 1165 px. show() calls this after setContentView but before
     * dialog.show(), so the new height is in place before the panel appears.
     */
    private void adjustLayoutHeight() {
        ((WindowManager) context.getSystemService(ErrorMessages.decode("")))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The int cast truncates the quotient toward zero, so 1165.7 becomes 1165.
        int maxHeight = (int) ((displayMetrics.widthPixels - DensityUtil.dpToPx(context, marginDp * 2)) / widthRatio);
        accountLayout.getLayoutParams().height = maxHeight;
    }

    private boolean isValidUsername(String username) {
        return matchesPattern(username);
    }

    private void refreshAccountView() {
        updateAccountState();
    }

    /**
     * Wires the four menu rows. VIP opens a VipPayDialog on top of this panel and leaves the panel
     * open. About opens an AboutDialog and then dismisses this panel. Exit clears the stored
     * account and redraws, so the summary falls back to its logged-out form.
     */
    private void bindClickListeners() {
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPayDialog payDialog = new VipPayDialog(context, parentContext);
                payDialog.startPay(-13);
            }
        });
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProxyApplication.getInstance().getContext(), CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProxyApplication.getInstance().getContext().startActivity(intent);
            }
        });
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutDialog dlg = new AboutDialog(context, parentContext);
                dlg.show(-13);
                dismissDialog();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautyDataStore.clearAccount(context);
                updateAccountState();
            }
        });
    }

    /**
     * Every cast must match the element type in account_dialog_layout. A wrong type throws
     * ClassCastException. A missing id returns null, which makes the setImageDrawable call right
     * after it throw a NullPointerException.
     */
    @SuppressLint("NewApi")
    private void findViews() {
        vipButton = (LinearLayout) dialogView.findViewById(ResourceIds.id.vip_btn);
        vipFirstImage = (ImageView) dialogView.findViewById(ResourceIds.id.vip_firstimage);
        vipLastImage = (ImageView) dialogView.findViewById(ResourceIds.id.vip_lastimage);
        // Each menu row shows two asset images, one before its label and one after it.
        vipFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        vipLastImage.setImageDrawable(FileUtils.loadAssetDrawable(context, SplashAdManager.decode("")));
        kefuButton = (LinearLayout) dialogView.findViewById(ResourceIds.id.kefu_btn);
        kefuFirstImage = (ImageView) dialogView.findViewById(ResourceIds.id.kefu_firstimage);
        kefuLastImage = (ImageView) dialogView.findViewById(ResourceIds.id.kefu_lastimage);
        kefuFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        kefuLastImage.setImageDrawable(FileUtils.loadAssetDrawable(context, SplashAdManager.decode("")));
        aboutButton = (LinearLayout) dialogView.findViewById(ResourceIds.id.about_btn);
        aboutFirstImage = (ImageView) dialogView.findViewById(ResourceIds.id.about_firstimage);
        aboutLastImage = (ImageView) dialogView.findViewById(ResourceIds.id.about_lastimage);
        aboutFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        aboutLastImage.setImageDrawable(FileUtils.loadAssetDrawable(context, SplashAdManager.decode("")));
        exitButton = (LinearLayout) dialogView.findViewById(ResourceIds.id.exit_btn);
        exitFirstImage = (ImageView) dialogView.findViewById(ResourceIds.id.exit_firstimage);
        exitLastImage = (ImageView) dialogView.findViewById(ResourceIds.id.exit_lastimage);
        exitFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        exitLastImage.setImageDrawable(FileUtils.loadAssetDrawable(context, SplashAdManager.decode("")));

        loginNameImage = (ImageView) dialogView.findViewById(ResourceIds.id.login_name_img);
        loginNameText = (EditText) dialogView.findViewById(ResourceIds.id.login_name_text);
        loginPasswordImage = (ImageView) dialogView.findViewById(ResourceIds.id.login_password_img);
        loginPasswordText = (EditText) dialogView.findViewById(ResourceIds.id.login_password_text);
        getCodeView = (TextView) dialogView.findViewById(ResourceIds.id.login_getcode);
        loginButton = (ImageView) dialogView.findViewById(ResourceIds.id.login_btn);
        loginNameImage.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        loginPasswordImage.setImageDrawable(FileUtils.loadAssetDrawable(context, SplashAdManager.decode("")));
        loginButton.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
        messageText = (TextView) dialogView.findViewById(ResourceIds.id.login_message);

        accountTitle = (TextView) dialogView.findViewById(ResourceIds.id.account_title);
        accountUsername = (TextView) dialogView.findViewById(ResourceIds.id.account_username);
        accountTime = (TextView) dialogView.findViewById(ResourceIds.id.account_time);
    }

    /**
     * Starts by resetting the panel to the visible summary, then hides pieces according to the
     * stored login and pay status. Showing everything first matters: the exit button may have been
     * hidden, or the login form shown, on an earlier call.
     */
    private void updateAccountState() {
        loginLayout.setVisibility(View.GONE);
        myAccountLayout.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        accountUsername.setVisibility(View.VISIBLE);
        accountTime.setVisibility(View.VISIBLE);
        // Built before the login check, so a PayStatus is created even when nobody is logged in.
        PayStatus payStatus = new PayStatus(context, false);
        LoginResponse response = BeautyDataStore.getLogin(context);
        // A missing login and an expired one are treated the same. Exit, username and time are
        // hidden, and the title becomes a link that opens the login form.
        if (response == null || !response.isAlive()) {
            exitButton.setVisibility(View.INVISIBLE);
            accountUsername.setVisibility(View.INVISIBLE);
            accountTime.setVisibility(View.INVISIBLE);
            accountTitle.setText(SplashAdManager.decode(""));
            accountTitle.setTextColor(Color.parseColor(ErrorMessages.decode("")));
            accountTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginPage();
                }
            });
        } else {
            // Clears any listener that an earlier logged-out pass left on the title, so tapping
            // the title no longer opens the login form.
            accountTitle.setOnClickListener(null);
            accountUsername.setText(SplashAdManager.decode("") + response.getUsername());
            // Each status code from -1 to 3 sets its own title text and colour. Only code 2 keeps
            // the time row and fills it with the end date, and only code -1 removes the username
            // row with GONE. Any other code leaves the title as it was and keeps the username and
            // time rows visible.
            switch (payStatus.getStatusCode()) {
                case -1:
                    accountTitle.setText(ErrorMessages.decode(""));
                    accountTitle.setTextColor(Color.parseColor(SplashAdManager.decode("")));
                    accountUsername.setVisibility(View.GONE);
                    accountTime.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    accountTitle.setText(ErrorMessages.decode(""));
                    accountTitle.setTextColor(Color.parseColor(SplashAdManager.decode("")));
                    accountTime.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    accountTitle.setText(ErrorMessages.decode(""));
                    accountTitle.setTextColor(Color.parseColor(SplashAdManager.decode("")));
                    accountTime.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    accountTitle.setText(ErrorMessages.decode(""));
                    accountTitle.setTextColor(Color.parseColor(SplashAdManager.decode("")));
                    accountTime.setText(ErrorMessages.decode("") + payStatus.getEndDateText());
                    break;
                case 3:
                    accountTitle.setText(SplashAdManager.decode(""));
                    accountTitle.setTextColor(Color.parseColor(ErrorMessages.decode("")));
                    accountTime.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    Handler handler = new Handler();

    @Override
    public void onClick(View view) {
    }

    // Results of the login thread: 0 started, 1 failed, 2 succeeded.
    Handler loginHandler = new Handler() {
        // Handler() binds to the Looper of the thread that builds this object, and these handlers
        // change views. AccountDialog therefore has to be constructed on the UI thread.
        @Override
        public void handleMessage(Message message) {
            // The catch covers a null message.obj in case 1 and view fields that are still null
            // when show() was never called. Either one is printed and the message is dropped.
            try {
                switch (message.what) {
                    case 0:
                        // Disabled while the worker runs, so repeated taps cannot start
                        // overlapping logins. Cases 1 and 2 enable it again.
                        loginButton.setEnabled(false);
                        messageText.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        loginButton.setEnabled(true);
                        // Only the two listed failure keys produce visible text. Any other key
                        // leaves the message line as case 0 left it, which is hidden.
                        if (message.obj.toString().equals(StringUtil2.decode(""))) {
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(ReflectionUtils.decode((Object) ""));
                        } else if (message.obj.toString().equals(StringUtil2.decode(""))) {
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(ReflectionUtils.decode((Object) ""));
                        }
                        break;
                    case 2:
                        loginButton.setEnabled(true);
                        // After a successful login, any pending code request is marked cancelled
                        // and the code button is reset. The password field is cleared, and
                        // updateAccountState() hides the login form and shows the new summary.
                        if (getCodeTask != null) {
                            getCodeTask.cancelled = true;
                        }
                        getCodeView.setEnabled(true);
                        getCodeView.setText(StringUtil2.decode(""));
                        loginPasswordText.setText("");
                        updateAccountState();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private VerifyLoginThread loginTask;

    /**
     * Shows the login form and installs new button listeners, replacing any set by an earlier
     * call. The layouts come from show(), so this must run after it.
     */
    public void showLoginPage() {
        messageText.setVisibility(View.INVISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        myAccountLayout.setVisibility(View.GONE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login is refused until the code request has delivered message 4 through
                // getCodeHandler.
                if (!dataLoaded) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(DefaultTextProvider.decode((Object) ""));
                    return;
                }
                String username = loginNameText.getText().toString();
                String password = loginPasswordText.getText().toString();
                if (!isValidUsername(username)) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(BeautyDataStore.decode((Object) ""));
                    return;
                }
                if (!isValidPassword(password)) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(DefaultTextProvider.decode((Object) ""));
                    return;
                }
                // The previous worker is only flagged, not joined or interrupted. How soon it
                // stops depends on VerifyLoginThread checking that flag.
                if (loginTask != null) {
                    loginTask.cancelled = true;
                }
                // false selects a login request, which reports to loginHandler. The code button
                // below passes true with an empty password and reports to getCodeHandler.
                loginTask = new VerifyLoginThread(context, loginHandler, false, username, password);
                loginTask.start();
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = loginNameText.getText().toString();
                if (!isValidUsername(username)) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(StringDecoder.decode(""));
                    return;
                }
                // A new code request replaces the old one in the same way. loginHandler's case 2
                // also flags this task.
                if (getCodeTask != null) {
                    getCodeTask.cancelled = true;
                }
                getCodeTask = new VerifyLoginThread(context, getCodeHandler, true, username, "");
                getCodeTask.start();
            }
        });
    }

    // Results of the code request thread: 0 started, 1 failed, 2 finished,
    // 3 updates the button text, 4 allows logging in.
    Handler getCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The catch also absorbs a null message.obj in cases 1 and 3.
            try {
                switch (message.what) {
                    case 0:
                        messageText.setVisibility(View.INVISIBLE);
                        // The code button stays disabled until the worker sends failure (1) or
                        // finish (2). Case 3 only changes the label, using text supplied by the
                        // worker.
                        getCodeView.setEnabled(false);
                        getCodeView.setText(ScreenUtils.decode(""));
                        break;
                    case 1:
                        getCodeView.setEnabled(true);
                        getCodeView.setText(ScreenUtils.decode(""));
                        messageText.setVisibility(View.VISIBLE);
                        // The message line is made visible before the key is looked up. Each known
                        // failure key maps to its own text, and any unmatched key falls through to
                        // the final else, so case 1 always shows some message.
                        if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else if (message.obj.toString().equals(TextResources.decode(""))) {
                            messageText.setText(ScreenUtils.decode(""));
                        } else {
                            messageText.setText(TextResources.decode(""));
                        }
                        break;
                    case 2:
                        messageText.setVisibility(View.INVISIBLE);
                        getCodeView.setEnabled(true);
                        getCodeView.setText(ScreenUtils.decode(""));
                        break;
                    case 3:
                        getCodeView.setText(message.obj.toString());
                        break;
                    case 4:
                        // Lets the login button's guard pass from now on.
                        dataLoaded = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private VerifyLoginThread getCodeTask;

    /**
     * The order of steps matters. findViews() must fill the view fields before
     * refreshAccountView() and bindClickListeners() use them, and adjustLayoutHeight() needs
     * accountLayout. Each call inflates a new view and builds a new DialogBuilder, replacing the
     * dialog field.
     */
    public void show(int style) {
        dialogView = LayoutInflater.from(context).inflate(ResourceIds.layout.account_dialog_layout, null);
        accountLayout = (LinearLayout) dialogView.findViewById(ResourceIds.id.account_layout);
        myAccountLayout = (LinearLayout) dialogView.findViewById(ResourceIds.id.myaccount_layout);
        loginLayout = (LinearLayout) dialogView.findViewById(ResourceIds.id.login_layout);
        findViews();
        refreshAccountView();
        bindClickListeners();
        // The builder is created with parentContext, while the content view was inflated with
        // context.
        dialog = DialogBuilder.create(parentContext)
                .setCancelable(cancelable)
                .setCancelOnTouchOutside(cancelOnTouchOutside)
                .setBgColor(dialogColor)
                .setCloseListener(closeListener)
                .setDimEnabled(dimEnabled)
                .setTag("")
                .setContentView(dialogView);
        adjustLayoutHeight();
        // style selects how DialogBuilder presents the panel. cornerRadius and elevation come from
        // the constructor defaults of 8 and 2.
        dialog.show(style, cornerRadius, elevation);
    }

    // The show style that show() uses (PayActivity hands it in before show()).
    private int showStyle;

    /**
     * Only stores the value. It takes effect on the next no-argument show().
     */
    public void setShowStyle(int style) {
        showStyle = style;
    }

    /**
     * If setShowStyle() was never called, showStyle is still the int default, so this is the same
     * as show(0).
     */
    public void show() {
        show(showStyle);
    }

    /**
     * Uses the dialog built by the last show(). Calling this before any show() throws a
     * NullPointerException, because dialog is still null.
     */
    public void dismissDialog() {
        dialog.dismiss(1);
    }

}
