/*
 * Serializable holder for one technician's id, portrait, names, introduction and mobile, all kept
 * as strings.
 */
package com.selderia.makeup.beans.askFor;

import java.io.Serializable;

public class ArtificerEntry implements Serializable {
	public String _id;
	public String portrait;
	public String name;
	public String stageName;
	public String intr;
	public String mobile;
}
