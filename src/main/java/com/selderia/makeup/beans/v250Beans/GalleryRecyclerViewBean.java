package com.selderia.makeup.beans.v250Beans;

public class GalleryRecyclerViewBean {
}
