/*
 * Edits one data point of a constant-ratio drug combination as a modal dialog with one dose field
 * per drug, a total dose field and an effect field. The constructor fills the total and effect
 * from the editor's stored point, then derives each drug's dose from the ratios typed in the
 * editor's ratio fields. Pressing Enter in a dose or total field rebalances all doses through
 * FillOutDoses, and Enter in the effect field, or OK, goes to Finish. Finish stores only the total
 * dose and effect back into the editor's combo data, so the per-drug doses are derived values.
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

/**
 * Allows editing of data points in a constant-ratio combo
 */
public class ComboDataPointEditDialog extends Dialog implements ActionListener, WindowListener, FocusListener {
    
    /**
     * Owning window; supplies the drug names and is the parent for validation messages.
     */
    MainWindow mainWindow;
    /**
     * Editor that owns the combo being edited; its ratio text fields, not stored ratios, drive the
     * dose split.
     */
    DrugComboEditorDialog editor;
    /**
     * Zero-based position of the edited point in the combo's data points; shown one-based in the
     * title.
     */
    int index;
    
    TextField totalDoseEntry;
    TextField effectEntry;
    /**
     * One field per drug in the combo, in the same order as the editor's ratio fields and the
     * combo's drug indices.
     */
    TextField doseEntry [];
    
    public ComboDataPointEditDialog (MainWindow parent, DrugComboEditorDialog dialog, int pointIndex) {
        
        // The true flag makes the dialog modal, so the editor waits until this dialog is hidden.
        super (parent, "Edit Data Point", true);
        
        mainWindow = parent;
        editor = dialog;
        index = pointIndex;
        
        GridBagConstraints constraints = new GridBagConstraints();
        
        Button button = new Button();
        addFocusListener (this);
        addWindowListener (this);

        setLayout (new GridBagLayout());

        // Title label
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        constraints.gridy = 1;
        constraints.gridheight = 1;
        add (new Label ("Editing Data Point " + (index + 1)), constraints);

        // Labels
        constraints.gridx = 1;
        constraints.gridwidth = 1;
        constraints.gridy = 3;
        constraints.gridheight = 1;
        add (new Label ("Dose:"), constraints);
        
        // Dose fields occupy columns 2 to numDrugs+1, with each drug's name directly above its
        // field in row 2.
        doseEntry = new TextField [editor.d.numDrugs];

        for (int c = 1; c <= editor.d.numDrugs; c++) {
            constraints.gridx = c + 1;
            constraints.gridy = 2;
            add (new Label (mainWindow.e.theDrugs [editor.d.whichDrugs [c - 1]].name), constraints);
            constraints.gridx = c + 1;
            constraints.gridy = 3;
            doseEntry [c - 1] = new TextField (7);
            add (doseEntry [c - 1], constraints);
            doseEntry [c - 1].addActionListener(this);
        }
        
        // The Total column comes right after the last drug column, so its position depends on the
        // number of drugs.
        constraints.gridx = editor.d.numDrugs + 2;
        constraints.gridwidth = 1;
        constraints.gridy = 2;
        constraints.gridheight = 1;
        add (new Label ("Total"), constraints);
        constraints.gridx = editor.d.numDrugs + 2;
        constraints.gridy = 3;
        totalDoseEntry = new TextField (7);
        add (totalDoseEntry, constraints);
        totalDoseEntry.addActionListener(this);
        
        // OK button
        constraints.gridx = 99;
        constraints.gridwidth = 1;
        constraints.gridy = 3;
        constraints.gridheight = 1;
        // Column 99 only places OK and Cancel to the right of every drug and total column;
        // GridBagLayout does not reserve the empty columns in between.
        button = new Button ("OK");
        add (button, constraints);
        button.addActionListener (this);

        // Cancel button
        constraints.gridx = 99;
        constraints.gridwidth = 1;
        constraints.gridy = 4;
        constraints.gridheight = 1;
        button = new Button ("Cancel");
        add (button, constraints);
        button.addActionListener (this);
        
        // Effect
        constraints.gridx = 1;
        constraints.gridwidth = 1;
        constraints.gridy = 4;
        constraints.gridheight = 1;
        add (new Label ("Effect:"), constraints);
        constraints.gridx = 2;
        constraints.gridwidth = 1;
        constraints.gridy = 4;
        constraints.gridheight = 1;
        effectEntry = new TextField (7);
        add (effectEntry, constraints);
        effectEntry.addActionListener(this);                
        
        // Fill in current data
        totalDoseEntry.setText(ReportSection.Substr (editor.d.theDataPoints [index].dose).trim());
        effectEntry.setText(ReportSection.Substr (editor.d.theDataPoints [index].effect).trim());
        
        // Passing -1 keeps the loaded total and splits it across the drugs by ratio.
        FillOutDoses(-1);
        MainWindow.FixBGProb(this);
        
    }
    
