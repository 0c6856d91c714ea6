/*
 * Captures a subtree of a StAX event stream as a list of XMLEvents, so rspec content that no Java
 * class models can be kept and written back out unchanged. The list is filled in one of three
 * ways: by reading a live reader up to the matching end tag, by copying a ready list, or by
 * replaying another ExtraXml into a collecting writer. writeEvents replays the list in order.
 * equals and hashCode compare instances by the XML text the list serializes to, which is built
 * once and cached.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventListExtraXml implements ExtraXml {
    private static final Logger LOG = LoggerFactory.getLogger(EventListExtraXml.class);
    /**
     * Holds the opening StartElement first, then every later event up to and including the
     * matching EndElement; getLocation and getStartElement rely on the first entry being the start
     * tag.
     */
    final List<XMLEvent> events = new ArrayList<>();
    private QName startElementName;
    private StartElement startElement;
    /**
     * Serialized XML of events, filled lazily by getComparisonHelper and reused afterwards so
     * repeated hashing gives the same value.
     */
    private String cachedComparisonHelper;

    /**
     * Reads all events up to and including the matching end tag of the given start element.
     */
    public EventListExtraXml(StartElement extraXmlElementStartEvent, XMLEventReader eventReader)
            throws XMLStreamException, RspecParseException {
        startElement = extraXmlElementStartEvent;

        startElementName = extraXmlElementStartEvent.getName();

        String name = startElementName.getLocalPart();
        events.add(extraXmlElementStartEvent);
        // Nesting is tracked by local name only, ignoring namespace, so only elements sharing the
        // start tag's local name change depth. For <a><a/></a>, read after the outer <a>: the
        // inner start raises depth to 1, its end lowers it to 0, and the outer end at depth 0
        // returns.
        int depth = 0; // starts at 0: 1 deeper than the start element itself.
        while (eventReader.hasNext()) {
            final XMLEvent e = eventReader.nextEvent();
            // The event is added before the checks, so the closing tag ends up in the list.
            events.add(e);
            if (e.isStartElement() && e.asStartElement().getName().getLocalPart().equals(name)) {
                depth++;
            }
            if (e.isEndElement() && e.asEndElement().getName().getLocalPart().equals(name)) {
                if (depth == 0)
                    return;
                depth--;
            }
        }
        // Reached only when the reader runs out before the matching end tag.
        throw new RspecParseException(extraXmlElementStartEvent.getLocation(),
                "<" + startElementName + "> tag was never closed");
    }

    /**
     * Directly construct EventListExtraXml with a list of XMLEvents
     */
    public EventListExtraXml(List<XMLEvent> allEvents)
            throws XMLStreamException, RspecParseException {
        // Precondition: a non-empty list whose first event is the start tag; these asserts only
        // run when assertions are enabled.
        assert allEvents != null;
        assert !allEvents.isEmpty();
        assert allEvents.get(0).isStartElement();
        startElement = allEvents.get(0).asStartElement();

        startElementName = startElement.getName();

        events.addAll(allEvents);
    }

    /**
     * EventListExtraXml makes a copy of the XMLEvents from a ExtraXml.
     */
    public EventListExtraXml(ExtraXml orig) {
        startElementName = orig.getStartElementName();

        // Collecting writer: only add(XMLEvent) does anything, appending each event and taking the
        // first one as the start element; every other method is a no-op.
        final XMLEventWriter w = new XMLEventWriter() {
            @Override
            public void flush() throws XMLStreamException {

            }

            @Override
            public void close() throws XMLStreamException {

            }

            @Override
            public String getPrefix(String uri) throws XMLStreamException {
                return null;
            }

            @Override
            public void setPrefix(String prefix, String uri) throws XMLStreamException {

            }

            @Override
            public void setDefaultNamespace(String uri) throws XMLStreamException {

            }

            @Override
            public void setNamespaceContext(NamespaceContext namespaceContext) throws XMLStreamException {

            }

            @Override
            public NamespaceContext getNamespaceContext() {
                return null;
            }

            @Override
            public void add(XMLEventReader xmlEventReader) throws XMLStreamException {

            }

            @Override
            public void add(XMLEvent xmlEvent) {
                if (events.isEmpty())
                    startElement = xmlEvent.asStartElement();
                events.add(xmlEvent);
            }
        };
        try {
            orig.writeEvents(w);
        } catch (XMLStreamException e) {
            // On failure the events copied before the exception stay in the list, so the copy may
            // hold only part of the subtree.
            LOG.error("Unhandled XMLStreamException: constructed EventListExtraXml may not be a full copy", e);
        }
    }

    @Override
    public void writeEvents(XMLEventWriter w) throws XMLStreamException {
        for (XMLEvent e : events)
            w.add(e);
    }

    /**
     * Reads the children of an element whose start tag was just consumed. Each child start tag
     * hands the reader to the constructor, which consumes that whole child, so the end check only
     * sees the enclosing element's own end tag. Text and comments between children are read and
     * discarded. Returns an empty list when the element has no child elements.
     */
    public static List<ExtraXml> readExtraElements(XMLEvent enclosingStartEvent, XMLEventReader eventReader) throws XMLStreamException, RspecParseException {
        ArrayList<ExtraXml> res = new ArrayList<>();

        final String name = enclosingStartEvent.asStartElement().getName().getLocalPart();
        while (eventReader.hasNext()) {
            XMLEvent e = eventReader.nextEvent();
            if (e.isStartElement()) {
                res.add(new EventListExtraXml(e.asStartElement(), eventReader));
            }

            if (e.isEndElement() && e.asEndElement().getName().getLocalPart().equals(name)) {
                return res;
            }
        }
        throw new RspecParseException(enclosingStartEvent.getLocation(), "The \"" + name + "\" element is never closed");
    }

    @Override
    public QName getStartElementName() {
        return startElementName;
    }

    public StartElement getStartElement() {
        return startElement;
    }

    /**
     * Location of the start tag, or null when no events were collected.
     */
    @Override
    public Location getLocation() {
        if (events == null || events.isEmpty())
            return null;
        return events.get(0).getLocation();
    }

    public XMLEventReader getAsEventReader() {
        return StaxHelper.makeXmlEventReader(events);
    }

    private String getComparisonHelper() {
        if (cachedComparisonHelper != null)
            return cachedComparisonHelper;

        // comparing once converted to XML string
        try {
            XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
            // Repairing mode makes the writer add the namespace declarations the events need, so
            // the subtree serializes on its own outside its original document.
            outputFactory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);
            StringWriter sw = new StringWriter();
            XMLEventWriter eventWriter = outputFactory.createXMLEventWriter(sw);
            XMLEventFactory eventFactory = XMLEventFactory.newInstance();

            eventWriter.add(eventFactory.createStartDocument());

            for (XMLEvent event : events) {
                eventWriter.add(event);
            }

            eventWriter.add(eventFactory.createEndDocument());

            eventWriter.close();

            cachedComparisonHelper = sw.getBuffer().toString();
        } catch (XMLStreamException e) {
            LOG.error("Error creating EventListExtraXml comparisonHelper. Because of this, EventListExtraXml equals and hashCode won't work correctly.");
            // Falls back to the object's identity, so equals and hashCode still get a value
            // (toString would call hashCode, and so this method, again).
            cachedComparisonHelper = getClass().getName() + "@" + System.identityHashCode(this);
        }

        return cachedComparisonHelper;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventListExtraXml)) return false;

        EventListExtraXml that = (EventListExtraXml) o;

        // Two instances are equal when their events serialize to the same XML text.
        if (!getComparisonHelper().equals(that.getComparisonHelper())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return getComparisonHelper().hashCode();
    }
}
