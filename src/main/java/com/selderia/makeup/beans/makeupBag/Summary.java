package com.selderia.makeup.beans.makeupBag;

public class Summary {
}
