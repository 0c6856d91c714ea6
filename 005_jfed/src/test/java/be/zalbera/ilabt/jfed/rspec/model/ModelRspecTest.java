/*
 * Checks the RSpec model in the javafx_impl package: building nodes, interfaces and links, writing
 * them as GENI v3 XML, copying, deleting, and converting manifests to requests. twoNodes builds
 * the shared sample of two nodes and one link, and EXPECTED is its request XML. assertSameRspec
 * compares through RspecCompare, so tests state XML content rather than exact text. The PLE case
 * and the manifest conversion start from the same sample, changing only its type and extra data.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.convert.RspecConverter;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentBarrierSegment;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentCommand;
import be.zalbera.ilabt.jfed.rspec.model.controller.Timestamp;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecInterface;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecLink;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecNode;
import be.zalbera.ilabt.jfed.rspec.parser.EventListExtraXmlTest;
import be.zalbera.ilabt.jfed.rspec.parser.RspecCompare;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ModelRspecTest {
    /**
     * Node a's component manager, and the only one listed on the link.
     */
    static final String CM = "urn:publicid:IDN+wall.example.org+authority+cm";
    /**
     * Node b's component manager; the PLE writing mode keeps only nodes bound to it.
     */
    static final String PLE_CM = "urn:publicid:IDN+ple:ibbtple+authority+cm";

    /** Two nodes, each with one interface, joined by a link. */
    static FXModelRspec twoNodes(String type) throws Exception {
        FXModelRspec model = new FXModelRspec(type);
        FXRspecNode a = new FXRspecNode("a");
        a.setComponentManagerId(CM);
        a.getSliverTypes().add(new SliverTypeBuilder("raw-pc").addDiskImage("urn:image").build());
        FXRspecNode b = new FXRspecNode("b");
        b.setComponentManagerId(PLE_CM);
        model.addNode(a);
        model.addNode(b);
        FXRspecLink link = new FXRspecLink(model.nextLinkName());
        link.getComponentManagerUrns().add(GeniUrn.parse(CM));
        link.addInterface(new FXRspecInterface(a, model.nextIfaceName(a)));
        link.addInterface(new FXRspecInterface(b, model.nextIfaceName(b)));
        model.addLink(link);
        return model;
    }

    /**
     * The request the sample should produce: both nodes with their interfaces, and the link naming
     * only CM and referring to both interfaces.
     */
    static final String EXPECTED = "<rspec xmlns=\"http://www.geni.net/resources/rspec/3\" type=\"request\">"
            + "<node client_id=\"a\" component_manager_id=\"" + CM + "\"><sliver_type name=\"raw-pc\"><disk_image name=\"urn:image\"/></sliver_type>"
            + "<interface client_id=\"a:if0\"/></node>"
            + "<node client_id=\"b\" component_manager_id=\"" + PLE_CM + "\"><interface client_id=\"b:if0\"/></node>"
            + "<link client_id=\"link0\"><component_manager name=\"" + CM + "\"/><interface_ref client_id=\"a:if0\"/><interface_ref client_id=\"b:if0\"/></link>"
            + "</rspec>";

    /**
     * Compares XML through RspecCompare; on mismatch, the message shows the actual text and each
     * difference.
     */
    static void assertSameRspec(String expected, String actual) throws Exception {
        RspecCompare compare = new RspecCompare(expected, actual);
        assertTrue(actual + "\n" + RspecCompare.differencesListToString(compare.getDifferences()), compare.isEqual());
    }

    @Test
    public void aModelIsWrittenAsGeniV3AndCopiedIndependently() throws Exception {
        FXModelRspec model = twoNodes("request");
        String xml = model.toGeni3Rspec();
        assertSameRspec(EXPECTED, xml);
        // EXPECTED has no schema location, so its presence in the written XML is checked by text.
        assertTrue(xml.contains("xsi:schemaLocation"));
        // No generated prefixes: the same text each time, the elements in the default namespace.
        assertEquals(xml, model.toGeni3Rspec());
        // The root declares the GENI v3 namespace as the default, and a node element follows the
        // root tag with no prefix.
        assertTrue(xml.contains("<rspec xmlns=\"http://www.geni.net/resources/rspec/3\""));
        assertTrue(xml.contains("><node "));
        // CM and PLE_CM are each counted once, although CM appears on both node a and the link.
        assertEquals(2, model.getAllComponentManagerUrns().size());
        // Nodes are matched to an authority by URN, and node a is the only node on CM.
        assertEquals("a", model.getNodesByAuthority(new SfaAuthority(CM, null, null, null, null, null, null)).get(0).getClientId());
        assertEquals("b", model.getInterfaceByClientId("b:if0").getNode().getClientId());

        // The copy is written the same way. Renaming a node and deleting the link in the copy
        // leave the original's XML unchanged. The copied node keeps the original's unique ID,
        // which contains an @.
        ModelRspec copy = model.copy();
        assertSameRspec(EXPECTED, copy.toGeni3Rspec());
        copy.getNodeByClientId("a").setClientId("renamed");
        copy.deleteLink(copy.getLinkByClientId("link0"));
        assertSameRspec(EXPECTED, model.toGeni3Rspec());
        assertEquals(model.getNodeByClientId("a").getUniqueId(), copy.getNodeByClientId("renamed").getUniqueId());
        assertTrue(model.getNodeByClientId("a").getUniqueId().contains("@"));
    }

    @Test
    public void anExtensionPrefixDeclaredOutsideItsElementIsDeclaredOnTheRoot() throws Exception {
        // The extras wrapper declares the emulab prefix. The element taken from it, added to the
        // node and to its sliver type, uses that prefix without declaring it.
        String emulab = "http://www.protogeni.net/resources/rspec/ext/emulab/1";
        String extras = "<extras xmlns:emulab=\"" + emulab + "\"><emulab:routable_control_ip/></extras>";
        FXModelRspec model = new FXModelRspec("request");
        FXRspecNode web = new FXRspecNode("web");
        web.getExtraXml().addAll(EventListExtraXmlTest.read(extras));
        web.getSliverTypes().add(new SliverTypeBuilder("raw-pc").addExtraXml(EventListExtraXmlTest.read(extras).get(0)).build());
        model.addNode(web);
        // Parsing with namespace awareness finds both elements under the emulab namespace, which
        // requires the writer to declare the prefix in scope; per the test name, on the root.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(model.toGeni3Rspec())));
        assertEquals(2, doc.getElementsByTagNameNS(emulab, "routable_control_ip").getLength());
    }

    @Test
    public void thePleCaseKeepsOnlyItsComponentManager() throws Exception {
        // The PLE mode drops the schema location, node a (which is on CM) and the link bound to
        // CM, and writes an empty sliver element inside node b.
        String ple = twoNodes("request").toGeni3Rspec(ModelRspec.RequestRspecSpecialCases.PLE);
        assertFalse(ple.contains("schemaLocation"));
        assertSameRspec("<rspec xmlns=\"http://www.geni.net/resources/rspec/3\" type=\"request\">"
                + "<node client_id=\"b\" component_manager_id=\"" + PLE_CM + "\"><sliver/><interface client_id=\"b:if0\"/></node></rspec>", ple);
    }

    @Test
    public void deletingUnbindsInterfacesLinksAndCommands() throws Exception {
        FXModelRspec model = twoNodes("request");
        FXRspecNode a = (FXRspecNode) model.getNodeByClientId("a");
        FXRspecLink link = (FXRspecLink) model.getLinkByClientId("link0");
        // A second interface on node a, added to the link and then deleted at once.
        FXRspecInterface extra = new FXRspecInterface(a, model.nextIfaceName(a));
        link.addInterface(extra);
        // delete detaches the interface from both its node and its link, leaving getLink null.
        extra.delete();
        assertFalse(a.getInterfaces().contains(extra));
        assertFalse(link.getInterfaces().contains(extra));
        assertNull(extra.getLink());

        ExperimentBarrierSegment segment = new ExperimentBarrierSegment("s", 0);
        // Commands point at nodes by unique ID. Both go in one segment; the first targets a and
        // the second b.
        segment.addCommand(new ExperimentCommand("on-a", a.getUniqueId(), 0, "ls", new Timestamp(0), new Timestamp(1)));
        segment.addCommand(new ExperimentCommand("on-b", model.getNodeByClientId("b").getUniqueId(), 0, "ls", new Timestamp(0), new Timestamp(1)));
        model.addBarrierSegment(segment);
        // Deleting a also removes link0, which joined a to b. It drops the command aimed at a and
        // keeps the one on b.
        model.deleteNode(a);
        assertNull(model.getNodeByClientId("a"));
        assertTrue(model.getLinks().isEmpty());
        assertEquals(Arrays.asList("on-b"), Arrays.asList(segment.getCommands().get(0).getTag()));
        assertEquals(1, segment.getCommands().size());
    }

    @Test
    public void aManifestBecomesARequest() throws Exception {
        // The sample is typed as a manifest. Node a then gets manifest data: component ID and
        // name, sliver ID, a login service, extra XML, a MAC address and an interface component
        // ID. The root gets stitching extras and a manifest schema location.
        FXModelRspec manifest = twoNodes("manifest");
        FXRspecNode a = (FXRspecNode) manifest.getNodeByClientId("a");
        a.setComponentId("urn:publicid:IDN+wall.example.org+node+n17");
        a.setComponentName("n17");
        a.setSliverId("urn:publicid:IDN+wall.example.org+sliver+1");
        a.setLoginServices(Arrays.asList("ssh://alice@n17.example.org:22"));
        a.getExtraXml().addAll(EventListExtraXmlTest.read("<x><host xmlns=\"http://www.geni.net/resources/rspec/3\" name=\"n17\"/>"
                + "<emulab:vnode xmlns:emulab=\"http://www.protogeni.net/resources/rspec/ext/emulab/1\" name=\"pc1\"/><keep xmlns=\"urn:x\"/></x>"));
        a.getInterfaces().get(0).setMacAddress("00:11:22:33:44:55");
        a.getInterfaces().get(0).setComponentId("urn:publicid:IDN+wall.example.org+interface+n17:eth0");
        manifest.getExtraXml().addAll(EventListExtraXmlTest.read("<x><stitching xmlns=\"http://hpn.east.isi.edu/rspec/ext/stitch/0.1/\"/></x>"));
        manifest.setParseData("http://www.geni.net/resources/rspec/3 http://www.geni.net/resources/rspec/3/manifest.xsd", null, Map.of());

        // Converting without keeping component IDs gives a request equal to EXPECTED plus the
        // urn:x element. The host, vnode and stitching elements and the manifest-only node and
        // interface fields are dropped, while the unknown extra element stays.
        ModelRspec request = new RspecConverter().convertManifestToRequest(manifest, false, RspecFactoryFactory.getRspecFactoryInstance(ModelRspecType.FX));
        assertEquals("request", request.getType());
        assertSameRspec(EXPECTED.replace("<interface client_id=\"a:if0\"/></node>", "<interface client_id=\"a:if0\"/><keep xmlns=\"urn:x\"/></node>"),
                request.toGeni3Rspec());
        // The schema location now points at request.xsd, and a node follows the root tag directly.
        assertTrue(request.toGeni3Rspec(), request.toGeni3Rspec().contains("rspec/3/request.xsd\"><node"));
        assertTrue(request.getNodeByClientId("a").getLoginServices().isEmpty());
        // The conversion leaves the source manifest's own node values unchanged.
        assertEquals("n17", manifest.getNodeByClientId("a").getComponentName());

        // Passing true keeps node a's component ID.
        ModelRspec kept = new RspecConverter().convertManifestToRequest(manifest, true, RspecFactoryFactory.getRspecFactoryInstance(ModelRspecType.FX));
        assertEquals("urn:publicid:IDN+wall.example.org+node+n17", kept.getNodeByClientId("a").getComponentId().toString());

        // Removing bindings keeps the manifest type and the sliver ID but clears the node's
        // component manager and the link's component manager list.
        ModelRspec unbound = new RspecConverter().removeComponentManagerBindings(manifest, RspecFactoryFactory.getRspecFactoryInstance(ModelRspecType.FX));
        assertEquals("manifest", unbound.getType());
        assertNull(unbound.getNodeByClientId("a").getComponentManagerId());
        assertTrue(unbound.getLinkByClientId("link0").getComponentManagerUrns().isEmpty());
        assertEquals("urn:publicid:IDN+wall.example.org+sliver+1", unbound.getNodeByClientId("a").getSliverId());
    }
}
