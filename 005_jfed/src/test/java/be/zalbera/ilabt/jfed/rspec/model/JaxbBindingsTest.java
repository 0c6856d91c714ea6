/*
 * Round-trips XML fragments through JAXB bindings: OCCI compute resources, BonfireNodeInfo, the
 * experiment barrier and command elements, a GENI v3 manifest component_manager and the authority
 * list. Each sample is unmarshalled with a context built from one class, marshalled back as a
 * fragment and compared with the input through RspecCompare. A field the binding drops or renames
 * therefore fails the test. Each test then reads a few values through the getters of the returned
 * object.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.lowlevel.authority.binding.Authorities;
import be.zalbera.ilabt.jfed.rspec.ext.jfedbonfire.BonfireNodeInfo;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentBarrierSegment;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentCommand;
import be.zalbera.ilabt.jfed.rspec.model.occi.Compute;
import be.zalbera.ilabt.jfed.rspec.model.occi.Disk;
import be.zalbera.ilabt.jfed.rspec.model.occi.Items;
import be.zalbera.ilabt.jfed.rspec.model.occi.Link;
import be.zalbera.ilabt.jfed.rspec.model.occi.ObjectFactory;
import be.zalbera.ilabt.jfed.rspec.parser.RspecCompare;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.Test;

public class JaxbBindingsTest {

    /** Unmarshals the XML, checks it, marshals it back and checks the result is the same XML. */
    @SuppressWarnings("unchecked")
    static <T> T roundTrip(Class<?> contextClass, String xml) throws Exception {
        JAXBContext context = JAXBContext.newInstance(contextClass);
        T object = (T) context.createUnmarshaller().unmarshal(new StringReader(xml));
        StringWriter out = new StringWriter();
        Marshaller marshaller = context.createMarshaller();
        // JAXB_FRAGMENT leaves out the XML declaration, so the output compares with the
        // declaration-free input samples.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        marshaller.marshal(object, out);
        RspecCompare compare = new RspecCompare(xml, out.toString());
        // On failure, the message holds the input, the output and each difference RspecCompare
        // found.
        assertTrue(xml + "\n" + out + "\n" + RspecCompare.differencesListToString(compare.getDifferences()), compare.isEqual());
        return object;
    }

    @Test
    public void occiComputeWithDisksAndNics() throws Exception {
        // The sample covers startup, a disk with storage, target and save_as children, a NIC and a
        // context, and ends with a link.
        Compute compute = roundTrip(ObjectFactory.class, "<compute xmlns=\"http://api.bonfire-project.eu/doc/schemas/occi\" href=\"/computes/1\" name=\"vm\">"
                + "<name>vm</name><startup href=\"/startup.sh\"/>"
                + "<disk id=\"0\"><storage href=\"/storages/1\"/><type>OS</type><target dev=\"hda\" bus=\"ide\"/><save_as name=\"img\"/></disk>"
                + "<nic id=\"0\"><network href=\"/networks/1\"/><ip>10.0.0.2</ip></nic>"
                + "<context><user>alice</user></context><link href=\"/locations/be\" rel=\"location\" type=\"application/xml\"/></compute>");
        assertEquals(1, compute.getNics().size());
        assertEquals("10.0.0.2", compute.getNics().get(0).getIp());
        Disk disk = compute.getDisks().get(0);
        assertEquals("/storages/1", disk.getStorages().get(0).getHref());
        assertEquals("hda", disk.getTargets().get(0).getDev());
        assertEquals("img", disk.getSaveas().get(0).getName());
        // The link is the last entry of the compute's content list, so the cast to Link depends on
        // it coming back last.
        assertEquals("location", ((Link) compute.getContent().get(compute.getContent().size() - 1)).getRel());

        // Unsigned byte attributes reach 255.
        Items items = roundTrip(ObjectFactory.class, "<items xmlns=\"http://api.bonfire-project.eu/doc/schemas/occi\" offset=\"130\" total=\"200\"/>");
        // 200 is above 127, the largest signed byte, yet it comes back as the Short value 200.
        assertEquals(Short.valueOf((short) 200), items.getTotal());
    }

    @Test
    public void bonfireControllerAndGeniFragments() throws Exception {
        // Elements carry the jb prefix bound to the extension namespace; the instance type is an
        // attribute and the network and storage references are child elements.
        BonfireNodeInfo info = roundTrip(BonfireNodeInfo.class, "<jb:bonfire_node_info xmlns:jb=\"http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1\""
                + " instance_type=\"lite\"><jb:network href=\"/networks/1\"/><jb:storage href=\"/storages/2\"/></jb:bonfire_node_info>");
        assertEquals("lite", info.getInstanceType());
        assertEquals("/storages/2", info.getStorageHrefs().get(0).getHref());

        ExperimentBarrierSegment segment = roundTrip(ExperimentBarrierSegment.class,
                "<c:experimentBarrierSegment xmlns:c=\"http://jfed.zalbera.be/rspec/ext/jfed-command/1\" orderNumber=\"1\" tag=\"setup\"/>");
        assertEquals("setup", segment.getTag());
        // orderNumber is read from its attribute as an integer.
        assertEquals(1, segment.getOrderNumber());
        ExperimentCommand command = roundTrip(ExperimentCommand.class,
                "<c:experimentCommand xmlns:c=\"http://jfed.zalbera.be/rspec/ext/jfed-command/1\" tag=\"t1\" barrierSegmentOrderNumber=\"2\"><c:command>echo hi</c:command>"
                        + "<c:startingTime><c:time>1500.0</c:time></c:startingTime><c:duration><c:time>200.0</c:time></c:duration></c:experimentCommand>");
        assertEquals("echo hi", command.getCommand());
        // The starting time is written as 1500.0 and toMillis gives 1500.0, so the time element's
        // value is taken as milliseconds.
        assertEquals(1500.0, command.getStartingTime().toMillis(), 0);

        // This sample declares no namespace, and the element round-trips with only its name
        // attribute.
        be.zalbera.ilabt.jfed.rspec.manifest.geni_rspec_3.ComponentManager cm = roundTrip(
                be.zalbera.ilabt.jfed.rspec.manifest.geni_rspec_3.ComponentManager.class,
                "<component_manager name=\"urn:publicid:IDN+example.org+authority+cm\"/>");
        assertEquals("urn:publicid:IDN+example.org+authority+cm", cm.getName());
    }

    @Test
    public void authoritiesListReadAndWrittenBack() throws Exception {
        // One authority with a location, an AM version 3 URL, an SSH proxy, certificate fields and
        // a host name alias, plus a type definition and an extra file reference. Each must come
        // back unchanged after the round trip.
        Authorities authorities = roundTrip(Authorities.class, "<authorities xmlns=\"http://jfed.zalbera.be/authority\">"
                + "<type name=\"emulab\"><special>noNodeLogin</special></type>"
                + "<authority><urn>urn:publicid:IDN+example.org+authority+cm</urn><hrn>example</hrn>"
                + "<location country=\"BE\" latitude=\"51.0\" longitude=\"3.7\"/>"
                + "<urls><serverurl><servertype role=\"AGGREGATE_MANAGER\" version=\"3\"/><url>https://am.example.org/am/3.0</url></serverurl></urls>"
                + "<proxies><proxy><proxyType>ssh</proxyType><hostname>gw.example.org</hostname><portRange>22</portRange></proxy></proxies>"
                + "<type>emulab</type><gid>-----BEGIN CERTIFICATE-----</gid><source>builtin</source><reconnectEachTime>false</reconnectEachTime>"
                + "<defaultScsUrn>urn:scs</defaultScsUrn><pemSslTrustCert>cert</pemSslTrustCert>"
                + "<allowedCertificateHostnameAliases><alias>am.example.org</alias></allowedCertificateHostnameAliases></authority>"
                + "<extraFile url=\"https://example.org/extra.xml\" minVersion=\"2\"/></authorities>");
        Authorities.Authority authority = authorities.getAuthority().get(0);
        assertEquals("example", authority.getHrn());
        assertEquals("https://am.example.org/am/3.0", authority.getUrls().getServerurl().get(0).getUrl());
        assertEquals("gw.example.org", authority.getProxies().getProxy().get(0).getHostname());
        // The type element's special entries are read as a list of strings.
        assertEquals("noNodeLogin", authorities.getType().get(0).getSpecial().get(0));
    }
}
