/*
 * Keeps each registered call's compressed details in a HashMap keyed by ref. Only byte arrays stay
 * here; the base class's loading cache decodes them on demand through getFullApiDetails.
 * Registering an id that is already present keeps the first bytes, and clear empties the map.
 */
package be.zalbera.ilabt.jfed.log.cache;

import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryApiCallDetailsCache extends ApiCallDetailsCache {
    private static final Logger LOG = LoggerFactory.getLogger(MemoryApiCallDetailsCache.class);

    /**
     * Owns the only copy of each compressed array. Equal refs, which means equal ids, share one
     * entry.
     */
    private final Map<ApiCallDetailsRef, byte[]> compressedApiCallDetails = new HashMap<>();

    @Override
    protected SerializableApiCallDetails getFullApiDetails(ApiCallDetailsRef ref) {
        // An unregistered ref gets null from the map, which decompressFullApiDetails rejects with
        // an assertion error or a NullPointerException.
        return decompressFullApiDetails(compressedApiCallDetails.get(ref));
    }

    @Override
    public void clear() {
        compressedApiCallDetails.clear();
    }

    @Override
    public ApiCallDetailsRef registerApiCallDetails(ApiCallDetails apiCallDetails) {
        ApiCallDetailsRef ref = new ApiCallDetailsRef(apiCallDetails);
        if (!compressedApiCallDetails.containsKey(ref)) {
            compressedApiCallDetails.put(ref,
                    compressFullApiDetails(
                            new SerializableApiCallDetails(apiCallDetails)));
        }
        // Return the ref
        return ref;
    }

    @Override
    public ApiCallDetailsRef registerApiCallDetails(SerializableApiCallDetails apiCallDetails) {
        SerializableApiCallDetails copy = new SerializableApiCallDetails(apiCallDetails);

        ApiCallDetailsRef ref = new ApiCallDetailsRef(copy);
        if (!compressedApiCallDetails.containsKey(ref)) {
            compressedApiCallDetails.put(ref,
                    compressFullApiDetails(copy));
        }
        // Return the ref
        return ref;
    }

    @Override
    public SerializableApiCallDetails getApiCallDetails(ApiCallDetailsRef apiCallDetailsRef) {
        // Checked only when assertions are enabled. After clear it fails for a ref even if
        // callsCache still holds its decoded value.
        assert compressedApiCallDetails.containsKey(apiCallDetailsRef);
        return super.getApiCallDetails(apiCallDetailsRef);
    }
}
