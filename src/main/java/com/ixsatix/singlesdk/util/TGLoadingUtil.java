package com.ixsatix.singlesdk.util;

import android.app.Activity;

import com.ixsatix.singlesdk.ui.TGLoadingDialog;

/**
 * Keeps the one loading dialog the SDK shows at a time.
 */
public class TGLoadingUtil {

	private static TGLoadingUtil instance = new TGLoadingUtil();

	public static TGLoadingUtil getInstance() {
		return instance;
	}

	private TGLoadingDialog loadingDialog = null;

	/**
	 * Shows a new loading dialog on the activity, cancelling the one already shown.
	 */
	public void show(Activity act) {
		cancel();
		loadingDialog = new TGLoadingDialog(act);
		loadingDialog.show();
	}

	/** Cancels the dialog shown by show(), if any. */
	public void cancel() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
}
