package com.selderia.makeup.beans.comment;

public class LikeAndPraiseEntry {
}
