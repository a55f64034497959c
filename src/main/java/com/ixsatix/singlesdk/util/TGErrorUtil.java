/*
 * Maps error cases to string resource ids, and turns a failed CommandResult or plain text into a
 * tip dialog on the UI thread. The result overload picks the text and hands it to the text
 * overload, which logs it and posts the dialog.
 */
package com.ixsatix.singlesdk.util;

import android.app.Activity;

import com.ixsatix.olsdk.v3.ui.TGDialog;
import com.ixsatix.singlesdk.R;
import com.talentframework.commandcenter.CommandResult;
import com.talentframework.talentexception.TalentException;

/**
 * Error and notice message ids (string resources) and the tip dialog that shows them.
 */
public class TGErrorUtil {

	/**
	 * One logger for the class, so each line it writes is prefixed with TGErrorUtil.
	 */
	private static final TGLogUtil logUtil = new TGLogUtil(TGErrorUtil.class);

	/**
	 * These are resource ids, not texts; callers resolve them with getString on a Context, as
	 * showErrorTip does with INVALID_OPERATION.
	 */
	public static final int NETWORK_ERROR = R.string.tg_network_error;
	public static final int READY_DELETE_ACCOUNT = R.string.tg_delete_account;
	public static final int BIND_SUCCESS_EMAIL = R.string.tg_bind_tg_mail;
	public static final int APP_DONT_EXIST = R.string.tg_app_dont_exist;
	public static final int EMAIL_FORMAT_MISMATCH = R.string.tg_email_format_mismatch;
	public static final int EMAIL_MISMATCH = R.string.tg_email_mismatch;
	public static final int GET_INVITE_ALREADY_LIVE = R.string.tg_get_invite_already_live;
	public static final int GET_INVITE_NUM_NOT_ENOUGH = R.string.tg_get_invite_num_not_enough;
	public static final int GET_INVITE_SUCCESS = R.string.tg_get_invite_success;
	public static final int GET_PASS_SUCC = R.string.tg_get_pass_succ;
	public static final int INVALID_OPERATION = R.string.tg_invalid_operation;
	public static final int PASS_CONFIRM_MISMATCH = R.string.tg_pass_confirm_mismatch;
	public static final int USER_ALREADY_EXISTS = R.string.tg_user_already_exists;
	public static final int USER_CONFIRM_EMPTY = R.string.tg_user_confirm_empty;
	public static final int USER_CONFIRM_LENGTH_MISMATCH = R.string.tg_user_confirm_length_mismatch;
	public static final int USER_CONFIRM_MISMATCH = R.string.tg_user_confirm_mismatch;
	public static final int USER_DONT_EXIST = R.string.tg_user_dont_exist;
	public static final int USER_MISS_EMAIL = R.string.tg_user_miss_email;
	public static final int USER_NAME_EMPTY = R.string.tg_user_name_empty;
	public static final int USER_NAME_LENGTH_MISMATCH = R.string.tg_user_name_length_mismatch;
	public static final int USER_NAME_MISMATCH = R.string.tg_user_name_mismatch;
	public static final int USER_NAME_PASS_MISMATCH = R.string.tg_user_name_pass_mismatch;
	public static final int USER_NOT_BIND_EMAIL = R.string.tg_user_not_bind_email;
	public static final int USER_PASS_EMPTY = R.string.tg_user_pass_empty;
	public static final int USER_PASS_LENGTH_MISMATCH = R.string.tg_user_pass_length_mismatch;
	public static final int USER_PASS_MISMATCH = R.string.tg_user_pass_mismatch;

	/**
	 * Shows the message of a failed command: the exception's string resource when it has one,
	 * else its message.
	 */
	public static void showErrorTip(Activity act, CommandResult result) {
		// A result with no exception still counts as a failure and gets the generic
		// INVALID_OPERATION text.
		TalentException e = result.getException();
		if (e == null) {
			showErrorTip(act, act.getString(INVALID_OPERATION));
		} else {
			// A message id of 0 means no resource, since 0 is never a valid Android resource id,
			// so the exception's own message is shown instead.
			showErrorTip(act, e.getMessageId() != 0 ? act.getString(e.getMessageId()) : e.getMessage());
		}
	}

	/**
	 * Shows the text in a tip dialog on the activity's UI thread.
	 */
	public static void showErrorTip(final Activity act, final String text) {
		// Logged as a dev entry before posting, so the line is written only in test mode; without
		// show() nothing would be written.
		logUtil.dev("showErrorTip : " + text).show();
		// runOnUiThread runs the dialog at once when already on the UI thread and posts it
		// otherwise, so this method can be called from worker threads.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new TGDialog(act, text, TGDialog.TGDialogType.ACTION_TIP, null).show();
			}
		});
	}
}
