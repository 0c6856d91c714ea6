package be.zalbera.ilabt.jfed.rspec.model;

/**
 * An OpenFlow datapath of the RSpec.
 */
public interface OpenflowDataPath {
    String getComponentId();
}
