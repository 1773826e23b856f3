/*
 * Builds a modal dialog for entering a constant-ratio combination of chosen drugs: a full name, an
 * abbreviation, one ratio per drug and a list of (total dose, effect) data points. Pressing Enter
 * in a field checks or fills it and moves focus on. Entering one drug's dose or the total dose
 * fills in the rest by ratio, and Enter in the effect field stores a point on d and refreshes
 * theList. Finished checks the abbreviation, the point count and the ratios, then copies the text
 * into d, hands d to p.e through AddDrugCombo, closes and updates the parent.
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

public class DrugComboEditorDialog extends Dialog implements ActionListener, WindowListener, FocusListener
{
   MainWindow p;
   /**
    * Combo under construction; data points are added and deleted on it while the dialog is open,
    * but name, fullname and ratio are only set in Finish.
    */
   DrugCombo d;
   
   TextField effectEntry, nameEntry, totalDoseEntry, fullnameEntry;
   TextField[] doseEntry, ratioEntry;
   DrugComboDataPointList theList;
   
   public DrugComboEditorDialog(MainWindow parent, int[] whichDrugs, int numDrugs)
   {
      super(parent, "New Drug Combo Editor", true);
      
      GridBagConstraints temp = new GridBagConstraints();
      Button tempb = new Button();
      
      p = parent;
      
      d = new DrugCombo();
      
      d.whichDrugs = whichDrugs;
      d.numDrugs = numDrugs;
      d.ratio = new Double[d.numDrugs];
      // Ratio and dose fields are sized to numDrugs, and slot k in each belongs to drug
      // whichDrugs[k] in p.e.theDrugs.
      ratioEntry = new TextField[d.numDrugs];
      doseEntry = new TextField[d.numDrugs];
      
      // The dialog listens to its own focus so that focusGained can pass focus on to the full name
      // field.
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
      
      temp.gridx = 4;
      temp.gridwidth = 1;                    
      temp.gridy = 1;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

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
      
      temp.gridx = 3;
      temp.gridwidth = 1;                    
      temp.gridy = 3;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

      
      //-----ratio-----


      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 5;
      temp.gridheight = 1;
      add(new Label("Ratio of:"), temp);
      
      temp.anchor = GridBagConstraints.CENTER;
      
      
      int i;
      // Drug k (from 1) takes column k+1, so the first drug sits under column 2 beside the labels;
      // row 4 holds the drug names as headings over the ratio fields in row 5.
      for(i=1;i<=d.numDrugs;i++)
      {
      	temp.gridx = i+1;
      	temp.gridy = 4;
      	add(new Label(p.e.theDrugs[d.whichDrugs[i-1]].name), temp);
      
      	temp.gridx = i+1;
      	temp.gridy = 5; 
      	ratioEntry[i-1] = new TextField(7);  
      	add(ratioEntry[i-1], temp); 
      	ratioEntry[i-1].addActionListener(this);  
      }
      
      temp.gridx = 3;
      temp.gridwidth = 1;                    
      temp.gridy = 6;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

      
       //-----dose-----


      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 8;
      temp.gridheight = 1;
      add(new Label("Dose:"), temp);
      
      temp.anchor = GridBagConstraints.CENTER;
      
      
      for(i=1;i<=d.numDrugs;i++)
      {
      	temp.gridx = i+1;
      	temp.gridy = 7;
      	add(new Label(p.e.theDrugs[d.whichDrugs[i-1]].name), temp);
      
      	temp.gridx = i+1;
      	temp.gridy = 8; 
      	doseEntry[i-1] = new TextField(7);  
      	add(doseEntry[i-1], temp); 
      	doseEntry[i-1].addActionListener(this);  
      }
      
      // After the loop i is numDrugs+1, so Total goes one column right of the last dose field;
      // with 2 drugs the doses are at columns 2 and 3 and Total at 4.
      temp.gridx = i+1;
      temp.gridwidth = 1;                    
      temp.gridy = 7;
      temp.gridheight = 1;  
      add(new Label("Total"), temp);
      
      temp.gridx = i+1;
      temp.gridy = 8; 
      totalDoseEntry = new TextField(7);  
      add(totalDoseEntry, temp); 
      totalDoseEntry.addActionListener(this);  

      //------effect-----

      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 9;
      temp.gridheight = 1;
      add(new Label("Effect:"), temp);
      
      temp.anchor = GridBagConstraints.WEST;
      temp.gridx = 2;                    
      temp.gridwidth = 1;  
      temp.gridy = 9;
      temp.gridheight = 1;
      effectEntry = new TextField(7);
      add(effectEntry, temp); 
      effectEntry.addActionListener(this);  
      
      temp.gridx = 3;
      temp.gridwidth = 1;                    
      temp.gridy = 10;
      temp.gridheight = 1;  
      add(new Label(" "), temp);

      
      //------list-----
      
      temp.anchor = GridBagConstraints.EAST;
      temp.gridx = 3;
      temp.gridwidth = 2;
      temp.gridy = 11;
      temp.gridheight = 4;
      // The list is given this dialog and spans columns 3 to 4, rows 11 to 14, with its buttons to
      // the right in column 5.
      theList = new DrugComboDataPointList(p, this);
      add(theList, temp);
      
      // fill stays HORIZONTAL for every later component, including Finished and Cancel.
      temp.fill = GridBagConstraints.HORIZONTAL;
      temp.anchor = GridBagConstraints.CENTER;
      temp.gridx = 5;
      temp.gridwidth = 1;
      temp.gridy = 11;
      temp.gridheight = 1;
      tempb = new Button("Delete Point");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      temp.gridx = 5;
      temp.gridwidth = 1;
      temp.gridy = 12;
      temp.gridheight = 1;
      tempb = new Button("Edit Point");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      //-----buttons-----
      
      if(i+3 > 6)
      	i = i + 3;
      else
      	i = 6;

      // i is still numDrugs+1, so the Finished and Cancel column is numDrugs+4 but at least 6,
      // keeping it right of the point buttons; 2 drugs give 6 and 4 drugs give 8.
      temp.gridx = i;
      temp.gridwidth = 1;
      temp.gridy = 1;
      temp.gridheight = 1;
      tempb = new Button("Finished");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      temp.gridx = i;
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
      // Buttons are told apart by their label text, which AWT uses as the action command when none
      // is set.
      if(e.getSource() instanceof Button)
      {
         if(e.getActionCommand() == "Cancel")
            Stop();
         if(e.getActionCommand() == "Finished")
            Finish(-1);
         if(e.getActionCommand() == "Delete Point")
         {
         	if(theList.getSelectedIndex() != -1)
         	{
         		// The point is removed from d and the list rebuilt, then focus goes back to the
         		// total dose field ready for the next point.
         		d.DelDataPoint(theList.getSelectedIndex());
         		theList.Relist(); 
         		totalDoseEntry.requestFocus();     	   
         	}
         }
         if(e.getActionCommand() == "Edit Point")
         {
         	if(theList.getSelectedIndex() != -1)
         	{
         		// The list is rebuilt once Go returns, so any change the edit dialog made to the
         		// point shows.
         		new ComboDataPointEditDialog(p, this, theList.getSelectedIndex()).Go();
         		theList.Relist();      	   
         	}
         }
       }
       
   	if(e.getSource() instanceof TextField)
      {
      	int i;
      	
      	if(e.getSource() == fullnameEntry)
      		nameEntry.requestFocus();
      	
      	if(e.getSource() == nameEntry)
      		ratioEntry[0].requestFocus();
      	
      	// A positive ratio moves focus to the next ratio field, or to the first dose field after
      	// the last one; a zero or negative ratio keeps focus there with its text selected.
      	for(i=0;i<d.numDrugs;i++)
      		if(e.getSource() == ratioEntry[i])
      	   	if(DialogMisc.getDouble(ratioEntry[i].getText()) > 0)
            {
               if(i == d.numDrugs - 1)
               	doseEntry[0].requestFocus();
               else
               	ratioEntry[i + 1].requestFocus();
            }
            else
            {
            	DialogMisc.Inform(p, "Ratio must be a positive number");
            	ratioEntry[i].selectAll();
            	ratioEntry[i].requestFocus();
            }
      	
      	// The total dose is split over the drugs by ratio before moving to the effect field.
      	if(e.getSource() == totalDoseEntry)
      	{
      		FillOutDoses(-1);
      		effectEntry.requestFocus();
      	}
      	
   		// A single drug's dose sets the total and all the other doses.
   		for(i=0;i<d.numDrugs;i++)
      		if(e.getSource() == doseEntry[i])
      	   {
      	   	FillOutDoses(i);
      	   	effectEntry.requestFocus();
      	   }
      	   
      	if(e.getSource() == effectEntry)
      		MoveAlong();
      	
      	return;    		
      }  
   	
   }             
   
   /**
    * Fills the dose fields from the ratios: which = -1 takes the typed total, otherwise the total
    * is scaled up from drug which's dose. With ratios 1 and 3 (4 parts), a total of 8 gives doses
    * 2 and 6; typing 6 for the second drug gives 4/3*6 = 8 and the same doses.
    */
   public void FillOutDoses(int which)
   {
   	double totalParts = 0, totalDose = 0;
   	int i;
   	
   	for(i=0;i<d.numDrugs;i++)
   		totalParts = totalParts + DialogMisc.getDouble(ratioEntry[i].getText());
   	
   	if(which == -1)
   	{
   		totalDose = DialogMisc.getDouble(totalDoseEntry.getText());
   	}
   	else
   	{
   		totalDose = totalParts/DialogMisc.getDouble(ratioEntry[which].getText())*DialogMisc.getDouble(doseEntry[which].getText());
   	}
   	
   	// The total field is rewritten even when the user typed it, so it always shows the Substr
   	// format.
   	totalDoseEntry.setText(ReportSection.Substr(totalDose).trim());
   		
   	for(i=0;i<d.numDrugs;i++)
   		doseEntry[i].setText(ReportSection.Substr(DialogMisc.getDouble(ratioEntry[i].getText())/totalParts*totalDose).trim());
   }
   
   
   /**
    * index -1 appends d as a new combo, any other value is passed to the two-argument
    * AddDrugCombo.
    */
   public void Finish(int index)
   {
   	int j;
   	
   	// The ratio check runs first, but its result is only reported after the abbreviation and point
   	// count checks pass.
   	j = CheckRatio();
   	
		if(nameEntry.getText().length() > 6 || nameEntry.getText().length() < 1)
      {
			DialogMisc.Inform(p, "Abbrev must be between 1 and 6 char long");
		   nameEntry.requestFocus();
		   return;
      }
   	
   	if(d.numDataPoints < 2)
		{
			DialogMisc.Inform(p, "You must have at least 2 data points");
			totalDoseEntry.requestFocus();
			return;
		}
		
		if(j >= 0)
		{
			DialogMisc.Inform(p, "Ratio must be a positive number");
			ratioEntry[j].requestFocus();
			return;
		}
		
		int i;
		
		d.name = nameEntry.getText();
		d.fullname = fullnameEntry.getText();	
		// A fresh array holds the parsed ratios, in the same order as whichDrugs.
		d.ratio = new Double[d.numDrugs];
		
		for(i=0;i<d.numDrugs;i++)
			d.ratio[i] = DialogMisc.getDouble(ratioEntry[i].getText());
			   
      if(index == -1)
      	p.e.AddDrugCombo(d);
      else
      	p.e.AddDrugCombo(d, index);
      
		// The dialog is closed before the parent updates, so the parent redraws with the new combo
		// already added to p.e.
		Stop();
		p.Update();
   }
   
   /**
    * Returns the index of the first ratio that is not positive, or -1 when every ratio is above
    * zero.
    */
   public int CheckRatio()
   {
   	int i;
   	
   	for(i=0;i<d.numDrugs;i++)
   		if(DialogMisc.getDouble(ratioEntry[i].getText()) <= 0)
   			return i;
   	
   	return -1;
   }
   
   /**
    * Checks and stores the point typed in the dose and effect fields; on a bad value it warns and
    * leaves focus on that field.
    */
   public void MoveAlong()
   {      	   	
   	if(DialogMisc.getDouble(totalDoseEntry.getText()) <= 0)
		{
			DialogMisc.Inform(p, "Total dose must be a positive number");
		   totalDoseEntry.requestFocus();
		}
		else if(DialogMisc.getDouble(effectEntry.getText()) <= 0 || DialogMisc.getDouble(effectEntry.getText()) >= 1)
		{
			DialogMisc.Inform(p, "Effect must be a number between 0 and 1 (exclusive)");
		   effectEntry.requestFocus();
		}
		else
		{
         // Only the total dose and the effect are stored; the per-drug doses are shown to the user
         // but not kept.
         d.AddDataPoint(DialogMisc.getDouble(totalDoseEntry.getText()), 
                        DialogMisc.getDouble(effectEntry.getText()));

         theList.Relist();
         // The list scrolls to the new last entry, and all the entry fields are cleared for the
         // next point.
         theList.makeVisible(theList.getItemCount()-1);
         totalDoseEntry.setText("");
         effectEntry.setText("");
         
         int i;
         for(i=0;i<d.numDrugs;i++)
   			doseEntry[i].setText("");
   		
   		doseEntry[0].requestFocus();
		}
   }
   
   public void Focus()
   {
      fullnameEntry.requestFocus();
   }
   
   /**
    * The only source is this dialog, since the listener is registered on nothing else.
    */
   public void focusGained(FocusEvent e)
   {
      ((DrugComboEditorDialog)(e.getSource())).Focus();
   }
   
   public void focusLost(FocusEvent e)
   { }
   
   public void Run()
   {
   
   }
   
   /**
    * Because the dialog is modal, show blocks the caller until Stop hides it.
    */
   public void Go()
   {  
      pack();
      setLocation(100,100);
      show();
   }
   
   public void Stop()
   {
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
   
   /**
    * Closing the window behaves like Cancel: nothing is added to p.e.
    */
   public void windowClosing(WindowEvent e)
   {
      Stop();
   }
   public void windowOpened(WindowEvent e)
   { }
}
