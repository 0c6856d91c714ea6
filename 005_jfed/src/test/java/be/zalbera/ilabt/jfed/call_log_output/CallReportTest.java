package be.zalbera.ilabt.jfed.call_log_output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import be.zalbera.ilabt.jfed.highlevel.stitcher.StitchingReportFactory;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsRef;
import be.zalbera.ilabt.jfed.log.cache.MemoryApiCallDetailsCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.events.XMLEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CallReportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CallReportFactory factory = new CallReportFactory();

    /** Restore context that maps saved ids through a map it fills. */
    static class MapContext implements CallRestoreContext {
        final Map<Integer, ApiCallDetailsRef> refs = new HashMap<>();

        @Override
        public ApiCallDetailsRef getNewApiCallDetailsRef(int oldId) {
            return refs.get(oldId);
        }

        @Override
        public void registerNewApiCallDetailsRef(int oldId, ApiCallDetailsRef newRef) {
            refs.put(oldId, newRef);
        }
    }

    private CallReport sampleReport(ApiCallDetailsRef... calls) {
        CallReport.State first = factory.createCallReportState("Create slice", new Date(1_600_000_000_000L));
        first.setEnd(new Date(1_600_000_003_000L));
        first.log(new LogOutput.LogLine(LogOutput.LogLineType.INFO, "a < b & c \"quoted\" " + "x".repeat(9000), 12L, null));
        first.log(new LogOutput.LogLine(LogOutput.LogLineType.ERROR, "failed", 15L, "java.lang.Exception: e\n\tat x"));
        Arrays.stream(calls).forEach(first::logCall);
        first.setState(LogOutput.TestResultState.SUCCESS);
        CallReport.State second = factory.createCallReportState("Check", new Date(1_600_000_004_000L));
        second.setState(LogOutput.TestResultState.FAILED);
        return factory.createCallReport("Test run", "tester", Arrays.asList(first, second));
    }

    @Test
    public void aReportWrittenWithCallRefsReadsBackEqual() throws Exception {
        MemoryApiCallDetailsCache cache = new MemoryApiCallDetailsCache();
        ApiCallDetails call = CallDetailsSamples.full("am");
        ApiCallDetailsRef ref = cache.registerApiCallDetails(call);
        CallReport report = sampleReport(ref);
        File file = tmp.newFile("report.xml");
        new CallReportWriter(cache).writeCallReport(report, file, true);
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals("the report file is closed", file.getCanonicalFile(), fd.getCanonicalFile());
        assertTrue(Files.readString(file.toPath()).contains("<callRef id=\"" + call.getId() + "\"></callRef>"));

        MapContext context = new MapContext();
        context.registerNewApiCallDetailsRef(call.getId(), ref);
        CallReportReader reader = new CallReportReaderFactory(factory, new StitchingReportFactory(), cache).createCallReportReader(context);
        assertEquals(report, reader.readCallReport(new FileReader(file)));
        assertEquals(report, reader.readCallReport(new FileInputStream(file)));

        CallReport unknown = reader.readCallReport(new StringReader(Files.readString(file.toPath()).replace(
                "callRef id=\"" + call.getId() + "\"", "callRef id=\"999999\"")));
        assertNull(unknown.getStates().get(0).getCalls().get(0));
    }

    @Test
    public void aReportWrittenWithFullCallsReadsBackIntoTheCache() throws Exception {
        MemoryApiCallDetailsCache writerCache = new MemoryApiCallDetailsCache();
        ApiCallDetails full = CallDetailsSamples.full("am");
        ApiCallDetails sparse = CallDetailsSamples.sparse();
        CallReport report = sampleReport(writerCache.registerApiCallDetails(full), writerCache.registerApiCallDetails(sparse));
        File file = tmp.newFile("full.xml");
        new CallReportWriter(writerCache).writeCallReport(report, file, false);

        MemoryApiCallDetailsCache readerCache = new MemoryApiCallDetailsCache();
        // This session already holds a call under the saved id of the full one.
        readerCache.registerApiCallDetails(readCall("<call id=\"" + full.getId() + "\"><authority>session</authority></call>"));
        MapContext context = new MapContext();
        CallReport read = new CallReportReaderFactory(factory, new StitchingReportFactory(), readerCache)
                .createCallReportReader(context).readCallReport(new FileReader(file));
        assertEquals(report.getStates().get(1), read.getStates().get(1));
        assertEquals(Arrays.asList(context.refs.get(full.getId()), context.refs.get(sparse.getId())), read.getStates().get(0).getCalls());
        SerializableApiCallDetails readFull = readerCache.getApiCallDetails(context.refs.get(full.getId()));
        assertNotEquals(full.getId(), readFull.getId());
        assertEquals(new SerializableApiCallDetails(readFull.getId(), full), readFull);
        SerializableApiCallDetails readSparse = readerCache.getApiCallDetails(context.refs.get(sparse.getId()));
        assertEquals("sparse", readSparse.getAuthorityName());
        assertNull(readSparse.getStartTime());
    }

    @Test
    public void aStitchingReportIsWrittenUnderItsOwnTag() throws Exception {
        CallReport stitching = new StitchingReportFactory().createStitchingReport(sampleReport().getStates());
        StringWriter out = new StringWriter();
        new CallReportWriter(new MemoryApiCallDetailsCache()).writeCallReport(stitching,
                XMLOutputFactory.newInstance().createXMLEventWriter(out), XMLEventFactory.newInstance(), true);
        assertTrue(out.toString().startsWith("<stitchingReport title=\"Stitching\""));

        XMLEventReader events = XMLInputFactory.newFactory().createXMLEventReader(new StringReader(out.toString()));
        XMLEvent start = events.nextTag();
        CallReport read = new CallReportReaderFactory(factory, new StitchingReportFactory(), new MemoryApiCallDetailsCache())
                .createCallReportReader(new MapContext()).readStitchingReport(events, start);
        assertEquals(stitching, read);
    }

    @Test
    public void aCallElementGoesOutAndBackWithAllItsFields() throws Exception {
        SerializableApiCallDetails full = new SerializableApiCallDetails(CallDetailsSamples.full("am"));
        StringWriter out = new StringWriter();
        XMLEventWriter writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
        SerializableApiCallDetailsWriter.writeApiCallDetails(full, writer, XMLEventFactory.newInstance());
        writer.flush();
        assertTrue(out.toString().contains("<httpResponseHeaders>Content-Type: text/xml</httpResponseHeaders>"));
        assertEquals(full, readCall(out.toString()));

        SerializableApiCallDetails sparse = new SerializableApiCallDetails(CallDetailsSamples.sparse());
        out = new StringWriter();
        writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
        SerializableApiCallDetailsWriter.writeApiCallDetails(sparse, writer, XMLEventFactory.newInstance());
        writer.flush();
        assertEquals(sparse, readCall(out.toString()));
    }

    @Test
    public void theReaderAcceptsTheOldElementNames() throws Exception {
        SerializableApiCallDetails call = readCall("<call id=\"7\"><authority>old am</authority>"
                + "<stopTime>2020-09-13T12:26:40Z</stopTime><surprise>x</surprise></call>");
        assertEquals(7, call.getId());
        assertEquals("old am", call.getAuthorityName());
        assertEquals(new Date(1_600_000_000_000L), call.getStopTime());
        assertNotEquals(null, call);
    }

    @Test
    public void parseErrorsCarryTheirLocation() throws Exception {
        CallReportReader reader = new CallReportReaderFactory(factory, new StitchingReportFactory(), new MemoryApiCallDetailsCache())
                .createCallReportReader(new MapContext());
        try {
            reader.readCallReport(new StringReader("<callReport title=\"t\" reporter=\"r\"><states><state><start></start>"));
            fail();
        } catch (CallReportReader.CallReportParseException e) {
            assertEquals("Expected characters at start", e.getMessage());
        }
    }

    private static SerializableApiCallDetails readCall(String xml) throws Exception {
        XMLEventReader events = XMLInputFactory.newFactory().createXMLEventReader(new StringReader(xml));
        return SerializableApiCallDetailsReader.readCall(events, events.nextTag());
    }
}
