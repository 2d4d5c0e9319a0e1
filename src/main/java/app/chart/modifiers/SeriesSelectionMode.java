package app.chart.modifiers;

/**
 * Filters series by visibility and selection state.
 */
public enum SeriesSelectionMode {
    /**
     * Every series, regardless of visibility or selection.
     */
    AllSeries,
    
    AllVisibleSeries,
    
    SelectedSeries,
    
    UnselectedSeries,
    
}
