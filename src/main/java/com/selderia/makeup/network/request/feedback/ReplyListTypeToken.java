/*
 * Captures the generic type List<Reply> so that Gson-based conversion can build a typed list.
 */
package com.selderia.makeup.network.request.feedback;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.Reply;

import java.util.List;

class ReplyListTypeToken extends TypeToken<List<Reply>> {
}
