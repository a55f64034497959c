/*
 * Shows a password-recovery screen where the user enters a username and email, checks them, and
 * sends an asynchronous "forgetPassword" command through the command center. The static handler
 * routes all screen changes: message 1 opens the login activity, 2 shows a success dialog whose
 * confirm posts 1, and 99 finishes this activity. The handler and the command callback reach the
 * screen through the static selfActivity, so onCreate must set it before any message is posted.
 * finish clears the forgot flag in the cache and reports the close to the SDK view listener.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.Command.OnCommandResultListener;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.ui.TGDialog.TGDialogType;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.api.TGSDK.TGViewType;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGLoadingUtil;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

public class TGForgotActivity extends Activity
{
	/**
	 * Holds whichever instance last ran onCreate; the static handler and the command callback use
	 * it to show dialogs and switch screens.
	 */
	private static Activity selfActivity;
	private static final TGLogUtil logUtil = new TGLogUtil(TGForgotActivity.class);
	/**
	 * Set true in onCreate and cleared after the first outside touch, so a burst of outside
	 * touches posts message 1 only once.
	 */
	private boolean closeFlag;
	
	private EditText usernameET;
	private EditText emailET;
	
	private ImageButton findIB;
	
	String userName;
	String email;
	
	private RelativeLayout forgotBakground;
	
	/**
	 * Callbacks post here instead of acting directly; the command result listener posts 2 and the
	 * dialog's confirm posts 1.
	 */
	static Handler messageHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
					TGActivityTransform.transformActivity(TGLoginActivity.class, selfActivity,
							null);
				break;
			case 2:
				new TGDialog(selfActivity, selfActivity.getString(TGErrorUtil.GET_PASS_SUCC),
						TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener()
						{
							@Override
							public void confirm()
							{
								messageHandler.sendEmptyMessage(1);
							}
						}).show();
				break;
			case 99:
				selfActivity.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	
	/**
	 * Given to validation dialogs so that confirming a tip moves focus back to the field that
	 * failed.
	 */
	TGDialog.OnTGDialogListener usernameFocusListener = new TGDialog.OnTGDialogListener()
	{
		@Override
		public void confirm()
		{
			usernameET.requestFocus();
		}
	};
	TGDialog.OnTGDialogListener emailFocusListener = new TGDialog.OnTGDialogListener()
	{
		@Override
		public void confirm()
		{
			emailET.requestFocus();
		}
	};
	
	
	
	private TextWatcher tWatcher = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			logUtil.dev("onTextChanged :" + s).show();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			logUtil.dev("beforeTextChanged :" + s).show();
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			logUtil.dev("afterTextChanged :" + s.toString()).show();
			// sign ends true only when neither field is blank after trimming; for example username
			// "abc" with email "  " gives false and disables the button.
			boolean sign = usernameET.getText().toString() != null;
			sign = (usernameET.getText().toString() != null && ""
				.equals(usernameET.getText().toString().trim())) ? false : sign;
			sign = (emailET.getText().toString() != null) ? sign : false;
			sign = (emailET.getText().toString() != null && "".equals(emailET.getText().toString()
				.trim())) ? false : sign;
			if (sign)
			{
				// Enabled state and drawable change together so the button's look matches whether
				// a tap is accepted.
				findIB.setEnabled(true);
				findIB.setBackgroundResource(R.drawable.tg_btn_1);
			}
			else
			{
				findIB.setEnabled(false);
				findIB.setBackgroundResource(R.drawable.tg_btn_1_1);
			}
		}
	};
	
	public static void main(String[] ss)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature come before setContentView, because the
		// platform rejects requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setTheme(R.style.translucent);
		// Must be set before any listener can post to the handler, which reads it for every
		// message.
		selfActivity = this;
		closeFlag = true;
		
		setContentView(R.layout.layout_tg_forgot);
		
		forgotBakground = (RelativeLayout) findViewById(R.id.forgotBakground);
		
		// The view listener is optional; this open report is paired with onViewClose in finish.
		if (TGSDK.getInstance().getTGViewResult() != null)
		{
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_FORGOT);
		}
		
		usernameET = (EditText) findViewById(R.id.usernameET);
		usernameET.setFocusable(true);
		usernameET.setFocusableInTouchMode(true);

		emailET = (EditText) findViewById(R.id.emailET);
		emailET.setFocusable(true);
		emailET.setFocusableInTouchMode(true);

		findIB = (ImageButton) findViewById(R.id.findPassBtn);
		// Starts disabled; only the text watcher turns it on.
		findIB.setEnabled(false);
		findIB.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				userName = usernameET.getText().toString().trim();
				email = emailET.getText().toString().trim();
				
				// Checks run in order and errorFlag skips the rest after the first failure, so
				// each tap shows one dialog: empty name, name length, name pattern, missing email,
				// then email format.
				boolean errorFlag = false;
				
				if (TGStringUtil.isStrEmpty(userName))
				{
					new TGDialog(selfActivity, getString(TGErrorUtil.USER_NAME_EMPTY),
							TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
					errorFlag = true;
				}
				if (!errorFlag && !TGStringUtil.isStrMatchLen(userName))
				{
					new TGDialog(selfActivity,
							getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH),
							TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
					errorFlag = true;
				}
				if (!errorFlag && !TGStringUtil.isStrMatchRegular(userName))
				{
					new TGDialog(selfActivity, getString(TGErrorUtil.USER_NAME_MISMATCH),
							TGDialogType.CONFIRM_TIP, usernameFocusListener).show();
					errorFlag = true;
				}
				if (!errorFlag && TGStringUtil.isStrEmpty(email))
				{
					new TGDialog(selfActivity, getString(TGErrorUtil.USER_MISS_EMAIL),
							TGDialogType.CONFIRM_TIP, emailFocusListener).show();
					errorFlag = true;
				}
				if (!errorFlag && !TGStringUtil.isStrEmpty(email)
						&& !TGStringUtil.isStrMatchEmail(email))
				{
					new TGDialog(selfActivity, getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH),
							TGDialogType.CONFIRM_TIP, emailFocusListener).show();
					errorFlag = true;
				}
				if (!errorFlag)
				{
					// The loading indicator is shown before the async send; the result listener
					// cancels it for every result type, including those that fall to default.
					TGLoadingUtil.getInstance().show(selfActivity);
					Command command = new Command("ITGAccountModule", "forgetPassword",
							userName, email);
					command.addOnCommandResultListener(new OnCommandResultListener()
					{
						
						@Override
						public void onCommandResult(CommandResult commandResult)
						{
							switch (commandResult.getResultType())
							{
							case Success:
								{
									// The trimmed username is cached before message 2 is posted,
									// whose dialog leads to the login activity on confirm.
									TGCache.getInstance().setTempUsername(userName);
									messageHandler.sendEmptyMessage(2);
								}
								break;
							case Failed:
								TGErrorUtil.showErrorTip(selfActivity, commandResult);
								break;
							default:
								break;
							}
							TGLoadingUtil.getInstance().cancel();
						}
					});
					CommandCenter.getInstance().sendCommandAsync(command);
				}
			}
		});
		usernameET.addTextChangedListener(tWatcher);
		emailET.addTextChangedListener(tWatcher);
		
		findViewById(R.id.closeImgBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes without returning to login; the cleanup in the overridden finish still
				// runs.
				messageHandler.sendEmptyMessage(99);
			}
		});
		findViewById(R.id.backImgBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				messageHandler.sendEmptyMessage(1);
			}
		});
	}
	
	@Override
	public void finish()
	{
		// Every close path that goes through finish clears this flag, including message 99.
		TGCache.getInstance().setAPIDoForgot(false);
		if (TGSDK.getInstance().getTGViewResult() != null)
		{
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_FORGOT);
		}
		super.finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 点击空白区域时,隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused != null)
		{
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
		
		// 点击背景区域之外时，返回登录页面
		synchronized (event)
		{
			if (closeFlag)
				if (forgotBakground != null)
				{
					Rect r = new Rect();
					forgotBakground.getHitRect(r);
					// The touch point is truncated to int; a touch inside the background does
					// nothing here, while one outside posts 1 and clears closeFlag.
					if (!r.contains((int) event.getX(), (int) event.getY()))
					{
						messageHandler.sendEmptyMessage(1);
						closeFlag = false;
					}
				}
		}
		// The touch is still passed to the default handling after the keyboard is hidden.
		return super.onTouchEvent(event);
	}
}
