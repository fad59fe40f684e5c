/*
 * Declares one operation returning a Swing component; implementations build a chart panel or a
 * label.
 */
package fid.ui.summary;

import javax.swing.JComponent;

public interface CategorySummaryBuilder {

   public JComponent build();
}
