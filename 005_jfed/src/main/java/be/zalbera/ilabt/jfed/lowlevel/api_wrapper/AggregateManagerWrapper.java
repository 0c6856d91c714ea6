/*
 * Sends GENI AM API v3 Allocate and CreateImage calls over one SFA connection and turns their
 * reply structs into small result objects. Each call wraps the credential strings into typed
 * credential structs and sends the parameters, in the order the method expects, through the shared
 * call helper. The value is read through SfaReplies, which throws on any non-zero code. Allocate
 * checks for the too-big code first, so that case reaches the caller as its own exception type.
 */
package be.zalbera.ilabt.jfed.lowlevel.api_wrapper;

import be.zalbera.ilabt.jfed.log.Logger;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.connection.SfaConnection;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.RFC3339Util;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The calls at an aggregate manager (GENI AM API v3): Allocate and CreateImage.
 */
public class AggregateManagerWrapper {
    /** The GENI code of a request the aggregate cannot map onto its free resources. */
    private static final int TOOBIG = 6;

    private final SfaConnection connection;
    private final Logger logger;

    public AggregateManagerWrapper(SfaConnection connection, Logger logger) {
        this.connection = connection;
        this.logger = logger;
    }

    /**
     * The aggregate had not enough free resources for the request.
     */
    public static class NotEnoughFreeResourcesException extends JFedException {
        public NotEnoughFreeResourcesException(String message) {
            super(message);
        }
    }

    /**
     * Holds the RSpec text from the geni_rspec field of the Allocate value.
     */
    public static class AllocateReply {
        private final String manifest;

        public AllocateReply(String manifest) {
            this.manifest = manifest;
        }

        public String getManifest() {
            return manifest;
        }
    }

    /**
     * Where the new image can be found, taken from the image_url and image_urn fields of the
     * CreateImage value.
     */
    public static class ImageInfo {
        private final String url;
        private final String urn;

        public ImageInfo(String url, String urn) {
            this.url = url;
            this.urn = urn;
        }

        public String getUrl() {
            return url;
        }

        public String getUrn() {
            return urn;
        }
    }

    /** AM v3 allocates and provisions in separate calls. */
    public boolean hasSeperateAllocateAndProvision() {
        return true;
    }

    /** AM v3 takes the end time with Allocate. */
    public boolean isExirationdateSetByCreateSliver() {
        return true;
    }

    /**
     * Always true here, so callers may offer createImage.
     */
    public boolean areUserDiskImageFunctionsSupported() {
        return true;
    }

    public AllocateReply allocate(GeniUrn sliceUrn, List<String> credentials, String rspec, Date expiration) throws JFedException {
        Hashtable<String, Object> options = new Hashtable<>();
        // Without an expiration no geni_end_time is sent, and the options struct goes out empty.
        if (expiration != null)
            options.put("geni_end_time", RFC3339Util.dateToRFC3339String(expiration, true));
        // Parameters go in the order slice URN, credentials, RSpec, options. None may be null,
        // because the call helper puts them into List.of, which rejects null elements.
        Hashtable<?, ?> reply = call("Allocate", sliceUrn.toString(), credentials(credentials), rspec, options);
        // Checked before SfaReplies.value, which would otherwise throw a plain JFedException for
        // this code.
        if (SfaReplies.code(reply) == TOOBIG)
            throw new NotEnoughFreeResourcesException("Allocate: " + reply.get("output"));
        // The value is a struct; its geni_rspec field is the manifest text.
        return new AllocateReply((String) ((Hashtable<?, ?>) SfaReplies.value(reply, "Allocate")).get("geni_rspec"));
    }

    public ImageInfo createImage(GeniUrn sliceUrn, List<String> credentials, GeniUrn sliverUrn, String imageName,
                                 boolean global, boolean updatePrepare) throws JFedException {
        Hashtable<String, Object> options = new Hashtable<>();
        // Both flags go as XML-RPC booleans in the options struct.
        options.put("global", global);
        options.put("update_prepare", updatePrepare);
        // The order here differs from Allocate: slice URN, image name, sliver URN, credentials,
        // options.
        Hashtable<?, ?> value = (Hashtable<?, ?>) SfaReplies.value(call("CreateImage", sliceUrn.toString(), imageName,
                sliverUrn.toString(), credentials(credentials), options), "CreateImage");
        return new ImageInfo((String) value.get("image_url"), (String) value.get("image_urn"));
    }

    private static Vector<Object> credentials(List<String> credentials) {
        Vector<Object> res = new Vector<>();
        for (String credential : credentials) {
            // Each credential string becomes its own struct typed geni_sfa version 3, so two
            // strings give a vector of two structs and an empty list gives an empty vector.
            Hashtable<String, Object> struct = new Hashtable<>();
            struct.put("geni_type", "geni_sfa");
            struct.put("geni_version", "3");
            struct.put("geni_value", credential);
            res.add(struct);
        }
        return res;
    }

    private Hashtable<?, ?> call(String method, Object... params) throws JFedException {
        // The reply is cast to a struct; a reply of another type fails with a ClassCastException.
        return (Hashtable<?, ?>) connection.call(method, new Vector<>(List.of(params)), logger);
    }
}
