package be.zalbera.ilabt.jfed.rspec.model;

/**
 * An interface of a node, optionally bound to a link.
 */
public interface RspecInterface {
    String getUniqueId();

    String getClientId();

    RspecNode getNode();

    RspecLink getLink();

    boolean isLinkBound();

    String getComponentId();

    void setComponentId(String componentId);

    String getSliverId();

    void setSliverId(String sliverId);

    String getMacAddress();

    void setMacAddress(String macAddress);

    /**
     * Removes the interface from its node and from its link.
     */
    void delete();
}
