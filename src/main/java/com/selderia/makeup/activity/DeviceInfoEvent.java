package com.selderia.makeup.activity;

/**
 * Posted on the event bus when the device info is reported after a login; receivers match it by
 * class.
 */
public class DeviceInfoEvent {
}