    public void actionPerformed (ActionEvent event) {
        
        // Enter in a field triggers the recalculation matching that field. Focus then moves to the
        // effect field, so the point can be entered field by field.
        if (event.getSource() instanceof TextField) {
            if (event.getSource() == totalDoseEntry) {
                FillOutDoses(-1);
                effectEntry.requestFocus();
            }
            for (int c = 0; c < editor.d.numDrugs; c++) {
                if (event.getSource() == doseEntry[c]) {
                    FillOutDoses(c);
                    effectEntry.requestFocus();
                }
            }
            if (event.getSource() == effectEntry) {
                Finish ();
            }
        }        
        
      // OK and Cancel are told apart by their button label as the action command.
      if (event.getActionCommand() == "OK") {
          Finish();
      }
      
      if (event.getActionCommand() == "Cancel") {
          Stop();
      }
        
    }
    
    
    /**
     * which is -1 to keep the typed total, or a drug index whose typed dose fixes the total.
     * Example: ratios 1 and 3 give 4 parts, and a dose of 6 typed for drug 1 gives a total of 4 /
     * 3 * 6 = 8. Rewriting all fields then gives 1/4 * 8 = 2 and 3/4 * 8 = 6.
     */
    public void FillOutDoses (int which) {
        double totalParts = 0.0;
        double totalDose = 0.0;
        for (int c = 0; c < editor.d.numDrugs; c ++) {
            totalParts += DialogMisc.getDouble (editor.ratioEntry [c].getText());
        }
        if (which == -1) {
            totalDose = DialogMisc.getDouble (totalDoseEntry.getText());
        } else {
            totalDose = totalParts / DialogMisc.getDouble (editor.ratioEntry [which].getText()) *
                DialogMisc.getDouble (doseEntry [which].getText());
        }
        totalDoseEntry.setText(ReportSection.Substr (totalDose).trim());
        for (int c = 0; c < editor.d.numDrugs; c ++) {
            doseEntry [c].setText(ReportSection.Substr (
                DialogMisc.getDouble (editor.ratioEntry [c].getText()).doubleValue() / totalParts * totalDose).trim());
        }        
    }
    
    
    public void Finish () {
        
        // The total is checked before the effect, so only the first invalid field is reported and
        // focused. The dialog stays open until both values pass.
        if (DialogMisc.getDouble(totalDoseEntry.getText()) <= 0.0) {
            DialogMisc.Inform(mainWindow, "Total dose must be a positive number");
            totalDoseEntry.requestFocus();
        } else {
            if (DialogMisc.getDouble(effectEntry.getText()) <= 0.0 || DialogMisc.getDouble(effectEntry.getText()) >= 1.0) {
                DialogMisc.Inform(mainWindow, "Effect must be a number between 0 and 1 (exclusive)");
                effectEntry.requestFocus();
            } else {
                // Replaces the point at index with the validated total and effect. The individual
                // drug doses are not passed on.
                editor.d.AddDataPoint(DialogMisc.getDouble(totalDoseEntry.getText()), DialogMisc.getDouble(effectEntry.getText()), 
                    index);
                Stop();
            }
        }
        
    }
    
    
    public void Focus () {
        doseEntry [0].requestFocus();
    }
    
    /**
     * Whenever the dialog itself gains focus, the focus is handed on to the first drug's dose
     * field.
     */
    public void focusGained (FocusEvent event) {
        ((ComboDataPointEditDialog)event.getSource()).Focus();
    }
    
    public void focusLost (FocusEvent event) {
    }
    
    /**
     * Displays the window
     */
    public void Go () {
        pack();
        setLocation (100, 100);
        // Because the dialog is modal, show returns only after Stop hides it.
        show();
    }

    /**
     * Hides the dialog and releases its native resources. It is used by Cancel, by the window
     * close box and after a successful Finish.
     */
    public void Stop () {
        setVisible (false);
        dispose();
    }
    public void windowDeactivated (WindowEvent event) {
    }
    public void windowActivated (WindowEvent event) {
    }
    public void windowDeiconified (WindowEvent event) {
    }
    public void windowIconified (WindowEvent event) {
    }
    public void windowClosed (WindowEvent event) {
    }
    public void windowClosing (WindowEvent event) {
        Stop();
    }
    public void windowOpened (WindowEvent event) {
    }    
        
    
}
