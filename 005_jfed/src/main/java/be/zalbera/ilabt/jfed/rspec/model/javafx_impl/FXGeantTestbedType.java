/*
 * Holds a GEANT testbed type's name in a JavaFX property, so views can bind to it. The name is set
 * once, by the constructor.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.rspec.model.GeantTestbedType;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * A GEANT testbed type of the FX model.
 */
public class FXGeantTestbedType implements GeantTestbedType {
    private final StringProperty name = new SimpleStringProperty();

    public FXGeantTestbedType(String name) {
        this.name.set(name);
    }

    @Override
    public String getName() {
        return name.get();
    }

    /**
     * Exposes the property, so binding code can also change the name.
     */
    public StringProperty nameProperty() {
        return name;
    }
}
