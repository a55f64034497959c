package com.ixsatix.singlesdk.module;

import com.talentframework.commandcenter.IModule;
import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

/**
 * 账号功能
 * 
 */
public interface ITGAccountModule extends IModule {

	/**
	 * 
	 * @param guestName
	 *            用户名
	 * @param userId
	 *            userid
	 * @param username
	 *            待绑定用户名
	 * @param password
	 *            密码
	 * @param pw2
	 *            确认密码
	 * @param email
	 *            邮箱
	 * @return
	 * @throws TalentException
	 */
	public JSONObject bindToTGame(
			String guestName, 
			String userId,
			String username, 
			String password, 
			String pw2,
			String email) throws TalentException;
	
	
	/**
	 * 
	 * 忘记密码
	 * @param username
	 *            用户名
	 * @param email
	 *            邮箱
	 * @return
	 * @throws TalentException
	 */
	public JSONObject forgetPassword(String username, String email) throws TalentException;
	
	
	/**
	 * 
	 *  游客登录
	 * @return
	 * @throws TalentException
	 */
	public JSONObject loginByGuest() throws TalentException;
	
	/**
	 * 
	 * 账号登录 
	 * @param username
	 * @param password
	 * @return
	 * @throws TalentException
	 */
	public JSONObject loginByTGame(String username, String password ) throws TalentException;
	
	
	/**
	 * Unlike the network-backed account calls, logout and needLogin declare no TalentException.
	 * Callers get any outcome only through the returned object.
	 */
	public JSONObject logout();
	
	
	/**
	 * No checked exception is declared here either, so any outcome must come back in the
	 * JSONObject.
	 */
	public JSONObject needLogin();
	
	
	/**
	 * 
	 * 注册账号
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param pw2
	 *            确认密码
	 * @param email
	 *            邮箱
	 * @return
	 * @throws TalentException
	 */
	public JSONObject registerToTGame(String username, String password, String pw2, String email) throws TalentException;

}
