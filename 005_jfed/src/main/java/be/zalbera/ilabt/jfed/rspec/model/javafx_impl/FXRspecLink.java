/*
 * Implements a link of the FX model. It holds JavaFX properties for the ids and observable lists
 * for manager URNs and interfaces, so views see every change. Interfaces join through
 * addInterface, which also sets the interface's link field; FXRspecInterface.delete leaves through
 * removeInterface. Together these keep each interface on at most one link.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.rspec.model.RspecLink;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * A link of the FX model between interfaces of its nodes.
 */
public class FXRspecLink implements RspecLink {
    private final String uniqueId;
    private final StringProperty clientId = new SimpleStringProperty();
    private final StringProperty sliverId = new SimpleStringProperty();
    private final ObservableList<GeniUrn> componentManagerUrns = FXCollections.observableArrayList();
    /**
     * Observable, so listeners are told when interfaces join or leave.
     */
    private final ObservableList<FXRspecInterface> interfaces = FXCollections.observableArrayList();
    private final List<ExtraXml> extraXml = new ArrayList<>();

    public FXRspecLink(String clientId) {
        // A new link gets a random unique id ending in "@link".
        this(UUID.randomUUID() + "@link", clientId);
    }

    public FXRspecLink(String uniqueId, String clientId) {
        this.uniqueId = uniqueId;
        this.clientId.set(clientId);
    }

    /**
     * Binds the interface to this link.
     */
    public void addInterface(FXRspecInterface iface) {
        // An interface on link A added to link B is first removed from A's list. Adding it again
        // to the same link removes and re-adds it, so it is never listed twice.
        if (iface.getLink() != null)
            iface.getLink().interfaces.remove(iface);
        iface.link = this;
        interfaces.add(iface);
    }

    void removeInterface(FXRspecInterface iface) {
        // The interface's link field is left as is; FXRspecInterface.delete, the caller in this
        // package, clears it itself.
        interfaces.remove(iface);
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getClientId() {
        return clientId.get();
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId.set(clientId);
    }

    public StringProperty clientIdProperty() {
        return clientId;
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
    public ObservableList<GeniUrn> getComponentManagerUrns() {
        return componentManagerUrns;
    }

    @Override
    public ObservableList<FXRspecInterface> getInterfaces() {
        return interfaces;
    }

    @Override
    public List<ExtraXml> getExtraXml() {
        return extraXml;
    }
}
