package be.zalbera.ilabt.jfed.rspec.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import be.zalbera.ilabt.jfed.rspec.model.DiskImage;
import be.zalbera.ilabt.jfed.rspec.model.SliverType;
import be.zalbera.ilabt.jfed.rspec.model.SliverTypeBuilder;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

import org.junit.Test;

public class EventListExtraXmlTest {

    public static List<ExtraXml> read(String xml) throws Exception {
        XMLEventReader reader = XMLInputFactory.newFactory().createXMLEventReader(new StringReader(xml));
        return EventListExtraXml.readExtraElements(reader.nextTag(), reader);
    }

    static String write(ExtraXml extra) throws Exception {
        StringWriter out = new StringWriter();
        XMLEventWriter writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
        extra.writeEvents(writer);
        writer.flush();
        return out.toString();
    }

    @Test
    public void unknownElementsAreKeptWrittenBackAndReadAgain() throws Exception {
        List<ExtraXml> extras = read("<node><x:a xmlns:x=\"urn:x\" k=\"v\"><x:a>in</x:a></x:a> <b/></node>");
        assertEquals(2, extras.size());
        assertEquals(new QName("urn:x", "a"), extras.get(0).getStartElementName());
        assertEquals("<x:a xmlns:x=\"urn:x\" k=\"v\"><x:a>in</x:a></x:a>", write(extras.get(0)));

        XMLEventReader events = ((EventListExtraXml) extras.get(0)).getAsEventReader();
        EventListExtraXml again = new EventListExtraXml(events.nextEvent().asStartElement(), events);
        assertEquals(new EventListExtraXml(extras.get(0)), extras.get(0));
        assertEquals(extras.get(0).hashCode(), new EventListExtraXml(extras.get(0)).hashCode());
        assertNotEquals(extras.get(0), extras.get(1));
        assertEquals(extras, read("<node><x:a xmlns:x=\"urn:x\" k=\"v\"><x:a>in</x:a></x:a><b></b></node>"));
        assertNotEquals(extras.get(0), read("<node><x:a xmlns:x=\"urn:x\" k=\"w\"><x:a>in</x:a></x:a></node>").get(0));
        assertEquals(extras.get(0), again);
    }

    @Test
    public void sliverTypeBuilderBuildsAllParts() throws Exception {
        ExtraXml extra = read("<st><x:y xmlns:x=\"urn:x\"/></st>").get(0);
        SliverType type = new SliverTypeBuilder("xen-vm").xenCores(2).xenRam(1024).xenDisk(8)
                .addDiskImage("urn:image1").addDiskImage(new DiskImage("urn:image2")).addExtraXml(extra).build();
        assertEquals("xen-vm", type.getName());
        assertEquals(Integer.valueOf(1024), type.getXenRam());
        assertEquals(Arrays.asList(new DiskImage("urn:image1"), new DiskImage("urn:image2")), type.getDiskImages());
        assertEquals(type, new SliverTypeBuilder(type).build());
        assertEquals(1, new SliverTypeBuilder(type).setDiskImage(null).addDiskImage("urn:i3").build().getDiskImages().size());
    }
}
