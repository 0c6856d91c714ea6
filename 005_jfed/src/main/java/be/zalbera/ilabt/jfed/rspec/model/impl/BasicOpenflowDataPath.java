/*
 * Holds an OpenFlow datapath as just its component id, fixed at construction.
 */
package be.zalbera.ilabt.jfed.rspec.model.impl;

import be.zalbera.ilabt.jfed.rspec.model.OpenflowDataPath;

/**
 * An OpenFlow datapath by its component id.
 */
public class BasicOpenflowDataPath implements OpenflowDataPath {
    private final String componentId;

    public BasicOpenflowDataPath(String componentId) {
        this.componentId = componentId;
    }

    @Override
    public String getComponentId() {
        return componentId;
    }
}
