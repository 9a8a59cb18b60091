package com.selderia.makeup.network.api.service;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.UserInfoEntry;

import java.util.List;

/**
 * 浏览列表类型
 */
class BrowseTypeToken extends TypeToken<List<UserInfoEntry>> {

}
