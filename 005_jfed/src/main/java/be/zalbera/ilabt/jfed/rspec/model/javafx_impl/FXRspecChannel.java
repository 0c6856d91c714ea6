/*
 * Holds one channel as JavaFX properties, so views can bind to its two URNs, its component name,
 * frequency and editor position, and carries the lease id refs and extra XML attached to it. The
 * copy constructor takes over these values from any Channel except extra XML, which starts empty.
 * The string setters for both URNs parse the text and store null, with a warning, when it is not a
 * valid URN.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.rspec.model.Channel;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FXRspecChannel implements Channel {
    private static final Logger LOG = LoggerFactory.getLogger(FXRspecChannel.class);

    protected final ObjectProperty<GeniUrn> componentManagerId = new SimpleObjectProperty<>(); //the URN of the authority (aggregate manager + clearing house)
    protected final ObjectProperty<GeniUrn> componentId = new SimpleObjectProperty<>();       //the URN the device (eg. a radio)
    protected final StringProperty componentName = new SimpleStringProperty();                //optional name of device
    protected final StringProperty frequency = new SimpleStringProperty();
    /**
     * Both editor coordinates start at -1 until set; the copy constructor overwrites them with the
     * source's values.
     */
    protected final DoubleProperty editorX = new SimpleDoubleProperty(-1);
    protected final DoubleProperty editorY = new SimpleDoubleProperty(-1);

    /**
     * addLeaseIdRef appends without checking for duplicates, and getLeaseIdRefs returns this live
     * list.
     */
    protected final ObservableList<String> leaseIdRefs = FXCollections.observableArrayList();

    /**
     * Plain list returned live by getExtraXml; the copy constructor does not fill it.
     */
    private final List<ExtraXml> extraXml = new ArrayList<>();


    public FXRspecChannel() {
    }

    /**
     * Copies the URNs, name, frequency, editor position and lease refs from the source; extra XML
     * is not copied, so the new channel starts with an empty list.
     */
    public FXRspecChannel(Channel channel) {
        this.componentId.set(channel.getComponentId());
        this.componentManagerId.set(channel.getComponentManagerId());
        this.componentName.set(channel.getComponentName());
        this.frequency.set(channel.getFrequency());
        this.editorX.set(channel.getEditorX());
        this.editorY.set(channel.getEditorY());
        this.leaseIdRefs.addAll(channel.getLeaseIdRefs());
    }

    @Override
    public GeniUrn getComponentId() {
        return componentId.get();
    }

    /**
     * The getter and setter both go through this property, so bindings see each change made
     * through setComponentId.
     */
    public ObjectProperty<GeniUrn> componentIdProperty() {
        return componentId;
    }

    @Override
    public void setComponentId(GeniUrn componentId) {
        this.componentId.set(componentId);
    }

    @Override
    public void setComponentId(String value) {
        if (value == null)
            this.componentId.set(null);
        else {
            GeniUrn geniUrn = GeniUrn.parse(value);
            if (geniUrn != null)
                this.componentId.set(geniUrn);
            else {
                LOG.warn("Could not set componentId to {} as it is not a valid URN!", value);
                this.componentId.set(null);
            }
        }
    }

    @Override
    public GeniUrn getComponentManagerId() {
        return componentManagerId.get();
    }

    public ObjectProperty<GeniUrn> componentManagerIdProperty() {
        return componentManagerId;
    }

    @Override
    public void setComponentManagerId(GeniUrn componentManagerId) {
        this.componentManagerId.set(componentManagerId);
    }

    @Override
    public void setComponentManagerId(String value) {
        if (value == null)
            this.componentManagerId.set(null);
        else {
            GeniUrn geniUrn = GeniUrn.parse(value);
            if (geniUrn != null)
                this.componentManagerId.set(geniUrn);
            else {
                LOG.warn("Could not set componentManagerId to {} as it is not a valid URN!", value);
                this.componentManagerId.set(null);
            }
        }
    }

    @Override
    public String getComponentName() {
        return componentName.get();
    }

    public StringProperty componentNameProperty() {
        return componentName;
    }

    @Override
    public void setComponentName(String componentName) {
        this.componentName.set(componentName);
    }

    /**
     * Frequency is held as plain text; nothing here parses or checks it.
     */
    @Override
    public String getFrequency() {
        return frequency.get();
    }

    public StringProperty frequencyProperty() {
        return frequency;
    }

    @Override
    public void setFrequency(String frequency) {
        this.frequency.set(frequency);
    }

    @Override
    public double getEditorX() {
        return editorX.get();
    }

    public DoubleProperty editorXProperty() {
        return editorX;
    }

    @Override
    public void setEditorX(double editorX) {
        this.editorX.set(editorX);
    }

    @Override
    public double getEditorY() {
        return editorY.get();
    }

    public DoubleProperty editorYProperty() {
        return editorY;
    }

    @Override
    public void setEditorY(double editorY) {
        this.editorY.set(editorY);
    }

    @Override
    public void addLeaseIdRef(String leaseIdRef) {
        leaseIdRefs.add(leaseIdRef);
    }

    @Override
    public ObservableList<String> getLeaseIdRefs() {
        return leaseIdRefs;
    }

    @Override
    public List<ExtraXml> getExtraXml() {
        return extraXml;
    }
}
