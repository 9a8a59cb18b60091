/*
 * Empty public class with no fields or methods.
 */
package com.selderia.makeup.fragment.V260Fragment;

public class EmptyPlaceholder {
}
