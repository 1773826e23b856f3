/*
 * Shows a report's HTML file read-only in a scrolling pane, with buttons that export or print the
 * report. The constructor reads r.reportFile into an HTMLDocument whose base is the file's own
 * URL, and throws IOException if the file can't be read. The frame, the scroll pane and both
 * buttons share one key listener, so the arrow and page keys scroll the view wherever focus sits.
 * Go sizes and shows the window, and closing it calls Stop, which hides and disposes it.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

public class ReportScreenWindow extends Frame implements WindowListener,
                                                         ActionListener,
                                                         KeyListener {
  JEditorPane ed;
  ScrollPane scp;
  Report r;

  public ReportScreenWindow(Report report) throws IOException {
    super ("Report");
    r = report;
    scp = new ScrollPane ();
    scp.setSize (575,350);
    ed = new JEditorPane();
    ed.setContentType("text/html");
    ed.setEditable(false);
    HTMLDocument doc = new HTMLDocument();
    // The GIFs are linked relative to report.html.
    doc.setBase(r.reportFile.toURI().toURL());
    // The stream is closed even when read fails, and the failure passes out of the constructor.
    try (FileInputStream in = new FileInputStream(r.reportFile)) {
      ed.read(in, doc);
    }
    scp.add (ed);
    addWindowListener(this);

    // The listener is added to the frame, the scroll pane and each button, so the scroll keys work
    // whichever of them has focus.
    addKeyListener (this);
    scp.addKeyListener (this);

    GridBagConstraints temp = new GridBagConstraints();
    Button tempb;

    setLayout (new GridBagLayout());

    // Report scp, export, print
    temp.gridx = 1;
    // The scroll pane spans columns 1 to 5 and rows 1 to 5, and the two buttons sit beneath it in
    // row 6.
    temp.gridwidth = 5;
    temp.gridy = 1;
    temp.gridheight = 5;
    add(scp, temp);

    temp.gridx = 1;
    temp.gridwidth = 1;
    temp.gridy = 6;
    temp.gridheight = 1;
    tempb = new Button ("Export Report");
    add (tempb, temp);
    tempb.addActionListener (this);
    tempb.addKeyListener (this);

    temp.gridx = 2;
    temp.gridwidth = 1;
    temp.gridy = 6;
    temp.gridheight = 1;
    tempb = new Button ("Print Report");
    add (tempb, temp);
    tempb.addActionListener (this);
    tempb.addKeyListener (this);
  }

  public void actionPerformed (ActionEvent ev) {
    // An AWT Button's action command defaults to its label, so these branches match the two
    // buttons created above.
    if (ev.getActionCommand () == "Print Report") {
      (new ReportPrinter (this)).Go();
    } else if ( ev.getActionCommand () == "Export Report" ) {
      (new ExportReportDialog (this)).Go();
    }
  }

  public void keyTyped (KeyEvent ev) {
  }
    
  public void keyPressed (KeyEvent ev) {
    // Page keys move the view 300 pixels and arrow keys move it 15. The event is consumed once
    // handled, and any other key is ignored.
    if ( ev.getKeyCode() == KeyEvent.VK_PAGE_DOWN ) {
      scrollSCP ( 300 );
      ev.consume();
    } else if ( ev.getKeyCode() == KeyEvent.VK_DOWN ) {
      scrollSCP ( 15 );
      ev.consume();
    } else if ( ev.getKeyCode() == KeyEvent.VK_PAGE_UP ) {
      scrollSCP ( -300 );
      ev.consume();
    } else if ( ev.getKeyCode() == KeyEvent.VK_UP ) {
      scrollSCP ( -15 );
      ev.consume();
    }
  }

  public void scrollSCP ( int amount ) {
    Point p = scp.getScrollPosition();
    // This adds to the current y. For example, y = 100 with PAGE_UP asks for -200.
    p.y += amount;
    try {
      scp.setScrollPosition(p);
    } catch (IllegalArgumentException ex) {
      MainApplication.emerg
        ("Can't scroll that far");
    }
  }

  public void keyReleased (KeyEvent ev) {
  }

  public void Go () {
    // pack sizes the frame from the scroll pane's 575 by 350 size and the button row.
    pack ();
    setLocation (20,20);
    show ();
  }

  public void Stop () {
    setVisible (false);
    dispose ();
  }

  /*********************************************
   *
   *  WindowListener methods and adapter
   *
   *********************************************/

  public void windowDeactivated (WindowEvent e) {}
  public void windowActivated (WindowEvent e) {}
  public void windowDeiconified (WindowEvent e) {}
  public void windowIconified (WindowEvent e) {}
  public void windowClosed (WindowEvent e) {}
  public void windowClosing (WindowEvent e) {
    Stop();
  }
  public void windowOpened (WindowEvent e) {}


}
