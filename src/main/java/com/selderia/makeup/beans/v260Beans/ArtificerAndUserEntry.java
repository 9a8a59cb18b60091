/*
 * Pairs a technician record with a consult card count and consult list; CustomiseIndex carries the
 * same artificer and consultCardNum fields.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

import java.io.Serializable;
import java.util.List;

public class ArtificerAndUserEntry implements Serializable{

    public ArtificerInfoEntry artificer;
    public Integer consultCardNum;
    public List<ConsultsEntry> consultList;

}
