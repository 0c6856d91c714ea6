package be.zalbera.ilabt.jfed.rspec.rspec_source;

import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;

/**
 * A request RSpec, as a model that is written as XML when it is sent.
 */
public class RequestRspecSource {
    private final ModelRspec modelRspec;

    public RequestRspecSource(ModelRspec modelRspec) {
        this.modelRspec = modelRspec;
    }

    public ModelRspec getModelRspec() {
        return modelRspec;
    }

    public String getRspecXmlString(ModelRspec.RequestRspecSpecialCases specialCase) {
        return modelRspec.toGeni3Rspec(specialCase);
    }
}
