/*
 * Holds no state; an instance signals purely through its type.
 */
package com.selderia.makeup.event;

public class CroppedPhotoSavedEvent {

	public CroppedPhotoSavedEvent() {

	}
}
