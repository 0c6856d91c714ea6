package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;
import be.zalbera.ilabt.jfed.rspec.rspec_source.RequestRspecSource;

import java.time.Instant;
import java.util.Date;

/**
 * A task that creates resources at an authority.
 */
public abstract class CreateTask extends Task {
    /**
     * Set when the authority had not enough free resources for the request.
     */
    protected boolean failedDueToNotEnoughFreeResources = false;

    protected CreateTask(String name) {
        super(name);
    }

    public abstract SfaAuthority getAuthority();

    /**
     * A copy of the request whose expires is the given time.
     */
    protected RequestRspecSource updateExpires(SfaAuthority auth, RequestRspecSource requestRspecSource, Instant expirationTime) {
        ModelRspec copy = requestRspecSource.getModelRspec().copy();
        copy.setExpires(Date.from(expirationTime));
        return new RequestRspecSource(copy);
    }
}
