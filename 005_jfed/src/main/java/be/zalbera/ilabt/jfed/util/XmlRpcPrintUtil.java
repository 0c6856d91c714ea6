package be.zalbera.ilabt.jfed.util;

import java.util.Collection;
import java.util.Map;

/**
 * XML-RPC values (Hashtable structs, Vector arrays, scalars) as JSON-like text for logs.
 */
public class XmlRpcPrintUtil {

    public static String xmlRpcObjectToString(Object value) {
        if (value instanceof Map) {
            StringBuilder res = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (res.length() > 1)
                    res.append(", ");
                res.append('"').append(e.getKey()).append("\": ").append(xmlRpcObjectToString(e.getValue()));
            }
            return res.append('}').toString();
        }
        if (value instanceof Collection) {
            StringBuilder res = new StringBuilder("[");
            for (Object o : (Collection<?>) value) {
                if (res.length() > 1)
                    res.append(", ");
                res.append(xmlRpcObjectToString(o));
            }
            return res.append(']').toString();
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }
}
