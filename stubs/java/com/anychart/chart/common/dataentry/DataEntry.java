// Stand-in for AnyChart-Android's DataEntry: one data point written as a JavaScript object literal.
package com.anychart.chart.common.dataentry;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataEntry {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public String generateJs() {
        return new JSONObject(values).toString();
    }
}
