/*
 * Keeps each registered call's compressed details as a file in a private temporary directory,
 * named by the call's id in decimal. The directory is created once in the constructor, and every
 * read and write resolves its path the same way from the ref's id. The base class's loading cache
 * calls getFullApiDetails to read and decode a file on a miss. Registering an id whose file
 * already exists writes nothing. clear deletes the files but leaves the directories in place.
 */
package be.zalbera.ilabt.jfed.log.cache;

import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class DiskApiCallDetailsCache extends ApiCallDetailsCache {
    private static final Logger LOG = LoggerFactory.getLogger(DiskApiCallDetailsCache.class);

    private final static Marker CLEAR_MARKER = MarkerFactory.getMarker("CLEAR");

    /**
     * Root for every stored file; the ref's id resolved against it gives the file path.
     */
    private final Path tempDir;

    @Inject
    DiskApiCallDetailsCache() {
        super();
        Path tempDir;
        try {
            // On failure the cache is not built, since every read, write or clear needs the
            // directory.
            tempDir = Files.createTempDirectory("jFedCalls");
            // File.deleteOnExit deletes in reverse order of registration. The directory is
            // registered before any file, so it is attempted last, once the files registered later
            // are gone; a directory is only removed if it is empty.
            tempDir.toFile().deleteOnExit();
            LOG.debug("Created a tempdir for logging calls at {}", tempDir);
        } catch (IOException e) {
            LOG.error("Could not create temporary directory to store jFed calls history!", e);
            throw new RuntimeException("Could not create temporary directory to store jFed calls history", e);
        }
        this.tempDir = tempDir;
    }

    @Override
    protected SerializableApiCallDetails getFullApiDetails(ApiCallDetailsRef ref) {
        // For example, id 42 maps to the file "42" directly in tempDir.
        Path path = tempDir.resolve(Integer.toString(ref.getApiCallDetailsId()));
        try {
            byte[] compressedDetails = Files.readAllBytes(path);
            return decompressFullApiDetails(compressedDetails);
        } catch (IOException e) {
            // Thrown with its cause, which the loading cache in the base class hands on.
            LOG.error("Could not read ApiCallDetails with ref " + ref, e);
            throw new RuntimeException("Could not read ApiCallDetails with ref " + ref, e);
        }
    }

    @Override
    public void clear() {
        try {
            // Directories are only logged and never deleted, so the walk removes files at any
            // depth but keeps the tree. A failed delete rethrows, which stops the walk; the outer
            // catch only logs, so clear returns normally and the remaining files stay.
            Files.walkFileTree(tempDir, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                    LOG.debug(CLEAR_MARKER, "Skipping {}", dir.toString());
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    try {
                        Files.delete(file);
                        LOG.debug(CLEAR_MARKER, "Successfully deleted file {}", file.toString());
                    } catch (IOException ex) {
                        LOG.warn(CLEAR_MARKER, "Could not delete file {}", file.toString());
                        throw ex;
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    try {
                        Files.delete(file);
                        LOG.debug("Successfully deleted FAILING file {}", file.toString());
                    } catch (IOException ex) {
                        LOG.warn("Could not delete FAILING file {}", file.toString());
                        throw ex;
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            LOG.error("An error occurred while clearing the calls cache", e);
        }
    }

    @Override
    public ApiCallDetailsRef registerApiCallDetails(ApiCallDetails apiCallDetails) {
        ApiCallDetailsRef ref = new ApiCallDetailsRef(apiCallDetails);
        Path path = tempDir.resolve(Integer.toString(ref.getApiCallDetailsId()));
        // The first write for an id wins. A failed write is only logged and the ref is still
        // returned, so a later lookup of that ref fails when getFullApiDetails cannot read the
        // file.
        if (!path.toFile().exists()) {
            try {
                Files.write(path, compressFullApiDetails(new SerializableApiCallDetails(apiCallDetails)));
                // Each file is registered for deletion at exit, after the directory, so files are
                // removed before the directory is attempted.
                path.toFile().deleteOnExit();
            } catch (IOException e) {
                LOG.error("Error while writing ApiCallDetails to disk", e);
            }
        } else {
            // Details with this id were already written: log a warning and ignore the new one.
            LOG.warn("Detected that ApiCallDetails #{} already exists on disk. Ignoring new ApiCallDetails",
                    apiCallDetails.getId());
        }
        // Return the ref
        return ref;
    }

    @Override
    public ApiCallDetailsRef registerApiCallDetails(SerializableApiCallDetails apiCallDetails) {
        SerializableApiCallDetails copy = new SerializableApiCallDetails(apiCallDetails);

        // The ref takes its id from the copy, so the key matches the id of the stored details.
        ApiCallDetailsRef ref = new ApiCallDetailsRef(copy);
        Path path = tempDir.resolve(Integer.toString(ref.getApiCallDetailsId()));
        if (!path.toFile().exists()) {
            try {
                Files.write(path, compressFullApiDetails(new SerializableApiCallDetails(apiCallDetails)));
                path.toFile().deleteOnExit();
            } catch (IOException e) {
                LOG.error("Error while writing ApiCallDetails to disk", e);
            }
        } else {
            // Details with this id were already written: log a warning and ignore the new one.
            LOG.warn("Detected that ApiCallDetails #{} already exists on disk. Ignoring new ApiCallDetails",
                    apiCallDetails.getId());
        }
        // Return the ref
        return ref;
    }
}
