/*
 * Shows a modal confirmation with three lines of text and an OK button, plus Cancel when asked,
 * and reports which one the user chose. Go packs and shows the dialog, and because it is modal it
 * returns only after a button or a window close hides it again, handing back StatusFlag.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class YesNoDialog extends Dialog implements ActionListener, WindowListener
{
    /**
     * True only after OK; the constructor sets it false, and Cancel or closing the window sets it
     * false again.
     */
    boolean StatusFlag;
    public YesNoDialog (Frame parent, String warning1, String warning2, String warning3, boolean canCancel)
    {
        super (parent, "Confirm Action", true);
        GridBagConstraints temp = new GridBagConstraints();
        Button tempb = new Button();
        addWindowListener (this);
        setLayout (new GridBagLayout());
        
        temp.gridx = 1;
        temp.gridwidth = 2;
        temp.gridy = 1;
        temp.gridheight = 1;
        add (new Label (warning1), temp);
        temp.gridx = 1;
        temp.gridwidth = 2;
        temp.gridy = 2;
        temp.gridheight = 1;
        add (new Label (warning2), temp);
        temp.gridx = 1;
        temp.gridwidth = 2;
        temp.gridy = 3;
        temp.gridheight = 1;
        add (new Label (warning3), temp);
        
        // Without Cancel, OK sits alone in column 2 of row 5, and closing the window is the only
        // way to get false.
        if (canCancel)
        {
            temp.gridx = 1;
            temp.gridwidth = 1;
            temp.gridy = 5;
            temp.gridheight = 1;
            tempb = new Button ("Cancel");
            add (tempb, temp);
            tempb.addActionListener (this);
        }
        temp.gridx = 2;
        temp.gridwidth = 1;
        temp.gridy = 5;
        temp.gridheight = 1;
        tempb = new Button ("OK");
        add (tempb, temp);
        tempb.addActionListener (this);
        StatusFlag = false;
        MainWindow.FixBGProb (this);
    }
    public boolean Go ()
    {
        pack();
        setLocation (200, 200);
        this.show();
        return StatusFlag;
    }
    public void actionPerformed (ActionEvent ev)
    {
        // Labels double as action commands, so these strings must match the button labels above.
        if (ev.getActionCommand() == "Cancel")
        {
            StatusFlag = false;
            this.setVisible (false);
        }
        if (ev.getActionCommand() == "OK")
        {
            StatusFlag = true;
            this.setVisible (false);
        }
    }
        /*
        WindowListener implementation...*/
    public void windowDeactivated (WindowEvent e) {}
    public void windowActivated (WindowEvent e) {}
    public void windowDeiconified (WindowEvent e) {}
    public void windowIconified (WindowEvent e) {}
    public void windowClosed (WindowEvent e) {}
    /**
     * Closing the window counts as a refusal, the same as Cancel.
     */
    public void windowClosing(WindowEvent e)
    {
        StatusFlag = false;
        this.setVisible (false);
    }
    public void windowOpened (WindowEvent e) {}
}
