/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.selderia.makeup.adapter;

class PlaceholderAdapter {
}
