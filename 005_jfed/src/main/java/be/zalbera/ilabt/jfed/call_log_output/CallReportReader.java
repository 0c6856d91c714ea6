/*
 * Parses the XML written by CallReportWriter back into CallReport and StitchingReport objects,
 * using a StAX event reader and recursive descent: report, states, state, then log entries and
 * calls. Each read method is handed the start event of its element. It consumes events up to its
 * own end tag and returns, so the caller's loop resumes just after that element. Unknown events
 * are logged and skipped rather than rejected, but running out of events before an end tag throws
 * CallReportParseException. Calls are either restored from full serialized details into the shared
 * cache or resolved from saved ids through the CallRestoreContext, which holds the id mapping.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.highlevel.stitcher.StitchingReport;
import be.zalbera.ilabt.jfed.highlevel.stitcher.StitchingReportFactory;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsCache;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsRef;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallReportReader {
    private static final Logger LOG = LoggerFactory.getLogger(CallReportReader.class);

    /**
     * Holds the saved-id to new-ref mapping. This reader only looks up from it and registers into
     * it, both in readCalls.
     */
    private final CallRestoreContext callRestoreContext;
    private final CallReportFactory callReportFactory;
    private final StitchingReportFactory stitchingReportFactory;
    /**
     * Receives every fully serialized call read in readCalls; the ref it returns is what the state
     * stores.
     */
    private final ApiCallDetailsCache cache;

    public CallReportReader(CallRestoreContext callRestoreContext,
                            CallReportFactory callReportFactory,
                            StitchingReportFactory stitchingReportFactory,
                            ApiCallDetailsCache cache) {
        this.callRestoreContext = callRestoreContext;
        this.cache = cache;
        this.callReportFactory = callReportFactory;
        this.stitchingReportFactory = stitchingReportFactory;
    }

    /**
     * Accepts a character stream; the InputStream overload differs only in leaving encoding
     * detection to the parser.
     */
    public CallReport readCallReport(Reader reader) throws XMLStreamException, CallReportParseException {
        XMLInputFactory xif = XMLInputFactory.newFactory();
        // Turns off resolution of external entities, so entity references pointing outside the
        // document are not fetched while parsing.
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        StreamSource xml = new StreamSource(reader);
        XMLEventReader eventReader = xif.createXMLEventReader(xml);

        // Checked only when assertions are enabled.
        assert (eventReader.hasNext());

        XMLEvent e = eventReader.nextEvent();
        // Discards every event before the first call-report start tag, including the prolog and
        // any wrapping elements, so a report nested inside another document is also found.
        while ((!e.isStartElement() || !e.asStartElement().getName().equals(CallReportConstants.Q_CALL_REPORT)))
            e = eventReader.nextEvent();

        // Hands over the start event itself, since the element reader takes the report's
        // attributes from it.
        return readCallReport(eventReader, e);
    }

    public CallReport readCallReport(InputStream inputStream) throws XMLStreamException, CallReportParseException {
        XMLInputFactory xif = XMLInputFactory.newFactory();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        StreamSource xml = new StreamSource(inputStream);
        XMLEventReader eventReader = xif.createXMLEventReader(xml);

        assert (eventReader.hasNext());
        // Skips the prolog and any other events up to the first call-report start tag, as the
        // Reader overload does.
        XMLEvent e = eventReader.nextEvent();
        while ((!e.isStartElement() || !e.asStartElement().getName().equals(CallReportConstants.Q_CALL_REPORT)))
            e = eventReader.nextEvent();

        return readCallReport(eventReader, e);
    }

    /**
     * Public so a caller already positioned on a call-report start tag inside a larger document
     * can read it in place. On return, the reader sits just past the matching end tag.
     */
    public CallReport readCallReport(XMLEventReader eventReader,
                                     XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_CALL_REPORT));

        // Both the title and reporter attributes must be present, since getValue is called on the
        // lookup result directly.
        String reportTitle = e.asStartElement().getAttributeByName(CallReportConstants.Q_TITLE).getValue();
        String reportObject = e.asStartElement().getAttributeByName(CallReportConstants.Q_REPORTER).getValue();

        List<CallReport.State> states = new ArrayList<>();

        // Several states sections are concatenated in document order; anything else inside the
        // report is only logged.
        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if ((e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STATES))) {
                states.addAll(readStates(eventReader, e));
            } else if ((e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_CALL_REPORT))) {
                break;
            } else {
                logUnexpectedElement(CallReportConstants.Q_CALL_REPORT, e);
            }
        }

        // Reached when the stream ran out without the end tag. For example, a stream that ends
        // right after the start tag never enters the loop, so e is still that start event and the
        // check throws.
        if (!e.isEndElement() || !e.asEndElement().getName().equals(CallReportConstants.Q_CALL_REPORT))
            throw createUnexpectedEndException(CallReportConstants.Q_CALL_REPORT, e.getLocation());

        return callReportFactory.createCallReport(reportTitle, reportObject, states);
    }

    /**
     * Same walk as readCallReport, but for the stitching-report element. No attributes are read,
     * so any title or reporter written on it is ignored.
     */
    public StitchingReport readStitchingReport(XMLEventReader eventReader,
                                               XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STITCHING_REPORT));

        List<CallReport.State> states = new ArrayList<>();

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if ((e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STATES))) {
                states.addAll(readStates(eventReader, e));
            } else if ((e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_STITCHING_REPORT))) {
                break;
            } else
                logUnexpectedElement(CallReportConstants.Q_STITCHING_REPORT, e);
        }

        if (!e.isEndElement() || !e.asEndElement().getName().equals(CallReportConstants.Q_STITCHING_REPORT))
            throw createUnexpectedEndException(CallReportConstants.Q_STITCHING_REPORT, e.getLocation());

        return stitchingReportFactory.createStitchingReport(states);
    }

    /**
     * Collects each state element in document order until the matching end tag.
     */
    private List<CallReport.State> readStates(XMLEventReader eventReader,
                                              XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STATES));

        List<CallReport.State> res = new ArrayList<>();

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if ((e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STATE))) {
                res.add(readState(eventReader, e));
            } else if ((e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_STATES))) {
                break;
            } else
                logUnexpectedElement(CallReportConstants.Q_STATES, e);
        }

        if (!e.isEndElement() || !e.asEndElement().getName().equals(CallReportConstants.Q_STATES))
            throw createUnexpectedEndException(CallReportConstants.Q_STATES, e.getLocation());

        return res;
    }

    /**
     * Children may come in any order and each is optional; a repeated child overwrites the earlier
     * value. The state object is built only when its end tag is seen.
     */
    private CallReport.State readState(XMLEventReader eventReader,
                                       XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_STATE));

        // Absent children leave these values null or empty, and the empty lists keep the forEach
        // calls below valid.
        ZonedDateTime startDate = null;
        ZonedDateTime endDate = null;
        String name = null;
        List<LogOutput.LogLine> logLines = Collections.emptyList();
        List<ApiCallDetailsRef> calls = Collections.emptyList();
        LogOutput.TestResultState state = null;

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if (e.isStartElement()) {
                if (e.asStartElement().getName().equals(CallReportConstants.Q_START)) {
                    // An empty element yields its end tag and fails the check.
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at start", e.getLocation());
                    // Parsed as an ISO date-time with offset, the form the writer emits, and later
                    // reduced to its instant. A malformed value throws DateTimeParseException
                    // rather than CallReportParseException.
                    startDate = ZonedDateTime.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneId.systemDefault()).parse(e.asCharacters().getData()));
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_END)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at end, but got " + e.getEventType(), e.getLocation());
                    endDate = ZonedDateTime.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneId.systemDefault()).parse(e.asCharacters().getData()));
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_NAME)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at name", e.getLocation());
                    name = e.asCharacters().getData();
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_LOGENTRIES)) {
                    logLines = readLogLines(eventReader, e);
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_CALLS)) {
                    calls = readCalls(eventReader, e);
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_STATESTATE)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at " + CallReportConstants.Q_STATESTATE, e.getLocation());
                    // valueOf needs the exact enum constant name; an unknown name throws
                    // IllegalArgumentException out of this method unwrapped.
                    state = LogOutput.TestResultState.valueOf(e.asCharacters().getData());
                } else {
                    logUnexpectedElement(CallReportConstants.Q_STATE, e);
                }
            } else if (e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_STATE)) {
                // The start date is null here when the state had no start child.
                CallReport.State res = callReportFactory.createCallReportState(name, startDate != null ? Date.from(startDate.toInstant()) : null);
                if (endDate != null)
                    res.setEnd(Date.from(endDate.toInstant()));
                // Log lines and calls are replayed through the state's own log and logCall
                // methods, in the order read.
                logLines.forEach(res::log);
                calls.forEach(res::logCall);
                // The result stays null if no state-state child was read.
                res.setState(state);
                return res;
            } else {
                logUnexpectedElement(CallReportConstants.Q_STATE, e);
            }
        }

        // Reached only when the stream runs out inside a state element.
        throw createUnexpectedEndException(CallReportConstants.Q_STATE, e.getLocation());
    }

    /**
     * Each call reference keeps its saved id, which the restore context maps to a ref valid in the
     * current session. A call written in full is stored in the cache under a new id of this
     * session, and its saved id is mapped to the new ref in the restore context.
     */
    private List<ApiCallDetailsRef> readCalls(XMLEventReader eventReader, XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_CALLS));

        List<ApiCallDetailsRef> res = new ArrayList<>();

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if ((e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_CALL_REF))) {
                // The id attribute must be present and be a decimal int; a NumberFormatException
                // from parseInt propagates unwrapped.
                int oldId = Integer.parseInt(e.asStartElement().getAttributeByName(CallReportConstants.Q_CALL_REF_ID).getValue());
                // Looked up as the reference is met, so it resolves only to what the context holds
                // at that moment, such as a full call with the same saved id read earlier.
                ApiCallDetailsRef newRef = callRestoreContext.getNewApiCallDetailsRef(oldId);
                if(newRef == null)
                    LOG.warn("Could not retrieve ApiCallDetails with ref {}", oldId);
                // Added even when the lookup failed, so the list keeps one entry per reference
                // element.
                res.add(newRef);
            } else if (e.isStartElement() && e.asStartElement().getName().equals(SerializableApiCallDetailsConstants.Q_CALL)) {
                // Captured before readCall consumes the element, so a parse error points at the
                // call's start tag.
                Location location = e.getLocation();
                try {
                    SerializableApiCallDetails details = SerializableApiCallDetailsReader.readCall(eventReader, e);
                    // The cache assigns the session id, and the ref it returns is both stored in
                    // the list and registered in the context.
                    ApiCallDetailsRef newRef = cache.registerApiCallDetails(new ApiCallDetails(details));
                    // Registering here lets later call-ref elements carrying the saved id resolve
                    // to this new ref.
                    callRestoreContext.registerNewApiCallDetailsRef(details.getId(), newRef);
                    res.add(newRef);
                } catch (SerializableApiCallDetailsReader.ApiCallDetailsParseException ex) {
                    throw new CallReportParseException(ex, location);
                }
            } else if ((e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_CALLS))) {
                break;
            } else {
                logUnexpectedElement(CallReportConstants.Q_CALLS, e);
            }
        }

        if (!e.isEndElement() || !e.asEndElement().getName().equals(CallReportConstants.Q_CALLS))
            throw createUnexpectedEndException(CallReportConstants.Q_CALLS, e.getLocation());

        return res;
    }

    /**
     * Same loop shape as readStates, collecting log-entry elements.
     */
    private List<LogOutput.LogLine> readLogLines(XMLEventReader eventReader, XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_LOGENTRIES));

        List<LogOutput.LogLine> res = new ArrayList<>();

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if ((e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_LOGENTRY))) {
                res.add(readLogLine(eventReader, e));
            } else if ((e.isEndElement() && e.asEndElement().getName().equals(CallReportConstants.Q_LOGENTRIES))) {
                break;
            } else {
                logUnexpectedElement(CallReportConstants.Q_LOGENTRIES, e);
            }
        }

        if (!e.isEndElement() || !e.asEndElement().getName().equals(CallReportConstants.Q_LOGENTRIES))
            throw createUnexpectedEndException(CallReportConstants.Q_LOGENTRIES, e.getLocation());

        return res;
    }

    /**
     * Missing children leave type, text and exception null and the time 0. The writer omits the
     * exception child when there is no stack trace, so a null exception round-trips.
     */
    private LogOutput.LogLine readLogLine(XMLEventReader eventReader, XMLEvent e) throws XMLStreamException, CallReportParseException {
        assert (e.isStartElement() && e.asStartElement().getName().equals(CallReportConstants.Q_LOGENTRY));

        LogOutput.LogLineType type = null;
        String text = null;
        long timeMs = 0;
        String exception = null;

        while (eventReader.hasNext()) {
            e = eventReader.nextEvent();
            if (e.isStartElement()) {
                if (e.asStartElement().getName().equals(CallReportConstants.Q_TYPE)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at start", e.getLocation());
                    try {
                        // Unlike the state's result value, an unknown type name here is wrapped in
                        // CallReportParseException with the event location.
                        type = LogOutput.LogLineType.valueOf(e.asCharacters().getData());
                    } catch (IllegalArgumentException ex) {
                        throw new CallReportParseException("Could not parse the log line type correctly. Unexpected type: " + e.asCharacters().getData(), ex, e.getLocation());
                    }
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_TEXT)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at name", e.getLocation());
                    text = e.asCharacters().getData();
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_TIME_IN_MS)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at name", e.getLocation());
                    // Must be a decimal long; a NumberFormatException propagates unwrapped.
                    timeMs = Long.parseLong(e.asCharacters().getData());
                } else if (e.asStartElement().getName().equals(CallReportConstants.Q_EXCEPTION)) {
                    assert (eventReader.hasNext());
                    e = SerializableApiCallDetailsReader.nextTextEvent(eventReader);
                    if (!e.isCharacters())
                        throw new CallReportParseException("Expected characters at name", e.getLocation());
                    exception = e.asCharacters().getData();
                } else {
                    logUnexpectedElement(CallReportConstants.Q_LOGENTRY, e);
                }
            } else if (e.isEndElement()) {
                // Any other end tag goes to logUnexpectedElement, which ignores it, so only the
                // entry's own end tag ends the loop.
                if (e.asEndElement().getName().equals(CallReportConstants.Q_LOGENTRY)) {
                    return new LogOutput.LogLine(type, text, timeMs, exception);
                } else {
                    logUnexpectedElement(CallReportConstants.Q_LOGENTRY, e);
                }
            } else {
                logUnexpectedElement(CallReportConstants.Q_LOGENTRY, e);
            }
        }

        throw createUnexpectedEndException(CallReportConstants.Q_LOGENTRY, e.getLocation());
    }

    /**
     * Carries the StAX location of the event where parsing failed, alongside the usual message and
     * cause.
     */
    public static class CallReportParseException extends Exception {
        private final Location location;

        public CallReportParseException(Location location) {
            this.location = location;
        }

        public CallReportParseException(Throwable cause, Location location) {
            super(cause);
            this.location = location;
        }

        public CallReportParseException(String message, Location location) {
            super(message);
            this.location = location;
        }

        public CallReportParseException(String message, Throwable cause, Location location) {
            super(message, cause);
            this.location = location;
        }

        public CallReportParseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, Location location) {
            super(message, cause, enableSuppression, writableStackTrace);
            this.location = location;
        }
    }

    /**
     * Builds the error for a stream that ended inside the named element. It reports only the
     * element's local name and the location of the last event read.
     */
    private static CallReportParseException createUnexpectedEndException(QName name, Location location) {
        return new CallReportParseException("Expected to encounter end-tag of " + name.getLocalPart() + ", but never found it before end of stream.", location);
    }

    /**
     * Warns about an event the caller's loop did not expect, without stopping the parse.
     */
    private void logUnexpectedElement(QName parent, XMLEvent event) {
        // Whitespace-only text between tags is ordinary formatting, so it is dropped silently.
        if (event.isCharacters() && event.asCharacters().getData().trim().isEmpty()) {
            return; //ignore
        }
        // End tags are never reported, because callers route stray end tags here and rely on their
        // own end-tag checks.
        if (event.isEndElement()) {
            return; //ignore, assume all is handled correctly
        }

        StringWriter stringWriter = new StringWriter();
        try {
            // Renders the event back to XML text for the warning. If this fails, the stack trace
            // is printed and whatever was written so far is still logged.
            event.writeAsEncodedUnicode(stringWriter);
        } catch (XMLStreamException e) {
            e.printStackTrace();
        }
        String eventContents = stringWriter.toString().trim();

        LOG.warn("Encountered unexpected event {} ({}) while parsing {}@{}", event, eventContents, parent.getLocalPart(), event.getLocation());
    }
}
