/*
 * A modal dialog that edits the experiment's preferences in e.prefs. The Fa level fields for the
 * isobologram, the summary table and the polygonogram, and two report checkboxes, exist only when
 * MainApplication.COMBOS is set; the graph-splitting and color checkboxes are always shown. The
 * constructor lays out GridBag rows and then calls fillOutPrefs to copy e.prefs into the widgets.
 * OK runs checkInput and then setPrefs before closing, Reset swaps in a fresh ExperimentPrefs, and
 * Cancel closes without writing. Go must be called to show the dialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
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
 * The dialog listens to its own buttons, window and focus events; of the window events only
 * windowClosing acts, and the focus handlers are empty.
 */
public class PrefsDialog extends Dialog implements ActionListener,WindowListener,FocusListener{
	MainWindow p;
	/**
	 * Taken from p.e once; Reset replaces prefs on this same Experiment object, so the main window
	 * sees the new prefs too.
	 */
	Experiment e;
	
	/**
	 * Each array holds one field per Fa level and stays null when COMBOS is false, so every use
	 * sits behind a COMBOS check.
	 */
	TextField[] isoFaEntry;
	TextField[] sumFaEntry;
	TextField polyFaEntry;
	Checkbox CIErrBarCheck;
	Checkbox useTextTotalDoseCheck;
	Checkbox splitBigGraphsCheck;
	Checkbox colorpCheck;
	
