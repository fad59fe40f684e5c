package fid.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A utility class containing common swing functionality.
 *
 */
public final class UiUtil {

    private UiUtil() {
    }

    /**
     * Registers the escape key at the given <code>panel</code> such that the <code>cancelAction</code>
     * is performed.
     *
     * @param panel the panel to set the action at.
     * @param cancelAction the action to perform.
     */
    public static void registerEscapeKey(JPanel panel, ActionListener cancelAction) {
        final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires escape whenever the panel's window has focus, not only when
        // the panel itself does.
        panel.registerKeyboardAction(cancelAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
