/*
 * Shows a modal utility window built from AddAuthorityDialog.fxml through a Guice-aware loader. It
 * returns the authority URN that the window's controller holds once the window closes.
 */
package be.zalbera.ilabt.jfed.ui.javafx.am_list_gui;

import com.cathive.fx.guice.GuiceFXMLLoader;

import java.io.IOException;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AddAuthorityDialogFactory {
	private static final Logger LOG = LoggerFactory.getLogger(AddAuthorityDialogFactory.class);
	private static final String ADD_AUTHORITY_DIALOG_FXML = "AddAuthorityDialog.fxml";
	
	private final GuiceFXMLLoader loader;
	
	@Inject
	AddAuthorityDialogFactory(final GuiceFXMLLoader loader) {
		this.loader = loader;
	}
	
	public String showAddAuthorityDialog() {
		final Stage stage = new Stage();
		stage.initStyle(StageStyle.UTILITY);
		stage.initModality(Modality.APPLICATION_MODAL);
		try {
			final GuiceFXMLLoader.Result result = loader.load(getClass().getResource(ADD_AUTHORITY_DIALOG_FXML));
			// The cast needs the FXML to name AddAuthorityDialogController as its controller,
			// which is then handed the stage it sits in.
			final AddAuthorityDialogController controller = (AddAuthorityDialogController) result.getController();
			controller.setStage(stage);
			stage.setScene(new Scene((Parent) result.getRoot()));
			stage.sizeToScene();
			// showAndWait blocks until the stage is hidden, so the URN is read only after the user
			// is done with the dialog.
			stage.showAndWait();
			// A null URN and a load failure below both return null to the caller.
			if (controller.getAuthorityUrn() == null) {
				return null;
			}
			return controller.getAuthorityUrn();
		} catch (final IOException ex) {
			LOG.error("Error while loading AddAuthorityDialog", ex);
			return null;
		}
	}
}
