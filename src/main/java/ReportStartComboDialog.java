/*
 * Modal dialog in which the user picks which drug combos the report shows. On OK, the selected
 * indexes and their count go into the Report, and the next dialog, ReportStartNCComboDialog, opens
 * with the same Report. Cancel or closing the window just disposes the dialog, so no later dialog
 * opens. If the experiment has no combos, Go skips showing this dialog and moves on with an empty
 * selection.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ReportStartComboDialog extends Dialog implements ActionListener,
                                                              WindowListener {
  
  MainWindow p;
  Report r;
  /**
   * These hold the indexes of the selected list rows and how many there are, and are filled only
   * by Finish.
   */
  int [] whichCombos;
  int numCombos;
  ReportStartComboList theList;

  public ReportStartComboDialog (MainWindow parent, Report rep) {
    super (parent, "Report Generator", true);
    r = rep;
    GridBagConstraints temp = new GridBagConstraints();
    Button tempb = new Button();
    p = parent;
    addWindowListener (this);
    setLayout (new GridBagLayout());

    // Label Combo list
    temp.gridx = 1;
    temp.gridwidth = 2;
    temp.gridy = 1;
    temp.gridheight = 1;
    add(new Label ("Choose Which Drug Combos to Show in Report:"), temp);

    // Combo list itself
    temp.gridx = 1;
    temp.gridwidth = 2;
    temp.gridy = 2;
    temp.gridheight = 2;
    // The list starts with every combo selected.
    theList = new ReportStartComboList (p);
    add(theList, temp);

    // blank line
    temp.gridx = 1;
    temp.gridwidth = 1;
    temp.gridy = 4;
    temp.gridheight = 1;
    add (new Label(" "), temp);

    // cancel
    temp.gridx = 1;
    temp.gridwidth = 1;
    temp.gridy = 6;
    temp.gridheight = 1;
    tempb = new Button("Cancel");
    add(tempb, temp);
    tempb.addActionListener (this);

    // ok
    temp.gridx = 2;
    temp.gridwidth = 1;
    temp.gridy = 6;
    temp.gridheight = 1;
    tempb = new Button("OK");
    add(tempb, temp);
    tempb.addActionListener (this);

    MainWindow.FixBGProb(this);
  }

  public void actionPerformed (ActionEvent ev) {
    if ( ev.getActionCommand() == "Cancel" ) {
      Stop();
    }
    if ( ev.getActionCommand() == "OK" ) {
      Finish();
    }
  }

  /**
   * The count comes from scanning each row, so it matches the number of indexes returned. With an
   * empty list it is 0.
   */
  public void Finish () {
    // collect which ones are selected... then go on to the next dialog
    whichCombos = theList.getSelectedIndexes();
    int i = 0;
    numCombos = 0;
    for ( i=0; i<theList.getItemCount(); i++ ) {
      if ( theList.isIndexSelected (i) ) {
        numCombos++;
      }
    }
    // This dialog is disposed before the next one opens, and its results go into the Report that
    // the next dialog receives.
    Stop();
    r.whichCombos = whichCombos;    
    r.numCombos = numCombos;    
    new ReportStartNCComboDialog ( p, r ).Go ();
  }


  public void Go () {
    // With no combos, the dialog never appears and Finish runs at once, leaving numCombos at 0.
    if ( p.e.numDrugCombos > 0 ) {
      pack ();
      setLocation (100, 100);
      show ();
    } else {
      Finish ();
    }
  }

  public void Stop () {
    setVisible (false);
    dispose ();
  }

  /*********************************************
   *
   *  WindowListener methods and adapter
   *
   *********************************************/

  public void windowDeactivated (WindowEvent e) {}
  public void windowActivated (WindowEvent e) {}
  public void windowDeiconified (WindowEvent e) {}
  public void windowIconified (WindowEvent e) {}
  public void windowClosed (WindowEvent e) {}
  /**
   * Closing the window acts like Cancel.
   */
  public void windowClosing (WindowEvent e) {
    Stop();
  }
  public void windowOpened (WindowEvent e) {}
  
}
