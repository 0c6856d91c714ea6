/*
 * Describes a node: a fixed unique id and editable ids, name, sliver types, login services,
 * interfaces and extra XML.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.List;

/**
 * A node of the RSpec.
 */
public interface RspecNode {
    String getUniqueId();

    String getClientId();

    void setClientId(String clientId);

    /**
     * Component ids are set from text but read back as GeniUrn; copyModelRspec relies on this by
     * passing toString values.
     */
    GeniUrn getComponentId();

    void setComponentId(String componentId);

    GeniUrn getComponentManagerId();

    void setComponentManagerId(String componentManagerId);

    String getComponentName();

    void setComponentName(String componentName);

    String getSliverId();

    void setSliverId(String sliverId);

    List<SliverType> getSliverTypes();

    List<String> getLoginServices();

    void setLoginServices(List<String> loginServices);

    List<? extends RspecInterface> getInterfaces();

    List<ExtraXml> getExtraXml();
}
