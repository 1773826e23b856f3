/*
 * Starts report generation: builds a new Report, lets the user pick drugs from a multi-select
 * list, and on OK writes the chosen indexes and their count into that Report before closing and
 * handing it to ReportStartComboDialog. Cancel or closing the window only disposes the dialog, so
 * that Report goes no further. The dialog is modal and appears only once Go is called.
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

public class ReportStartDrugDialog 
	extends Dialog 
	implements ActionListener, WindowListener
{
	MainWindow   p;
	Report		 r;
	int 		 []whichDrugs;
	int			 numDrugs;
	
	ReportStartDrugList theList;

	public ReportStartDrugDialog(MainWindow parent)
	{
		super(parent, "Report Generator", true);
		r=new Report(parent);
		GridBagConstraints temp=new GridBagConstraints();
		Button		    tempb=new Button();
		
		p=parent;
		addWindowListener(this);
		setLayout(new GridBagLayout());

		temp.gridx=1;
		temp.gridwidth=2;
		temp.gridy=1;
		temp.gridheight=1;
		add(new Label("Choose Which Drugs to Show in Report:"), temp);
		temp.gridx=1;
		temp.gridwidth=2;
		temp.gridy=2;
		temp.gridheight=2;
		theList=new ReportStartDrugList(p);
		add(theList, temp);

		temp.gridx=1;
		temp.gridwidth=1;
		temp.gridy=4;
		temp.gridheight=1;
		add(new Label(" "), temp);

		temp.gridx=1;
		temp.gridwidth=1;
		temp.gridy=6;
		temp.gridheight=1;
		tempb=new Button("Cancel");
		add(tempb, temp);
		tempb.addActionListener(this);

		temp.gridx=2;
		temp.gridwidth=1;
		temp.gridy=6;
		temp.gridheight=1;
		tempb=new Button("OK");
		add(tempb, temp);
		tempb.addActionListener(this);

		MainWindow.FixBGProb(this);
	}
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getActionCommand()=="Cancel")
			Stop();
		if (ev.getActionCommand()=="OK")
			Finish();
	}
	public void Finish()
	{
		// Indexes are positions in the list, which match positions in the experiment's drug array;
		// with three drugs and the first and third chosen this gives {0, 2} and a count of 2.
		whichDrugs=theList.getSelectedIndexes();
		int i=0;
		numDrugs=0;
		for (i=0;i<theList.getItemCount(); i++)
			if (theList.isIndexSelected(i))
				numDrugs++;
		// Closing this modal dialog before opening the next keeps only one wizard step on screen.
		Stop();	
		r.whichDrugs=whichDrugs;
		r.numDrugs=numDrugs;
		
		new ReportStartComboDialog(p, r).Go();
	}	
	public void Go()
	{
		pack();
		setLocation(100, 100);
		show();	
	}	
	public void Stop()
	{
		setVisible( false );
		dispose();
	}
	public void windowDeactivated(WindowEvent e) {} 
	public void windowActivated(WindowEvent e) {} 
	public void windowDeiconified(WindowEvent e) {} 
	public void windowIconified(WindowEvent e) {} 
	public void windowClosed(WindowEvent e) {} 
	public void windowClosing(WindowEvent e) 
	{
		Stop();	
	}
	public void windowOpened(WindowEvent e) {} 

}
