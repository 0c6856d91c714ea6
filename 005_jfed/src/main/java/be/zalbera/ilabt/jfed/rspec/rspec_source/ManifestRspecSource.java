package be.zalbera.ilabt.jfed.rspec.rspec_source;

import be.zalbera.ilabt.jfed.rspec.model.ModelRspecType;

/**
 * A manifest RSpec as received; the model type to read it into is FX, the only one there is.
 */
public class ManifestRspecSource {
    private final String rspecXmlString;

    public ManifestRspecSource(String rspecXmlString, ModelRspecType modelRspecType) {
        this.rspecXmlString = rspecXmlString;
    }

    public String getRspecXmlString() {
        return rspecXmlString;
    }
}
