/*
 * Payment data object that holds one payment type string and maps it to and from JSON under
 * FIELD_PAY_TYPE. The subclasses in the payment package run these two methods through super before
 * they handle their own keys. This class extends DataObject directly, so no "id" key is read or
 * written here, unlike TGDateObjectEx.
 */
package com.ixsatix.singlesdk.dataobjects;

import com.talentframework.dataobject.DataObject;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGDateObjectPayment extends DataObject {

    public static void main(String[] args) {
    }
    
    public static final String FIELD_PAY_TYPE = "pay_type";

    /**
     * Null until setPayType or fromJSONObject assigns it.
     */
    private String _payType;

    public void fromJSONObject(final JSONObject jObj) {
        this.setPayType(TGStringUtil.getStrFromJsonObjByKey(FIELD_PAY_TYPE, jObj));
    }
    
    public String getPayType() {
        return _payType;
    }

    public void setPayType(String payType) {
        _payType = payType;
    }

    /**
     * A new object is built on each call, so a subclass can add its keys to the returned object
     * without affecting other calls.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(FIELD_PAY_TYPE, this.getPayType());
        return jo;
    }

}
