/*
 * Runnable that marks any mix of five chart labels as selected. Each label in panel.views whose
 * flag is true gets selectedColor, the rest get normalColor, and each label's activated state is
 * set to its flag. Null labels are skipped, and the colours and flags are captured at
 * construction.
 */
package app.chart4;

import android.widget.TextView;

public final class TextColorUpdater implements Runnable {

    public final ChartFragment panel;
    public final boolean selected;
    public final int selectedColor;
    public final int normalColor;
    public final boolean selectedSecond;
    public final boolean selectedThird;
    public final boolean selectedFourth;
    public final boolean selectedFifth;

    public TextColorUpdater(ChartFragment panel, boolean selected, int selectedColor, int normalColor, boolean selectedSecond, boolean selectedThird, boolean selectedFourth, boolean selectedFifth) {
        super();
        this.panel = panel;
        this.selected = selected;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.selectedSecond = selectedSecond;
        this.selectedThird = selectedThird;
        this.selectedFourth = selectedFourth;
        this.selectedFifth = selectedFifth;
    }

    @Override
    public void run() {
        // panel.views is not checked for null, so it must be set before this runs.
        PanelViews chartData = panel.views;
        TextView firstLabel = chartData.firstLabel;
        // The two colours are copied to locals once, and each label picks between them by its own
        // flag. For example, with selectedSecond true, secondLabel takes selectedColor whatever
        // the other flags are.
        int selectedColor = TextColorUpdater.this.selectedColor;
        int normalColor = TextColorUpdater.this.normalColor;
        if (firstLabel != null) {
            boolean selected = TextColorUpdater.this.selected;
            firstLabel.setTextColor(selected ? selectedColor : normalColor);
            chartData.firstLabel.setActivated(selected);
        }
        TextView secondLabel = chartData.secondLabel;
        if (secondLabel != null) {
            boolean selectedSecond = TextColorUpdater.this.selectedSecond;
            secondLabel.setTextColor(selectedSecond ? selectedColor : normalColor);
            chartData.secondLabel.setActivated(selectedSecond);
        }
        TextView thirdLabel = chartData.thirdLabel;
        if (thirdLabel != null) {
            boolean selectedThird = TextColorUpdater.this.selectedThird;
            thirdLabel.setTextColor(selectedThird ? selectedColor : normalColor);
            chartData.thirdLabel.setActivated(selectedThird);
        }
        TextView fourthLabel = chartData.fourthLabel;
        if (fourthLabel != null) {
            boolean selectedFourth = TextColorUpdater.this.selectedFourth;
            fourthLabel.setTextColor(selectedFourth ? selectedColor : normalColor);
            chartData.fourthLabel.setActivated(selectedFourth);
        }
        TextView fifthLabel = chartData.fifthLabel;
        if (fifthLabel != null) {
            boolean selectedFifth = TextColorUpdater.this.selectedFifth;
            // Overwriting the local selectedColor here is harmless only because the fifth label is
            // its last use. Moving this block earlier would give later selected labels
            // normalColor.
            if (!selectedFifth) {
                selectedColor = normalColor;
            }
            fifthLabel.setTextColor(selectedColor);
            chartData.fifthLabel.setActivated(selectedFifth);
        }
    }

}
