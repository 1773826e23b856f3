/*
 * Builds the window for one Experiment and routes its buttons. Each button's label is its action
 * command, and actionPerformed opens the matching dialog with this window as parent. Edits to the
 * title, date and description are copied into the experiment as they happen, so it always holds
 * what is shown. Editors change e and then call Update, which relists drugs and combos and
 * retitles the window. SaveFile writes e with an ObjectOutputStream to e.filename, asking for a
 * name on the first save. Closing the window ends the whole program.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * The experiment's window: its title, date and description, its drugs and combos, and the buttons
 * that open every editor, the calculator, the preferences and the report.
 */
public class MainWindow extends Frame implements ActionListener, WindowListener, TextListener
{
    /**
     * The experiment that every dialog opened from here reads and changes through p.e.
     */
    Experiment e;
    TextField titleEntry, dateEntry;
    TextArea descriptionEntry;
    DrugList theDrugList;
    /**
     * Created only when MainApplication.COMBOS is true and stays null otherwise; Update checks for
     * that.
     */
    DrugComboList theComboList;

    public MainWindow (Experiment exp)
    {
        super (MainApplication.NAME);
        e = exp;
        GridBagConstraints temp = new GridBagConstraints();
        setLayout (new GridBagLayout());
        addWindowListener (this);

        //----title, date, description----
        temp.anchor = GridBagConstraints.EAST;
        temp.gridx = 1;
        temp.gridwidth = 1;
        temp.gridy = 1;
        temp.gridheight = 1;
        add (new Label ("Title:"), temp);
        temp.gridy = 2;
        add (new Label ("Date:"), temp);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.gridy = 3;
        add (new Label ("Description:"), temp);

        temp.anchor = GridBagConstraints.WEST;
        temp.gridx = 2;
        temp.gridwidth = 3;
        temp.gridy = 1;
        // The fields start from e's values, so a loaded experiment shows its saved title, date and
        // description.
        titleEntry = new TextField (e.title, 40);
        add (titleEntry, temp);
        titleEntry.addTextListener (this);
        temp.gridy = 2;
        dateEntry = new TextField (e.date, 20);
        add (dateEntry, temp);
        dateEntry.addTextListener (this);
        temp.gridy = 3;
        descriptionEntry = new TextArea (e.description, 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
        add (descriptionEntry, temp);
        descriptionEntry.addTextListener (this);

        //----drugs----
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.gridx = 1;
        temp.gridwidth = 1;
        temp.gridy = 4;
        temp.gridheight = 2;
        add (new Label ("Drugs:"), temp);
        temp.anchor = GridBagConstraints.WEST;
        temp.gridx = 2;
        temp.gridwidth = 2;
        theDrugList = new DrugList (this);
        add (theDrugList, temp);
        // fill switches to HORIZONTAL for the button column and stays set for the rest of the
        // layout, apart from the combos label and list.
        temp.fill = GridBagConstraints.HORIZONTAL;
        temp.gridx = 4;
        temp.gridwidth = 1;
        temp.gridheight = 1;
        addButton ("New Drug", temp);
        temp.gridy = 5;
        addButton ("Edit Drug", temp);

        //----combos----
        if (MainApplication.COMBOS)
        {
            // fill is cleared so the combos label and list are not stretched, then set back to
            // HORIZONTAL for the buttons.
            temp.fill = GridBagConstraints.NONE;
            temp.anchor = GridBagConstraints.NORTHEAST;
            temp.gridx = 1;
            temp.gridy = 6;
            temp.gridheight = 2;
            add (new Label ("Combos:"), temp);
            temp.anchor = GridBagConstraints.WEST;
            temp.gridx = 2;
            temp.gridwidth = 2;
            theComboList = new DrugComboList (this);
            add (theComboList, temp);
            temp.fill = GridBagConstraints.HORIZONTAL;
            temp.gridx = 4;
            temp.gridwidth = 1;
            temp.gridheight = 1;
            addButton ("New Combo", temp);
            temp.gridy = 7;
            addButton ("Edit Combo", temp);
        }

        //----buttons----
        temp.gridy = 8;
        temp.gridx = 1;
        addButton ("Calculate", temp);
        temp.gridx = 2;
        addButton ("Preferences", temp);
        temp.gridx = 3;
        addButton ("Report", temp);
        temp.gridx = 4;
        addButton ("Save", temp);

        // Fills both lists and sets the window title from e.filename.
        Update();
    }

    void addButton (String label, GridBagConstraints temp)
    {
        // The label also serves as the action command that actionPerformed matches.
        Button tempb = new Button (label);
        add (tempb, temp);
        tempb.addActionListener (this);
    }

    public void actionPerformed (ActionEvent ev)
    {
        int row;
        if (ev.getActionCommand() == "New Drug")
            new DrugEditorDialog (this).Go();
        if (ev.getActionCommand() == "Edit Drug")
        {
            row = theDrugList.getSelectedIndex();
            // Nothing happens without a selected drug. The row is the drug's index in e.theDrugs,
            // as DrugList numbers them.
            if (row != -1)
                new DrugEditDialog (this, row).Go();
        }
        if (ev.getActionCommand() == "New Combo")
            new DrugComboStartDialog (this).Go();
        if (ev.getActionCommand() == "Edit Combo")
        {
            // Constant combos are listed first, then the non-constant ones.
            row = theComboList.getSelectedIndex();
            // For example, with 3 constant combos, row 2 edits constant combo 2 and row 4 edits
            // non-constant combo 1.
            if (row != -1 && row < e.numDrugCombos)
                new DrugComboEditDialog (this, row).Go();
            else if (row != -1)
                new NCDrugComboEditDialog (this, row - e.numDrugCombos).Go();
        }
        if (ev.getActionCommand() == "Calculate")
            new CalculateDialog (this).Go();
        if (ev.getActionCommand() == "Preferences")
            new PrefsDialog (this).Go();
        if (ev.getActionCommand() == "Report")
            new ReportStartDrugDialog (this).Go();
        if (ev.getActionCommand() == "Save")
            SaveFile();
    }

    public void textValueChanged (TextEvent ev)
    {
        // All three fields are copied on any change, since one listener serves them all.
        e.title = titleEntry.getText();
        e.date = dateEntry.getText();
        e.description = descriptionEntry.getText();
    }

    /**
     * Every editor calls this after it stores its drug or combo.
     */
    public void Update ()
    {
        theDrugList.Relist();
        if (theComboList != null)
            theComboList.Relist();
        if (e.filename.length() == 0)
            setTitle (MainApplication.NAME + ": Untitled");
        else
            setTitle (MainApplication.NAME + ": " + e.filename);
    }

    /**
     * Writes the experiment to e.filename, asking for the file first if it has none. Returns 0
     * when saved and 1 when the dialog is canceled or writing fails.
     */
    public int SaveFile ()
    {
        String name = e.filename;
        // An empty name means the experiment was never saved. Once it has been saved, later saves
        // go straight to the same file without a dialog.
        if (name.length() == 0)
        {
            FileDialog expOutput = new FileDialog (this, "Save Experiment", FileDialog.SAVE);
            // Suggests the pattern as the file name; a typed name without the extension gets it
            // added below.
            expOutput.setFile ("*.cse");
            // Creates the dialog's native peer before pack sizes it.
            expOutput.addNotify();
            expOutput.pack();
            expOutput.setLocation (200, 200);
            expOutput.show();

            if (expOutput.getFile() == null) // File dialog canceled
            {
                MainApplication.subprint ("File Dialog Canceled");
                return 1;
            }
            // Report.Go names the report folder by replacing this ending.
            name = expOutput.getFile();
            // For example, "trial" becomes "trial.cse", which then becomes a full path in the
            // chosen folder.
            if (!name.endsWith (".cse"))
                name = name + ".cse";
            name = new File (expOutput.getDirectory(), name).getAbsolutePath();
        }

        try
        {
            FileOutputStream fos = new FileOutputStream (name);
            ObjectOutputStream oout = new ObjectOutputStream (fos);
            // The whole Experiment is written as a single object, so a .cse file holds nothing
            // else.
            oout.writeObject (e);
            oout.close();
            fos.close();
        }
        catch (Exception exc)
        {
            // On failure e.filename is left unchanged, so an experiment that was never saved is
            // asked for a name again next time.
            new YesNoDialog (this, "File Save Failed", "", name, false).Go();
            return 1;
        }
        // Stored only after a successful write; Update then shows it in the title.
        e.filename = name;
        MainApplication.print ("Experiment saved sucessfully");
        Update();
        return 0;
    }

    /**
     * Gives every dialog the standard control background.
     */
    public static void FixBGProb (Dialog d)
    {
        d.setBackground (SystemColor.control);
    }

    public void Go()
    {
        pack();
        setLocation (100, 100);
        show();
    }
    public void Stop()
    {
        this.setVisible (false);
        this.dispose();
        MainApplication.print (MainApplication.NAME+" Terminated. That's all Folks!");
        // Ends the whole process, closing every other window; nothing is saved first.
        System.exit (0);
    }
        /*
        WindowListener implementation...*/
    public void windowDeactivated (WindowEvent e) {}
    public void windowActivated (WindowEvent e) {}
    public void windowDeiconified (WindowEvent e) {}
    public void windowIconified (WindowEvent e) {}
    public void windowClosed (WindowEvent e) {}
    public void windowClosing(WindowEvent e)
    {
        // Closing this window quits the program through Stop.
        Stop();
    }
    public void windowOpened (WindowEvent e) {}
}
