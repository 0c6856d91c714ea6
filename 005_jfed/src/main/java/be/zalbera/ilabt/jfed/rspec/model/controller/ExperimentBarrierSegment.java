/*
 * Groups experiment commands into one ordered segment identified by a tag and order number. It
 * keeps a completed flag that is true only when every command in it is finished. addCommand stamps
 * the segment's order number on the command and hooks a listener on its finished property, so
 * completion is recomputed whenever any member's finished value changes. Under JAXB only the tag
 * and order number are bound, as XML attributes. start, rewind and skip drive the started and
 * completed flags from outside.
 */
package be.zalbera.ilabt.jfed.rspec.model.controller;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(namespace="http://jfed.zalbera.be/rspec/ext/jfed-command/1")
public class ExperimentBarrierSegment {
    private static final Logger LOG = LoggerFactory
            .getLogger(ExperimentBarrierSegment.class);

    private List<ExperimentCommand> commands;

    private StringProperty tag;
    private int orderNumber;

    private final BooleanProperty started = new SimpleBooleanProperty(false);
    private final BooleanProperty completed = new SimpleBooleanProperty(false);
    private ChangeListener<Boolean> finishedListener = new ChangeListener<Boolean>(){
        @Override
        public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldFinishedVal, Boolean newFinishedVal) {
            updateFinished();
        }
    };
    /**
     * Scans members in order and stops at the first unfinished one. An empty segment counts as
     * completed, so a segment with no commands reports true after start or any add or delete.
     */
    private void updateFinished(){
        for(ExperimentCommand command : this.commands){
            if(!command.isFinished()){
                this.completed.setValue(false);
                return;
            }
        }
        this.completed.setValue(true);
    }

    public ExperimentBarrierSegment() {
        this.tag = new SimpleStringProperty("");
        this.commands = new ArrayList<>();
    }

    public ExperimentBarrierSegment(String tag) {
        this();
        this.tag.set(tag);
    }

    public ExperimentBarrierSegment(String tag, int id) {
        this(tag);
        this.orderNumber = id;
    }

    /**
     * The given list is kept as the backing list itself. This path neither stamps order numbers
     * nor registers finished listeners; addCommand and setCommands do both.
     */
    public ExperimentBarrierSegment(String tag, int id, List<ExperimentCommand> commands) {
        this(tag, id);
        this.commands = commands;
    }

    public void addCommand(ExperimentCommand command){
        commands.add(command);
        command.setBarrierSegmentOrderNumber(orderNumber);
        command.getFinishedProperty().addListener(finishedListener);
        updateFinished();
    }
    public void deleteCommand(ExperimentCommand command){
        this.commands.remove(command);
        command.getFinishedProperty().removeListener(finishedListener);
        updateFinished();
    }

    public List<ExperimentCommand> getCommands() {
        return this.commands;
    }

    /**
     * Listeners come off the old members before the list is cleared, so old commands no longer
     * affect completion. Started and completed are reset, then each new command goes through
     * addCommand, which recomputes completed from the new members.
     */
    @XmlTransient
    public void setCommands(List<ExperimentCommand> commands) {
        //overwrite them, but remove the listeners
        for(ExperimentCommand command : this.commands){
            command.getFinishedProperty().removeListener(finishedListener);
        }
        this.commands.clear();
        this.started.set(false);
        this.completed.set(false);

        for (ExperimentCommand c : commands)
            this.addCommand(c);
    }

    public int getOrderNumber() {
        return this.orderNumber;
    }

    @XmlAttribute
    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTag() {
        return this.tag.get();
    }

    @XmlAttribute
    public void setTag(String tag) {
        this.tag.set(tag);
    }

    public StringProperty tagProperty(){
        return this.tag;
    }

    public BooleanProperty completedProperty() {
        return this.completed;
    }

    @XmlTransient
    public boolean isCompleted() {
        return this.completed.get();
    }

    public void start(){
        this.started.set(true);
        this.updateFinished();
    }

    /**
     * Clears both flags without touching the commands; the next recompute sets completed again
     * from the members.
     */
    public void rewind() {
        this.completed.set(false);
        this.started.set(false);
    }

    /**
     * Marks every member skipped, started and finished, then sets completed true at the end
     * regardless of what the listener computed along the way.
     */
    public void skip() {
        this.started.set(true);
        for (ExperimentCommand c : this.commands) {
            c.setSkipped(true);
            c.setStarted(true);
            c.setFinished(true);
        }
        this.completed.set(true);
    }

    public BooleanProperty getStarted() {
        return this.started;
    }
}
