package fid.ui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * The action when the user wishes to open a previously saved file.
 *
 */
final class OpenAction extends AbstractAction {
    /**
     * The file chooser to use to allow the user to select a file.
     */
    private final JFileChooser fileChooser = new JFileChooser(".");

    /**
     * The frame for which we're trying to open.
     */
    private final FidFrame fidFrame;

    /**
     * Creates an open action on the given frame.
     *
     * @param value
     *            the frame on which we're going to attempt an open.
     */
    OpenAction(FidFrame value) {
        putValue(SMALL_ICON, new ImageIcon(OpenAction.class
                .getResource("Open16.gif")));
        fidFrame = value;
        fileChooser.setFileFilter(FileUtil.FID_FILE_FILTER);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent event) {
        if (fidFrame.isSavingRequested()) {
            try {
                fidFrame.save();
            } catch (IOException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Error Saving",
                        "There was an unknown error saving the file.", e);
                return;
            }
        }

        int returnVal = fileChooser.showOpenDialog(fidFrame);
        fidFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            XStream xstream = createXStream();

            // The reader is closed whether or not the file parses.
            try (FileReader reader = new FileReader(file)) {
                FidModel fidModel = (FidModel) xstream.fromXML(reader);

                fidFrame.updateResults(fidModel.getResult(), fidModel
                        .getDataAttributes(),
                        fidModel.getEventData(),
                        fidModel.getAutomaticallyDiscretizedAttributes(),
                        fidModel.getManuallyDiscretizedAttributes(), false);
                fidFrame.setTitle(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Error Opening",
                        "The file could not be found.", e);
            } catch (XStreamException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Error Parsing",
                        "There was an unknown error opening the file.", e);
            } catch (IOException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Error Opening",
                        "There was an unknown error opening the file.", e);
            }
        }

        fidFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Creates the XStream used to read saved files, limited to the standard
     * value and collection types and the application's own classes.
     *
     * @return the configured XStream.
     */
    private static XStream createXStream() {
        XStream xstream = new XStream();
        // The default security allows only the standard value and collection types, and fid.**
        // admits the application's classes in all subpackages.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] {"fid.**"});
        return xstream;
    }
}
