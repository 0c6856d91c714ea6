/*
 * Holds one RSpec node as JavaFX properties and observable lists, so views can bind to and watch
 * its ids, sliver types, login services and interfaces. The unique id is fixed at construction,
 * while the client id and the other ids can change later. The component ids are stored already
 * parsed as GeniUrn. Interfaces are looked up in the node's own list, either by unique id or by
 * client id.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.rspec.model.RspecNode;
import be.zalbera.ilabt.jfed.rspec.model.SliverType;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * A node of the FX model. Its unique id ("...@node") stays the same when the node is renamed or
 * copied, so experiment commands can refer to it.
 */
public class FXRspecNode implements RspecNode {
    /**
     * Set only by a constructor and has no setter, unlike clientId.
     */
    private final String uniqueId;
    private final StringProperty clientId = new SimpleStringProperty();
    private final ObjectProperty<GeniUrn> componentId = new SimpleObjectProperty<>();
    private final ObjectProperty<GeniUrn> componentManagerId = new SimpleObjectProperty<>();
    private final StringProperty componentName = new SimpleStringProperty();
    private final StringProperty sliverId = new SimpleStringProperty();
    private final ObservableList<SliverType> sliverTypes = FXCollections.observableArrayList();
    private final ObservableList<String> loginServices = FXCollections.observableArrayList();
    /**
     * The live list that getInterfaces hands out; changes made through it change the node's
     * interfaces and are what the two lookups below search.
     */
    private final ObservableList<FXRspecInterface> interfaces = FXCollections.observableArrayList();
    /**
     * A plain list, unlike the others, so changes to it raise no change events.
     */
    private final List<ExtraXml> extraXml = new ArrayList<>();

    public FXRspecNode(String clientId) {
        // Makes a fresh unique id from a random UUID followed by @node, so two nodes built with
        // the same client id still differ.
        this(UUID.randomUUID() + "@node", clientId);
    }

    public FXRspecNode(String uniqueId, String clientId) {
        this.uniqueId = uniqueId;
        this.clientId.set(clientId);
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
    public GeniUrn getComponentId() {
        return componentId.get();
    }

    @Override
    public void setComponentId(String componentId) {
        // The string is parsed right away, so getComponentId returns the parsed GeniUrn rather
        // than the text that was given.
        this.componentId.set(GeniUrn.parse(componentId));
    }

    @Override
    public GeniUrn getComponentManagerId() {
        return componentManagerId.get();
    }

    @Override
    public void setComponentManagerId(String componentManagerId) {
        this.componentManagerId.set(GeniUrn.parse(componentManagerId));
    }

    @Override
    public String getComponentName() {
        return componentName.get();
    }

    @Override
    public void setComponentName(String componentName) {
        this.componentName.set(componentName);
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
    public ObservableList<SliverType> getSliverTypes() {
        return sliverTypes;
    }

    @Override
    public ObservableList<String> getLoginServices() {
        return loginServices;
    }

    @Override
    public void setLoginServices(List<String> loginServices) {
        // setAll replaces the content in place and keeps the same list object, so listeners
        // attached through getLoginServices stay attached.
        this.loginServices.setAll(loginServices);
    }

    @Override
    public ObservableList<FXRspecInterface> getInterfaces() {
        return interfaces;
    }

    @Override
    public List<ExtraXml> getExtraXml() {
        return extraXml;
    }

    public FXRspecInterface getInterfaceByUniqueId(String uniqueId) {
        // Scans the interfaces in order and returns the first one with an equal unique id, or null
        // when none matches.
        return interfaces.stream().filter(i -> i.getUniqueId().equals(uniqueId)).findFirst().orElse(null);
    }

    public FXRspecInterface getInterfaceByClientId(String clientId) {
        // Calls equals on the argument, so an interface with a null client id simply does not
        // match, but the argument itself must not be null; returns the first match or null.
        return interfaces.stream().filter(i -> clientId.equals(i.getClientId())).findFirst().orElse(null);
    }
}
