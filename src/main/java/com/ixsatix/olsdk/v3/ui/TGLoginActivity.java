/*
 * Runs a username/password login screen and lists saved accounts for one-tap reuse. onCreate wires
 * the views: tWatcher enables the login button only while both fields hold non-blank text, and the
 * button's click runs ordered checks before sending an asynchronous loginByTGame command.
 * loginResultListener reacts to that command, and both it and the account cells drive navigation
 * by posting codes to the static messageHandler. The static _selfAct, set in onCreate, is shared
 * by the handler and the listeners. The overridden finish clears a cached login flag and reports
 * the view closing to any registered view-result callback.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGLoadingUtil;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGSecurityUtil;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGLoginActivity extends Activity {
    
    private static final TGLogUtil logUtil = new TGLogUtil(TGLoginActivity.class);
    
    /**
     * Static reference to the most recently created instance, used by the static handler and the
     * listeners; it must be set in onCreate before any of them run.
     */
    private static Activity _selfAct;
    
    /**
     * Holds one cell per saved account, rebuilt by refreshAccountsInfo.
     */
    private LinearLayout accountsLL;
    /**
     * Whether the accounts panel is shown; updateAccountsUI flips it as soon as an animation
     * starts, not when the animation ends.
     */
    private boolean isAccountsOpen;

    private ImageButton pwStatusImgBtn;
    /**
     * Mirrors the pwStatusImgBtn icon: false pairs with tg_pw_close and masked input, true with
     * tg_pw_open.
     */
    private boolean passwordVisible;

    private TextView loginIB;
    private TGClearableEditText usernameET;
    private TGClearableEditText passwordET;

    private RelativeLayout accountsLayout;
    private View accountsView;

    private ImageView moreBG;

    /**
     * Cleared after the first outside touch finishes the activity, so later touches do not call
     * finish again.
     */
    boolean dismissOnTouchOutside;

    private RelativeLayout loginBackground;

    /**
     * Bound to the looper of the thread that first initializes this class and shared by every
     * instance. Code 4 opens the forgot-password screen, 1 forwards code 5 to TGSDK.mHandler, 99
     * finishes the current _selfAct and 2 transforms to this activity.
     */
    static Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 4:
                    TGActivityTransform.transformActivity(TGForgotActivity.class, _selfAct, null);
                    break;

                case 1:
                    TGSDK.mHandler.sendEmptyMessage(5);
                    break;

                case 99:
                    // Goes through the overridden finish below, so the view-close callback fires.
                    _selfAct.finish();
                    break;
                    
                case 2:
                    TGActivityTransform.transformActivity(TGLoginActivity.class);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One watcher is shared by both fields, so an edit in either field rechecks both of them.
     */
    private TextWatcher tWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            logUtil.dev("onTextChanged").show();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            logUtil.dev("beforeTextChanged").show();
        }

        @Override
        public void afterTextChanged(Editable s) {
            logUtil.dev("afterTextChanged").show();

            // The button is enabled only when both trimmed texts are non-empty; for example, a
            // username of "  " trims to "", success becomes false, and the button is disabled with
            // the tg_btn_1_1 background.
            boolean success = true;
            success = usernameET.getText().toString() != null;
            success = (usernameET.getText().toString() != null
                    && "".equals(usernameET.getText().toString().trim())) ? false : success;

            success = (passwordET.getText().toString() == null) ? false : success;
            success = (passwordET.getText().toString() != null
                    && "".equals(passwordET.getText().toString().trim())) ? false : success;

            if (success) {
                loginIB.setEnabled(true);
                loginIB.setBackgroundResource(R.drawable.tg_btn_1);
            } else {
                loginIB.setEnabled(false);
                loginIB.setBackgroundResource(R.drawable.tg_btn_1_1);
            }
        }
    };

    /**
     * Builds one row for a saved account. Tapping the name stores the whole account object as the
     * temp user in TGCache, then queues 99 to close this screen and 99 to TGSDK.mHandler. A
     * missing "username" key gives optString's empty string.
     */
    @SuppressLint("InflateParams")
    private View getNewAccountCell(final JSONObject accountInfo) {

        final String username = accountInfo.optString("username");

        final View view = LayoutInflater.from(this).inflate(R.layout.layout_tg_account_cell, null);

        ImageView accountCellIcon = (ImageView) view.findViewById(R.id.accountCellIcon);
        
        TextView accountCellTV = (TextView) view.findViewById(R.id.accountCellTV);
        accountCellTV.setText(username);
        accountCellTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TGCache.getInstance().setTempUser(accountInfo);
                // The local close is queued before the SDK handler message.
                messageHandler.sendEmptyMessage(99);
                
                TGSDK.mHandler.sendEmptyMessage(99);
            }
        });
        
        ImageView accountCellDelete = (ImageView) view.findViewById(R.id.accountCellDelete);
        accountCellDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                new TGDialog(_selfAct, _selfAct.getString(TGErrorUtil.READY_DELETE_ACCOUNT),
                        TGDialog.TGDialogType.CONFIRM_CANCEL_TIP, new TGDialog.OnTGDialogListener() {

                    @Override
                    public void confirm() {
                        
                        // The row is removed before the stored entry is deleted; if delAccount
                        // throws JSONException, the exception is only printed and the row stays
                        // removed.
                        accountsLL.removeView(view);
                        
                        try {
                            TGSharedPreferencesUtil.delAccount(username);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });

        return view;
    }

    /**
     * Called with every unconsumed touch from onTouchEvent; the body is empty, so the call does
     * not change the accounts panel.
     */
    private void hideAccountsView(MotionEvent event) {

    }

    /**
     * Passed to the username validation dialogs so that confirming one puts the cursor back in the
     * field that failed.
     */
    TGDialog.OnTGDialogListener usernameFocusListener = new TGDialog.OnTGDialogListener() {
        @Override
        public void confirm() {
            usernameET.requestFocus();
        }
    };

    /**
     * Same as the username listener, but for the password checks.
     */
    TGDialog.OnTGDialogListener passwordFocusListener = new TGDialog.OnTGDialogListener() {
        @Override
        public void confirm() {
            passwordET.requestFocus();
        }
    };

    /**
     * On Success it queues 99 and then 1, so this screen closes before code 5 reaches
     * TGSDK.mHandler. On Failed it shows the error tip. The loading indicator is cancelled for
     * every result type, including ones neither case matches.
     */
    Command.OnCommandResultListener loginResultListener = new Command.OnCommandResultListener() {
        @Override
        public void onCommandResult(CommandResult res) {
            switch (res.getResultType()) {
                case Success:
                    
                    messageHandler.sendEmptyMessage(99);
                    messageHandler.sendEmptyMessage(1);
                    break;

                case Failed:

                    TGErrorUtil.showErrorTip(_selfAct, res);

                    break;
            }

            TGLoadingUtil.getInstance().cancel();
        }
    };

    public static void main(String[] args) {

    }

    /**
     * Clears the list first, so calling it again does not duplicate rows. If reading the stored
     * list throws, al stays null and the list is left empty.
     */
    private void refreshAccountsInfo() {

        accountsLL.removeAllViews();

        JSONArray al = null;
        try {
            al = TGSharedPreferencesUtil.getAccountList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (al != null && al.length() > 0) {

            for (int i = 0; i < al.length(); i++) {

                JSONObject accountInfo = al.optJSONObject(i);

                View oneAccountView = getNewAccountCell(accountInfo);
                accountsLL.addView(oneAccountView);
            }
        }
    }

    /**
     * Toggles the accounts panel with an animation. Closing hides both views and points the arrow
     * down only when the animation ends, so the panel stays visible while it slides. Opening makes
     * the views visible when the animation starts and points the arrow up when it ends.
     */
    private void updateAccountsUI() {

        _selfAct.getCurrentFocus().clearAnimation();

        if (isAccountsOpen) {

            Animation accountsClose = AnimationUtils.loadAnimation(_selfAct, R.animator.tg_ani_accounts_close);
            accountsClose.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {

                    accountsLayout.setVisibility(View.GONE);
                    accountsView.setVisibility(View.GONE);

                    moreBG.setBackgroundResource(R.drawable.tg_more_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            accountsLayout.startAnimation(accountsClose);

            isAccountsOpen = false;
        } else {

            Animation accountsOpen = AnimationUtils.loadAnimation(_selfAct, R.animator.tg_ani_accounts_open);
            accountsOpen.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {

                    moreBG.setBackgroundResource(R.drawable.tg_more_up);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                    // Views left GONE are not drawn, so they are made visible at the start for the
                    // opening animation to be seen.
                    accountsLayout.setVisibility(View.VISIBLE);
                    accountsView.setVisibility(View.VISIBLE);
                }
            });
            accountsLayout.startAnimation(accountsOpen);

            isAccountsOpen = true;
        }
    }
    
    /**
     * Clears the API login flag, then notifies the view-result callback only if one is registered,
     * and finally closes the activity.
     */
    @Override
    public void finish() {
        
        TGCache.getInstance().setAPIDoLogin(false);
        
        if (TGSDK.getInstance().getTGViewResult() != null) {
        	
        	TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_LOGIN);
        }
        
        super.finish();
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature must be called before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        _selfAct = this;
        isAccountsOpen = false;
        dismissOnTouchOutside = true;
        setTheme(R.style.translucent);
        setContentView(R.layout.layout_tg_login);

        loginBackground = (RelativeLayout) findViewById(R.id.loginBackground);
        
        if (TGSDK.getInstance().getTGViewResult() != null) {
        	TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_LOGIN);
        }

        accountsLayout = (RelativeLayout) findViewById(R.id.accountsLayout);
        // The accounts list is inflated once and attached to accountsLayout, and its visibility is
        // driven by updateAccountsUI.
        accountsView = LayoutInflater.from(this).inflate(R.layout.layout_tg_accounts, null);
        accountsLayout.addView(accountsView);
        accountsLL = (LinearLayout) accountsView.findViewById(R.id.accountsLL);

        View closeImgBtn = findViewById(R.id.closeImgBtn);
        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _selfAct.finish();
            }
        });
        
        View backImgBtn = findViewById(R.id.backImgBtn);
        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                TGActivityTransform.transformActivity(BindTGameActivity.class, _selfAct, null);
            }
        });

        loginIB = (TextView) findViewById(R.id.loginBtn);
        // The button starts disabled until tWatcher sees both fields non-blank.
        loginIB.setEnabled(false);
        loginIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Six checks run in order: username empty, length, pattern, then the same three
                // for the password. The first failure shows one dialog and skips the rest, and
                // only the trimmed values are checked and sent.
                boolean success = true;
                String username = usernameET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();

                if (TGStringUtil.isStrEmpty(username)) {
                    success = false;
                    new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP,
                            usernameFocusListener).show();
                }

                if (success) {
                    if (!TGStringUtil.isStrMatchLen(username)) {
                        success = false;

                        new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH),
                                TGDialog.TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
                    }
                }

                if (success) {
                    if (!TGStringUtil.isStrMatchRegular(username)) {
                        success = false;

                        new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP,
                                usernameFocusListener).show();
                    }
                }

                if (success) {
                    if (TGStringUtil.isStrEmpty(password)) {
                        success = false;

                        new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP,
                                passwordFocusListener).show();
                    }
                }

                if (success) {
                    if (!TGStringUtil.isStrMatchLen(password)) {
                        success = false;

                        new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH),
                                TGDialog.TGDialogType.CONFIRM_TIP, passwordFocusListener).show();
                    }
                }

                if (success) {
                    if (!TGStringUtil.isStrMatchRegular(password)) {
                        success = false;

                        new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP,
                                passwordFocusListener).show();
                    }
                }

                if (success) {

                    // The loading indicator shown here is cancelled in loginResultListener. The
                    // password goes through TGSecurityUtil.md5Encode before it is placed in the
                    // command.
                    TGLoadingUtil.getInstance().show(_selfAct);

                    Command cmd = new Command("ITGAccountModule", "loginByTGame", username,
                            TGSecurityUtil.md5Encode(password));
                    cmd.addOnCommandResultListener(loginResultListener);

                    CommandCenter.getInstance().sendCommandAsync(cmd);
                }
            }
        });

        moreBG = (ImageView) findViewById(R.id.moreImgBtn);
        moreBG.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                updateAccountsUI();
            }
        });
        // The toggle starts hidden; the account rows are still built just below.
        moreBG.setVisibility(View.GONE);

        // Runs before the edit texts are looked up; the cells never touch those fields.
        refreshAccountsInfo();

        usernameET = (TGClearableEditText) findViewById(R.id.usernameET);
        usernameET.setFocusable(true);
        usernameET.setFocusableInTouchMode(true);
        passwordET = (TGClearableEditText) findViewById(R.id.passwordET);
        passwordET.setFocusable(true);
        passwordET.setFocusableInTouchMode(true);

        passwordET.setTypeface(Typeface.DEFAULT);

        // Tapping the username field closes the accounts panel if it is open, and does nothing
        // otherwise.
        usernameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccountsOpen) {
                    updateAccountsUI();
                }
            }
        });
        
        // When the activity_guide extra is true, the back button is hidden and the username is
        // prefilled from the SDK.
        if (getIntent().getBooleanExtra("activity_guide", false)) {
            
            findViewById(R.id.backImgBtn).setVisibility(View.GONE);
            
            String name = TGSDK.getInstance().getTGUserName();
            usernameET.setText(name);
        }

        usernameET.setMTextWatcher(tWatcher);
        passwordET.setMTextWatcher(tWatcher);

        // Cached temp credentials are consumed: each one is set to null after filling its field,
        // so a later opening does not refill it.
        if (!"".equals(TGCache.getInstance().getTempUsername())) {
            usernameET.setText(TGCache.getInstance().getTempUsername());
            TGCache.getInstance().setTempUsername(null);
        }

        if (!"".equals(TGCache.getInstance().getTempPassword())) {
            passwordET.setText(TGCache.getInstance().getTempPassword());
            TGCache.getInstance().setTempPassword(null);
        }

        // The forgot link goes through messageHandler code 4 rather than starting the screen
        // directly.
        findViewById(R.id.forgotTV).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageHandler.sendEmptyMessage(4);
            }
        });

        ((TextView) findViewById(R.id.forgotTV)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The password starts masked, matching the tg_pw_close icon set below.
        passwordVisible = false;
        
        pwStatusImgBtn = (ImageButton) findViewById(R.id.pwStatusImgBtn);
        pwStatusImgBtn.setBackgroundResource(R.drawable.tg_pw_close);
        pwStatusImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (passwordVisible) {

                    pwStatusImgBtn.setBackgroundResource(R.drawable.tg_pw_close);
                    // The typeface is reset after each input-type change because password
                    // variations can switch the field to a monospace font.
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordET.setTypeface(Typeface.DEFAULT);
                    passwordVisible = false;
                } else {

                    pwStatusImgBtn.setBackgroundResource(R.drawable.tg_pw_open);
                    // Only the visible-password variation is set here, so the field shows the raw
                    // characters.
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordET.setTypeface(Typeface.DEFAULT);
                    passwordVisible = true;
                }
            }
        });
    }

    /**
     * Receives touches that no child view consumed. It first hides the soft keyboard for the
     * focused view, if any. Then, while dismissOnTouchOutside is set, a touch outside
     * loginBackground's hit rect finishes the activity. For example, with a hit rect of
     * (100,200)-(600,900), a touch at (50,300) lies outside, so finish runs once and the flag is
     * cleared.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        hideAccountsView(event);
        
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() may return null, e.g. for a touch outside the window
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        
        synchronized (event) {

            if (dismissOnTouchOutside && loginBackground != null) {
                Rect rect = new Rect();
                loginBackground.getHitRect(rect);
                if (!rect.contains((int) event.getX(), (int) event.getY())) {

                    finish();
                    dismissOnTouchOutside = false;
                }
            }
        }

        // The touch is still passed to the default handling after the checks above.
        return super.onTouchEvent(event);
    }
}
