/*
 * Maps call ids saved in a report to refs in the current session's cache.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsRef;

public interface CallRestoreContext {

    ApiCallDetailsRef getNewApiCallDetailsRef(int oldId);

    void registerNewApiCallDetailsRef(int oldId, ApiCallDetailsRef newRef);
}
