/*
 * Checks that MActionDeserializer reads each action by its type number. Type 1 is a set whose
 * items are read the same way, 2 is move, 3 scale, 4 alpha, 5 rotate, 6 PathAction and 7
 * PatAction. Any other or missing number gives a plain Action holding the shared timing fields.
 */
package com.selderia.makeup.beans.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

public class MActionDeserializerTest {

	/** Built the way the lesson and tutorial requests build theirs. */
	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Action.class, new MActionDeserializer()).create();

	/**
	 * The TypeToken gives Gson the element type, so each array item goes through the registered
	 * deserializer.
	 */
	private List<Action> read(String json) {
		return gson.fromJson(json, new TypeToken<List<Action>>() {}.getType());
	}

	@Test
	public void eachKindIsReadAsItsOwnClassWithItsFields() {
		List<Action> actions = read("["
				+ "{\"type\":2,\"delay\":100,\"duration\":500,\"repeat\":3,\"fromX\":1,\"fromY\":2,\"toX\":3,\"toY\":4},"
				+ "{\"type\":3,\"fromX\":0.5,\"fromY\":0.6,\"toX\":1.5,\"toY\":1.6},"
				+ "{\"type\":4,\"fromAlpha\":0.2,\"toAlpha\":0.9},"
				+ "{\"type\":5,\"centerX\":10,\"centerY\":20,\"fromDegree\":-30,\"toDegree\":45},"
				+ "{\"type\":6,\"path\":\"M0,0L1,1\",\"closed\":true},"
				+ "{\"type\":7,\"path\":\"M2,2L3,3\",\"closed\":false}]");

		MoveAction move = (MoveAction) actions.get(0);
		// The class is compared exactly, not with instanceof, so a subclass in its place would
		// fail.
		assertEquals(MoveAction.class, move.getClass());
		assertEquals(2, move.type);
		// Timing fields are filled along with the kind's own fields: delay, duration and repeat
		// here, next to the coordinates.
		assertEquals(100, move.delay);
		assertEquals(500, move.duration);
		assertEquals(3, move.repeat);
		assertEquals(1f, move.fromX, 0f);
		assertEquals(4f, move.toY, 0f);

		ScaleAction scale = (ScaleAction) actions.get(1);
		assertEquals(ScaleAction.class, scale.getClass());
		assertEquals(1.5f, scale.toX, 0f);

		AlphaAction alpha = (AlphaAction) actions.get(2);
		assertEquals(0.2f, alpha.fromAlpha, 0f);
		assertEquals(0.9f, alpha.toAlpha, 0f);

		RotateAction rotate = (RotateAction) actions.get(3);
		assertEquals(20f, rotate.centerY, 0f);
		assertEquals(-30f, rotate.fromDegree, 0f);

		PathAction path = (PathAction) actions.get(4);
		assertEquals(PathAction.class, path.getClass());
		assertEquals("M0,0L1,1", path.path);
		assertTrue(path.closed);

		// Kind 7 carries a path as kind 6 does, but it gets its own class and keeps 7 as its type.
		PatAction pat = (PatAction) actions.get(5);
		assertEquals(PatAction.class, pat.getClass());
		assertEquals("M2,2L3,3", pat.path);
		assertEquals(7, pat.type);
	}

	@Test
	public void itemsOfASetAreReadByKindToo() {
		List<Action> actions = read("[{\"type\":1,\"duration\":800,\"items\":["
				+ "{\"type\":4,\"toAlpha\":1},"
				+ "{\"type\":1,\"items\":[{\"type\":5,\"toDegree\":90}]}]}]");

		ActionSet set = (ActionSet) actions.get(0);
		assertEquals(800, set.duration);
		assertEquals(2, set.items.size());
		assertEquals(AlphaAction.class, set.items.get(0).getClass());
		// A set inside a set is read by kind too, so the deserializer applies at every depth.
		ActionSet inner = (ActionSet) set.items.get(1);
		assertEquals(90f, ((RotateAction) inner.items.get(0)).toDegree, 0f);
	}

	@Test
	public void unknownOrAbsentKindIsAPlainTimedAction() {
		// Covers an unknown number, a missing type, a JSON null type and type 0; all four must
		// parse into the base class.
		List<Action> actions = read("[{\"type\":9,\"delay\":40,\"duration\":60,\"fromX\":5},"
				+ "{\"duration\":70},"
				+ "{\"type\":null,\"repeat\":2},"
				+ "{\"type\":0,\"toAlpha\":0.5}]");

		assertEquals(4, actions.size());
		for (Action action : actions) {
			assertSame(Action.class, action.getClass());
		}
		// The unknown kind keeps its number, so the players can still skip it.
		assertEquals(9, actions.get(0).type);
		assertEquals(40, actions.get(0).delay);
		assertEquals(60, actions.get(0).duration);
		// A missing type reads as 0.
		assertEquals(0, actions.get(1).type);
		assertEquals(70, actions.get(1).duration);
		// With a null type, repeat is still read.
		assertEquals(2, actions.get(2).repeat);
		assertEquals(0, actions.get(3).type);
	}
}
