package com.selderia.makeup.beans.mirror;

public class TodayRecord {
}
