/*
 * Declares an empty class with no fields or methods.
 */
package com.selderia.makeup.activity;

class PlaceholderHolder {
}
