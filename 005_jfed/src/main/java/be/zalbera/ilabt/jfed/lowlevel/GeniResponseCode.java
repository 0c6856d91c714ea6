package be.zalbera.ilabt.jfed.lowlevel;

/**
 * The outcome code of a server call.
 */
public interface GeniResponseCode {
    boolean isSuccess();

    boolean isBusy();

    int getCode();

    String getDescription();
}
