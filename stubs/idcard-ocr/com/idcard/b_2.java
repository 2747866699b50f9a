/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** A read card: its fields by name, "" where absent. */
public class b_2 implements Serializable {
    private final Map<d, String> fields = new EnumMap<>(d.class);

    public String getFieldString(d field) {
        String value = fields.get(field);
        return value == null ? "" : value;
    }

    private String allinfo;

    public void setFieldString(d field, String value) {
        fields.put(field, value);
    }

    public void setAllinfo(String allinfo) {
        this.allinfo = allinfo;
    }

    /** Clears every field and the whole text. */
    public void setNull() {
        fields.clear();
        allinfo = null;
    }

    public String getAllinfo() {
        if (allinfo != null) return allinfo;
        StringBuilder all = new StringBuilder();
        for (String value : fields.values()) {
            all.append(value);
        }
        return all.toString();
    }
}
