/*
 * A dialog-themed screen that binds the current guest account, whose id and name come from TGSDK,
 * to a new username and password with an optional email. A shared text watcher enables the
 * register button only while username, password and confirmation are all non-blank. A click runs
 * registerVerify, which checks the inputs in a fixed order and stops at the first failure. When
 * every check passes, it sends an async bindToTGame command with MD5-hashed passwords. On success
 * it caches the entered credentials, closes the screen and signals the SDK. The static handler
 * reaches the screen through the static _selfAct, so messages act on the most recently created
 * instance.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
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
import com.ixsatix.singlesdk.util.TGStringUtil;

public class BindTGameActivity extends Activity{

	private static final TGLogUtil logUtil = new TGLogUtil(BindTGameActivity.class);

	/**
	 * Set in onCreate; the static handler and the validation dialogs reach the activity only
	 * through this field.
	 */
	private static Activity _selfAct;

	private TGClearableEditText emailET;
	private TGClearableEditText usernameET;
	private TGClearableEditText passwordET;
	private TGClearableEditText confirmET;
	private TextView app_id_tv;
	private TextView alreadyBindBtnTV;

    private ImageButton registerIB;
    private RelativeLayout registerBackground;

	/**
	 * Filled by registerVerify from the trimmed field text; once validation passes, password is
	 * overwritten with its MD5 hash.
	 */
	String password;
	String confirmPassword;

	/**
	 * Static, so shared by all instances; the bind result listener reads whatever values these
	 * hold when it runs.
	 */
	static String username;
	static String email;
	/**
	 * Read once from TGSDK in onCreate; guestName is shown in app_id_tv, and both values are sent
	 * in the bind command.
	 */
	private String userId;
	private String guestName;
	/**
	 * Allows one outside touch to close the screen; cleared after that touch so a second touch
	 * does not queue another close.
	 */
	boolean dismissOnTouchOutside;

	/**
	 * 2: bind done, notify the SDK; 3: switch to login; 99: close
	 */
	static Handler messageHandler = new Handler() {
		// The no-argument Handler constructor binds it to the Looper of the thread that loaded
		// this class; message 2 only forwards 98 to TGSDK.mHandler.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				_selfAct.finish();
				break;
            case 2:
				TGSDK.mHandler.sendEmptyMessage(98);
				break;
			case 3:
				TGActivityTransform.transformActivity(TGLoginActivity.class, _selfAct, null);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void finish() {
		// The close button, an outside touch and a successful bind all reach this method through
		// message 99, so each of them resets the register flag and fires onViewClose.
		logUtil.dev(" finish ").show();
        TGCache.getInstance().setAPIDoRegister(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_REGISTER);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the dialog style applies when the
		// window is built.
		setTheme(R.style.Theme_dialog);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		_selfAct = this;
		dismissOnTouchOutside = true;

		setContentView(R.layout.layout_tg_bindtgame);

        registerBackground = (RelativeLayout) findViewById(R.id.registerBackground);

		// Pairs with onViewClose in finish, so a listener sees TG_VIEW_REGISTER open and close
		// once per screen.
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_REGISTER);
		}

		View closeImgBtn = findViewById(R.id.closeImgBtn);
		closeImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageHandler.sendEmptyMessage(99);
			}
		});

		userId = TGSDK.getInstance().getTGUserId();
		guestName = TGSDK.getInstance().getTGUserName();

		app_id_tv = (TextView) findViewById(R.id.app_id_tv);
		app_id_tv.setText(guestName);

		alreadyBindBtnTV = (TextView) findViewById(R.id.alreadyBindBtnTV);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		alreadyBindBtnTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		alreadyBindBtnTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageHandler.sendEmptyMessage(3);
			}
		});

		usernameET = (TGClearableEditText) this.findViewById(R.id.usernameET);
		usernameET.setFocusable(true);
		usernameET.setFocusableInTouchMode(true);
		passwordET = (TGClearableEditText) this.findViewById(R.id.passwordET);
		passwordET.setFocusable(true);
		passwordET.setFocusableInTouchMode(true);
		passwordET.setTypeface(Typeface.DEFAULT);
		confirmET = (TGClearableEditText) this.findViewById(R.id.confirmET);
		confirmET.setFocusable(true);
		confirmET.setFocusableInTouchMode(true);
		confirmET.setTypeface(Typeface.DEFAULT);
		emailET = (TGClearableEditText)this.findViewById(R.id.emailET);
		emailET.setFocusable(true);
		emailET.setFocusableInTouchMode(true);

		registerIB = (ImageButton) this.findViewById(R.id.registerBtn);
        // Stays disabled until the watcher sees username, password and confirmation all non-blank.
        registerIB.setEnabled(false);
		registerIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				registerVerify();
			}
		});

		// Each field gets the same watcher, which re-checks all three required fields whatever
		// field changed; email is watched too but never gates the button.
		usernameET.setMTextWatcher(tWatcher);
		passwordET.setMTextWatcher(tWatcher);
		confirmET.setMTextWatcher(tWatcher);
		emailET.setMTextWatcher(tWatcher);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard for any touch that reaches the activity, before the outside-touch
		// check.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		synchronized (event) {
			if (dismissOnTouchOutside && registerBackground != null) {
				Rect rect = new Rect();
				registerBackground.getHitRect(rect);
				logUtil.dev("rect : " + registerBackground.toString()).show();
				// getHitRect gives the panel's bounds in its parent's coordinates; for example,
				// with a rect of (40,100)-(680,900), a tap at (20,500) lies outside and closes the
				// screen.
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					messageHandler.sendEmptyMessage(99);
					dismissOnTouchOutside = false;
				}
			}
		}
		return super.onTouchEvent(event);
	}

    /**
     * verify all inputs and, if they pass, send the bind command
     * @return true:pass
     *          false:fail
     */
	private boolean registerVerify() {
		// Every value is trimmed, so " bob " is checked and sent as "bob".
		username = usernameET.getText().toString().trim();
		password = passwordET.getText().toString().trim();
		confirmPassword = confirmET.getText().toString().trim();
		email = emailET.getText().toString().trim();
        // error latches at the first failure, so only one dialog appears, in this order: username,
        // password, confirmation, email, then password equality.
        boolean error = false;
        if (TGStringUtil.isStrEmpty(username)) {
            // Each tip's listener moves focus back to the field that failed when the user confirms
            // it.
            new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_NAME_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
            error = true;
        }
        if (!error) {
            if (!TGStringUtil.isStrMatchNumRegular(username)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_NAME_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (TGStringUtil.isStrEmpty(password)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_PASS_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, passwordFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (!TGStringUtil.isStrMatchLen(password)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, passwordFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (!TGStringUtil.isStrMatchRegular(password)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_PASS_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, passwordFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (TGStringUtil.isStrEmpty(confirmPassword)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_CONFIRM_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, confirmFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (!TGStringUtil.isStrMatchLen(confirmPassword)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_CONFIRM_LENGTH_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, confirmFocusListener).show();
                error = true;
            }
        }
        if (!error) {
            if (!TGStringUtil.isStrMatchRegular(confirmPassword)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.USER_CONFIRM_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, confirmFocusListener).show();
                error = true;
            }
        }
        if (!error && !TGStringUtil.isStrEmpty(email) && !TGStringUtil.isStrMatchEmail(email)) { // not empty and not match format
            new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, emailFocusListener).show();
            error = true;
        }

        if (!error) {
            // Compares trimmed plaintext before hashing, so "abc123 " and "abc123" count as equal.
            if (!password.equals(confirmPassword)) {
                new TGDialog(BindTGameActivity._selfAct, BindTGameActivity.this.getString(TGErrorUtil.PASS_CONFIRM_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, confirmFocusListener).show();
                error = true;
            }
        }

        if(!error){
            // The spinner is shown before the async send and is cancelled in the result listener.
            TGLoadingUtil.getInstance().show(BindTGameActivity._selfAct);
            // Keeps the trimmed plaintext, because password is replaced by its hash on the next
            // line and the success branch caches the plaintext.
            final String originPwd = password;
            password = TGSecurityUtil.md5Encode(password);

            // Arguments in order: guestName, userId, username, hashed password, hashed
            // confirmation and email, which may be empty. CommandCenter resolves the module and
            // method by these names.
            Command command = new Command("ITGAccountModule", "bindToTGame", guestName, userId, username, password, TGSecurityUtil.md5Encode(confirmPassword), email);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult commandResult) {
                    switch (commandResult.getResultType()) {
                        case Success:
                            // Records whether an email was given, using the static email field as
                            // it stands when the result arrives.
                            TGCache.getInstance().setSetEmailWhenBinding(!TGStringUtil.isStrEmpty(email));
                            TGCache.getInstance().setTempUsername(username);
                            TGCache.getInstance().setTempPassword(originPwd);

                            // 99 is queued before 2, so finish runs (resetting the flag and firing
                            // onViewClose) before 98 reaches the SDK handler.
                            messageHandler.sendEmptyMessage(99);
                            messageHandler.sendEmptyMessage(2);
                            break;
                        case Failed:
                            // Failure shows an error tip but leaves the fields and focus
                            // unchanged, so the user can retry.
                            TGErrorUtil.showErrorTip(BindTGameActivity._selfAct, commandResult);
                            break;
                    }
                    // This call sits outside the switch, so the spinner closes for every result
                    // type, including types neither case handles.
                    TGLoadingUtil.getInstance().cancel();
                }
            });
            CommandCenter.getInstance().sendCommandAsync(command);
        }
        // true means only that validation passed and the command was sent, not that the bind
        // succeeded; the click handler ignores this value.
        return !error;
    }

    /**
     * These are instance-field initializers, so each listener exists before onCreate runs; each
     * one refocuses its own field.
     */
    TGDialog.OnTGDialogListener usernameFocusListener = new TGDialog.OnTGDialogListener(){
        @Override public void confirm() {
            usernameET.requestFocus();
        }
    };
    TGDialog.OnTGDialogListener passwordFocusListener = new TGDialog.OnTGDialogListener(){
        @Override public void confirm() {
            passwordET.requestFocus();
        }
    };
    TGDialog.OnTGDialogListener confirmFocusListener = new TGDialog.OnTGDialogListener(){
        @Override public void confirm() {
            confirmET.requestFocus();
        }
    };
    TGDialog.OnTGDialogListener emailFocusListener = new TGDialog.OnTGDialogListener(){
        @Override public void confirm() {
            emailET.requestFocus();
        }
    };

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to each field.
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

            boolean check = true;
            // A field counts as filled only if it is non-blank after trimming, as in
            // registerVerify, so "   " keeps the button off.
            if (usernameET.getText().toString() == null || "".equals(usernameET.getText().toString().trim()) ) {
                check = false;
            }
            if (check) {
                if (passwordET.getText().toString() == null || "".equals(passwordET.getText().toString().trim()) ) {
                    check = false;
                }
            }
            if (check) {
                if (confirmET.getText().toString() == null || "".equals(confirmET.getText().toString().trim()) ) {
                    check = false;
                }
            }

            // The enabled state and the background are set together in both branches, so they
            // always change as a pair.
            if(check){
                registerIB.setEnabled(true);
                registerIB.setBackgroundResource(R.drawable.tg_btn_1);
            }else {
                registerIB.setEnabled(false);
                registerIB.setBackgroundResource(R.drawable.tg_btn_1_1);
            }
        }
    };

}
