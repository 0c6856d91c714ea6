/*
 * Stores API call details as deflate-compressed protobuf bytes and hands them back decoded through
 * a loading cache keyed by ApiCallDetailsRef. compressFullApiDetails copies each non-null field of
 * a SerializableApiCallDetails into a protobuf message and deflates it. decompressFullApiDetails
 * reverses that, turning absent optional fields back into null. Subclasses decide where the bytes
 * live: their register methods store them under a ref, getFullApiDetails fetches and decodes them
 * on a cache miss, and clear drops them. Callers read only through getApiCallDetails, which goes
 * through callsCache, so each entry is decoded once and reused while it stays cached.
 */
package be.zalbera.ilabt.jfed.log.cache;

import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.protobuf.ExtensionRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must keep one rule: bytes stored by a register method under a ref must be readable
 * later by getFullApiDetails with an equal ref, which compares ids only.
 */
public abstract class ApiCallDetailsCache {
    private static final Logger LOG = LoggerFactory.getLogger(ApiCallDetailsCache.class);

    /**
     * Holds decoded details only while some caller still holds them strongly (weak values) and
     * while they have been read within the last two minutes. After that the next lookup decodes
     * the stored bytes again. While an entry lives, every lookup of the same ref gets the same
     * shared instance.
     */
    private final LoadingCache<ApiCallDetailsRef, SerializableApiCallDetails> callsCache =
            CacheBuilder.newBuilder()
                    .expireAfterAccess(2, TimeUnit.MINUTES)
                    .weakValues()
                    .build(new CacheLoader<ApiCallDetailsRef, SerializableApiCallDetails>() {
                               @Override
                               public SerializableApiCallDetails load(ApiCallDetailsRef apiCallDetailsRef) throws Exception {
                                   // Runs lazily on a cache miss, not while the object is being
                                   // built. The subclass must return a non-null value, since the
                                   // Guava cache does not accept null from a loader.
                                   return getFullApiDetails(apiCallDetailsRef);
                               }
                           }
                    );

    protected ApiCallDetailsCache() {
    }

