/*
 * Carries one ArtificerInfoEntry in a public field; the no-argument constructor leaves it null.
 */
package com.selderia.makeup.event;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

public class ArtificerInfoHolder {
public ArtificerInfoEntry artificerInfo;
	
	public ArtificerInfoHolder(){
		
	}
	
	public ArtificerInfoHolder(ArtificerInfoEntry artificerInfo){
		this.artificerInfo = artificerInfo ;
	}

}
