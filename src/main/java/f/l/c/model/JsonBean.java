/*
 * Base for serializable models that render their own fields as a JSON string.
 */
package f.l.c.model;

import java.io.Serializable;

import vendor.sdk.common.util.JsonWriter;

public class JsonBean implements Serializable {

    public String toJSONString() {
        return new JsonWriter().toJson(this);
    }
}
