package be.zalbera.ilabt.jfed.scanner;

/**
 * The kinds of testbed software the scanner knows; as text, the lower-case name ("planetlab").
 */
public enum AuthorityType {
    EMULAB, SFAWRAP, PLANETLAB, FOAM, ORCA;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
