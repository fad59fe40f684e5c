package fid.ui;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;

import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Contains the main method to launch the application.
 *
 */
final class FidLauncher {
    static {
        // The static block runs before main, so the look and feel is set before any component is
        // created.
        try {
            UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
            // A failure is only logged, and the default look and feel stays in use.
            Logger.getLogger(FidLauncher.class.getName()).info(
                    "Changing Look and Feel failed: " + e.getMessage());
        }
    }

    /**
     * Private constructor to disallow instantiation.
     */
    private FidLauncher() {
        super();
    }

    /**
     * Main method to start the application.
     */
    public static void main(String[] args) {
        FidFrame frame = new FidFrame();
        frame.show();
    }
}
