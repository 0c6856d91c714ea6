/*
 * Turns StAX events into short text for messages, and wraps a list of events as an XMLEventReader
 * so that stored events can be read again like a stream. The reader walks the list's iterator once
 * and keeps at most one peeked event, which every read method hands out before taking the next
 * one.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.XMLEvent;

/**
 * Small StAX helpers: events as text for log messages, and a reader over a list of events.
 */
public class StaxHelper {

    /**
     * A start or end tag as its name, text as its data, other events by their type.
     */
    public static String xmlEventToString(XMLEvent event) {
        // A null event gives the text null instead of an exception, so callers can log a missing
        // event as it is.
        if (event == null)
            return "null";
        if (event.isStartElement())
            return "<" + event.asStartElement().getName() + ">";
        if (event.isEndElement())
            return "</" + event.asEndElement().getName() + ">";
        if (event.isCharacters())
            return "\"" + event.asCharacters().getData() + "\"";
        return "event of type " + event.getEventType();
    }

    /**
     * As xmlEventToString, with the attributes of a start tag.
     */
    public static String xmlEventToStringWithAttributes(XMLEvent event) {
        // Anything that is not a start tag, null included, falls back to the plain form.
        if (event == null || !event.isStartElement())
            return xmlEventToString(event);
        StringBuilder res = new StringBuilder("<" + event.asStartElement().getName());
        Iterator<Attribute> it = event.asStartElement().getAttributes();
        while (it.hasNext()) {
            Attribute att = it.next();
            // Values are appended as they are, without escaping. Names come from QName.toString,
            // so a name with a namespace shows as {uri}local; an unqualified client_id of n1 shows
            // as client_id="n1".
            res.append(' ').append(att.getName()).append("=\"").append(att.getValue()).append('"');
        }
        return res.append('>').toString();
    }

    /**
     * A reader that hands out the given events in order.
     */
    public static XMLEventReader makeXmlEventReader(List<XMLEvent> events) {
        // The list is read through this one iterator, so it must not change while the reader is in
        // use, and the reader can be read through only once.
        final Iterator<XMLEvent> it = events.iterator();
        return new XMLEventReader() {
            // Holds an event that peek took from the iterator but that has not yet been handed
            // out; null when there is none.
            private XMLEvent peeked;

            @Override
            public XMLEvent nextEvent() throws XMLStreamException {
                // A peeked event goes out first, so peek followed by nextEvent returns the same
                // event.
                if (peeked != null) {
                    XMLEvent e = peeked;
                    peeked = null;
                    return e;
                }
                // Past the end it throws NoSuchElementException, as an iterator does.
                if (!it.hasNext())
                    throw new NoSuchElementException();
                return it.next();
            }

            @Override
            public boolean hasNext() {
                return peeked != null || it.hasNext();
            }

            @Override
            public XMLEvent peek() {
                // Returns null at the end instead of throwing.
                if (peeked == null && it.hasNext())
                    peeked = it.next();
                return peeked;
            }

            @Override
            public String getElementText() throws XMLStreamException {
                StringBuilder text = new StringBuilder();
                // Reads up to the first end tag, keeping only text, so it suits a call made just
                // after a start tag whose content is plain text. Text inside a child element would
                // stop it at that child's end tag.
                XMLEvent e = nextEvent();
                while (!e.isEndElement()) {
                    if (e.isCharacters())
                        text.append(e.asCharacters().getData());
                    e = nextEvent();
                }
                return text.toString();
            }

            @Override
            public XMLEvent nextTag() throws XMLStreamException {
                XMLEvent e = nextEvent();
                // Skips whitespace-only text, then returns the next event as it is, without
                // checking that it is a tag.
                while (e.isCharacters() && e.asCharacters().isWhiteSpace())
                    e = nextEvent();
                return e;
            }

            @Override
            public Object getProperty(String name) {
                // No properties are supported; any name throws.
                throw new IllegalArgumentException(name);
            }

            // There is nothing to release, and the list is left as it is.
            @Override
            public void close() {
            }

            @Override
            public Object next() {
                // Iterator.next cannot throw a checked exception, so one from nextEvent is
                // rethrown as IllegalStateException.
                try {
                    return nextEvent();
                } catch (XMLStreamException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
