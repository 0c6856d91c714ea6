/*
 * Describes a wireless channel of the model: component and manager ids, settable from a GeniUrn or
 * from text, a name and frequency, an editor position, the leases it refers to by id, and extra
 * XML.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.List;

/**
 * A wireless channel of the RSpec.
 */
public interface Channel {
    GeniUrn getComponentId();

    void setComponentId(GeniUrn componentId);

    void setComponentId(String componentId);

    GeniUrn getComponentManagerId();

    void setComponentManagerId(GeniUrn componentManagerId);

    void setComponentManagerId(String componentManagerId);

    String getComponentName();

    void setComponentName(String componentName);

    String getFrequency();

    void setFrequency(String frequency);

    double getEditorX();

    void setEditorX(double editorX);

    double getEditorY();

    void setEditorY(double editorY);

    void addLeaseIdRef(String leaseIdRef);

    List<String> getLeaseIdRefs();

    List<ExtraXml> getExtraXml();
}
