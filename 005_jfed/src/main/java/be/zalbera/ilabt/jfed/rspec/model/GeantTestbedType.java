package be.zalbera.ilabt.jfed.rspec.model;

/**
 * A GEANT testbed resource type, by name.
 */
public interface GeantTestbedType {
    String getName();
}
