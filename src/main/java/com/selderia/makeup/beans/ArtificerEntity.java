/*
 * Serializable wrapper around one ArtificerDataEntry, whose toString prints that entry inside
 * braces.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class ArtificerEntity implements Serializable {
    public ArtificerDataEntry artificer;

    @Override
    public String toString() {
        return "ArtificerEntity{" +
                "artificer=" + artificer +
                '}';
    }
}
