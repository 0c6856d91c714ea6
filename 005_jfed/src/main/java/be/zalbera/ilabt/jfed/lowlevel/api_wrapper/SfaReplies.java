/*
 * Helpers for GENI reply structs. code reads the result code, given either as a plain integer or
 * as a struct holding geni_code, and value returns the value field or throws when that code is
 * non-zero.
 */
package be.zalbera.ilabt.jfed.lowlevel.api_wrapper;

import be.zalbera.ilabt.jfed.lowlevel.JFedException;

import java.util.Hashtable;

/**
 * Reads GENI reply structs (code, value, output).
 */
class SfaReplies {

    static int code(Hashtable<?, ?> reply) {
        Object code = reply.get("code");
        return code instanceof Hashtable ? (Integer) ((Hashtable<?, ?>) code).get("geni_code") : (Integer) code;
    }

    static Object value(Hashtable<?, ?> reply, String method) throws JFedException {
        if (code(reply) != 0)
            throw new JFedException(method + " failed with code " + code(reply) + ": " + reply.get("output"));
        return reply.get("value");
    }
}
