package com.selderia.makeup.beans.action;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 动作解析器: picks the Action kind by the "type" key. Sets go back through the context, so
 * their items are read by this deserializer as well. An absent type reads as 0; an unknown type
 * reads as a plain Action that keeps its type.
 */
public class MActionDeserializer implements JsonDeserializer<Action> {

	private static final Gson PLAIN = new Gson();

	@Override
	public Action deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		JsonObject object = json.getAsJsonObject();
		JsonElement type = object.get("type");
		switch (type == null || type.isJsonNull() ? 0 : type.getAsInt()) {
		case 1: return context.deserialize(json, ActionSet.class);
		case 2: return context.deserialize(json, MoveAction.class);
		case 3: return context.deserialize(json, ScaleAction.class);
		case 4: return context.deserialize(json, AlphaAction.class);
		case 5: return context.deserialize(json, RotateAction.class);
		case 6: return context.deserialize(json, PathAction.class);
		case 7: return context.deserialize(json, PatAction.class);
		default:
			// Action itself would come back to this deserializer through the context.
			return PLAIN.fromJson(json, Action.class);
		}
	}
}
