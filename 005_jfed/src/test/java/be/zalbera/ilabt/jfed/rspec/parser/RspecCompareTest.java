package be.zalbera.ilabt.jfed.rspec.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class RspecCompareTest {
    static final String HEAD = "<rspec xmlns=\"http://www.geni.net/resources/rspec/3\" type=\"request\"";

    static final String A = HEAD + " generated_by=\"a\">\n"
            + "  <node client_id=\"n1\" component_manager_id=\"urn:cm\"><sliver_type name=\"raw-pc\"/><interface client_id=\"n1:if0\"/></node>\n"
            + "  <node client_id=\"n2\"><interface client_id=\"n2:if0\"/><sliver_type name=\"xen\"/></node>\n"
            + "  <link client_id=\"l1\"><interface_ref client_id=\"n1:if0\"/><interface_ref client_id=\"n2:if0\"/></link>\n"
            + "</rspec>";

    @Test
    public void reorderedChildrenAndIgnoredPartsAreEqual() throws Exception {
        String b = HEAD + " generated_by=\"b\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:schemaLocation=\"x y\" xmlns:j=\"http://jfed.zalbera.be/rspec/ext/jfed/1\">"
                + "<link client_id=\"l1\"><interface_ref client_id=\"n2:if0\"/><interface_ref client_id=\"n1:if0\"/></link>"
                + "<node client_id=\"n2\"><sliver_type name=\"xen\"/><interface client_id=\"n2:if0\"/><j:location x=\"1\"/></node>"
                + "<node component_manager_id=\"urn:cm\" client_id=\"n1\"><interface client_id=\"n1:if0\"/><sliver_type name=\"raw-pc\"/></node>"
                + "</rspec>";
        RspecCompare compare = new RspecCompare(A, b);
        assertTrue(RspecCompare.differencesListToString(compare.getDifferences()), compare.isEqual());
        assertTrue(compare.getDifferences().isEmpty());
    }

    @Test
    public void aChangedAttributeAndAMissingNodeAreReportedWithLocations() throws Exception {
        RspecCompare changed = new RspecCompare(A, A.replace("name=\"xen\"", "name=\"raw-pc\""), "mine", "theirs");
        assertFalse(changed.isEqual());
        List<RspecCompare.Difference> diffs = changed.getDifferences();
        assertFalse(diffs.isEmpty());
        assertTrue(RspecCompare.differencesListToString(diffs), RspecCompare.differencesListToString(diffs).contains("sliver_type"));
        assertEquals("mine", diffs.get(0).getRspecNameA());

        RspecCompare missing = new RspecCompare(A, A.replaceAll("(?s)<node client_id=\"n2\">.*?</node>", ""));
        assertFalse(missing.isEqual());
        RspecCompare.Difference first = missing.getDifferences().get(0);
        assertEquals(3, first.getLocationA().getLineNumber());
    }
}
