/*
 * Implements a node's interface in the FX model. Its attributes are JavaFX string properties, so
 * views can bind to them. Making an interface attaches it to its node's list, and
 * FXRspecLink.addInterface binds it to at most one link by setting the package-private link field.
 * delete reverses both, so the node, the link and the interface stay consistent when an interface
 * is removed.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.rspec.model.RspecInterface;

import java.util.UUID;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * An interface of an FX node; made on its node, bound to a link by FXRspecLink.addInterface.
 */
public class FXRspecInterface implements RspecInterface {
    private final String uniqueId;
    private final FXRspecNode node;
    /**
     * Package-private so that only FXRspecLink sets it; null means the interface is on no link.
     */
    FXRspecLink link;
    private final StringProperty clientId = new SimpleStringProperty();
    private final StringProperty componentId = new SimpleStringProperty();
    private final StringProperty sliverId = new SimpleStringProperty();
    private final StringProperty macAddress = new SimpleStringProperty();

    public FXRspecInterface(FXRspecNode node, String clientId) {
        // A new interface gets a random unique id ending in "@iface", for example "<uuid>@iface".
        this(UUID.randomUUID() + "@iface", node, clientId);
    }

    public FXRspecInterface(String uniqueId, FXRspecNode node, String clientId) {
        this.uniqueId = uniqueId;
        this.node = node;
        this.clientId.set(clientId);
        // Constructing an interface already adds it to the node, so adding it again would list it
        // twice.
        node.getInterfaces().add(this);
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getClientId() {
        return clientId.get();
    }

    public StringProperty clientIdProperty() {
        return clientId;
    }

    @Override
    public FXRspecNode getNode() {
        return node;
    }

    @Override
    public FXRspecLink getLink() {
        return link;
    }

    @Override
    public boolean isLinkBound() {
        return link != null;
    }

    @Override
    public String getComponentId() {
        return componentId.get();
    }

    @Override
    public void setComponentId(String componentId) {
        this.componentId.set(componentId);
    }

    @Override
    public String getSliverId() {
        return sliverId.get();
    }

    @Override
    public void setSliverId(String sliverId) {
        this.sliverId.set(sliverId);
    }

    @Override
    public String getMacAddress() {
        return macAddress.get();
    }

    @Override
    public void setMacAddress(String macAddress) {
        this.macAddress.set(macAddress);
    }

    @Override
    public void delete() {
        // The interface is taken off its node and its link, and the link field is cleared, so
        // isLinkBound returns false afterwards.
        node.getInterfaces().remove(this);
        if (link != null)
            link.removeInterface(this);
        link = null;
    }
}
