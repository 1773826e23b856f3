/*
 * Modal dialog for editing one data point, at a given index, of the non-constant combination held
 * in the editor dialog's d field. The constructor lays out one dose field per drug plus an effect
 * field and fills them from the stored point. Enter steps through the fields. OK, or Enter in the
 * effect field, runs Finish, which validates the values and hands the doses and effect to
 * AddDataPoint with the same index before closing. Cancel and closing the window both close
 * without storing anything.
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

public class NCComboDataPointEditDialog extends Dialog implements ActionListener, WindowListener, FocusListener {
	MainWindow p;
	NCDrugComboEditorDialog d;
	int index;

	TextField effectEntry;
	TextField[] doseEntry;

	public NCComboDataPointEditDialog(MainWindow parent, NCDrugComboEditorDialog dialog, int i) {
		// Constructor
		super(parent, "Edit Data Point", true);

		p = parent;
		d = dialog;

		index = i;

		GridBagConstraints temp;
		temp = new GridBagConstraints();
		Button tempb = new Button();

		addFocusListener(this);
		addWindowListener(this);
		setLayout(new GridBagLayout());

		// Labels
		temp.anchor = GridBagConstraints.WEST;

		temp.gridx = 1;
		temp.gridwidth = 2;
		temp.gridy = 1;
		temp.gridheight = 1;
		add(new Label("Editing Data Point " + (index + 1)), temp);

		temp.gridx = 1;
		temp.gridwidth = 1;
		temp.gridy = 3;
		temp.gridheight = 1;
		add(new Label("Dose:"), temp);

		// One dose column per drug sits at grid columns 2 to numDrugs+1, with the drug's name
		// above it in row 2; for two drugs the fields are in columns 2 and 3.
		doseEntry = new TextField[d.d.numDrugs];
		for (i = 1; i <= d.d.numDrugs; i++) {
			temp.gridx = i + 1;
			temp.gridy = 2;
			add(new Label(p.e.theDrugs[d.d.whichDrugs[i - 1]].name), temp);

			temp.gridx = i + 1;
			temp.gridy = 3;
			doseEntry[i - 1] = new TextField(7);
			add(doseEntry[i - 1], temp);
			doseEntry[i - 1].addActionListener(this);
		}

		// Column 99 keeps the buttons to the right of every dose column, however many drugs the
		// combination has.
		temp.gridx = 99;
		temp.gridwidth = 1;
		temp.gridy = 3;
		temp.gridheight = 1;
		tempb = new Button("OK");
		add(tempb, temp);
		tempb.addActionListener(this);

		temp.gridx = 99;
		temp.gridwidth = 1;
		temp.gridy = 4;
		temp.gridheight = 1;
		tempb = new Button("Cancel");
		add(tempb, temp);
		tempb.addActionListener(this);

		temp.gridx = 1;
		temp.gridwidth = 1;
		temp.gridy = 4;
		temp.gridheight = 1;
		add(new Label("Effect:"), temp);

		temp.gridx = 2;
		temp.gridwidth = 1;
		temp.gridy = 4;
		temp.gridheight = 1;
		effectEntry = new TextField(7);
		add(effectEntry, temp);
		effectEntry.addActionListener(this);

		// Prefill from the point being edited, so values the user leaves alone are kept when OK is
		// pressed.
		for (int j = 0; j < d.d.numDrugs; j++)
			doseEntry[j].setText(ReportSection.Substr(d.d.theDataPoints[index].doses[j]).trim());
		effectEntry.setText(ReportSection.Substr(d.d.theDataPoints[index].effect).trim());

		MainWindow.FixBGProb(this);
	}

	// CALLBACKS & OTHER EVENTS

	// When the enter key is hit in a textfield or a button is pressed.
	public void actionPerformed(ActionEvent e) {
		// Enter in a text field moves focus onward: dose field i goes to field i+1, the last dose
		// field goes to the effect field, and the effect field submits the dialog.
		if (e.getSource() instanceof TextField) {
			// move to the next textfield
			for (int i = 0; i < d.d.numDrugs - 1; i++)
				if (e.getSource() == doseEntry[i])
					doseEntry[i + 1].requestFocus();
			if (e.getSource() == doseEntry[d.d.numDrugs - 1])
				effectEntry.requestFocus();
			// finish it, if it's the last textfield
			if (e.getSource() == effectEntry)
				Finish();
		}

		if (e.getActionCommand() == "OK")
			Finish();
		if (e.getActionCommand() == "Cancel")
			Stop();
	}

	// Check the doses and effect we have, if they're OK, add it
	public void Finish() {
		// CheckDoses returns the first field whose value is not above zero, or -1 if all pass;
		// with doses 2 and 0 it returns 1, so that field is flagged and refocused and nothing is
		// stored. The effect must then lie strictly between 0 and 1, so 0.5 passes and 1 is
		// rejected.
		int j = CheckDoses();
		if (j >= 0) {
			DialogMisc.Inform(p, "Dose must be a positive number");
			doseEntry[j].requestFocus();
		} else if (DialogMisc.getDouble(effectEntry.getText()) <= 0 ||
				DialogMisc.getDouble(effectEntry.getText()) >= 1) {
			DialogMisc.Inform(p, "Effect must be a number between 0 and 1 (exclusive)");
			effectEntry.requestFocus();
		} else {
			// This is reached only when every dose and the effect pass; the dialog's index is
			// passed along with the parsed values.
			d.d.AddDataPoint(getDoses(), DialogMisc.getDouble(effectEntry.getText()), index);
			Stop();
		}
	}

	// Make sure all the doses are greater than 0, return -1 if yes, otherwise the first drug whose is <= 0
	public int CheckDoses() {
		for (int i = 0; i < d.d.numDrugs; i++)
			if (DialogMisc.getDouble(doseEntry[i].getText()) <= 0)
				return i;
		return -1;
	}

	// Return the doses entered
	public Double[] getDoses() {
		Double[] doses = new Double[d.d.numDrugs];
		for (int i = 0; i < d.d.numDrugs; i++)
			doses[i] = DialogMisc.getDouble(doseEntry[i].getText());
		return doses;
	}

	// Focus the first dose field
	public void Focus() {
		// Called from focusGained, so when the dialog itself takes focus, typing lands in the
		// first dose field.
		doseEntry[0].requestFocus();
	}

	// DO NOT CHANGE ---------------------------
	public void focusGained(FocusEvent e) {
		((NCComboDataPointEditDialog) e.getSource()).Focus();
	}

	public void focusLost(FocusEvent e) {
	}
	// -----------------------------------------

	public void Go() {
		// Show the dialog
		pack();
		setLocation(100, 100);
		show();
	}

	/**
	 * Hides and disposes the dialog; Finish calls it after storing, and Cancel and window closing
	 * call it directly.
	 */
	public void Stop() {
		// Hide the dialog
		this.setVisible(false);
		this.dispose();
	}

	// DO NOT CHANGE ---------------------------
	public void windowDeactivated(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		Stop();
	}

	public void windowOpened(WindowEvent e) {
	}
	// -----------------------------------------
}
