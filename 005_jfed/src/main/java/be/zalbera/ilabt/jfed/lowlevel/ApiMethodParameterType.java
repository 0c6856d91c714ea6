package be.zalbera.ilabt.jfed.lowlevel;

/**
 * Kinds of API method parameters.
 */
public enum ApiMethodParameterType {
    STRING, STRING_MULTILINE, LIST_OF_STRING, URL
}
