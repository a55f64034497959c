/*
 * Launches screens in two ways: openURL sends an ACTION_VIEW intent for a URI string, and
 * transformActivity starts an Activity class and finishes the caller if one is passed. Overloads
 * without a Context or Activity take them from the TGSDK singleton, so it must be set up before
 * they run.
 */
package com.ixsatix.singlesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixsatix.singlesdk.api.TGSDK;

public class TGActivityTransform {

	@SuppressWarnings("static-access")
	public static void openURL(String urlstr){
		openURL(urlstr,TGSDK.getInstance().getAct());
	}
	
	/**
	 * The system picks a handler for the URI, e.g. a browser for an http link; if nothing can
	 * handle it, startActivity throws ActivityNotFoundException.
	 */
	public static void openURL(String urlstr,Activity act){
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri url = Uri.parse(urlstr);
		intent.setData(url);
	 	act.startActivity(intent);
	}
	
	/**
	 * 启动某个Activity
	 * @param con
	 * @param cls
	 * @param act	（如果不为空则自毁）
	 */
	public static void transformActivity(Context con,Class<?> cls,Activity act){
		Intent intent = new Intent(con, cls);
        con.startActivity(intent);
        if(act!=null){
        	act.finish();
        }
	}
	
	/**
	 * The Bundle travels as a single extra under the key "param", so the started screen reads it
	 * back with getBundleExtra("param").
	 */
	public static void transformActivity(Context con,Class<?> cls,Activity act,Bundle bun){
		Intent intent = new Intent(con, cls);
		intent.putExtra("param", bun);
        con.startActivity(intent);
        if(act!=null){
        	act.finish();
        }
	}
	
	@SuppressWarnings("static-access")
	public static void transformActivity(Class<?> cls){
		// Passes null as the activity, so the calling screen stays open.
		transformActivity(TGSDK.getInstance().getCon(), cls,null);
	}
	
	@SuppressWarnings("static-access")
	public static void transformActivity(Class<?> cls,Activity act){
		transformActivity(TGSDK.getInstance().getCon(), cls,act);
	}
	
	@SuppressWarnings("static-access")
	public static void transformActivity(Class<?> cls,Activity act,Bundle bun){
		transformActivity(TGSDK.getInstance().getCon(), cls,act,bun);
	}
	
	public static void main(String[] args) {

	}

}
