package be.zalbera.ilabt.jfed.ui.javafx.am_list_gui;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * Controller of AddAuthorityDialog.fxml: OK keeps the entered authority URN (none for a blank
 * field) and closes the dialog, Cancel closes it without one.
 */
public class AddAuthorityDialogController {
	@FXML
	private TextField authorityUrnField;

	private Stage stage;
	private String authorityUrn;

	public void setStage(final Stage stage) {
		this.stage = stage;
	}

	public String getAuthorityUrn() {
		return authorityUrn;
	}

	@FXML
	private void ok() {
		authorityUrn = authorityUrnField.getText().isBlank() ? null : authorityUrnField.getText();
		stage.close();
	}

	@FXML
	private void cancel() {
		authorityUrn = null;
		stage.close();
	}
}
