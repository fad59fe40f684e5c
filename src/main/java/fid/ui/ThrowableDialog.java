package fid.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.commons.lang.Validate;

/**
 * A JDialog derivative to show a thrown Throwable.<br>
 * All constructors are private, since they are only
 * called by the static convenience methods.
 * 
 */
final class ThrowableDialog extends JDialog {
    
   /**
    * Kept as a field so the details action can toggle its visibility and repack the dialog around
    * it.
    */
   private JScrollPane scroller;
   
   private ThrowableDialog(Dialog owner, String title, String message, Throwable t) {
      // The dialog is modal, so the static show methods block until OK hides it.
      super(owner, title, true);
      initialize(message, t);
   }
   
   private ThrowableDialog(Frame owner, String title, String message, Throwable t) {
      super(owner, title, true);
      initialize(message, t);
   }
   
   private void initialize(String message, Throwable t) {
      setResizable(false);
      // Column one holds the icon, column three the message and buttons; the last row grows and
      // holds the stack trace area.
      FormLayout layout = new FormLayout("p, 6dlu, p:g", "p, 2dlu, p, 2dlu, p:g");
      PanelBuilder builder = new PanelBuilder(layout);
      builder.setDefaultDialogBorder();
      
      CellConstraints cc = new CellConstraints();
      
      JLabel icon = new JLabel(UIManager.getDefaults().getIcon("OptionPane.errorIcon"));
      // The icon spans rows one and two, so it sits centred beside the message and the gap below
      // it.
      builder.add(icon       , cc.xywh(1, 1, 1, 2, CellConstraints.CENTER, CellConstraints.CENTER));
      builder.add(new JLabel(message), cc.xy (3, 1));
      
      builder.add(ButtonBarFactory.buildRightAlignedBar(new JButton(new OKAction()), new JButton(new DetailsAction())), cc.xy(3, 3));
      // The stack trace text is built once here, so later changes to the throwable are not
      // reflected.
      scroller = new JScrollPane(new JTextArea(readFromThrowable(t)));
      // Hidden at first so that pack sizes the dialog to message and buttons only; the details
      // button reveals it.
      scroller.setVisible(false);
      scroller.setPreferredSize(new Dimension(600, 400));
      builder.add(scroller, cc.xyw(1, 5, 3, CellConstraints.FILL, CellConstraints.FILL));
      setContentPane(builder.getPanel());
    }
   
   /**
    * Shows a throwable within a JDialog that has an OK and details button. The dialogs parent is set to the <code>owner</code>.
    * 
    * @param owner the owner of the new dialog.
    * @param title the title of the dialog
    * @param message the short message stating the problem
    * @param throwable the throwable to show
    * @throws IllegalArgumentException if the throwable is <code>null</code>.
    */
   public static void showThrowableDialog(Dialog owner, String title, String message, Throwable throwable) {
       // Checked before construction because readFromThrowable dereferences the throwable during
       // initialize.
       Validate.notNull(throwable, "The throwable parameter cannot be null");
       
       ThrowableDialog throwableDialog = new ThrowableDialog(owner, title, message, throwable);
       show(throwableDialog, owner);
   }
   
   /**
    * Shows a throwable within a JDialog that has an OK and details button. The dialogs parent is set to the <code>owner</code>.
    * 
    * @param owner the owner of the new dialog.
    * @param title the title of the dialog
    * @param message the short message stating the problem
    * @param throwable the throwable to show
    * @throws IllegalArgumentException if the throwable is <code>null</code>.
    */
   public static void showThrowableDialog(Frame owner, String title, String message, Throwable throwable) {
       Validate.notNull(throwable, "The throwable parameter cannot be null");
       
       ThrowableDialog throwableDialog = new ThrowableDialog(owner, title, message, throwable);
       show(throwableDialog, owner);
   }
   
   /**
    * Pack must run before centring, since setLocationRelativeTo uses the dialog's packed size.
    */
   private static void show(ThrowableDialog throwableDialog, Window owner) {
       throwableDialog.pack();
       throwableDialog.setLocationRelativeTo(owner);
       // Because the dialog is modal, this call returns only after the dialog is hidden.
       throwableDialog.show();
   }
   
   private String readFromThrowable(Throwable t) {
       // Returned unchanged only if closing the writer throws, since the trace is assigned before
       // close.
       String text = "No backtrace available";
       try {
           StringWriter writer = new StringWriter();
           PrintWriter pwriter = new PrintWriter(writer);
           t.printStackTrace(pwriter);
           text = writer.toString();
           // StringWriter declares IOException on close, which is the only reason for the catch
           // below.
           writer.close();
       } catch (IOException ex) {
           Logger.getLogger(getClass().getName()).info("Could not extract the Stacktrace");
       }
       return text;
   }
   
    private final class OKAction extends AbstractAction {

        private OKAction() {
            super("OK");
        }

        /**
         * Disposes the dialog, which releases the modal show call in the static helpers.
         */
        public void actionPerformed(ActionEvent evt) {
            ThrowableDialog.this.dispose();
        }
    }
    
    private final class DetailsAction extends AbstractAction {

        private DetailsAction() {
            super(">>");
        }

        /**
         * Toggles the stack trace area and flips the button text between ">>" and "<<" to show
         * which way the next press goes.
         */
        public void actionPerformed(ActionEvent evt) {
            // The dialog is made resizable only around the toggle and pack, then fixed again, so
            // the user can never resize it by hand.
            ThrowableDialog.this.setResizable(true);
            ThrowableDialog.this.scroller.setVisible(! ThrowableDialog.this.scroller.isVisible());
            if(ThrowableDialog.this.scroller.isVisible()) {
                putValue(Action.NAME, "<<");
            } else {
                putValue(Action.NAME, ">>");
            }
            ThrowableDialog.this.setResizable(false);
            // Repacking grows or shrinks the dialog to include or drop the 600 by 400 trace area,
            // and re-centring keeps it over the owner.
            ThrowableDialog.this.pack();
            ThrowableDialog.this.setLocationRelativeTo(ThrowableDialog.this.getParent());
        }
    }
}
