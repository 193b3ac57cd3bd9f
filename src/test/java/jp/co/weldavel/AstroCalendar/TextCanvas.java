package jp.co.weldavel.AstroCalendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A canvas that keeps each text drawn on it, with the colour it was last drawn in and whether it
 * was drawn bold.
 */
public class TextCanvas extends Canvas {

	public final List<String> texts = new ArrayList<>();
	public final Map<String, Integer> colors = new HashMap<>();
	public final Set<String> bold = new HashSet<>();

	private TextCanvas(Bitmap bitmap) {
		super(bitmap);
	}

	public static TextCanvas draw(View view) {
		TextCanvas canvas = new TextCanvas(
				Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		colors.put(text, paint.getColor());
		if (paint.getTypeface() == Typeface.DEFAULT_BOLD) {
			bold.add(text);
		}
		super.drawText(text, x, y, paint);
	}
}
