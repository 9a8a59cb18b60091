package com.selderia.makeup.nativeJs.event;

/**
 * No fields; posted when the colours of a series change, so the detail screen reloads.
 */
public class ColorChangeEvent {
}
