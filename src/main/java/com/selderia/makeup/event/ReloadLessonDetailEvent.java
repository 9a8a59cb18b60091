/*
 * Data-free signal object, distinguished solely by its type.
 */
package com.selderia.makeup.event;

public class ReloadLessonDetailEvent {

	public ReloadLessonDetailEvent() {

	}
}
