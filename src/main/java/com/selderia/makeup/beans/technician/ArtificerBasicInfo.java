package com.selderia.makeup.beans.technician;

public class ArtificerBasicInfo {
}
