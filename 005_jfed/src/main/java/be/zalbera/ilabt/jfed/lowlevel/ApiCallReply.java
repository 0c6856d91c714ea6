package be.zalbera.ilabt.jfed.lowlevel;

/**
 * The reply of a server call: its outcome and its value.
 */
public interface ApiCallReply<T> {
    GeniResponseCode getGeniResponseCode();

    T getValue();

    String getOutput();

    Object getRawResult();
}
