/*
 * Serializes a CallReport, or a StitchingReport under its own top-level tag, as XML through a StAX
 * event writer, in the layout CallReportReader parses back. A report's states are written one by
 * one, each with its times, name, log entries, calls and result. Calls are written either as id
 * references or as full details fetched from the cache, as the caller's useCallRefs flag chooses.
 * The public write methods are synchronized on the writer instance, so reports are written one at
 * a time.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.highlevel.stitcher.StitchingReport;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsCache;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsRef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CallReportWriter {
    private static final Logger LOG = LoggerFactory.getLogger(CallReportWriter.class);

    /**
     * Source of full call details when references are not used.
     */
    private final ApiCallDetailsCache cache;

    @Inject
    public CallReportWriter(ApiCallDetailsCache cache){
        this.cache = cache;
    }

    public synchronized void writeCallReport(CallReport callReport,
                                             XMLEventWriter xtw,
                                             XMLEventFactory eventFactory,
                                             boolean useCallRefs) throws XMLStreamException {
        // StitchingReport instances get the stitching-report tag; the content layout is the same
        // for both kinds.
        QName topLevelElement = callReport instanceof StitchingReport ? CallReportConstants.Q_STITCHING_REPORT : CallReportConstants.Q_CALL_REPORT;

        xtw.add(eventFactory.createStartElement(topLevelElement, null, null));

        // Attribute events attach to the start element just added, so they must follow it before
        // any child event.
        xtw.add(eventFactory.createAttribute(CallReportConstants.Q_TITLE, callReport.getReportTitle()));
        xtw.add(eventFactory.createAttribute(CallReportConstants.Q_REPORTER, callReport.getReportObject()));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_STATES, null, null));

        // All states go inside a single states element, though the reader accepts several.
        for (CallReport.State state : callReport.getStates())
            writeState(state, xtw, eventFactory, useCallRefs);

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_STATES, null));

        xtw.add(eventFactory.createEndElement(topLevelElement, null));

        // Flushes but does not close; closing is left to the caller or to the File overload.
        xtw.flush();
    }

    private void writeState(CallReport.State state,
                            XMLEventWriter xtw,
                            XMLEventFactory eventFactory,
                            boolean useCallRefs) throws XMLStreamException {
        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_STATE, null, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_START, null, null));
        // The start time is always written, formatted with the system zone's offset; the reader
        // parses this format and keeps only the instant.
        xtw.add(eventFactory.createCharacters(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.ofInstant(state.getStateStart().toInstant(), ZoneId.systemDefault()))));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_START, null));

        // End is optional; without an end element, the reader leaves the end date unset.
        if (state.getEnd() != null) {
            xtw.add(eventFactory.createStartElement(CallReportConstants.Q_END, null, null));
            xtw.add(eventFactory.createCharacters(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.ofInstant(state.getEnd().toInstant(), ZoneId.systemDefault()))));
            xtw.add(eventFactory.createEndElement(CallReportConstants.Q_END, null));
        }

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_NAME, null, null));
        xtw.add(eventFactory.createCharacters(state.getName()));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_NAME, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_LOGENTRIES, null, null));

        for (LogOutput.LogLine logLine : state.getLogLines()) {
            writeLogLine(logLine, xtw, eventFactory);
        }

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_LOGENTRIES, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_CALLS, null, null));

        for (ApiCallDetailsRef apiCallDetailsRef : state.getCalls()) {
            // With references, only the session id is written, so the output can be read back only
            // through a restore context that maps those ids. Full details stand on their own and
            // are re-registered in the cache on reading.
            if (useCallRefs) {
                writeApiCallDetailsRef(apiCallDetailsRef, xtw, eventFactory);
            } else {
                SerializableApiCallDetails apiCallDetails = cache.getApiCallDetails(apiCallDetailsRef);
                SerializableApiCallDetailsWriter.writeApiCallDetails(apiCallDetails, xtw, eventFactory);
            }
            // Flushed after each call, so large call details reach the output as they are written.
            xtw.flush();
        }

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_CALLS, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_STATESTATE, null, null));
        // Written as the enum constant name, which the reader turns back with valueOf.
        xtw.add(eventFactory.createCharacters(state.getState().name()));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_STATESTATE, null));

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_STATE, null));
        xtw.flush();
    }

    /**
     * Children come in a fixed order here, though the reader accepts any order.
     */
    private void writeLogLine(LogOutput.LogLine logLine, XMLEventWriter xtw, XMLEventFactory eventFactory) throws XMLStreamException {
        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_LOGENTRY, null, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_TYPE, null, null));
        xtw.add(eventFactory.createCharacters(logLine.getType().name()));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_TYPE, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_TEXT, null, null));
        xtw.add(eventFactory.createCharacters(logLine.getText()));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_TEXT, null));

        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_TIME_IN_MS, null, null));
        // Decimal text, parsed back with Long.parseLong.
        xtw.add(eventFactory.createCharacters(Long.toString(logLine.getTimeMs())));
        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_TIME_IN_MS, null));

        // Omitted when there is no stack trace, which the reader reads back as null.
        if (logLine.getExceptionStackTrace() != null) {
            xtw.add(eventFactory.createStartElement(CallReportConstants.Q_EXCEPTION, null, null));
            xtw.add(eventFactory.createCharacters(logLine.getExceptionStackTrace()));
            xtw.add(eventFactory.createEndElement(CallReportConstants.Q_EXCEPTION, null));
        }

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_LOGENTRY, null));
    }

    /**
     * Public so callers can write a single reference element outside a full report. The id written
     * here is the one CallRestoreContext later maps.
     */
    public void writeApiCallDetailsRef(ApiCallDetailsRef apiCallDetailsRef,
                                       XMLEventWriter xtw,
                                       XMLEventFactory eventFactory) throws XMLStreamException {
        xtw.add(eventFactory.createStartElement(CallReportConstants.Q_CALL_REF, null, null));

        // The element carries only the id attribute and no content.
        xtw.add(eventFactory.createAttribute(CallReportConstants.Q_CALL_REF_ID, Integer.toString(apiCallDetailsRef.getApiCallDetailsId())));

        xtw.add(eventFactory.createEndElement(CallReportConstants.Q_CALL_REF, null));
    }

    public synchronized void writeCallReport(CallReport callReport,
                                             File file,
                                             boolean useCallRefs) throws IOException, XMLStreamException {
        // The XML writer and the file stream are closed once the report is written, and the stream
        // also when writing fails. No end-document event is written.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A fresh factory and event writer are made for each file.
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLEventWriter xtw = xof.createXMLEventWriter(fos);
            // Calls the synchronized overload while already holding the same monitor, which Java's
            // reentrant locks allow.
            writeCallReport(callReport,
                    xtw,
                    XMLEventFactory.newInstance(),
                    useCallRefs);
            xtw.close();
        }
    }
}
