/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.selderia.makeup.beans;

public class VideoHelpBeat {

}
