/*
 * Describes a link: a fixed unique id, an editable client id and sliver id, component manager
 * URNs, the interfaces it joins, and extra XML.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.List;

/**
 * A link between interfaces of nodes.
 */
public interface RspecLink {
    String getUniqueId();

    String getClientId();

    void setClientId(String clientId);

    String getSliverId();

    void setSliverId(String sliverId);

    List<GeniUrn> getComponentManagerUrns();

    List<? extends RspecInterface> getInterfaces();

    List<ExtraXml> getExtraXml();
}
