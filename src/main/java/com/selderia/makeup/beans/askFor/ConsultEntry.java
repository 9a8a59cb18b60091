/*
 * Serializable bundle of the technician team plus image-text and video FAQ lists, each made of
 * title and text pairs.
 */
package com.selderia.makeup.beans.askFor;

import java.io.Serializable;
import java.util.List;

public class ConsultEntry implements Serializable {
	// 技师团队
	public List<ArtificerEntry> artificers;
	// 图文常见问题
	public List<TitleTextEntity> imageTextFaq;
	// 视频常见问题
	public List<TitleTextEntity> videoFaq;
}