	public PrefsDialog(MainWindow pa) {
		// The true argument makes the dialog modal, so show() in Go blocks the caller until Stop
		// disposes it.
		super(pa,"Set Preferences",true);
		p=pa;
		e=p.e;
		addFocusListener(this);
		addWindowListener(this);

		setLayout(new GridBagLayout());
		GridBagConstraints temp=new GridBagConstraints();
		Button tempb=new Button();
		
		// curPos is the GridBag row; every section increments it before setting gridy, so the
		// first row is 1.
		int curPos=0;
		temp.gridwidth=1;
		temp.gridheight=1;
		
		/****
		 * first section: combination stuff, only shown if we have combinations
		 */
		if(MainApplication.COMBOS) {
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label("Isobologram"),temp);
	
			temp.anchor=GridBagConstraints.CENTER;
			// gridx starts at 1 for the row label and is incremented before each add, so with
			// numIsoFa of 3 the headers 0, 1 and 2 land in columns 2, 3 and 4, above their fields.
			for(int j=0;j<e.prefs.numIsoFa;j++) {
					temp.gridx++;
					add(new Label(Integer.toString(j)),temp);
			}
			temp.anchor=GridBagConstraints.EAST;
			
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label("Fa Levels:"),temp);
			isoFaEntry=new TextField[e.prefs.numIsoFa];
			for(int j=0;j<e.prefs.numIsoFa;j++) {
				temp.gridx++;
				isoFaEntry[j]=new TextField("",8);
				add(isoFaEntry[j],temp);
			}
			
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			// An empty label makes a blank spacer row between sections.
			add(new Label(""),temp);
	
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label("Summary Table"),temp);
	
			temp.anchor=GridBagConstraints.CENTER;
			for(int j=0;j<e.prefs.numSumFa;j++) {
					temp.gridx++;
					add(new Label(Integer.toString(j)),temp);
			}
			temp.anchor=GridBagConstraints.EAST;
		
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label("Fa Levels:"),temp);
			sumFaEntry=new TextField[e.prefs.numSumFa];
			for(int j=0;j<e.prefs.numSumFa;j++) {
				temp.gridx++;
				sumFaEntry[j]=new TextField("",8);
				add(sumFaEntry[j],temp);
			}
			
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label(""),temp);
			
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			// The label spans columns 1 and 2, so the field goes in column 3; gridwidth goes back
			// to 1 so later adds do not inherit the span.
			temp.gridwidth=2;
			add(new Label("Fa Level for Polygonogram:"),temp);
			temp.gridwidth=1;
			temp.gridx=3;
			polyFaEntry=new TextField("",8);
			add(polyFaEntry,temp);

			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			add(new Label(""),temp);

			temp.anchor=GridBagConstraints.WEST;
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			temp.gridwidth=2;
			CIErrBarCheck=new Checkbox("S.D.A. for CI in Report");
			add(CIErrBarCheck,temp);
			temp.gridwidth=1;
			
			curPos++;
			temp.gridy=curPos;
			temp.gridx=1;
			temp.gridwidth=3;
			useTextTotalDoseCheck=new Checkbox("Use Total Dose for Text in Report");
			add(useTextTotalDoseCheck,temp);
			temp.gridwidth=1;
		}
		
		// The anchor is set here again because, without COMBOS, the earlier anchor settings never
		// ran.
		temp.anchor=GridBagConstraints.WEST;
		curPos++;
		temp.gridy=curPos;
		temp.gridx=1;
		temp.gridwidth=2;
		splitBigGraphsCheck=new Checkbox("Split Large Graphs");
		add(splitBigGraphsCheck,temp);
		temp.gridwidth=1;
		
		curPos++;
		temp.gridy=curPos;
		temp.gridx=1;
		temp.gridwidth=2;
		colorpCheck=new Checkbox("Use Color in Report");
		add(colorpCheck,temp);
		temp.gridwidth=1;
		
		curPos++;
		temp.gridy=curPos;
		// The empty label fills column 4, so the OK button in column 5 stands one column away from
		// Scales.
		temp.gridx=4;
		add(new Label(""),temp);

		
		curPos++;
		temp.gridy=curPos;
		temp.anchor=GridBagConstraints.CENTER;

		temp.gridx=1;
		tempb=new Button("Cancel");
		add(tempb,temp);
		tempb.addActionListener(this);
		
		temp.gridx=2;
		tempb=new Button("Reset");
		add(tempb,temp);
		tempb.addActionListener(this);
	
		temp.gridx=3;
		tempb=new Button("Scales");
		add(tempb,temp);
		tempb.addActionListener(this);

		temp.gridx=5;
		tempb=new Button("OK");
		add(tempb,temp);
		tempb.addActionListener(this);
		
		// Must run after every widget is created, since it writes straight into them.
		fillOutPrefs();
		MainWindow.FixBGProb(this);
	}
	
	public void actionPerformed(ActionEvent ev) {
		// After the scale dialog returns, the fields are checked, written into prefs and read back.
		// Edits made here survive, and they are shown in Truncate's format.
		if(ev.getActionCommand()=="Scales") {
			(new ScalePrefsDialog(p)).Go();
			if(checkInput()) {
				setPrefs();
				fillOutPrefs();
			}
		}
		if(ev.getActionCommand()=="Cancel") {
			Stop();
		}
		
		if(ev.getActionCommand()=="Reset") {
			// Reset writes e.prefs at once; a later Cancel does not bring back the old preference
			// object.
			e.prefs=new ExperimentPrefs();
			fillOutPrefs();
		}
		
		if(ev.getActionCommand()=="OK") {
			if(checkInput()){
				setPrefs();
				Stop(); //checkInput reports its own errors
			}
		}
	}
	
	/**
	 * Validates in two passes, so a parse error is always reported before a range error. The first
	 * pass only parses each field; the second checks ranges. Isobologram and polygonogram levels
	 * must lie strictly between 0 and 1, while summary levels may be 0 but must stay below 1. sec
	 * and i mark the failing field, which gets focus and selection. For example, "1.0" in summary
	 * field 2 fails the second pass with sec=2 and i=2. Without COMBOS it returns true at once.
	 */
	public boolean checkInput() {
		// i is declared outside the try blocks so the catch blocks can still select the failing
		// field's index.
		int i=0,j=0,sec=0; //section marker: 1 for iso fa, 2 for sum, 3 for poly
		Double tmp;
		try {
			if(MainApplication.COMBOS) {
				sec=1;
				for(i=0;i<e.prefs.numIsoFa;i++) {
					tmp=Double.valueOf(isoFaEntry[i].getText());
				}
				sec=2;
				for(i=0;i<e.prefs.numSumFa;i++) {
					tmp=Double.valueOf(sumFaEntry[i].getText());
				}
				sec=3;
				tmp=Double.valueOf(polyFaEntry.getText());
			}
		}
		catch(NumberFormatException ex){
				if(sec==1) {
					isoFaEntry[i].requestFocus();
					isoFaEntry[i].selectAll();
				}
				else if(sec==2) {
					sumFaEntry[i].requestFocus();
					sumFaEntry[i].selectAll();
				}
				else if(sec==3) {
					polyFaEntry.requestFocus();
					polyFaEntry.selectAll();
				}
				else {
					MainApplication.emerg("That shouldn't happen! sec != {1,2,3}");
				}
				DialogMisc.Inform(p,"Error: Badly formed number.");
				return false; //failed
		}
		try {
			// One prebuilt exception is thrown as a signal to jump to the catch with sec and i
			// still set.
			Exception extt=new Exception("hehe");
			if(MainApplication.COMBOS) {
				sec=1;
				for(i=0;i<e.prefs.numIsoFa;i++) {
					tmp=Double.valueOf(isoFaEntry[i].getText());
					if(tmp<=0 || tmp>=1){throw extt;}
				}
				sec=2;
				for(i=0;i<e.prefs.numSumFa;i++) {
					tmp=Double.valueOf(sumFaEntry[i].getText());
					// Unlike the other levels, a summary level of exactly 0 is accepted.
					if(tmp<0 || tmp>=1){throw extt;}	
				}
				sec=3;
				tmp=Double.valueOf(polyFaEntry.getText());
				if(tmp<=0 || tmp>=1){throw extt;}
			}	return true;
			
		}
		catch(Exception ex){
			if(sec==1) {
				isoFaEntry[i].requestFocus();
				isoFaEntry[i].selectAll();
			}
			else if(sec==2) {
				sumFaEntry[i].requestFocus();
				sumFaEntry[i].selectAll();
			}
			else if(sec==3) {
				polyFaEntry.requestFocus();
				polyFaEntry.selectAll();
			}
			else {
				MainApplication.emerg("That shouldn't happen! sec != {1,2,3}");
			}
			DialogMisc.Inform(p,"Effect must be between 0 and 1");
			return false; //okay if we get here, then at least one thing is bad now.
		}
	}
	
	/**
	 * Copies the widget values into e.prefs, depending on checkInput having already parsed every
	 * field. If a parse did throw, the assignments before it would remain and those after it,
	 * including the two checkboxes, would be skipped.
	 */
	public void setPrefs() {
		try {
			if(MainApplication.COMBOS) {
				for(int j=0;j<e.prefs.numIsoFa;j++) {
					e.prefs.isoFa[j]=Double.valueOf(isoFaEntry[j].getText());
				}
				for(int j=0;j<e.prefs.numSumFa;j++) {
					e.prefs.sumFa[j]=Double.valueOf(sumFaEntry[j].getText());
				}			
				e.prefs.polyFa=Double.valueOf(polyFaEntry.getText());
				e.prefs.CIErrBars = CIErrBarCheck.getState();
				e.prefs.useTextTotalDose = useTextTotalDoseCheck.getState();
			}
			e.prefs.splitBigGraphs = splitBigGraphsCheck.getState();
			e.prefs.colorp = colorpCheck.getState();
		}
		catch(NumberFormatException ex) {
			MainApplication.emerg("PrefsDialog.checkInput FAILED TO DO ITS JOB!");
		}	
	}
	
	/**
	 * Numbers are shown through ReportSection.Truncate, so the text can differ from the stored
	 * double.
	 */
	public void fillOutPrefs() { //fills out the GUI pieces with the current settings.
		if(MainApplication.COMBOS) {
			for(int j=0;j<e.prefs.numIsoFa;j++) {
				isoFaEntry[j].setText(ReportSection.Truncate(e.prefs.isoFa[j]));
			}
			for(int j=0;j<e.prefs.numSumFa;j++) {
				sumFaEntry[j].setText(ReportSection.Truncate(e.prefs.sumFa[j]));
			}
			polyFaEntry.setText(ReportSection.Truncate(e.prefs.polyFa));
			CIErrBarCheck.setState(e.prefs.CIErrBars);
			useTextTotalDoseCheck.setState(e.prefs.useTextTotalDose);
		}
	
		splitBigGraphsCheck.setState(e.prefs.splitBigGraphs);
		
		colorpCheck.setState(e.prefs.colorp);
	}
	
	public void focusGained(FocusEvent e) {
	}
	
	public void focusLost(FocusEvent e) {
	}
	
	/**
	 * pack sizes the dialog to its GridBag layout; because the dialog is modal, Go returns only
	 * after the dialog closes.
	 */
	public void Go() {
		pack();
		setLocation(20,20);
		show();
	}
	
	public void Stop() {
		setVisible(false);
		dispose();
	}
	
	public void windowDeactivated(WindowEvent e) {
		return;
	}
	
	public void windowActivated(WindowEvent e) {
		return;
	}
	public void windowDeiconified(WindowEvent e) {
		return;
	}
	public void windowIconified(WindowEvent e) {
		return;
	}
	
	public void windowClosed(WindowEvent e) {
		return;
	}	
	
	/**
	 * Closing the window through its frame acts like Cancel and writes nothing.
	 */
	public void windowClosing(WindowEvent e) {
  		Stop();
  	}
  	
	public void windowOpened(WindowEvent e) {
		return;
	}
}
