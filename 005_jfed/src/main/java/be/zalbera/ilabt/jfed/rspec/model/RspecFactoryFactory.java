/*
 * Maps a model type to its factory. FX gets one shared RspecFactory; any other value throws
 * IllegalArgumentException, and a null type throws NullPointerException from the switch.
 */
package be.zalbera.ilabt.jfed.rspec.model;

/**
 * Hands out the factory of a model implementation.
 */
public class RspecFactoryFactory {
    private static final RspecFactory FX_FACTORY = new RspecFactory();

    public static RspecFactory getRspecFactoryInstance(ModelRspecType type) {
        switch (type) {
            case FX:
                return FX_FACTORY;
            default:
                throw new IllegalArgumentException("No factory for " + type);
        }
    }
}
