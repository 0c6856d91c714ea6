/*
 * Holds the record of one command run: the node, host, tag and command, the stdout and stderr text
 * collected, and the start and stop times. ExperimentCommand fills it during run() and appends it
 * to its output collection. With access type NONE, JAXB maps only the annotated getters and
 * setters.
 */
package be.zalbera.ilabt.jfed.rspec.model.controller;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement
public class ExperimentCommandOutput {
    /**
     * The strings start as "", so hasOutput and hasError work on a new record; they throw if a
     * setter stores null.
     */
    private String nodeID, nodeHostname, commandTag, command, output, error;
    private Date startTime, stopTime;

    public ExperimentCommandOutput(){
        nodeID = "";
        nodeHostname = "";
        commandTag = "";
        command = "";
        output = "";
        error = "";
        startTime = null;
        stopTime = null;
    }

    @XmlAttribute
    public String getNodeID() {
        return nodeID;
    }
    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    @XmlAttribute
    public String getNodeHostname() {
        return nodeHostname;
    }
    public void setNodeHostname(String nodeHostname) {
        this.nodeHostname = nodeHostname;
    }

    @XmlAttribute
    public String getCommandTag() {
        return commandTag;
    }
    public void setCommandTag(String commandTag) {
        this.commandTag = commandTag;
    }

    @XmlAttribute
    public String getCommand() {
        return command;
    }
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * start and stop stamp the current wall-clock time. On a failed connection only stop is
     * called, so startTime stays null.
     */
    public void start(){
        this.startTime = new Date();
    }
    public void stop(){
        this.stopTime = new Date();
    }

    @XmlElement
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    @XmlElement
    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public Date getStartTime() {
        return startTime;
    }
    public Date getStopTime() {
        return stopTime;
    }

    public String getOutput() {
        return output;
    }
    @XmlElement
    public void setOutput(String output) {
        this.output = output;
    }

    public String getError() {
        return error;
    }
    @XmlElement
    public void setError(String error) {
        this.error = error;
    }

    /**
     * True for any non-empty text, including text that is only a line separator.
     */
    public boolean hasOutput(){
        return !output.equals("");
    }

    public boolean hasError(){
        return !error.equals("");
    }
}
