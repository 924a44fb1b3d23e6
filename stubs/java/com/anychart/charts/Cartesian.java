// Stand-in for AnyChart-Android's Cartesian chart.
package com.anychart.charts;

import com.anychart.core.Chart;

public class Cartesian extends Chart {
}
