/*
 * Wraps the integer id of a call's details as a lookup key. Two refs are equal exactly when their
 * ids match, and the id itself is the hash code. So refs built separately from an ApiCallDetails
 * and a SerializableApiCallDetails with the same id, for example 7, find the same map entry or
 * file.
 */
package be.zalbera.ilabt.jfed.log.cache;

import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;

public final class ApiCallDetailsRef {
    private final int apiCallDetailsId;

    public ApiCallDetailsRef(SerializableApiCallDetails apiCallDetails) {
        this.apiCallDetailsId = apiCallDetails.getId();
    }

    public ApiCallDetailsRef(ApiCallDetails apiCallDetails) {
        this.apiCallDetailsId = apiCallDetails.getId();
    }

    public int getApiCallDetailsId() {
        return apiCallDetailsId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApiCallDetailsRef that = (ApiCallDetailsRef) o;

        if (apiCallDetailsId != that.apiCallDetailsId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return apiCallDetailsId;
    }

    @Override
    public String toString() {
        return "ApiCallDetailsRef{" +
                "apiCallDetailsId=" + apiCallDetailsId +
                '}';
    }
}
