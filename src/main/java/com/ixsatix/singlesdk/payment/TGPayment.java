/*
 * Starts payment setup through a Handler. Message 2 runs Google Play billing setup. init() posts
 * it directly. doPayment() posts it only when the cached count of pay types is zero or below, and
 * then only after an asynchronous "getAppDetails" command to the command center returns. Both
 * branches of doPayment also post message 3, but the handler's switch acts on 2 alone.
 */
package com.ixsatix.singlesdk.payment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGPayment {
	
	private static TGPayment instance = new TGPayment();
	public static TGPayment getInstance(){
		return instance;
	}
	
	private static final TGLogUtil logUtil = new TGLogUtil(TGPayment.class);
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
	 * initPayment runs on that thread. Every message falls through to the superclass afterwards.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//init
				case 2:
					initPayment();
					break;
				
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void initPayment() {
		//初始化 Google Play IAB 
		TGPaymentIAB.getInstance().initGPIAB();
	}
	
	/**
	 * 游戏的按钮事件下调用支付 
	 */
	public void doPayment(){
		
		logUtil.dev("doPayment PayTypeCount :" + TGCache.getInstance().getPayTypeCount()).show();
		
		//无计费信息的获取全部支付数据
		if(TGCache.getInstance().getPayTypeCount() <= 0){
			logUtil.dev("initPayment").show();
			Command command = new Command("ITGPaymentModule", "getAppDetails");
			command.addOnCommandResultListener(new Command.OnCommandResultListener() {
				
				@Override
				public void onCommandResult(CommandResult commandResult) {
					// Message 2 is queued ahead of 3, so billing setup runs first.
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(3);
				}
			});
			CommandCenter.getInstance().sendCommandAsync(command);
		}else {
			// Pay types are already cached, so no setup message is posted here.
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * 初始化支付时,调用一次即可 
	 */
	public void init(){
		handler.sendEmptyMessage(2);
	}
}
