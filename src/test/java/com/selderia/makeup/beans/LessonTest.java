/*
 * Reads one lesson JSON through Gson with the action deserializer registered. It checks that the
 * nested actions of the sections come out as their own kinds. It also checks that a parsed lesson
 * holding a loaded mask bitmap survives Java serialization, the form an Intent extra needs.
 */
package com.selderia.makeup.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.MActionDeserializer;
import com.selderia.makeup.beans.action.MoveAction;
import com.selderia.makeup.beans.action.PathAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	/**
	 * A small lesson with one mask and one makeup icon. Its one section has two animations: a
	 * sprite with a path action of kind 6, and an applicator-type animation with a move action of
	 * kind 2.
	 */
	private static final String LESSON = "{\"Id\":\"l1\",\"name\":\"Spring\",\"portrait\":[\"o.jpg\",\"c.jpg\"],"
			+ "\"portraitWidth\":[300,310],\"standerWidth\":600,"
			+ "\"mask\":{\"modelTriangulation\":\"m\",\"myTriangulation\":\"u\",\"method\":3},"
			+ "\"masks\":[{\"Id\":\"k1\",\"maskType\":1,\"points\":[\"1,2\"],\"image\":{\"image\":\"k.png\"}}],"
			+ "\"makeupIcons\":[{\"name\":\"lip\",\"colorList\":[{\"Id\":\"c\",\"name\":\"red\",\"color\":-65536}],"
			+ "\"recommendList\":[{\"name\":\"brush\",\"image\":{\"image\":\"b.png\"}}]}],"
			+ "\"chapters\":[{\"name\":\"one\",\"sections\":[{\"name\":\"s\",\"animations\":["
			+ "{\"isSprite\":true,\"sprite\":{\"type\":3,\"path\":\"M0,0\"},\"action\":{\"type\":6,\"path\":\"M0,0\",\"duration\":900}},"
			+ "{\"applicatorType\":2,\"action\":{\"type\":2,\"toX\":8}}]}]}]}";

	private Lesson parse() {
		// The same Gson the lesson request builds: actions inside the lesson go to the deserializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Action.class, new MActionDeserializer()).create();
		return gson.fromJson(LESSON, Lesson.class);
	}

	@Test
	public void lessonActionsAreReadByKindThroughTheSections() {
		Lesson lesson = parse();
		Section section = lesson.chapters.get(0).sections.get(0);
		Animation sprite = section.animations.get(0);
		assertTrue(sprite.isSprite);
		assertEquals(3, sprite.sprite.type);
		// Kind 6 comes out as a PathAction.
		assertEquals(900, ((PathAction) sprite.action).duration);
		Animation brush = section.animations.get(1);
		// The JSON gives only applicatorType, so the applicator object stays null.
		assertNull(brush.applicator);
		assertEquals(2, brush.applicatorType);
		// Kind 2 comes out as a MoveAction.
		assertEquals(8f, ((MoveAction) brush.action).toX, 0f);
		assertEquals(-65536, lesson.makeupIcons.get(0).colorList.get(0).color);
	}

	@Test
	public void lessonWithLoadedMaskBitmapsCanBePutInAnIntent() throws Exception {
		Lesson lesson = parse();
		// Mask bitmaps are runtime state and are left out of the serialized form.
		lesson.masks.get(0).bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// writeObject throws if any object reached from the lesson is not serializable, so getting
		// past it checks the whole tree.
		out.writeObject(lesson);
		out.close();
		Lesson copy = (Lesson) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals("k.png", copy.masks.get(0).image.image);
		// After the round trip the bitmap field is null, while the mask's image name is kept.
		assertNull(copy.masks.get(0).bitmap);
		assertEquals(900, copy.chapters.get(0).sections.get(0).animations.get(0).action.duration);
		assertEquals("brush", copy.makeupIcons.get(0).recommendList.get(0).name);
		// Primitive arrays come through as well: the second portrait width is still 310.
		assertEquals(310, copy.portraitWidth[1]);
	}
}
