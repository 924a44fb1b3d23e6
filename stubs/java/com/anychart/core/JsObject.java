// Stand-in for AnyChart-Android's JsObject: a chart object named by the JavaScript variable it lives in.
package com.anychart.core;

public class JsObject {
    public static int variableIndex;
    public String jsBase;

    public JsObject() {
    }

    public JsObject(String jsBase) {
        this.jsBase = jsBase;
    }

    public static String wrapQuotes(String value) {
        return "\"" + value + "\"";
    }
}
