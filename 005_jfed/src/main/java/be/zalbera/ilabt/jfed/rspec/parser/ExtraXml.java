package be.zalbera.ilabt.jfed.rspec.parser;

import javax.annotation.Nullable;
import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;

/**
 * Represents an XML structure inside a special "extra" tag in the rspec not directly modelled in java objects
 *
 * Normally, an attribute has only one ExtraXml object.
 * This ExtraXml is then a sequence of xml nodes.
 * This could be like this:
 * <pre>
 * <urn:publicid:...+stitching+authority>
 *     <comm:service .../>
 *     ...
 * </urn:publicid:...+stitching+authority>
 * </pre>
 */
public interface ExtraXml {
    /**
     * Implementations write their stored events to w in order.
     */
    void writeEvents(XMLEventWriter w) throws XMLStreamException;
    /**
     * May be null, so callers must check it before use.
     */
    @Nullable
    QName getStartElementName();
    Location getLocation();
}
