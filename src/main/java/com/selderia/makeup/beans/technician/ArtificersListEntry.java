/*
 * A list of makeup artists, each an ArtificerInfoEntry.
 */
package com.selderia.makeup.beans.technician;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ArtificersListEntry</p>
 * <p>Description：化妆师列表</p>
 */
public class ArtificersListEntry implements Serializable {

	public List<ArtificerInfoEntry> artificers;
}
