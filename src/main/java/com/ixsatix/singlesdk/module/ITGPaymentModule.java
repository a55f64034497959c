package com.ixsatix.singlesdk.module;

import com.talentframework.commandcenter.IModule;
import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

/**
 * 与支付相关的JSON APIs
 * 
 */
public interface ITGPaymentModule extends IModule {

	
	/**
	 * 
	 * 阿里支付查询
	 * @param alipayId 支付ID
	 * @return
	 * @throws TalentException
	 */
	public JSONObject alipayInquery(String alipayId) throws TalentException;
	
	
	/**
	 * COD支付查询查询
	 * @param txnId 支付ID
	 * @return
	 * @throws TalentException
	 */
	public JSONObject codapayInquery(String txnId) throws TalentException;
	
	
	/**
	 * Takes no arguments. In TGPaymentModuleImpl, every order field is read from the payload
	 * cached in TGCache, so that payload must be set first.
	 */
	public JSONObject createOrder() throws TalentException;
	
	
	/**
	 * 
	 * 获取APP详情
	 * @return
	 * @throws TalentException
	 */
	public JSONObject getAppDetails() throws TalentException;

	/**
	 * 
	 *  打开支付界面
	 * @return 商品信息
	 * @throws TalentException
	 */
	public String openPayment() throws TalentException;
	
	/**
	 * Google Play验证订单
	 * @param orderId	订单ID
	 * @param signedData	签名数据
	 * @param signature	签名
	 * @return
	 * @throws TalentException
	 */
	public JSONObject verifyOrderForGooglePlay(String orderId, String signedData, String signature) throws TalentException;
}
