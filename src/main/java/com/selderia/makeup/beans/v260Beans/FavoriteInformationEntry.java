/*
 * Carries only a MakeupRepositoryEntity list, under the same name CustomiseIndex uses.
 */
package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;
import java.util.List;

public class FavoriteInformationEntry implements Serializable{

    public List<MakeupRepositoryEntity> repositoryEntityList;
}
