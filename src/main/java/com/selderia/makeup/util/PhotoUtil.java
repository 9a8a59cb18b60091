/*
 * Declares an empty utility class with no members.
 */
package com.selderia.makeup.util;

public class PhotoUtil {
}
