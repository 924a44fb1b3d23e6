// Stand-in for AnyChart-Android's Chart.
package com.anychart.core;

public class Chart extends JsObject {
}
