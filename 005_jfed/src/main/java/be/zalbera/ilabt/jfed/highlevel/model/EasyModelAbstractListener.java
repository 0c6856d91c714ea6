/*
 * Reads the node elements of a manifest RSpec with a StAX event reader and turns each one that
 * names a sliver at a given authority into a Sliver. The slivers found are added to the slice in
 * the EasyModel when the model knows that slice, so the model keeps up with what the authority
 * reports.
 */
package be.zalbera.ilabt.jfed.highlevel.model;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants;
import be.zalbera.ilabt.jfed.rspec.rspec_source.ManifestRspecSource;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Keeps the model up to date with what calls return.
 */
public class EasyModelAbstractListener {

    /**
     * The slivers in a manifest: the sliver ids of its nodes at the authority. They are added to the
     * slice in the model; null when the manifest cannot be read.
     */
    public static Collection<Sliver> findSliversInManifest(EasyModel easyModel, SfaAuthority auth, GeniUrn sliceUrn,
                                                           ManifestRspecSource manifest) {
        List<Sliver> res = new ArrayList<>();
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            // The factory is set not to resolve external entities while the manifest text is
            // parsed.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLEventReader reader = factory.createXMLEventReader(new StringReader(manifest.getRspecXmlString()));
            while (reader.hasNext()) {
                XMLEvent e = reader.nextEvent();
                // Only node start elements matter; every other event, end tags and text included,
                // is skipped.
                if (!e.isStartElement() || !e.asStartElement().getName().equals(RspecXmlConstants.Q_NODE))
                    continue;
                String sliverId = value(e.asStartElement(), RspecXmlConstants.Q_ATT_SLIVER_ID);
                GeniUrn componentManager = GeniUrn.parse(value(e.asStartElement(), RspecXmlConstants.Q_ATT_COM_MAN_ID));
                GeniUrn sliverUrn = GeniUrn.parse(sliverId);
                // A node is kept only when its sliver id parses as a URN and its component manager
                // id equals the authority's URN. For example, a node of another authority, or a
                // node with no sliver id or component manager id, is left out; a null URN simply
                // compares unequal.
                if (sliverUrn != null && auth.getUrn().equals(componentManager))
                    res.add(new Sliver(sliverUrn, auth));
            }
        } catch (XMLStreamException e) {
            // Any stream error drops the whole result, and the model stays unchanged, because
            // slivers are added only after the loop ends.
            return null;
        }
        // If the model does not know the slice, the slivers are still returned but stored nowhere;
        // addSliver skips any that are already present.
        Slice slice = easyModel.getSlice(sliceUrn);
        if (slice != null)
            res.forEach(slice::addSliver);
        return res;
    }

    private static String value(StartElement element, QName name) {
        Attribute attribute = element.getAttributeByName(name);
        return attribute == null ? null : attribute.getValue();
    }
}
