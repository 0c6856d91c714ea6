/*
 * Holds one user: a name and its public SSH keys. The key list is copied at construction, so later
 * changes to the caller's list do not reach it. Equality and the hash cover both fields, and key
 * order counts.
 */
package be.zalbera.ilabt.jfed.lowlevel.api.user_spec;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A user to create on nodes: the name and its SSH public keys.
 */
public class UserSpec {
    private final String username;
    private final List<String> sshKeys;

    public UserSpec(String username, List<String> sshKeys) {
        this.username = username;
        this.sshKeys = new ArrayList<>(sshKeys);
    }

    public String getUsername() {
        return username;
    }

    public List<String> getSshKeys() {
        return sshKeys;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserSpec && Objects.equals(username, ((UserSpec) o).username) && sshKeys.equals(((UserSpec) o).sshKeys);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, sshKeys);
    }
}
