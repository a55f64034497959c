/*
 * Payment data object for one provider that adds a service id and an in-app secret to the
 * inherited pay type. fromJSONObject and toJSONObject each run the parent version first, so
 * pay_type is handled once and the two extra keys follow. A round trip therefore gives a JSON
 * object with three keys: pay_type, fortumoServiceId and fortumoInAppSecret.
 */
package com.ixsatix.singlesdk.dataobjects.payment;

import com.ixsatix.singlesdk.dataobjects.TGDateObjectPayment;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGDateObjectPaymentFortumoPay extends TGDateObjectPayment {

    public static void main(String[] args) {
    }

    /**
     * Reading and writing both use this constant, so the JSON key stays the same in each
     * direction.
     */
    public static final String FIELD_SERVICE_ID = "fortumoServiceId";

    public static final String FIELD_INAPP_SECRET = "fortumoInAppSecret";

    private String _serviceId;

    private String _inAppSecret;

    @Override
    public void fromJSONObject(final JSONObject jObj) {
        // Reads pay_type first; without this call the pay type stays unset after parsing.
        super.fromJSONObject(jObj);
        this.setServiceId(TGStringUtil.getStrFromJsonObjByKey(FIELD_SERVICE_ID, jObj));
        this.setInAppSecret(TGStringUtil.getStrFromJsonObjByKey(FIELD_INAPP_SECRET, jObj));
    }

    public String getInAppSecret() {
        return _inAppSecret;
    }

    public String getServiceId() {
        return _serviceId;
    }

    public void setInAppSecret(String inAppSecret) {
        _inAppSecret = inAppSecret;
    }

    public void setServiceId(String serviceId) {
        _serviceId = serviceId;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Starts from the parent's object, which already holds pay_type, and adds the two provider
        // keys to it.
        JSONObject jo = super.toJSONObject();
        jo.put(FIELD_SERVICE_ID, this.getServiceId());
        jo.put(FIELD_INAPP_SECRET, this.getInAppSecret());
        return jo;
    }

}
