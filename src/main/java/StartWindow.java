/*
 * Shows the first window of a session, offering either a new experiment or one read back from a
 * serialized file. Either button ends the same way: a MainWindow is built around an Experiment,
 * its Go is called, and this frame disposes itself. A failed read leaves this frame open behind a
 * one-button YesNoDialog, and closing the frame ends the whole program through Stop.
 */
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class StartWindow extends Frame implements ActionListener, WindowListener
{
    public StartWindow ()
    {
        // The grid puts the label across two columns on row 1 and the two buttons side by side on
        // row 2.
        super ("No Experiment");
        // One constraints object is reused for every add; GridBagLayout keeps its own copy at add
        // time, so all four fields are reset before each add without disturbing earlier
        // components.
        GridBagConstraints temp = new GridBagConstraints();
        Button tempb;
        setLayout (new GridBagLayout());
        addWindowListener (this);
        
        temp.gridx = 1;
        temp.gridwidth = 2;
        temp.gridy = 1;
        temp.gridheight = 1;
        add (new Label ("There is no Experiment"), temp);
        
        temp.gridx = 1;
        temp.gridwidth = 1;
        temp.gridy = 2;
        temp.gridheight = 1;
        tempb = new Button ("New Experiment");
        add (tempb, temp);
        tempb.addActionListener (this);
        
        temp.gridx = 2;
        temp.gridwidth = 1;
        temp.gridy = 2;
        temp.gridheight = 1;
        tempb = new Button ("Recall Experiment");
        add (tempb, temp);
        tempb.addActionListener (this);
    }
    public void actionPerformed (ActionEvent e)
    {
        // Button labels serve as the action commands, so these strings must match the labels given
        // in the constructor.
        if (e.getActionCommand() == "New Experiment")
        {
            MainApplication.print ("Creating New Experiment");
            new MainWindow (new Experiment()).Go();
            dispose();
        }
        if (e.getActionCommand() == "Recall Experiment")
        {
            // The dialog is modal, so show blocks until the user picks a file or cancels, and
            // getFile is null after a cancel.
            FileDialog expOutput = new FileDialog (this, "Open Experiment", FileDialog.LOAD);
            expOutput.setFile ("*.cse");
            expOutput.addNotify();
            expOutput.pack();
            expOutput.setLocation (200, 200);
            expOutput.show();
            Experiment expr;
            
            if (expOutput.getFile() == null) // File dialog canceled
            {
                MainApplication.subprint ("File Dialog Canceled");
                return;
            }
            
            try
            {
                File fil = new File (expOutput.getDirectory(), expOutput.getFile());
                try (FileInputStream fos = new FileInputStream (fil.getAbsolutePath()))
                {
                    ObjectInputStream oout = new ObjectInputStream (fos);
                    // The file must hold one serialized Experiment; its filename field is then
                    // overwritten with the absolute path actually opened.
                    expr = (Experiment) oout.readObject();
                    expr.filename = fil.getAbsolutePath();
                    oout.close();
                    fos.close();
                }
            }
            catch (Exception exc)
            {
                // Any failure to open, read or cast the object lands here; the dialog has only OK,
                // and returning keeps this window up so the user can try again.
                new YesNoDialog (this, "File Open Failed", "", "Possibily from an older "+MainApplication.NAME, false).Go();
                return;
            }
            MainApplication.print ("Experiment opened sucessfully");
            // Combos are deleted from index 0 until each count reaches zero, so both lists are
            // empty before the main window gets the experiment.
            if (!MainApplication.COMBOS) // Delete combo data if no COMBOS support
            {
                while (expr.numDrugCombos > 0)  expr.DelDrugCombo (0);
                while (expr.numNonConDrugCombos > 0)  expr.DelNCDrugCombo (0);
            }
            new MainWindow (expr).Go();
            dispose();
        }
    }
    public void Go()
    {
        MainApplication.print ("Beginning "+MainApplication.NAME+" version "+MainApplication.VERSION+" Session");
        pack();
        setLocation (100, 100);
        show();
    }
    /**
     * Hides and disposes the frame, logs the end, then exits the JVM with status 0; windowClosing
     * calls it.
     */
    public void Stop()
    {
        this.setVisible (false);
        this.dispose();
        MainApplication.print (MainApplication.NAME+" Terminated. That's all Folks!");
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
        Stop();
    }
    public void windowOpened (WindowEvent e) {}
}