    /**
     * Expects the full output of compressFullApiDetails. A null array trips the assert when
     * assertions are enabled; otherwise ByteArrayInputStream throws a NullPointerException.
     */
    protected static SerializableApiCallDetails decompressFullApiDetails(byte[] compressedDetails) {
        assert compressedDetails != null;
        ByteArrayInputStream bais = new ByteArrayInputStream(compressedDetails);
        InflaterInputStream dflIn = new InflaterInputStream(bais);

        // The inflater is closed once read, which frees its native memory.
        try (dflIn) {
            // The SSH proxy fields are extensions, which are only parsed when registered.
            ExtensionRegistry extensions = ExtensionRegistry.newInstance();
            ApiCallDetailsProtos.registerAllExtensions(extensions);
            ApiCallDetailsProtos.PBApiCallDetails pbDetails = ApiCallDetailsProtos.PBApiCallDetails.parseFrom(dflIn, extensions);

            JFedConnection.ProxyInfo proxyInfo = null;

            // Without a proxy message, proxyInfo stays null and the details carry no proxy.
            if (pbDetails.hasProxyInfo()) {
                final ApiCallDetailsProtos.PBProxyInfo pbProxyInfo = pbDetails.getProxyInfo();

                // Only SSH proxies are rebuilt. The Base type, which compressFullApiDetails writes
                // for any proxy that is not an SshProxyInfo, takes the default branch: it is
                // logged and leaves proxyInfo null.
                switch (pbProxyInfo.getType()) {
                    case SSH:
                        // Hostname and port come from the base proxy message, and username and
                        // host key come from the SSH extensions that were registered before
                        // parsing.
                        proxyInfo = new JFedConnection.SshProxyInfo(
                                pbProxyInfo.getHostname(),
                                pbProxyInfo.getPort(),
                                pbProxyInfo.getExtension(ApiCallDetailsProtos.PBSshProxyInfo.username),
                                null,
                                pbProxyInfo.getExtension(ApiCallDetailsProtos.PBSshProxyInfo.hostkey),
                                false);
                        break;
                    default:
                        LOG.warn("Unsupported proxy type: " + pbProxyInfo.getType());

                }
            }

            // Arguments are positional and must follow the constructor's order. Optional scalar
            // fields use a has-check so that an absent value becomes null and not the protobuf
            // default. For example, a message without startTime gives a null start Date. The
            // string fields are read directly and yield the field's default when absent.
            SerializableApiCallDetails details = new SerializableApiCallDetails(
                    pbDetails.getId(),
                    pbDetails.getAuthorityName(),
                    pbDetails.getAuthorityUrn(),
                    pbDetails.getBaseServerUrl(),
                    pbDetails.getCallServerUrl(),
                    proxyInfo,
                    pbDetails.getConnectionSslAuthUserUrn(),
                    pbDetails.getConnectionBasicHttpAuthUsername(),
                    pbDetails.getConnectionId(),
                    pbDetails.getConnectionSslAuthUserCertificates(),
                    pbDetails.getConnectionAuthenticationMethod(),
                    pbDetails.getConnectionProtocol(),
                    pbDetails.getConnectionType(),
                    pbDetails.getHttpRequestLine(),
                    pbDetails.getHttpRequestHeaders(),
                    pbDetails.getHttpRequest(),
                    pbDetails.getHttpStatusLine(),
                    pbDetails.getHttpResponseHeaders(),
                    pbDetails.getHttpReply(),
                    pbDetails.getApiName(),
                    pbDetails.getJavaMethodName(),
                    pbDetails.getGeniMethodName(),

                    pbDetails.getMethodParameters(),
                    pbDetails.getXmlRpcRequestJsonString(),
                    pbDetails.getXmlRpcReplyJsonString(),

                    pbDetails.getXmlRpcGeniValue(),
                    pbDetails.getXmlRpcGeniOutput(),
                    pbDetails.getXmlRpcGeniCode(),

                    pbDetails.hasGeniResponseCode() ? pbDetails.getGeniResponseCode() : null,
                    pbDetails.getGeniResponseCodeDescription(),
                    pbDetails.hasGeniCodeIsSuccess() ? pbDetails.getGeniCodeIsSuccess() : null,
                    pbDetails.getGeniResponseOutput(),
                    pbDetails.getRawValue(),
                    pbDetails.hasStartTime() ? new Date(pbDetails.getStartTime()) : null,
                    pbDetails.hasStopTime() ? new Date(pbDetails.getStopTime()) : null,
                    pbDetails.getProtogeniSpewLogUrl(),
                    pbDetails.hasExceptionString() ? pbDetails.getExceptionString() : null
                    );
            return details;
        } catch (IOException e) {
            // Any IOException, including one raised when the inflater is closed, is turned into an
            // unchecked exception. The loading cache then surfaces it from getApiCallDetails.
            LOG.error("Received error while reading compressed ApiCallDetails");
            throw new RuntimeException("Received error while reading compressed ApiCallDetails", e);
        } catch (Throwable t) {
            // Any other failure, such as a protobuf parse error that is not an IOException, is
            // logged with its trace and rethrown unchanged.
            LOG.warn("Received throwable while reading compressed ApiCallDetails", t);
            throw t;
        }
    }

    /**
     * Only non-null fields are set. This is what lets the has-checks in decompressFullApiDetails
     * restore nulls for the optional scalar fields. The id is always written.
     */
    protected static byte[] compressFullApiDetails(SerializableApiCallDetails apiCallDetails) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dflOut = new DeflaterOutputStream(baos);
        ApiCallDetailsProtos.PBApiCallDetails.Builder builder = ApiCallDetailsProtos.PBApiCallDetails.newBuilder();
        // Set all fields with non-null values
        builder.setId(apiCallDetails.getId());
        if (apiCallDetails.getAuthorityName() != null) {
            builder.setAuthorityName(apiCallDetails.getAuthorityName());
        }
        if (apiCallDetails.getAuthorityUrn() != null) {
            builder.setAuthorityUrn(apiCallDetails.getAuthorityUrn());
        }
        if (apiCallDetails.getBaseServerUrl() != null) {
            builder.setBaseServerUrl(apiCallDetails.getBaseServerUrl());
        }
        if (apiCallDetails.getCallServerUrl() != null) {
            builder.setCallServerUrl(apiCallDetails.getCallServerUrl());
        }

