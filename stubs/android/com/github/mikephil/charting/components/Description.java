// Plain stand-in for MPAndroidChart's Description (MPAndroidChart is not served here): the app only switches it off,
// and the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
