/*
 * Modal first step for a new drug combo: the user selects two or more drugs in a DrugList and
 * picks constant or non-constant ratio from a radio group. OK counts the selected rows. With fewer
 * than two it warns and stays open; otherwise it hides itself and opens DrugComboEditorDialog or
 * NCDrugComboEditorDialog with the selected row indexes. Cancel or closing the window only hides
 * it.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class DrugComboStartDialog extends Dialog implements ActionListener, WindowListener
{
   MainWindow p;
   
   int[] whichDrugs;
   int numDrugs;
   
   DrugList theList;
   Checkbox constBox, nonConstBox;
   CheckboxGroup cbg;
   
   public DrugComboStartDialog(MainWindow parent)
   {
      super(parent, "New Drug Combo Editor", true);
      
      GridBagConstraints temp = new GridBagConstraints();
      Button tempb = new Button();
      
      p = parent;
      
      addWindowListener(this);
      
      setLayout(new GridBagLayout());
      
      //----list of drugs----
      temp.gridx = 1;
      temp.gridwidth = 2;
      temp.gridy = 1;
      temp.gridheight = 1;
      add(new Label("Choose Which Drugs in Combo:"), temp);

      temp.gridx = 1;
      temp.gridwidth = 2;
      temp.gridy = 2;
      temp.gridheight = 2;
      theList = new DrugList(p);
      add(theList, temp);
      
      // Multiple mode lets getSelectedIndexes in Finish return more than one drug.
      theList.setMultipleMode(true);
          
      //-----space-----
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 4;
      temp.gridheight = 1;
      add(new Label(" "), temp);
      
		//-----checkboxes-----
		
		cbg = new CheckboxGroup();
		
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 5;
      temp.gridheight = 1;
		// Both boxes share cbg, so they act as radio buttons, and Constant Ratio starts selected.
		constBox = new Checkbox("Constant Ratio", cbg, true);
		add(constBox, temp);
		  
		temp.gridx = 2;
      temp.gridwidth = 1;
      temp.gridy = 5;
      temp.gridheight = 1;
		nonConstBox = new Checkbox("Non-Constant Ratio", cbg, false);
		add(nonConstBox, temp);
      
      //-----buttons----
      
      temp.gridx = 1;
      temp.gridwidth = 1;
      temp.gridy = 6;
      temp.gridheight = 1;
      tempb = new Button("Cancel");
      add(tempb, temp);
      tempb.addActionListener(this);
      
      temp.gridx = 2;
      temp.gridwidth = 1;
      temp.gridy = 6;
      temp.gridheight = 1;
      tempb = new Button("OK");
      add(tempb, temp);
      tempb.addActionListener(this);
      
    	MainWindow.FixBGProb(this);
   } 
   
   public void actionPerformed(ActionEvent ev)
   {
   	if(ev.getActionCommand() == "Cancel")
   		Stop();
   		
   	if(ev.getActionCommand() == "OK")
   		Finish();
   }
   
   public void Finish()
   {
   	// These are row indexes in DrugList, and the editor uses them to index p.e.theDrugs.
   	whichDrugs = theList.getSelectedIndexes();
   	int i = 0;
   	numDrugs = 0;
   	
   	for(i=0;i<theList.getItemCount();i++)
   		if(theList.isIndexSelected(i))
   	   	numDrugs++;
   	   	
   	// A combo needs at least two drugs; on fewer the dialog stays open so the selection can be
   	// changed.
   	if(numDrugs < 2)
   		DialogMisc.Inform(p, "You must have at least 2 drugs in a combo");
   	else
   	{
   		// This dialog is hidden before the editor opens, and the editor's Go blocks until the
   		// editor closes.
   		Stop();  
   		   	   		
   		if(cbg.getSelectedCheckbox() == constBox)
   			new DrugComboEditorDialog(p, whichDrugs, numDrugs).Go();
   		if(cbg.getSelectedCheckbox() == nonConstBox)
   			new NCDrugComboEditorDialog(p, whichDrugs, numDrugs).Go();
      }   	
   }
   
   public void Go()
   {  
      pack();
      setLocation(100,100);
      show();
   }
   
   /**
    * Only hides the dialog; unlike the editor, it does not dispose it.
    */
   public void Stop()
   {
      setVisible(false);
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
      Stop();
   }
   public void windowOpened(WindowEvent e)
   { }
}
