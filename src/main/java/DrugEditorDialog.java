/*
 * Collects a new drug in a modal dialog. The user types a full name, an abbreviation and units,
 * then enters dose and effect pairs that MoveAlong checks and adds to a fresh Drug held in d.
 * Enter in each text field moves focus to the next, and Enter in the effect field adds the point.
 * Finished runs Finish(-1), which checks the abbreviation and point count, copies the text into d,
 * appends d to the main window's experiment and refreshes that window. Cancel and the close box
 * dispose of the dialog and drop d.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal editor for a single drug: its names, units and dose-effect points.
 */
public class DrugEditorDialog extends Dialog implements ActionListener, WindowListener, FocusListener
{
   /**
    * Gives access to the experiment through p.e and is the parent of every message box.
    */
   MainWindow p;
   /**
    * The drug being built. It reaches the experiment only in Finish, so closing the dialog any
    * other way discards it.
    */
   Drug d;
   
   TextField fullnameEntry, nameEntry, unitsEntry, doseEntry, effectEntry;
   DrugDataPointList theList;
   
   public DrugEditorDialog(MainWindow parent)
   {
      // true makes the dialog modal.
      super(parent, "New Drug Editor", true);
      
      GridBagConstraints temp = new GridBagConstraints();
      Button tempb = new Button();
      
      p = parent;
      
      d = new Drug();
      
      // Focus arriving on the dialog itself is passed on to the full name field by focusGained.
      addFocusListener(this);
      addWindowListener(this);
      
      setLayout(new GridBagLayout());
      
      //----full name----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 1;
      temp.gridheight = 1;
      add(new Label("Full Name:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;
      temp.gridwidth = 2;                    
      temp.gridy = 1;
      temp.gridheight = 1;
      fullnameEntry = new TextField(20);
      add(fullnameEntry, temp); 
      fullnameEntry.addActionListener(this);  
      
      //----name----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 2;
      temp.gridheight = 1;
      add(new Label("Abbrev:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;
      temp.gridwidth = 1;                    
      temp.gridy = 2;
      temp.gridheight = 1;
      nameEntry = new TextField(7);
      add(nameEntry, temp); 
      nameEntry.addActionListener(this);  
      
      //----units----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 3;
      temp.gridheight = 1;
      add(new Label("Units:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;
      temp.gridwidth = 1;                    
      temp.gridy = 3;
      temp.gridheight = 1;
      unitsEntry = new TextField(7);
      add(unitsEntry, temp); 
      unitsEntry.addActionListener(this);  
      
      // A blank label in column 3 separates the name rows from the dose rows; a second one follows
      // the effect row.
      temp.gridx = 3;
      temp.gridwidth = 1;                    
      temp.gridy = 4;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

      //-----dose-----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 5;
      temp.gridheight = 1;
      add(new Label("Dose:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;
      temp.gridwidth = 1;                    
      temp.gridy = 5;
      temp.gridheight = 1;
      doseEntry = new TextField(7);
      add(doseEntry, temp); 
      doseEntry.addActionListener(this);  

      //------effect-----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 6;
      temp.gridheight = 1;
      add(new Label("Effect:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;                    
      temp.gridwidth = 1;  
      temp.gridy = 6;
      temp.gridheight = 1;
      effectEntry = new TextField(7);
      add(effectEntry, temp); 
      effectEntry.addActionListener(this);  
      
      temp.gridx = 3;
      temp.gridwidth = 1;                    
      temp.gridy = 7;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

      //------list-----
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 2;
      temp.gridwidth = 2;
      temp.gridy = 8;
      temp.gridheight = 4;
      // The list is refreshed through Relist whenever d's points change, and its selected row is
      // used as the point index by Delete Point.
      theList = new DrugDataPointList(p, this);
      add(theList, temp);
      
      // fill stays HORIZONTAL for the three buttons that follow, so they fill their column's
      // width.
      temp.fill = GridBagConstraints.HORIZONTAL;
      temp.anchor = GridBagConstraints.CENTER;
      temp.gridx = 4;
      temp.gridwidth = 1;
      temp.gridy = 8;
      temp.gridheight = 1;
      tempb = new Button("Delete Point");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      //-----buttons-----
      temp.gridx = 5;
      temp.gridwidth = 1;
      temp.gridy = 1;
      temp.gridheight = 1;
      tempb = new Button("Finished");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      temp.gridx = 5;
      temp.gridwidth = 1;
      temp.gridy = 2;
      temp.gridheight = 1;
      tempb = new Button("Cancel");
      add(tempb, temp);
      tempb.addActionListener(this);
      
    	MainWindow.FixBGProb(this);
   } 
   
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() instanceof Button)
      {
         if(e.getActionCommand() == "Cancel")
            Stop();
         if(e.getActionCommand() == "Finished")
            Finish(-1);
         if(e.getActionCommand() == "Delete Point")
         {
         	// Acts only when a row is selected; the selected row is passed straight to
         	// DelDataPoint as the point index.
         	if(theList.getSelectedIndex() != -1)
         	{
         		d.DelDataPoint(theList.getSelectedIndex());
         		theList.Relist(); 
         		doseEntry.requestFocus();     	   
         	}
         }
      }
       
   	if(e.getSource() instanceof TextField)
      {
      	// Enter moves along full name, abbrev, units, dose and effect; Enter in effect adds the
      	// point.
      	if(e.getSource() == fullnameEntry)
      		nameEntry.requestFocus();
      	if(e.getSource() == nameEntry)
      		unitsEntry.requestFocus();
      	if(e.getSource() == unitsEntry)
      		doseEntry.requestFocus();
      	if(e.getSource() == doseEntry)
      		effectEntry.requestFocus();
      	if(e.getSource() == effectEntry)
      		MoveAlong();
      }  
   }             
   
   /**
    * Checks the abbrev length, then at least 2 points. index -1 appends the drug; any other index
    * replaces the drug stored there.
    */
   public void Finish(int index)
   {
		// The abbreviation must be 1 to 6 characters. For example, an empty field or "ABCDEFG" is
		// refused and focus returns to that field.
		if(nameEntry.getText().length() > 6 || nameEntry.getText().length() < 1)
      {
			DialogMisc.Inform(p, "Abbrev must be between 1 and 6 char long");
		   nameEntry.requestFocus();
		   return;
      }
   	
   	// Both checks run before any text is copied into d, so a refused Finish leaves the dialog open
   	// with everything typed kept.
   	if(d.numDataPoints < 2)
		{
			DialogMisc.Inform(p, "You must have at least 2 data points");
			doseEntry.requestFocus();
			return;
		}
		
		d.name = nameEntry.getText();
		d.fullname = fullnameEntry.getText();	
		d.units = unitsEntry.getText();
			   
      // This dialog always calls Finish with -1, so its drug is appended. Any other index would
      // overwrite the drug stored there.
      if(index == -1)
      	p.e.AddDrug(d);
      else
      	p.e.AddDrug(d, index);
      
		// The main window's drug list is relisted with the new drug after the dialog is gone.
		Stop();
		p.Update();
   }
   
   /**
    * Stores a point only if the dose is above 0 and the effect lies strictly between 0 and 1.
    */
   public void MoveAlong()
   {      	   	
   	// getDouble yields 0 for empty or non-numeric text, so such input fails this test. For
   	// example, "abc" shows the positive-number message.
   	if(DialogMisc.getDouble(doseEntry.getText()) <= 0)
		{
			DialogMisc.Inform(p, "Dose must be a positive number");
		   doseEntry.requestFocus();
		}
		else if(DialogMisc.getDouble(effectEntry.getText()) <= 0 || DialogMisc.getDouble(effectEntry.getText()) >= 1)
		{
			// Reached when the effect is 0 or less or 1 or more, including unparsable text read as
			// 0. For example, 1 is refused while 0.999 is kept.
			DialogMisc.Inform(p, "Effect must be a number between 0 and 1 (exclusive)");
		   effectEntry.requestFocus();
		}
		else
		{
         // Both fields are parsed again here, giving the same values that passed the checks above.
         d.AddDataPoint(DialogMisc.getDouble(doseEntry.getText()), 
                        DialogMisc.getDouble(effectEntry.getText()));

         theList.Relist();
         // Scrolls so the newly appended last row shows; the fields are then cleared and focus
         // returns to dose for the next point.
         theList.makeVisible(theList.getItemCount()-1);
         doseEntry.setText("");
         effectEntry.setText("");
   		doseEntry.requestFocus();
		}
   }
   
   public void Focus()
   {
      fullnameEntry.requestFocus();
   }
   
   /**
    * This listener is added only to this dialog, so the event source can be cast to
    * DrugEditorDialog.
    */
   public void focusGained(FocusEvent e)
   {
      ((DrugEditorDialog)(e.getSource())).Focus();
   }
   
   public void focusLost(FocusEvent e)
   { }
   
   public void Go()
   {  
      pack();
      setLocation(100,100);
      // Because the dialog is modal, show() returns only after Stop hides it.
      show();
   }
   
   public void Stop()
   {
      // Cancel, Finish and the close box all end here. Nothing is stored except by Finish before
      // it calls Stop.
      setVisible(false);
      dispose();
   }
   
   public void windowDeactivated(WindowEvent e)
   { }
   public void windowActivated(WindowEvent e)
   { }
   public void windowDeiconified(WindowEvent e)
   { }
   public void windowIconified(WindowEvent e)
   { }
   public void windowClosed(WindowEvent e)
   { }
   public void windowClosing(WindowEvent e)
   {
      // The close box behaves like Cancel.
      Stop();
   }
   public void windowOpened(WindowEvent e)
   { }
}
