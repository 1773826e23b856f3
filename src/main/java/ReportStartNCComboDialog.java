/*
 * Third report step: shows the experiment's non-constant drug combos in a multi-select list and
 * stores the chosen indexes and count on the Report passed in. On OK it checks that the whole
 * report has at least one drug, combo or non-constant combo. If not, it warns and restarts at the
 * drug dialog with a fresh Report; otherwise it opens ReportStartSectionDialog. When there are no
 * non-constant combos, Go skips showing the dialog and finishes at once.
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

public class ReportStartNCComboDialog 
	extends Dialog 
	implements ActionListener, WindowListener
{
	MainWindow   p;
	Report		 r;
	int 		 []whichNCCombos;
	int			 numNCCombos;
	
	ReportStartNCComboList theList;

	public ReportStartNCComboDialog(MainWindow parent, Report rep)
	{
		super(parent, "Report Generator", true);
		r=rep;
		GridBagConstraints temp=new GridBagConstraints();
		Button		    tempb=new Button();
		
		p=parent;
		addWindowListener(this);
		setLayout(new GridBagLayout());

		temp.gridx=1;
		temp.gridwidth=2;
		temp.gridy=1;
		temp.gridheight=1;
		add(new Label("Choose Which Non Constant Drug Combos to Show in Report:"), temp);
		temp.gridx=1;
		temp.gridwidth=2;
		temp.gridy=2;
		temp.gridheight=2;
		theList=new ReportStartNCComboList(p);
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
		whichNCCombos=theList.getSelectedIndexes();
		int i=0;
		numNCCombos=0;
		for (i=0;i<theList.getItemCount(); i++)
			if (theList.isIndexSelected(i))
				numNCCombos++;
		Stop();	
		r.whichNCCombos=whichNCCombos;
		r.numNCCombos=numNCCombos;
		// Example: 0 drugs, 0 combos and 0 non-constant combos sum to 0, which fails and sends the
		// user back to the first step with a new Report.
		if (r.numDrugs+r.numCombos+r.numNCCombos<1)
		{
			DialogMisc.Inform(p, "You must have at least 1 Drug or Combo in a report");
			new ReportStartDrugDialog(p).Go();
		}else
			new ReportStartSectionDialog(p, r).Go();
	}	
	public void Go()
	{
		// With no non-constant combos the list is empty, so Finish runs unseen and records an
		// empty selection with a count of 0.
		if (p.e.numNonConDrugCombos>0)
		{	
			pack();
			setLocation(100, 100);
			show();	
		}
		else
			Finish();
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