        if (apiCallDetails.getProxyInfo() != null) {
            final ApiCallDetailsProtos.PBProxyInfo.Builder piBuilder = ApiCallDetailsProtos.PBProxyInfo.newBuilder();
            // Any proxy that is not an SshProxyInfo is recorded as type Base with only hostname
            // and port.
            piBuilder.setType(apiCallDetails.getProxyInfo() instanceof JFedConnection.SshProxyInfo ? ApiCallDetailsProtos.PBProxyInfo.Type.SSH : ApiCallDetailsProtos.PBProxyInfo.Type.Base);
            piBuilder.setHostname(apiCallDetails.getProxyInfo().getHostname()).setPort(apiCallDetails.getProxyInfo().getPort());

            if (apiCallDetails.getProxyInfo() instanceof JFedConnection.SshProxyInfo) {
                JFedConnection.SshProxyInfo sshProxyInfo = (JFedConnection.SshProxyInfo) apiCallDetails.getProxyInfo();

                // The SSH-only values travel as extensions on the proxy message, so the reader
                // must register the extensions to see them.
                piBuilder.setExtension(ApiCallDetailsProtos.PBSshProxyInfo.username, sshProxyInfo.getUsername());
                piBuilder.setExtension(ApiCallDetailsProtos.PBSshProxyInfo.hostkey, sshProxyInfo.getHostKey());
            }

            builder.setProxyInfo(piBuilder);
        }

        if (apiCallDetails.getConnectionSslAuthUserUrn() != null) {
            builder.setConnectionSslAuthUserUrn(apiCallDetails.getConnectionSslAuthUserUrn());
        }
        if (apiCallDetails.getConnectionBasicHttpAuthUsername() != null) {
            builder.setConnectionBasicHttpAuthUsername(apiCallDetails.getConnectionBasicHttpAuthUsername());
        }
        if (apiCallDetails.getConnectionId() != null) {
            builder.setConnectionId(apiCallDetails.getConnectionId());
        }
        if (apiCallDetails.getConnectionSslAuthUserCertificates() != null) {
            builder.setConnectionSslAuthUserCertificates(apiCallDetails.getConnectionSslAuthUserCertificates());
        }
        if (apiCallDetails.getConnectionAuthenticationMethod() != null) {
            builder.setConnectionAuthenticationMethod(apiCallDetails.getConnectionAuthenticationMethod());
        }
        if (apiCallDetails.getConnectionProtocol() != null) {
            builder.setConnectionProtocol(apiCallDetails.getConnectionProtocol());
        }
        if (apiCallDetails.getConnectionType() != null) {
            builder.setConnectionType(apiCallDetails.getConnectionType());
        }

        // From here on, several getter names differ from the protobuf field names (request status
        // line to httpRequestLine, response status line to httpStatusLine, response to httpReply).
        // A change on either side needs the matching pair in decompressFullApiDetails.
        if (apiCallDetails.getHttpRequestStatusLine() != null) {
            builder.setHttpRequestLine(apiCallDetails.getHttpRequestStatusLine());
        }
        if (apiCallDetails.getHttpRequestHeaders() != null) {
            builder.setHttpRequestHeaders(apiCallDetails.getHttpRequestHeaders());
        }
        if (apiCallDetails.getHttpRequest() != null) {
            builder.setHttpRequest(apiCallDetails.getHttpRequest());
        }
        if (apiCallDetails.getHttpResponseStatusLine() != null) {
            builder.setHttpStatusLine(apiCallDetails.getHttpResponseStatusLine());
        }
        if (apiCallDetails.getHttpResponseHeaders() != null) {
            builder.setHttpResponseHeaders(apiCallDetails.getHttpResponseHeaders());
        }
        if (apiCallDetails.getHttpResponse() != null) {
            builder.setHttpReply(apiCallDetails.getHttpResponse());
        }

