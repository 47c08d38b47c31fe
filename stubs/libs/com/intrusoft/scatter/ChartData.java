// Stand-in for the Scatter pie chart library: one labelled slice value.
package com.intrusoft.scatter;

public class ChartData {
    final String displayText;
    final float value;

    public ChartData(String displayText, float value) {
        this.displayText = displayText;
        this.value = value;
    }
}
