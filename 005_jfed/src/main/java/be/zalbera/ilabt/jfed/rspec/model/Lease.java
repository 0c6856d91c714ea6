package be.zalbera.ilabt.jfed.rspec.model;

/**
 * A lease of resources, by its client id.
 */
public class Lease {
    private final String clientId;

    public Lease(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
