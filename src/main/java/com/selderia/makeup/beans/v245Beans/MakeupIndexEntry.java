package com.selderia.makeup.beans.v245Beans;

public class MakeupIndexEntry {
}
