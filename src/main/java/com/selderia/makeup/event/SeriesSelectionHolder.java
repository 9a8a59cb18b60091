/*
 * Pairs a selected flag with a CosmeticsOfSeries in public fields, both set by the only
 * constructor.
 */
package com.selderia.makeup.event;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

public class SeriesSelectionHolder {
    public boolean selected;
    
    public CosmeticsOfSeries series;
    
    public SeriesSelectionHolder(boolean selected, CosmeticsOfSeries series) {
        super();
        this.selected = selected;
        this.series = series;
    }
}
