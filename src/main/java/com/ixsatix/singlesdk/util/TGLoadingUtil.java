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

	private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingUtil.class);

	private TGLoadingDialog loadingDialog = null;

	private TGLoadingUtil() {
	}

	/**
	 * Shows a new loading dialog on the activity, cancelling the one already shown. The dialog is
	 * built on the activity's UI thread (at once when called from it).
	 */
	public void show(final Activity act) {
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cancel();
				if (act.isFinishing()) {
					return;
				}
				TGLoadingDialog dialog = new TGLoadingDialog(act);
				synchronized (TGLoadingUtil.this) {
					loadingDialog = dialog;
				}
				dialog.show();
			}
		});
	}

	/** Cancels the dialog shown by show(), if any. */
	public void cancel() {
		TGLoadingDialog dialog;
		synchronized (this) {
			dialog = loadingDialog;
			loadingDialog = null;
		}
		if (dialog == null) {
			return;
		}
		try {
			dialog.cancel();
		} catch (RuntimeException e) {
			// The activity's window may already be gone.
			logUtil.error("cancel failed : " + e.getMessage()).show();
		}
	}
}
