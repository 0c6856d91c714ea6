/*
 * Holds the value types a connection carries. DebugInfo ties a connection to the SFA authority it
 * talks to, with a flag and a note; SfaConnection reads that authority to label its call logs.
 * ProxyInfo names a proxy by host and port. SshProxyInfo adds the SSH user, the private key as PEM
 * text, the host key the proxy must present and whether that key is checked. ProxyInfo and
 * SshProxyInfo define equals and hashCode, so two objects with the same settings compare equal and
 * can serve as map or set keys.
 */
package be.zalbera.ilabt.jfed.lowlevel.connection;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;

import java.util.Objects;

/**
 * A connection to a testbed server.
 */
public class JFedConnection {

    /**
     * What a connection is for, shown when debugging calls: the authority and a note.
     */
    public static class DebugInfo {
        /**
         * Only the authority has a getter; the flag and the note are stored as given.
         */
        private final boolean debug;
        private final SfaAuthority authority;
        private final String note;

        public DebugInfo(boolean debug, SfaAuthority authority, String note) {
            this.debug = debug;
            this.authority = authority;
            this.note = note;
        }

        public SfaAuthority getAuthority() {
            return authority;
        }
    }

    /**
     * A proxy that calls go through.
     */
    public static class ProxyInfo {
        private final String hostname;
        private final int port;

        public ProxyInfo(String hostname, int port) {
            this.hostname = hostname;
            this.port = port;
        }

        public String getHostname() {
            return hostname;
        }

        public int getPort() {
            return port;
        }

        @Override
        public boolean equals(Object o) {
            // Comparing getClass means a ProxyInfo never equals an SshProxyInfo, even with the
            // same host and port. It also lets SshProxyInfo.equals cast safely once super.equals
            // has returned true.
            if (o == null || getClass() != o.getClass()) return false;
            ProxyInfo that = (ProxyInfo) o;
            return port == that.port && Objects.equals(hostname, that.hostname);
        }

        @Override
        public int hashCode() {
            return Objects.hash(hostname, port);
        }
    }

    /**
     * A proxy reached over SSH, with the user to log in as and the host key it must show.
     */
    public static class SshProxyInfo extends ProxyInfo {
        private final String username;
        private final String privateKeyPem;
        private final String hostKey;
        private final boolean hostKeyChecked;

        public SshProxyInfo(String hostname, int port, String username, String privateKeyPem, String hostKey,
                            boolean hostKeyChecked) {
            super(hostname, port);
            this.username = username;
            this.privateKeyPem = privateKeyPem;
            this.hostKey = hostKey;
            this.hostKeyChecked = hostKeyChecked;
        }

        public String getUsername() {
            return username;
        }

        public String getHostKey() {
            return hostKey;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use host, port, user and host key only. Two SSH proxies that
            // differ only in private key or in hostKeyChecked compare equal.
            return super.equals(o) && Objects.equals(username, ((SshProxyInfo) o).username)
                    && Objects.equals(hostKey, ((SshProxyInfo) o).hostKey);
        }

        @Override
        public int hashCode() {
            // Folds in the parent hash so that equal objects, as equals defines them, get equal
            // hashes.
            return Objects.hash(super.hashCode(), username, hostKey);
        }
    }
}
