/*
 * Modal editor for the per-plot graph scales in the experiment's preferences: one row per plot
 * with X-Min, X-Max, Y-Min and Y-Max fields, where 0 means auto-scale. The fields are filled from
 * e.prefs.scales when built, and OK validates them with checkInput before setPrefs copies them
 * back. Reset replaces the preferences object with a default one and refills the fields. Only the
 * first to rows are shown and handled, which is two when MainApplication.COMBOS is off.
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

public class ScalePrefsDialog 
	extends Dialog 
	implements ActionListener, WindowListener, FocusListener
{
	/**
	 * Indexed [plot][column], with columns in the order X-Min, X-Max, Y-Min, Y-Max; sized for
	 * every scale row, though only the first to rows get fields.
	 */
	TextField    [][]scaleEntry;

	MainWindow   p;
	Experiment 	 e;
	int 		 to;
	


	public ScalePrefsDialog(MainWindow pa)
	{
		super(pa, "Set Scale Preferences", true);
		p=pa;
		e=p.e;
		to=(e.prefs.numSC);
		if(!MainApplication.COMBOS)
			to=2;
		addFocusListener(this);
		addWindowListener(this);
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints temp=new GridBagConstraints();
		Button		     tempb=new Button();
		int  curPos=1;
		
		temp.gridwidth=1;
		temp.gridheight=1;

		temp.gridx=2;
		temp.gridy=(curPos);
		temp.gridwidth=3;
		add(new Label("Graph Scales (0 means auto-scale)"), temp);
		temp.gridwidth=1;

		curPos++;
		temp.gridy=(curPos);
		temp.gridx=1;
		add(new Label("Plot"), temp);
		temp.gridx++;
		add(new Label("X-Min"), temp);
		temp.gridx++;
		add(new Label("X-Max"), temp);
		temp.gridx++;
		add(new Label("Y-Min"), temp);
		temp.gridx++;
		add(new Label("Y-Max"), temp);
		temp.gridx++;
		
		curPos++;
		scaleEntry=new TextField[e.prefs.numSC][4];
		int i, j;
		temp.anchor=GridBagConstraints.EAST;
		for (i=0; i<to; i++)
		{
			temp.gridx=1;
			temp.gridy=(curPos);
			add(new Label(""+e.prefs.getString(i)+":"), temp);
			temp.gridx++;
			for (j=0; j<4; j++)
			{
				scaleEntry[i][j]=new TextField("", 8);
				add(scaleEntry[i][j], temp);
				temp.gridx++;
			}
			curPos++;
		}
		// Removed fields leave the layout but stay in the array, so they are still filled, checked
		// and saved like visible ones.
		remove(scaleEntry[e.prefs.SC_doseEffect][e.prefs.SC_YMIN]);
		remove(scaleEntry[e.prefs.SC_doseEffect][e.prefs.SC_YMAX]);
		if (MainApplication.COMBOS)
		{
			remove(scaleEntry[e.prefs.SC_FaCI][e.prefs.SC_XMIN]);
			remove(scaleEntry[e.prefs.SC_FaCI][e.prefs.SC_XMAX]);
			remove(scaleEntry[e.prefs.SC_FaLogCI][e.prefs.SC_XMIN]);
			remove(scaleEntry[e.prefs.SC_FaLogCI][e.prefs.SC_XMAX]);
			remove(scaleEntry[e.prefs.SC_DRI][e.prefs.SC_XMIN]);
			remove(scaleEntry[e.prefs.SC_DRI][e.prefs.SC_XMAX]);
			remove(scaleEntry[e.prefs.SC_logDRI][e.prefs.SC_XMIN]);
			remove(scaleEntry[e.prefs.SC_logDRI][e.prefs.SC_XMAX]);
		}
		
		curPos++;
		temp.gridy=(curPos);
		temp.gridx=1;
		add(new Label(""), temp);
		
		curPos++;
		temp.gridy=(curPos);
		temp.gridx=1;
		tempb=new Button("Cancel");
		add(tempb, temp);
		tempb.addActionListener(this);

		temp.gridx=2;
		tempb=new Button("Reset");
		add(tempb, temp);
		tempb.addActionListener(this);

		temp.gridx=5;
		tempb=new Button("OK");
		add(tempb, temp);
		tempb.addActionListener(this);

		fillOutPrefs();
		MainWindow.FixBGProb(this);

	}	
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getActionCommand()=="Cancel")
			Stop();
		if (ev.getActionCommand()=="Reset")
		{
			// The new defaults go into the experiment at once, so a later Cancel keeps them.
			e.prefs=new ExperimentPrefs();
			fillOutPrefs();
		}
		if (ev.getActionCommand()=="OK")
			if (checkInput())
			{
				setPrefs();
				Stop();
			}
				
	}

	public boolean checkInput()
	{
		int i=0, j=0;
		Double tmp;
		// Three passes follow, each reporting the first failing field: every field must parse as a
		// number, rows for dose-effect, Fa-CI, DRI and iso must not be negative, and each max must
		// exceed its min unless both are 0.
		try
		{
			for (i=0; i<to; i++)
				for (j=0; j<4; j++)
					tmp=Double.valueOf(scaleEntry[i][j].getText());
		}
		catch (NumberFormatException ex)
		{
			// i and j are declared outside the try, so after a failed parse they still point at
			// the offending field.
			scaleEntry[i][j].requestFocus();
			scaleEntry[i][j].selectAll();
			DialogMisc.Inform(p, "Error: Badly formed number.");
			return false;
		}

		try
		{
			Exception extt=new Exception("hehe");
			for (i=0; i<to; i++)
				for (j=0; j<4; j++)
					if ((i==e.prefs.SC_doseEffect)||(i==e.prefs.SC_FaCI)||(i==e.prefs.SC_DRI)||(i==e.prefs.SC_iso))
					{
						tmp=Double.valueOf(scaleEntry[i][j].getText());
						if (tmp<0)
							throw(extt);
					}
		}
		catch (Exception ex)
		{
			scaleEntry[i][j].requestFocus();
			scaleEntry[i][j].selectAll();
			DialogMisc.Inform(p, "Scale must be a postive number", "(or 0 for auto-scale)");
			return false;
		}

		
		try
		{
			double tmps[]=new double[4];
			
			Exception extt=new Exception("hehe");
			for (i=0; i<to; i++)
			{
				for (j=0; j<4; j++)
					tmps[j]=Double.valueOf(scaleEntry[i][j].getText());
				// j is set to the max column before the test so the catch focuses that field; for
				// example X-Min 5 and X-Max 5 fails on X-Max, while 0 and 0 passes.
				j=1;
				if (tmps[1]<=tmps[0])
					if (!((tmps[0]==0)&&(tmps[1]==0)))
						throw(extt);
				j=3;
				if (tmps[3]<=tmps[2])
					if (!((tmps[2]==0)&&(tmps[3]==0)))
						throw(extt);
			}
			return true;
		}
		catch (Exception ex)
		{
			scaleEntry[i][j].requestFocus();
			scaleEntry[i][j].selectAll();
			new YesNoDialog(p, "Max must be greater than Min", "(or both 0 for auto-scale)", "", false).Go();
			return false;
		}
	}

	/**
	 * Runs only after checkInput has parsed every field, so the catch is not expected to be
	 * reached.
	 */
	public void setPrefs()
	{
		try
		{
			int i, j;
			for (i=0; i<to; i++)
				for (j=0; j<4; j++)
					e.prefs.scales[i][j]=Double.valueOf(scaleEntry[i][j].getText());
		}
		catch (NumberFormatException ex)
		{
			MainApplication.emerg("ScalePrefsDialog.checkInput FAILED TO DO ITS JOB!");
		}
	}

	public void fillOutPrefs()
	{
		int i, j;
		for (i=0; i<to; i++)
			for (j=0; j<4; j++)
				scaleEntry[i][j].setText(ReportSection.Truncate(e.prefs.scales[i][j]));
	}

	
	public void focusGained(FocusEvent e)
	{
	}
	public void focusLost(FocusEvent e)
	{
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
