package com.selderia.makeup.beans.v245Beans;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

/**
 * <p>Title：ConsultAskHomeArtificerInfoEntry</p>
 * <p>Description：问答首页的顾问, 即 ArtificerInfoEntry</p>
 */
public class ConsultAskHomeArtificerInfoEntry extends ArtificerInfoEntry {
}
