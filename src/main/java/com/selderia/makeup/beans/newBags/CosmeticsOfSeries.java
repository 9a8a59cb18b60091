package com.selderia.makeup.beans.newBags;

public class CosmeticsOfSeries {
}
