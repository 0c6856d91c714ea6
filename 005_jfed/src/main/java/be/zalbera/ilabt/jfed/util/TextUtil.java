package be.zalbera.ilabt.jfed.util;

/**
 * Text helpers.
 */
public class TextUtil {

    /**
     * Breaks the text into lines of at most width characters, e.g. base64 into 64 columns.
     */
    public static String wrap(String text, int width) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < text.length(); i += width) {
            if (i > 0)
                res.append('\n');
            res.append(text, i, Math.min(text.length(), i + width));
        }
        return res.toString();
    }
}
