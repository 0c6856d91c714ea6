/*
 * Holds the XML names of a call report as QName constants built from a local name alone, so each
 * has an empty namespace URI and prefix. QName equality compares namespace URI and local part, so
 * these match only unqualified names.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import javax.xml.namespace.QName;

/**
 * Element and attribute names of a call report (no namespace).
 */
public class CallReportConstants {
    public static final QName Q_CALL_REPORT = new QName("callReport");
    public static final QName Q_STITCHING_REPORT = new QName("stitchingReport");
    public static final QName Q_TITLE = new QName("title");
    public static final QName Q_REPORTER = new QName("reporter");
    public static final QName Q_STATES = new QName("states");
    public static final QName Q_STATE = new QName("state");
    public static final QName Q_START = new QName("start");
    public static final QName Q_END = new QName("end");
    public static final QName Q_NAME = new QName("name");
    public static final QName Q_LOGENTRIES = new QName("logEntries");
    public static final QName Q_LOGENTRY = new QName("logEntry");
    public static final QName Q_TYPE = new QName("type");
    public static final QName Q_TEXT = new QName("text");
    public static final QName Q_TIME_IN_MS = new QName("timeInMs");
    public static final QName Q_EXCEPTION = new QName("exception");
    public static final QName Q_CALLS = new QName("calls");
    public static final QName Q_CALL_REF = new QName("callRef");
    /**
     * The id of a callRef uses the plain local name id.
     */
    public static final QName Q_CALL_REF_ID = new QName("id");
    /**
     * The local name is result, not a form of the constant's name.
     */
    public static final QName Q_STATESTATE = new QName("result");
}
