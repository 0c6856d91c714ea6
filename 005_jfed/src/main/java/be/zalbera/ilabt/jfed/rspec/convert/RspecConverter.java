/*
 * Turns a model RSpec into an edited copy, with the originals' objects never edited in place here.
 * convertManifestToRequest copies the source as a request and clears the values the testbed filled
 * in at runtime: sliver ids, component names, MAC addresses, login services, host and vnode extras
 * and top-level stitching data. removeComponentManagerBindings copies the source and clears the
 * node and link ties to particular component managers and components. Both methods edit only the
 * copy that rspecFactory.copyModelRspec returns.
 */
package be.zalbera.ilabt.jfed.rspec.convert;

import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.RspecFactory;
import be.zalbera.ilabt.jfed.rspec.model.RspecInterface;
import be.zalbera.ilabt.jfed.rspec.model.RspecLink;
import be.zalbera.ilabt.jfed.rspec.model.RspecNode;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants;

import java.util.Collections;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods to convert / alter / copy ModelRspecs
 */
public class RspecConverter {
    private static final Logger LOG = LoggerFactory.getLogger(RspecConverter.class);

    /**
     * Converts a manifest to a request.
     * IF source is not a manifest, treats it as it is one.
     *
     * @param keepNodeBindings keep the node bindings, or not
     */
    public ModelRspec convertManifestToRequest(ModelRspec source, boolean keepNodeBindings, RspecFactory rspecFactory) {
        // A request or advertisement source is only logged, and the conversion then runs exactly
        // as for a manifest.
        if (source.getType().equals("request"))
            LOG.warn("convertManifestToRequest was asked to convert a request rspec. This will be ignored, and we will act as if it was a manifest.");
        if (source.getType().equals("advertisement"))
            LOG.warn("convertManifestToRequest was asked to convert an advertisement rspec. This will be ignored, and we will act as if it was a manifest.");

        // From here on, every change goes to res, the copy typed "request".
        ModelRspec res = rspecFactory.copyModelRspec(source, "request");

        for (RspecNode node : res.getNodes()) {
            node.setComponentName(null);
            // When keepNodeBindings is true, the component id stays, so the request still names
            // the same physical machine.
            if (!keepNodeBindings)
                node.setComponentId((String) null);
            node.setLoginServices(Collections.emptyList());
            node.setSliverId((String) null);
            // A ListIterator is used so that host and vnode elements can be removed while walking
            // the live extra-XML list.
            ListIterator<ExtraXml> it = node.getExtraXml().listIterator();
            while (it.hasNext()) {
                final ExtraXml extraXml = it.next();
                if (RspecXmlConstants.Q_NODE_HOST.equals(extraXml.getStartElementName())) {
                    it.remove();
                }
                if (RspecXmlConstants.Q_NODE_VNODE.equals(extraXml.getStartElementName())) {
                    it.remove();
                }
            }

            // Interfaces lose their sliver id, MAC address and component id, because these are
            // assigned to a manifest's reservation.
            for (RspecInterface iface : node.getInterfaces()) {
                iface.setSliverId((String) null);
                iface.setMacAddress(null);
                iface.setComponentId(null);
            }
        }
        for (RspecLink link : res.getLinks()) {
            link.setSliverId((String) null);
            for (RspecInterface iface : link.getInterfaces()) {
                iface.setSliverId((String) null);
                iface.setComponentId(null);
                iface.setMacAddress(null);
            }
        }

        // Only top-level stitching extra XML is dropped, and other top-level extras stay.
        ListIterator<ExtraXml> it = res.getExtraXml().listIterator();
        while (it.hasNext()) {
            ExtraXml extraXml = it.next();
            if (extraXml.getStartElementName().equals(RspecXmlConstants.Q_STITCHING)) {
                it.remove();
            }
        }

        return res;
    }

    /**
     * Removes the 'component_manager' stuff
     */
    public ModelRspec removeComponentManagerBindings(ModelRspec source, RspecFactory rspecFactory) {
        // The copy is made with a null type rather than a fixed one.
        ModelRspec res = rspecFactory.copyModelRspec(source, null);

        for (RspecNode node : res.getNodes()) {
            node.setComponentName(null);
            node.setComponentId((String) null);
            node.setComponentManagerId((String) null);
            for (RspecInterface iface : node.getInterfaces()) {
                iface.setComponentId(null);
            }
        }
        for (RspecLink link : res.getLinks()) {
            // Link managers are held in a list, so they are cleared through that list rather than
            // through a setter as for nodes.
            link.getComponentManagerUrns().clear();
            for (RspecInterface iface : link.getInterfaces()) {
                iface.setComponentId(null);
            }
        }
        return res;
    }

}
