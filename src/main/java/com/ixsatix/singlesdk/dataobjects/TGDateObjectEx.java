/*
 * Base data object that carries only an id and copies it to and from a JSON object under the key
 * "id"; TGUser inherits this mapping unchanged.
 */
package com.ixsatix.singlesdk.dataobjects;

import com.talentframework.dataobject.DataObject;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGDateObjectEx extends DataObject {

    public static void main(String[] args) {
    }

    public void fromJSONObject(JSONObject jobj) {
        // The id is taken as a string, whatever form it has in the JSON.
        this.setId(TGStringUtil.getStrFromJsonObjByKey("id", jobj));
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", this.getId());
        return jo;
    }

}
