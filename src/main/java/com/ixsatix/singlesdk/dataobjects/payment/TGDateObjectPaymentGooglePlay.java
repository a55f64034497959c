/*
 * Payment data object that adds an IAB key and an IAB item list, both plain strings, to the
 * inherited pay type. fromJSONObject and toJSONObject both call the parent first and then handle
 * googleIabKey and googleIabItems. The resulting JSON has three keys.
 */
package com.ixsatix.singlesdk.dataobjects.payment;

import com.ixsatix.singlesdk.dataobjects.TGDateObjectPayment;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGDateObjectPaymentGooglePlay extends TGDateObjectPayment {

    public static void main(String[] args) {
    }

    public static final String FIELD_IAB_KEY = "googleIabKey";

    public static final String FIELD_IAB_ITEMS = "googleIabItems";

    private String _iabKey;

    /**
     * The item list is kept as one string; this class does not split or parse it.
     */
    private String _iabItems;

    @Override
    public void fromJSONObject(final JSONObject jObj) {
        // The parent reads pay_type before this class reads its own two keys.
        super.fromJSONObject(jObj);
        this.setIabKey(TGStringUtil.getStrFromJsonObjByKey(FIELD_IAB_KEY, jObj));
        this.setIabItems(TGStringUtil.getStrFromJsonObjByKey(FIELD_IAB_ITEMS, jObj));
    }

    public String getIabItems() {
        return _iabItems;
    }
    
    public String getIabKey() {
        return _iabKey;
    }
    
    public void setIabItems(String iabItems) {
        _iabItems = iabItems;
    }
    
    public void setIabKey(String iabKey) {
        _iabKey = iabKey;
    }
    
    @Override
    public JSONObject toJSONObject() throws JSONException {
        // The object returned by the parent already holds pay_type; the two IAB keys are added to
        // it.
        JSONObject jo = super.toJSONObject();
        jo.put(FIELD_IAB_KEY, this.getIabKey());
        jo.put(FIELD_IAB_ITEMS, this.getIabItems());
        return jo;
    }
}
