/*
 * Copies the id, portrait and stage name of an ArtificerInfoEntry into plain fields that the
 * getters return. setInfo can overwrite all three later.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

public class ArtificerInfoHolder {

	private String portrait;
	private String artificerId;
	private String stageName;
	private ArtificerInfoEntry artificerInfo;

	public void setInfo(String artificerId, String portrait, String stageName) {
		this.portrait = portrait;
		this.artificerId = artificerId;
		this.stageName = stageName;
	}

	/**
	 * A null entry sets nothing, so every getter then returns null.
	 */
	public ArtificerInfoHolder(ArtificerInfoEntry artificerInfo) {
		if (artificerInfo != null) {
			this.artificerInfo = artificerInfo;
			setInfo(this.artificerInfo.soaArtificerId,
					this.artificerInfo.portrait, this.artificerInfo.stageName);
		}
	}

	public String getPortrait() {
		return portrait;
	}

	public String getArtificerId() {
		return artificerId;
	}

	public String getStageName() {
		return stageName;
	}
}
