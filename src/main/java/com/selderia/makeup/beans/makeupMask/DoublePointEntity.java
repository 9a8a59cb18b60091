package com.selderia.makeup.beans.makeupMask;

public class DoublePointEntity {
}
