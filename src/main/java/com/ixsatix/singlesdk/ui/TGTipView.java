/*
 * Holds a package-visible flag that starts true and a one-method confirm callback interface.
 */
package com.ixsatix.singlesdk.ui;

public class TGTipView {

	static boolean tipEnabled = true;
	
	
	public interface ConfirmTipListener{
		
		void confirm();
	}
	
	
	public static void main(String[] args) {

	}

}
