package com.selderia.makeup.beans;

public class Lesson {
}
