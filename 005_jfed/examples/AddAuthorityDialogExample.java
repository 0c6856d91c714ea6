import be.zalbera.ilabt.jfed.ui.javafx.am_list_gui.AddAuthorityDialogFactory;

import com.cathive.fx.guice.fxml.FXMLLoadingModule;
import com.google.inject.Guice;

import javafx.application.Platform;

/**
 * Does the caller's part for the add-authority dialog: starts JavaFX, makes the injector with
 * fx-guice's FXML module, shows the dialog and prints what it returned.
 */
public class AddAuthorityDialogExample {
    public static void main(String[] args) {
        Platform.startup(() -> { });
        Platform.runLater(() -> {
            AddAuthorityDialogFactory factory = Guice.createInjector(new FXMLLoadingModule()).getInstance(AddAuthorityDialogFactory.class);
            System.out.println("Authority URN: " + factory.showAddAuthorityDialog());
            Platform.exit();
        });
    }
}
