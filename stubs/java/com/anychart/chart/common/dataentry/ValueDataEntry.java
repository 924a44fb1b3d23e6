// Stand-in for AnyChart-Android's ValueDataEntry: an x label and its value.
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {
    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
