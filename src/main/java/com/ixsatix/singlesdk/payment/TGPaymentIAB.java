/*
 * Runs Google Play in-app billing through IabHelper. initGPIAB splits the configured SKU string,
 * creates the helper and starts setup. A successful setup queries the inventory, which consumes
 * owned purchases and then sets payFlag. googleIAB launches a purchase flow only while payFlag is
 * true, and clears it once the flow starts. The purchase callback checks the developer payload's
 * appId, consumes the purchase and reports success or failure to the SDK's payment result
 * listener. Each consume sets payFlag again. The host activity must forward its results through
 * onActivityResult so the helper can complete the flow.
 */
package com.ixsatix.singlesdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.ui.TGDialog;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;
import com.ixsatix.singlesdk.util.iab.IabHelper;
import com.ixsatix.singlesdk.util.iab.IabResult;
import com.ixsatix.singlesdk.util.iab.Inventory;
import com.ixsatix.singlesdk.util.iab.Purchase;
import com.ixsatix.singlesdk.util.iab.SkuDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play IAB
 */
public class TGPaymentIAB {

	private static TGPaymentIAB instance = new TGPaymentIAB();
	public static TGPaymentIAB getInstance(){
		return instance;
	}
	
	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentIAB.class);
	
	// The helper object
	private IabHelper mHelper;
	
	/**
	 * SKU ids read by the inventory callback. This list stays null until initGPIAB passes its
	 * empty-config check.
	 */
	private ArrayList<String> sku_list;
	
	/**
	 * Holds the most recent owned or bought purchase that is waiting to be consumed. The consume
	 * callback clears it only when consumption succeeds.
	 */
	private Purchase buy_item;
	
	/**
	 * Set only when the game server replies with code "0" in sendReqToGameServ.
	 */
	private String orderId = "";
	private String extInfo = "";
	
	/**
	 * The activity that launched the current purchase flow. It is finished and cleared when the
	 * purchase succeeds.
	 */
	private Activity payActivity;

	//true ok ; false wait !
	private boolean payFlag = false;
	
	public static void main(String [] args){
		
	}
	
	/**
	 * Must run before googleIAB, because googleIAB uses mHelper without a null check.
	 */
	public void initGPIAB(){
		//如果原始数据为空 则不初始化
		if("".equals(ContextConfigure.GOOGLE_IAB_INFO)){
			return;
		}
		
		String GOOGLE_IAB_INFO = ContextConfigure.GOOGLE_IAB_INFO;
		
		sku_list = new ArrayList<String>();
		if(GOOGLE_IAB_INFO != null && GOOGLE_IAB_INFO.length() > 0){
			
			// For example, "a--b" yields the SKUs "a" and "b". String.split drops trailing empty
			// entries, so "a--b--" yields the same two.
			String [] sku_list_arr = GOOGLE_IAB_INFO.split("--");
			for(int i = 0; i < sku_list_arr.length; i++){
				sku_list.add(sku_list_arr[i]);
			}
		}
		
		// base64EncodedPublicKey is the app-specific public key from the Google Play developer console.
		String base64EncodedPublicKey = ContextConfigure.GOOGLE_IAB_KEY;
		
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(TGSDK.getInstance().getAct(), base64EncodedPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(TGSDK.getInstance().isTest());
		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		
		mHelper.startSetup(setupFinishedListener);
	}
	
	/**
	 * google Play 支付的数据问题 
	 * @param sku
	 */
	public void googleIAB(Activity activity, String sku){
		
		// Copies six fields of the SDK payload into the developer payload that Google returns with
		// the purchase. verifyDeveloperPayload later reads appId and userId back from it. extInfo
		// is not included; it is read from the SDK payload again when the purchase succeeds.
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("orderId", 
					TGStringUtil.getStrFromJsonObjByKey(
							"orderId",
							TGSDK.getInstance().getPayLoad())
					);
			
			jsonObject.put("appId", 
					TGStringUtil.getStrFromJsonObjByKey(
							"appId",
							TGSDK.getInstance().getPayLoad())
					);
			
			jsonObject.put("userId", 
					TGStringUtil.getStrFromJsonObjByKey(
							"userId",
							TGSDK.getInstance().getPayLoad())
					);
			
			jsonObject.put("productId", 
					TGStringUtil.getStrFromJsonObjByKey(
							"productId",
							TGSDK.getInstance().getPayLoad())
					);
			
			jsonObject.put("productNum", 
					TGStringUtil.getStrFromJsonObjByKey(
							"productNum",
							TGSDK.getInstance().getPayLoad())
					);
			
			jsonObject.put("dealPrice", 
					TGStringUtil.getStrFromJsonObjByKey(
							"dealPrice",
							TGSDK.getInstance().getPayLoad())
					);
			
		} catch (JSONException e) {
			// One try block wraps every put, so a failing put skips the keys after it, and the
			// partial object is still sent.
			e.printStackTrace();
		}
		
		String payLoadStr = jsonObject.toString();
		
		if(payFlag){
			payActivity = activity;
			mHelper.launchPurchaseFlow(activity, sku, ContextConfigure.REQUEST_CODE_GOOGLE, 
					purchaseFinishedListener, payLoadStr);
			// Cleared right after launch, so a second call before a consume finishes shows the
			// wait dialog instead.
			payFlag = false;
		}else {
			new TGDialog(TGSDK.getInstance().getAct(), 
					"Google Play In-App Billing Setup Error. Please wait!", 
					TGDialog.TGDialogType.ACTION_TIP, null).show();
			TGCache.getInstance().setAPIDoPayment(false);	
		}
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
	   // Called once setup has succeeded. For each configured SKU that is owned and whose payload
	   // verifies with a non-null sku and order id, the purchase is consumed right away. Every
	   // owned purchase is stored in buy_item, so it ends up holding the last owned one.
	   @Override
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	      logUtil.dev("Query inventory finished.");

	      // Is it a failure?
	      if (result.isFailure()) {
	         logUtil.dev("Failed to query inventory: " + result).show();
	         // On failure payFlag stays false, so googleIAB keeps refusing purchases.
	         return;
	      }
	      logUtil.dev("Query inventory was successful.").show();
	      
	      boolean has_not_consume = false;
	      for(int i = 0; i < sku_list.size(); i++){
	    	  	
	    	  	SkuDetails skuDetails = inventory.getSkuDetails(sku_list.get(i));
	    	  	
	    	  	 if(skuDetails != null){
	    	  		logUtil.dev("skuDetails my:" + skuDetails).show();
	    	  	 }
	    	  	 
	    	  	Purchase single_item = inventory.getPurchase(sku_list.get(i));
	    	  	 
	    	  	//list consume item
	    	  	if(single_item != null){
	    	  		logUtil.dev(" have not consume item" + i).show();
	    	  		
	    	  		Purchase purchase = inventory.getPurchase(sku_list.get(i));
	    	  		buy_item = purchase;
	    	  		
		    	  	if(verifyDeveloperPayload(single_item)){
		    	  		if(purchase.getSku() != null && purchase.getOrderId() != null){
		    	  			logUtil.dev( " have not consume item -- " + purchase.getSku() + " ---- " + purchase.getOrderId()).show();
		    	  			
		    	  			if(buy_item != null){
		    	  				//consume
		    	  				mHelper.consumeAsync(buy_item, consumeFinishedListener);
		    	  			}
		    	  			
		    	  		}
		    	  	}else {
		    	  		// A purchase whose payload fails verification is not consumed inside the
		    	  		// loop.
		    	  		has_not_consume = true;
		    	  	}
	    	  	}
	      }
	      
	      //未消耗还需消耗
	      if(has_not_consume){
	    	  // Only the purchase left in buy_item is consumed here, whichever SKU it came from.
	    	  if(buy_item != null){
	    		  //consume
	    		  mHelper.consumeAsync(buy_item, consumeFinishedListener);
	    	  }
	      }
	      
	      payFlag = true;
	      TGCache.getInstance().setAPIDoPayment(false);
	      logUtil.dev("Initial inventory query finished; enabling main UI.").show();
	   }
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   // Handles the end of a flow started by googleIAB.
	   @Override
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	      logUtil.dev("Purchase finished: " + result + ", purchase: " + purchase);

	      // Failure reports paymentFail and leaves payFlag unchanged.
	      if (result.isFailure()) {
	    	  if(TGSDK.getInstance().getTGPaymentResult() != null){
	    		  TGSDK.getInstance().getTGPaymentResult().paymentFail();
	  		  }
	         logUtil.dev("Error purchasing: " + result).show();
	         return;
	      }
	      if (!verifyDeveloperPayload(purchase)) {
	         logUtil.dev("Error purchasing. Authenticity verification failed.").show();
	         if(TGSDK.getInstance().getTGPaymentResult() != null){
	  			TGSDK.getInstance().getTGPaymentResult().paymentFail();
	  		 }
	         
	         // The guard tests buy_item, but the purchase that is consumed is the one just
	         // returned.
	         if(buy_item != null){
	        	 //consume
	        	 mHelper.consumeAsync(purchase, consumeFinishedListener);
	         }
	         return;
	      }
	
	      logUtil.dev("Purchase successful.").show();
	      
	      // Success is reported only when both sku and order id are present. Otherwise the method
	      // ends without a report or a consume.
	      if(purchase.getSku() != null && purchase.getOrderId() != null){
	    	  
	    	  buy_item = purchase;
	    	  
	 	      if(buy_item != null){
	    		  //consume
	    		  mHelper.consumeAsync(purchase, consumeFinishedListener);
	    	  }
	    	  
	    	  // The order id and extInfo passed to paymentSuccess come from the SDK payload, not
	    	  // from Google's purchase.
	    	  String payOrderId = TGStringUtil.getStrFromJsonObjByKey("orderId",TGSDK.getInstance().getPayLoad());
	    	  String payExtInfo = TGStringUtil.getStrFromJsonObjByKey("extInfo",TGSDK.getInstance().getPayLoad());
	    	  
	    	  //finish
	    	  if(payActivity != null){
	    		  payActivity.finish();
	    		  payActivity = null;
	    	  }
	    	  
	    	  if(TGSDK.getInstance().getTGPaymentResult() != null){
	    		  TGSDK.getInstance().getTGPaymentResult().paymentSuccess(payOrderId, payExtInfo);
	    	  }
	      }
	      
	   }
	};

	/**
	 * Returns true only when the payload parses to JSON with non-blank appId and userId and that
	 * appId equals the SDK's. userId is required but not compared. For example,
	 * {"appId":"1","userId":"u"} passes when the SDK appId is "1" and fails when it is "2".
	 */
	private static boolean verifyDeveloperPayload(Purchase p) {
	   logUtil.dev("p.getDeveloperPayload(): " + p.getDeveloperPayload()).show();
	   if(p.getDeveloperPayload() != null && !"".equals(p.getDeveloperPayload())){
	       JSONObject map = TGStringUtil.getDicFromJstr(p.getDeveloperPayload());
	       
	       String tAppId = TGStringUtil.getStrFromJsonObjByKey("appId", map);
	       String tUserId = TGStringUtil.getStrFromJsonObjByKey("userId", map);
	       logUtil.dev(" Print By tester ---- verifyDeveloperPayload ---- ").show();
	       logUtil.dev(" Print By tester ---- tAppId: ---- " + tAppId).show();
	       logUtil.dev(" Print By tester ---- appId: ---- " + TGSDK.getInstance().getAppId()).show();
	       logUtil.dev(" Print By tester ---- tUserId: ---- " + tUserId).show();
	       logUtil.dev(" Print By tester ---- userId: ---- " + TGSDK.getInstance().getTGUserId()).show();
	       logUtil.dev(" Print By tester ---- verifyDeveloperPayload ---- ").show();
	       if(tAppId != null && !"".equals(tAppId.trim()) && tUserId != null && !"".equals(tUserId.trim())){
	    	   if(tAppId.equals(TGSDK.getInstance().getAppId())){
	    		   return true;
	    	   }
	       }
	   }
	
	   return false;
	}

	/**
	 * mHelper is null when initGPIAB returned early or never ran, so results are then dropped.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	   if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	// Listener that's called when a consumption finishes
	IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	   // Consumption is what lets the same SKU be bought again. payFlag is set again whether or
	   // not the consume succeeded.
	   @Override
	   public void onConsumeFinished(Purchase purchase, IabResult result) {
	      logUtil.dev("Consumption finished. Purchase: " + purchase + ", result: " + result);
	
	      if (result.isSuccess()) {
	         logUtil.dev("Consumption successful. Provisioning.").show();
	         buy_item = null;
	      }
	      else {
	         logUtil.dev("Error while consuming: " + result).show();
	      }
	      logUtil.dev("End consumption flow.").show();
	      
	      payFlag = true;
	      TGCache.getInstance().setAPIDoPayment(false);
	   }
	};
	
	// Listener that's called when the billing setup finishes
	IabHelper.OnIabSetupFinishedListener setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
	   // Runs once after startSetup.
	   @Override
	   public void onIabSetupFinished(IabResult result) {
	      logUtil.dev("Setup finished.").show();
	
	      if (!result.isSuccess()) {
	         // Oh noes, there was a problem.
	    	  logUtil.dev("Problem setting up in-app billing: " + result).show();
	    	  
	    	  payFlag = false;
		      TGCache.getInstance().setAPIDoPayment(false);
	         return;
	      }
	      
	      logUtil.dev("Setup successful. Querying inventory.").show();
	      // Purchases stay blocked until the inventory query finishes and sets payFlag.
	      payFlag = false;
	      mHelper.queryInventoryAsync(queryInventoryFinishedListener);
	   }
	};
	
	/**
	 * 获得orderid和用户id在服务器端异步验证是否支付成功
	 * @param orderId
	 * @param payload
	 */
	private void sendReqToGameServ(String orderId, String payload, String userId, String extInfo) {
		
		logUtil.dev(" Print By tester ---- sendReqToGameServ:"+orderId+", payload:"+payload).show();
		
		// Sends the order id, payload, user id and extInfo for server-side verification without
		// blocking. The reply arrives in the listener below.
		Command command = new Command("ITGPaymentModule", "verifyOrderForGooglePlay", orderId,payload,userId,extInfo);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			
			@Override
			public void onCommandResult(CommandResult commandResult) {
				logUtil.dev(" Print By Tester ---- ITGPaymentModule ---- onCommandResult ---- Start ---- ---- ----").show();
				logUtil.dev(" Print By Tester ---- ResultType " + commandResult.getResultType()).show();
				logUtil.dev(" Print By Tester ---- ResultObj " + commandResult.getReturnObject().toString()).show();
				JSONObject jsonObect =  (JSONObject) commandResult.getReturnObject();
				logUtil.dev(" Print By Tester ---- ITGPaymentModule ---- onCommandResult ----  End  ---- ---- ----").show();
				
				// Failed reports paymentFail. Success with code "0" stores "data" as the order id,
				// consumes buy_item and reports success. Success with any other code consumes
				// buy_item and reports failure. Other result types report nothing.
				switch (commandResult.getResultType()) {
				case Failed:
					// The payment result listener is called on the UI thread.
					TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(TGSDK.getInstance().getTGPaymentResult() != null){
								TGSDK.getInstance().getTGPaymentResult().paymentFail();
							}
						}
					});
					break;
				case Success:
						String tCode = TGStringUtil.getStrFromJsonObjByKey("code", jsonObect);
						
						if("0".equals(tCode)){
							TGPaymentIAB.this.orderId = TGStringUtil.getStrFromJsonObjByKey("data", jsonObect);
							TGPaymentIAB.this.extInfo = TGStringUtil.getStrFromJsonObjByKey("extInfo", 
									TGSDK.getInstance().getPayLoad());
							
							TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
								@Override
						    	public void run() {
						    		
						    		if(buy_item != null){
						    			// consume
						    			mHelper.consumeAsync(buy_item, consumeFinishedListener);
						    		}
						    		
						    		if(TGSDK.getInstance().getTGPaymentResult() != null){
										TGSDK.getInstance().getTGPaymentResult().paymentSuccess(
												TGPaymentIAB.this.orderId, TGPaymentIAB.this.extInfo);
									}
						    	}
						    });
							
						}else {
							TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
								@Override
						    	public void run() {
						    		
						    		if(buy_item != null){
						    			// consume
						    			mHelper.consumeAsync(buy_item, consumeFinishedListener);
						    		}
						    		
						    		if(TGSDK.getInstance().getTGPaymentResult() != null){
						    			TGSDK.getInstance().getTGPaymentResult().paymentFail();
									}
						    	}
						    });
						}
						
						break;
				default:
					break;
				}
				
				// Set again after every result type, from the command callback's thread.
				payFlag = true;
				TGCache.getInstance().setAPIDoPayment(false);
			}
		});
		CommandCenter.getInstance().sendCommandAsync(command);
	}
	
	/**
	 * Google play --  IabResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes Google Play purchase results to the helper, which then calls
		// purchaseFinishedListener.
		handleActivityResult(requestCode, resultCode, data);
	}
}