        if (apiCallDetails.getXmlRpcRequestJsonString() != null) {
            builder.setXmlRpcRequestJsonString(apiCallDetails.getXmlRpcRequestJsonString());
        }
        if (apiCallDetails.getXmlRpcResponseJsonString() != null) {
            builder.setXmlRpcReplyJsonString(apiCallDetails.getXmlRpcResponseJsonString());
        }
        if (apiCallDetails.getApiName() != null) {
            builder.setApiName(apiCallDetails.getApiName());
        }
        if (apiCallDetails.getJavaMethodName() != null) {
            builder.setJavaMethodName(apiCallDetails.getJavaMethodName());
        }
        if (apiCallDetails.getGeniMethodName() != null) {
            builder.setGeniMethodName(apiCallDetails.getGeniMethodName());
        }
        if (apiCallDetails.getMethodParameters() != null) {
            builder.setMethodParameters(apiCallDetails.getMethodParameters());
        }

        if (apiCallDetails.getXmlRpcGeniResponseValue() != null) {
            builder.setXmlRpcGeniValue(apiCallDetails.getXmlRpcGeniResponseValue());
        }
        if (apiCallDetails.getXmlRpcGeniResponseOutput() != null) {
            builder.setXmlRpcGeniOutput(apiCallDetails.getXmlRpcGeniResponseOutput());
        }
        if (apiCallDetails.getXmlRpcGeniResponseCode() != null) {
            builder.setXmlRpcGeniCode(apiCallDetails.getXmlRpcGeniResponseCode());
        }

        if (apiCallDetails.getGeniResponseCodeIsSuccess() != null) {
            builder.setGeniCodeIsSuccess(apiCallDetails.getGeniResponseCodeIsSuccess());
        }
        if (apiCallDetails.getGeniResponseCode() != null) {
            builder.setGeniResponseCode(apiCallDetails.getGeniResponseCode());
        }
        if (apiCallDetails.getGeniResponseOutput() != null) {
            builder.setGeniResponseOutput(apiCallDetails.getGeniResponseOutput());
        }
        if (apiCallDetails.getGeniResponseCodeDescription() != null) {
            builder.setGeniResponseCodeDescription(apiCallDetails.getGeniResponseCodeDescription());
        }

        if (apiCallDetails.getRawValue() != null) {
            builder.setRawValue(apiCallDetails.getRawValue());
        }
        // Dates are stored as milliseconds since the epoch and rebuilt with new Date on reading.
        if (apiCallDetails.getStartTime() != null) {
            builder.setStartTime(apiCallDetails.getStartTime().getTime());
        }
        if (apiCallDetails.getStopTime() != null) {
            builder.setStopTime(apiCallDetails.getStopTime().getTime());
        }
        if (apiCallDetails.getProtogeniSpewLogUrl() != null) {
            builder.setProtogeniSpewLogUrl(apiCallDetails.getProtogeniSpewLogUrl());
        }
        if (apiCallDetails.getExceptionString() != null) {
            builder.setExceptionString(apiCallDetails.getExceptionString());
        }

        try {
            // The deflater must be closed before toByteArray. Closing finishes the deflate stream
            // and writes its trailer; without that, the returned array would be truncated and
            // could not be inflated. On an IOException the error is only logged, and whatever
            // bytes were written so far are returned.
            builder.build().writeTo(dflOut);
            dflOut.close();
            baos.close();
        } catch (IOException e) {
            LOG.error("Received error while serializing ApiCallDetails", e);
        }

        return baos.toByteArray();
    }

    public abstract ApiCallDetailsRef registerApiCallDetails(ApiCallDetails apiCallDetails);
    public abstract ApiCallDetailsRef registerApiCallDetails(SerializableApiCallDetails apiCallDetails);

    /**
     * Returns the cached instance, or loads it through getFullApiDetails on a miss. A loader
     * exception reaches the caller wrapped in Guava's UncheckedExecutionException, because
     * getUnchecked is used.
     */
    public SerializableApiCallDetails getApiCallDetails(ApiCallDetailsRef apiCallDetailsRef) {
        return callsCache.getUnchecked(apiCallDetailsRef);
    }

    /**
     * Called only by the callsCache loader. It must fetch the stored bytes for the ref and decode
     * them, typically with decompressFullApiDetails.
     */
    protected abstract SerializableApiCallDetails getFullApiDetails(ApiCallDetailsRef apiCallDetailsRef);

    /**
     * The shown implementations drop only the stored bytes. Decoded entries already in callsCache
     * can still be returned until they expire or are collected.
     */
    public abstract void clear();
}
