/*
 * Shows a modal dialog with a looping frame animation while work runs. The constructor inflates
 * the layout and takes the AnimationDrawable from the image background. show replays the animation
 * from its first frame, and cancel logs before it dismisses. A Handler bound to the creating
 * thread reveals the cancel button and text on message 1. On message 2 it cancels the dialog and
 * then calls the registered OnClickListener.
 */
package com.ixsatix.singlesdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGLoadingDialog extends Dialog {

	private Context _con = null;
	private ImageView _loadingView;
	private AnimationDrawable _anim;
	private ImageView _cancelBtn;
	private TextView _cancelTV;
	private OnClickListener _linster;
	private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingDialog.class);
	
	public interface OnClickListener {
		void cancel();
	}
	
	public void setClickLinstener(final OnClickListener linster){
		_linster = linster;
	}
	
	
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			
				case 1:{
					_cancelBtn.setVisibility(View.VISIBLE);
					_cancelTV.setVisibility(View.VISIBLE);
					break;
				}
				case 2:{
					_selfDialog.cancel();
					_linster.cancel();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	private TGLoadingDialog _selfDialog = this;
	
	public TGLoadingDialog(final Context con) {
		super(con, R.style.Theme_dialog);
		_con = con;
		// With this off, neither the back key nor an outside touch closes the dialog; only
		// cancel() or dismiss() do.
		setCancelable(false);
		setContentView(R.layout.layout_tg_loading);
		_loadingView = (ImageView)	findViewById(R.id.loadingEtc);
		_loadingView.setBackgroundResource(R.animator.tg_ani_loading);
		_anim = (AnimationDrawable) _loadingView.getBackground();
	}

	@Override
	public void cancel() {
		logUtil.dev("Loading Stop !!").show();
		super.cancel();
	}
	
	@Override
	public void show() {
		if (_con != null) {
			logUtil.dev("Loading Start !!").show();
			super.show();
			// Calling stop before start makes the animation replay from its first frame, because
			// start alone does nothing while the animation is still running.
			_anim.stop();
			_anim.start();
		}
	}

	public static void main(String[] args) {
	}
}
