package com.selderia.makeup.beans;

public class MakeUpIconEntry {
}
