/*
 * Models one shell command planned for a node in an experiment: it can be stored as XML through
 * JAXB and run on a worker thread, which executes it over SSH. Its state is kept in JavaFX
 * properties, so views can bind to the tag, node, command, timing, status flags and the stdout and
 * stderr text gathered so far. run() gets a connection from the provider that was set, opens a
 * session, drains both remote streams on two threads until they close, and then adds an
 * ExperimentCommandOutput record to the collection. resetCommand clears the status and the text so
 * the command can run again, but earlier records stay in the collection.
 */
package be.zalbera.ilabt.jfed.rspec.model.controller;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * With access type NONE, only annotated getter or setter pairs are mapped. Here those are tag,
 * barrier segment order number, command, starting time and duration; the ID, node, provider and
 * status setters are marked transient.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-command/1")
public class ExperimentCommand implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(ExperimentCommand.class);

    /**
     * Not written to XML, because its setter is transient.
     */
    private int ID;

    /**
     * The public constructor asserts this is non-negative; the JAXB constructor sets -1 until the
     * attribute is read.
     */
    private int barrierSegmentOrderNumber;

    private final StringProperty tag;

    private final StringProperty nodeUniqueId;

    private final StringProperty command;

    /**
     * Read and written under this object's monitor, and mirrored in milliseconds by start and dur.
     */
    private Timestamp startingTime;
    private Timestamp duration;

    /**
     * Mirrors startingTime.toMillis() for binding; only the constructors and setStartingTime keep
     * the two in step.
     */
    private final DoubleProperty start;

    private final DoubleProperty dur;

    /**
     * Must be set before run(), which dereferences it first. It is not written to XML.
     */
    private SshConnectionProvider sshConnectionProvider;

    /**
     * The session of the run in progress; null before a run, after it, and after resetCommand.
     */
    private Session currentSession;

    /**
     * Text that grows on the FX thread while a run reads the streams; it starts as "" and
     * resetCommand sets it back to "".
     */
    private final StringProperty result;
    private final StringProperty err;

    /**
     * Each run, whether it succeeds or fails, adds one record here; resetCommand does not clear
     * this list.
     */
    private final List<ExperimentCommandOutput> outputCollection = new ArrayList<>();

    private final BooleanProperty started;
    private final BooleanProperty finished;
    private final BooleanProperty skipped;

    /**
     * The assertions run only when assertions are enabled. time and duration must not be null,
     * because toMillis is called on both; command is not checked.
     */
    public ExperimentCommand(String tag, String nodeUniqueId, int barrierSegmentID, String command, Timestamp time, Timestamp duration){
        assert tag!=null : "tag may not be null";
        assert !tag.isEmpty() : "tag may not be an empty string";
        assert nodeUniqueId != null : "nodeUniqueId may not be null";
        assert !nodeUniqueId.isEmpty() : "nodeUniqueId may not be an empty string";
        assert nodeUniqueId.contains("@") : "nodeUniqueId is probably not a uniqueId: \""+nodeUniqueId+"\"";
        assert barrierSegmentID >= 0;

        this.tag = new SimpleStringProperty(tag);
        this.nodeUniqueId = new SimpleStringProperty(nodeUniqueId);
        this.barrierSegmentOrderNumber = barrierSegmentID;
        this.command = new SimpleStringProperty(command);

        this.startingTime = time;
        this.duration = duration;

        start = new SimpleDoubleProperty(startingTime.toMillis());
        dur = new SimpleDoubleProperty(duration.toMillis());

        this.started = new SimpleBooleanProperty(false);
        this.finished = new SimpleBooleanProperty(false);
        this.skipped = new SimpleBooleanProperty(false);

        this.result = new SimpleStringProperty("");
        this.err = new SimpleStringProperty("");
    }

    /**
     * Copies only the definition; status, text, records, provider and ID start fresh. The same
     * Timestamp instances are passed on, not copies, so setTime on one is seen by both commands.
     */
    public ExperimentCommand(ExperimentCommand experimentCommand){
        this(experimentCommand.getTag(),
                experimentCommand.getNodeUniqueID(),
                experimentCommand.getBarrierSegmentOrderNumber(),
                experimentCommand.getCommand(),
                experimentCommand.getStartingTime(),
                experimentCommand.getDuration());

        assert nodeUniqueId.get() != null : "nodeUniqueId may not be null";
        assert !nodeUniqueId.get().isEmpty() : "nodeUniqueId may not be an empty string";
        assert nodeUniqueId.get().contains("@") : "nodeUniqueId is probably not a uniqueId: \""+nodeUniqueId+"\"";
    }

    // No-argument constructor for JAXB unmarshalling
    private ExperimentCommand() {
        // Fields hold null, -1 and zero times until the unmarshaller calls the mapped setters.
        this.tag = new SimpleStringProperty(null);
        this.nodeUniqueId = new SimpleStringProperty(null);
        this.barrierSegmentOrderNumber = -1;
        this.command = new SimpleStringProperty(null);

        startingTime = new Timestamp(0);
        duration = new Timestamp(0);
        this.start = new SimpleDoubleProperty(0);
        this.dur = new SimpleDoubleProperty(0);

        this.started = new SimpleBooleanProperty(false);
        this.finished = new SimpleBooleanProperty(false);
        this.skipped = new SimpleBooleanProperty(false);

        this.result = new SimpleStringProperty("");
        this.err = new SimpleStringProperty("");
    }

    /**
     * Blocks the calling thread until both remote streams close. sshConnectionProvider must be set
     * first. The started and finished flags and the output are set through Platform.runLater, so
     * they can lag behind this thread.
     */
    @Override
    public void run() {
        // The record gets the node, tag and command before connecting, so that a failed connection
        // still leaves an identifiable record.
        ExperimentCommandOutput output = new ExperimentCommandOutput();
        output.setNodeID(nodeUniqueId.get());
        output.setCommandTag(tag.get());
        output.setCommand(command.get());

        // Only WAIT_FOR_SINGLE is passed from this class; a null result takes the failure path
        // below.
        final Connection sshConnection = sshConnectionProvider.getConnection(nodeUniqueId.get(), BlockingMode.WAIT_FOR_SINGLE);
        if (sshConnection == null) {
            final String error = "Unable to execute command: connection is null.\n";
            // started and finished are set in the same FX task, so a view sees the command go
            // straight to finished with the error shown. The record has no start time, because
            // start() is never called on this path.
            Platform.runLater(() -> {
                    started.set(true);
                    err.set(error);
                    finished.set(true);
            });
            output.setOutput("");
            output.setError(error);
            output.stop();
            outputCollection.add(output);
            return;
        }

        try {
            output.setNodeHostname(sshConnection.getHostname());
            Platform.runLater(() -> started.set(true));
            output.start();
            // The local clock starts before the session opens, so the measured duration includes
            // opening the session and running the command.
            final long localStart = System.currentTimeMillis();
            currentSession = sshConnection.openSession();
            currentSession.execCommand(command.get());
            // The text of this run, for its output record; the properties get it on the FX thread.
            final StringBuilder outText = new StringBuilder();
            final StringBuilder errText = new StringBuilder();
            // Decoded as UTF-8 across reads, so a character split between two reads stays whole.
            final Reader stdout = new InputStreamReader(currentSession.getStdout(), StandardCharsets.UTF_8);
            final Reader stderr = new InputStreamReader(currentSession.getStderr(), StandardCharsets.UTF_8);
            // stdout and stderr are read at the same time on their own threads; run() blocks in
            // the joins below until both readers end.
            Thread outputThread = new Thread(() -> {
                try{
                    while(true){
                        // Reads up to 200 characters per call; a result of 0 or -1 ends the loop.
                        char[] lineOut = new char[200];
                        int charsRead = stdout.read(lineOut);
                        if(charsRead <= 0)
                            break;
                        String str = new String(lineOut, 0, charsRead);
                        // Append each received line end as the platform line separator
                        while(str.contains("\n")) {
                            // For a read of "ab\ncd", this appends "ab" plus the separator and
                            // leaves "cd" for the fragment check. A remote "\r\n" keeps its "\r"
                            // in front of the separator.
                            append(outText, this.result, str.substring(0, str.indexOf("\n")) + System.lineSeparator());
                            str = str.substring(str.indexOf("\n") + 1);
                        }
                        // A trailing fragment without a newline is appended as it is; the rest of its
                        // line comes with the next read.
                        if(!str.isEmpty()){
                            append(outText, this.result, str);
                        }
                    }
                }
                catch (Throwable throwable) {
                    LOG.error("Caught unhandled throwable in experimenter command out thread", throwable);
                }
            });

            // Same loop as the stdout reader, but it writes into errText and the err property.
            Thread errThread = new Thread(() -> {
                try{
                    while(true){
                        char[] lineErr = new char[200];
                        int charsRead = stderr.read(lineErr);
                        if(charsRead <= 0)
                            break;
                        String str = new String(lineErr, 0, charsRead);
                        while(str.contains("\n")) {
                            append(errText, this.err, str.substring(0, str.indexOf("\n")) + System.lineSeparator());
                            str = str.substring(str.indexOf("\n") + 1);
                        }
                        if(!str.isEmpty()){
                            append(errText, this.err, str);
                        }
                    }
                } catch(Exception exception) {
                    LOG.error("Caught unhandled throwable in experimenter command err thread", exception);
                }
            });
            outputThread.start();
            errThread.start();

            // After both joins the builders are complete, and join makes the readers' appends
            // visible to this thread.
            outputThread.join();
            errThread.join();

            // The record gets the run's own copies, not the properties, whose appends may still be
            // waiting on the FX thread.
            output.setOutput(outText.toString());
            output.setError(errText.toString());

            if(currentSession!=null){
                currentSession.close();
                currentSession = null;
            }

            output.stop();
            outputCollection.add(output);
            // Replaces the planned duration with the measured one, e.g. 1500 ms when the session
            // opens at t and closes at t+1500. It is set on the FX thread together with finished.
            final long newDuration = System.currentTimeMillis() - localStart;
            Platform.runLater(() -> {
                this.setDuration(new Timestamp(newDuration));
                finished.set(true);
            });
        } catch (InterruptedException iex) {
            err.set("This command got interrupted before it was completed.\n");

            if(currentSession!=null){
                currentSession.close();
                currentSession = null;
            }
            finished.set(true);
            // A failed run leaves its record too.
            output.setError(err.get());
            output.stop();
            outputCollection.add(output);
        } catch(Exception ex){
            LOG.error(ex.getMessage());
            err.set("Something went wrong while executing the command. Please see the logs for more details.\n");

            if (currentSession != null) {
                currentSession.close();
                currentSession = null;
            }
            finished.set(true);
            output.setError(err.get());
            output.stop();
            outputCollection.add(output);
        }
    }

    /**
     * Adds text to the run's own copy, and to the property on the FX thread, where views bound to
     * it read it.
     */
    private static void append(StringBuilder text, StringProperty property, String part) {
        text.append(part);
        Platform.runLater(() -> property.set(property.get() + part));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ExperimentCommandOutput> getOutputCollection() {
        return outputCollection;
    }

    public int getID() {
        return ID;
    }

    @XmlTransient
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getBarrierSegmentOrderNumber() {return barrierSegmentOrderNumber;}
    @XmlAttribute
    public void setBarrierSegmentOrderNumber(int barrierSegmentOrderNumber){this.barrierSegmentOrderNumber = barrierSegmentOrderNumber;}

    public String getTag() {
        return tag.get();
    }
    @XmlAttribute
    public void setTag(String tag) {
        this.tag.set(tag);
    }

    public String getNodeUniqueID() {
        return nodeUniqueId.get();
    }
    /**
     * Transient, so the node is not written to XML. The value is already stored when an assertion
     * fails.
     */
    @XmlTransient
    public void setNodeUniqueID(String nodeID) {
        this.nodeUniqueId.set(nodeID);
        assert nodeUniqueId.get() != null : "nodeUniqueId may not be null";
        assert !nodeUniqueId.get().isEmpty() : "nodeUniqueId may not be an empty string";
        assert nodeUniqueId.get().contains("@") : "nodeUniqueId is probably not a uniqueId: \""+nodeUniqueId+"\"";
    }

    public String getCommand() {
        return command.get();
    }
    @XmlElement
    public void setCommand(String comm) {
        this.command.set(comm);
    }

    public SshConnectionProvider getSshConnectionProvider() {
        return sshConnectionProvider;
    }
    @XmlTransient
    public void setSshConnectionProvider(SshConnectionProvider cp) {
        this.sshConnectionProvider = cp;
    }

    public Timestamp getStartingTime(){
        synchronized(this){
            return startingTime;
        }
    }
    @XmlElement
    public void setStartingTime(Timestamp newStartingTime){
        synchronized(this){
            startingTime = newStartingTime;
            start.set(newStartingTime.toMillis());
        }
    }
    @XmlElement
    public void setDuration(Timestamp newDuration){
        synchronized(this){
            duration = newDuration;
            dur.set(newDuration.toMillis());
        }
    }
    public Timestamp getDuration() {
        synchronized (this){
            return duration;
        }
    }

    public boolean isStarted() {
        synchronized(this){
            return started.get();
        }
    }
    @XmlTransient
    public void setStarted(boolean started) {
        synchronized (this){
            this.started.set(started);
        }
    }

    public boolean isFinished() {
        synchronized(this){
            return finished.get();
        }
    }
    @XmlTransient
    public void setFinished(boolean finished) {
        synchronized (this){
            this.finished.set(finished);
        }
    }

    public boolean isSkipped() {
        synchronized(this){
            return skipped.get();
        }
    }
    @XmlTransient
    public void setSkipped(boolean skipped) {
        synchronized (this){
            this.skipped.set(skipped);
        }
    }

    /**
     * Closes a session that is still open, and clears the flags and text; the ID, timing, provider
     * and output records stay unchanged.
     */
    public void resetCommand(){
        if(currentSession!=null){
            currentSession.close();
            currentSession = null;
        }
        started.set(false);
        finished.set(false);
        skipped.set(false);
        result.set("");
        err.set("");
    }

    /**
     * The property getters return the live properties for binding. Writing through them skips the
     * setters' assertions, and writing to start or dur leaves the Timestamp fields unchanged.
     */
    public StringProperty getTagProperty() {
        return tag;
    }

    public StringProperty getNodeIDProperty() {
        return nodeUniqueId;
    }

    public StringProperty getCommandProperty() {
        return command;
    }

    public DoubleProperty getStartingTimeProperty() {
        return start;
    }

    public DoubleProperty getDurationProperty() {
        return dur;
    }

    public BooleanProperty getStartedProperty() {
        return started;
    }

    public BooleanProperty getFinishedProperty() {
        return finished;
    }

    public StringProperty getResultProperty() {
        return result;
    }

    public StringProperty getErrorProperty() {
        return err;
    }

    /**
     * run() calls this once per run; a null result ends the run with an error and no session.
     */
    public interface SshConnectionProvider {
        Connection getConnection(String nodeUniqueId, BlockingMode blockingMode);
    }

    /**
     * Only WAIT_FOR_SINGLE is used in this class; what each mode does is up to the provider.
     */
    public enum BlockingMode{
        NON_BLOCKING,
        WAIT_FOR_SINGLE,
        WAIT_FOR_ALL
    }
}
