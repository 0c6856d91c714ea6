/*
 * Loads the FXML file that sits next to an object's class and is named after its simple class
 * name. It either fills that object, as both root and controller, or builds a new node graph that
 * the object controls. Every public method resolves the URL through getFXMLUrl, sets a controller
 * factory if one is given, and then calls FXMLLoader.load. An IOException is logged and rethrown
 * unchecked.
 */
package be.zalbera.ilabt.jfed.ui.javafx;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.util.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FXMLUtil {
	private final static Logger LOG = LoggerFactory.getLogger(FXMLUtil.class);
	private final static String FXML_SUFFIX = ".fxml";
	
	private FXMLUtil() {
	}
	
	public static void injectFXML(final Object object) {
		injectFXML(object, null);
	}
	
	public static void injectFXML(final Object object, final Callback<Class<?>, Object> controllerFactory) {
		final FXMLLoader fxmlLoader = new FXMLLoader(getFXMLUrl(object));
		// Because a root is set, the FXML is expected to use fx:root, and the object's fields are
		// injected as controller.
		fxmlLoader.setRoot(object);
		fxmlLoader.setController(object);
		if (controllerFactory != null) {
			fxmlLoader.setControllerFactory(controllerFactory);
		}
		try {
			fxmlLoader.load();
		} catch (final IOException ex) {
			LOG.error("Could not load FXML-file for {}", object.getClass().getName(), ex);
			throw new RuntimeException(ex);
		}
	}
	
	public static <T> T createFromFXML(final Object object) {
		return createFromFXML(object, null);
	}
	
	public static <T> T createFromFXML(final Object object, final Callback<Class<?>, Object> controllerFactory) {
		final FXMLLoader fxmlLoader = new FXMLLoader(getFXMLUrl(object));
		// No root is set here, so load builds a fresh node graph and returns it, cast unchecked to
		// whatever T the caller expects.
		fxmlLoader.setController(object);
		if (controllerFactory != null) {
			fxmlLoader.setControllerFactory(controllerFactory);
		}
		try {
			return fxmlLoader.load();
		} catch (final IOException ex) {
			LOG.error("Could not load FXML-file for {}", object.getClass().getName(), ex);
			throw new RuntimeException(ex);
		}
	}
	
	private static URL getFXMLUrl(final Object object) {
		// For a class Foo, this looks up Foo.fxml in Foo's own package.
		final String fxmlFileName = object.getClass().getSimpleName() + FXML_SUFFIX;
		final URL fxmlUrl = object.getClass().getResource(fxmlFileName);
		if (fxmlUrl == null) {
			throw new NullPointerException("Could not resolve fxml-file '" + fxmlFileName + "' for class '" + object.getClass() + "'");
		}
		return fxmlUrl;
	}
}
