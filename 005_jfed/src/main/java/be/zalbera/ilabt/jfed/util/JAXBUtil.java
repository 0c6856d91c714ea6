package be.zalbera.ilabt.jfed.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Helpers for JAXB content lists.
 */
public class JAXBUtil {

    /**
     * The entries of a content list that are of the given type, also when wrapped in a JAXBElement.
     */
    public static <T> List<T> getOneTypeFromContent(Class<T> type, List<Object> content) {
        List<T> res = new ArrayList<>();
        for (Object o : content) {
            Object value = o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o;
            if (type.isInstance(value))
                res.add(type.cast(value));
        }
        return res;
    }
}
