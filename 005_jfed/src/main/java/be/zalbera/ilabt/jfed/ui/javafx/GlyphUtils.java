/*
 * Builds ControlsFX FontAwesome glyph nodes from one shared font lookup, in plain, colored, small
 * 16-pixel and 48-pixel dialog variants.
 */
package be.zalbera.ilabt.jfed.ui.javafx;

import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFont;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public class GlyphUtils {
	/**
	 * Looked up once when the class loads and reused by every factory method.
	 */
	private final static GlyphFont FONT_AWESOME = GlyphFontRegistry.font("FontAwesome");
	
	private GlyphUtils() {
	
	}
	
	public static Glyph createDialogGlyph(final FontAwesome.Glyph glyph, final Color color) {
		// The dialog glyph gets a gradient effect and a size-40 font inside a 48x48 preferred box,
		// larger than the 16x16 small glyphs.
		final Glyph result = FONT_AWESOME.create(glyph).color(color).useGradientEffect();
		result.setStyle("-fx-font-family: 'FontAwesome';  -fx-font-size: 40;");
		result.setPrefSize(48.0, 48.0);
		return result;
	}

	public static Glyph createSmallGlyph(final FontAwesome.Glyph glyph) {
		final Glyph result = FONT_AWESOME.create(glyph);
		result.setPrefSize(16.0, 16.0);
		return result;
	}

	public static Glyph createSmallGlyph(final FontAwesome.Glyph glyph, final Color color) {
		final Glyph result = FONT_AWESOME.create(glyph).color(color);
		result.setPrefSize(16.0, 16.0);
		return result;
	}

	public static Glyph createGlyph(final FontAwesome.Glyph glyph) {
		return FONT_AWESOME.create(glyph);
	}

	public static Glyph createGlyph(final FontAwesome.Glyph glyph, final Color color) {
		return FONT_AWESOME.create(glyph).color(color);
	}
}
