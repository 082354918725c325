// Plain stand-in for MPAndroidChart's Highlight (MPAndroidChart is not served here): the app only passes null
// to clear the chart's highlight, so it carries no members.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
