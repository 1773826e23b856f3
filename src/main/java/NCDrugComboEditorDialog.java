/*
 * Builds one non-constant drug combination in a modal AWT dialog: a full name, an abbreviation,
 * and a list of data points, each holding one dose per chosen drug plus an effect. The constructor
 * creates the combo d from the given drug indices, lays out one labelled dose field per drug, and
 * sends every field and button to actionPerformed. Pressing Enter moves focus from full name to
 * abbreviation, through each dose, then to effect. Enter on effect calls MoveAlong, which
 * validates the entry, appends a point to d and refreshes theList. Finished checks the
 * abbreviation and the point count before passing d to the parent's experiment; Cancel and the
 * close box only dispose the dialog.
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

public class NCDrugComboEditorDialog extends Dialog implements ActionListener, WindowListener, FocusListener {

	/**
	 * Parent window; its experiment p.e supplies the drug names for the labels and receives the
	 * finished combo.
	 */
	MainWindow p;
	/**
	 * The combo being built; points are added and deleted here as the user works, and it reaches
	 * the experiment only through Finish.
	 */
	NonConDrugCombo d;

	TextField effectEntry;
	TextField nameEntry;
	TextField fullnameEntry;

	/**
	 * One field per entry of d.whichDrugs, in the same order; field 0 takes focus after every add
	 * or delete, so numDrugs must be at least 1.
	 */
	TextField doseEntry[];

	NCDrugComboDataPointList theList;

	/**
	 * whichDrugs holds indices into p.e.theDrugs; numDrugs must not exceed its length, because the
	 * dose labels read whichDrugs[i-1] for i up to numDrugs.
	 */
	public NCDrugComboEditorDialog(MainWindow parent, int[] whichDrugs, int numDrugs){
		super (parent, "New Drug Combo Editor", true);

		GridBagConstraints temp = new GridBagConstraints();
		Button tempb = new Button();

		p = parent;
		d = new NonConDrugCombo();
		d.whichDrugs = whichDrugs;
		d.numDrugs = numDrugs;
		doseEntry = new TextField[d.numDrugs];

		addFocusListener(this);
		addWindowListener(this);

		setLayout(new GridBagLayout());

			// Row 1 holds the full-name field across two columns, with a blank label after it as a
			// spacer.
			temp.gridx = 1; temp.gridwidth = 1;
			temp.gridy = 1; temp.gridheight = 1;
			add(new Label("Full Name:"), temp);
		temp.gridx = 2; temp.gridwidth = 2;
		temp.gridy = 1; temp.gridheight = 1;
		fullnameEntry = new TextField(20);
		add(fullnameEntry, temp);
		fullnameEntry.addActionListener(this);
		temp.gridx = 4; temp.gridwidth = 1;
		temp.gridy = 1; temp.gridheight = 1;
			add(new Label(" "), temp);

		temp.gridx = 1; temp.gridwidth = 1;
		temp.gridy = 2; temp.gridheight = 1;
		add(new Label("Abbrev:"), temp);
		temp.gridx = 2; temp.gridwidth = 1;
		temp.gridy = 2; temp.gridheight = 1;
		nameEntry = new TextField(7);
		add(nameEntry, temp);
		nameEntry.addActionListener(this);
		temp.gridx = 3; temp.gridwidth = 1;
		temp.gridy = 3; temp.gridheight = 1;
		add(new Label(" "), temp);

		// Drug names sit in row 4 directly above their dose fields in row 5, in columns 2 to
		// numDrugs+1; for example, three drugs fill columns 2, 3 and 4.
		temp.gridx = 1; temp.gridwidth = 1;
		temp.gridy = 5; temp.gridheight = 1;
		add(new Label("Dose:"), temp);
		for (int i=1;i<=d.numDrugs;i++){
			temp.gridx = i+1;
			temp.gridy = 4;
			add(new Label(p.e.theDrugs[d.whichDrugs[i-1]].name),temp);
			temp.gridx = i+1;
			temp.gridy = 5;
			doseEntry[i-1] = new TextField(7);
			add(doseEntry[i-1],temp);
			doseEntry[i-1].addActionListener(this);
		}
			temp.gridx = 1; temp.gridwidth = 1;
			temp.gridy = 6; temp.gridheight = 1;
			add(new Label("Effect:"), temp);
		temp.gridx = 2; temp.gridwidth = 1;
		temp.gridy = 6; temp.gridheight = 1;
		effectEntry = new TextField(7);
		add(effectEntry, temp);
		effectEntry.addActionListener(this);
		temp.gridx = 3; temp.gridwidth = 1;
		temp.gridy = 7; temp.gridheight = 1;
			add(new Label(" "), temp);

		// The WEST anchor is set only once and stays on temp for every component added after this,
		// including the buttons.
		temp.anchor = GridBagConstraints.WEST;
		temp.gridx = 3; temp.gridwidth = 3;
		temp.gridy = 8; temp.gridheight = 4;

		theList = new NCDrugComboDataPointList(p, this);
		add(theList, temp);
		temp.gridx = 6; temp.gridwidth = 1;
		temp.gridy = 8; temp.gridheight = 1;
		tempb = new Button("Delete Point");
		add (tempb, temp);
		tempb.addActionListener(this);
		temp.gridx = 6; temp.gridwidth = 1;
		temp.gridy = 9; temp.gridheight = 1;
		tempb = new Button("Edit Point");
		add (tempb, temp);
		tempb.addActionListener(this);

		// Column 99 places Finished and Cancel to the right of every other column; GridBagLayout
		// gives empty columns no width, so the gap does not show.
		temp.gridx = 99; temp.gridwidth = 1;
		temp.gridy = 1; temp.gridheight = 1;
		tempb = new Button("Finished");
		add (tempb, temp);
		tempb.addActionListener(this);
		temp.gridx = 99; temp.gridwidth = 1;
		temp.gridy = 2; temp.gridheight = 1;
		tempb = new Button("Cancel");
		add (tempb, temp);
		tempb.addActionListener(this);

		MainWindow.FixBGProb(this);
	}

	/**
	 * Buttons are told apart by their label text; Enter in a text field either moves focus on or,
	 * in the effect field, commits a point.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() instanceof Button) {
			if (e.getActionCommand() == "Cancel") Stop();
			if (e.getActionCommand() == "Finished") Finish(-1);
			if (e.getActionCommand() == "Delete Point") {
				if (theList.getSelectedIndex()!=-1) {
					d.DelDataPoint(theList.getSelectedIndex());
					// Relist redraws the list so its row indices match d's shortened array again.
					theList.Relist();
					doseEntry[0].requestFocus();
				}
			}
			if (e.getActionCommand() == "Edit Point") {
				if (theList.getSelectedIndex()!=-1) {
					// The list is redrawn after the point editor's Go returns, so any change it
					// made to the selected point is shown.
					new NCComboDataPointEditDialog(p, this, theList.getSelectedIndex()).Go();
					theList.Relist();
				}
			}
		}
		if (e.getSource() instanceof TextField) {
			if (e.getSource()==fullnameEntry) nameEntry.requestFocus();
			if (e.getSource()==nameEntry) doseEntry[0].requestFocus();
			// Enter in dose field i moves focus to field i+1; the last dose field is handled below
			// and moves to effect.
			for (int i=0;i<d.numDrugs-1;i++){
				if (e.getSource()==doseEntry[i]) doseEntry[i+1].requestFocus();
			}
			if (e.getSource()==doseEntry[d.numDrugs-1]) effectEntry.requestFocus();
			if (e.getSource()==effectEntry) MoveAlong();
		}

	}

	/**
	 * An index of -1 appends the combo through the one-argument AddNCDrugCombo; any other value
	 * goes to the indexed overload. Within this dialog only -1 is passed.
	 */
	public void Finish(int index){
		// The abbreviation must be 1 to 6 characters long; for example, "ABCDEFG" has 7 characters
		// and is rejected.
		if (nameEntry.getText().length()>6 || nameEntry.getText().length()<1){
			DialogMisc.Inform(p, "Abbrev must be between 1 and 6 char long");
			nameEntry.requestFocus();
		} else {
			if (d.numDataPoints < 2){
				DialogMisc.Inform(p,"You must have at least 2 data points");
				doseEntry[0].requestFocus();
			} else {
				// The names are copied into d only after both checks pass, so a rejected attempt
				// leaves d unchanged.
				d.name = nameEntry.getText();
				d.fullname = fullnameEntry.getText();
				if (index==-1) p.e.AddNCDrugCombo(d);
				else p.e.AddNCDrugCombo(d,index);
				p.Update();
				Stop();
			}
		}
	}

	/**
	 * Doses are checked before the effect, so only the first error found is reported. The effect
	 * must lie strictly between 0 and 1: 0.5 is accepted, while 0 and 1 are rejected.
	 */
	public void MoveAlong(){
		int j = CheckDoses();
		// j is the index of the first dose field that is not positive, or -1 when all of them are.
		if (j>=0) {
			DialogMisc.Inform(p, "Dose must be a positive number");
			doseEntry[j].requestFocus();
		} else if (DialogMisc.getDouble(effectEntry.getText())<=0 || DialogMisc.getDouble(effectEntry.getText())>=1){
			DialogMisc.Inform(p, "Effect must be a number between 0 and 1 (exclusive)");
			effectEntry.requestFocus();
		} else {
			d.AddDataPoint(getDoses(), DialogMisc.getDouble(effectEntry.getText()));
			theList.Relist();
			// AddDataPoint appends at the end, so the list's last row is the new point, and
			// makeVisible scrolls it into view.
			theList.makeVisible(theList.getItemCount()-1);
			// Clearing every field and returning focus to the first dose field readies the form
			// for the next point.
			effectEntry.setText("");
			for (int i=0;i<d.numDrugs;i++){
				doseEntry[i].setText("");
			}
			doseEntry[0].requestFocus();
		}

	}

	/**
	 * Scans the fields in drug order and returns the index of the first one whose parsed value is
	 * zero or less; returns -1 when every dose is positive.
	 */
	public int CheckDoses(){
		int i = 0;
		for (i=0;i<d.numDrugs;i++) if (DialogMisc.getDouble(doseEntry[i].getText())<=0) return i;
		return (-1);
	}

	/**
	 * Parses each field again into a new array, in whichDrugs order; the array becomes the new
	 * point's doses.
	 */
	public Double[] getDoses() {
		Double doses[] = new Double[d.numDrugs];
		for (int i=0;i<d.numDrugs;i++){
			doses[i] = DialogMisc.getDouble(doseEntry[i].getText());
		}
		return doses;
	}

	public void Focus(){
		fullnameEntry.requestFocus();
	}
	/**
	 * The cast works because this listener is registered only on the dialog itself; focus on the
	 * dialog is passed on to the full-name field.
	 */
	public void focusGained(FocusEvent e) {
		((NCDrugComboEditorDialog) e.getSource()).Focus();
	}
	public void focusLost(FocusEvent e) {
		;
	}
	public void Go(){
		this.pack();
		this.setLocation(100,100);
		// Because the dialog is modal, show does not return until Stop hides it.
		this.show();
	}
	public void Stop(){
		this.setVisible(false);
		this.dispose();
	}
	public void windowDeactivated(WindowEvent e) { ; }
	public void windowActivated(WindowEvent e) { ; }
	public void windowDeiconified(WindowEvent e) { ; }
	public void windowIconified(WindowEvent e) { ; }
	public void windowClosed(WindowEvent e) { ; }

	/**
	 * Closing the window drops the combo without adding it, the same as Cancel.
	 */
	public void windowClosing(WindowEvent e) {
		Stop();
	}

	public void windowOpened(WindowEvent e) { ; }
}
