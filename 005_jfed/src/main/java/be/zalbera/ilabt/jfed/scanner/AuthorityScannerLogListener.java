package be.zalbera.ilabt.jfed.scanner;

/**
 * Receives each log line of a scan as it is written.
 */
public interface AuthorityScannerLogListener {
    void onLogLine(String logLine);
}
