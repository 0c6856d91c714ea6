package be.zalbera.ilabt.jfed.rspec.rspec_source;

import be.zalbera.ilabt.jfed.rspec.model.ModelRspecType;

/**
 * A manifest RSpec as received, with the model type to read it into.
 */
public class ManifestRspecSource {
    private final String rspecXmlString;
    private final ModelRspecType modelRspecType;

    public ManifestRspecSource(String rspecXmlString, ModelRspecType modelRspecType) {
        this.rspecXmlString = rspecXmlString;
        this.modelRspecType = modelRspecType;
    }

    public String getRspecXmlString() {
        return rspecXmlString;
    }

    public ModelRspecType getModelRspecType() {
        return modelRspecType;
    }
}
