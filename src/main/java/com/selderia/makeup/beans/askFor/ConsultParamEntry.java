/*
 * Serializable settings for three consultation kinds, each with a price and card count. Prices and
 * card counts are held as strings and must be parsed before arithmetic, and a flag marks whether
 * the list changed.
 */
package com.selderia.makeup.beans.askFor;

import java.io.Serializable;

public class ConsultParamEntry implements Serializable {
	public String sameConsultPrice;
	public String sameConsultCardNum;
	public String oneToOnePrice;
	public String oneToOneCardNum;
	public String oneToOneDesc;
	public String oneToManyPrice;
	public String oneToManyCardNum;
	public String oneToManyDesc;
	public boolean isUpdate;//列表是否更新
}
