/*
 * Non-modal dialog that converts between a fraction affected (Fa) and the doses giving it, using
 * each drug's and each combo's fit. Entering Fa and pressing Enter fills every drug dose and, when
 * combos are enabled, every combo dose plus its CI and per-drug DRI. Entering a dose instead
 * solves for Fa and then runs the same Fa fill, so all fields stay consistent with one Fa. The
 * constructor lays out the grid and registers itself on every text field, and Go shows the dialog.
 */
import java.awt.Component;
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

public class CalculateDialog extends Dialog implements ActionListener,
                        WindowListener, FocusListener
{
	MainWindow p;
	Experiment e;
	TextField faEntry;
	TextField[] drugDoseEntries;
	TextField[] comboDoseEntries;
	Label[] comboCILabels;
	/**
	 * Indexed by combo and by experiment drug index, so a drug that is not in a combo keeps its
	 * placeholder dash.
	 */
	Label[][] comboDRILabels;

	public CalculateDialog (MainWindow parent)
	{
		super(parent, "Calculate Parameters", false);
		p = parent;
		e = p.e;
		addFocusListener (this);
		addWindowListener (this);

		setLayout (new GridBagLayout());
		GridBagConstraints temp = new GridBagConstraints();

		// Grid columns: 1 names, 2 dose fields, 3 combo CI, 4 onward one DRI column per drug;
		// rows: 2 Fa, 3 and 4 headings, 5 onward drugs then combos.
		temp.gridwidth = 1;
		temp.gridheight = 1;
		temp.anchor = GridBagConstraints.EAST;
		temp.gridx = 2;
		temp.gridy = 2;
		add (new Label ("Fa: "), temp);
		temp.anchor = GridBagConstraints.WEST;
		temp.gridx = 3;
		temp.gridy = 2;
		faEntry = new TextField ("0.5", 8);
		add (faEntry, temp);
		temp.anchor = GridBagConstraints.EAST;
		temp.gridy = 4;
		temp.gridx = 2;
		add (new Label ("Dose:   "), temp);
		// add heading and blank section for combos if they are included
		int curWidth, i;
		if (MainApplication.COMBOS) {
			temp.gridx = 3;
			add (new Label ("CI:     "), temp);
			curWidth = 4;
			for (i = 0; i < e.numDrugs; i++) {
				temp.gridx = curWidth;
				temp.gridy = 4;
				add (new Label (e.theDrugs[i].name + ":"), temp);
				temp.gridy = 3;
				add (new Label ("DRI for"), temp);
				curWidth++;
			}
		}

		int curPos = 5;
		drugDoseEntries = new TextField[e.numDrugs];
		for (i = 0; i < e.numDrugs; i++) {
			temp.gridx = 1;
			temp.gridy = curPos;
			add (new Label (e.theDrugs[i].name + ":"), temp);
			temp.gridx = 2;
			drugDoseEntries[i] = new TextField ("", 8);
			add (drugDoseEntries[i], temp);
			curPos++;
		}

		// add doses for combos
		if (MainApplication.COMBOS) {
			comboDoseEntries = new TextField[e.numDrugCombos];
			comboCILabels = new Label[e.numDrugCombos];
			comboDRILabels = new Label[e.numDrugCombos][e.numDrugs];
			for (i = 0; i < e.numDrugCombos; i++) {
				temp.gridx = 1;
				temp.gridy = curPos;
				add (new Label (e.theDrugCombos[i].name + ":"), temp);
				temp.gridx = 2;
				comboDoseEntries[i] = new TextField ("", 8);
				add (comboDoseEntries[i], temp);
				temp.gridx = 3;
				comboCILabels[i] = new Label ("  ");
				add (comboCILabels[i], temp);
				curWidth = 4;
				for (int j = 0; j < e.numDrugs; j++) {
					temp.gridx = curWidth;
					temp.gridy = curPos;
					comboDRILabels[i][j] = new Label ("       -");
					add (comboDRILabels[i][j], temp);
					curWidth++;
				}
				curPos++;
			}
		}

		// Runs after every field is added, so each TextField, including the combo doses, reports
		// Enter to actionPerformed.
		Component[] comps = getComponents();
		for (i = 0; i < getComponentCount(); i++)
			if (comps[i] instanceof TextField)
				((TextField)comps[i]).addActionListener (this);

		// Fills the fields from the default Fa of 0.5.
		FillOutFromFa();
		MainWindow.FixBGProb (this);
	}

	public void FillOutFromFa()
	{
		double fa;
		try {
			fa = Double.parseDouble (faEntry.getText());
			// Both ends are excluded, NaN is rejected too, and a rejected fa leaves all other fields
			// unchanged.
			if (!(fa > 0 && fa < 1)) {
				new YesNoDialog (p,
				                 "Fa must be between 0 and 1.", "", "",
				                 false).Go();
				return;
			}
		} catch (NumberFormatException ex) {
			new YesNoDialog (p,
			                 "Fa must be a number between 0 and 1.", "", "",
			                 false).Go();
			return;
		}
		try {
			// Alone doses at fa, kept by experiment drug index so the combo loop can look up each
			// member's Da for CI and DRI.
			double[] Da = new double[e.numDrugs];
			double M, Dm, dose;
			int i;

			// do drugs
			for (i = 0; i < e.numDrugs; i++) {
				M = e.theDrugs[i].getData (0);
				Dm = e.theDrugs[i].getData (1);
				Da[i] = dose =
				            Dm * (Math.pow (ReportSection.FaFu (fa), 1 / M));

				drugDoseEntries[i].setText (ReportSection.Substr (dose).
				                            trim());
			}

			// do drug combos
			if (MainApplication.COMBOS) {
				for (i = 0; i < e.numDrugCombos; i++) {
					double totalParts = 0;
					int c;
					for (c = 0; c < e.theDrugCombos[i].numDrugs; c++)
						totalParts += e.theDrugCombos[i].ratio[c];
					M = e.theDrugCombos[i].getData (0);
					Dm = e.theDrugCombos[i].getData (1);
					dose =
					    Dm * (Math.pow (ReportSection.FaFu (fa), 1 / M));

					// put dose in box
					comboDoseEntries[i].setText (ReportSection.Substr (dose).
					                             trim());

					// change CI values here
					double CI = 0;
					// Example: combo dose 4 with ratio {1, 1} gives 2 of each drug; with alone
					// doses 8 and 4, the DRIs are 4 and 2 and CI = 2/8 + 2/4 = 0.75.
					for (c = 0; c < e.theDrugCombos[i].numDrugs; c++) {
						double DinMix = dose *
						                e.theDrugCombos[i].ratio[c] / totalParts;
						// DRI is how many times more of alone conc is needed
						// if undiluted than in the mixture (opposite of CI)
						double DRI = Da[e.theDrugCombos[i].whichDrugs[c]] /
						             DinMix;
						// put individual drug DRI values in boxes here
						comboDRILabels[i][e.theDrugCombos[i].whichDrugs[c]].
						setText (ReportSection.Substr (DRI).trim());

						// this is the contribution to CI of this drug
						CI += DinMix /
						      Da[e.theDrugCombos[i].whichDrugs[c]];
					}
					comboCILabels[i].setText (ReportSection.Substr (CI).
					                          trim());
				}
			}
			doLayout();
		} catch (NumberFormatException ex) {
			MainApplication.emerg ("Misformatted Number.");
		}
	}

	/**
	 * Solves the drug's fit for Fa: fa = 1 / (1 + (Dm / dose)^M); with Dm 10, M 1 and dose 10 this
	 * gives 0.5. The new Fa is written to the Fa field and then drives every other field, so the
	 * typed dose is rewritten from that Fa.
	 */
	public void FillOutFromDrug (int i)
	{
		try {
			double dose = Double.parseDouble (drugDoseEntries[i].getText());
			double M = e.theDrugs[i].getData (0);
			double Dm = e.theDrugs[i].getData (1);
			double fa = 1 / (1 + Math.pow ((Dm / dose), M));
			faEntry.setText (ReportSection.Substr (fa).trim());
			FillOutFromFa();
		} catch (NumberFormatException ex) {
			new YesNoDialog (p,
			                 "Dose must be a positive number.", "", "",
			                 false).Go();
		}
	}

	/**
	 * Same inversion using the combo's own fit, with the combo's total dose as input.
	 */
	public void FillOutFromCombo (int i)
	{
		try {
			double dose = Double.parseDouble (comboDoseEntries[i].getText());
			double M = e.theDrugCombos[i].getData (0);
			double Dm = e.theDrugCombos[i].getData (1);
			double fa = 1 / (1 + Math.pow ((Dm / dose), M));
			faEntry.setText (ReportSection.Substr (fa).trim());
			FillOutFromFa();
		} catch (NumberFormatException ex) {
			new YesNoDialog (p,
			                 "Dose must be a positive number.", "", "",
			                 false).Go();
		}
	}


	// events---
	public void actionPerformed (ActionEvent ev)
	{
		// After recalculating, the Fa text is selected and focused so a new value can be typed
		// straight over it.
		if (ev.getSource() == faEntry) {
			FillOutFromFa();
			faEntry.selectAll();
			faEntry.requestFocus();
			return;
		}

		int i;
		// Other sources are matched by identity against the dose fields.
		for (i = 0; i < e.numDrugs; i++)
			if (ev.getSource() == drugDoseEntries[i])
				FillOutFromDrug (i);

		for (i = 0; i < e.numDrugCombos; i++)
			if (ev.getSource() == comboDoseEntries[i])
				FillOutFromCombo (i);
	}

	public void focusGained (FocusEvent e)
	{
	}

	public void focusLost (FocusEvent e)
	{
	}

	public void Go ()
	{
		// Sizes the dialog to its grid before it is placed and shown.
		pack();
		setLocation (100, 100);
		show();
	}

	public void Stop ()
	{
		setVisible (false);
		dispose();
	}

	public void windowDeactivated (WindowEvent ev)
	{
	}

	public void windowActivated (WindowEvent ev)
	{
	}

	public void windowDeiconified (WindowEvent ev)
	{
	}

	public void windowIconified (WindowEvent ev)
	{
	}

	public void windowClosed (WindowEvent ev)
	{
	}

	public void windowClosing (WindowEvent ev)
	{
		// Closing the window hides and disposes the dialog, so a new CalculateDialog is needed to
		// show it again.
		Stop();
	}

	public void windowOpened (WindowEvent ev)
	{
	}
}
