/*
 * Calls a slice authority over one SFA connection: it fetches user and slice credentials,
 * registers slices, resolves which aggregates a slice uses and registers slivers. Every call goes
 * through one helper that adds the stored user credential, sends the arguments as a single struct
 * and unwraps the reply through SfaReplies, which throws on a non-zero code. The user credential
 * is state shared by all calls, so calls made before fetchUserCredential carry none unless one is
 * given. A newly registered slice is reported to the model before createSlice returns.
 */
package be.zalbera.ilabt.jfed.lowlevel.api_wrapper;

import be.zalbera.ilabt.jfed.highlevel.model.EasyModel;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.highlevel.model.Sliver;
import be.zalbera.ilabt.jfed.log.Logger;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.connection.SfaConnection;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.RFC3339Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The user's and slices' calls at the slice authority: credentials, creating a slice, the
 * aggregates of a slice and registering slivers. Created slices are handed to the model.
 */
public class UserAndSliceApiWrapper {
    private final SfaConnection connection;
    private final EasyModel easyModel;
    /**
     * Null until fetchUserCredential runs; it then holds the one credential string returned, and
     * the call helper adds it to every later call.
     */
    private List<String> userCredentials;

    public UserAndSliceApiWrapper(SfaConnection connection, EasyModel easyModel) {
        this.connection = connection;
        this.easyModel = easyModel;
    }

    /**
     * The URN and credentials of a slice the slice authority created.
     */
    public static class SliceInfo {
        private final GeniUrn urn;
        private final List<String> credentials;

        public SliceInfo(GeniUrn urn, List<String> credentials) {
            this.urn = urn;
            this.credentials = credentials;
        }

        public GeniUrn getUrn() {
            return urn;
        }

        public List<String> getCredentials() {
            return credentials;
        }
    }

    public boolean hasUserCredentials() {
        return userCredentials != null && !userCredentials.isEmpty();
    }

    public void fetchUserCredential(Logger logger) throws JFedException {
        // Before a credential is held, this is sent with no arguments and the parameter list is
        // empty; a second fetch sends the previous credential along.
        userCredentials = List.of((String) call(logger, "GetCredential", new Hashtable<>()));
    }

    public void fetchSliceCredential(Logger logger, Slice slice) throws JFedException {
        // Replaces the slice's credentials with the one string returned; the call helper adds the
        // user credential as credential.
        slice.setCredentials(List.of((String) call(logger, "GetCredential", args("urn", slice.getUrnString(), "type", "Slice"))));
    }

    public SliceInfo createSlice(Logger logger, String name, Date expiration, String subAuthority) throws JFedException {
        Hashtable<String, Object> args = args("hrn", name, "type", "Slice");
        // Optional fields are added only when given, so a null expiration or sub-authority leaves
        // them out of the Register struct.
        if (expiration != null)
            args.put("expiration", RFC3339Util.dateToRFC3339String(expiration, true));
        if (subAuthority != null)
            args.put("subauthority", subAuthority);
        Hashtable<?, ?> value = (Hashtable<?, ?>) call(logger, "Register", args);
        // The Register value is a struct with the new slice's urn and credential.
        GeniUrn urn = GeniUrn.parse((String) value.get("urn"));
        List<String> credentials = List.of((String) value.get("credential"));
        // The model learns of the slice before the caller gets the SliceInfo.
        easyModel.onSliceCreated(urn, credentials);
        return new SliceInfo(urn, credentials);
    }

    public List<String> getAggregatesForSlice(Logger logger, List<String> sliceCredentials, GeniUrn sliceUrn) throws JFedException {
        Hashtable<String, Object> args = args("urn", sliceUrn.toString(), "type", "Slice");
        // Only the first slice credential is sent. It is set before the call, so putIfAbsent keeps
        // it instead of the user credential. An empty list throws IndexOutOfBoundsException.
        args.put("credential", sliceCredentials.get(0));
        Hashtable<?, ?> value = (Hashtable<?, ?>) call(logger, "Resolve", args);
        Object managers = value.get("component_managers");
        // Null when the slice record has no component_managers field, which is distinct from an
        // empty list; otherwise a copy of the returned URNs.
        return managers == null ? null : new ArrayList<>((Vector<String>) managers);
    }

    public void registerSliver(Logger logger, Slice slice, Sliver sliver) throws JFedException {
        Hashtable<String, Object> args = args("slice_urn", slice.getUrnString(), "sliver_urn", sliver.getUrnString());
        args.put("component_manager_urn", sliver.getAuthority().getUrnString());
        // As in getAggregatesForSlice, the slice's first credential wins over the user credential.
        args.put("credential", slice.getCredentials().get(0));
        call(logger, "RegisterSliver", args);
    }

    private static Hashtable<String, Object> args(String... keysAndValues) {
        Hashtable<String, Object> res = new Hashtable<>();
        // Takes pairs of key then value, e.g. args("a", "x", "b", "y") gives {a=x, b=y}. Hashtable
        // rejects null values, so a null URN or name throws a NullPointerException.
        for (int i = 0; i < keysAndValues.length; i += 2)
            res.put(keysAndValues[i], keysAndValues[i + 1]);
        return res;
    }

    /**
     * Calls the slice authority with the user credential added, and returns the reply's value;
     * a reply with a non-zero code is an error.
     */
    private Object call(Logger logger, String method, Hashtable<String, Object> args) throws JFedException {
        if (hasUserCredentials())
            args.putIfAbsent("credential", userCredentials.get(0));
        Vector<Object> params = new Vector<>();
        // An empty argument table is not sent, so such a call has no parameters at all.
        if (!args.isEmpty())
            params.add(args);
        // The reply is cast to a struct before SfaReplies reads its code.
        return SfaReplies.value((Hashtable<?, ?>) connection.call(method, params, logger), method);
    }
}
