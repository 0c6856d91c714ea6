/*
 * Turns a ModelRspec into GENI v3 RSpec XML text by emitting StAX events into a string. call first
 * declares on the root every namespace the output needs, including the prefixes of extension
 * elements found in the model. It then writes each node and link that passes the component manager
 * filter, and last the model's own extra XML. The setters must be used before call, since call
 * reads the options as it goes. The private helpers write to the writer that call opens, so they
 * work only inside it.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import be.zalbera.ilabt.jfed.rspec.model.DiskImage;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.RspecInterface;
import be.zalbera.ilabt.jfed.rspec.model.RspecLink;
import be.zalbera.ilabt.jfed.rspec.model.RspecNode;
import be.zalbera.ilabt.jfed.rspec.model.SliverType;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Namespace;

import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.NS_GENI_V3;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.NS_XSI;

/**
 * Writes a model as a GENI v3 RSpec: the rspec root with its type and namespaces, the nodes with
 * their ids, sliver types and interfaces, the links with their component managers and interface
 * refs, and the extra XML kept at each level.
 */
public class StaxRspecWriter {
    private final ModelRspec model;
    private final XMLEventFactory events = XMLEventFactory.newInstance();
    /**
     * Null by default, which lets every node and link through.
     */
    private List<String> componentManagerFilter;
    private boolean addSchemaLocation = true;
    /**
     * Off by default.
     */
    private boolean addEmptySliverToNodeHack;
    /**
     * Created anew by each call and used by all the write helpers, so one instance should not run
     * call twice at the same time.
     */
    private XMLEventWriter w;

    public StaxRspecWriter(ModelRspec model) {
        this.model = model;
    }

    /**
     * Only nodes and links of these component managers are written (null: all).
     */
    public void setComponentManagerFilter(List<String> componentManagerFilter) {
        this.componentManagerFilter = componentManagerFilter;
    }

    public void setAddSchemaLocation(boolean addSchemaLocation) {
        this.addSchemaLocation = addSchemaLocation;
    }

    /**
     * Writes an empty sliver element into each node.
     */
    public void setAddEmptySliverToNodeHack(boolean addEmptySliverToNodeHack) {
        this.addEmptySliverToNodeHack = addEmptySliverToNodeHack;
    }

    /**
     * Builds the document in memory and returns it as a string; any StAX failure comes out as
     * RspecParseException.
     */
    public String call() throws RspecParseException {
        StringWriter out = new StringWriter();
        try {
            XMLOutputFactory factory = XMLOutputFactory.newInstance();
            w = factory.createXMLEventWriter(out);
            w.add(events.createStartDocument("UTF-8", "1.0"));
            List<Namespace> namespaces = new ArrayList<>();
            // GENI v3 is the default namespace, so core elements carry no prefix.
            namespaces.add(events.createNamespace(NS_GENI_V3));
            // Takes the model's prefixed namespaces except GENI v3 and XSI, which are declared
            // separately, so neither is declared twice. An empty prefix is skipped because the
            // default namespace is already set.
            for (Map.Entry<String, String> ns : model.getNameSpaceInfo().entrySet())
                if (!ns.getKey().isEmpty() && !ns.getValue().equals(NS_GENI_V3) && !ns.getValue().equals(NS_XSI))
                    namespaces.add(events.createNamespace(ns.getKey(), ns.getValue()));
            List<Attribute> attributes = new ArrayList<>();
            attributes.add(events.createAttribute("type", model.getType()));
            if (addSchemaLocation) {
                namespaces.add(events.createNamespace("xsi", NS_XSI));
                // When the model has no schema location, one is built from the type. For a type of
                // request it is the GENI v3 namespace, a space, and that namespace followed by
                // /request.xsd.
                attributes.add(events.createAttribute("xsi", NS_XSI, "schemaLocation", model.getSchemaLocation() != null
                        ? model.getSchemaLocation()
                        : NS_GENI_V3 + " " + NS_GENI_V3 + "/" + model.getType() + ".xsd"));
            }
            // The extension elements' prefixes are declared on the root, where an element does not declare its own.
            List<ExtraXml> extraXml = new ArrayList<>(model.getExtraXml());
            // Extra XML is gathered from the model, from every node and its sliver types, and from
            // every link, before filtering. So prefixes of elements that end up left out are
            // declared too.
            for (RspecNode node : model.getNodes()) {
                extraXml.addAll(node.getExtraXml());
                for (SliverType sliverType : node.getSliverTypes())
                    extraXml.addAll(sliverType.getExtraXml());
            }
            for (RspecLink link : model.getLinks())
                extraXml.addAll(link.getExtraXml());
            for (ExtraXml extra : extraXml) {
                QName name = extra.getStartElementName();
                // Only a prefix not yet on the root is added, so the first namespace seen for a
                // prefix wins and a later one with the same prefix is not declared.
                if (name != null && !name.getPrefix().isEmpty()
                        && namespaces.stream().noneMatch(ns -> ns.getPrefix().equals(name.getPrefix())))
                    namespaces.add(events.createNamespace(name.getPrefix(), name.getNamespaceURI()));
            }
            // The expires attribute is written only when the model has one.
            if (model.getExpiresString() != null)
                attributes.add(events.createAttribute("expires", model.getExpiresString()));
            w.add(events.createStartElement("", NS_GENI_V3, "rspec", attributes.iterator(), namespaces.iterator()));

            // A node without a component manager is passed as an empty list, which the filter
            // always lets through.
            for (RspecNode node : model.getNodes())
                if (passesFilter(node.getComponentManagerId() == null ? List.of() : List.of(node.getComponentManagerId())))
                    writeNode(node);
            for (RspecLink link : model.getLinks())
                if (passesFilter(link.getComponentManagerUrns()))
                    writeLink(link);
            // The model's own extra XML comes after all nodes and links, so it is the last content
            // of the root.
            writeExtraXml(model.getExtraXml());

            w.add(events.createEndElement("", NS_GENI_V3, "rspec"));
            w.add(events.createEndDocument());
            // Closing flushes the events into the StringWriter before its text is read.
            w.close();
        } catch (XMLStreamException e) {
            // The StAX exception is kept as the cause.
            throw new RspecParseException(e.getLocation(), "Could not write RSpec: " + e.getMessage(), e);
        }
        return out.toString();
    }

