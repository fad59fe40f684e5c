package fid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows the way a user does, from the test thread: what opens a modal
 * dialog is clicked without waiting, everything else runs on the event thread.
 */
public final class Gui {
    /**
     * The limit for each wait, in milliseconds: 60 seconds.
     */
    private static final long TIMEOUT = 60000;

    private Gui() {
    }

    /** Copies the named files of src/test/resources/fid into the directory. */
    public static void copySamples(File directory, String... names) throws IOException {
        for (String name : names) {
            // The name has no leading slash, so it resolves within the fid package. Files.copy
            // fails if the target file already exists.
            try (InputStream in = Gui.class.getResourceAsStream(name)) {
                Files.copy(in, new File(directory, name).toPath());
            }
        }
    }

    /**
     * Must not be called on the event thread, because invokeAndWait refuses to run there.
     */
    @SuppressWarnings("unchecked")
    public static <T> T onEdt(Callable<T> task) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return (T) result[0];
    }

    /** Clicks without waiting, since the click may open a modal dialog. */
    public static void click(AbstractButton button) {
        // invokeLater keeps a modal dialog opened by the click from blocking the test thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(probe);
            // Both null and Boolean.FALSE mean "not yet". Any other value, even an empty string,
            // ends the wait. The probe runs on the event thread every 100 ms.
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    public static String textOf(Component component) {
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        } else if (component instanceof JLabel) {
            return ((JLabel) component).getText();
        } else if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        // Other components have no text, so they match only when no text is asked for.
        return null;
    }

    /** The showing components of the type under root, in layout order, whose text contains text. */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type, String text) {
        final List<T> found = new ArrayList<T>();
        collect(root, type, text, found);
        return found;
    }

    private static <T extends Component> void collect(Component component, Class<T> type, String text, List<T> found) {
        // A component that is not showing is skipped together with its whole subtree.
        if (!component.isShowing()) {
            return;
        }
        final String componentText = textOf(component);
        // A substring match: asking for "Open" also finds "Open file".
        if (type.isInstance(component) && (text == null || (componentText != null && componentText.contains(text)))) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, text, found);
            }
        }
    }

    /** Waits for a showing component of the type, whose text contains text, under root. */
    public static <T extends Component> T find(Container root, Class<T> type, String text) throws Exception {
        return waitFor(type.getSimpleName() + " '" + text + "'", () -> {
            final List<T> found = findAll(root, type, text);
            return found.isEmpty() ? null : found.get(0);
        });
    }

    /** The component laid out right after the given one, such as the value beside a caption. */
    public static Component next(Component component) {
        final Container parent = component.getParent();
        // The loop stops one short of the end so that i + 1 stays in range. The last child has
        // nothing after it.
        for (int i = 0; i < parent.getComponentCount() - 1; i++) {
            if (parent.getComponent(i) == component) {
                return parent.getComponent(i + 1);
            }
        }
        throw new AssertionError("Nothing follows " + component);
    }

    /** Waits for the newest showing window whose title starts with title. */
    public static Window window(String title) throws Exception {
        return waitFor("window '" + title + "'", () -> {
            Window match = null;
            // Keeps the last match in Window.getWindows() order.
            for (Window window : Window.getWindows()) {
                final String windowTitle = window instanceof Dialog ? ((Dialog) window).getTitle()
                    : window instanceof Frame ? ((Frame) window).getTitle() : null;
                if (window.isShowing() && windowTitle != null && windowTitle.startsWith(title)) {
                    match = window;
                }
            }
            return match;
        });
    }

    private static <T extends Component> T showing(Class<T> type) throws Exception {
        return waitFor("a " + type.getSimpleName(), () -> {
            // Returns the first match in the first window, in Window.getWindows() order, that
            // holds one.
            for (Window window : Window.getWindows()) {
                final List<T> found = findAll(window, type, null);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
            return null;
        });
    }

    /** Picks the file in the showing file chooser, as the user's Open or Save does. */
    public static void choose(File file) throws Exception {
        final JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as if Open or Save had been pressed.
            chooser.approveSelection();
            return null;
        });
    }

    /** Answers the showing option pane with the value, after typing input if not null, and returns its message. */
    public static String answer(Object value, String input) throws Exception {
        final JOptionPane pane = showing(JOptionPane.class);
        return onEdt(() -> {
            // String.valueOf turns a null message into "null".
            final String message = String.valueOf(pane.getMessage());
            if (input != null) {
                // The input must be set before the value, because setting the value closes the
                // pane.
                pane.setInputValue(input);
            }
            pane.setValue(value);
            return message;
        });
    }

    /** Closes every window, newest first, until none is left showing. */
    public static void closeAll() throws Exception {
        // Disposing a window can bring up another one, so rounds repeat until one finds nothing
        // showing. After 20 rounds, about 4 seconds of sleeping, it returns without failing.
        for (int round = 0; round < 20; round++) {
            final boolean any = onEdt(() -> {
                boolean showing = false;
                final Window[] windows = Window.getWindows();
                // Newest first, so dialogs go before the windows that own them.
                for (int i = windows.length - 1; i >= 0; i--) {
                    showing |= windows[i].isShowing();
                    windows[i].dispose();
                }
                return showing;
            });
            if (!any) {
                return;
            }
            Thread.sleep(200);
        }
    }
}
