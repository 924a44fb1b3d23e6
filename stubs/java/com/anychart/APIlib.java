// Stand-in for AnyChart-Android's APIlib (JitPack only): collects the chart's JavaScript statements
// until AnyChartView.setChart takes them.
package com.anychart;

public class APIlib {
    private static APIlib instance;
    private final StringBuilder js = new StringBuilder();

    public static synchronized APIlib getInstance() {
        if (instance == null) {
            instance = new APIlib();
        }
        return instance;
    }

    public synchronized void addJSLine(String jsLine) {
        js.append(jsLine).append('\n');
    }

    synchronized String takeJs() {
        String lines = js.toString();
        js.setLength(0);
        return lines;
    }
}
