/*
 * Declares an empty public class with no fields or methods.
 */
package com.selderia.makeup.makeupBagsNew;

public class EmptyPlaceholder {
}
