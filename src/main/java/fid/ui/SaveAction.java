package fid.ui;

import com.thoughtworks.xstream.XStream;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * The action for when the user wishes to save the fidModel.
 *
 */
final class SaveAction extends AbstractAction {
    /**
     * The file chooser for allowing the user to select the save file.
     */
    private final JFileChooser fileChooser = new JFileChooser(".");

    /**
     * The frame on which this save action is occurring.
     */
    private final FidFrame fidFrame;

    /**
     * The fid model we are trying to save.
     */
    private final FidModel fidModel;

    /**
     * Constructs the save action.
     *
     * @param valueFidFrame
     *            the fid frame with which this is associated.
     * @param valueFidModel
     *            the fid model we are trying to save.
     */
    SaveAction(FidFrame valueFidFrame, FidModel valueFidModel) {
        putValue(SMALL_ICON, new ImageIcon(SaveAction.class
                .getResource("Save16.gif")));
        fidFrame = valueFidFrame;
        fidModel = valueFidModel;

        fileChooser.setFileFilter(FileUtil.FID_FILE_FILTER);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent event) {
        try {
            save();
        } catch (IOException e) {
            ThrowableDialog.showThrowableDialog(fidFrame, "Error Saving",
                    "There was an unknown error saving the file.", e);
        }
    }

    /**
     * Saves the fid model using the underlying fidFrame as the parent.
     *
     * @throws IOException
     *             if there is an error saving the file.
     */
    public void save() throws IOException {
        // Cancelling returns with nothing changed, and saving stays enabled.
        int returnVal = fileChooser.showSaveDialog(fidFrame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();

            // The extension is added when the filter rejects the name, so "tree" becomes
            // "tree.fid".
            if (!FileUtil.FID_FILE_FILTER.accept(file)) {
                String oldAbsolute = file.getAbsolutePath();
                file = new File(oldAbsolute + ".fid");
            }

            XStream xstream = new XStream();
            FileWriter writer = new FileWriter(file);
            try {
                xstream.toXML(fidModel, writer);
            } finally {
                // The writer is closed even when serialization throws.
                writer.close();
            }

            // After a successful write nothing is unsaved, so later loads and exits will not
            // prompt.
            fidFrame.disableSaving();
            fidFrame.setTitle(file.getAbsolutePath());
        }
    }
}
