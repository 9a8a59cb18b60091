/*
 * An instance carries no data; only its type means anything to a receiver.
 */
package com.selderia.makeup.activity;

public class LoginRefreshEvent {
}
