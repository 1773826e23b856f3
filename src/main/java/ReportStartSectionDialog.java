/*
 * Last report step: lists the report sections, whose default selection follows the drugs and
 * combos already chosen on the Report. On OK it stores the selected section names and their count
 * on the Report, closes, and calls the Report's Go. Cancel or closing the window disposes the
 * dialog without running the Report.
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

public class ReportStartSectionDialog 
	extends Dialog 
	implements ActionListener, WindowListener
{
	MainWindow   p;
	Report		 r;
	String 		 []whichSectionNames;
	int			 numSections;
	
	SectionList theList;

	public ReportStartSectionDialog(MainWindow parent, Report rep)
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
		add(new Label("Choose Which Section to Show in Report:"), temp);
		temp.gridx=1;
		temp.gridwidth=2;
		temp.gridy=2;
		temp.gridheight=2;
		// SectionList reads the Report's combo choices while building, so the Report must already
		// hold them.
		theList=new SectionList(p, r);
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
		// Section names are stored, not indexes; the same section sits at different positions
		// depending on MainApplication.COMBOS, for example Summary Table at index 4 or 12.
		whichSectionNames=theList.getSelectedItems();
		int i=0;
		numSections=0;
		for (i=0;i<theList.getItemCount(); i++)
			if (theList.isIndexSelected(i))
				numSections++;
		// The dialog is closed before the Report runs.
		Stop();	
		r.whichSectionNames=whichSectionNames;
		r.numSections=numSections;
		r.Go();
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
