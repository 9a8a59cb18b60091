package com.selderia.makeup.beans;

public class ChoiceQuestionCardBeans {
}
