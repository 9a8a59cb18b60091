/*
 * Declares an empty public class with no fields or methods.
 */
package com.selderia.makeup.activity.V250Activity;

public class EmptyPlaceholder {
}
