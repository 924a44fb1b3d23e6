// Stand-in for AnyChart-Android's Tooltip.
package com.anychart.core.ui;

import com.anychart.core.JsObject;

public class Tooltip extends JsObject {
    public Tooltip(String jsBase) {
        super(jsBase);
    }
}
