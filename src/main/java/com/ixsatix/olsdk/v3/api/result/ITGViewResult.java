package com.ixsatix.olsdk.v3.api.result;

import com.ixsatix.singlesdk.api.TGSDK;

public interface ITGViewResult {

	/**
	 * need developer to implements do or not
	 */
	void onViewClose(TGSDK.TGViewType viewType);
	void onViewOpen(TGSDK.TGViewType viewType);
	
}
