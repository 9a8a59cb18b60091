/*
 * Serializable title and text pair used for FAQ entries.
 */
package com.selderia.makeup.beans.askFor;

import java.io.Serializable;

public class TitleTextEntity implements Serializable {
	public String title;
	public String text;
}
