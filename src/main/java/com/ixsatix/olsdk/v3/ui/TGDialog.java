/*
 * Shows a themed message dialog whose layout and buttons depend on a TGDialogType, and reports
 * confirmation through OnTGDialogListener. The platform runs onCreate on the first show; it picks
 * the layout and wires the buttons. Every close goes through cancel(), which calls confirm() only
 * while isCallback is set. ACTION_TIP dialogs close themselves two seconds after show().
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ixsatix.singlesdk.R;

/**
 * TG 自定义Dialog
 **/
public class TGDialog extends Dialog {

	public static void main(String[] args) {
		
	}
	
	public interface OnTGDialogListener{
		void confirm();
	}
	
	public enum TGDialogType{
		ACTION_TIP,CONFIRM_TIP,CONFIRM_CANCEL_TIP,CONFIRM_OK
	}
	
	private TextView _contentMsgTV;
	private String _message;
	private TGDialogType _dialogType;
	private TGDialog _tgDialog;
	private OnTGDialogListener _tgDialogListener;
	/**
	 * Set by onCreate for CONFIRM_TIP and CONFIRM_OK, and by the confirm button for
	 * CONFIRM_CANCEL_TIP. cancel() clears it before calling back, so each setting yields at most
	 * one confirm().
	 */
	private boolean isCallback = false;
	
	public TGDialog(Context context,String message ,TGDialogType dialogType,OnTGDialogListener tgDialogListener) {
		super(context,R.style.Theme_dialog);
		_message = message;
		_dialogType = dialogType;
		_tgDialogListener = tgDialogListener;
		_tgDialog = this;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Dialog's back-key handling also calls cancel(), so a CONFIRM_TIP or CONFIRM_OK dialog
		// dismissed that way still reports confirm.
		if (isCallback){
			isCallback = false;
			if(_tgDialogListener != null)
				_tgDialogListener.confirm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		switch (_dialogType) {
		case ACTION_TIP:
			setContentView(R.layout.layout_tg_show_tip);
			break;
		case CONFIRM_TIP:
			setContentView(R.layout.layout_tg_show_confirm);
			break;
		case CONFIRM_OK:
			setContentView(R.layout.layout_tg_show_confirm_ok);
			break;
		case CONFIRM_CANCEL_TIP:
			setContentView(R.layout.layout_tg_show_confirm_cancel);
			break;
		default:
			break;
		}
		
		// Each of the four layouts must contain a view with id contentMsg, because it is used with
		// no null check.
		_contentMsgTV = (TextView) findViewById(R.id.contentMsg);
		_contentMsgTV.setText(_message);
		
		if(_dialogType == TGDialogType.CONFIRM_TIP){
			isCallback = true;
			findViewById(R.id.confirmBtn).setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					_tgDialog.cancel();
				}
			});
		}
		if(_dialogType == TGDialogType.CONFIRM_OK){
			isCallback = true;
			findViewById(R.id.confirmOk).setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					_tgDialog.cancel();
				}
			});
		}
		
		// Only the confirm button sets the flag here, so the cancel button closes the dialog
		// without a callback.
		if(_dialogType == TGDialogType.CONFIRM_CANCEL_TIP){
			findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isCallback = true;
					_tgDialog.cancel();
				}
			});
			findViewById(R.id.cancelBtn).setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					_tgDialog.cancel();
				}
			});
		}
		
	}

	@Override
	public void show() {

		super.show();
		if(_dialogType == TGDialogType.ACTION_TIP){
			// The Handler binds to the calling thread's Looper, so show() must run on a thread
			// that has one. The delayed cancel never reports confirm, because ACTION_TIP never
			// sets isCallback.
			final Handler h = new Handler();
			h.postDelayed(new Runnable() {
				public void run() {
					_tgDialog.cancel();
				}
			}, 2000);
		}

	}

}
