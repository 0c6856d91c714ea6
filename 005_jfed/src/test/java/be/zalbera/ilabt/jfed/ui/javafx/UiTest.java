package be.zalbera.ilabt.jfed.ui.javafx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.ui.javafx.am_list_gui.AddAuthorityDialogFactory;

import com.cathive.fx.guice.fxml.FXMLLoadingModule;
import com.google.inject.Guice;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;
import org.junit.BeforeClass;
import org.junit.Test;

/** The dialog, FXML loading and glyphs under a running JavaFX toolkit. */
public class UiTest {

    public static class SamplePane extends VBox {
        @FXML
        Label label;
    }

    public static class SampleController {
        @FXML
        Label label;
    }

    @BeforeClass
    public static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // started by another test
        }
        Platform.setImplicitExit(false);
    }

    static <T> T fx(java.util.concurrent.Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    /** Shows the dialog, types the URN (if any) and presses the button; returns what the dialog returned. */
    static String answerDialog(String urn, String button) throws Exception {
        AddAuthorityDialogFactory factory = Guice.createInjector(new FXMLLoadingModule()).getInstance(AddAuthorityDialogFactory.class);
        CompletableFuture<String> shown = new CompletableFuture<>();
        Platform.runLater(() -> shown.complete(factory.showAddAuthorityDialog()));
        Stage dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            Thread.sleep(20);
            dialog = fx(() -> (Stage) Window.getWindows().stream().filter(Window::isShowing).findFirst().orElse(null));
        }
        Stage stage = dialog;
        fx(() -> {
            if (urn != null)
                ((TextField) stage.getScene().lookup("#authorityUrnField")).setText(urn);
            ((Button) stage.getScene().lookup(button)).fire();
            return null;
        });
        return shown.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void theDialogReturnsTheTypedUrnOnOkAndNullOnCancel() throws Exception {
        assertEquals("urn:publicid:IDN+example.org+authority+cm", answerDialog("urn:publicid:IDN+example.org+authority+cm", "#okButton"));
        assertNull(answerDialog("urn:publicid:IDN+other+authority+cm", "#cancelButton"));
        assertNull(answerDialog(" ", "#okButton"));
    }

    @Test
    public void fxmlIsLoadedBesideTheClass() throws Exception {
        SamplePane pane = fx(() -> {
            SamplePane p = new SamplePane();
            FXMLUtil.injectFXML(p);
            return p;
        });
        assertEquals("injected", pane.label.getText());
        assertSame(pane.label, pane.getChildren().get(0));

        SampleController controller = new SampleController();
        HBox root = fx(() -> FXMLUtil.createFromFXML(controller));
        assertSame(controller.label, root.getChildren().get(0));
    }

    @Test
    public void glyphsComeInThreeSizesAndTheirColour() throws Exception {
        Glyph dialog = fx(() -> GlyphUtils.createDialogGlyph(FontAwesome.Glyph.WARNING, Color.RED));
        assertEquals(48.0, dialog.getPrefWidth(), 0);
        assertTrue(dialog.getStyle().contains("-fx-font-size: 40"));
        Glyph small = fx(() -> GlyphUtils.createSmallGlyph(FontAwesome.Glyph.CHECK, Color.GREEN));
        assertEquals(16.0, small.getPrefHeight(), 0);
        assertEquals(Color.GREEN, small.getTextFill());
        Glyph plain = fx(() -> GlyphUtils.createGlyph(FontAwesome.Glyph.CHECK, Color.BLUE));
        assertEquals(Color.BLUE, plain.getTextFill());
        assertEquals(String.valueOf(FontAwesome.Glyph.CHECK.getChar()), plain.getText());
    }
}
