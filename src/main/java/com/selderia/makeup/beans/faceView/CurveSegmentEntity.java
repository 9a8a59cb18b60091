package com.selderia.makeup.beans.faceView;

public class CurveSegmentEntity {
}
