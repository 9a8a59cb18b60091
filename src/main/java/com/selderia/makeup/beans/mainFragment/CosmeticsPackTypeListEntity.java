package com.selderia.makeup.beans.mainFragment;

public class CosmeticsPackTypeListEntity {
}
