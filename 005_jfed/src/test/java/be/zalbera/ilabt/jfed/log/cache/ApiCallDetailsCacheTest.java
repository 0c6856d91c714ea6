/*
 * Holds the in-memory and on-disk ApiCallDetailsCache implementations to the same expectations.
 * Details come back equal to what was registered. A sparse record keeps its unset fields null and
 * its base server URL as an empty string. The first registration for an ID is kept. The disk
 * cache's stored file is also read through Inflater into a protobuf message, and clear is checked
 * to delete it.
 */
package be.zalbera.ilabt.jfed.log.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.call_log_output.CallDetailsSamples;
import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;

import com.google.protobuf.ExtensionRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiCallDetailsCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void memoryAndDiskCachesGiveTheSameDetailsBack() {
        // Both caches run through the same loop body, so a behaviour difference between them fails
        // the same assertion.
        for (ApiCallDetailsCache cache : new ApiCallDetailsCache[]{new MemoryApiCallDetailsCache(), new DiskApiCallDetailsCache()}) {
            ApiCallDetails full = CallDetailsSamples.full("full");
            ApiCallDetailsRef ref = cache.registerApiCallDetails(full);
            // The returned reference carries the details' own ID, which is the key later lookups
            // use.
            assertEquals(full.getId(), ref.getApiCallDetailsId());
            // Lookups return a SerializableApiCallDetails, so the registered ApiCallDetails is
            // wrapped the same way before comparing.
            assertEquals(new SerializableApiCallDetails(full), cache.getApiCallDetails(ref));

            // A sparse sample is registered and read back in one step, checking that missing
            // values stay null rather than gaining values on the way through the cache.
            SerializableApiCallDetails sparse = cache.getApiCallDetails(cache.registerApiCallDetails(
                    new SerializableApiCallDetails(CallDetailsSamples.sparse())));
            assertNull(sparse.getStartTime());
            assertNull(sparse.getStopTime());
            assertNull(sparse.getGeniResponseCode());
            assertNull(sparse.getGeniResponseCodeIsSuccess());
            assertNull(sparse.getProxyInfo());
            assertNull(sparse.getExceptionString());
            assertEquals("", sparse.getBaseServerUrl());
        }
    }

    @Test
    public void theFirstDetailsRegisteredForAnIdWin() {
        for (ApiCallDetailsCache cache : new ApiCallDetailsCache[]{new MemoryApiCallDetailsCache(), new DiskApiCallDetailsCache()}) {
            ApiCallDetails first = CallDetailsSamples.full("first");
            cache.registerApiCallDetails(first);
            SerializableApiCallDetails f = first;
            // The second record reuses the first record's ID, sets only the authority name to
            // second, and leaves every other field null.
            SerializableApiCallDetails second = new SerializableApiCallDetails(f.getId(), "second", null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            // Registering it must not replace the stored entry, so the lookup still sees the first
            // authority name.
            assertEquals("first", cache.getApiCallDetails(cache.registerApiCallDetails(second)).getAuthorityName());
        }
    }

    @Test
    public void inflaterInflatesAStoredCallAndClearRemovesIt() throws Exception {
        DiskApiCallDetailsCache cache = new DiskApiCallDetailsCache();
        ApiCallDetails call = CallDetailsSamples.full("stored");
        cache.registerApiCallDetails(call);
        // The disk cache keeps its directory in a private tempDir field, read here by reflection;
        // each call is stored in a file named by its decimal ID.
        Field dir = DiskApiCallDetailsCache.class.getDeclaredField("tempDir");
        dir.setAccessible(true);
        Path stored = ((Path) dir.get(cache)).resolve(Integer.toString(call.getId()));

        File out = new File(tmp.getRoot(), "call.pb");
        // Given input and output paths, Inflater writes the stored call as protobuf bytes. They
        // are parsed with the extensions registered so that the SSH proxy username can be read.
        Inflater.main(new String[]{stored.toString(), out.getPath()});
        ExtensionRegistry extensions = ExtensionRegistry.newInstance();
        ApiCallDetailsProtos.registerAllExtensions(extensions);
        ApiCallDetailsProtos.PBApiCallDetails pb = ApiCallDetailsProtos.PBApiCallDetails.parseFrom(Files.readAllBytes(out.toPath()), extensions);
        assertEquals(call.getId(), pb.getId());
        assertEquals("stored", pb.getAuthorityName());
        assertEquals("alice", pb.getConnectionBasicHttpAuthUsername());
        assertEquals("proxyuser", pb.getProxyInfo().getExtension(ApiCallDetailsProtos.PBSshProxyInfo.username));

        // Standard output is swapped to capture the usage message printed for a single argument,
        // and restored in finally so later output goes to the console again.
        PrintStream old = System.out;
        ByteArrayOutputStream usage = new ByteArrayOutputStream();
        System.setOut(new PrintStream(usage));
        try {
            Inflater.main(new String[]{stored.toString()});
        } finally {
            System.setOut(old);
        }
        assertTrue(usage.toString().contains("Two arguments required: INPUT OUTPUT"));

        // clear deletes the stored file from disk.
        cache.clear();
        assertFalse(Files.exists(stored));
    }
}
