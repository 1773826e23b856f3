/*
 * Shows a non-modal notice while report sections draw their images. Do shows the notice, asks each
 * section for its image in order, then hides and disposes the notice. Closing the window sets
 * canceled; Do checks this before each section, so the section in progress still finishes, and Do
 * then returns null instead of the images.
 */
import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class PleaseWaitDialog extends Dialog implements WindowListener{

	ReportScreenWindow p;
	Report r;

	int[] whichCombos;
	int numCombos;

	/**
	 * canceled is set by the window-closing handler and read by Do's loop; doing is true only
	 * while that loop runs.
	 */
	boolean canceled;
	boolean doing;

	public PleaseWaitDialog(ReportScreenWindow parent, Report rep){
		super(parent, "Please Wait",false);
		r = rep;
		p = parent;

		canceled = false;
		doing = false;

		addWindowListener(this);

		setLayout(new GridBagLayout());
			add(new Label("Creating Report. This may take a while..."));

		MainWindow.FixBGProb(this);
	}

	public Image[] Do(){

		this.pack();
		this.setLocation(200,200);
		this.show();
		MainApplication.print("Beginning Report Creation");
		doing = true;

		Image[] theImages = new Image[r.numSections];
		for (int i=0;i<r.numSections;i++){
			// A cancel takes effect only between sections; the dialog is disposed here, before
			// returning null.
			if (canceled) { this.setVisible(false); this.dispose(); return null; }
			theImages[i] = r.theSections[i].getImage();
			System.runFinalization();
			System.gc();
		}

		doing = false;
		this.setVisible(false);
		this.dispose();
		MainApplication.print("Finished drawing Report Images");
		return theImages;
	}

	public void windowDeactivated(WindowEvent e) { ; }
	public void windowActivated(WindowEvent e) { ; }
	public void windowDeiconified(WindowEvent e) { ; }
	public void windowIconified(WindowEvent e) { ; }
	public void windowClosed(WindowEvent e) { ; }
	public void windowClosing(WindowEvent e) {
		MainApplication.print("Report Canceled. Aborting now...");
		canceled = true;
		// While Do is drawing, hiding is left to Do; otherwise the dialog is hidden at once.
		if (!doing) this.setVisible(false);
	}
	public void windowOpened(WindowEvent e) { ; }
}