    private boolean passesFilter(List<GeniUrn> componentManagers) {
        // URNs are compared by their exact text. For example, with a filter of [urn:a], a link
        // managed by urn:b and urn:a passes, but one managed only by urn:b does not.
        return componentManagerFilter == null || componentManagers.isEmpty()
                || componentManagers.stream().anyMatch(cm -> componentManagerFilter.contains(cm.toString()));
    }

    /**
     * Takes attributes as name and value pairs, so the count must be even, and a pair with a null
     * value is dropped. For example, start("node", "client_id", "n1", "sliver_id", null) gives a
     * node element with only client_id.
     */
    private void start(String name, String... attributeNamesAndValues) throws XMLStreamException {
        List<Attribute> attributes = new ArrayList<>();
        for (int i = 0; i < attributeNamesAndValues.length; i += 2)
            if (attributeNamesAndValues[i + 1] != null)
                attributes.add(events.createAttribute(attributeNamesAndValues[i], attributeNamesAndValues[i + 1]));
        // No namespaces are declared here; the element relies on the root's default GENI v3
        // declaration.
        w.add(events.createStartElement(new QName(NS_GENI_V3, name), attributes.iterator(), null));
    }

    private void end(String name) throws XMLStreamException {
        w.add(events.createEndElement(new QName(NS_GENI_V3, name), null));
    }

    private static String text(Object value) {
        // Null stays null, so start leaves the attribute out.
        return value == null ? null : value.toString();
    }

    private void writeNode(RspecNode node) throws XMLStreamException {
        // Children follow in a fixed order: sliver types with their disk images and extra XML,
        // then the optional empty sliver, then the interfaces, then the node's own extra XML.
        start("node", "client_id", node.getClientId(), "component_id", text(node.getComponentId()),
                "component_manager_id", text(node.getComponentManagerId()), "component_name", node.getComponentName(),
                "sliver_id", node.getSliverId());
        for (SliverType sliverType : node.getSliverTypes()) {
            start("sliver_type", "name", sliverType.getName());
            for (DiskImage image : sliverType.getDiskImages()) {
                start("disk_image", "name", image.getName());
                end("disk_image");
            }
            writeExtraXml(sliverType.getExtraXml());
            end("sliver_type");
        }
        if (addEmptySliverToNodeHack) {
            start("sliver");
            end("sliver");
        }
        for (RspecInterface iface : node.getInterfaces()) {
            start("interface", "client_id", iface.getClientId(), "component_id", iface.getComponentId(),
                    "sliver_id", iface.getSliverId(), "mac_address", iface.getMacAddress());
            end("interface");
        }
        writeExtraXml(node.getExtraXml());
        end("node");
    }

    private void writeLink(RspecLink link) throws XMLStreamException {
        // Writes the component managers, then interface references by client id only, then the
        // link's extra XML.
        start("link", "client_id", link.getClientId(), "sliver_id", link.getSliverId());
        for (GeniUrn componentManager : link.getComponentManagerUrns()) {
            start("component_manager", "name", componentManager.toString());
            end("component_manager");
        }
        for (RspecInterface iface : link.getInterfaces()) {
            start("interface_ref", "client_id", iface.getClientId());
            end("interface_ref");
        }
        writeExtraXml(link.getExtraXml());
        end("link");
    }

    private void writeExtraXml(List<ExtraXml> extraXml) throws XMLStreamException {
        // Each item writes its own events into the open writer, so this works only while call is
        // running.
        for (ExtraXml extra : extraXml)
            extra.writeEvents(w);
    }
}
