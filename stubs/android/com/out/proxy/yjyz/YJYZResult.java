// Stand-in for the one-key carrier login SDK's login result: the tag, the operator and the
// sequence id the app sends to its backend, and their JSON.
package com.out.proxy.yjyz;

import org.json.JSONException;
import org.json.JSONObject;

public class YJYZResult {

    private final String tag;
    private final String operator;
    private final String seqId;

    public YJYZResult(String tag, String operator, String seqId) {
        this.tag = tag;
        this.operator = operator;
        this.seqId = seqId;
    }

    public String getTag() {
        return tag;
    }

    /** "CMCC", "CUCC" or "CTCC". */
    public String getOperator() {
        return operator;
    }

    public String getSeqId() {
        return seqId;
    }

    /** {"tag":...,"operator":...,"seqId":...} */
    public String toJSONString() {
        try {
            JSONObject json = new JSONObject();
            json.put("tag", tag);
            json.put("operator", operator);
            json.put("seqId", seqId);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
